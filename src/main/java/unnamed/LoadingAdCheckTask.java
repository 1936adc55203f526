/*
 * A timer task that decides whether to preload the loading ad. It skips the check when the config
 * turns it off or the screen is off. Otherwise it posts LoadingAdPreloadRunnable to the main
 * thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.android.mobi.inner.app.InnerSDKLog;
import com.android.mobi.inner.service.CheckLoadingAdIntentService;

import java.util.TimerTask;

public class LoadingAdCheckTask extends TimerTask {
    final CheckLoadingAdIntentService service;
    final LoadingParams loadingConfig;

    public LoadingAdCheckTask(CheckLoadingAdIntentService service, LoadingParams params) {
        this.service = service;
        this.loadingConfig = params;
    }

    @Override
    public void run() {
        // Only an explicit checkAd of 0 turns the check off, so a null config lets the check run.
        if (loadingConfig != null && loadingConfig.checkAd == 0) {
            InnerSDKLog.d(InnerSDKLog.TAG, "loading_page_on_check_ad is closed");
        } else {
            PowerManager powerManager = (PowerManager) service.getSystemService(Context.POWER_SERVICE);
            boolean isScreenOn = powerManager.isScreenOn();
            if (isScreenOn) {
                InnerSDKLog.d(InnerSDKLog.TAG, "ScreenOn check loading ad");
                Handler handler = new Handler(Looper.getMainLooper());
                // The zero delay only moves the work from the Timer thread onto the main looper.
                handler.postDelayed(new LoadingAdPreloadRunnable(this), 0L);
            } else {
                InnerSDKLog.d(InnerSDKLog.TAG, "Screenoff no check loading ad");
            }
        }
    }
}
