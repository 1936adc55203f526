/*
 * Holds two remotely configured integers: the boost interval and the minimum interval between
 * shortcut creations.
 */
package com.caldador.network.config.bean;

import com.caldador.network.support.NoProguard;

/**
 * 功能 boost
 */

public class BoostCfg implements NoProguard {
    // 远程配置更新
    public int interval;

    public int shortcutInterval; // 远程配置更新快捷方式创建最小时间
}
