/*
 * Runs the Wi-Fi signal enhance screen. After layout, the signal icon moves and scales from the
 * bounds it was launched from into its place while the percentage text fades in. Then a frame
 * animation starts and a WifiStrengthMonitor reports step levels. Each level is posted to
 * ActivityHandler, which raises the shown percentage from the current RSSI plus the monitor's last
 * level, capped at 100. It also advances the DetectItemAnimLayout item list, and at step 4 it
 * finishes the list and hands over to SignalResultActivity with the resident extras. Two ad
 * requests are also made when the screen is created, and leaving through back or the toolbar is
 * recorded by ExitTracker.
 */
package com.caldador.network.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldador.network.R;
import com.caldador.network.widget.DetectItemAnimLayout;

import java.lang.ref.WeakReference;

import unnamed.AdError;
import unnamed.AdLoadListener;
import unnamed.AdManager;
import unnamed.AdRequest;
import unnamed.AppContextHolder;
import unnamed.AppUtils;
import unnamed.Analytics;
import unnamed.ExitTracker;
import unnamed.InterstitialAd;
import unnamed.LoadedAd;
import unnamed.AppLog;
import android.animation.AnimatorListenerAdapter;
import unnamed.StrengthSampler;
import unnamed.WifiStrengthMonitor;
import unnamed.WifiUtils;

