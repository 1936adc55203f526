/*
 * Shows the outcome of a boost started from a shortcut: it reads how many apps were targeted and
 * which were ended from the launching intent, writes a percentage and a description, requests an
 * ad into the ad container, and then scales the content in from nothing. onCreate runs the steps
 * in a fixed order, because binding views must come before the text and the listeners that use
 * them, and readIntent must come before showResultText, which reads the list. The entrance
 * animation waits for the first pre-draw pass, so it starts only once the content has been laid
 * out.
 */
package com.caldador.network.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldador.network.R;

import java.util.List;

import unnamed.AdError;
import unnamed.AdLoadListener;
import unnamed.AdManager;
import unnamed.AdRequest;
import unnamed.AppContextHolder;
import unnamed.BoostScore;
import unnamed.InterstitialAd;
import unnamed.LoadedAd;
import unnamed.AppLog;
import android.animation.AnimatorListenerAdapter;

public class ShortcutBoostResultActivity extends Activity {
    private ViewGroup contentLayout;


    private ImageView closeImage;
    private TextView rateText;
    private TextView descText;
    private ViewGroup adLayout;

    /**
     * 结束的应用程序
     */
    private List<String> extraList;

    /**
     * 加速应用要加速的数量
     */
    private int extraCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortcut_boost_result);
        readIntent(getIntent());
        bindViews();
        setupCloseButton();
        showResultText();
        waitForLayout();
    }

    
    private void readIntent(Intent intent){
        extraCount = intent.getIntExtra("extra_count", 0);
        // Unchecked cast: the sender must put a Serializable list of strings under extra_list.
        extraList = (List<String>)intent.getSerializableExtra("extra_list");
    }
    
    private void bindViews() {
    	contentLayout = (ViewGroup) findViewById(R.id.content_layout);
        closeImage = (ImageView) findViewById(R.id.close_image);
        rateText = (TextView) findViewById(R.id.boost_rate_text);
        descText = (TextView) findViewById(R.id.boost_desc_text);
        
        adLayout = (ViewGroup) findViewById(R.id.ad_layout);
    }

    private void setupCloseButton() {
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	finish();
            }
        });
    }

    /**
     * 显示结果
     */
    private void showResultText(){
        // The percentage comes from the number of ended apps; for example, a list of 3 names
        // passes 3 to BoostScore.fromAppCount, and the result is shown with "%" appended.
        rateText.setText(String.valueOf(BoostScore.fromAppCount(extraList.size())) + "%");
        // The format arguments go in this order: ended apps first, then the requested count, so 3
        // ended out of 5 fills the string with 3 and then 5.
        descText.setText(getString(R.string.shortcut_boost_result_desc, extraList.size(), extraCount));
        
        // The ad request starts here, right after the text is set, rather than as a separate step
        // in onCreate.
        loadAd();
    }
    
    private void loadAd() {
    	 AdRequest.AdRequestBuilder builder = new AdRequest.AdRequestBuilder(AppContextHolder.getContext(), "25006");
    	 // This ad goes into adLayout at 330 by 300, cannot be closed, and has caching turned off.
    	 builder.setWidth(330).setHeight(300).setContainer(adLayout)
    	 	   .setCloseable(false).setCacheEnabled(false);
        AdManager.getInstance().loadAd(AppContextHolder.getContext(), builder.build(), new AdLoadListener() {
            @Override
            public void onLoad(LoadedAd ad) {
            	if(ad.getData() != null)
            		return;
            }

            @Override
            public void onLoadFailed(AdError error) {
            	// A failed load is only logged at verbose level under the tag "result"; the layout
            	// is left as it is.
            	AppLog.verbose("result", "onLoadFailed " + error);
            }


            @Override
            public void onLoadInterstitialAd(InterstitialAd interstitialAd) {
            	
            	AppLog.verbose("result", "onLoadInterstitialAd " + interstitialAd);
            }
        });
    }

    private void waitForLayout(){
        contentLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
            	// The listener removes itself first so that the animation starts only once, on the
            	// first frame after layout. Returning true lets that frame draw.
            	contentLayout.getViewTreeObserver().removeOnPreDrawListener(this);

                playEnterAnimation();
                return true;
            }
        });
    }

    private void playEnterAnimation(){
        final int[] centerLocation = new int[2];
        contentLayout.getLocationOnScreen(centerLocation);

        // The value runs from 0 to 1 over 600 ms and is used as both the X and Y scale. The
        // content therefore grows from zero size about its pivot, which is the view centre by
        // default.
        ValueAnimator va = ValueAnimator.ofFloat(0, 1f);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                
                // 改变viewgroup 大小 会影响子view位置
                contentLayout.setScaleX(value);
                contentLayout.setScaleY(value);
            }
        });

        va.setDuration(600);
        va.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationStart(Animator animation) {
            	// The content is made visible only as the animation starts, when its scale is
            	// already 0, so it never shows at full size first.
            	contentLayout.setVisibility(View.VISIBLE);
            }
        });

        va.start();
    }

}
