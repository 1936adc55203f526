/*
 * Gson-mapped exit-screen settings read from the server JSON; a key missing from that JSON leaves
 * its int at 0 and the URL at null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ExitParams {
    
    // 是否弹出广告确认框
    @SerializedName("confirm_ad_on_exit_app")
    public int confirmAdOnExit;
    // 确认框类型
    @SerializedName("confirm_ad_on_exit_app_style")
    public int confirmAdStyle;
    // app退出时是否有广告缓存
    @SerializedName("exit_app_is_have_ad_cache")
    public int exitHasAdCache;
    // 退出时back键的功能
    @SerializedName("back_function_on_exit_app")
    public int backFunctionOnExit;
    // 确认框的url
    @SerializedName("confirm_ad_on_enter_app_url")
    public String confirmAdUrl;

}
