package unnamed;

/**
 * When this animation stops, marketGif is stopped too. It may be null.
 */
class GiftAnimStopListener implements GifAnimationListener {
    final GiftAdView host;

    GiftAnimStopListener(GiftAdView host) {
        this.host = host;
    }

    @Override
    public void onStop(int position) {
        if (host.marketGif != null)
            host.marketGif.stop();
    }
}
