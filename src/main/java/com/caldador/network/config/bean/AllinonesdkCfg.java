package com.caldador.network.config.bean;

import com.caldador.network.support.NoProguard;

/**
 * 功能 allinonesdkCfg
 */

public class AllinonesdkCfg implements NoProguard {
    // 远程配置更新数据
    public String usageInterval;
}
