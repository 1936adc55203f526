package com.caldador.network.config.bean;

import com.caldador.network.config.core.MultiLang;
import com.caldador.network.support.NoProguard;

/**
 * 功能 分享给好友
 */

public class ShareFriendCfg implements NoProguard {

    // 内容
    public MultiLang message;
}
