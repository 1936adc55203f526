/*
 * When an image finishes loading, shows the bitmap in the host's mtImageView, stretched to fill
 * it, and makes mtLayout visible. The other load callbacks are inherited as empty, so a failed or
 * cancelled load leaves the layout unchanged.
 */
package unnamed;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.android.mobi.inner.app.InnerSDKLog;

class MtImageListener extends SimpleImageLoadingListener {
    final GiftAdView host;

    MtImageListener(GiftAdView host) {
        this.host = host;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        host.mtImageView.setImageBitmap(loadedImage);
        host.mtImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        InnerSDKLog.d(GiftAdView.TAG,"显示mt应用墙平面图标");
        host.mtLayout.setVisibility(View.VISIBLE);
    }
}
