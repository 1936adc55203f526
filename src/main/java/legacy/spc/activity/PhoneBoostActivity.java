/*
 * Runs a phone-boost screen that measures used memory, stops background apps and shows the result
 * as a chain of animations. On resume it spins a scan image, measures used memory as a percentage,
 * and a second later starts two executor tasks: one gathers app icons, the other stops each
 * non-whitelisted package and measures memory again. Message 0 brings the icon list back to the
 * main thread, where prepareScan reveals up to six icons and counts the percentage up. That count
 * ends in a 3D flip to the clean view, which starts the rocket, the count down, the tail-gas
 * frames and the stars. When the two-second tail-gas timer ends, openResult starts
 * BoostResultActivity, unless back was pressed.
 */
package legacy.spc.activity;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.green.network.R;
import com.caldador.network.activity.BaseActivity;
import com.caldador.network.activity.BoostResultActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;

import legacy.spc.view.PhoneBoostBgView;

import unnamed.AppContextHolder;
import unnamed.AsyncExecutor;
import unnamed.PrefsUtils;
import unnamed.MemoryUtils;
import unnamed.BoostWhitelist;
import unnamed.ProcessKiller;
import unnamed.InstalledPackageLister;

/**
 * 手机加速 activity
 */
public class PhoneBoostActivity extends BaseActivity {

    /**
     * Spun without end by startScanRotation until onStop cancels it.
     */
    private ImageView scanImage;
    /**
     * Shows the count up during the scan and the count down during the clean.
     */
    private TextView memorySizeText;
    /**
     * scanLayout and cleanLayout are the two faces of the flip in flipToCleanView, which swaps
     * their visibility halfway through.
     */
    private RelativeLayout scanLayout;
    private RelativeLayout cleanLayout;
    /**
     * Lifted off screen by startRocketAnimation.
     */
    private RelativeLayout rocketLayout;
    /**
     * Recolored in step with phoneBgView by animateBackgroundColor.
     */
    private RelativeLayout mainLayout;
    /**
     * Faded out by openResult just before the result screen starts.
     */
    private RelativeLayout mainTwoLayout;

    private ImageView tailGasImage;
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView smokeImage;
    /**
     * loadIconLater fills these in the order icon2, icon3, icon6, icon4, icon5, icon1 for list
     * indexes 0 to 5.
     */
    private ImageView icon1;
    private ImageView icon2;
    private ImageView icon3;
    private ImageView icon4;
    private ImageView icon5;
    private ImageView icon6;
    private PhoneBoostBgView phoneBgView;
    /**
     * Set once the count up passes the 73 to 76 band, so the shift to yellow plays at most once
     * during the scan.
     */
    private boolean colorShown = false;
    /**
     * Message 0 is sent by loadAppIcons once its icon list is filled on the executor thread, so
     * prepareScan runs back on the main thread with that list. Only the latest listing counts.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // app icons have been loaded
                case 0:
                    // The check compares list references, not contents. A message from a listing
                    // that a later loadAppIcons replaced, or one left after onStop set
                    // loadingIcons to null, fails it and is ignored.
                    if (msg.obj == loadingIcons) {
                        iconDrawables = loadingIcons;
                        prepareScan();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Kept so onStop can cancel it; each startScanRotation call replaces the reference.
     */
    private ObjectAnimator rotateAnimator;
    /**
     * Used bytes before and after the clean; openResult puts their difference into clean_space.
     */
    private long usedBytesBefore;
    private long usedBytesAfter;
    /**
     * Collects the first-run flag and the scan and clean percentages as strings.
     */
    private BoostStatusHolder statusHolder;

