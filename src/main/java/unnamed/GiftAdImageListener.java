package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.android.mobi.inner.activity.AppGiftAdActivity;

/**
 * Only the callback carrying the Bitmap acts. The failReason callback and the others are empty, so
 * a failed load leaves the background unchanged.
 */
public class GiftAdImageListener implements acb {
    
    final AppGiftAdActivity activity;
    
    public GiftAdImageListener(AppGiftAdActivity activity){
        this.activity = activity;
    }
    @Override
    public void a(String imageUri, View view) {
        
    }

    @Override
    public void a(String imageUri, View view, abe failReason) {
        
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
		// The Resources-free constructor uses the default density, so scaling can differ from
		// resource drawables.
		BitmapDrawable d = new BitmapDrawable(loadedImage);

		AppGiftAdActivity.getBackgroundView(activity).setBackgroundDrawable(d);

    }

    @Override
    public void b(String imageUri, View view) {
        
    }

}
