/*
 * Holds the last config parsed from a server response and hands out its exit, gift and loading
 * sections. updateConfig replaces it and saves the raw text and the version through
 * InnerConfigStore. Until a parse succeeds, every getter returns null, and getVersion returns "0".
 */
package unnamed;

import android.content.Context;

import com.android.mobi.inner.app.InnerSDKLog;
import com.google.gson.Gson;

public class ConfigManager {
    private static ConfigManager instance;
    private Context appContext;

    /**
     *
     * 操作数据
     * */
    private AdConfig configBean;
    private static Gson gson = new Gson();

    public ConfigManager(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * A synchronized lazy singleton: the first caller's application context is kept, and the
     * context passed on later calls is ignored.
     */
    public synchronized static ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context);
        }
        return instance;

    }

    public String getVersion() {
        return configBean == null ? "0" : configBean.version;
    }

    public void updateConfig(String data) {
        // Cleared first, so a response that parses to null, or has no data, leaves no stale config
        // behind and is not saved.
        configBean = null;
        // Gson returns null for null or empty input, which leads to the logging branch.
        ConfigResponse responseData = gson.fromJson(data, ConfigResponse.class);
        if (responseData != null && responseData.data != null) {
            configBean = responseData.data;
            //保存配置文件
            InnerConfigStore.saveConfig(this.appContext,data);
            InnerConfigStore.putStringPref(this.appContext,"inner_config_version", configBean.version);
        } else {
            InnerSDKLog.d(InnerSDKLog.TAG, "dataBean == null，解析配置文件失败");
        }

    }

    public ExitParams getExitConfig() {
        return configBean == null ? null : configBean.exitParams;
    }

    public GiftParams getGiftConfig() {
        return configBean == null ? null : configBean.giftParams;
    }

    public LoadingParams getLoadingConfig() {
        return configBean == null ? null : configBean.loadingParams;
    }
}
