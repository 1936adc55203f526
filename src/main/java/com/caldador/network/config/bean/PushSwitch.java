package com.caldador.network.config.bean;

import com.caldador.network.support.NoProguard;

import java.io.Serializable;

/**
 * 开关
 */
public class PushSwitch implements NoProguard, Serializable {

    // 连接应用数量
    public boolean connectApps;
    // 打开个人热点
    public boolean hotspotOn;
    // 热点连接数量变化
    public boolean hotspotConnected;
    // 新Wi-Fi.
    public boolean newWifi;
    // 连接应用网络成功
    public boolean linkSuccess;
    // 连接应用网速缓慢
    public boolean connectSlow;
    //app列表里有新应用出现
    public boolean newapps;
}
