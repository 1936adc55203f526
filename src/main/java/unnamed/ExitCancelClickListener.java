/*
 * Click handler for the exit screen's cancel button: it logs, sends a cancel-click event stamped
 * with the current time, tints the button with a translucent color and finishes the exit activity,
 * without the closeActivity call the confirm handler makes.
 */
package unnamed;

import android.view.View;

import com.android.mobi.inner.activity.ExitAppActivity;
import com.android.mobi.inner.app.InnerSDKLog;
import com.android.mobi.inner.dot.InnerEventsManager;

import inner.android.mobi.innersdk.R;

public class ExitCancelClickListener implements View.OnClickListener{
    final ExitAppActivity activity;
    public ExitCancelClickListener(ExitAppActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        InnerSDKLog.d(InnerSDKLog.TAG, "vCancelButton");
        InnerEventsManager.getInstance(activity).sendEvent("innersdk_exit_cancel_click", null, 
                System.currentTimeMillis());
        ExitAppActivity.getExitCancelButton(activity).setBackgroundColor(activity.getResources().getColor(R.color.transparent10));
        activity.finish();
    }
}
