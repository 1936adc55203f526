/*
 * Image-loading callback that wraps a loaded bitmap in a drawable and sets it as the gift
 * activity's background; start, failure and cancel do nothing, so a failed load leaves the
 * background as it was.
 */
package unnamed;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.android.mobi.inner.activity.AppGiftAdActivity;

public class GiftAdImageListener implements ImageLoadingListener {
    
    final AppGiftAdActivity activity;
    
    public GiftAdImageListener(AppGiftAdActivity activity){
        this.activity = activity;
    }
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		BitmapDrawable d = new BitmapDrawable(loadedImage);

		// setBackgroundDrawable works on every API level, so unlike the exit screen's listener no
		// version check is needed here.
		AppGiftAdActivity.getGiftActivityBg(activity).setBackgroundDrawable(d);

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        
    }

}
