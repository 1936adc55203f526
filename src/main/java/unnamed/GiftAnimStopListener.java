package unnamed;

import pl.droidsonroids.gif.AnimationListener;

/**
 * When this animation stops, mtGif is stopped too. It may be null.
 */
class GiftAnimStopListener implements AnimationListener {
    final GiftAdView host;

    GiftAnimStopListener(GiftAdView host) {
        this.host = host;
    }

    @Override
    public void onAnimationCompleted(int position) {
        if (host.mtGif != null)
            host.mtGif.stop();
    }
}
