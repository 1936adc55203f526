/*
 * Preloads slot "00501" with 1 as the last argument each time the screen turns on, and ignores
 * other broadcasts. ACTION_SCREEN_ON reaches only receivers registered at runtime, not through the
 * manifest.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.mobi.inner.InnerSdk;
import com.android.mobi.inner.app.InnerSDKLog;

public class ScreenOnReceiver extends BroadcastReceiver {
    final InnerSdk sdk;

    private ScreenOnReceiver(InnerSdk sdk) {
        this.sdk = sdk;
    }

    public ScreenOnReceiver(InnerSdk sdk, ConfigServiceTask t) {
        this(sdk);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            InnerSDKLog.d(InnerSDKLog.TAG, "screen on preload Loading ad  slot id: 00501");
            sdk.preLoadAD(sdk.mContext, "00501", 1);
        }
    }
}
