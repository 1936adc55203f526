/*
 * When an image finishes loading, shows the bitmap in the host's giftImageView, stretched to fill
 * it, and makes giftLayout visible. The other load callbacks are inherited as empty, so a failed
 * or cancelled load leaves the layout unchanged.
 */
package unnamed;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.android.mobi.inner.app.InnerSDKLog;

class GiftBoxImageListener extends SimpleImageLoadingListener {
    final GiftAdView host;

    GiftBoxImageListener(GiftAdView host) {
        this.host = host;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        host.giftImageView.setImageBitmap(loadedImage);
        host.giftImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        InnerSDKLog.d(GiftAdView.TAG,"显示礼物盒平面图标");
        host.giftLayout.setVisibility(View.VISIBLE);
    }
}
