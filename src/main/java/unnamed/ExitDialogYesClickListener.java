/*
 * Handles the exit button of the inner SDK's exit dialog. It logs, tints the quit button with
 * R.color.transparent10, and sends the innersdk_exit_yes_click event with the current time. It
 * then finishes the dialog and calls InnerSdk's closeActivity.
 */
package unnamed;

import android.view.View;

import com.android.mobi.inner.InnerSdk;
import com.android.mobi.inner.activity.ExitAppDialogActivity;
import com.android.mobi.inner.app.InnerSDKLog;
import com.android.mobi.inner.dot.InnerEventsManager;

import inner.android.mobi.innersdk.R;

/**
 * 退出：是
 */
public class ExitDialogYesClickListener implements View.OnClickListener {
    final ExitAppDialogActivity activity;

    public ExitDialogYesClickListener(ExitAppDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InnerSDKLog.d(InnerSDKLog.TAG, "vExitButton");
        ExitAppDialogActivity.getExitQuitButton(activity).setBackgroundColor(activity.getResources().getColor(R.color.transparent10));
        InnerEventsManager.getInstance(activity).sendEvent("innersdk_exit_yes_click", null, System.currentTimeMillis());
        // The dialog finishes first; closeActivity runs only after finish has been requested.
        activity.finish();
        InnerSdk.getInstance().closeActivity();
    }
}
