/*
 * A common view of a loaded native ad: its text and image fields, the wrapped ad object, its
 * source and expiry, and binding to a view through registerView and unregisterView.
 */
package unnamed;

import android.view.View;

/**
 * The interface Native ad.
 */
public interface NativeAd {
    String getTitle();

    String getDescription();

    String getImageUrl();

    String getIconUrl();

    String getStarRating();

    String getAdvertiser();

    String getActionText();

    Object getNativeAd();

    void registerView(View view);

    void unregisterView(View view);

    long getExpireTime();

    String getSource();

    boolean isVideo();
}
