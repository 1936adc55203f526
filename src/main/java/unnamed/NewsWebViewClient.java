/*
 * WebView client for the news activity that keeps link navigation inside the same WebView. It
 * loads each URL itself and returns true, so the default handling does not run.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.mobi.inner.activity.NewsActivity;

public class NewsWebViewClient extends WebViewClient {
    final NewsActivity activity;

    public NewsWebViewClient(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
