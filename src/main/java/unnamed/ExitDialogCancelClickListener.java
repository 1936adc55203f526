/*
 * Handles the cancel button of the inner SDK's exit dialog. It logs, sends the
 * innersdk_exit_cancel_click event with the current time, tints the cancel button with
 * R.color.transparent10 and finishes the dialog activity. Unlike the yes listener, it makes no
 * closeActivity call.
 */
package unnamed;

import android.view.View;

import com.android.mobi.inner.activity.ExitAppDialogActivity;
import com.android.mobi.inner.app.InnerSDKLog;
import com.android.mobi.inner.dot.InnerEventsManager;

import inner.android.mobi.innersdk.R;

/**
 * 退出：否
 */
public class ExitDialogCancelClickListener implements View.OnClickListener {
    /**
     * The dialog this listener was built for; it supplies the event manager, the resources and the
     * button to tint.
     */
    final ExitAppDialogActivity activity;

    public ExitDialogCancelClickListener(ExitAppDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InnerSDKLog.d(InnerSDKLog.TAG, "vCancelButton");
        InnerEventsManager.getInstance(activity).
                sendEvent("innersdk_exit_cancel_click", null, System.currentTimeMillis());
        ExitAppDialogActivity.getExitCancelButton(activity).setBackgroundColor(activity.getResources().getColor(R.color.transparent10));
        activity.finish();
    }
}
