/*
 * Countdown callback for the loading screen. For the countdown with id 1 it shows the seconds
 * left. When any countdown reaches zero, it finishes the activity.
 */
package unnamed;

import com.android.mobi.inner.activity.LoadingAdActivity;

public class LoadingCountdownListener implements CountdownListener {
    final LoadingAdActivity activity;

    public LoadingCountdownListener(LoadingAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountdownTick(int id, int timeLeft) {
        if (id == 1) {
            // The non-zero check prevents division by zero.
            if (LoadingAdActivity.getProgressStep(activity) != 0) {
                // The integer quotient plus one rounds up. With a step of 1000, a timeLeft of 2500
                // shows "3s" and a timeLeft of 0 shows "1s".
                LoadingAdActivity.getCountdownView(activity)
                        .setText(timeLeft / LoadingAdActivity.getProgressStep(activity) + 1 + "s");
            }
        }
        if (timeLeft == 0) {
            System.gc();
            activity.finish();
        }
    }
}
