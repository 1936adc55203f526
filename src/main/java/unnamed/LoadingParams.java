/*
 * Gson-mapped loading-screen settings: int switches, a skip time, an ad-check time and an entry
 * URL, where a key missing from the JSON leaves an int at 0 and the URL null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class LoadingParams {
    
    //是否打开app
    @SerializedName("loading_page_on_open_app")
    public int openAppPage;
    //跳过时间
    @SerializedName("loading_page_on_skip_time")
    public int skipTime;  
    // 检查广告的时间
    @SerializedName("loading_page_on_check_ad_time")
    public int checkAdTime;
    // loading界面是否检查广告
    @SerializedName("loading_page_on_check_ad")
    public int checkAd;
    //进入app的链接
    @SerializedName("loading_page_on_enter_app_url")
    public String enterAppUrl;
    //是否有广告缓存
    @SerializedName("loading_page_is_have_ad_cache")
    public int hasAdCache;
}
