package com.android.mobi.inner.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.mobi.inner.InnerSdk;
import com.android.mobi.inner.dot.InnerEventsManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import inner.android.mobi.innersdk.R;

import unnamed.AdManager;
import unnamed.AdRequest;
import unnamed.ConfigManager;
import unnamed.ExitAppAdListener;
import unnamed.ExitAppImageListener;
import unnamed.ExitCancelClickListener;
import unnamed.ExitParams;
import unnamed.ExitYesClickListener;

/**
 * Exit confirmation page showing an "00502" ad and a configurable background.
 */
public class ExitAppActivity extends Activity {

	private Button exitOkButton;

	private Button exitCancelButton;

	private RelativeLayout adContainerLayout;

	private ExitParams exitInfo;

	private LinearLayout adBgLayout;

	private DisplayImageOptions displayOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_exit_activity);
		InnerEventsManager.getInstance(this).sendEvent(
				"innersdk_exit_start", null,
				System.currentTimeMillis());
		// Views must be bound before initData, because requestAd passes adContainerLayout as the
		// ad's parent layout.
		bindViews();
		initData();
		bindListeners();
	}

	/**
	 * The ad is requested before and regardless of the icon config. Only the background depends on
	 * the config.
	 */
	private void initData() {
		requestAd();
		exitInfo = ConfigManager.getInstance(this).getExitConfig();
		if (exitInfo != null) {
			loadBgImage(exitInfo.confirmAdUrl);
		}
	}

	private void bindViews() {
		adContainerLayout = (RelativeLayout) findViewById(R.id.exit_ad_container_layout);
		exitOkButton = (Button) findViewById(R.id.exit_ok_button);
		exitCancelButton = (Button) findViewById(R.id.exit_cancel_button);
		adBgLayout = (LinearLayout) findViewById(R.id.ll_exit_ad_bg);
		// Disk-only cache, ARGB_4444, power-of-two sampling; the Handler is bound to the main
		// looper.
		displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
				.delayBeforeLoading(0).cacheInMemory(false).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_4444)
				.handler(new Handler()).build();
	}

	private void bindListeners() {
		exitOkButton.setOnClickListener(new ExitYesClickListener(this));
		exitCancelButton.setOnClickListener(new ExitCancelClickListener(this));
	}

	private void requestAd() {
		AdRequest adRequest = new AdRequest.AdRequestBuilder(
				getApplicationContext(), "00502")
				.parentLayout(adContainerLayout).layoutId(R.layout.view_exit_ad)
				.autoRefresh(false).build();
		AdManager.getInstance().loadAd(getApplicationContext(),
				adRequest, new ExitAppAdListener(this));
	}

	/**
	 * Always finishes this page. The host activity is also closed only when the config exists and
	 * backFunctionOnExit is 0; without a config only this page closes.
	 */
	@Override
	public void onBackPressed() {
		finish();
		if (exitInfo != null) {
			if (exitInfo.backFunctionOnExit == 0) {
				InnerSdk.getInstance().closeActivity();
			}
		}
	}

	public void loadBgImage(String url) {
		if (!TextUtils.isEmpty(url)) {
			ImageLoader.getInstance().loadImage(url,
					displayOptions, new ExitAppImageListener(this));
		}
	}

	public static Button getExitOkButton(ExitAppActivity app) {
		return app.exitOkButton;
	}

	public static Button getExitCancelButton(ExitAppActivity app) {
		return app.exitCancelButton;
	}

	public static LinearLayout getAdBgLayout(ExitAppActivity app) {
		return app.adBgLayout;
	}

}
