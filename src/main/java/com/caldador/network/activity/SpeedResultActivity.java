/*
 * Shows the result of a speed test. It reads the measured velocity from the intent, logs a
 * "ShowSpeedResult" UI event, turns the needle image to match the speed level, writes the average
 * speed title and a usage description, and fills a list of recommendation cards under a collapsing
 * app bar. The event label is chosen in order of priority: the resident type pair, then
 * push_resource, then none. The intent must be read before setupContent, which uses velocity. The
 * small navigation title is shown only while the bar is fully collapsed, and exits are recorded by
 * ExitTracker.
 */
package com.caldador.network.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.util.StringUtil;
import com.caldador.network.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdResultsAdapter;
import unnamed.Analytics;
import unnamed.AppContextHolder;
import unnamed.ExitTracker;
import unnamed.AppLog;
import unnamed.PraiseGuideManager;
import unnamed.ResultItem;
import unnamed.ResultRecommendFactory;
import unnamed.WifiUtils;

public class SpeedResultActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener{
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private ImageView speedImage;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private AdResultsAdapter adapter;
    private ViewGroup titleLayout;
    private TextView navigationTitle;
    private TextView titleText;
    private TextView subtitleText;
    private int velocity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_result);
        
        Intent intent =getIntent();
        if(intent!= null) {
        	// Sets velocity before setupContent runs. With no intent, velocity stays 0.
        	readIntent(intent);
        	 
        	String pushResource = intent.getStringExtra("push_resource");
        	String residentType  = intent.getStringExtra("resident_type");
        	String residentIconType = intent.getStringExtra("resident_icon_type");
            AppLog.verbose("resource", "resource: "+pushResource+" residentType: " + residentType + " residentIconType: " + residentIconType);
            // Label priority: "type_icon" when both resident extras are present, otherwise
            // push_resource if non-empty, otherwise no label.
            if(!StringUtil.isEmpty(residentType) && !StringUtil.isEmpty(residentIconType)) {
            	Analytics.sendUIEvent("ShowSpeedResult", residentType+"_"+residentIconType, null);
            }else if (StringUtil.isEmpty(pushResource)){
            	Analytics.sendUIEvent("ShowSpeedResult", null, null);
            }else {
            	Analytics.sendUIEvent("ShowSpeedResult", pushResource, null);
            }
        }else {
        	Analytics.sendUIEvent("ShowSpeedResult", null, null);
        }
        
        
        setupToolbar();
        bindViews();
        setupBackButton();
        setupContent();
        PraiseGuideManager.getInstance().countPraiseResult(SpeedResultActivity.this);
    }

    @Override
    public void onBackPressed() {
    	ExitTracker.getInstance().trackResultExit();
    	super.onBackPressed();
    }
    
    private void readIntent(Intent intent){
        // Defaults to 0, which leaves the needle unrotated and selects the can_do_nothing
        // description.
        velocity = intent.getIntExtra("extra_velocity", 0);
    }
    
    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }
    

    private void bindViews() {
        appBarLayout = (AppBarLayout) findViewById(R.id.appbarlayout);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        titleLayout = (ViewGroup) findViewById(R.id.title_layout);
        navigationTitle = (TextView) findViewById(R.id.navigation_title);
        titleText = (TextView) findViewById(R.id.title);
        subtitleText = (TextView) findViewById(R.id.subtitle);
        speedImage = (ImageView) findViewById(R.id.image);
        recyclerView = (RecyclerView) findViewById(R.id.recyler);
    }

    private void setupBackButton(){
    	appBarLayout.addOnOffsetChangedListener(this);

        findViewById(R.id.navigation_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	ExitTracker.getInstance().trackResultExit();
                finish();
            }
        });
    }

    private void setupContent(){
    	setSupportActionBar(toolbar);

        // The needle turns only for a positive velocity; the speed level from
        // WifiUtils.getSpeedLevel is turned into degrees by rotateSpeedNeedle.
        if(velocity > 0) {
            int speedLevel = WifiUtils.getSpeedLevel(velocity);
            rotateSpeedNeedle(speedLevel);
        }
        
        // The same formatted string is used for the collapsed navigation title and for the large
        // title.
        String title = formatVelocity(velocity);

        navigationTitle.setText(title);
        titleText.setText(title);
        subtitleText.setText(describeVelocity(velocity));

        collapsingToolbar.setExpandedTitleTextAppearance(R.style.TransparentText);
        collapsingToolbar.setStatusBarScrimColor(getResources().getColor(R.color.status_bar_overlay));
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The list order is the display order: an ad, the boost card, the safety test card, the
        // signal boost card, and another ad.
        List<ResultItem> featureItems = new ArrayList<ResultItem>();
        featureItems.add(ResultRecommendFactory.createAdItem(this));
        featureItems.add(ResultRecommendFactory.createBoostItem(this));
        featureItems.add(ResultRecommendFactory.createSafetyTestItem(this));
        featureItems.add(ResultRecommendFactory.createSignalBoostItem(this));
        featureItems.add(ResultRecommendFactory.createAdItem(this));
        adapter = new AdResultsAdapter(featureItems);

        recyclerView.setAdapter(adapter);
    }
    
  
	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
		AppLog.verbose(logTag, "onOffsetChanged "+ verticalOffset);
		// The fraction is |offset| divided by the total scroll range, 0 when expanded and 1 when
		// fully collapsed; the title shows only at exactly 1.0. For example, with a range of 300,
		// -300 shows it and -299 hides it.
		float fraction = Math.abs(verticalOffset* 1.0f / appBarLayout.getTotalScrollRange());
		if(fraction == 1.0f) {
			navigationTitle.setVisibility(View.VISIBLE);
		}else {
			navigationTitle.setVisibility(View.INVISIBLE);
		}
	}
	
	 /**
     * 速度圆圈背景动画
     */
    private float currentRotation = 0;
    /**
     * currentRotation keeps the last angle, so each call animates from where the needle was left.
     */
    private float targetRotation;

    public void rotateSpeedNeedle(int level){
        // The level is mapped onto 270 degrees using integer arithmetic, which truncates before
        // the value becomes a float. For example, 50 gives 135 and 33 gives 89 (8910 / 100).
        targetRotation = (level * 270) / 100 ;
        // With a duration of 1 ms, the needle in effect jumps straight to the target angle.
        ObjectAnimator.ofFloat(speedImage, "rotation", currentRotation, targetRotation)
        	.setDuration(1).start();
        currentRotation = targetRotation;
    }

    public String formatVelocity(long velocity) {
        // average_speed is used as a format string with velocity as a long, so its placeholder
        // must accept an integer.
        return String.format(AppContextHolder.getContext().getString(R.string.average_speed), velocity);
    }

    /**
     * Thresholds: 0 or less gives can_do_nothing, 1 to 19 gives chat, 20 to 150 gives web
     * browsing, and anything above gives video. For example, 150 gives web browsing and 151 gives
     * video.
     */
    public String describeVelocity(long velocity){
        if(velocity <= 0){
            return AppContextHolder.getContext().getString(R.string.can_do_nothing);
        }else if (velocity < 20){
            return AppContextHolder.getContext().getString(R.string.can_use_chat_app);
        }else if (velocity >= 20 && velocity <= 150){
            return AppContextHolder.getContext().getString(R.string.can_browse_web_page);
        }else {
            return AppContextHolder.getContext().getString(R.string.can_watch_video);
        }
    }

}
