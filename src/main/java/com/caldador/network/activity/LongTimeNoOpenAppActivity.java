/*
 * Forwards a notification tap straight to SplashActivity, finishes itself, then records the
 * notification-click analytics event.
 */
package com.caldador.network.activity;

import android.content.Intent;
import android.os.Bundle;

import unnamed.Analytics;

public class LongTimeNoOpenAppActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        // finish does not stop this method, so the analytics call below still runs.
        finish();
        Analytics.sendUIEvent("ClickNotification", "longtime_no_opeaapp", null);
    }
}
