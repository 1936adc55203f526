/*
 * Click handler that finishes the exit dialog activity it was built with, whichever view was
 * clicked.
 */
package unnamed;

import android.view.View;

import com.android.mobi.inner.activity.ExitAppDialogActivity;

public class ExitFinishClickListener implements View.OnClickListener {
    final ExitAppDialogActivity activity;

    public ExitFinishClickListener(ExitAppDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
