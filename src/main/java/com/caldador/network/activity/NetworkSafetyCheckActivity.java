/*
 * Runs a Wi-Fi safety check screen. Once the first frame is about to draw, a shield grows from the
 * launcher's extra_rect into place while the percent text and scan bar fade in. When that entry
 * animation ends, the code confirms Wi-Fi is on and connected, then starts a looping scan line and
 * the NetworkSafetyChecker. The checker's listener turns each callback into a Message for
 * SafetyHandler, which updates the detection list, percent text and background, while each item
 * result is also kept in resultItems. The final message stops the scan, fades the percent out and
 * opens SafetyResultActivity with those results; two ad requests are also issued on create.
 */
package com.caldador.network.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldador.network.R;
import com.caldador.network.widget.DetectItemAnimLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.AppContextHolder;
import unnamed.Analytics;
import unnamed.AppLog;
import unnamed.ExitTracker;
import unnamed.DetectionListener;
import unnamed.NetworkSafetyChecker;
import unnamed.SafetyLevel;
import unnamed.WifiCheckItem;
import unnamed.WifiCheckResult;
import android.animation.AnimatorListenerAdapter;
import unnamed.AppUtils;
import unnamed.ToastUtils;
import unnamed.WifiUtils;
import unnamed.AdManager;
import unnamed.AdRequest;
import unnamed.AdError;
import unnamed.LoadedAd;
import unnamed.AdLoadListener;
import unnamed.InterstitialAd;

/**
 * View and service fields are bound in onCreate before any animation runs, and the animation
 * callbacks and SafetyHandler then read and change them from the same thread.
 */
public class NetworkSafetyCheckActivity extends BaseActivity {

