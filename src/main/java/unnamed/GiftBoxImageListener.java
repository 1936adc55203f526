package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.android.mobi.inner.app.InnerSDKLog;

/**
 * The gift layout stays hidden until the image has loaded, so users never see an empty frame.
 */
class GiftBoxImageListener extends acd {
    final GiftAdView host;

    GiftBoxImageListener(GiftAdView host) {
        this.host = host;
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        super.a(imageUri, view, loadedImage);
        host.giftView.setImageBitmap(loadedImage);
        // FIT_XY stretches the bitmap to the view bounds and ignores its aspect ratio.
        host.giftView.setScaleType(ImageView.ScaleType.FIT_XY);
        InnerSDKLog.d(GiftAdView.logTag,"显示礼物盒平面图标");
        host.giftLayout.setVisibility(View.VISIBLE);
    }
}
