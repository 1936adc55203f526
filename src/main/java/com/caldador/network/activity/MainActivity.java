/*
 * Drives the home screen: a first background count of eligible apps spins the indicator, then
 * swaps the scanning button for the boost button and sets the safe or danger background from the
 * resolved status. While the screen is resumed, a main-thread handler reruns the count every 20
 * seconds and replays a flash-and-wave pulse every 5 seconds; onPause drops both.
 * initialScanPending and lastStatus link these paths: the first tells onResume whether the opening
 * scan has finished, and the second lets refreshes animate the background only when the status
 * changes. Feature buttons open their screens after a network check, the end drawer relays
 * shortcut, settings, feedback and share actions, and a tap on the content frame loads an ad into
 * a full-screen dialog.
 */
package com.caldador.network.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mobi.inner.InnerSdk;
import com.stat.analytics.AnalyticsSdk;
import com.caldador.network.R;
import com.caldador.network.fragment.NavigationFragment;
import com.caldador.network.widget.HotspotWaveView;
import com.caldador.network.widget.BoostFlashLightView;
import com.caldador.network.widget.BoostFrameLayout;
import com.caldador.network.widget.BoostIndicatorView;

import java.util.ArrayList;

import unnamed.AdManager;
import unnamed.AdRequest;
import unnamed.AdCancelListener;
import unnamed.AdClickListener;
import unnamed.AdError;
import unnamed.AdLoadListener;
import unnamed.AppConfig;
import unnamed.AppContextHolder;
import unnamed.AppUtils;
import unnamed.Analytics;
import unnamed.BroadcastUtils;
import unnamed.EligibleAppCounter;
import unnamed.EventTracker;
import unnamed.FlowConfig;
import unnamed.InterstitialAd;
import unnamed.LoadedAd;
import unnamed.AppLog;
import unnamed.NetworkUtils;
import unnamed.PrefsUtils;
import unnamed.ProgressDialogHelper;
import unnamed.SafetyStatus;
import unnamed.SdkInitializer;
import unnamed.SdkManager;
import unnamed.SdkUtils;
import unnamed.ShortcutHelper;
import android.animation.AnimatorListenerAdapter;
import unnamed.StatusResolver;
import unnamed.ToastUtils;
import unnamed.WifiUtils;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;

