/*
 * Configures the reminder shown when the app has gone unopened for a while: interval, on/off
 * switch, localized title and content, and click action.
 */
package com.caldador.network.config.bean;

import com.caldador.network.config.core.MultiLang;
import com.caldador.network.support.NoProguard;

/**
 * 功能 距离上次打开应用
 */

public class LongTimeNoOpenApp implements NoProguard {
    // 时间间隔
    public String interval;
    // 开关
    public boolean enable;
    // 内容
    public MultiLang title;
    public MultiLang content;
    // 点击动作
    public String clickAction;
}
