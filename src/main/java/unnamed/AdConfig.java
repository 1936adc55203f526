/*
 * Gson-mapped root of the ad configuration, carrying a version string plus the gift, loading and
 * exit parameter groups as nested objects.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * 广告配置类
 */
public class AdConfig {
  
    
    @SerializedName("version")
    public String version;
    @SerializedName("gift_params")
    public GiftParams giftParams;
    @SerializedName("loading_params")
    public LoadingParams loadingParams;

    @SerializedName("exit_params")
    public ExitParams exitParams;

}
