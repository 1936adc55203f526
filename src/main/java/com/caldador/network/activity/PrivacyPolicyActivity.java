/*
 * Shows a privacy policy page inside a WebView, and the toolbar's up arrow closes the screen.
 * onCreate binds the toolbar and WebView, attaches the back handler, then configures the WebView
 * and loads a URL. That URL comes from the app config, falls back to a built-in address, and is
 * tagged with the device language and country. Both client fields are assigned during
 * construction, so they already exist when loadPrivacyPage hands them to the WebView.
 */
package com.caldador.network.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caldador.network.R;

import java.util.Locale;

import unnamed.AppConfig;
import unnamed.AppLog;

public class PrivacyPolicyActivity extends BaseActivity {

    private Toolbar toolbar;
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_terms_privacy);

        initToolbar();
        initWebView();
        setupListeners();
        // Must run after initWebView, since it uses the webView field bound there.
        loadPrivacyPage();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.webview);
    }

    private void setupListeners() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadPrivacyPage() {
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);

        String privacyUrl = AppConfig.getInstance().getConfig().urls.privacyUrl;
        // A null or empty configured URL falls back to the fixed page.
        if (TextUtils.isEmpty(privacyUrl)) {
            privacyUrl = "http://misc.privacy-host.example/statics/network/privacy/privacy_en.html";
        }
        String country = Locale.getDefault().getCountry();
        // Parameters are joined with a leading question mark, so the base URL is expected to carry
        // no query of its own. For language "en" and country "US" the suffix is
        // ?channel=suponetwork&language=en&country=US, and a locale with no country gives an empty
        // country value.
        String url = privacyUrl + "?channel=suponetwork&language=" + Locale.getDefault().getLanguage() + "&country=" + country;
        webView.loadUrl(url);
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView itself load every link the user follows, keeping
            // them on this screen.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            // JavaScript console output from the page is routed to the debug log.
            AppLog.debug(logTag, "javascript output: " + message);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (!TextUtils.isEmpty(title)) {
            }
        }
    };

}
