/*
 * Image-loading callback that keeps the superclass completion handling and then puts the loaded
 * bitmap into the gift activity's sorry view.
 */
package unnamed;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import android.graphics.Bitmap;
import android.view.View;

import com.android.mobi.inner.activity.AppGiftAdActivity;

public class GiftAdImageDisplayListener extends SimpleImageLoadingListener{
    final AppGiftAdActivity activity;
    public GiftAdImageDisplayListener(AppGiftAdActivity activity){
        this.activity = activity;
    }
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        
		// Failure and cancel inherit the empty SimpleImageLoadingListener handlers, so the sorry
		// view changes only on a successful load.
		AppGiftAdActivity.getSorryView(activity).setImageBitmap(loadedImage);
    }
    
}
