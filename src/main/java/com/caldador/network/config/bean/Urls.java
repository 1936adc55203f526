/*
 * Holds the privacy-policy and terms-of-service page addresses from remote configuration.
 */
package com.caldador.network.config.bean;

import com.caldador.network.support.NoProguard;

public class Urls implements NoProguard{
    public String privacyUrl;
    public String serviceUrl;
}
