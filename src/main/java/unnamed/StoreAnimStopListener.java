/*
 * When the animation it watches completes, stops the host's storeGif if that exists.
 */
package unnamed;

import pl.droidsonroids.gif.AnimationListener;

class StoreAnimStopListener implements AnimationListener {
    final GiftAdView host;

    StoreAnimStopListener(GiftAdView host) {
        this.host = host;
    }

    @Override
    public void onAnimationCompleted(int position) {
        if (host.storeGif != null)
            host.storeGif.stop();
    }
}
