/*
 * Handles a click on the gift box icon. It sends an event and logs the click, then opens the ad
 * page or the news page depending on the presenter's shouldShowAdPage. After either page is
 * opened, the gift view is destroyed.
 */
package unnamed;

import android.view.View;

import com.android.mobi.inner.app.InnerSDKLog;
import com.android.mobi.inner.dot.InnerEventsManager;

class PresentIconClickListener implements View.OnClickListener {
    final GiftAdView presenter;

    PresentIconClickListener(GiftAdView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        InnerEventsManager.getInstance(presenter.context).
                sendEvent("innersdk_present_on_icon_click", null, System.currentTimeMillis());
        InnerSDKLog.d(GiftAdView.TAG, "点击礼物盒图标");
        if (presenter.shouldShowAdPage()) {
            presenter.openGiftPage();
        } else {
            presenter.openNewsPage();
        }
        presenter.destroyGiftView();
    }
}
