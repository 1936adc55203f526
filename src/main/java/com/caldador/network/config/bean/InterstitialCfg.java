/*
 * Holds integer interstitial ad weights for the check animation, result-back and main screens.
 */
package com.caldador.network.config.bean;

import com.caldador.network.support.NoProguard;

/**
 * 功能 插页广告
 */

public class InterstitialCfg implements NoProguard {

    public int checkAnimationWeight;
    public int resultBackWeight;
    public int mainWeight;
}
