package com.caldador.network.config.bean;

import com.caldador.network.support.NoProguard;

import java.io.Serializable;

/**
 * push通知内容
 */
public class PushContent implements NoProguard, Serializable{

    // 连接应用数量
    public String connectApps;
    // 打开个人热点
    public String hotspotOn;
    // 热点连接数量变化
    public String hotspotConnected;
    // 新Wi-Fi.
    public String newWifi;
    // 连接应用成功变化的值
    public String linkSuccess;
    // 网速缓慢
    public String connectSlow;
    // 新应用触发
    public String newapps;
}
