package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.android.mobi.inner.app.InnerSDKLog;

/**
 * The market layout is shown only after the bitmap is set, so it never appears empty.
 */
class MtImageListener extends acd {
    final GiftAdView host;

    MtImageListener(GiftAdView host) {
        this.host = host;
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        super.a(imageUri, view, loadedImage);
        host.marketView.setImageBitmap(loadedImage);
        // FIT_XY stretches the bitmap to fill the view without keeping its aspect ratio.
        host.marketView.setScaleType(ImageView.ScaleType.FIT_XY);
        InnerSDKLog.d(GiftAdView.logTag,"显示mt应用墙平面图标");
        host.marketLayout.setVisibility(View.VISIBLE);
    }
}
