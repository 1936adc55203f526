/*
 * Holds two remote push values: the change in connected-app count and the notification count.
 */
package com.caldador.network.config.bean;

import com.caldador.network.support.NoProguard;

import java.io.Serializable;

public class ConnectApp implements NoProguard, Serializable {
    //连接应用个数变化的数值
    public int connectAppCount;

    //通知数量
    public int notificationCount;
}
