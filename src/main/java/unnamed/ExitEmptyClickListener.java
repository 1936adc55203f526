/*
 * Click handler for the exit dialog that does nothing. Setting it on a view makes the view
 * clickable, so the view takes clicks without any action.
 */
package unnamed;

import android.view.View;

import com.android.mobi.inner.activity.ExitAppDialogActivity;

public class ExitEmptyClickListener implements View.OnClickListener {
    final ExitAppDialogActivity activity;

    public ExitEmptyClickListener(ExitAppDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
