/*
 * Reads push-notification settings from the pushConfig of the AppBean held by the AppConfig
 * singleton, looking it up again on every call so a replaced config takes effect at once. Numeric
 * getters fall back to built-in defaults when the config or its connectApp section is missing. The
 * switch, title and content lookups map the same seven string keys onto fields of PushSwitch,
 * PushTitle and PushContent, and turn failures into false or "" instead of throwing.
 */
package unnamed;

import com.caldador.network.config.bean.AppBean;
import com.caldador.network.config.bean.ConnectApp;
import com.caldador.network.config.bean.PushConfig;
import com.caldador.network.config.bean.PushContent;
import com.caldador.network.config.bean.PushSwitch;
import com.caldador.network.config.bean.PushTitle;

public class PushConfigUtils {

    private static AppBean getAppBean() {
        return AppConfig.getInstance().getAppBean();
    }

    private static PushConfig getPushConfig() {
        AppBean appBean = getAppBean();
        // Null when AppConfig has no AppBean yet, which each getter treats as the signal to use
        // its default.
        return appBean != null ? appBean.pushConfig : null;
    }

    //网速
    public static int getNetSpeed() {
        PushConfig config = getPushConfig();
        // The default 50 applies only when the whole push config is missing; a present config
        // returns whatever netSpeed holds.
        return config != null ? config.netSpeed : 50;
    }

    public static int getNewAppConnectNetSuccessCount() {
        PushConfig config = getPushConfig();
        // Same rule as getNetSpeed, with 2 as the fallback.
        return config != null ? config.newAppConnectNetSuccessCount : 2;
    }

    public static int getConnectAppCount() {
        PushConfig config = getPushConfig();
        // Both config and connectApp must be non-null to read connectAppCount; a missing level at
        // either step gives 15.
        return config != null ? config.connectApp != null ? config
                .connectApp.connectAppCount : 15 : 15;
    }

    public static int getNewWifiConnectedSuccessCount() {
        PushConfig config = getPushConfig();
        return config != null ? config.newWifiConnectedSuccessCount : 3;
    }

    public static int getNotificationCount() {
        PushConfig config = getPushConfig();
        // Same two-level check as getConnectAppCount, with 1 as the fallback notification count.
        return config != null ? config.connectApp != null ? config
                .connectApp.notificationCount : 1 : 1;
    }

    //开关
    public static boolean isPushSwitchOn(String key) {
        boolean result = false;
        try {
            PushConfig config = getPushConfig();
            // With no config or no pushSwitch, every key, known or unknown, yields false; unknown
            // keys become true only when pushSwitch exists.
            if (config != null && config.pushSwitch != null) {
                PushSwitch pushConfig = config.pushSwitch;
                // A null key makes the String switch throw NullPointerException, which the catch
                // below turns into false.
                switch (key) {
                    case "connectSlow":
                        result = pushConfig.connectSlow;
                        break;
                    case "connectApps":
                        result = pushConfig.connectApps;
                        break;
                    case "newapps":
                        result = pushConfig.newapps;
                        break;
                    case "newWifi":
                        result = pushConfig.newWifi;
                        break;
                    case "hotspotOn":
                        result = pushConfig.hotspotOn;
                        break;
                    case "hotspotConnected":
                        result = pushConfig.hotspotConnected;
                        break;
                    case "linkSuccess":
                        result = pushConfig.linkSuccess;
                        break;
                    default:
                        // unknown keys are treated as switched on
                        result = true;
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    //通知栏标题
    public static String getPushTitle(String key) {
        String result = "";
        try {
            PushConfig config = getPushConfig();
            // Unknown keys, a null key (caught below) and missing config all give "", but a known
            // key whose title field is null returns null.
            if (config != null && config.title != null) {
                PushTitle pushTitle = config.title;
                switch (key) {
                    case "connectSlow":
                        result = pushTitle.connectSlow;
                        break;
                    case "connectApps":
                        result = pushTitle.connectApps;
                        break;
                    case "newapps":
                        result = pushTitle.newapps;
                        break;
                    case "newWifi":
                        result = pushTitle.newWifi;
                        break;
                    case "hotspotOn":
                        result = pushTitle.hotspotOn;
                        break;
                    case "hotspotConnected":
                        result = pushTitle.hotspotConnected;
                        break;
                    case "linkSuccess":
                        result = pushTitle.linkSuccess;
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    //通知栏内容
    public static String getPushContent(String key) {
        String result = "";
        try {
            PushConfig config = getPushConfig();
            // Same rules as getPushTitle over PushContent: unknown key, null key or missing
            // content give "", and a null field is returned as null.
            if (config != null && config.content != null) {
                PushContent pushContent = config.content;
                switch (key) {
                    case "connectSlow":
                        result = pushContent.connectSlow;
                        break;
                    case "connectApps":
                        result = pushContent.connectApps;
                        break;
                    case "newapps":
                        result = pushContent.newapps;
                        break;
                    case "newWifi":
                        result = pushContent.newWifi;
                        break;
                    case "hotspotOn":
                        result = pushContent.hotspotOn;
                        break;
                    case "hotspotConnected":
                        result = pushContent.hotspotConnected;
                        break;
                    case "linkSuccess":
                        result = pushContent.linkSuccess;
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }
}
