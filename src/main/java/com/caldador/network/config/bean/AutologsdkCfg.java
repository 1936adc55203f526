package com.caldador.network.config.bean;

import com.caldador.network.support.NoProguard;

/**
 * 功能 autologsdkCfg
 */

public class AutologsdkCfg implements NoProguard {
    // 远程配置更新数据
    public int hidePastHours;
}