    private Toolbar toolbar;
    private WifiManager wifiManager;
    private ConnectivityManager connectivityManager;
    private ValueAnimator scanAnimator;
    private ImageView radarImage;
    private ImageView scanImage;
    /**
     * Clip drawable of the radar image; its level runs from 0 to 10000 and sets how much of the
     * radar shows, so 10000 is full and 5000 is half.
     */
    private ClipDrawable progressDrawable;
    private NetworkSafetyChecker securityChecker;
    private DetectItemAnimLayout detectItemLayout;
    private TextView percentText;
    private ImageView shieldImage;
    private ViewGroup shieldLayout;
    /**
     * Length in milliseconds of the final percent fade-out.
     */
    private int fadeDuration = 1000;
    /**
     * Milliseconds for one sweep of the scan line (each reversed repeat takes as long) and for the
     * whole shake animation.
     */
    private int shakeDuration = 500;
    private int step = 1;
    private int counter = 0;
    //背景是否已经开始变红
    private boolean dangerBackgroundStarted = false;
    private ViewGroup rootLayout;
    /**
     * Posts checker results to the looper of the thread that builds the activity, and holds the
     * activity only through a weak reference.
     */
    private NetworkSafetyCheckActivity.SafetyHandler resultHandler = new SafetyHandler(this);
    /**
     * Filled in callback order, one entry per finished check, and sent whole to the result page
     * through Intent's Serializable overload, since ArrayList is Serializable.
     */
    private ArrayList<WifiCheckResult> resultItems = new ArrayList<>();
    /**
     * Read from the launching intent and forwarded unchanged to the result page, like
     * residentIconType.
     */
    private String residentType;
    private String residentIconType;
    /**
     * Bounds the shield starts from; createShrinkAnimator replaces a null value with
     * shield_layout's own visible bounds.
     */
    private Rect extraRect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safety);

        Intent intent = getIntent();
        if (intent != null) {
            residentType = intent.getStringExtra("resident_type");
            residentIconType = intent.getStringExtra("resident_icon_type");
            AppLog.verbose("NetworkSafetyCheckActivity", " residentType: " + residentType + " residentIconType: " + residentIconType);
            // Tracking fires only when an icon type came with the intent; null and empty strings
            // skip it.
            if (!TextUtils.isEmpty(residentIconType)) {
                Analytics.MessageTracker.trackMessageBarTrg(residentIconType);
            }
            readIntentExtras(intent);
        }

        // Views must be bound before initServices hands the item names to detectItemLayout, and
        // the pre-draw hook needs radarImage to exist.
        initToolbar();
        initViews();
        initEmpty();
        initServices();
        // The permission request is asynchronous, so the entry animation and checks go ahead
        // without waiting for the user's answer.
        checkLocationPermission();
        setupPreDrawAnimation();
        loadAds();
    }


    @Override
    public void onBackPressed() {
        // Both back paths, the system back button and the toolbar arrow, notify ExitTracker
        // before the page closes.
        ExitTracker.getInstance().trackExit();
        super.onBackPressed();
    }

    /**
     * Leaving while the check runs stops the endless scan line and drops the queued check messages.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scanAnimator != null) {
            scanAnimator.cancel();
        }
        resultHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Only the shield's start bounds are read here; a missing extra leaves extraRect null.
     */
    private void readIntentExtras(Intent intent) {
        extraRect = intent.getParcelableExtra("extra_rect");
    }

    public void checkLocationPermission() {
        // Below API 23 permissions are granted at install, so nothing is asked or checked there.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasLocationPermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            if (hasLocationPermission != PackageManager.PERMISSION_GRANTED) {
                // Asks for fine and coarse location plus Wi-Fi state under request code 1, which
                // onRequestPermissionsResult matches.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                        .ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest
                        .permission.ACCESS_WIFI_STATE}, 1);
            } else {
                // With permission already granted but location services off, sends the user to the
                // system location settings, also with request code 1.
                if (!WifiUtils.isLocationEnabled(this)) {
                    ToastUtils.showLongToast(this, R.string.toast_open_gps);
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 1);
                }
            }
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);
        switch (requestCode) {
            case 1:
                // Only the first grant, fine location, is checked; a denial or an empty result
                // array (a cancelled request) does nothing further.
                if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!WifiUtils.isLocationEnabled(this)) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 1);
                        ToastUtils.showLongToast(this, R.string.toast_open_gps);
                    }
                }
                break;
        }
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_back);
        setSupportActionBar(toolbar);
        // finish() does not pass through onBackPressed, so the exit is tracked here before
        // closing.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExitTracker.getInstance().trackExit();
                finish();
            }
        });
    }

    public void initViews() {
        shieldLayout = (ViewGroup) this.findViewById(R.id.shield_layout);
        shieldImage = (ImageView) this.findViewById(R.id.shield_image);
        radarImage = (ImageView) this.findViewById(R.id.image);
        scanImage = (ImageView) this.findViewById(R.id.image_scan);
        // The radar image's drawable must be a ClipDrawable, or this cast throws.
        progressDrawable = (ClipDrawable) radarImage.getDrawable();
        detectItemLayout = (DetectItemAnimLayout) this.findViewById(R.id.detect_item_layout);
        percentText = (TextView) findViewById(R.id.pecent_text);
        // The layout root must be a RelativeLayout for this cast; only its background color is
        // changed later.
        rootLayout = (RelativeLayout) findViewById(R.id.activity_main);
    }

    private void initEmpty() {

    }


    private void initServices() {
        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // The checker is given the application context rather than the activity.
        securityChecker = new NetworkSafetyChecker(AppContextHolder.getContext());
        String[] safetyItems = getResources().getStringArray(R.array.safety_check);
        // One label per check; SafetyHandler treats position 4 as the last, so five entries line
        // up with the five checks reported by the listener.
        detectItemLayout.setItem(safetyItems);
    }

    private void loadAds() {
        // First request for "25001" at 330 by 300 with no container, preload on and auto-show off;
        // the second, for "25002", has preload off.
        AdRequest resultTopAdRequest = new AdRequest.AdRequestBuilder(AppContextHolder.getContext(),
                "25001").setWidth(330).setHeight(300).setAdContainer((ViewGroup) null).setPreload(true)
                .setAutoShow(false).build();
        AdManager.getInstance().loadAd(AppContextHolder.getContext(), resultTopAdRequest, new AdLoadListener() {
            @Override
            public void onLoadInterstitialAd(InterstitialAd interstitialAd2) {

            }

            @Override
            public void onLoad(LoadedAd loadedNativeAd) {

            }

            @Override
            public void onLoadFailed(AdError error) {

            }
        });
        AdRequest resultListAdRequest = new AdRequest.AdRequestBuilder(AppContextHolder.getContext(), "25002").setWidth(330).setHeight(300).setAdContainer((ViewGroup) null).setPreload(false).setAutoShow(false).build();
        AdManager.getInstance().loadAd(AppContextHolder.getContext(), resultListAdRequest, new AdLoadListener() {
            @Override
            public void onLoadInterstitialAd(InterstitialAd interstitialAd2) {

            }

            @Override
            public void onLoad(LoadedAd loadedNativeAd) {

            }

            @Override
            public void onLoadFailed(AdError error) {

            }
        });
    }

    /**
     * 在视图绘制完成后进行进场动画
     */
    private void setupPreDrawAnimation() {
        ViewTreeObserver vto = radarImage.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes the entry animation run once, on the first
                // frame after layout, when shield_layout has real bounds; returning true lets that
                // frame draw.
                radarImage.getViewTreeObserver().removeOnPreDrawListener(this);
                startEntryAnimation();
                return true;
            }
        });
    }

    public void checkWifiAndScan() {
        boolean isWifiEnable = wifiManager.isWifiEnabled();
        // When Wi-Fi is off, this only turns it on and shows a toast. The scan starts only when
        // Wi-Fi is already connected; otherwise the scan line of the entry animation is stopped.
        if (isWifiEnable) {
            // Reads the state of the Wi-Fi network only, not of whichever network is active.
            NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            boolean connected = info.getState() == NetworkInfo.State.CONNECTED;
            if (connected) {
                if (this != null && !this.isFinishing()) {
                    // Restarts the scan line that the entry animation's end handler has just
                    // started, then begins the checks.
                    startScanLineAnimation();
                    startSecurityTest();
                }
            } else {
                scanAnimator.cancel();
                ToastUtils.showToast(this, R.string.toast_no_wifi);
                AppLog.verbose(logTag, "wifi未连接");
            }
        } else {
            scanAnimator.cancel();
            wifiManager.setWifiEnabled(true);
            ToastUtils.showToast(this, R.string.toast_open_wifi);
            AppLog.verbose(logTag, "打开wifi");
        }
    }

    private void startSecurityTest() {
        // A one-element array so the anonymous listener can read it; it becomes arg1 of the final
        // message, 100.
        final int[] progress = {100};
        // Every callback posts a Message instead of touching views, so results reach the UI on the
        // handler's looper whichever thread the checker calls from.
        securityChecker.reset(new DetectionListener() {
            @Override
            public void onStart() {
                // what 1 starts the detection list animation.
                Message message = new Message();
                message.what = 1;
                message.arg1 = 0;
                resultHandler.sendMessage(message);
            }

            @Override
            public void onResult(boolean encryptionPass, boolean arpPass, boolean dnsPass) {
                AppLog.verbose(logTag, "安全测试结束");
                Message message = new Message();
                message.what = 4;
                // what 4 ends the scan and leads to the result page.
                message.arg1 = progress[0];
                resultHandler.sendMessage(message);
            }

            @Override
            public void reset() {

            }

            @Override
            public void onWifiCheck(boolean pass) {
                Message message = new Message();
                // what 12 carries the check's position in arg1 (0 Wi-Fi, 1 internet, 2 encryption,
                // 3 ARP, 4 DNS) and its pass flag boxed in obj; the handler turns position 0 into
                // 20%.
                message.what = 12;
                message.arg1 = 0;
                message.obj = pass;
                resultHandler.sendMessage(message);
                // Stored after the message is sent, so resultItems grows in callback order.
                resultItems.add(new WifiCheckResult(WifiCheckItem.WIFI_ENABLE, SafetyLevel.fromBoolean
                        (pass)));
            }

            @Override
            public void onInternetStart() {

            }

            @Override
            public void onInternetCheck(boolean pass) {
                Message message = new Message();
                message.what = 12;
                message.arg1 = 1;
                message.obj = pass;
                resultHandler.sendMessage(message);
                resultItems.add(new WifiCheckResult(WifiCheckItem.INTERNET_ENABLE, SafetyLevel
                        .fromBoolean(pass)));
            }

            @Override
            public void onEncryptionStart() {

            }

            @Override
            public void onEncryptionCheck(boolean pass) {
                AppLog.verbose(logTag, "onStopTestSecurity " + pass);
                Message message = new Message();
                message.what = 12;
                message.arg1 = 2;
                message.obj = pass;
                resultHandler.sendMessage(message);
                resultItems.add(new WifiCheckResult(WifiCheckItem.ENCRYPTION, SafetyLevel.fromBoolean
                        (pass)));
            }

            @Override
            public void onArpStart() {

            }

            @Override
            public void onArpCheck(boolean pass) {
                AppLog.verbose(logTag, "onStopTestArp " + pass);
                Message message = new Message();
                message.what = 12;
                message.arg1 = 3;
                message.obj = pass;
                resultHandler.sendMessage(message);
                resultItems.add(new WifiCheckResult(WifiCheckItem.ARP_CHEATING, SafetyLevel.fromBoolean
                        (pass)));
            }

            @Override
            public void onDnsStart() {

            }

            @Override
            public void onDnsCheck(boolean pass) {
                AppLog.verbose(logTag, "onStopTestDns " + pass);
                Message message = new Message();
                message.what = 12;
                // Position 4 is the last check: the handler shows 100% and finishes the detection
                // list instead of moving to the next item.
                message.arg1 = 4;
                message.obj = pass;
                resultHandler.sendMessage(message);
                resultItems.add(new WifiCheckResult(WifiCheckItem.DNS_HIJACK, SafetyLevel.fromBoolean
                        (pass)));
            }
        });
    }

    private void startEntryAnimation() {
        //雷达收缩动画
        Animator shrinkAnima = createShrinkAnimator(500, 0);
        //文字渐入（百分比）
        Animator titleAnima = ObjectAnimator.ofFloat(percentText, "alpha", 0f, 1f).setDuration
                (500);
        titleAnima.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible when the fade starts, beginning at alpha 0.
                percentText.setVisibility(View.VISIBLE);
            }
        });
        //扫描条渐入
        Animator scanImageAnima = ObjectAnimator.ofFloat(scanImage, "alpha", 0f, 1f).setDuration
                (300);
        // With a 200 ms delay and a 300 ms length, the scan bar ends at 500 ms, together with the
        // shield and the percent text.
        scanImageAnima.setStartDelay(200);
        scanImageAnima.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                scanImage.setVisibility(View.VISIBLE);
            }
        });

        AnimatorSet entryAnimatorSet = new AnimatorSet();
        // When all three animators end, the radar is filled, the scan line starts and
        // checkWifiAndScan runs, which restarts the scan line when Wi-Fi is connected.
        entryAnimatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                progressDrawable.setLevel(10000);               //雷达填满
                startScanLineAnimation();                       //启动扫描动画
                checkWifiAndScan();                             //开始检测
            }
        });
        entryAnimatorSet.playTogether(shrinkAnima, titleAnima, scanImageAnima);
        entryAnimatorSet.start();
    }

    private Animator createShrinkAnimator(long duration, long delay) {
        final Rect endRect = new Rect();
        // The laid-out shield's global visible bounds are the end state of the animation.
        shieldLayout.getGlobalVisibleRect(endRect);
        // Opened without extra_rect (e.g. from a notification): the shield starts in place.
        if (extraRect == null) extraRect = endRect;
        // Starts the shield at the size and position of extra_rect and grows it into its laid-out
        // place. Needs a laid-out shield_layout. Both
        // axes use the width ratio: a 100px source over a 400px layout gives scaleX 0.25 and stepX
        // 0.75, so the scale runs 0.25 to 1.0.
        final float scaleX = 1.0f * extraRect.width() / endRect.width();
        final float stepX = 1 - scaleX;
        // Offsets run center to center, with integer halves: a source centered at (60, 80) and a
        // layout centered at (200, 300) give offsetX -140 and offsetY -220, which shrink to 0 as
        // fraction reaches 1.
        final float offsetX = extraRect.left + extraRect.width() / 2 - (endRect.left + endRect.width() / 2);
        final float offsetY = extraRect.top + extraRect.height() / 2 - (endRect.top + endRect
                .height() / 2);
        ValueAnimator shield = ValueAnimator.ofFloat(0f, 1f);
        shield.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();             //0-1
                shieldLayout.setTranslationX(offsetX * (1 - fraction));
                shieldLayout.setTranslationY(offsetY * (1 - fraction));
                // Y uses the same ratio as X, so the shield keeps its aspect ratio while it grows.
                shieldLayout.setScaleX(scaleX + stepX * fraction);
                shieldLayout.setScaleY(scaleX + stepX * fraction);
            }
        });
        shield.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                shieldLayout.setVisibility(View.VISIBLE);
            }
        });
        shield.setDuration(duration);
        return shield;
    }

    private void startScanLineAnimation() {
        //取消之前的扫描动画
        if (scanAnimator != null) {
            scanAnimator.cancel();
        }
        // Starts with the radar full, before the first sweep empties it.
        progressDrawable.setLevel(10000);
        // One value from 0 to 10000 drives both the bar position and the radar level.
        scanAnimator = ValueAnimator.ofInt(0, 10000);
        scanAnimator.setDuration(shakeDuration);
        scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                //布局高度
                int totalHeight = AppUtils.dpToPx(AppContextHolder.getContext(), 170);
                // Maps the value onto 170 dp: at density 2 that is 340 px, so value 5000 moves the
                // bar 170 px down while the radar level drops to 5000.
                int moveY = totalHeight * value / 10000;
                scanImage.setTranslationY(moveY);
                progressDrawable.setLevel(10000 - value);
            }
        });
        // REVERSE with INFINITE sweeps the bar down and back up until cancel() is called by
        // onDestroy, the Wi-Fi branches or the final result.
        scanAnimator.setRepeatMode(ValueAnimator.REVERSE);                              //重复方式：反向
        scanAnimator.setRepeatCount(ValueAnimator.INFINITE);                            //重复次数：无限
        scanAnimator.start();
    }

    /**
     * 控件抖动动画，X轴
     */
    public void startShakeAnima(View view) {
        float offset = 30;
        // Key frames of translationX in px; starting and ending at 0 returns the view to its place
        // after 500 ms.
        float[] values = {0, offset, -offset, -offset / 3, offset / 3, offset, -offset / 3 * 2,
                offset / 3, 0};
        Animator animator = ObjectAnimator.ofFloat(view, "translationX", values)
                .setDuration(shakeDuration);
        animator.start();
    }

    /**
     * 启动界面背景颜色变化动画
     */
    public void startBackgroundDangerAnimation() {
        AppLog.verbose(logTag, "startBackgroundDangeAnima " + dangerBackgroundStarted);
        // Only the first failed check starts the fade; nothing in this class sets the flag back to
        // false, so later failures leave the red background as it is.
        if (!dangerBackgroundStarted) {
            AnimatorSet animatorSet = new AnimatorSet();
            //背景色变化

            ValueAnimator background = ValueAnimator.ofInt(getResources().getColor(R.color
                    .background_color_safe), getResources().getColor(R.color
                    .background_color_dange));
            background.setDuration(2000);
            background.setEvaluator(new ArgbEvaluator());
            background.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int color = (Integer) animation.getAnimatedValue();
                    rootLayout.setBackgroundColor(color);
                }

            });
            animatorSet.playTogether(background);
            animatorSet.start();
            dangerBackgroundStarted = true;
        }
    }

    public void fadeOutPercentThenFinish(int percent) {
        //百分比文本淡出
        AnimatorSet animatorSet = new AnimatorSet();
        Animator percentAnimator = ObjectAnimator.ofFloat(percentText, "alpha", 1f, 0f).setDuration
                (fadeDuration);

        //百分比文本淡出后界面跳转
        animatorSet.setStartDelay(100);
        animatorSet.playTogether(percentAnimator);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animator) {
                // Stops the result page from being started when the activity was destroyed during
                // the 1100 ms delay and fade.
                if(AppUtils.isActivityDestroyed(NetworkSafetyCheckActivity.this)){
                    return;
                }
                openResultPage();
            }
        });
    }

    private void openResultPage() {
        Intent intent = new Intent(this, SafetyResultActivity.class);
        // The results go as one list extra, and the resident extras are passed on unchanged.
        intent.putExtra("extra_item_result", resultItems);
        intent.putExtra("resident_type",residentType);
        intent.putExtra("resident_icon_type",residentIconType);
        startActivity(intent);
        // Finishing removes this screen, so going back from the result does not show the check
        // again.
        finish();
    }

    /**
     * Dispatches by msg.what: 1 starts the list, 12 shows one check result, 4 ends the run, and 15
     * sets the percent from arg1 + arg2.
     */
    static class SafetyHandler extends Handler {

        WeakReference<NetworkSafetyCheckActivity> activityRef;

        SafetyHandler(NetworkSafetyCheckActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            NetworkSafetyCheckActivity activity = activityRef.get();
            // Held weakly, so a message that outlives the activity finds nothing to update.
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    activity.detectItemLayout.startDetection();
                    break;
                case 4:
                    //雷达填满
                    activity.progressDrawable.setLevel(9999);
                    activity.scanImage.clearAnimation();
                    // By the time what 4 arrives, the scan line has been started by
                    // checkWifiAndScan, so scanAnimator is set.
                    activity.scanAnimator.cancel();
                    // Skips the fade and page switch when the activity is already finishing, for
                    // example after back.
                    if (!activity.isFinishing()) {
                        activity.fadeOutPercentThenFinish(msg.arg1);
                    }
                    break;
                case 12:
                    int position = msg.arg1;
                    // Positions 0 to 4 map to 20% through 100% in steps of 20.
                    int percent = (position + 1) * 20;
                    activity.percentText.setText(percent + "%");
                    // obj holds the Boolean boxed by the listener; unboxing relies on every what
                    // 12 message carrying one.
                    boolean safety = (boolean) msg.obj;
                    if (!safety) {
                        activity.startBackgroundDangerAnimation();
                    }
                    AppLog.verbose(activity.logTag, "-----=========== position:" + position + " percent:" + percent + " safety:" + safety);
                    DetectItemAnimLayout.DetectState state = safety ?
                            DetectItemAnimLayout.DetectState.SAFTY : DetectItemAnimLayout.DetectState.DANGE;
                    // Position 4 ends the list with the final state; the others advance to the
                    // next item.
                    if (position == 4) {
                        activity.detectItemLayout.finish(state, new AnimatorListenerAdapter() {
                        });
                    } else {
                        activity.detectItemLayout.snapToNext(state);
                    }
                    break;
                case 15:
                    // For example, arg1 40 and arg2 5 show 45%.
                    int progress = msg.arg1 + msg.arg2;
                    activity.percentText.setText(progress + "%");
                    break;
            }
        }
    }
}
