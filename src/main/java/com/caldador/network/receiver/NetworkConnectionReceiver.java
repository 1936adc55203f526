/*
 * Posts Wi-Fi connection notifications whenever its broadcast arrives, without checking the
 * intent's action. A connected Wi-Fi always yields a link-success notification. A secure access
 * point also yields a new-network notification while the stored new_wifi_count is below the
 * configured limit, so one broadcast can post both. Each notification uses the remotely configured
 * title and content when either is set, and otherwise built-in strings with the SSID.
 * StatusService's daily reset zeroes the count.
 */
package com.caldador.network.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.google.android.gms.common.util.StringUtil;
import com.caldador.network.R;

import unnamed.Analytics;
import unnamed.AppLog;
import unnamed.NetworkUtils;
import unnamed.PushManager;
import unnamed.PrefsUtils;
import unnamed.PushConfigUtils;
import unnamed.WifiUtils;

public class NetworkConnectionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Read once up front; the pre-increment below both raises the count and stores the new
        // value.
        int newWifiCount = PrefsUtils.getInt(context, "new_wifi_count");

        /***wifi link success***/

        if (NetworkUtils.isWifiConnected(context)) {
            String title = PushConfigUtils.getPushTitle("linkSuccess");
            String content = PushConfigUtils.getPushContent("linkSuccess");
            Analytics.MessageTracker.trackMessagePushTrigger("push","linkSuccess");
            AppLog.verbose("NetworkConnectionReceiver","wifi connect success title: " + title + " content: " + content);
            // Built-in text is used only when both remote strings are empty; if just one is set,
            // the other is passed through empty.
            if (StringUtil.isEmpty(title) && StringUtil.isEmpty(content)){
                PushManager.getInstance().showNotification(
                        NetworkUtils.getWifiSsid(context) + " " +context.getResources().getString(R.string.wifi_link_success_title),
                        context.getResources().getString(R.string.wifi_link_success_content),
                        "com.green.network.LINK_SUCCESS",
                        R.drawable.network_success, "linkSuccess",10);
            }else {
                PushManager.getInstance().showNotification(
                        title,
                        content,
                        "com.green.network.LINK_SUCCESS",
                        R.drawable.network_success, "linkSuccess",10);
            }

        }

        /***first time link wifi success***/

        if (WifiUtils.isConnectedToSecureAp() && NetworkUtils.isWifiConnected(context)
                && newWifiCount < PushConfigUtils.getNewWifiConnectedSuccessCount()) {
            // Example: with a configured limit of 3 and a stored count of 2, this notification
            // fires and stores 3, and the next secure connection that day is skipped.
            AppLog.verbose("NetworkConnectionReceiver", "wifi is new ");
            PrefsUtils.putInt("new_wifi_count", ++newWifiCount);
            String title = PushConfigUtils.getPushTitle("newWifi");
            String content = PushConfigUtils.getPushContent("newWifi");
            Analytics.MessageTracker.trackMessagePushTrigger("push", "newWifi");
            if (StringUtil.isEmpty(title) && StringUtil.isEmpty(content)) {
                // The SSID is HTML-escaped before it is wrapped in a color tag, so characters such
                // as < or & in a network name show as text instead of breaking the markup.
                Spanned spanned = Html.fromHtml("<font color = '"  + "#4C9454" + "'" + ">" + TextUtils.htmlEncode(NetworkUtils.getWifiSsid(context)) + "</font>");
                PushManager.getInstance().showNotification(
                        TextUtils.concat(spanned, " " + context.getResources().getString(R.string.new_network_link_success_title)),
                        context.getResources().getString(R.string.new_network_link_success_content),
                        "com.green.network.LINK_NEW_NETWORK",
                        R.drawable.ic_link_new_network, "newWifi", 14);
            } else {
                PushManager.getInstance().showNotification(
                        title,
                        content,
                        "com.green.network.LINK_NEW_NETWORK",
                        R.drawable.ic_link_new_network, "newWifi", 14);
            }
        }

    }

}
