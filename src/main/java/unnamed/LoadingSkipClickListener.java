/*
 * Handles the skip button. It dims the skip text, sends a skip event with the time spent on the
 * screen, then finishes the loading activity.
 */
package unnamed;

import android.view.View;

import com.android.mobi.inner.activity.LoadingAdActivity;
import com.android.mobi.inner.dot.InnerEventsManager;

import inner.android.mobi.innersdk.R;

import java.util.HashMap;
import java.util.Map;

public class LoadingSkipClickListener implements View.OnClickListener {
    final LoadingAdActivity activity;

    public LoadingSkipClickListener(LoadingAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoadingAdActivity.getSkipView(activity).setTextColor(activity.getResources().getColor(R.color.half_alpha_white));
        Map<String, String> ex = new HashMap<>();
        // Elapsed milliseconds as a string. For example, a start at 1000 and a click at 4200 give
        // "3200".
        ex.put("time", String.valueOf(System.currentTimeMillis() - LoadingAdActivity.getStartTime(activity)));
        InnerEventsManager.getInstance(activity).
                sendEvent("innersdk_loading_skip_click", null, null, System.currentTimeMillis(), ex);
        // Requests garbage collection before the activity is finished.
        System.gc();
        activity.finish();
    }
}
