package unnamed;

/**
 * When this animation stops, storeGif is stopped too. It may be null.
 */
class StoreAnimStopListener implements GifAnimationListener {
    final GiftAdView host;

    StoreAnimStopListener(GiftAdView host) {
        this.host = host;
    }

    @Override
    public void onStop(int position) {
        if (host.storeGif != null)
            host.storeGif.stop();
    }
}
