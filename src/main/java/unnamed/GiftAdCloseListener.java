/*
 * View click handler that closes the gift ad activity it was built with, whichever view it is
 * attached to.
 */
package unnamed;

import android.view.View;

import com.android.mobi.inner.activity.AppGiftAdActivity;

public class GiftAdCloseListener implements View.OnClickListener{
    final AppGiftAdActivity activity;
    public GiftAdCloseListener(AppGiftAdActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        AppGiftAdActivity.closeAdFor(activity);
    }
}
