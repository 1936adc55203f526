/*
 * Loads the SDK config JSON into ConfigManager. requestConfig queries the server with the URL
 * built by GiftPathUtil plus the last stored file version, and decrypts the body with
 * ConfigCrypto. On code 0 it stores the text and version. A non-OK response falls back to
 * applyLocalConfig, and any exception applies the bundled asset config. The HTTP call is
 * synchronous, so requestConfig must not run on the main thread.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.android.mobi.inner.app.InnerSDKLog;
import com.github.kevinsawicki.http.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestManager {
    private static String logTag = RequestManager.class.getSimpleName();

    /**
     * Returns "" when the asset is missing or cannot be read, so updateConfig then gets an empty
     * string.
     */
    private static String loadAssetConfig(Context context) {
        String config = "";
        try {
            AssetManager assetManager = context.getAssets();
            String fileName = "inner_config.json";
            InputStream configIs = assetManager.open(fileName);
            config = StreamUtils.readToString(configIs);
        } catch (IOException e) {
            InnerSDKLog.d(InnerSDKLog.TAG, "parse inner config  exception:" + e.getMessage());
            e.printStackTrace();
        }
        return config;
    }

    /** Applies the saved config, else the bundled one. */
    public static void applyLocalConfig(Context context) {
        String configStr = InnerConfigStore.getSavedConfig(context);
        if (!TextUtils.isEmpty(configStr)) {
            ConfigManager.getInstance(context).updateConfig(configStr);
        } else {
            ConfigManager.getInstance(context).updateConfig(loadAssetConfig(context));
        }
    }

    public static void requestConfig(Context context, String url, String postStr, String sign) {

        String fullPath = GiftPathUtil.buildRequestUrl(context, url);
        StringBuilder fullBuilder = new StringBuilder(fullPath);
        // Defaults to "0" until a version has been stored, so a first request ends with
        // "&file_ver=0".
        String fileVer = InnerConfigStore.getStringPref(context, "config_file_ver", "0");
        fullBuilder.append("&file_ver=").append(fileVer);
        fullPath = fullBuilder.toString();
        InnerSDKLog.d(InnerSDKLog.TAG, "inner sdk requeset fullpath:" + fullPath);
        try {
            // Read and connect timeouts are 30 seconds each.
            HttpRequest request = HttpRequest.get(fullPath).acceptJson().readTimeout(30000).connectTimeout(30000);
            int responseCode = request.code();
            InnerSDKLog.d(InnerSDKLog.TAG, "response code:" + responseCode);
            Map<String, String> params = new HashMap<>();
            String intervalTime = String.valueOf(AppInfoUtil.getIntervalTime(context));
            params.put("intervalTime", intervalTime);
            if (request.ok()) {
                InputStream inputStream = request.getConnection().getInputStream();
                // postStr is used as the Base64 AES key and sign as the Base64 IV; see
                // ConfigCrypto.
                String configJsonStr = ConfigCrypto.decryptStream(inputStream, postStr, sign);
                InnerSDKLog.d(InnerSDKLog.TAG, "config json: " + configJsonStr);
                JSONObject json = new JSONObject(configJsonStr);
                // optInt returns 0 when "code" is missing, so a body without a code counts as
                // success.
                int result = json.optInt("code");
                InnerSDKLog.d(InnerSDKLog.TAG, "config  code:" + result);
                if (result == 0) {
                    if (TextUtils.isEmpty(configJsonStr)) {
                        configJsonStr = InnerConfigStore.getSavedConfig(context);
                    }
                    InnerSDKLog.d(InnerSDKLog.TAG, "real config :" + configJsonStr);
                    // The version is read from ConfigManager after the update, so the next request
                    // sends the version just applied.
                    InnerConfigStore.putStringPref(context, "recently_config", configJsonStr);
                    ConfigManager.getInstance(context).updateConfig(configJsonStr);
                    InnerSDKLog.d(InnerSDKLog.TAG, "存的file_ver:" + ConfigManager.getInstance(context).getVersion());
                    InnerConfigStore.putStringPref(context, "config_file_ver", ConfigManager.getInstance(context).getVersion());
                }
            } else {
                applyLocalConfig(context);
            }
            InnerSDKLog.d(InnerSDKLog.TAG, "config load service finished");
        } catch (Exception e) {
            InnerSDKLog.d(InnerSDKLog.TAG, "load local inner config  exception:" + e.getMessage());
            ConfigManager.getInstance(context).updateConfig(loadAssetConfig(context));
            String configStr = InnerConfigStore.getSavedConfig(context);
            if (!TextUtils.isEmpty(configStr)) {

            }
            e.printStackTrace();
        }
    }
}
