/*
 * Runs a one-shot boost launched from a shortcut, but only if enough minutes have passed since the
 * last one; otherwise it shows a toast and exits at once. After the first layout it plays an
 * expand animation from the shortcut's screen bounds, when the launcher provides them, into an
 * endlessly spinning fan. Meanwhile a background task gathers non-whitelisted installed packages
 * and counts their risk records. The task waits until at least three seconds have passed, stores
 * the boost time, and hands the count and package list to a main-thread handler, which opens the
 * result screen and finishes.
 */
package com.caldador.network.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;

import com.caldador.network.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AppContextHolder;
import unnamed.Analytics;
import unnamed.AppConfig;
import unnamed.AsyncExecutor;
import unnamed.WhiteListManager;
import android.animation.AnimatorListenerAdapter;
import unnamed.RiskRecord;
import unnamed.RiskRecordStore;
import unnamed.PrefsUtils;
import unnamed.AppUtils;
import unnamed.ToastUtils;
import unnamed.BoostWhitelist;
import unnamed.AdManager;
import unnamed.AdRequest;
import unnamed.AdError;
import unnamed.LoadedAd;
import unnamed.AdLoadListener;
import unnamed.InterstitialAd;
import unnamed.PackageCacheHelper;
import unnamed.InstalledPackageLister;

public class ShortcutBoostActivity extends Activity {

    private ViewGroup animView;
    private View turboFansView;

    private Animator expandAnimator, rotateAnimator;

