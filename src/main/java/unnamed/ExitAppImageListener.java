package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;

import com.android.mobi.inner.activity.ExitAppActivity;

public class ExitAppImageListener implements acb{
    final ExitAppActivity activity;
    public ExitAppImageListener(ExitAppActivity activity){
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
        int version = Build.VERSION.SDK_INT;
        
        BitmapDrawable d = new BitmapDrawable(loadedImage);
        // 显示位图
        if(version >= 16)
            ExitAppActivity.getBackgroundView(activity).setBackground(d);
        
    }

    @Override
    public void b(String imageUri, View view) {
        
    }
}
