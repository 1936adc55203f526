/*
 * Shows the result screen after a signal enhance. It has a collapsing app bar over a list of
 * recommendation cards, and the content slides up from below over one second. On creation it
 * counts the visit for PraiseGuideManager and sends a "ShowSignalResult" UI event. That event is
 * labelled with resident_type and resident_icon_type joined by "_" when both are present, and has
 * no label otherwise. The small navigation title is shown only while the app bar is fully
 * collapsed, and leaving by back or the navigation button is recorded by ExitTracker.
 */
package com.caldador.network.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.google.android.gms.common.util.StringUtil;
import com.caldador.network.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdResultsAdapter;
import unnamed.Analytics;
import unnamed.ExitTracker;
import unnamed.AppLog;
import unnamed.PraiseGuideManager;
import unnamed.ResultItem;
import unnamed.ResultRecommendFactory;

public class SignalResultActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener{
    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private ViewGroup titleLayout;
    private TextView navigationTitle;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private AdResultsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signal_result);

        // Must come first, because every later step uses the views found here.
        bindViews();
        setupBackButton();
        setupRecyclerView();
        playSlideInAnimation();
        // Counted on each creation of this activity, before the intent is read.
        PraiseGuideManager.getInstance().countPraiseResult(SignalResultActivity.this);
        Intent intent =getIntent();
        if(intent!= null) {
        	String residentType  = intent.getStringExtra("resident_type");
        	String residentIconType = intent.getStringExtra("resident_icon_type");
            AppLog.verbose("resource", " residentType: " + residentType + " residentIconType: " + residentIconType);

            // A label is built only when both extras are non-empty. For example, "bar" and "wifi"
            // give "bar_wifi". If either is missing, the event is sent with a null label.
            if(!StringUtil.isEmpty(residentType) && !StringUtil.isEmpty(residentIconType)) {
            	 Analytics.sendUIEvent("ShowSignalResult", residentType+"_"+residentIconType, null);
            }else {
            	Analytics.sendUIEvent("ShowSignalResult", null, null);
            }
        } else {
        	 Analytics.sendUIEvent("ShowSignalResult", null, null);
        }	
    }

    private void bindViews() {
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbarlayout);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
         toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        titleLayout = (ViewGroup) findViewById(R.id.title_layout);
        navigationTitle = (TextView) findViewById(R.id.navigation_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyler);
    }
    
    @Override
    public void onBackPressed() {
    	ExitTracker.getInstance().trackResultExit();
    	super.onBackPressed();
    }

    private void setupBackButton(){
    	// The activity itself receives app bar offset changes; see onOffsetChanged.
    	appBarLayout.addOnOffsetChangedListener(this);

        findViewById(R.id.navigation_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	ExitTracker.getInstance().trackResultExit();
                finish();
            }
        });
    }

    

    private void setupRecyclerView(){
    	setSupportActionBar(toolbar);
    	
        // The expanded title uses TransparentText, while navigationTitle is shown by
        // onOffsetChanged once the bar has fully collapsed.
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.TransparentText);
        collapsingToolbar.setStatusBarScrimColor(getResources().getColor(R.color.status_bar_overlay));
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The list order is the display order: an ad, the boost card, the safety test card, the
        // speed test card, and another ad.
        List<ResultItem> featureItems = new ArrayList<ResultItem>();
        featureItems.add(ResultRecommendFactory.createAdItem(this));
        featureItems.add(ResultRecommendFactory.createBoostItem(this));
        featureItems.add(ResultRecommendFactory.createSafetyTestItem(this));
        featureItems.add(ResultRecommendFactory.createSpeedTestItem(this));
        featureItems.add(ResultRecommendFactory.createAdItem(this));
        adapter = new AdResultsAdapter(featureItems);

        recyclerView.setAdapter(adapter);
    }

	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
		AppLog.verbose(logTag, "onOffsetChanged "+ verticalOffset);
		// The fraction is |offset| divided by the total scroll range: 0 when expanded and 1 when
		// fully collapsed. For example, with a range of 300, an offset of -300 gives exactly 1.0
		// and shows the title, while -299 gives about 0.997 and hides it.
		float fraction = Math.abs(verticalOffset* 1.0f / appBarLayout.getTotalScrollRange());
		if(fraction == 1.0f) {
			navigationTitle.setVisibility(View.VISIBLE);
		}else {
			navigationTitle.setVisibility(View.INVISIBLE);
		}
	}

	private void playSlideInAnimation(){
        // Made visible just before the animation, which moves it from one full height of its own
        // below its place back to its place over 1000 ms.
        coordinatorLayout.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        coordinatorLayout.startAnimation(animation);
    }
}
