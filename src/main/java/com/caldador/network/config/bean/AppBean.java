/*
 * Root bean of the server configuration. It holds a version string, a segment id and one nested
 * bean per feature area: URLs, upgrade, reminders, sharing, interstitial weights and push
 * settings. Fields are public so they can be filled directly, and isValid accepts every instance.
 */
package com.caldador.network.config.bean;

import com.caldador.network.support.NoProguard;

import unnamed.Validatable;

/**
 * 功能_____服务器配置文件bean
 */

public class AppBean implements Validatable, NoProguard {

    public String version;
    public String segment_id;
    public Urls urls;

    public BoostCfg boostCfg;
    public AllinonesdkCfg allinonesdkCfg;
    public AutologsdkCfg autologsdkCfg;

    // 软件升级配置
    public AppUpgrade appUpgrade;

    // 距离上次打开应用提醒
    public LongTimeNoOpenApp longtimeNoopenApp;

    // 分享给好友
    public ShareFriendCfg shareFriends;

    // 插页式广告权重
    public InterstitialCfg interstitial;

    // push
    public PushConfig pushConfig;

    public String getVersion() {
        return version;
    }

    @Override
    public boolean isValid() {
        // No field is checked, so an instance with every field null still passes; callers must
        // null-check the nested beans themselves.
        return true;
    }

    @Override
    public String toString() {
        return "AppBean{" +
                "version='" + version + '\'' +
                ", segment_id='" + segment_id + '\'' +
                ", urls=" + urls +
                ", boostCfg=" + boostCfg +
                ", allinonesdkCfg=" + allinonesdkCfg +
                ", autologsdkCfg=" + autologsdkCfg +
                ", appUpgrade=" + appUpgrade +
                ", longtimeNoopenApp=" + longtimeNoopenApp +
                ", shareFriends=" + shareFriends +
                ", interstitial=" + interstitial +
                ", pushConfig=" + pushConfig +
                '}';
    }
}
