/*
 * On a click, records an event with the current time, opens the wall, then destroys the host's
 * gift view.
 */
package unnamed;

import android.view.View;

import com.android.mobi.inner.InnerSdk;
import com.android.mobi.inner.app.InnerSDKLog;
import com.android.mobi.inner.dot.InnerEventsManager;

/**
 * Opens the wall through InnerSdk, unlike StoreIconClickListener, which calls the host's own
 * enterAdWall.
 */
class MtIconClickListener implements View.OnClickListener {
    final GiftAdView host;

    MtIconClickListener(GiftAdView host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // The third argument is the click time in epoch milliseconds.
        InnerEventsManager.getInstance(host.context).sendEvent("innersdk_mt_center_on_icon_click", null, System.currentTimeMillis());
        InnerSDKLog.d(GiftAdView.TAG, "点击mt应用墙图标");
        InnerSdk.getInstance().activityToWall(host.context);
        host.destroyGiftView();
    }
}
