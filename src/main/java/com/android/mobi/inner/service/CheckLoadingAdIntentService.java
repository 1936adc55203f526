package com.android.mobi.inner.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;

import unnamed.ConfigManager;
import unnamed.LoadingAdCheckTask;
import unnamed.LoadingParams;

/**
 * Runs LoadingAdCheckTask every loading_page_on_check_ad_time ms (30 min when unset), so the loading page's ad is
 * kept in the cache.
 */
public class CheckLoadingAdIntentService extends Service {

    private static final long DEFAULT_PERIOD_MS = 30 * 60 * 1000L;

    private Timer timer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (timer == null) {
            LoadingParams params = ConfigManager.getInstance(this).getLoadingConfig();
            long period = params != null && params.checkAdTime > 0 ? params.checkAdTime : DEFAULT_PERIOD_MS;
            timer = new Timer(true);
            timer.schedule(new LoadingAdCheckTask(this, params), period, period);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
