/*
 * Image-loading callback for the exit screen: a finished bitmap is wrapped in a drawable and set
 * as the background of the exit activity's ad layout, while start, failure and cancel are ignored.
 */
package unnamed;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;

import com.android.mobi.inner.activity.ExitAppActivity;

public class ExitAppImageListener implements ImageLoadingListener{
    final ExitAppActivity activity;
    public ExitAppImageListener(ExitAppActivity activity){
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
        // setBackground exists only from Jelly Bean (API 16), so on older devices the drawable is
        // built but never applied and the layout keeps its current background.
        BitmapDrawable d = new BitmapDrawable(loadedImage);
        // 显示位图
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            ExitAppActivity.getAdBgLayout(activity).setBackground(d);
        
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        
    }
}
