/*
 * Groups push notification settings: a slow-network threshold, change thresholds for new app
 * connections and new Wi-Fi connections, connected-app values, per-event switches, and per-event
 * titles and contents.
 */
package com.caldador.network.config.bean;

import com.caldador.network.support.NoProguard;

/**
 * 配置的信息数据
 */
public class PushConfig implements NoProguard{
        //网络变慢限度
        public int netSpeed;
        //新应用连接成功的变化值
        public int newAppConnectNetSuccessCount;
        //连接应用
        public ConnectApp connectApp;
        //Push开关累
        public PushSwitch pushSwitch;

        //wifi变化的值
        public int newWifiConnectedSuccessCount;

        public PushTitle title;

        public PushContent content;

        /**
         * Nested beans print through their own toString. ConnectApp, PushSwitch, PushTitle and
         * PushContent do not override it, so they appear as class name plus hash code.
         */
        @Override
        public String toString() {
                return "PushConfig{" +
                        "netSpeed=" + netSpeed +
                        ", newAppConnectNetSuccessCount=" + newAppConnectNetSuccessCount +
                        ", connectApp=" + connectApp +
                        ", pushSwitch=" + pushSwitch +
                        ", newWifiConnectedSuccessCount=" + newWifiConnectedSuccessCount +
                        ", title=" + title +
                        ", content=" + content +
                        '}';
        }
}
