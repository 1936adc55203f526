package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.android.mobi.inner.activity.AppGiftAdActivity;

public class GiftAdImageDisplayListener extends acd{
    final AppGiftAdActivity activity;
    public GiftAdImageDisplayListener(AppGiftAdActivity activity){
        this.activity = activity;
    }
    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        // super runs first, then the bitmap goes into the activity's image view.
        super.a(imageUri, view, loadedImage);
        
		AppGiftAdActivity.getImageView(activity).setImageBitmap(loadedImage);
    }
    
}
