/*
 * Stops each package in the "extra_pkgs" list in turn, with a full-screen overlay window shown
 * over the screen, then saves the outcome and opens BoostResultActivity. onCreate reads the extras
 * and registers the kill receiver, then runs the permission chain: the overlay settings on M and
 * later (request 10001), then the accessibility check, which may show a dialog leading to
 * accessibility settings (request 1588). startBoost waits one second, stops the first package and
 * adds the overlay. Each "action_appkill" broadcast becomes a boostHandler message that moves
 * currentIndex to the next package, until finishBoost runs. Adding the overlay acquires a wake
 * lock, and every removal schedules its release six seconds later.
 */
package com.caldador.network.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.caldador.network.R;
import com.caldador.network.service.SwiftAccessibilityService;
import com.caldador.network.widget.SavingPowerAnimationsView;

import java.util.ArrayList;

import unnamed.ActivityStack;
import unnamed.AdError;
import unnamed.AdLoadListener;
import unnamed.AdManager;
import unnamed.AdRequest;
import unnamed.AdRequest.AdRequestBuilder;
import unnamed.Analytics;
import unnamed.AppContextHolder;
import unnamed.AppUtils;
import unnamed.InstalledPackageLister;
import unnamed.InterstitialAd;
import unnamed.LoadedAd;
import unnamed.AppLog;
import unnamed.PrefsUtils;

public class PowerBoostActivity extends BaseActivity {

    private Toolbar toolbar;
    /**
     * animationView comes from the layout; overlayView is created in beginBoostAnimation and stays
     * null until then, which removeOverlayView tolerates.
     */
    private SavingPowerAnimationsView animationView, overlayView;
    /**
     * Holds the most recently acquired lock; acquireWakeLock replaces this reference on each call.
     */
    private PowerManager.WakeLock wakeLock;

    private WindowManager windowManager;
    private PowerManager powerManager;
    /**
     * Read from the intent without a null check; startBoost and boostNextApp call size() on it, so
     * the extra must be present.
     */
    private ArrayList<String> pkgList;
    /**
     * Passed through unchanged to prefs and to BoostResultActivity.
     */
    private int killedCount;

    /**
     * Position in pkgList of the package being stopped; reset to 0 by startBoost and advanced once
     * per kill broadcast.
     */
    private int currentIndex;

