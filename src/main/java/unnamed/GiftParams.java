/*
 * Gson-mapped gift-screen settings: an on switch, show rates, timing values and image or page
 * URLs. A missing key leaves ints at 0 and strings null; the gift view treats a 0 show rate as 50
 * percent and shows nothing unless presentIconOnShow is exactly 1. For the icon URLs, the file
 * extension decides whether the gift view uses a cached gif or the image loader.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * 关于Gift界面的一些配置
 */
public class GiftParams {
    // present_icon按钮是否显示  0：关 1：开
    @SerializedName("present_icon_on_show")
    public int presentIconOnShow;
    // 礼物盒出现概率
    @SerializedName("present_icon_on_showrate")
    public int presentIconShowRate;
    @SerializedName("present_ad_on_screen_on")
    public int presentAdScreenOn;
    // 广告最大显示时长
    @SerializedName("present_ad_on_showtime_max")
    public int presentAdMaxShowTime;
    // 广告界面轮询间隔
    @SerializedName("present_ad_on_poll_interval")
    public int presentAdPollInterval;
    // 礼物盒图标地址
    @SerializedName("present_ad_on_present_url")
    public String presentUrl; 
    // MT图标地址
    @SerializedName("present_ad_on_mt_url")
    public String mtUrl;
    // 应用墙图标地址
    @SerializedName("present_ad_on_market_url")
    public String marketUrl;
    // 广告预加载概率
    @SerializedName("present_ad_on_showrate")
    public int presentAdShowRate;

    @SerializedName("present_ad_gif_url")
    public String gifUrl;
    @SerializedName("present_ad_sorry_url")
    public String sorryUrl;
    @SerializedName("present_ad_on_backgroud_url")
    public String backgroundUrl;
    @SerializedName("present_news_on_h5_url")
    public String newsH5Url;
    // 应用墙图标概率
    @SerializedName("appwall_icon_on_showrate")
    public int appwallIconShowRate;
    // mt图标概率
    @SerializedName("mt_icon_on_showrate")
    public int mtIconShowRate; 
}
