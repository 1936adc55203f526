/*
 * When an image finishes loading, shows the bitmap in the host's storeImageView, stretched to fill
 * it, and makes storeLayout visible. The other load callbacks are inherited as empty, so a failed
 * or cancelled load leaves the layout unchanged.
 */
package unnamed;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.android.mobi.inner.app.InnerSDKLog;

class StoreImageListener extends SimpleImageLoadingListener {
    final GiftAdView host;

    StoreImageListener(GiftAdView host) {
        this.host = host;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        host.storeImageView.setImageBitmap(loadedImage);
        host.storeImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        InnerSDKLog.d(GiftAdView.TAG,"显示商店平面图标");
        host.storeLayout.setVisibility(View.VISIBLE);
    }
}
