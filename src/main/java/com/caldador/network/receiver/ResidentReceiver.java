/*
 * Handles actions from the app's resident notification. It tracks the icon type that triggered the
 * action and, for the Wi-Fi toggle action, flips Wi-Fi through the app's status manager.
 */
package com.caldador.network.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.util.StringUtil;
import com.caldador.network.MainApp;

import unnamed.Analytics;
import unnamed.AppLog;
import unnamed.WifiHelper;

public class ResidentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AppLog.verbose("ResidentReceiver", "action: " + action);
        // Intents with no action are ignored entirely, tracking included; an empty icon type only
        // skips tracking.
        if (!StringUtil.isEmpty(action)) {
            String residentIconType = intent.getStringExtra("resident_icon_type");
            if (!StringUtil.isEmpty(residentIconType))
                Analytics.MessageTracker.trackMessageBarTrg(residentIconType);
            switch (action) {
                case "com.green.network.ACTION_NOTIFICATION_WIFITOGGLE":
                    WifiHelper wifiHelper = MainApp.getInstance().getStatusManager();
                    AppLog.verbose("ResidentReceiver", "enable: " + wifiHelper.isEnabled() + " residentIconType: " + residentIconType);
                    // The start time only feeds the log below, which reports how long the enable
                    // or disable call took.
                    long start = System.currentTimeMillis();
                    if (wifiHelper.isEnabled()){
                        wifiHelper.setEnabled(false);
                    }else {
                        wifiHelper.setEnabled(true);
                    }
                    AppLog.verbose("ResidentReceiver","time : " + (System.currentTimeMillis() - start));
                    break;
            }
        }
    }
}
