/*
 * Runs on the main thread and reads the loading config from ConfigManager again at run time, not
 * the config the task was built with. It preloads unless that config is missing or openAppPage is
 * 0.
 */
package unnamed;

import com.android.mobi.inner.InnerSdk;
import com.android.mobi.inner.app.InnerSDKLog;

/**
 * Runnable in LoadingAdCheckTask.run.
 */
class LoadingAdPreloadRunnable implements Runnable {
    final LoadingAdCheckTask task;

    LoadingAdPreloadRunnable(LoadingAdCheckTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ConfigManager configManager = ConfigManager.getInstance(task.service.getApplicationContext());
        LoadingParams loadingParams = configManager.getLoadingConfig();
        if (loadingParams == null) {
            InnerSDKLog.d(InnerSDKLog.TAG,"轮循 请求 开屏广告 no loadingBean config");
        } else if (loadingParams.openAppPage == 0) {
            InnerSDKLog.d(InnerSDKLog.TAG, " 轮循 请求 开屏广告 config loading_page_on_open_app == 0 ,on request  loading  page AD");
        } else {
            // ScreenOnReceiver preloads the same slot with 1 as the last argument, while this path
            // passes 2.
            InnerSdk.getInstance().preLoadAD(task.service.getApplicationContext(), "00501", 2);
        }
    }
}
