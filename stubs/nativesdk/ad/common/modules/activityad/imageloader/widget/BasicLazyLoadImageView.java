/*
 * Stand-in for the native ad SDK's lazy-loading image view: an ImageView that is handed an image
 * URL. Nothing is downloaded; the URL is only kept.
 */
package nativesdk.ad.common.modules.activityad.imageloader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BasicLazyLoadImageView extends ImageView {
    private String url;

    public BasicLazyLoadImageView(Context context) {
        super(context);
    }

    public BasicLazyLoadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the image URL to show (kept only). */
    public void setImageUrl(String url) {
        this.url = url;
    }
}
