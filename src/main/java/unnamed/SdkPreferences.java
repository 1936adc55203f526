/*
 * Wraps two private SharedPreferences files. "sdk_preference" holds the user agent, a backup GAID,
 * source ids, last-success timestamps, per-package hit counts and a tab filter.
 * "market_style_preference" holds overridable appwall style values. Getters return a fixed default
 * when a key is absent, mostly an empty string or -1. Setters write with apply, which updates
 * in-memory values at once and persists them in the background. getMarketStyle falls back to
 * resources bundled under nativesdk.ad.common when no override is stored. NativeAdLoader reads
 * "sdk_preference" directly, so key names must stay in step.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SdkPreferences
{
  /**
   * Writes to the "sdk_preference" preferences file under the "user_agent" key, where getUserAgent
   * reads it.
   */
  public static void initUserAgent(Context context) {
    SharedPreferences pref = context.getSharedPreferences("sdk_preference", Context.MODE_PRIVATE);
      pref.edit().putString("user_agent", DeviceUtils.getDefaultUserAgent(context)).apply();
  }

  /**
   * Uses the stored value and computes the default user agent only when that value is absent or
   * empty; the computed value is not written back, so each such call recomputes it.
   */
  public static final String getUserAgent(Context context) {
    SharedPreferences pref = context.getSharedPreferences("sdk_preference", Context.MODE_PRIVATE);
    String ua = pref.getString("user_agent", "");
    if(TextUtils.isEmpty(ua)) {
      ua = DeviceUtils.getDefaultUserAgent(context);
    }
    return ua;
  }

  /**
   * The GAID is stored as given; getBackupGaid returns an empty string until one is set.
   */
  public static void setBackupGaid(Context context, String gaid) {
    SharedPreferences pref = context.getSharedPreferences("sdk_preference", Context.MODE_PRIVATE);
    pref.edit().putString("backup_gaid", gaid).apply();
  }

  public static String getBackupGaid(Context context) {
    SharedPreferences pref = context.getSharedPreferences("sdk_preference", Context.MODE_PRIVATE);
    return pref.getString("backup_gaid", "");
  }

  /**
   * Returns an empty string when the key was never written.
   */
  public static final String getAppConfigVersion(Context context) {
    SharedPreferences pref = context.getSharedPreferences("sdk_preference", Context.MODE_PRIVATE);
    return pref.getString("app_config_version", "");
  }

  /**
   * Both timestamps default to -1 when never recorded. NativeAdLoader reads the native one
   * straight from the file, with the same key and default, to decide whether its cached ads are
   * fresh.
   */
  public static final long getLastAppwallSuccessTime(Context context) {
    SharedPreferences pref = context.getSharedPreferences("sdk_preference", Context.MODE_PRIVATE);
    return pref.getLong("last_get_appwall_task_success_time", -1L);
  }

  public static final long getLastNativeSuccessTime(Context context) {
    SharedPreferences pref = context.getSharedPreferences("sdk_preference", Context.MODE_PRIVATE);
    return pref.getLong("last_get_native_task_success_time", -1L);
  }

  public static void setAppId(Context context, String appId) {
    SharedPreferences pref = context.getSharedPreferences("sdk_preference", Context.MODE_PRIVATE);
    pref.edit().putString("app_id", appId).apply();
  }

  public static void setCoreSourceId(Context context, String sourceId) {
    SharedPreferences pref = context.getSharedPreferences("sdk_preference", Context.MODE_PRIVATE);
    pref.edit().putString("core_source_id", sourceId).apply();
  }

  public static String getCoreSourceId(Context context) {
    SharedPreferences pref = context.getSharedPreferences("sdk_preference", Context.MODE_PRIVATE);
    return pref.getString("core_source_id", "");
  }

  public static void setMarketSourceId(Context context, String sourceId) {
    SharedPreferences pref = context.getSharedPreferences("sdk_preference", Context.MODE_PRIVATE);
    pref.edit().putString("market_source_id", sourceId).apply();
  }

  public static String getMarketSourceId(Context context) {
    SharedPreferences pref = context.getSharedPreferences("sdk_preference", Context.MODE_PRIVATE);
    return pref.getString("market_source_id", "");
  }

  /**
   * A NativeAdLoader copies this id into a field when constructed, so a new value affects only
   * loaders created afterwards.
   */
  public static void setNativeSourceId(Context context, String sourceId) {
    SharedPreferences pref = context.getSharedPreferences("sdk_preference", Context.MODE_PRIVATE);
    pref.edit().putString("native_source_id", sourceId).apply();
  }

  /**
   * Returns an empty string when unset, and NativeAdLoader ignores load requests while the id is
   * empty.
   */
  public static String getNativeSourceId(Context context) {
    SharedPreferences pref = context.getSharedPreferences("sdk_preference", Context.MODE_PRIVATE);
    return pref.getString("native_source_id", "");
  }

  public static void setRewardSourceId(Context context, String sourceId) {
    SharedPreferences pref = context.getSharedPreferences("sdk_preference", Context.MODE_PRIVATE);
    pref.edit().putString("reward_source_id", sourceId).apply();
  }

  // Returns the stored market style value, or the bundled default resource for the key
  public static int getMarketStyle(Context context, String param) {
    // A null param must be rejected here, because a switch on a null String throws
    // NullPointerException; unknown names are rejected by the default case instead.
    if (context == null || TextUtils.isEmpty(param)) {
      throw new IllegalArgumentException("Wrong argument!");
    }

    // Style overrides live in their own file, so clearMarketStyle can wipe them without touching
    // the other SDK preferences.
    SharedPreferences pref = context.getSharedPreferences("market_style_preference", Context.MODE_PRIVATE);
    // Every case treats a stored 0 as no override, so storing 0 gives the same result as storing
    // nothing.
    int value = 0;
    switch (param) {
      case "title_background_color":
        // Color cases treat the stored int as a color resource id and return the resolved color
        // value, not the id; without an override they resolve a bundled color instead.
        value = pref.getInt(param, 0);
        if (value != 0)
          return context.getResources().getColor(value);
        else
          return context.getResources().getColor(
              ResourceIds.getColorId(context, "anative_appwall_color_title_bar", "nativesdk.ad.common"));

      case "table_background_color":
        value = pref.getInt(param, 0);
        if (value != 0)
          return context.getResources().getColor(value);
        else
          return context.getResources().getColor(
              ResourceIds.getColorId(context, "anative_appwall_table_bg", "nativesdk.ad.common"));

      case "wall_background_color":
        value = pref.getInt(param, 0);
        if (value != 0)
          return context.getResources().getColor(value);
        else
          return context.getResources().getColor(
              ResourceIds.getColorId(context, "anative_appwall_bg_color", "nativesdk.ad.common"));

      case "category_text_color":
        value = pref.getInt(param, 0);
        if (value != 0)
          return context.getResources().getColor(value);
        else
          return context.getResources().getColor(
              ResourceIds.getColorId(context, "anative_appwall_ad_title_color", "nativesdk.ad.common"));

      // Shares its bundled default with category_text_color; only stored overrides tell the two
      // apart.
      case "ad_title_text_color":
        value = pref.getInt(param, 0);
        if (value != 0)
          return context.getResources().getColor(value);
        else
          return context.getResources().getColor(
              ResourceIds.getColorId(context, "anative_appwall_ad_title_color", "nativesdk.ad.common"));

      case "ad_description_text_color":
        value = pref.getInt(param, 0);
        if (value != 0)
          return context.getResources().getColor(value);
        else
          return context.getResources().getColor(
              ResourceIds.getColorId(context, "anative_appwall_ad_description_color", "nativesdk.ad.common"));

      case "table_indicator_color":
        value = pref.getInt(param, 0);
        if (value != 0)
          return context.getResources().getColor(value);
        else
          return context.getResources().getColor(
              ResourceIds.getColorId(context, "anative_appwall_table_indicator_color", "nativesdk.ad.common"));

      case "table_text_color":
        value = pref.getInt(param, 0);
        if (value != 0)
          return context.getResources().getColor(value);
        else
          return context.getResources().getColor(
              ResourceIds.getColorId(context, "anative_appwall_table_tv_color", "nativesdk.ad.common"));

      case "install_text_color":
        value = pref.getInt(param, 0);
        if (value != 0)
          return context.getResources().getColor(value);
        else
          return context.getResources().getColor(
              ResourceIds.getColorId(context, "anative_appwall_color_install", "nativesdk.ad.common"));

      case "dk_button_background_color":
        value = pref.getInt(param, 0);
        if (value != 0)
          return context.getResources().getColor(value);
        else
          return context.getResources().getColor(
              ResourceIds.getColorId(context, "anative_appwall_ad_calltoaction", "nativesdk.ad.common"));

      case "ad_click_cover_layer_trans_background":
        value = pref.getInt(param, 0);
        if (value != 0)
          return context.getResources().getColor(value);
        else
          return context.getResources().getColor(
              ResourceIds.getColorId(context, "anative_appwall_cover_layer_half_transparent_background",
                  "nativesdk.ad.common"));

      case "dk_button_text_color":
        value = pref.getInt(param, 0);
        if (value != 0)
          return context.getResources().getColor(value);
        else
          return context.getResources().getColor(
              ResourceIds.getColorId(context, "anative_appwall_text_white", "nativesdk.ad.common"));

      // Same bundled default as dk_button_text_color.
      case "title_text_color":
        value = pref.getInt(param, 0);
        if (value != 0)
          return context.getResources().getColor(value);
        else
          return context.getResources().getColor(
              ResourceIds.getColorId(context, "anative_appwall_text_white", "nativesdk.ad.common"));

      // Without an override this returns 0 from getDefaultStatusColor rather than a resource
      // color.
      case "status_color":
        value = pref.getInt(param, 0);
        if (value != 0)
          return context.getResources().getColor(value);
        else
          return getDefaultStatusColor(context);

      // Without an override this returns 0 from getDefaultNavigationColor.
      case "navigation_color":
        value = pref.getInt(param, 0);
        if (value != 0)
          return context.getResources().getColor(value);
        else
          return getDefaultNavigationColor(context);

      // Text size cases return the stored int unchanged or, without an override, the id of a
      // bundled dimen resource rather than a pixel size. The same key can therefore give two
      // different kinds of value.
      case "title_text_size":
        value = pref.getInt(param, 0);
        if (value != 0) {
          return value;
        } else {
          return ResourceIds.getDimenId(context, "anative_appwall_title_text_size", "nativesdk.ad.common");
        }

      case "table_text_size":
        value = pref.getInt(param, 0);
        if (value != 0)
          return value;
        else
          return ResourceIds.getDimenId(context, "anative_appwall_table_text_size", "nativesdk.ad.common");

      case "category_text_size":
        value = pref.getInt(param, 0);
        if (value != 0)
          return value;
        else
          return ResourceIds.getDimenId(context, "anative_appwall_category_text_size", "nativesdk.ad.common");

      // Unlike the size cases above, an override is resolved to pixels with getDimensionPixelSize,
      // and the unset case returns -2 instead of a bundled value.
      case "title_bar_height":
        value = pref.getInt(param, 0);
        if (value != 0)
          return context.getResources().getDimensionPixelSize(value);
        else
          return -2;

      // Resolved to pixels in both branches, from the override or from the bundled table bar
      // height.
      case "table_bar_height":
        value = pref.getInt(param, 0);
        if (value != 0)
          return context.getResources().getDimensionPixelSize(value);
        else
          return context.getResources()
              .getDimensionPixelSize(
                  ResourceIds.getDimenId(context, "anative_appwall_table_bar_height", "nativesdk.ad.common"));

      // Drawable and string cases return a resource id in both branches: the stored id unchanged,
      // or the bundled one looked up by name.
      case "title_back_drawable":
        value = pref.getInt(param, 0);
        if (value != 0) {
          return value;
        } else {
          return ResourceIds.getDrawableId(context, "anative_appwall_back_button", "nativesdk.ad.common");
        }

      case "install_text_background_drawable":
        value = pref.getInt(param, 0);
        if (value != 0) {
          return value;
        } else {
          return ResourceIds.getDrawableId(context, "anative_appwall_adress_button_type1", "nativesdk.ad.common");
        }

      case "category_of_recommend":
        value = pref.getInt(param, 0);
        if (value != 0) {
          return value;
        } else {
          return ResourceIds.getStringId(context, "anative_content_recommend", "nativesdk.ad.common");
        }

      case "category_of_popular":
        value = pref.getInt(param, 0);
        if (value != 0) {
          return value;
        } else {
          return ResourceIds.getStringId(context, "anative_content_popular", "nativesdk.ad.common");
        }

      case "category_of_like":
        value = pref.getInt(param, 0);
        if (value != 0) {
          return value;
        } else {
          return ResourceIds.getStringId(context, "anative_content_like", "nativesdk.ad.common");
        }

      default:
        throw new IllegalArgumentException("Wrong argument: " + param);
    }
  }

  /**
   * Removes every style override, after which each getMarketStyle key returns its fallback.
   */
  public static void clearMarketStyle(Context context) {
    SharedPreferences pref = context.getSharedPreferences("market_style_preference", Context.MODE_PRIVATE);
    pref.edit().clear().apply();
  }

  private static int getDefaultStatusColor(Context context) {
    return 0;
  }

  private static int getDefaultNavigationColor(Context context) {
    return 0;
  }

  /**
   * Counts hits per package in sdk_preference and returns the count from before this call, so the
   * first call stores 1 and returns 0. Dots become underscores in the key, so com.example.app uses
   * package_hit_com_example_app. A null context or package returns -1 and stores nothing.
   */
  public static int incrementPackageHitCount(Context context, String packageName) {
    if (context == null || packageName == null) return -1;
    int value = -1;
    SharedPreferences pref = context.getSharedPreferences("sdk_preference", Context.MODE_PRIVATE);
    String key = "package_hit_" + packageName.replace('.', '_');
    value = pref.getInt(key, 0);
    // apply updates the in-memory value at once, so a call straight after reads 1 and returns 1
    // even before the write reaches disk.
    pref.edit().putInt(key, value + 1).apply();

    // check package first installed time
    long firstInstalled = PackageUtils.getFirstInstallTime(context, packageName);
    if (firstInstalled != -1) {
      long time = System.currentTimeMillis();
      // 48 hours is 172,800,000 ms, which fits in an int. Only a prior count of 0 is raised to 1;
      // later calls return the stored count as it was, whatever the install age. An unknown
      // install time of -1 skips this check.
      if (time - firstInstalled > 1000 * 60 * 60 * 48 && value == 0) {
        // a package installed more than 2 days ago counts as already hit once
        return value + 1;
      }
    }
    return value;
  }

  public static List<String> getTabFilter(Context context) {
    SharedPreferences pref = context.getSharedPreferences("sdk_preference", Context.MODE_PRIVATE);
    // The filter is one string split on a literal '|', escaped because split takes a regex. The
    // default gives [Tools, Shopping], and an empty stored string gives a list holding one empty
    // string. Copying into an ArrayList makes the returned list resizable.
    String values = pref.getString("tabfilter", "Tools|Shopping");
    List<String> item = new ArrayList<>();
    item.addAll(Arrays.asList(values.split("\\|")));
    return item;
  }
}
