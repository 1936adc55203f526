/*
 * Parses and checks Google Play links and opens them in the Play Store app. isValidPlayUrl chains
 * isGooglePlayUrl and parseQueryParams, which uses getQueryString, and requires both an id and a
 * referrer parameter. openPlayStore sends a view intent, pinned to the Play Store activity when
 * one resolves.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utils class for Play store url
 */
public class PlayStoreUtils {

  /**
   * 获取 url 的请求参数
   */
  public static String getQueryString(String url) {
    String queryString = null;
    if (!TextUtils.isEmpty(url)) {
      url = url.trim();
      // Only the text between the first and second '?' is kept: "a?b?c" gives "b", while "a" and
      // "a?" give null because split drops a trailing empty segment.
      String[] segments = url.split("[?]");
      if (segments.length > 1) {
        if (segments[1] != null) queryString = segments[1];
      }
    }
    return queryString;
  }

  /**
   * 解析参数
   *
   * @return  解析出的参数, 没有则返还size为0的对象
   */
  public static Map<String, String> parseQueryParams(String url) {
    Map<String, String> params = new HashMap<String, String>();
    if (!TextUtils.isEmpty(url) && isGooglePlayUrl(url)) {
      String queryString = getQueryString(url);
      if (!TextUtils.isEmpty(queryString)) {
        String[] segments = queryString.split("[&]");
        for (String s : segments) {
          // No URL decoding is done, and a later duplicate key overwrites an earlier one. For
          // example, "id=x&flag&a=b=c" maps id to x, flag to an empty string and a to b, dropping
          // the text after the second '='. Empty segments from "&&" are skipped.
          String[] param = s.split("[=]");
          if (param.length > 1) {
            params.put(param[0], param[1]);
          } else if (!"".equals(param[0])) {
            params.put(param[0], "");
          }
        }
      }
    }

    return params;
  }

  /**
   * 判断url 是否为 googleplay link
   */
  public static boolean isGooglePlayUrl(String url) {
    boolean isGooglePlay = false;

    if (!TextUtils.isEmpty(url)) {
      Uri uri = Uri.parse(url);
      String scheme = uri.getScheme();
      String host = uri.getHost();

      // A match on the host or on the market scheme is enough; the path and query are not checked.
      if ("play.google.com".equals(host) || "market.android.com".equals(host) || "market".equals(scheme)) {
        isGooglePlay = true;
      }
    }

    return isGooglePlay;
  }

  public static void openPlayStore(Context context, String url) {
    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
    // Required when the context is not an Activity, since startActivity otherwise throws.
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

    // If the Play Store package is among the matching activities, the intent is pinned to it.
    // Otherwise the system picks a handler, and a failure to start is only logged.
    List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(i, 0);
    for (ResolveInfo info : resolveInfos) {
      String packageName = info.activityInfo.packageName;
      if ("com.android.vending".equals(packageName)) {
        i.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        break;
      }
    }

    try {
      context.startActivity(i);
    } catch (Exception e) {
      SdkLog.exception(e);
    }

  }

  public static String buildPlayStoreUrl(String packageName) {
    return "https://play.google.com/store/apps/details?id=" + packageName;
  }

  public static boolean isValidPlayUrl(String url) {
    if (!isGooglePlayUrl(url)) {
      SdkLog.error("url is not google play link");
      return false;
    }

    Map<String, String> params = parseQueryParams(url);
    if (params == null || params.size() == 0) {
      SdkLog.error("url with wrong parameters");
      return false;
    }

    String pkgName = params.get("id");
    String referrer = params.get("referrer");

    if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(referrer)) {
      SdkLog.error("url with wrong parameters");
      return false;
    }

    return true;
  }
}
