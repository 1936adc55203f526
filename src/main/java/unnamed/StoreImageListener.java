package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.android.mobi.inner.app.InnerSDKLog;

/**
 * The store layout becomes visible only after its bitmap arrives, so the slot never appears blank.
 */
class StoreImageListener extends acd {
    final GiftAdView host;

    StoreImageListener(GiftAdView host) {
        this.host = host;
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        super.a(imageUri, view, loadedImage);
        host.storeCenterView.setImageBitmap(loadedImage);
        // FIT_XY fills the view exactly and may distort the image.
        host.storeCenterView.setScaleType(ImageView.ScaleType.FIT_XY);
        InnerSDKLog.d(GiftAdView.logTag,"显示商店平面图标");
        host.storeCenterLayout.setVisibility(View.VISIBLE);
    }
}
