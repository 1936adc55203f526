/*
 * Click handler for the exit screen's confirm button: it logs, tints the button, sends an exit-yes
 * event stamped with the current time, then calls the SDK singleton's closeActivity before
 * finishing this activity.
 */
package unnamed;

import android.view.View;

import com.android.mobi.inner.InnerSdk;
import com.android.mobi.inner.activity.ExitAppActivity;
import com.android.mobi.inner.app.InnerSDKLog;
import com.android.mobi.inner.dot.InnerEventsManager;

import inner.android.mobi.innersdk.R;

public class ExitYesClickListener implements View.OnClickListener{
    final ExitAppActivity activity;
    public ExitYesClickListener(ExitAppActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        InnerSDKLog.d(InnerSDKLog.TAG, "vExitButton");
        ExitAppActivity.getExitOkButton(activity).setBackgroundColor(activity.getResources().getColor(R.color.transparent10));
        InnerEventsManager.getInstance(activity).sendEvent("innersdk_exit_yes_click", null, 
                System.currentTimeMillis());
        // Runs before finish(), while the exit activity is still alive.
        InnerSdk.getInstance().closeActivity();
        activity.finish();
    }
}