    /**
     * Set by the back key and the back layout before finish(); the tail-gas timer checks it so
     * openResult is not called for a screen the user left.
     */
    private boolean exitRequested = false;
    /**
     * openResult only goes ahead while this is true.
     */
    private boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.spc_activity_phone_boost);
        // initViews must run first, because it looks up the views and creates statusHolder, which
        // measureMemory uses on resume.
        initViews();
        prepareState();
        if (shouldShowIntro()) {

        }
    }

    private boolean shouldShowIntro() {
        return false;
    }

    private void prepareState() {

    }

    /**
     * Written by the cleanBackgroundApps task after its one-second wait; it stays 0 until then,
     * and animateCleanCountdown reads whatever value is there when it starts.
     */
    private int cleanedMemoryPercent = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume restarts the rotation and the measurement, and the measurement schedules
        // loadAppIcons, so returning to the screen lists, stops and animates again.
        resumed = true;
        startScanRotation();
        measureMemory();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;

        // Drops pending icon reveals, the delayed loadAppIcons call, the star start and message 0,
        // so a stopped screen does not go on to prepareScan. A listing still running is forgotten,
        // so the message 0 it sends later is dropped as well.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        loadingIcons = null;

        if (rotateAnimator != null) {
            // Stops the endless rotation.
            rotateAnimator.cancel();
        }
    }

    /**
     * The list the reveals read from; the handler replaces it with each accepted listing.
     */
    private ArrayList<Drawable> iconDrawables = new ArrayList<Drawable>();
    // The list the latest listing fills on the executor thread; the main thread reads it only
    // after its message 0.
    private ArrayList<Drawable> loadingIcons;


    /**
     * Set by measureMemory as a whole percent of total memory.
     */
    private int initialMemoryPercent = 0;
    /**
     * Chosen by prepareScan from the icon count, always a multiple of 100, so the tick count below
     * is at least 10.
     */
    private int scanDurationMs = 0;

    public void animateMemoryCountdown() {
        // Spreads the target over 100 ms ticks. For example, 68 percent over 3400 ms gives 34
        // ticks of 2.0.
        final double percentPerTick = (double) initialMemoryPercent / (scanDurationMs / 100);
        new CountDownTimer(scanDurationMs, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Elapsed ms divided by 100 gives whole ticks, times percentPerTick, cast to int;
                // the *100/100 leaves the int unchanged. With 1500 ms left of 3400, that is 19
                // ticks times 2.0, which shows 38.
                memorySizeText.setText("" + (int) (((scanDurationMs - millisUntilFinished) / 100) * percentPerTick) * 100 / 100);
                // Starts the shift to yellow while the shown value is 73 to 76, and only when the
                // target is at least 75.
                if ((initialMemoryPercent >= 75) && ((int) (((scanDurationMs - millisUntilFinished) / 100) * percentPerTick) * 100 / 100) >= 73 && ((int) (((scanDurationMs - millisUntilFinished) / 100) * percentPerTick) * 100 / 100) < 77) {

                    if (initialMemoryPercent >= 75 && colorShown == false) {
                        animateBackgroundColor(getResources().getColor(R.color.pb_status_bar_color), getResources().getColor(R.color.pb_yellow_main));
                    }
                    colorShown = true;
                }

            }

            @Override
            public void onFinish() {
                // The last tick can fall short of the target through truncation, so the exact
                // value is written here.
                memorySizeText.setText("" + initialMemoryPercent);
                // The flip's end starts the rocket, so the clean phase follows the scan.
                flipToCleanView();
                // Covers targets whose count up skips the band. For example, 90 over 1000 ms moves
                // 9 per tick, from 72 straight to 81, so yellow is set here instead.
                if (initialMemoryPercent >= 75 && colorShown == false) {
                    animateBackgroundColor(getResources().getColor(R.color.pb_status_bar_color), getResources().getColor(R.color.pb_yellow_main));
                }
            }

        }.start();
    }

    /**
     * Source for randomInt, which openResult uses for clean_space.
     */
    Random random = new Random();

    public void animateCleanCountdown() {
        // Counts from the scan percentage down to the clean percentage in ten 100 ms ticks. For
        // example, 82 to 60 moves 2.2 per tick, and after 500 ms it shows 82 - 11 = 71. If the
        // clean value is higher, the step is negative and the counter rises.
        final double percentPerTick = ((double) initialMemoryPercent - cleanedMemoryPercent) / (1000 / 100);
        new CountDownTimer(1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                memorySizeText.setText("" + (initialMemoryPercent - ((int) (((1000 - millisUntilFinished) / 100) * percentPerTick) * 100 / 100)));
                // Starts the shift back from yellow while the shown value is 74 to 78 and the
                // clean result is below 75.
                if (cleanedMemoryPercent < 75 && (initialMemoryPercent - ((int) (((1000 - millisUntilFinished) / 100) * percentPerTick) * 100 / 100)) <= 78 && (initialMemoryPercent - ((int) (((1000 - millisUntilFinished) / 100) * percentPerTick) * 100 / 100)) > 73) {
                    if (initialMemoryPercent >= 75 && cleanedMemoryPercent < 75 && colorShownAfterClean == false) {
                        System.out.println("lastMemoryUseProportion " + cleanedMemoryPercent + "  " + (initialMemoryPercent - ((int) (((1000 - millisUntilFinished) / 100) * percentPerTick) * 100 / 100)));
                        animateBackgroundColor(getResources().getColor(R.color.pb_yellow_main), getResources().getColor(R.color.pb_status_bar_color));

                    }
                    // Set even when the inner test fails, so the band is handled only once per
                    // screen.
                    colorShownAfterClean = true;
                }
            }

            @Override
            public void onFinish() {
                // Writes the exact clean value, which the truncated ticks may not reach.
                memorySizeText.setText("" + cleanedMemoryPercent);
            }

        }.start();
    }

    /**
     * Maps the icon count to the icons revealed and the scan length, adding 400 ms per icon from
     * 2200 ms for three. For example, five icons give 3000 ms with reveals at 0 to 2400 ms. With
     * fewer than three, no icons appear and the scan takes 1000 ms. With more than six, only the
     * first six are shown.
     */
    public void prepareScan() {

        if (iconDrawables.size() >= 6) {
            scanDurationMs = 3400;
            loadIcons(6);

        } else if (iconDrawables.size() == 5) {
            scanDurationMs = 3000;
            loadIcons(5);
        } else if (iconDrawables.size() == 4) {
            scanDurationMs = 2600;
            loadIcons(4);
        } else if (iconDrawables.size() == 3) {
            scanDurationMs = 2200;
            loadIcons(3);
        } else {
            scanDurationMs = 1000;
        }

        animateMemoryCountdown();
    }

    /**
     * Posts the reveal of one list entry index times 600 ms later on the handler, so onStop can
     * drop it. Six icons finish at 3000 ms, inside the 3400 ms scan.
     */
    public void loadIconLater(final int index) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (index) {
                    case 0:
                        showIcon(icon2, iconDrawables.get(index));
                        break;
                    case 1:
                        showIcon(icon3, iconDrawables.get(index));
                        break;
                    case 2:
                        showIcon(icon6, iconDrawables.get(index));
                        break;
                    case 3:
                        showIcon(icon4, iconDrawables.get(index));
                        break;
                    case 4:
                        showIcon(icon5, iconDrawables.get(index));
                        break;
                    case 5:
                        showIcon(icon1, iconDrawables.get(index));
                        break;

                    default:
                        break;
                }

            }
        }, index * 600);
    }

    /**
     * number must not exceed iconDrawables.size(), which prepareScan ensures.
     */
    public void loadIcons(int number) {
        for (int i = 0; i < number; i++) {
            loadIconLater(i);
        }
    }

    /**
     * The icon grows from nothing to full size around its center in 300 ms.
     */
    public void showIcon(ImageView icon, Drawable drawable) {
        icon.setVisibility(View.VISIBLE);
        icon.setImageDrawable(drawable);

        ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        icon.startAnimation(animation);
    }

    public void flipToCleanView() {
        // Over 1000 ms, scanLayout turns while the value is at most 90, which leaves it edge-on.
        // Past 90, cleanLayout takes over and turns on toward 180.
        ValueAnimator flipAnimator = ValueAnimator.ofFloat(180f);
        flipAnimator.setDuration(1000);
        flipAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if ((Float) animation.getAnimatedValue() <= 90f) {
                    scanLayout.setRotationY((Float) animation.getAnimatedValue());

                } else {
                    // The GONE test makes the swap happen only on the first update past 90.
                    if (cleanLayout.getVisibility() == View.GONE) {
                        scanLayout.setVisibility(View.GONE);
                        cleanLayout.setVisibility(View.VISIBLE);
                    }
                    cleanLayout.setRotationY((Float) animation.getAnimatedValue());
                }
            }
        });
        // Set before the flip starts, so the Y rotation keeps a shallow perspective and the
        // layouts are not stretched toward the viewer.
        setCameraDistances();
        flipAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Chains the clean phase onto the end of the flip.
                startRocketAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        flipAnimator.start();
    }

    private void setCameraDistances() {
        // Scales with screen density. For example, a density of 2.0 gives 12000 px.
        float cameraDistance = 6000 * getResources().getDisplayMetrics().density;

        scanLayout.setCameraDistance(cameraDistance);
        cleanLayout.setCameraDistance(cameraDistance);
    }

    public void measureMemory() {


        // Used bytes are total minus available. The percent multiplies by 100 before dividing, so
        // the long arithmetic keeps the whole part; for example, 4 GiB total with 1 GiB free gives
        // 75.
        long totalMemory = MemoryUtils.getTotalMemory();
        long availableMemory = MemoryUtils.getAvailableMemory(this);
        usedBytesBefore = totalMemory - availableMemory;
        initialMemoryPercent = (int) ((usedBytesBefore * 100) / totalMemory);
        statusHolder.setScanPercent((initialMemoryPercent) + "");
        // Posted on the handler, so onStop can cancel the listing before it starts.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAppIcons();
            }
        }, 1000);
    }

    public void loadAppIcons() {
        final PackageManager pm = getPackageManager();
        // The new list is stored in loadingIcons before the task starts, so the handler accepts
        // only this listing's message.
        final ArrayList<Drawable> icons = loadingIcons = new ArrayList<Drawable>();
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<String> runningApps = getRunningPackages();
                Set<String> whitelist = BoostWhitelist.getWhitelist();
                for (String packageName : runningApps) {
                    if (whitelist.contains(packageName)) {
                        continue;
                    }
                    try {
                        // A package whose info cannot be loaded is logged and skipped, so the list
                        // can be shorter than the package list.
                        ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
                        icons.add(applicationInfo.loadIcon(pm));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Hands the filled list to the main thread as msg.obj.
                handler.obtainMessage(0, icons).sendToTarget();
            }
        });
        // Starts at once, so stopping runs alongside the icon listing; getRunningPackages being
        // synchronized makes the two listings take turns.
        cleanBackgroundApps();

    }

    /**
     * Both executor tasks list packages through here, one at a time: the apps picked on the network
     * boost screen ("extra_apps") when it started this one, else every installed app.
     */
    private synchronized List<String> getRunningPackages() {
        List<String> picked = getIntent().getStringArrayListExtra("extra_apps");
        if (picked != null) {
            return picked;
        }
        // Used when the screen was started without the extra.
        return InstalledPackageLister.listInstalledPackages(AppContextHolder.getContext(), true);
    }

    /**
     * Stops each non-whitelisted package, waits a second, then measures used memory again for the
     * clean phase and the result.
     */
    public void cleanBackgroundApps() {
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<String> runningApps = getRunningPackages();
                Set<String> whitelist = BoostWhitelist.getWhitelist();
                for (String packageName : runningApps) {
                    if (whitelist.contains(packageName)) {
                        continue;
                    }
                    ProcessKiller.kill(packageName);
                }
                try {
                    // The new reading is taken a second after the last stop call.
                    Thread.sleep(1000);
                    long totalMemory = MemoryUtils.getTotalMemory();
                    long availableMemory = MemoryUtils.getAvailableMemory(PhoneBoostActivity.this);
                    long usedBytesAfter = totalMemory - availableMemory;
                    // These fields are read later on the main thread by animateCleanCountdown and
                    // openResult.
                    PhoneBoostActivity.this.usedBytesAfter = usedBytesAfter;
                    PhoneBoostActivity.this.cleanedMemoryPercent = (int) ((usedBytesAfter * 100) / totalMemory);
                    statusHolder.setCleanPercent((cleanedMemoryPercent) + "");


                } catch (InterruptedException e) {
                    // When interrupted, the after-values keep their earlier contents;
                    // cleanedMemoryPercent stays 0 on a first run.
                    e.printStackTrace();
                }

            }

        });

    }

    /**
     * 背景颜色变换动画
     *
     * @param startColor 动画开始的颜色
     * @param endColor   动画结束的颜色
     */
    public void animateBackgroundColor(Integer startColor, Integer endColor) {
        // ArgbEvaluator blends each color channel separately over the 600 ms run.
        ValueAnimator colorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mainLayout.setBackgroundColor((Integer) animation.getAnimatedValue());
                // Both backgrounds get the same color each frame; the custom view is invalidated
                // so it redraws with it.
                phoneBgView.setColor((Integer) animation.getAnimatedValue());
                phoneBgView.invalidate();
            }
        });
        colorAnim.setDuration(600);
        colorAnim.start();
    }

    //初始化view
    public void initViews() {
        scanLayout = (RelativeLayout) findViewById(R.id.rl_scan);
        rocketLayout = (RelativeLayout) findViewById(R.id.rl_rocket);
        cleanLayout = (RelativeLayout) findViewById(R.id.rl_clean);
        mainLayout = (RelativeLayout) findViewById(R.id.rl_main);
        mainTwoLayout = (RelativeLayout) findViewById(R.id.rl_main_two);
        phoneBgView = (PhoneBoostBgView) findViewById(R.id.phone_view);
        scanImage = (ImageView) findViewById(R.id.img_scan);
        icon1 = (ImageView) findViewById(R.id.img_icon1);
        icon2 = (ImageView) findViewById(R.id.img_icon2);
        icon3 = (ImageView) findViewById(R.id.img_icon3);
        icon4 = (ImageView) findViewById(R.id.img_icon4);
        icon5 = (ImageView) findViewById(R.id.img_icon5);
        icon6 = (ImageView) findViewById(R.id.img_icon6);
        tailGasImage = (ImageView) findViewById(R.id.img_tailgas);
        star1 = (ImageView) findViewById(R.id.img_star1);
        star2 = (ImageView) findViewById(R.id.img_star2);
        star3 = (ImageView) findViewById(R.id.img_star3);
        smokeImage = (ImageView) findViewById(R.id.img_smoke);
        memorySizeText = (TextView) findViewById(R.id.tv_memory_size);
        RelativeLayout backLayout=(RelativeLayout)findViewById(R.id.rl_back);
        // The layout may lack a back view, so the listener is only attached when it exists.
        if (backLayout != null) {
            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitRequested = true;
                    finish();
                }
            });
        }

        statusHolder = new BoostStatusHolder();
        // Read and then cleared, so "value_yes" is stored only on the first boost since the
        // preference was created.
        boolean isFirstClean = PrefsUtils.getBoolean(AppContextHolder.getContext(), "is_first_clean", true);
        if (isFirstClean) {
            statusHolder.setFlag("value_yes");
        } else {
            statusHolder.setFlag("value_no");
        }
        PrefsUtils.putBoolean(AppContextHolder.getContext(), "is_first_clean", false);


    }

    /**
     * 启动小火箭动画
     */
    public void startRocketAnimation() {
        // Dimension values in pixels for the heights the rocket and the smoke travel.
        int smokeAnimationHeight = (int) getResources().getDimension(R.dimen.pb_phone_boost_smoke_animation);
        int rocketAnimationHeight = (int) getResources().getDimension(R.dimen.pb_phone_boost_rocket_animation);
        int rocketAnimationHeightSecond = (int) getResources().getDimension(R.dimen.pb_phone_boost_rocket_animation_height);
        // The count down runs during the first second of the two-second rocket flight.
        animateCleanCountdown();

        // The rocket rises to the second height, then to the first, back to the second, and
        // finally to -1900 px off screen, slowing as it goes.
        ObjectAnimator rocketAnimator = ObjectAnimator.ofFloat(rocketLayout, "translationY",
                0, -rocketAnimationHeightSecond, -rocketAnimationHeight, -rocketAnimationHeightSecond, -1900);
        // The smoke rises, holds for most of its second, then drops back to where it started.
        ObjectAnimator smokeAnimator = ObjectAnimator.ofFloat(smokeImage, "translationY",
                0, -smokeAnimationHeight, -smokeAnimationHeight, -smokeAnimationHeight, -smokeAnimationHeight, -smokeAnimationHeight, 0);


        rocketAnimator.setInterpolator(new DecelerateInterpolator());
        rocketAnimator.setDuration(2000);
        smokeAnimator.setDuration(1000);
        rocketAnimator.start();
        smokeAnimator.start();
        // The tail-gas timer's end opens the result, so the result comes about two seconds after
        // lift-off.
        animateTailGas();
        // Posted on the handler, so onStop drops the stars if the screen stops first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startStarAnimations();
            }
        }, 100);


    }

    public void openResult(boolean shouldAdvance) {
        // When not resumed, nothing starts here; the next onResume runs the whole sequence again.
        if (resumed) {

            // The 200 ms fade is started, but finish() and the zero transition follow right away.
            ObjectAnimator alphaOut = ObjectAnimator.ofFloat(mainTwoLayout, "alpha", 1f, 0);
            alphaOut.setDuration(200);
            alphaOut.start();
            Intent resultIntent = new Intent(this, BoostResultActivity.class);
            ArrayList<String> picked = getIntent().getStringArrayListExtra("extra_apps");
            if (picked != null) {
                // Started by the network boost screen: the result lists the apps stopped (the
                // whitelisted ones were skipped) and the connections closed, as after a power boost.
                ArrayList<String> stopped = new ArrayList<String>(picked);
                stopped.removeAll(BoostWhitelist.getWhitelist());
                // Defaults to 0 when the starting screen sent no count.
                int connections = getIntent().getIntExtra("extra_count", 0);
                resultIntent.putExtra("extra_list", stopped);
                resultIntent.putExtra("extra_count", connections);
                // Stores the stopped list and connection count for later reads.
                PrefsUtils.putStringList("boostresult_last_killed_apps", stopped);
                PrefsUtils.putInt("boostresult_last_killed_connections", connections);
                // Closes the boost list, which would otherwise stay open under the result.
                sendBroadcast(new Intent("action_finish_activity"));
            } else if (shouldAdvance) {
                resultIntent.putExtra("TYPE", "phone_boost");
                resultIntent.putExtra("clean_space", 0);
                resultIntent.putExtra("use_memory", 0);
            } else {
                resultIntent.putExtra("TYPE", "phone_boost");
                // Bytes freed plus a random 200 to 299 MiB. For example, a 150 MiB drop and
                // randomInt giving 37 adds 237 MiB, for 387 MiB. The largest term, 299 * 1048576 =
                // 313524224, fits in an int before it is added to the long.
                resultIntent.putExtra("clean_space", (usedBytesBefore - usedBytesAfter) + (randomInt(100) + 200) * 1024 * 1024);
                resultIntent.putExtra("use_memory", cleanedMemoryPercent);
            }
            // Records when this boost finished.
            PrefsUtils.putLong(AppContextHolder.getContext(), "boostresult_last_boost_time",
                    System.currentTimeMillis());
            startActivity(resultIntent);
            // No transition animation between the screens.
            overridePendingTransition(0, 0);
            finish();
        }
    }

    /**
     * Plays the shift back from yellow at most once during the clean.
     */
    private boolean colorShownAfterClean = false;

    /**
     * 星星动画
     */
    public void startStarAnimations() {
        // star1 falls one of its own heights in 1 s, star2 falls two in 2 s, and star3 moves from
        // one height above to one below in 1.8 s.
        TranslateAnimation starTranslate = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,// X轴起始位置
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,// X轴结束位置
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,// Y轴起始位置
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f);// Y轴结束位置
        TranslateAnimation starTranslate2 = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,// X轴起始位置
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,// X轴结束位置
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,// Y轴起始位置
                TranslateAnimation.RELATIVE_TO_SELF, 2.0f);// Y轴结束位置
        TranslateAnimation starTranslate3 = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,// X轴起始位置
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,// X轴结束位置
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f,// Y轴起始位置
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f);// Y轴结束位置


        // Only star3 stays at its end position; star1 and star2 are hidden when they finish.
        starTranslate3.setFillAfter(true);
        starTranslate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {


            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                star1.setVisibility(View.GONE);

            }
        });
        starTranslate2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                star2.setVisibility(View.GONE);
            }
        });

        starTranslate.setDuration(1000);
        starTranslate2.setDuration(2000);
        starTranslate3.setDuration(1800);

        star1.startAnimation(starTranslate);
        star2.startAnimation(starTranslate2);
        star3.startAnimation(starTranslate3);

    }

    /**
     * 尾巴动画
     */
    public void animateTailGas() {
        // Ticks every 200 ms for two seconds, switching between two tail-gas frames.
        new CountDownTimer(2000, 200) {
            int nextFrame = 0;

            @Override
            public void onTick(long millisUntilFinished) {

                // nextFrame alternates 0 and 1, so the frames swap on each tick.
                if (nextFrame == 0) {
                    tailGasImage.setBackgroundResource(R.drawable.spc_tail_gas1);
                    nextFrame = 1;

                } else {
                    tailGasImage.setBackgroundResource(R.drawable.spc_tail_gas2);
                    nextFrame = 0;

                }
            }

            @Override
            public void onFinish() {
                // Skips the result when the user left by back.
                if (!exitRequested) {
                    openResult(false);
                }
            }

        }.start();
    }

    /**
     * Returns 0 to max-1, or 0 when max is zero or negative, which nextInt would reject.
     */
    private int randomInt(int max) {
        if (max <= 0) {
            return 0;
        } else {
            return random.nextInt(max);
        }
    }

    /**
     * 雷达扫描类动画
     */
    public void startScanRotation() {
        // One full turn every 1600 ms at a steady rate, repeating until onStop cancels it.
        rotateAnimator = ObjectAnimator.ofFloat(scanImage, "rotation", 0.0f, 360.0f);
        rotateAnimator.setDuration(1600);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Marked before finish(), so the pending tail-gas timer does not open the result.
                exitRequested = true;
                finish();
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        // Back is reported as consumed; other keys go on to their default handling.
        return true;
    }

    /**
     * The values are kept as strings; setCleanPercent is called from the executor thread.
     */
    class BoostStatusHolder {
        String flag;
        String scanPercent;
        String cleanPercent;

        void setScanPercent(String scanPercent) {
            this.scanPercent = scanPercent;
        }

        void setFlag(String flag) {
            this.flag = flag;
        }

        void setCleanPercent(String cleanPercent) {
            this.cleanPercent = cleanPercent;
        }
    }
}