/**
 * 主Activity
 *
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, NavigationFragment.NavigationListener {

    /**
     * Host for the SDK's gift view, and also the tap target that opens the ad dialog.
     */
    private FrameLayout contentFrame;

    private Toolbar toolbar;
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private NavigationFragment navigationFragment;
    /**
     * Set only by onShareClicked and cleared only when the back key dismisses it.
     */
    private ProgressDialogHelper shareDialog;
    private BoostFrameLayout boostLayout;
    private BoostIndicatorView boostIndicatorView;
    private View boostButton;
    private View scanningButton;
    private TextView descText;

    private HotspotWaveView boostAnimView;
    private BoostFlashLightView boostFlashLightView;

    /**
     * Holds the endless indicator spin so stopRotation and onDestroy can cancel it; null until the
     * first pre-draw.
     */
    private Animator rotationAnimator;

    private ImageView safetyTestIcon;
    private View safeCheckButton;
    private ImageView signalBoostIcon;
    private View signalEnhanceButton;
    private ImageView speedTestIcon;
    private View netSpeedButton;
    private ImageView personalHotspotIcon;
    private View hotspotButton;
    private View rootView;

    /**
     * Built once on the first startPulse and reused for every later pulse.
     */
    private Animator pulseAnimator;
    /**
     * Status from the most recent count; null until the first scan or refresh returns, and
     * refreshStatus compares against it to decide whether to animate.
     */
    private SafetyStatus lastStatus;

    /**
     * True from creation until the first scan result is applied; while it is true, onResume
     * neither pulses nor refreshes at once, since the spin and scan are still running.
     */
    private boolean initialScanPending = true;

    /**
     * What-codes for the handler; onPause removes both kinds together.
     */
    private final int MSG_PULSE = 0;
    private final int MSG_REFRESH = 1;
    private final long PULSE_DELAY_MS = 5 * 1000;
    /**
     * The 20 s cadence comes from each MSG_REFRESH re-posting itself after it runs refreshStatus.
     */
    private final long REFRESH_INTERVAL_MS = 20 * 1000;

    /**
     * Created while the activity is constructed on the main thread, so it binds to the main looper
     * and its messages run on the UI thread, where views may be touched.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PULSE) {
                // startPulse posts the next MSG_PULSE itself, so this keeps a 5 s cycle going
                // until onPause removes the messages.
                startPulse();
            } else if (msg.what == MSG_REFRESH) {
                refreshStatus();
                // Re-posting from inside the handler keeps one pending refresh at a time; the
                // count itself runs off the main thread.
                sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_INTERVAL_MS);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
    }

    /**
     * Order matters: the layout must be set before any findViewById, and bindViews must run before
     * bindClickListeners and setDescriptionText, which use the bound fields. The pre-draw hook is
     * the last view step, so the spin and scan start only when the first frame is about to draw.
     */
    private void initContent() {
        setContentView(R.layout.activity_main);
        initToolbarAndDrawer();

        bindViews();
        bindClickListeners();

        setDescriptionText();
        setupPreDrawListener();

        // Reports activation, then initialises the SDKs before SdkManager is started and a local
        // broadcast named linkSuccess is sent.
        AnalyticsSdk.getInstance(this).sendRealActive();
        initSdks();
        SdkManager.getInstance().start();
        BroadcastUtils.sendLocalBroadcast(this, new Handler(), null, "linkSuccess");
    }

    /**
     * Starts the SDKs with the settings that ship in the app (strings_inner.xml); the "inner_base_url" pref of
     * "inner_sdk", when set, points the base url elsewhere (a local config server). Events go to Analytics.
     */
    private void initSdks() {
        // A stored pref wins; the resource default is used only when nothing is stored.
        String baseUrl = SdkUtils.getStringPref(this, "inner_base_url", getString(R.string.inner_base_url));
        SdkInitializer.init(this, new SdkInitializer.SdkConfig(baseUrl, getString(R.string.inner_app_id),
                        getString(R.string.inner_channel), getString(R.string.inner_secret), true,
                        getString(R.string.inner_partner), null, null, null, null),
                new SdkInitializer.EventCallback() {
                    @Override
                    public void sendEvent(String eventCategory, String eventAction, String eventLabel,
                                           String extraKey1, String extraValue1, String extraValue2) {
                        Analytics.sendUIEvent(eventAction, eventLabel, null);
                    }

                    @Override
                    public void sendCountableEvent(String eventCategory, String eventAction, String eventLabel, int value) {
                        Analytics.sendUIEvent(eventAction, eventLabel, (long) value);
                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // After the first result, returning to the screen pulses and refreshes at once; before it,
        // only a refresh 20 s later is queued, since the opening scan is still spinning.
        if (!initialScanPending) {
            startPulse();
            handler.sendEmptyMessage(MSG_REFRESH);
        } else {
            handler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_INTERVAL_MS);
        }

        // The gift view is requested again on every resume, into the same content frame.
        loadGiftView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing null removes every pending MSG_PULSE and MSG_REFRESH, so nothing runs while the
        // screen is paused; onResume posts them again.
        handler.removeCallbacksAndMessages(null);
        // Cancels a pulse already playing; the next one starts from onResume.
        stopPulse();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The rotation repeats until the first scan result stops it; closing before then ends it
        // here.
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes an open share dialog first, then an open end drawer, then shows the
            // inner SDK's exit page when its config turns it on, and only then falls through to
            // the default handling. A share dialog that closed itself is no longer added.
            if (shareDialog != null && shareDialog.isAdded()) {
                shareDialog.dismiss();
                shareDialog = null;
                return true;
            }
            if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.END)) {
                drawerLayout.closeDrawer(Gravity.END);
                return true;
            }
            if (InnerSdk.getInstance().onExit(this)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Binds the toolbar as the action bar and wires a drawer that opens from the END edge; the
     * toggle gets no toolbar, so the toolbar_menu view is the button that opens and closes it.
     */
    private void initToolbarAndDrawer() {
        toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        setSupportActionBar(toolbar);
        navigationFragment = (NavigationFragment) getSupportFragmentManager().findFragmentById(R.id.navigationFragment);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setFocusableInTouchMode(false);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, null,
                R.string.drawer_open,
                R.string.drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Invalidating after each open and close makes the options menu rebuild for the
                // new drawer state.
                MainActivity.this.invalidateOptionsMenu();
                // Sent on every open, whether by swipe or by the menu button.
                Analytics.sendUIEvent("ClickDrawer", null, null);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                MainActivity.this.invalidateOptionsMenu();
            }
        };
        // syncState aligns the toggle with the drawer's current open state before it starts
        // listening for changes.
        drawerToggle.syncState();
        drawerLayout.addDrawerListener(drawerToggle);

        findViewById(R.id.toolbar_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawer(Gravity.END);
                } else {
                    drawerLayout.openDrawer(Gravity.END);
                }
            }
        });
    }

    /**
     * Looks up every view this activity uses; later methods call into these fields directly, so
     * findViewById returning null for an id absent from the layout would make them throw.
     */
    private void bindViews() {
        rootView = findViewById(R.id.activity_main);
        contentFrame = (FrameLayout) findViewById(R.id.fl_view);
        boostIndicatorView = (BoostIndicatorView) findViewById(R.id.boost_progress_view);
        boostAnimView = (HotspotWaveView) findViewById(R.id.boost_anim_view);
        boostLayout = (BoostFrameLayout) findViewById(R.id.boost_layout);
        boostFlashLightView = (BoostFlashLightView) findViewById(R.id.boost_flash_light);

        boostButton = findViewById(R.id.boost_btn);
        scanningButton = findViewById(R.id.scanning_btn);
        descText = (TextView) findViewById(R.id.boost_desc);

        safeCheckButton = findViewById(R.id.safe_check_btn);
        signalEnhanceButton = findViewById(R.id.signal_enhance_btn);
        netSpeedButton = findViewById(R.id.net_speed_btn);
        hotspotButton = findViewById(R.id.hotspot_btn);
        safetyTestIcon = (ImageView) findViewById(R.id.safty_test);
        signalBoostIcon = (ImageView) findViewById(R.id.signal_boost);
        speedTestIcon = (ImageView) findViewById(R.id.speed_test);
        personalHotspotIcon = (ImageView) findViewById(R.id.personal_hotspot);
    }

    private void bindClickListeners() {
        contentFrame.setOnClickListener(this);
        safeCheckButton.setOnClickListener(this);
        signalEnhanceButton.setOnClickListener(this);
        netSpeedButton.setOnClickListener(this);
        hotspotButton.setOnClickListener(this);

        // Taps on the boost layout's repack target go straight to startBoost, the same entry the
        // boost_btn case in onClick uses.
        boostLayout.setRepackOnClickListener(new BoostFrameLayout.OnRepackClickListener() {
            @Override
            public void onClick(View v) {
                startBoost(v);
            }
        });
    }

    /**
     * Shows the description with a count of 0 until the first scan result overwrites it with the
     * real count.
     */
    private void setDescriptionText() {
        int appCount = 0;
        descText.setText(getString(R.string.main_app_use_desc, appCount));
    }

    private void loadGiftView() {
        InnerSdk.getInstance().getGiftView(getApplicationContext(),contentFrame);
    }

    /**
     * Defers the spin and first scan until the first frame is about to draw, when views are laid
     * out. The listener removes itself first so later frames start no more scans; returning true
     * lets this frame draw.
     */
    private void setupPreDrawListener() {
        boostAnimView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                boostAnimView.getViewTreeObserver().removeOnPreDrawListener(this);

                startRotation();
                runScan();

                return true;
            }
        });
    }

    /**
     * Closes the drawer first, then creates the launcher shortcut only when ShortcutHelper reports
     * none, with a different toast for each case.
     */
    @Override
    public void onShortcutClicked() {
        drawerLayout.closeDrawer(Gravity.END);

        if (ShortcutHelper.getInstance().hasShortcut()) {
            ToastUtils.showLongToast(this, R.string.toast_shortcut_exist);
        } else {
            ShortcutHelper.getInstance().createShortcut();
            ToastUtils.showLongToast(this, R.string.toast_shortcut_create);
        }
    }

    @Override
    public void onSettingsClicked() {
        drawerLayout.closeDrawer(Gravity.END);
        startActivity(new Intent(this, SettingsActivity.class));
    }

    @Override
    public void onFeedbackClicked() {
        drawerLayout.closeDrawer(Gravity.END);
        startActivity(new Intent(this, FeedbackActivity.class));
    }

    /**
     * The helper is kept in shareDialog so the back key can dismiss it; a second tap replaces the
     * stored reference with a new dialog.
     */
    @Override
    public void onShareClicked() {
        drawerLayout.closeDrawer(Gravity.END);
        shareDialog = ProgressDialogHelper.show();
        shareDialog.show(getSupportFragmentManager());
    }

    /**
     * The three network tools share one pattern: log the click, then open their screen only when a
     * connection exists, passing the icon's on-screen rect as extra_rect, or else show the
     * no-network toast. The hotspot screen opens with no network check or rect, and a tap on the
     * content frame shows the ad dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_view:
                showAdDialog();
                break;
            case R.id.boost_btn:
                startBoost(v);
                break;
            case R.id.safe_check_btn:
                Analytics.sendUIEvent("ClickSafetyTest", "home", null);
                if (NetworkUtils.isNetworkConnected(this)) {
                    Intent it = new Intent(this, NetworkSafetyCheckActivity.class);
                    it.putExtra("extra_rect", getViewRect(safetyTestIcon));
                    startActivity(it);
                } else {
                    ToastUtils.showToast(this, R.string.toast_no_network);
                }
                break;
            case R.id.signal_enhance_btn:
                Analytics.sendUIEvent("ClickSignalBoost", "home", null);
                if (NetworkUtils.isNetworkConnected(this)) {
                    Intent signal = new Intent(this, SignalEnhanceActivity.class);
                    signal.putExtra("extra_rect", getViewRect(signalBoostIcon));
                    startActivity(signal);
                } else {
                    ToastUtils.showToast(this, R.string.toast_no_network);
                }
                break;
            case R.id.net_speed_btn:
                Analytics.sendUIEvent("ClickSpeedTest", "home", null);
                if (NetworkUtils.isNetworkConnected(this)) {
                    Intent netSpeed = new Intent(this, NetworkSpeedActivity.class);
                    netSpeed.putExtra("extra_rect", getViewRect(speedTestIcon));
                    startActivity(netSpeed);
                } else {
                    ToastUtils.showToast(this, R.string.toast_no_network);
                }
                break;
            case R.id.hotspot_btn:
                Analytics.sendUIEvent("ClickPersonalHotspot", null, null);
                startActivity(new Intent(this, Hotspotctivity.class));
                break;
        }
    }

    /**
     * Fills the rect with the view's visible bounds in window-global coordinates and returns it.
     */
    private Rect getViewRect(View v) {
        Rect rect = new Rect();
        v.getGlobalVisibleRect(rect);
        return rect;
    }

    /**
     * Spins the indicator once per second with no end; an infinite repeat never finishes on its
     * own, so only cancel stops it, which turns the circle mask off again through
     * onAnimationCancel. The local animator is stored in the field before start so stopRotation
     * and onDestroy can reach it.
     */
    private void startRotation() {
        ValueAnimator rotationAnimator = ObjectAnimator.ofFloat(boostIndicatorView, "rotation", 0, 360).setDuration(1000);
        rotationAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                boostIndicatorView.setCircleMaskEnable(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                boostIndicatorView.setCircleMaskEnable(false);
            }
        });
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        this.rotationAnimator = rotationAnimator;
        rotationAnimator.start();
    }

    private void stopRotation() {
        // The isStarted check skips a spin that never started or was already cancelled; the button
        // swap below runs either way.
        if (rotationAnimator != null && rotationAnimator.isStarted()) {
            rotationAnimator.cancel();
        }

        showBoostButton();
    }

    /**
     * Swaps the scanning button for the boost button over 500 ms. With a scanning button 60 px
     * tall, distance is 120: the scanning button rises from 0 to -120 and fades out while the
     * boost button rises from 120 to 0 and fades in.
     */
    private void showBoostButton() {
        float distance = scanningButton.getHeight() * 2;

        ObjectAnimator moveUp = ObjectAnimator.ofFloat(scanningButton, "translationY", 0, -distance).setDuration(500);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(scanningButton, "alpha", 1, 0).setDuration(500);
        ObjectAnimator bringUp = ObjectAnimator.ofFloat(boostButton, "translationY", distance, 0).setDuration(500);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(boostButton, "alpha", 0, 1).setDuration(500);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(moveUp, fadeOut, bringUp, fadeIn);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible at the start so its fade-in is seen; the scanning button is hidden
                // only at the end so its fade-out finishes first.
                boostButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                scanningButton.setVisibility(View.INVISIBLE);
            }
        });

        animatorSet.start();
    }

    /**
     * Counts eligible apps on the thread pool and applies the result on the main thread.
     * initialScanPending is set after executeOnExecutor but still before the result lands, because
     * onPostExecute can run only once this main-thread call has returned.
     */
    private void runScan() {
        new AsyncTask<String, Integer, Integer>() {

            @Override
            protected Integer doInBackground(String... params) {
                return countEligibleApps(params);
            }

            @Override
            protected void onPostExecute(Integer count) {
                applyResult(count);
            }

            protected Integer countEligibleApps(String... param) {
                long start = System.currentTimeMillis();
                int count = EligibleAppCounter.countEligibleApps(MainActivity.this);
                long end = System.currentTimeMillis();

                // keep the scan running for at least 3 seconds
                if (end - start < 3000) {
                    try {
                        Thread.sleep(3000 - (end - start));
                    } catch (InterruptedException e) {
                        // ignore
                    }
                }
                return count;
            }

            protected void applyResult(Integer result) {
                // The activity may have been destroyed while the task ran; the result is then
                // dropped and no view is touched.
                if (!AppUtils.isActivityDestroyed(MainActivity.this)) {
                    SafetyStatus status = StatusResolver.resolve(result);
                    descText.setText(AppContextHolder.getContext().getString(R.string.main_app_use_desc, result));

                    // Stops the spin, which also swaps in the boost button.
                    stopRotation();
                    // A result that arrives while paused leaves the pulse to onResume.
                    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        startPulse();
                    }

                    // Only DANGER is animated, starting from the safe colour; every other status
                    // sets the safe background at once.
                    if (status.equals(SafetyStatus.DANGER)) {
                        animateBackground(status);
                    } else {
                        setSafeBackground();
                    }
                    lastStatus = status;
                    // From here on, onResume pulses and refreshes at once.
                    initialScanPending = false;
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        initialScanPending = true;
    }

    /**
     * Recounts without the 3 s minimum and without touching the spin or buttons, updating the
     * description on every result.
     */
    private void refreshStatus() {
        new AsyncTask<String, Integer, Integer>() {

            @Override
            protected Integer doInBackground(String... params) {
                return countEligibleApps(params);
            }

            @Override
            protected void onPostExecute(Integer count) {
                applyResult(count);
            }

            protected Integer countEligibleApps(String... param) {
                return EligibleAppCounter.countEligibleApps(MainActivity.this);
            }

            protected void applyResult(Integer result) {
                if (!AppUtils.isActivityDestroyed(MainActivity.this)) {
                    SafetyStatus status = StatusResolver.resolve(result);
                    descText.setText(AppContextHolder.getContext().getString(R.string.main_app_use_desc, result));
                    // The background animates only when the status changes, for example DANGER
                    // after a non-DANGER status goes to the danger colour; while lastStatus is
                    // still null, any status differs and animates.
                    if (!status.equals(lastStatus)) {
                        animateBackground(status);
                    }
                    lastStatus = status;
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fades the root background and the tint together over 2000 ms toward the status colour:
     * DANGER goes from safe to danger, and any other status goes from danger to safe. At the end
     * the exact target colour is set again, so rounding in the frames leaves no drift.
     */
    private void animateBackground(final SafetyStatus status) {
        AppLog.verbose(logTag, "startBackgroundAnimator " + status);
        AnimatorSet animatorSet = new AnimatorSet();

        int startColor;
        int endColor;
        if (status.equals(SafetyStatus.DANGER)) {
            startColor = getResources().getColor(R.color.background_color_safe);
            endColor = getResources().getColor(R.color.background_color_dange);
        } else {
            startColor = getResources().getColor(R.color.background_color_dange);
            endColor = getResources().getColor(R.color.background_color_safe);
        }

        ObjectAnimator backgroundAnimator = ObjectAnimator.ofInt(rootView, "backgroundColor", startColor, endColor);
        backgroundAnimator.setDuration(2000);
        // ArgbEvaluator makes the int animation blend each channel instead of treating the colour
        // as one number.
        backgroundAnimator.setEvaluator(new ArgbEvaluator());

        // The tint is interpolated by hand, channel by channel. Example: red from 32 to 224 gives
        // deltaRed 192, so at fraction 0.5 the red is 32 + 96 = 128. Color.rgb makes the tint
        // fully opaque, whatever the alpha of the colour resources.
        int deltaRed = Color.red(endColor) - Color.red(startColor);
        int deltaGreen = Color.green(endColor) - Color.green(startColor);
        int deltaBlue = Color.blue(endColor) - Color.blue(startColor);
        ValueAnimator tintValueAnimator = ValueAnimator.ofFloat(0, 1);
        tintValueAnimator.setDuration(2000);
        tintValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                int color = Color.rgb(
                        (int) (Color.red(startColor) + deltaRed * fraction),
                        (int) (Color.green(startColor) + deltaGreen * fraction),
                        (int) (Color.blue(startColor) + deltaBlue * fraction));
                setBackgroundTint(color);
            }
        });
        animatorSet.playTogether(backgroundAnimator, tintValueAnimator);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (status.equals(SafetyStatus.DANGER)) {
                    setDangerBackground();
                } else {
                    setSafeBackground();
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Applies the safe colour to the tint and the root background at once; used as the end state
     * of an animation and for non-danger first results.
     */
    private void setSafeBackground() {
        int color = getResources().getColor(R.color.background_color_safe);
        setBackgroundTint(color);

        rootView.setBackgroundColor(color);
    }

    private void setDangerBackground() {
        int color = getResources().getColor(R.color.background_color_dange);
        setBackgroundTint(color);

        rootView.setBackgroundColor(color);
    }

    /**
     * Reuses one animator; calling start while it runs restarts it. Every call posts the next
     * MSG_PULSE, so pulses keep coming every 5 s until the messages are removed.
     */
    private void startPulse() {
        if (pulseAnimator == null) {
            pulseAnimator = createPulseAnimator();
        }

        pulseAnimator.start();
        handler.sendEmptyMessageDelayed(MSG_PULSE, PULSE_DELAY_MS);
    }

    /**
     * Cancels only a running pulse; the queued MSG_PULSE is left for onPause to remove.
     */
    private void stopPulse() {
        if (pulseAnimator != null && pulseAnimator.isStarted()) {
            pulseAnimator.cancel();
        }
    }

    /**
     * Plays the flash-light and wave animations together as one pulse, each built by its own view
     * from the values passed here.
     */
    private Animator createPulseAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                boostFlashLightView.createAnimator(2 * 1000L, 0L),
                boostAnimView.createWaveAnimator(2 * 1000L, 1500L));

        return animatorSet;
    }

    /**
     * If the last boost time stored in prefs falls within the configured interval, the saved
     * result (killed apps and connection count) is shown again with good status instead of
     * boosting. The interval is set in minutes, so 10 becomes 600000 ms. With no stored time the
     * default 0 makes the elapsed time span the whole epoch, so a fresh boost starts.
     */
    private void startBoost(View v) {
        Analytics.sendUIEvent("ClickNetworkBoost", "Home", 0l);

        long interval = AppConfig.getInstance(this).getConfig().boostCfg.interval * 60 * 1000;
        long lastScanTime = PrefsUtils.getLong("boostresult_last_boost_time", 0l);
        if ((System.currentTimeMillis() - lastScanTime) < interval) {
            ArrayList<String> killedApps = PrefsUtils.getStringList("boostresult_last_killed_apps");
            int killedConnections = PrefsUtils.getInt("boostresult_last_killed_connections", 0);

            Intent it = new Intent(this, BoostResultActivity.class);
            it.putExtra("extra_count", killedConnections);
            it.putExtra("extra_list", killedApps);
            it.putExtra("extra_good_status", true);
            startActivity(it);
        } else {
            Intent it = new Intent(this, NetworkBoostActivity.class);
            startActivity(it);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled, and only the first grant is checked; an empty result
        // array, as for a cancelled request, does nothing. When permission is granted but location
        // is off, the location settings screen opens along with a toast.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!WifiUtils.isLocationEnabled(this)) {
                        Intent gpsOptionsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(gpsOptionsIntent, 1);
                        Toast.makeText(this, "请打开GPS", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads an ad for a fixed placement id at 320 by 300 with caching off and shows it in a
     * full-screen dialog; a failed load is only logged.
     */
    private void showAdDialog() {
        AppLog.verbose(logTag, "showAdDialog");
        AdRequest.Builder builder = new AdRequest.Builder(AppContextHolder.getContext(), "00503")
                .setWidth(320).setHeight(300)
                .setTitleColor(R.color.white)
                .setSubtitleColor(R.color.supo_ad_subtitle_color)
                .setShowLoading(true).setButtonBackground(R.drawable.bg_btn_ad_default)
                .setButtonTextColor(R.color.white)
                .setCacheEnabled(false);
        AdRequest request = builder.build();
        AdManager.getInstance().load(this, request, new AdLoadListener() {
            @Override
            public void onLoad(final LoadedAd loadedAd) {
                AppLog.verbose(logTag, "onLoad");
                // The load is async and may return after the activity is gone, when no dialog can
                // be shown.
                if (AppUtils.isActivityDestroyed(MainActivity.this)) {
                    return;
                }
                if (loadedAd.getView() == null) {
                    return;
                }
                View view = loadedAd.getView();
                // A view still attached to a parent cannot be placed in the dialog, so it is
                // detached first; removeAllViews clears every child of that old parent, not only
                // this view.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeAllViews();
                }
                // Layout direction exists only from API 17; there the ad view is forced
                // left-to-right.
                if (Build.VERSION.SDK_INT >= 17) {
                    view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                }

                final AlertDialog dialog = new AlertDialog.Builder(MainActivity.this, R.style.Dialog_Fullscreen).setView(view).create();
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setContentView(R.layout.layout_ad_dialog);
                    // The ad's own cancel action closes the dialog.
                    loadedAd.setCancelListener(new AdCancelListener() {
                        @Override
                        public void cancelAd() {
                            dialog.dismiss();
                        }
                    });
                    loadedAd.setClickListener(new AdClickListener() {
                        @Override
                        public void onAdClicked() {

                        }
                    });

                    // A show event is tracked only when the ad info has a title; its name is
                    // picked by the ad type value and suffixed with the flow config's adKey, and
                    // other type values record nothing. The dialog is shown either way.
                    if (loadedAd.getAdInfo() != null) {
                        if (loadedAd.getAdInfo().getTitle() != null) {
                            int type = loadedAd.getAdInfo().getType();
                            FlowConfig config = AdManager.getInstance().getFlowConfig(AppContextHolder.getContext(), "00503");
                            switch (type) {
                                case 5:
                                    EventTracker.getInstance(AppContextHolder.getContext()).track("ADMOB_NATIVE_CONTENT_SHOW_" + config.adKey,
                                            "  Ad id:" + config.adId
                                                    + "Ad title:" + loadedAd.getAdInfo().getTitle() + " SessionId:" + loadedAd.getAdInfo().getSessionId());
                                    break;

                                case 4:
                                    EventTracker.getInstance(AppContextHolder.getContext()).track("ADMOB_NATIVE_APP_SHOW_" + config.adKey,
                                            "  Ad id:" + config.adId
                                                    + "Ad title:" + loadedAd.getAdInfo().getTitle() + " SessionId:" + loadedAd.getAdInfo().getSessionId());
                                    break;
                                case 2:
                                    EventTracker.getInstance(AppContextHolder.getContext()).track("ADMOB_BANNER_SHOW_" + config.adKey,
                                            "  Ad id:" + config.adId
                                                    + "Ad title:" + loadedAd.getAdInfo().getTitle() + " SessionId:" + loadedAd.getAdInfo().getSessionId());
                                    break;

                                case 1:
                                    EventTracker.getInstance(AppContextHolder.getContext()).track("FB_NATIVE_SHOW_" + config.adKey,
                                            "  Ad id:" + config.adId
                                                    + "Ad title:" + loadedAd.getAdInfo().getTitle() + " SessionId:" + loadedAd.getAdInfo().getSessionId());

                                    break;
                            }

                        }
                    }
                    dialog.show();
                }
            }

            @Override
            public void onLoadFailed(AdError error) {
                AppLog.verbose(logTag, "onLoadFailed");
            }

            @Override
            public void onLoadInterstitialAd(InterstitialAd interstitialAd) {

            }
        });
    }

}
