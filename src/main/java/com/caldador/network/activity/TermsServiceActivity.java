/*
 * Displays the terms-of-service page in a WebView under a toolbar whose back arrow closes the
 * screen. onCreate binds the toolbar, binds the WebView, attaches the listener and then loads the
 * page. The page address comes from remote configuration, with a fixed fallback when that value is
 * empty. Channel, language and country query parameters are appended to it before loading.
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

/**
 * 使用协议页面
 */

public class TermsServiceActivity extends BaseActivity {

    private Toolbar toolbar;
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_privacy);

        initToolbar();
        initWebView();
        setListeners();
        loadServiceUrl();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initWebView(){
        webView = (WebView) findViewById(R.id.webview);
    }

    private void setListeners(){
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Both clients are set before loadUrl so the first navigation already goes through them. They
     * are field initializers, so they exist by the time onCreate calls this.
     */
    private void loadServiceUrl() {
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        String serviceUrl = AppConfig.getInstance().getConfig().urls.serviceUrl;
        if (TextUtils.isEmpty(serviceUrl)) {
            serviceUrl = "http://misc.service-pages.example/statics/network/service/en.html";
        }
        String country = java.util.Locale.getDefault().getCountry();
        // For an en_US default locale, the base address gets
        // "?channel=suponetwork&language=en&country=US" appended.
        String url = serviceUrl + "?channel=" +
                "suponetwork" + "&language=" +
                Locale.getDefault().getLanguage()
                + "&country=" + country;
        webView.loadUrl(url);
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load tapped links itself instead of handing them to
            // another app.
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
            // JavaScript console output from the page is forwarded to the debug log under this
            // activity's tag.
            AppLog.debug(logTag, "javascript output: " + message);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if(!TextUtils.isEmpty(title)) {

            }
        }
    };

}
