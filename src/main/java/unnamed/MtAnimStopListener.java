/*
 * When the animation it watches completes, stops the host's giftGif if that exists.
 */
package unnamed;

import pl.droidsonroids.gif.AnimationListener;

class MtAnimStopListener implements AnimationListener {
    final GiftAdView host;

    MtAnimStopListener(GiftAdView host) {
        this.host = host;
    }

    @Override
    public void onAnimationCompleted(int position) {
        if (host.giftGif != null)
            host.giftGif.stop();
    }
}