    private Rect sourceBounds;
    /**
     * Created with the no-argument constructor during construction on the main thread. Messages
     * sent from the background scan are therefore handled on the main thread, where starting an
     * activity is allowed.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int count = msg.arg1;
            ArrayList<String> list = (ArrayList<String>) msg.obj;
            Intent intent = new Intent(ShortcutBoostActivity.this, ShortcutBoostResultActivity.class);
            intent.putExtra("extra_count", count);
            intent.putExtra("extra_list", list);
            startActivity(intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortcut_boost);

        if (shouldBoost()) {
            captureSourceBounds(getIntent());
            initViews();
            initPlaceholder();
            addLayoutListener();
            loadAd();
        } else {
            ToastUtils.showLongToast(this, R.string.boostresult_good);
            finish();
        }
        // The click event is sent whether or not a boost actually runs.
        Analytics.sendUIEvent("ClickNetworkBoost", null, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (expandAnimator != null && expandAnimator.isStarted()) {
            expandAnimator.cancel();
        }
        if (rotateAnimator != null && rotateAnimator.isStarted()) {
            rotateAnimator.cancel();
        }
    }

    private boolean shouldBoost() {
        final long lastTime = PrefsUtils.getLong("shortcutboost_time", 0l);
        long intervalMinutes = AppConfig.getInstance().getConfig().boostCfg.shortcutInterval;
        // The gap since the last saved boost is compared in milliseconds. An interval of 30
        // minutes gives a limit of 1,800,000 ms, and a never-stored time defaults to 0, so the
        // first launch always boosts.
        return System.currentTimeMillis() - lastTime >= intervalMinutes * 60L * 1000L;
    }

    private void captureSourceBounds(Intent intent) {
        if (intent != null) {
            // The launcher may supply the tapped icon's screen rectangle; without it,
            // startAnimations skips the expansion and goes straight to rotation.
            sourceBounds = intent.getSourceBounds();
        }
    }

    private void initViews() {
        animView = (ViewGroup) findViewById(R.id.anim_view);
        turboFansView = findViewById(R.id.turbofans_view);
    }

    private void initPlaceholder() {

    }

    private void addLayoutListener() {
        animView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the animations and the scan start only once, after the first
                // layout, when the view's size and screen position are known.
                animView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                startAnimations();
            }
        });
    }

    private void loadAd() {
        AdRequest request = new AdRequest.AdRequestBuilder(
                AppContextHolder.getContext(), "25006")
                .setWidth(330).setHeight(300)
                .setContainer((ViewGroup) null)
                .setAutoPlay(true)
                .setShowCloseButton(false)
                .build();
        AdManager.getInstance().loadAd(AppContextHolder.getContext(), request, new AdLoadListener() {
            @Override
            public void onLoadInterstitialAd(InterstitialAd interstitialAd) {

            }

            @Override
            public void onLoad(LoadedAd ad) {

            }

            @Override
            public void onLoadFailed(AdError error) {

            }
        });
    }

    private void startAnimations() {
        if (sourceBounds != null) {
            // The fan starts spinning only after the expansion has finished.
            runExpandAnimation(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    startRotation();
                }
            });
        } else {
            startRotation();
        }
        // The scan starts here alongside the animations, so it also waits for the first layout.
        scanApps();
    }

    private void scanApps() {
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();

                List<String> list = new ArrayList<String>();
                List<String> installedPkgs = InstalledPackageLister.listInstalledPackages(AppContextHolder.getContext(), true);
                Set<String> whitelist = BoostWhitelist.getWhitelist();
                for (String pkg : installedPkgs) {
                    // A package is kept only if neither the fixed boost whitelist nor the
                    // whitelist manager contains it.
                    if (!whitelist.contains(pkg) && !WhiteListManager.getInstance().isWhitelisted(pkg)) {
                        list.add(pkg);
                    }
                }
                Map<String, List<RiskRecord>> map = RiskRecordStore.getInstance().getRecordsByPackage();
                int count = 0;
                for (String pkg : list) {
                    PackageCacheHelper.cachePackage(pkg);

                    List<RiskRecord> appUsageInfos = map.get(pkg);
                    if (appUsageInfos != null && appUsageInfos.size() > 0) {
                        // Only records at levels 1 and 10 add to the count; a package with records
                        // at levels 1, 10, 10 and 5 adds 3.
                        count += countByLevel(appUsageInfos, 1) + countByLevel(appUsageInfos, 10);
                    }
                }

                // Keep the boost screen visible for at least three seconds.
                long end = System.currentTimeMillis();
                // If the scan took 1,200 ms, the thread sleeps another 1,800 ms; an interrupt only
                // ends the wait early.
                if (end - start < 3000) {
                    try {
                        Thread.sleep(3000 - (end - start));
                    } catch (InterruptedException e) {
                    }
                }

                sendResult(list, count);

            }
        });
    }

    private void sendResult(List<String> list, int count) {
        // Called on the background thread. Once the activity is destroyed nothing is stored or
        // sent, so the interval timer restarts only for boosts that reach the result screen.
        if (!AppUtils.isActivityDestroyed(this)) {
            PrefsUtils.putLong("shortcutboost_time", System.currentTimeMillis());

            Message message = resultHandler.obtainMessage();
            message.arg1 = count;
            message.obj = list;
            resultHandler.sendMessage(message);
        }
    }

    private int countByLevel(final List<RiskRecord> appUsageInfos, int level) {
        int count = 0;
        for (RiskRecord info : appUsageInfos) {
            if (info.level == level) {
                count++;
            }
        }
        return count;
    }

    private void runExpandAnimation(final AnimatorListenerAdapter listener) {
        final Rect targetBounds = getAnimViewBounds();
        // The start scale is the source width over the view width: a 120 px icon against a 480 px
        // view starts at 0.25 and grows to 1 as value goes from 0 to 1. Over the same run the
        // offsets dx and dy shrink to zero and alpha rises from 0.5 to 1.
        final float scale = (float) sourceBounds.width() / targetBounds.width();
        final float dx = sourceBounds.centerX() - targetBounds.centerX();
        final float dy = sourceBounds.centerY() - targetBounds.centerY();

        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f).setDuration(600);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = ((Float) animation.getAnimatedValue()).floatValue();
                animView.setAlpha(0.5f + 0.5f * value);
                animView.setScaleX(scale + (1f - scale) * value);
                animView.setScaleY(scale + (1f - scale) * value);
                animView.setTranslationX(dx * (1f - value));
                animView.setTranslationY(dy * (1f - value));
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animView.setVisibility(View.VISIBLE);
            }
        });
        // The caller's listener is added after the visibility listener and receives the end
        // callback that starts the rotation.
        va.addListener(listener);
        expandAnimator = va;
        va.start();
    }

    private void startRotation() {
        ValueAnimator va = ObjectAnimator.ofFloat(turboFansView, "rotation", 0f, 360f).setDuration(1200);
        va.setInterpolator(new LinearInterpolator());
        // One full turn every 1,200 ms at constant speed, repeating until it is cancelled in
        // onDestroy.
        va.setRepeatCount(ValueAnimator.INFINITE);
        va.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator = va;
        va.start();
    }

    private Rect getAnimViewBounds() {
        int[] location = new int[2];
        animView.getLocationOnScreen(location);
        // Uses screen coordinates so the rectangle is comparable with the intent's source bounds,
        // which are also given in screen coordinates.
        return new Rect(location[0], location[1],
                location[0] + animView.getWidth(), location[1] + animView.getHeight());
    }

}
