package com.android.mobi.inner.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.mobi.inner.app.InnerSDKLog;
import com.android.mobi.inner.view.CircleTextProgressbar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import inner.android.mobi.innersdk.R;

import unnamed.AdManager;
import unnamed.AdRequest;
import unnamed.ConfigManager;
import unnamed.CountdownListener;
import unnamed.LoadingAdLoadListener;
import unnamed.LoadingBackgroundImageListener;
import unnamed.LoadingCountdownListener;
import unnamed.LoadingParams;
import unnamed.LoadingSkipClickListener;

/**
 * Splash page with an "00501" ad and a skip countdown. startTime and progressStep are exposed for
 * the listener classes.
 */
public class LoadingAdActivity extends Activity {

	private CircleTextProgressbar countdownView;
	private RelativeLayout adContainer;

	private LoadingParams bootInfo;

	private TextView skipView;

	private TextView appNameView;

	private ImageView coverImage;

	private int progressStep;

	private long startTime;

	private LinearLayout bootAdBg;

	private DisplayImageOptions displayOptions;

	private CountdownListener countdownListener = new LoadingCountdownListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_loading_activity);
		// Recorded before anything else, so elapsed time measured by listeners includes view
		// binding and the ad request.
		startTime = System.currentTimeMillis();
		bindViews();
		// skipTime is in milliseconds; a missing config or 0 means 5000.
		int skipTime = 0;
		if (ConfigManager.getInstance(this).getLoadingConfig() != null) {
			skipTime = ConfigManager.getInstance(this).getLoadingConfig().skipTime;
		}
		if (skipTime == 0) {
			skipTime = 5000;
		}
		// Percent advanced per elapsed second: 5000 ms gives 5 s and a step of 20, while 3000
		// gives 33, so three steps reach 99. A skipTime under 1000 counts as 1 s, a step of 100.
		progressStep = 100 / Math.max(1, skipTime / 1000);
		initData();
		startCountdown(skipTime);
	}

	private void startCountdown(int countTime) {
		skipView.setOnClickListener(new LoadingSkipClickListener(this));
		countdownView.setOutLineWidth(8);
		countdownView.setOutLineColor(Color.DKGRAY);
		// Alpha 00 makes the inner circle fully transparent.
		countdownView.setInCircleColor(Color.parseColor("#00C6C6C6"));
		countdownView.setProgressColor(Color.WHITE);
		countdownView.setProgressLineWidth(8);
		countdownView.setTextColor(Color.WHITE);
		if (countTime != 0) {
			InnerSDKLog.d(InnerSDKLog.TAG, "counttime:" + countTime);
			countdownView.setTimeMillis(countTime);
		} else {
			InnerSDKLog.d(InnerSDKLog.TAG, "ues 5S counttime");
			countdownView.setTimeMillis(5000L);
		}
		// The countdown listener is registered under id 1.
		countdownView.setCountdownListener(1, countdownListener);
		countdownView.start();
	}

	private void bindViews() {
		coverImage = (ImageView) findViewById(R.id.ad_cover_image_bgg);
		adContainer = (RelativeLayout) findViewById(R.id.ad_container);
		countdownView = (CircleTextProgressbar) findViewById(R.id.tv_count);
		bootAdBg = (LinearLayout) findViewById(R.id.ll_boot_ad_bg);
		skipView = (TextView) findViewById(R.id.tv_skip);
		appNameView = (TextView) findViewById(R.id.tv_app_name);
		appNameView.setText(getAppName(this));

		displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
				.delayBeforeLoading(0).cacheInMemory(false).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_4444)
				.handler(new Handler()).build();
	}

	/**
	 * The background loads only with a loading config; the ad is requested either way.
	 */
	private void initData() {
		bootInfo = ConfigManager.getInstance(this).getLoadingConfig();
		if (bootInfo != null) {
			loadBgImage(bootInfo.enterAppUrl);
		}
		loadAd();
	}

	private void loadAd() {
		AdRequest adRequest = new AdRequest.AdRequestBuilder(
				getApplicationContext(), "00501").width(330)
				.height(300).parentLayout(adContainer).autoRefresh(false).clickable(true)
				.layoutId(R.layout.view_loading_ad)
				.titleColor(R.color.white).bodyColor(R.color.white)
				.build();
		AdManager.getInstance().loadAd(getApplicationContext(),
				adRequest, new LoadingAdLoadListener(this));

	}

	/**
	 * Back is ignored on this page; only the skip view or the countdown can leave it.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Falls back to "Unknow" when the label cannot be resolved, e.g. a labelRes of 0 when the app
	 * label is not a string resource.
	 */
	protected String getAppName(Context ctx) {
		String appName = "";
		int labelRes = ctx.getApplicationInfo().labelRes;
		try {
			appName = getResources().getString(labelRes);
		} catch (Exception e) {
			e.printStackTrace();
			appName = "Unknow";
		}
		return appName;
	}

	public void loadBgImage(String url) {
		if (!TextUtils.isEmpty(url)) {
			ImageLoader.getInstance().loadImage(url,
					displayOptions,
					new LoadingBackgroundImageListener(this));
		}
	}

	public static LinearLayout getBootAdBg(LoadingAdActivity app) {
		return app.bootAdBg;
	}

	public static ImageView getCoverImage(LoadingAdActivity app) {
		return app.coverImage;
	}

	public static RelativeLayout getAdContainer(LoadingAdActivity app) {
		return app.adContainer;
	}

	public static TextView getSkipView(LoadingAdActivity app) {
		return app.skipView;
	}

	public static long getStartTime(LoadingAdActivity app) {
		return app.startTime;
	}

	public static int getProgressStep(LoadingAdActivity app) {
		return app.progressStep;
	}

	public static CircleTextProgressbar getCountdownView(LoadingAdActivity app) {
		return app.countdownView;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

}
