/*
 * Describes an offered app upgrade: download address and store link, whether it is forced,
 * localized title and message, target version code and name, file size and MD5 checksum.
 */
package com.caldador.network.config.bean;

import com.caldador.network.config.core.MultiLang;
import com.caldador.network.support.NoProguard;

import java.io.Serializable;

/**
 * 功能_____软件升级配置bean
 */
public class AppUpgrade implements NoProguard, Serializable {
    // apk 下载地址
    public String downloadUrl;
    // 强制更新
    public boolean forceupdate;
    // 升级内容
    public MultiLang message;
    // 标题
    public MultiLang title;
    // google play link
    public String gpLink;
    public int versionCode;
    public String versionName;
    // 文件大小
    public String fileSize;
    // 校验md5
    public String fileMd5;
}
