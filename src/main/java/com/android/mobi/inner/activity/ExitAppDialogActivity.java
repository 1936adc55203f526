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
import unnamed.ExitAdLoadListener;
import unnamed.ExitBackgroundImageListener;
import unnamed.ExitDialogCancelClickListener;
import unnamed.ExitEmptyClickListener;
import unnamed.ExitFinishClickListener;
import unnamed.ExitParams;
import unnamed.ExitDialogYesClickListener;

/**
 * Dialog-style exit page with the same "00502" ad and config handling as ExitAppActivity, plus
 * separate click handling for the ad background and the outer dialog layout.
 */
public class ExitAppDialogActivity extends Activity {

	private Button exitQuitButton;

	private Button exitCancelButton;

	private RelativeLayout adContainerLayout;

	private ExitParams exitInfo;

	private LinearLayout adBgLayout;

	private LinearLayout dialogLayout;

	private DisplayImageOptions displayOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_exit_dialog_activity);
		InnerEventsManager.getInstance(this).sendEvent(
				"innersdk_exit_start", null,
				System.currentTimeMillis());
		// Binding first is required: requestAd uses adContainerLayout as the ad's parent.
		bindViews();
		initData();
		bindListeners();
	}

	/**
	 * The ad request does not wait for the config; a null config only skips the background image.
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
		exitQuitButton = (Button) findViewById(R.id.exit_quit_button);
		exitCancelButton = (Button) findViewById(R.id.exit_cancel_button);
		adBgLayout = (LinearLayout) findViewById(R.id.ll_exit_ad_bg);
		dialogLayout = (LinearLayout) findViewById(R.id.exit_dialog_layout);
		displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
				.delayBeforeLoading(0).cacheInMemory(false).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_4444)
				.handler(new Handler()).build();
	}

	/**
	 * adBgLayout and dialogLayout get different listeners. Taps on the ad background and on the
	 * surrounding dialog area are handled separately.
	 */
	private void bindListeners() {
		exitQuitButton.setOnClickListener(new ExitDialogYesClickListener(this));
		exitCancelButton.setOnClickListener(new ExitDialogCancelClickListener(this));
		adBgLayout.setOnClickListener(new ExitEmptyClickListener(this));
		dialogLayout.setOnClickListener(new ExitFinishClickListener(this));
	}

	private void requestAd() {
		AdRequest adRequest = new AdRequest.AdRequestBuilder(
				getApplicationContext(), "00502")
				.parentLayout(adContainerLayout).layoutId(R.layout.view_exit_dialog_ad)
				.autoRefresh(false).build();
		AdManager.getInstance().loadAd(getApplicationContext(),
				adRequest, new ExitAdLoadListener(this));
	}

	/**
	 * Finishes this page first. The host activity is also closed only when backFunctionOnExit is
	 * 0, and never when the config is missing.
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
					displayOptions,
					new ExitBackgroundImageListener(this));
		}
	}

	public static Button getExitQuitButton(ExitAppDialogActivity app) {
		return app.exitQuitButton;
	}

	public static Button getExitCancelButton(ExitAppDialogActivity app) {
		return app.exitCancelButton;
	}

	public static LinearLayout getAdBgLayout(ExitAppDialogActivity app) {
		return app.adBgLayout;
	}

}
