package com.android.mobi.inner.config;

import android.app.IntentService;
import android.content.Intent;

import com.android.mobi.inner.InnerSdk;

import unnamed.RequestManager;

/**
 * Fetches, decrypts and applies the inner config off the main thread, with the url, key and IV InnerSdk.init was
 * given.
 */
public class InnerConfigServiceIntent extends IntentService {

    public InnerConfigServiceIntent() {
        super("InnerConfigServiceIntent");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        InnerSdk sdk = InnerSdk.getInstance();
        RequestManager.requestConfig(getApplicationContext(), sdk.getConfigUrl(), sdk.getSecret(), sdk.getPartner());
    }
}
