/*
 * Gif animation callback for the gift ad activity: when a loop completes and the activity still
 * has a gif drawable, the gif is stopped and the fallback view shown.
 */
package unnamed;

import pl.droidsonroids.gif.AnimationListener;

import com.android.mobi.inner.activity.AppGiftAdActivity;

public class GiftAdGifListener implements AnimationListener {
    final AppGiftAdActivity activity;
    public GiftAdGifListener(AppGiftAdActivity activity){
        this.activity = activity;
    }
    @Override
    public void onAnimationCompleted(int loopNumber) {
		// gif 播放完成后停止
		if (AppGiftAdActivity.getGifDrawable(activity) != null) {
			AppGiftAdActivity.getGifDrawable(activity).stop();
			AppGiftAdActivity.showFallbackFor(activity);
		}
    }

}
