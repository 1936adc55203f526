/*
 * Stand-in for the native ad SDK's image preloader: no download, it only logs.
 */
package unnamed;

import android.content.Context;

public class ImagePreloader {
    private static final ImagePreloader INSTANCE = new ImagePreloader();

    private ImagePreloader() {
    }

    public static ImagePreloader getInstance() {
        return INSTANCE;
    }

    public void preload(Context context, String url) {
        SdkLog.debug("ImagePreloader", "preload " + url);
    }
}
