/*
 * Stand-in for the ad network's ad request and its two builders (Builder and AdRequestBuilder,
 * each with the setters its callers chain). The placeholder ad uses the slot, size, container,
 * clickable, close and cache flags; the other settings are accepted and have no effect.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

public class AdRequest {
    final String placementId;
    /** Size in dp; 0 means not given. */
    int width;
    int height;
    /** When set, the placeholder is put into it (replacing its children). */
    ViewGroup container;
    boolean autoShow = true;
    boolean clickable = true;
    boolean closeable = true;
    /** Cache/preload flag, on by default: a filled load then marks the slot as cached. */
    boolean cacheEnabled = true;

    AdRequest(String placementId) {
        this.placementId = placementId;
    }

    public static class Builder {
        private final AdRequest request;

        public Builder(Context context, String placementId) {
            request = new AdRequest(placementId);
        }

        public Builder setWidth(int width) {
            request.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            request.height = height;
            return this;
        }

        public Builder setCacheEnabled(boolean enabled) {
            request.cacheEnabled = enabled;
            return this;
        }

        /** Styling: accepted, not used by the placeholder. */
        public Builder setTitleColor(int colorRes) {
            return this;
        }

        public Builder setSubtitleColor(int colorRes) {
            return this;
        }

        public Builder setButtonBackground(int drawableRes) {
            return this;
        }

        public Builder setButtonTextColor(int colorRes) {
            return this;
        }

        public Builder setShowLoading(boolean show) {
            return this;
        }

        public AdRequest build() {
            return request;
        }
    }

    public static class AdRequestBuilder {
        private final AdRequest request;

        public AdRequestBuilder(Context context, String placementId) {
            request = new AdRequest(placementId);
        }

        public AdRequestBuilder width(int width) {
            request.width = width;
            return this;
        }

        public AdRequestBuilder height(int height) {
            request.height = height;
            return this;
        }

        public AdRequestBuilder setWidth(int width) {
            request.width = width;
            return this;
        }

        public AdRequestBuilder setHeight(int height) {
            request.height = height;
            return this;
        }

        public AdRequestBuilder parentLayout(ViewGroup container) {
            request.container = container;
            return this;
        }

        public AdRequestBuilder setContainer(ViewGroup container) {
            request.container = container;
            return this;
        }

        public AdRequestBuilder setAdContainer(ViewGroup container) {
            request.container = container;
            return this;
        }

        public AdRequestBuilder setAutoShow(boolean autoShow) {
            request.autoShow = autoShow;
            return this;
        }

        public AdRequestBuilder clickable(boolean clickable) {
            request.clickable = clickable;
            return this;
        }

        public AdRequestBuilder setShowCloseButton(boolean show) {
            request.closeable = show;
            return this;
        }

        public AdRequestBuilder setCloseable(boolean closeable) {
            request.closeable = closeable;
            return this;
        }

        public AdRequestBuilder setCacheEnabled(boolean enabled) {
            request.cacheEnabled = enabled;
            return this;
        }

        public AdRequestBuilder setPreload(boolean preload) {
            request.cacheEnabled = preload;
            return this;
        }

        /** Template, styling and playback: accepted, not used by the placeholder. */
        public AdRequestBuilder layoutId(int layoutRes) {
            return this;
        }

        public AdRequestBuilder titleColor(int colorRes) {
            return this;
        }

        public AdRequestBuilder bodyColor(int colorRes) {
            return this;
        }

        public AdRequestBuilder autoRefresh(boolean autoRefresh) {
            return this;
        }

        public AdRequestBuilder setRefreshEnabled(boolean enabled) {
            return this;
        }

        public AdRequestBuilder setFullscreen(boolean fullscreen) {
            return this;
        }

        public AdRequestBuilder setAutoPlay(boolean autoPlay) {
            return this;
        }

        public AdRequestBuilder setInterstitial(boolean interstitial) {
            return this;
        }

        public AdRequest build() {
            return request;
        }
    }
}
