/*
 * Path and URL helpers for gift content. They build the config request query, take file names and
 * extensions out of strings, and place gift files in an inner_gift folder under the app's internal
 * files directory.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

import com.stat.analytics.AnalyticsSdk;

import java.io.File;

public class GiftPathUtil {

    /**
     * config_url must already have a query, because every parameter is added with "&". Install and
     * update times are converted from milliseconds to seconds, and no value is URL-encoded.
     */
    public static String buildRequestUrl(Context context, String config_url) {
        StringBuilder builder = new StringBuilder();
        builder.append(config_url).append("&moduleid=3400").
                append("&android_id=").
                append(Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID)).
                append("&pkg_name=").
                append(AppInfoUtil.getPackageName(context.getApplicationContext())).
                append("&pkg_ver=").
                append(AppInfoUtil.getVersion(context)).
                append("&sdk_vercode=").
                append(60).
                append("&sdk_vername=").
                append("1.4.9").
                append("&first_time=").
                append(AppInfoUtil.getFirstInstallTime(context.getApplicationContext()) / 1000).
                append("&update_time=").
                append(SdkUtils.getAppUpdateTime(context.getApplicationContext()) / 1000).
                append("&new_user=").
                append(AppInfoUtil.getNewUserFlag(context.getApplicationContext())).
                append("&lc=").append(SdkUtils.getLanguage(context)).
                append("&bid=").append(AnalyticsSdk.getBucketId(context.getApplicationContext()));
        return builder.toString();
    }

    public static String getFileExtension(String fileName) {
        // The split uses the regex "\\.". "a.png" gives "png", a name without a dot gives the
        // whole name, and "." gives "". Because trailing empty parts are dropped, "a." gives "a".
        String[] strings = fileName.split("\\.");
        return strings == null || strings.length == 0 ? "" : strings[strings.length - 1];
    }

    public static File getGiftFile(Context context, String fileName) {
        File filesDir = context.getFilesDir();
        File giftFolder = new File(filesDir, "inner_gift");
        // A file that is not a directory at the folder path is deleted and replaced with a
        // directory. The returned File itself is not created.
        if (giftFolder.exists()) {
            if (!giftFolder.isDirectory()) {
                giftFolder.delete();
                giftFolder.mkdirs();
            }
        } else {
            giftFolder.mkdirs();
        }
        return new File(giftFolder.getPath() + File.separator + fileName);
    }

    public static String getFileName(String url) {
        String[] strings = url.split("/");
        return strings == null || strings.length == 0 ? "" : strings[strings.length - 1];
    }

    public static String toGifName(String fileName) {
        // "box.png" becomes "box$.gif". A name with no dot makes substring throw
        // StringIndexOutOfBoundsException.
        return fileName.substring(0, fileName.lastIndexOf(".")) + "$.gif";
    }
}
