/*
 * On a click, records an event with the current time, opens the ad wall through the host's own
 * enterAdWall, then destroys the gift view.
 */
package unnamed;

import android.view.View;

import com.android.mobi.inner.app.InnerSDKLog;
import com.android.mobi.inner.dot.InnerEventsManager;

class StoreIconClickListener implements View.OnClickListener {
    final GiftAdView host;

    StoreIconClickListener(GiftAdView host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        InnerEventsManager.getInstance(host.context).sendEvent("innersdk_market_on_icon_click", null, System.currentTimeMillis());
        InnerSDKLog.d(GiftAdView.TAG, "点击广告墙图标");
        host.enterAdWall();
        host.destroyGiftView();
    }
}
