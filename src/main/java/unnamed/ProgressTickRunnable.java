/*
 * One tick moves the value 2 steps in the bar's direction. While the value stays within 0 to 100,
 * it notifies the listener, redraws and schedules the next tick.
 */
package unnamed;

import com.android.mobi.inner.view.CircleTextProgressbar;

/**
 * Advances the progress of a CircleTextProgressbar.
 */
public class ProgressTickRunnable implements Runnable {
    final CircleTextProgressbar progressbar;

    public ProgressTickRunnable(CircleTextProgressbar progressbar) {
        this.progressbar = progressbar;
    }

    @Override
    public void run() {
        // Removes any pending post of this runnable first, so that ticks do not pile up.
        progressbar.removeCallbacks(this);
        switch (CircleTextProgressbar.getProgressType(progressbar)) {
            case COUNT:
                CircleTextProgressbar.setProgressValue(progressbar, CircleTextProgressbar.getProgressValue(progressbar) + 2);
                break;
            case COUNT_BACK:
                CircleTextProgressbar.setProgressValue(progressbar, CircleTextProgressbar.getProgressValue(progressbar) - 2);
                break;
            default:
                break;
        }
        if (CircleTextProgressbar.getProgressValue(progressbar) >= 0 && CircleTextProgressbar.getProgressValue(progressbar) <= 100) {
            if (CircleTextProgressbar.getProgressListener(progressbar) != null) {
                CircleTextProgressbar.getProgressListener(progressbar).onCountdownTick(CircleTextProgressbar.getListenerId(progressbar), CircleTextProgressbar.getProgressValue(progressbar));
            }
            progressbar.invalidate();
            // Each tick waits timeMillis / 50 ms, and 50 ticks of 2 cover 0 to 100, so a full
            // sweep takes about timeMillis. For example, 3000 gives 60 ms per tick.
            progressbar.postDelayed(CircleTextProgressbar.getProgressRunnable(progressbar), (CircleTextProgressbar.getTimeMillis(progressbar) / 50L));
        } else {
            // Reached one tick past the end, for example at 102 when counting up or at -2 when
            // counting back. The value goes through validateProgress, and nothing is posted again,
            // so the loop ends.
            CircleTextProgressbar.setProgressValue(progressbar, CircleTextProgressbar.validateProgress(progressbar, CircleTextProgressbar.getProgressValue(progressbar)));
        }
    }
}
