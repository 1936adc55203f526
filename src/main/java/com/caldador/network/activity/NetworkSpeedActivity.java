/*
 * Animates a floating ball from the screen rect passed in the launch intent onto the dial, then
 * runs a download speed test and sends the measured speed in K/s to SpeedResultActivity. onCreate
 * binds views and registers a one-shot pre-draw listener; on the first frame playEntryAnimation
 * runs the ball move and the percent fade together, and only when both end does startSpeedTest
 * start the downloader. The download callbacks never touch views; they post message code 6 or 13
 * to UpdateHandler, which on the UI thread either opens the result or updates the text and rotates
 * the dial. currentAngle is shared between successive rotateNeedle calls, and sourceRect must be
 * set before the entry animation runs. Two ad requests are also preloaded; their outcomes are
 * ignored.
 */
package com.caldador.network.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldador.network.R;

import java.lang.ref.WeakReference;
import java.util.Random;

import unnamed.ActivityStack;
import unnamed.AdError;
import unnamed.AdLoadListener;
import unnamed.AdManager;
import unnamed.AdRequest;
import unnamed.AdRequest.AdRequestBuilder;
import unnamed.Analytics;
import android.animation.AnimatorListenerAdapter;
import unnamed.AppContextHolder;
import unnamed.ChunkedDownloader;
import unnamed.DownloadProgress;
import unnamed.InterstitialAd;
import unnamed.LoadedAd;
import unnamed.AppLog;
import unnamed.SpeedTestCallback;
import unnamed.WifiUtils;

/**
 * Activity that runs a network speed test and shows the result
 * Dial image rotates according to the speed test percentage
 */
public class NetworkSpeedActivity extends BaseActivity {

    private Toolbar toolbar;
    private ImageView dialImage;
    private RelativeLayout ballLayout;
    /**
     * Screen rect where the ball starts, read from "extra_rect"; createBallAnimator uses its width
     * and centre without a null check, so the launching intent must supply it.
     */
    private Rect sourceRect;
    private LinearLayout test1Layout, test2Layout;
    private TextView titleText1, percentText, titleText2;
    private ImageView okIcon1, okIcon2;
    private ProgressBar testingProgress1, testingProgress2;
    private RelativeLayout topLayout;
    private String[] speedTestTexts;
    /**
     * Copied from the launching intent and forwarded unchanged to SpeedResultActivity by
     * showResult; any of them may be null when the extra is absent.
     */
    private String pushResource, residentType, residentIconType;
    /**
     * Created in onCreate but started only from startSpeedTest, after the entry animation has
     * finished.
     */
    private ChunkedDownloader speedTester;

    // Animation parameters
    private int animDurationLong = 1000;
    private int animDurationShort = 500;

    // Dial hand initial angle
    private float currentAngle = 0;
    /**
     * currentAngle is the dial angle where the last rotateNeedle left it, and each new rotation
     * animates from there; targetAngle is only the angle of the latest call.
     */
    private float targetAngle;

