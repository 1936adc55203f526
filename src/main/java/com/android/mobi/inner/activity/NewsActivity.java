package com.android.mobi.inner.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.android.mobi.inner.app.InnerSDKLog;

import inner.android.mobi.innersdk.R;

import unnamed.ConfigManager;
import unnamed.GiftParams;
import unnamed.NewsWebViewClient;

/**
 * Shows the wall config's news page in a WebView.
 */
public class NewsActivity extends Activity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_news_web_activity);
		bindViews();
		loadPage();
	}

	private void bindViews() {
		webView = (WebView) findViewById(R.id.web_news);
	}

	/**
	 * With no wall config it returns before JavaScript and the client are set, so the WebView
	 * keeps its defaults. An empty URL loads nothing but still applies both.
	 */
	private void loadPage() {
		GiftParams giftConfig = ConfigManager.getInstance(this).getGiftConfig();
		if (giftConfig == null) {
			InnerSDKLog.d(InnerSDKLog.TAG, "没有得到bean数据，返回");
			return;
		}
		String url = giftConfig.newsH5Url;
		if (!TextUtils.isEmpty(url)) {
			try {
				webView.loadUrl(url);
			} catch (Exception e) {
				e.printStackTrace();
				InnerSDKLog.d(InnerSDKLog.TAG, "加载H5异常，返回");
			}
		}

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new NewsWebViewClient(this));
	}

	/**
	 * The WebView is destroyed and the field nulled, so a later back key skips the WebView checks
	 * in onKeyDown.
	 */
	private void destroyAndFinish() {
		InnerSDKLog.d(InnerSDKLog.TAG, "销毁news界面");
		if (webView != null) {
			webView.destroy();
		}
		webView = null;
		finish();
	}

	/**
	 * Back first walks the page history and finishes only when there is none. All keys are
	 * consumed, and held-down repeats are ignored.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
			} else {
				destroyAndFinish();
			}
		}
		return true;
	}

}