public class SignalEnhanceActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private ImageView signalImage;
    private TextView progressText;
    private View mainView;
    private Rect sourceRect;
    /**
     * Created with the activity, which it holds only through a WeakReference. The monitor callback
     * posts to it, so all progress updates run on the handler's own thread in message order.
     */
    private ActivityHandler handler = new ActivityHandler(this);
    private WifiStrengthMonitor signalDetector;
    private int step = 1;
    private WifiManager wifiManager;
    /**
     * The highest percentage shown so far. Progress text is only rewritten when a new reading is
     * higher, so the number never goes down during a test.
     */
    private int currentSignal;
    /**
     * Both resident values are read here, used for tracking, and passed unchanged to
     * SignalResultActivity in gotoResult.
     */
    private String residentType;
    private String residentIconType;

    private DetectItemAnimLayout textAnimLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signal_enhance);

        Intent intent = getIntent();
        if(intent!= null) {
            residentType  = intent.getStringExtra("resident_type");
            residentIconType = intent.getStringExtra("resident_icon_type");
            AppLog.verbose("SignalEnhanceActivity", " residentType: " + residentType + " residentIconType: " + residentIconType);

            // The message-bar trigger is tracked only when an icon type came with the intent.
            if(!TextUtils.isEmpty(residentIconType)) {
                Analytics.MessageTracker.trackMessageBarTrg(residentIconType);
            }

            readIntent(intent);
        }

        setupToolbar();
        bindViews();
        setupNavigation();
        setupWifi();
        onSetupComplete();
        // Must run after bindViews: the move animation reads the icon's on-screen bounds, which
        // exist only once layout has happened.
        waitForLayout();
        loadAds();
    }

    @Override
    public void onBackPressed() {
    	// Both the back key and the toolbar navigation record an exit before the screen closes.
    	ExitTracker.getInstance().trackExit();
    	super.onBackPressed();
    }
    
    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void readIntent(Intent intent){
        // extra_rect, the start bounds on screen, if the intent carries it. createMoveAnimation scales
        // and offsets from it.
        sourceRect = intent.getParcelableExtra("extra_rect");
    }

    public void bindViews() {
        mainView = findViewById(R.id.activity_main);
        signalImage = (ImageView) findViewById(R.id.imageview);
        progressText = (TextView) findViewById(R.id.progress_text);
        
        textAnimLayout =  (DetectItemAnimLayout) findViewById(R.id.text_anim_layout);
    }

    private void setupNavigation(){
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	ExitTracker.getInstance().trackExit();
                finish();
            }
        });
    }

    private void setupWifi() {
        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        signalDetector = new WifiStrengthMonitor(AppContextHolder.getContext());
        
        String[] signaltext = getResources().getStringArray(R.array.signal_boster);
        // These labels are the items that the handler's steps move through, starting at step 0 and
        // finishing at step 4.
        textAnimLayout.setItem(signaltext);
    }
    
      
    private void loadAds() {
    	 // Two requests are made, with ids 25001 and 25002. Both use 330 by 300, no container and
    	 // no cache, and they differ only in whether the ad can be closed. Neither listener acts
    	 // on any callback.
    	 AdRequest.AdRequestBuilder builder = new AdRequest.AdRequestBuilder(AppContextHolder.getContext(), "25001");
    	 builder.setWidth(330).setHeight(300).setContainer((ViewGroup) null)
    	 	   .setCloseable(true).setCacheEnabled(false);
        AdManager.getInstance().loadAd(AppContextHolder.getContext(), builder.build(), new AdLoadListener() {
            @Override
            public void onLoad(LoadedAd ad) {}

            @Override
            public void onLoadFailed(AdError error) {}


            @Override
            public void onLoadInterstitialAd(InterstitialAd iad) {}
        });

        builder = new AdRequest.AdRequestBuilder(AppContextHolder.getContext(), "25002");
   	 	builder.setWidth(330).setHeight(300).setContainer((ViewGroup) null)
   	 	   .setCloseable(false).setCacheEnabled(false);
       AdManager.getInstance().loadAd(AppContextHolder.getContext(), builder.build(), new AdLoadListener() {
           @Override
           public void onLoad(LoadedAd ad) {
           }

           @Override
           public void onLoadFailed(AdError error) {
           }


           @Override
           public void onLoadInterstitialAd(InterstitialAd iad) {
           }
       });
    }
    
    public void onSetupComplete(){}

    private void waitForLayout(){
        signalImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
            	// Removed at once so that the entrance plays only on the first pre-draw after
            	// layout.
            	signalImage.getViewTreeObserver().removeOnPreDrawListener(this);

                playEnterAnimation();
                return true;
            }
        });
    }

    private void playEnterAnimation(){
        AnimatorSet as = new AnimatorSet();
        // The icon move and the text fade each last 500 ms, and the fade starts after a 500 ms
        // delay. The text therefore appears as the icon arrives, and the whole set lasts 1000 ms.
        as.playTogether( createMoveAnimation(500,0), createFadeAnimation(progressText, 500, 500));
        as.addListener(new AnimatorListenerAdapter(){
          
        	@Override
            public void onAnimationEnd(Animator animation) {
        		// Only after both animations end is the static icon replaced by the frame
        		// animation. The cast needs animation_signal_enhance to be an animation-list
        		// drawable.
        		signalImage.setImageResource(R.drawable.animation_signal_enhance);     
        		
        		AnimationDrawable frameAnim = ((AnimationDrawable) signalImage.getDrawable());
        		frameAnim.start();
                
        		// The signal test starts only once the entrance has finished, so step updates
        		// never overlap the move.
        		startSignalTest();
            }
        });
        
        as.start();
    }
  
    private Animator createMoveAnimation(long duration, long offset) {
        Rect finalRect = new Rect();
        // finalRect is the icon's on-screen bounds at its laid-out place; it is the end point of
        // the move.
        signalImage.getGlobalVisibleRect(finalRect);
        // Opened without extra_rect (e.g. from a notification): the icon starts in place.
        if (sourceRect == null) sourceRect = finalRect;

        // The start scale is the ratio of widths. For example, a source 60 px wide and a final
        // width of 240 px give 0.25, so scaleRange is 0.75 and the scale runs from 0.25 to 1.0.
        // When sourceRect is the final rect, the scale is 1 and there is no offset.
        final float startScale = ((float) sourceRect.width()) / finalRect.width();

        final float scaleRange = 1.0f - startScale;
        // The start offset is the source centre minus the final centre, computed with integer
        // halves. For example, a source centre at x 100 and a final centre at x 300 give -200, so
        // the icon starts 200 px to the left and slides right as (1 - value) goes to 0.
        final float startTranslateX = sourceRect.left + sourceRect.width() / 2 - (finalRect.left + finalRect.width() / 2);
        final float startTranslateY = sourceRect.top + sourceRect.height() / 2 - (finalRect.top + finalRect.height() / 2);

        ValueAnimator va = ValueAnimator.ofFloat(0, 1f);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                signalImage.setTranslationX(startTranslateX * (1-value));
                signalImage.setTranslationY(startTranslateY * (1-value));
                signalImage.setScaleX(startScale + scaleRange * value);
                signalImage.setScaleY(startScale + scaleRange * value);
            }
        });

        va.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationStart(Animator animation) {
                // The icon becomes visible only when the move begins, already at its start
                // position and scale.
                signalImage.setVisibility(View.VISIBLE);
            }
        });

        va.setDuration(duration);
        
        return va;
    }

    private Animator createFadeAnimation(final View view, long duration, long offset) {
        // The view fades in from fully transparent to opaque. The start delay is `offset`, and the
        // view is made visible when the fade actually starts, after that delay.
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        oa.setDuration(duration);
        oa.setStartDelay(offset);
        oa.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationStart(Animator animation) {
            	view.setVisibility(View.VISIBLE);
            }
        });
        return oa;
    }

    
    private void startSignalTest() {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // The RSSI is in dBm. WifiUtils.getSignalLevel turns it into the value shown with a "%"
        // sign, which is the starting number for this test.
        int rssi = wifiInfo.getRssi();
        
        this.currentSignal = WifiUtils.getSignalLevel(rssi);
        AppLog.verbose(logTag, "startTestSignal signal:" + this.currentSignal + " rssi:" + rssi);
        
        progressText.setText(String.valueOf(this.currentSignal + "%"));
        
        // Each level from the monitor becomes message 12, with the step in arg1. Nothing is posted
        // once the activity is destroyed.
        signalDetector.start(new StrengthSampler.StrengthCallback() {
            @Override
            public void onLevel(int level) {
                if(!AppUtils.isActivityDestroyed(SignalEnhanceActivity.this)){
                    Message msg = new Message();
                    msg.what = 12;
                    msg.arg1 = level;//步骤
                    AppLog.verbose(logTag, "正在" + level);
                    handler.sendMessage(msg);
                }
            }
        });
    }

  

    private void gotoResult() {
        ((AnimationDrawable) signalImage.getDrawable()).stop();   
        // The 200 ms fade is started but not waited for. The result screen is launched right away,
        // with the system transition turned off by overridePendingTransition(0, 0), and this
        // activity finishes.
        ObjectAnimator oa = ObjectAnimator.ofFloat(mainView, "alpha", 1f,0f);
        oa.setDuration(200);
        oa.start();
        Intent intent = new Intent(this, SignalResultActivity.class);
        intent.putExtra("resident_type", residentType);
        intent.putExtra("resident_icon_type", residentIconType);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.signal_enhance_btn:
                startSignalTest();
                break;
        }

    }

    class ActivityHandler extends Handler {
        WeakReference<SignalEnhanceActivity> activityRef;
        ActivityHandler(SignalEnhanceActivity activity) {
            activityRef = new WeakReference<SignalEnhanceActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity comes from the weak reference and is checked with
            // AppUtils.isActivityDestroyed before any view is touched. The fields used below
            // belong to the enclosing instance.
            SignalEnhanceActivity activity = activityRef.get();
            switch (msg.what) {
                case 12: //12新 信号增强
                    if (!AppUtils.isActivityDestroyed(activity)) {
                    	 WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                         int rssi = wifiInfo.getRssi();
                         
                         // The percentage is the RSSI level plus the monitor's last level, capped
                         // at 100. For example, 70 plus 40 gives 110, which becomes 100. It is
                         // shown only if it beats currentSignal, so a 65 after a shown 80 leaves
                         // 80.
                         int signal = WifiUtils.getSignalLevel(rssi) + signalDetector.getLastLevel();
                        
                         AppLog.verbose(logTag, "startTestSignal signal:" + signal + " rssi:" + rssi + " " + signalDetector.getLastLevel());
                         if(signal > 100){
                             signal = 100;
                         }
                        
                         if(signal > SignalEnhanceActivity.this.currentSignal) {
                        	 SignalEnhanceActivity.this.currentSignal = signal;
                        	 progressText.setText(signal + "%");
                         }
                    	
                        // arg1 picks the step: 0 starts the item list, 4 finishes it and then
                        // opens the result screen, and any other value snaps to the next item.
                        int step = msg.arg1;

                        if (step == 4) {
                        	// gotoResult runs only when the finishing animation of the item list
                        	// ends, not when step 4 arrives.
                        	textAnimLayout.finish(DetectItemAnimLayout.DetectState.SAFTY, new AnimatorListenerAdapter(){

								@Override
								public void onAnimationEnd(Animator animation) {
									
									gotoResult();
								}
                        		
                        	});
                        } else {
                        	getResources().getStringArray(R.array.signal_boster);
                            if(step == 0) {
                                textAnimLayout.startDetection();
                            }else {
                                textAnimLayout.snapToNext(DetectItemAnimLayout.DetectState.SAFTY);
                            }
                        }
                    }
                    break;
            }
        }




    }

}
