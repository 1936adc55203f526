package unnamed;

/**
 * When this animation stops, giftGif is stopped too. It may be null.
 */
class MtAnimStopListener implements GifAnimationListener {
    final GiftAdView host;

    MtAnimStopListener(GiftAdView host) {
        this.host = host;
    }

    @Override
    public void onStop(int position) {
        if (host.giftGif != null)
            host.giftGif.stop();
    }
}
