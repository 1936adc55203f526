/*
 * Runs on the Timer thread and, when a config URL was given, starts InnerConfigServiceIntent
 * through the SDK's context. An empty or null URL only logs.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.android.mobi.inner.InnerSdk;
import com.android.mobi.inner.app.InnerSDKLog;
import com.android.mobi.inner.config.InnerConfigServiceIntent;

import java.util.TimerTask;

public class ConfigServiceTask extends TimerTask {
    final InnerSdk sdk;
    final String configUrl;

    public ConfigServiceTask(InnerSdk sdk, String configUrl) {
        this.sdk = sdk;
        this.configUrl = configUrl;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(configUrl)) {
            InnerSDKLog.d(InnerSDKLog.TAG, "传入inner_sdk 配置地址为空");
        } else {
            try {
                // The intent carries no extras, so the URL only decides whether the service
                // starts. A failure to start is printed and swallowed.
                Intent intent = new Intent();
                intent.setClass(sdk.mContext, InnerConfigServiceIntent.class);
                sdk.mContext.startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