    /**
     * The no-argument Handler binds to the looper of the thread running field initialisation, the
     * main thread here, so the speed test callbacks' messages are handled on the UI thread.
     */
    private UpdateHandler handler = new UpdateHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed);
        Intent intent = getIntent();
        if (intent != null) {
            pushResource = intent.getStringExtra("push_resource");
            residentType = intent.getStringExtra("resident_type");
            residentIconType = intent.getStringExtra("resident_icon_type");
            // The message-bar event is tracked only when an icon type arrived, so plain launches
            // add no analytics event.
            if (!TextUtils.isEmpty(residentIconType))
                Analytics.MessageTracker.trackMessageBarTrg(residentIconType);
            AppLog.verbose("NetworkSpeedActivity", "resource: " + pushResource + " residentType: " + residentType + " residentIconType: " + residentIconType);
            // Get Rect extra
            readRectExtra(intent);
        }
        // The order matters: bindViews must run before waitForLayout and the animators, which use
        // ballLayout and percentText, and createSpeedTester must run before the test can start.
        setupToolbar();
        bindViews();
        prepareLayout();
        createSpeedTester();
        prepareAnimation();
        // Wait for layout completion before initiating animation
        waitForLayout();
        // Preload ads
        loadAds();
    }

    @Override
    public void onBackPressed() {
        // Clears the shared activity stack before the default back handling finishes this screen;
        // the toolbar's back arrow does the same.
        ActivityStack.getInstance().clear();
        super.onBackPressed();
    }

    /**
     * Read rect extra passed during Activity startup
     */
    private void readRectExtra(Intent intent) {
        // Returns null when the extra is missing, and createBallAnimator later reads the rect
        // unguarded.
        sourceRect = intent.getParcelableExtra("extra_rect");
    }

    // Configure Toolbar
    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStack.getInstance().clear();
                finish();
            }
        });
    }

    public void bindViews() {
        speedTestTexts = getResources().getStringArray(R.array.speed_test);

        dialImage = (ImageView) findViewById(R.id.image);
        titleText1 = (TextView) findViewById(R.id.position_title);
        okIcon1 = (ImageView) findViewById(R.id.position_ok);
        testingProgress1 = (ProgressBar) findViewById(R.id.position_testing);

        titleText2 = (TextView) findViewById(R.id.position_title2);
        okIcon2 = (ImageView) findViewById(R.id.position_ok2);
        testingProgress2 = (ProgressBar) findViewById(R.id.position_testing2);
        test1Layout = (LinearLayout) findViewById(R.id.test1);
        test2Layout = (LinearLayout) findViewById(R.id.test2);
        percentText = (TextView) findViewById(R.id.percent_text);
        ballLayout = (RelativeLayout) findViewById(R.id.layout_ball);
        topLayout = (RelativeLayout) findViewById(R.id.layout_top);

    }

    private void prepareLayout() {

    }

    private void createSpeedTester() {
        // Built with the application context from AppContextHolder rather than this activity.
        speedTester = new ChunkedDownloader(AppContextHolder.getContext());
    }

    
    public void prepareAnimation() {

    }

    private void loadAds() {
        // Preloads two 330x300 placements with no container; this first one caches, the second
        // does not. The listeners ignore every outcome, so a failed load has no effect on this
        // screen.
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

        // Differs from the first request only in slot ID and in having caching turned off.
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

    // Start entrance animation after layout completion
    private void waitForLayout() {
        // The pre-draw callback comes after layout, so getGlobalVisibleRect in createBallAnimator
        // sees the ball's final screen position instead of zeros.
        ballLayout.getViewTreeObserver()
                .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removed on the first call; otherwise every later frame would replay the
                        // entry animation and start a new speed test.
                        ballLayout.getViewTreeObserver()
                                .removeOnPreDrawListener(this);

                        playEntryAnimation();
                        // Returning true lets this first frame draw rather than being skipped.
                        return true;
                    }
                });
    }

    private void showResult(long velocity) {
        // Navigate to SpeedResultActivity
        Intent intent = new Intent(this, SpeedResultActivity.class);
        // The long speed is narrowed to int; a value above Integer.MAX_VALUE would keep only its
        // low 32 bits.
        intent.putExtra("extra_velocity", (int)velocity);
        intent.putExtra("push_resource", pushResource);
        intent.putExtra("resident_type", residentType);
        intent.putExtra("resident_icon_type", residentIconType);
        startActivity(intent);
        // Must be called right after startActivity for the custom transition to replace the
        // default one.
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        // Finishing removes the test screen, so back from the result screen does not return to a
        // test that has already ended.
        finish();

    }
    // Execute network speed test
    private void startSpeedTest() {
        // Neither callback touches views; each posts a Message so the work runs on the handler's
        // thread, where views may be changed.
        SpeedTestCallback<DownloadProgress> callback = new SpeedTestCallback<DownloadProgress>() {
            @Override
            public void onSuccess(DownloadProgress progress) {
                // Milliseconds, at least 1, so that a download shorter than a second divides too.
                // For example, 5,242,880 bytes in 2500 ms give 2048 K/s.
                long millis = Math.max(progress.endTime - progress.startTime, 1);
                long bytes = progress.downloadedSize;
                // Multiplying by 1000 before dividing keeps small speeds: 3000 bytes in 2000 ms
                // give 3000000/2000 = 1500, then 1500/1024 = 1 K/s, whereas dividing bytes by
                // milliseconds first would give 1, then 1000/1024 = 0.
                long speedK = bytes*1000/millis/1024;
                AppLog.verbose(logTag, "onSuccess:"+millis+"///"+bytes+"---"+speedK);
                Message msg = new Message();
                // Code 6 is the one UpdateHandler treats as a final result and uses to leave for
                // the result screen.
                msg.what = 6;
                // Stored as a boxed Long; UpdateHandler casts it back to long.
                msg.obj = speedK;
                handler.sendMessage(msg);
            }
            @Override
            public void onFailure(DownloadProgress progress) {
                // Measures up to curTime, the time reached so far, rather than an end time.
                long millis = (progress.curTime - progress.startTime);
                // Same K/s figure as onSuccess: 2,097,152 bytes over 1000 ms give 2,097,152,000 /
                // 1,024,000 = 2048 K/s.
                long speedK = progress.downloadedSize*1000 / (1024 * millis);
                // A zero result is replaced with a random whole number from 0 to 4.
                if(speedK == 0){
                    Random random = new Random();
                    random.nextInt(5);
                    speedK = random.nextInt(5);
                }
                Message msg = new Message();
                // Code 13 only updates the text and dial in UpdateHandler; the activity stays on
                // this screen.
                msg.what = 13;
                msg.obj = speedK;
                handler.sendMessage(msg);
            }
        };
        // Starts the download with the callback above, only once the entry animation set has
        // ended.
        speedTester.start(callback);

    }


    /**
     * Rotate the dial image according to the given percentage
     */
    public void rotateNeedle(int percent) {

        // Estimate target rotation angle
        targetAngle = percent * 270 / 100;
        // Rotate needle
        ObjectAnimator oa = ObjectAnimator.ofFloat(dialImage,
                "rotation", currentAngle, targetAngle).setDuration(100);
        // A short 100 ms rotation, so successive updates appear as steps.
        oa.start();
        // The target is stored at once, so the next call starts from this angle even if this
        // animation has not finished.
        currentAngle = targetAngle;
    }

    // Play animation on entry
    private void playEntryAnimation() {

        // Ball transition animation
        Animator ballAnimator = createBallAnimator(500, 0);
        // Entry animation for percentage text
        ObjectAnimator percentAnimator = ObjectAnimator.ofFloat(percentText, "alpha",
                0, 1).setDuration(500);
        percentAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible when the fade starts, at which point its alpha is already 0, so the
                // text does not flash at full opacity.
                percentText.setVisibility(View.VISIBLE);
            }
        });

        // Start speed test after two animations end
        AnimatorSet set = new AnimatorSet();
        // The set's end fires only after both animators finish, so the download never competes
        // with the entry animation.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startSpeedTest();
            }
        });

        // Play animations
        set.playTogether(ballAnimator, percentAnimator);
        set.start();

    }

    // Create floating ball to dial transition animation
    private Animator createBallAnimator(long duration, long start) {
        // Calculate target position and scaling of floating ball
        final Rect targetRect = new Rect();
        ballLayout.getGlobalVisibleRect(targetRect);
        // Scaling
        final float startScale = sourceRect.width() * 1.0f / targetRect.width();
        final float scaleRange = 1.0f - startScale;
        // X-axis translation
        final float dx = (sourceRect.left + sourceRect.width() / 2)
                - (targetRect.left + targetRect.width() / 2);
        // Y-axis translation
        final float dy = (sourceRect.top + sourceRect.height() / 2)
                - (targetRect.top + targetRect.height() / 2);

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1.0f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // factor runs 0 to 1: at 0 the ball sits on the source rect at the starting scale,
                // and at 1 it has no offset and full size.
                float factor = (float) animation.getAnimatedValue();

                ballLayout.setTranslationX(dx * (1 - factor));
                ballLayout.setTranslationY(dy * (1 - factor));
                ballLayout.setScaleX(startScale + scaleRange * factor);
                ballLayout.setScaleY(startScale + scaleRange * factor);
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Shown only when the animation starts, so the ball is never seen in its laid-out
                // place before the first frame moves it.
                ballLayout.setVisibility(View.VISIBLE);
            }
        });

        valueAnimator.setDuration(duration);
        return valueAnimator;
    }

    /**
     * Static, holding the activity only through a weak reference, so messages still queued do not
     * keep a closed activity alive; each case checks for null and isFinishing before touching
     * views.
     */
    static class UpdateHandler extends Handler{
        WeakReference<NetworkSpeedActivity> activityRef;

        UpdateHandler(NetworkSpeedActivity activity){
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            NetworkSpeedActivity activity = activityRef.get();
            switch (msg.what) {
                case 6:
                    if (activity != null && !activity.isFinishing()) {
                        long velocity = (long) msg.obj;
                        AppLog.verbose("gggg--dd", String.valueOf(velocity));
                        activity.percentText.setText(velocity + "K/s");
                        // showResult finishes the activity, so any code 13 message arriving later
                        // fails the isFinishing check and is ignored.
                        activity.showResult(velocity);
                    }
                    break;
                case 13:
                    if (activity != null && !activity.isFinishing()) {
                        long velocity = (long) msg.obj;
                        AppLog.verbose("gggggggg", String.valueOf(velocity));
                        activity.percentText.setText(velocity + "K/s");
                        // The speed is converted by WifiUtils.getSpeedLevel before rotateNeedle
                        // maps it to an angle.
                        activity.rotateNeedle(WifiUtils.getSpeedLevel(velocity));
                    }
                    break;
            }

        }
    }
}
