/*
 * Handles taps on the app's push notifications: each tap is tracked, then its action chooses the
 * screen to open. Link notifications open the speed screen with the tapped rect. Hotspot
 * notifications open the hotspot screen and record the click. Slow-connection and app-connection
 * notifications go through startResultScreen. Because activities are started from a receiver
 * context, each intent adds FLAG_ACTIVITY_NEW_TASK.
 */
package com.caldador.network.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;

import com.caldador.network.activity.BoostResultActivity;
import com.caldador.network.activity.Hotspotctivity;
import com.caldador.network.activity.NetworkBoostActivity;
import com.caldador.network.activity.NetworkSpeedActivity;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.Analytics;
import unnamed.AppLog;
import unnamed.PrefsUtils;

public class PushReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String pushResource = intent.getStringExtra("push_resource");
        Rect rect = intent.getParcelableExtra("extra_rect");
        AppLog.verbose("PushReceiver","action: " + action + " rect: " + rect + " type: " + pushResource);
        // Tracked before the action check, so an action that matches no case is still counted as a
        // click.
        Analytics.MessageTracker.trackMessagePushClick("push", pushResource);
        switch (action) {
            case "com.green.network.LINK_SUCCESS":
            case "com.green.network.LINK_NEW_NETWORK":
                Intent speedIntent = new Intent(context, NetworkSpeedActivity.class);
                speedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The speed screen receives the action string as push_resource, not the
                // push_resource extra of the incoming intent.
                speedIntent.putExtra("push_resource", action);
                speedIntent.putExtra("extra_rect",rect);
                context.startActivity(speedIntent);
                break;

            case "com.green.network.OPEN_HOTSPOT":
            case "com.green.network.HOTSPOT_CONNECTED":
                Intent hotspotIntent = new Intent(context,Hotspotctivity.class);
                hotspotIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PrefsUtils.putBoolean("is_click_hotspot",true);
                context.startActivity(hotspotIntent);
                break;
            case "com.green.network.CONNECT_SLOW":
            case "com.green.network.CONNECT_APPS":
            case "com.green.network.NEWAPPS_CONNECT_APPS":
               startResultScreen(context,action);
                break;
        }
    }

    /**
     * Shows the last boost's results if a boost ran within the configured interval, and otherwise
     * opens the boost screen.
     */
    private void startResultScreen(Context context,String pushResource){
        // The interval is in minutes; for example, 30 gives 30 * 60 * 1000 = 1,800,000 ms.
        long boostTime = AppConfig.getInstance(context).getConfig().boostCfg.interval * 60 * 1000;
        long lastBoostTime = PrefsUtils.getLong(
                "boostresult_last_boost_time", 0L);

        // With no stored time, the default 0 makes the elapsed value the whole clock time, so the
        // boost screen opens. Example: a boost 10 minutes ago with a 30-minute interval shows the
        // result screen with the stored app list and count.
        if (System.currentTimeMillis() - lastBoostTime < boostTime) {
            ArrayList<String> appNames = PrefsUtils.getStringList("boostresult_last_killed_apps");
            int count = PrefsUtils.getInt("boostresult_last_killed_connections", 0);
            Intent intent = new Intent(context, BoostResultActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("extra_count", count);
            intent.putExtra("extra_list", appNames);
            intent.putExtra("extra_good_status", true);
            intent.putExtra("push_resource",pushResource);
            context.startActivity(intent);
            return;
        }

        Intent intent = new Intent(context, NetworkBoostActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("push_resource",pushResource);
        context.startActivity(intent);
    }

}