    private boolean pendingStart = false;
    private int startCount = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_powerboost);

        // The extras are read first because the later boost steps depend on pkgList.
        readIntentExtras(getIntent());

        setupToolbar();
        bindAnimationView();
        setupListeners();

        // The window manager must exist before any overlay or hint view is added.
        initWindowManager();
        // Register app kill broadcast receiver
        registerKillReceiver();

        // Check overlay and accessibility permissions, then boost
        requestWindowPermission();

        loadAds();

    }

    /**
     * The unregister matches the registration in onCreate. The accessibility service is switched
     * off so it stops acting once this screen is gone. Removing the handler's messages and
     * callbacks keeps pending boost steps and the hint runnable from running after destroy. A boost
     * overlay still shown, e.g. when back is pressed during the boost, is removed and its wake lock
     * released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(killReceiver);
        removeOverlayView(overlayView);

        SwiftAccessibilityService.setServiceEnabled(false);
        // Safe handler removal to prevent leak
        boostHandler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onResume() {
        super.onResume();

        if (!pendingStart) {
        }
    }


    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().clear();
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1588 is the code passed to openAccessibilitySettings; if the service is still off on
        // return, nothing further happens and the screen stays open.
        if (requestCode == 1588) {
            if (SwiftAccessibilityService.isAccessibilityServiceEnabled(this)) {
                Analytics.sendUIEvent("FinishAccessibility", null, null);
                startBoost();
            }
        } else if (requestCode == 10001) {
            // Back from the overlay settings of requestWindowPermission. Granted or not, the flow
            // continues to the accessibility step.
            requestAccessibilityPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 10001 is requestWindowPermission's request code. Granted or denied, the flow
            // continues to the accessibility step.
            case 10001:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestAccessibilityPermission();
                } else {
                    AppLog.verbose(logTag, "onRequestPermissionsResult request denied");

                    requestAccessibilityPermission();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void readIntentExtras(Intent intent) {
        // Unchecked cast of the serializable extra; a missing extra gives null.
        pkgList = (ArrayList<String>) intent.getSerializableExtra("extra_pkgs");
        // Defaults to 0 when the extra is absent.
        killedCount = intent.getIntExtra("extra_count", 0);
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        setSupportActionBar(toolbar);
        // The up arrow's click is handled by the navigation listener set in setupListeners.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void bindAnimationView() {
        animationView = (SavingPowerAnimationsView) findViewById(R.id.animation_view);
    }

    private void setupListeners() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStack.getInstance().clear();
                finish();
            }
        });

        // Click on the animation view ends the boost
        animationView.setOnViewClicksListener(new SavingPowerAnimationsView.OnViewClicksListener() {
            @Override
            public void onViewClick() {
                // The same teardown as a click on the boost overlay: service off, overlay removed
                // with its wake lock release scheduled, activity stack cleared, screen finished.
                SwiftAccessibilityService.setServiceEnabled(false);
                // Delayed release of WakeLock 
                removeOverlayView(overlayView);

                ActivityStack.getInstance().clear();
                finish();

            }
        });


    }


    private void initWindowManager() {
        // Taken from the application context; views added through it are separate windows, not
        // children of this activity, so each must be removed explicitly, which removeOverlayView
        // and onDestroy do.
        windowManager = (WindowManager) AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    private void registerKillReceiver() {
        // Matched on the action only; each delivery advances the boost by one package.
        IntentFilter filter = new IntentFilter("action_appkill");
        registerReceiver(killReceiver, filter);
    }

    private BroadcastReceiver killReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            AppLog.verbose(logTag, "onReceive " + action);
            // Passed to boostHandler so the next step runs on the main thread through its queue,
            // where onDestroy's removeCallbacksAndMessages can drop it.
            boostHandler.sendEmptyMessage(0);
        }
    };

    /**
     * Any message, whatever its what, means the current package is done; the runnables posted by
     * startBoost and the hint also run on this handler but do not go through handleMessage.
     */
    private Handler boostHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Closes an activity started from here with request code 1024, if one is open, before
            // stopping the next package.
            finishActivity(1024);
            // No transition animation is played while the flow moves on.
            overridePendingTransition(0,0);
            // Boost next
            boostNextApp();
        }
    };

    private void loadAds() {
        // Preloads the same two 330x300 placements as the speed screen, the first cached and the
        // second not; every outcome is ignored.
        AdRequest resultTopAdRequest = new AdRequestBuilder(AppContextHolder.getContext(),
                "25001")
                .setWidth(330)
                .setHeight(300)
                .setContainer(null)
                .setCacheEnabled(true)
                .setShowCloseButton(false)

                .build();
        AdManager.getInstance().loadAd(AppContextHolder.getContext(), resultTopAdRequest, new AdLoadListener() {
            @Override
            public void onLoad(LoadedAd ad) {
            }

            @Override
            public void onLoadFailed(AdError error) {

            }

            @Override
            public void onLoadInterstitialAd(InterstitialAd ad) {

            }
        });

        AdRequest resultListAdRequest = new AdRequestBuilder(AppContextHolder.getContext(),
                "25002")
                .setWidth(330)
                .setHeight(300)
                .setContainer(null)
                .setCacheEnabled(false)
                .setShowCloseButton(false)

                .build();
        AdManager.getInstance().loadAd(AppContextHolder.getContext(), resultListAdRequest, new AdLoadListener() {
            @Override
            public void onLoad(LoadedAd ad) {

            }

            @Override
            public void onLoadFailed(AdError error) {

            }

            @Override
            public void onLoadInterstitialAd(InterstitialAd ad) {

            }
        });
    }

    private void requestAccessibilityPermission() {

        AppLog.verbose(logTag, "startOrRequestAccessibilityPermission");

        // Reached from both permission paths; if the service is already on, boosting starts
        // without a dialog.
        if (SwiftAccessibilityService.isAccessibilityServiceEnabled(this)) {
            // If accessibility permission exists, execute cleanup
            startBoost();
        } else {
            // If accessibility permission not available, show accessibility settings dialog
            showAccessibilityDialog();
        }
    }

    private void requestWindowPermission() {

        AppLog.verbose(logTag, "startOrRequestWindowPermission");

        // Only M and later ask for the overlay permission, which is granted in its settings screen.
        // Older versions go straight to the accessibility check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                // Overlay permission not available, open its settings screen for this app
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName())), 10001);
            } else {
                requestAccessibilityPermission();
            }
        } else {
            requestAccessibilityPermission();
        }
    }

    /**
     * The list is checked only after the one-second delay; an empty list stops nothing, shows no
     * overlay and never reaches finishBoost.
     */
    private void startBoost() {

        AppLog.verbose(logTag, "startBoost");

        boostHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pkgList.size() > 0) {
                    currentIndex = 0;
                    String pkgName = pkgList.get(currentIndex);
                    // Only the first package is stopped here; the rest are driven by kill
                    // broadcasts through boostNextApp.
                    forceStopApp(pkgName);
                     // The overlay is added after the first stop has been issued.
                     beginBoostAnimation();
                }
            }
        }, 1000);
     }

    private void boostNextApp() {
        // Increments before the bounds check: with 3 packages, broadcasts move the index 0→1, 1→2,
        // then 2→3, which equals the size and calls finishBoost.
        currentIndex++;
        if (currentIndex < pkgList.size()) {
            String pkgName = pkgList.get(currentIndex);
            forceStopApp(pkgName);
        } else {
            finishBoost();
        }
    }

    private void beginBoostAnimation() {

        AppLog.verbose(logTag, "onBoostStart");

        //Show boosting mask UI
        overlayView = new SavingPowerAnimationsView(this);
        overlayView.setOnViewClicksListener(new SavingPowerAnimationsView.OnViewClicksListener() {
            @Override
            public void onViewClick() {
                SwiftAccessibilityService.setServiceEnabled(false);
                // Delayed release of WakeLock
                removeOverlayView(overlayView);

                ActivityStack.getInstance().clear();

                finish();

            }
        });
        addOverlayView(overlayView);
    }

    private void finishBoost() {

        AppLog.verbose(logTag, "onBoostEnd");

        // Remove boosting mask UI
        removeOverlayView(overlayView);

        Analytics.sendUIEvent("FinishPowerBoost", null, null);

        // The boost time, stopped package list and count are saved before the result screen opens.
        PrefsUtils.putLong("boostresult_last_boost_time", System.currentTimeMillis());
        PrefsUtils.putStringList("boostresult_last_killed_apps", pkgList);
        PrefsUtils.putInt("boostresult_last_killed_connections", killedCount);

        // Navigate to BoostResultActivity
        Intent boostIntent = new Intent(this, BoostResultActivity.class);
        boostIntent.putExtra("extra_count", killedCount);
        boostIntent.putExtra("extra_list", pkgList);

        startActivity(boostIntent);
        // The broadcast is sent after the result activity is started, so receivers of
        // "action_finish_activity" can close themselves while the result stays on screen.
        sendBroadcast(new Intent("action_finish_activity"));
        finish();
    }





    /**
     * Force-stop an app by package name
     */
    private void forceStopApp(String pkg) {
        AppLog.verbose(logTag, "doAppBoost " + pkg);

        // Runs before the accessibility service is turned on for this package.
        onBoostAppStart(pkg);

        // Set to true so Accessibility service starts working
        SwiftAccessibilityService.setServiceEnabled(true);

        // Issued once per package; completion is reported by the "action_appkill" broadcast, not
        // by this call.
        InstalledPackageLister.forceStop(this, pkg, false);

    }

    /**
     * Remove a view from the window manager
     */
    private void removeOverlayView(View overlayView) {
        // Also used for the hint view, which never took a wake lock; the delayed release checks
        // isHeld, so it is harmless there.
        AppLog.verbose(logTag, "removeViewFromWindow");

        try {
            // A view without a parent was never added or has already been removed, so it is
            // skipped, but the release is still scheduled.
            if (overlayView != null && overlayView.getParent() != null) {
                windowManager.removeView(overlayView);
            }
            // Release the WakeLock after a delay
            releaseWakeLockDelayed(6000L);
        } catch (Exception e) {
            AppLog.verbose(logTag, "removeViewFromWindow error:" + e);
        }
    }

    /**
     * Add a view to the window manager
     */
    private void addOverlayView(View overlayView) {
        AppLog.verbose(logTag, "addViewToWindow");

        WindowManager.LayoutParams params;
        // MATCH_PARENT and FILL_PARENT have the same value; FLAG_NOT_FOCUSABLE sends key events
        // past the overlay while it still receives touches, so its click listener works.
        // TYPE_PHONE needs the overlay permission requested at start on M and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_FULLSCREEN |
                            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
        } else {
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,
                    WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_FULLSCREEN |
                            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, PixelFormat.TRANSLUCENT);
        }

        try {
            // Both calls sit inside the try, so a failure in either is logged instead of thrown.
            acquireWakeLock();
            windowManager.addView(overlayView, params);
        } catch (Exception e) {
            AppLog.verbose(logTag, "addViewToWindow error:" + e);
        }
    }


    private void acquireWakeLock() {
        if (powerManager == null) {
            powerManager = (PowerManager) AppContextHolder.getContext().getSystemService(Context.POWER_SERVICE);
        }
        // FULL_WAKE_LOCK keeps the screen on at full brightness and ACQUIRE_CAUSES_WAKEUP also
        // turns it on at acquire time.
        int wakeLockType = PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP;
        this.wakeLock = powerManager.newWakeLock(wakeLockType, "wakelock");
        // Not reference counted, so a single release frees the lock however many times it was
        // acquired.
        this.wakeLock.setReferenceCounted(false);
        this.wakeLock.acquire();
    }

    private void releaseWakeLockDelayed(long delay) {
        Runnable releaseRunnable = new Runnable() {
            @Override
            public void run() {
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }
        };
        // Posted on a new Handler for the calling thread rather than boostHandler, so onDestroy's
        // removal does not cancel it and the release still runs after destroy.
        new Handler().postDelayed(releaseRunnable, delay);
    }

    private void onBoostAppStart(String pkg) {

    }

    /**
     * Prompt user to authorize accessibility permission
     */
    private void showAccessibilityDialog() {
        // Yes logs an event, opens accessibility settings with request 1588 and shows a slide-in
        // hint; No logs an event, clears the stack and finishes.
        AlertDialog dialog = new AlertDialog.Builder(PowerBoostActivity.this)
                .setIcon(R.drawable.ic_sysytem_settings)
                .setTitle(R.string.app_name)
                .setMessage(R.string.accessibility_hint)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Analytics.sendUIEvent("AccessibilityDialogOk", null, null);

                        // The return from settings lands in onActivityResult with code 1588, which
                        // starts the boost only if the service is now enabled.
                        SwiftAccessibilityService.openAccessibilitySettings(PowerBoostActivity.this, 1588);

                        // Only show the hint while the activity is alive
                        if (!AppUtils.isActivityDestroyed(PowerBoostActivity.this)) {
                            showAccessibilityToast();
                        }
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Analytics.sendUIEvent("AccessibilityDialogNo", null, null);
                        ActivityStack.getInstance().clear();
                        finish();
                    }
                }).create();
        // Only outside touches are blocked; the back key can still dismiss the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Show an overlay hint for the accessibility permission
     */
    private void showAccessibilityToast() {
        AppLog.verbose(logTag, "showAccessibilityToast");

        // A TYPE_TOAST window that takes no focus or touch priority, shown above the settings
        // screen opened just before.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_TOAST,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
        // Held in portrait for as long as the hint window is shown.
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        final View toastView = LayoutInflater.from(this).inflate(R.layout.layout_suspension_permission, null, false);

        try {
            windowManager.addView(toastView, params);

            toastView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed at once so the slide-in runs only for the first layout pass, when iv
                    // has its real height.
                    toastView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    AppLog.verbose(logTag, "showAccessibilityToast onGlobalLayout");

                    final View iv = toastView.findViewById(R.id.iv_toast_view);

                    // Starts iv one full height below its place and slides it up into view over
                    // 500 ms.
                    TranslateAnimation topAnimation = new TranslateAnimation(0, 0, iv.getHeight(), 0);
                    topAnimation.setDuration(500);
                    iv.startAnimation(topAnimation);

                    // Posted on boostHandler, so the slide-out runs on the main thread three
                    // seconds later unless onDestroy has cleared the queue.
                    boostHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppLog.verbose(logTag, "showAccessibilityToast postDelayed run");
                            TranslateAnimation bottomAnimation = new TranslateAnimation(0, 0, 0, iv.getHeight());
                            bottomAnimation.setDuration(500);
                            bottomAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // The window is removed after the slide-down ends, so the hint
                                    // disappears off the bottom instead of vanishing.
                                    removeOverlayView(toastView);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                            iv.startAnimation(bottomAnimation);
                        }
                    }, 3000);
                }
            });
        } catch (Exception e) {
            AppLog.verbose(logTag, "showAccessibilityToast error:" + e);
            e.printStackTrace();
        }
    }


}
