/*
 * Adds a home-screen shortcut to ShortcutBoostActivity through launcher install and uninstall
 * broadcasts. It also checks whether a shortcut with the same title exists by querying launcher
 * favorites providers. createShortcutIfNeeded is the guarded entry: it acts only when the
 * "shortcut_boost" preference is unset, the device is not excluded by brand or model, and no
 * matching shortcut is found, and then it sets the flag. createShortcut sends an uninstall before
 * the install, so an existing shortcut with that name is removed first, and it records the
 * creation time. The lookup tries a provider named after each installed home-screen app, then a
 * fixed list of launcher authorities, and last any provider whose permissions match a launcher
 * settings pattern.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;

import com.green.network.R;
import com.caldador.network.activity.ShortcutBoostActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ShortcutHelper {
    private final static String tag = ShortcutHelper.class.getSimpleName();
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ShortcutHelper instance;
    /**
     * Application context from AppContextHolder, used only for the provider lookups; the broadcast
     * methods call AppContextHolder directly.
     */
    private Context context;

    public static ShortcutHelper getInstance() {
        if (null == instance) {
            synchronized (ShortcutHelper.class) {
                if (null == instance) {
                    instance = new ShortcutHelper(AppContextHolder.getContext());
                }
            }
        }
        return instance;
    }

    private ShortcutHelper(Context context) {
        this.context = context;
    }

    public void createShortcutIfNeeded() {
        log("createBoostShortCutIfNeeded");

        // This flag is what stops repeat attempts through this method. It is set without any
        // confirmation that the launcher accepted the shortcut.
        boolean isCreated = PrefsUtils.getBoolean("shortcut_boost", false);
        String shortCutName = AppContextHolder.getContext().getString(R.string.shortcut_name);
        // The cheap preference and device checks come first, so the provider scan runs only when
        // they pass. If the scan throws, it counts as "not installed" and creation goes ahead.
        if (!isCreated && isShortcutSupported() && !hasShortcutInstalled(shortCutName)) {
            createShortcut();
            
            PrefsUtils.putBoolean("shortcut_boost", true);
        }
    }

    public void createShortcut() {
        Class<?> className = ShortcutBoostActivity.class;
        String shortCutName = AppContextHolder.getContext().getString(R.string.shortcut_name);
        // The uninstall goes out with the same name and target class just before the install.
        removeShortcut(className, R.mipmap.ic_shortcut_boost, shortCutName);
        addShortcut(ShortcutBoostActivity.class, R.mipmap.ic_shortcut_boost, shortCutName);

        // The creation time is only written here; nothing in this class reads it.
        PrefsUtils.putLong("shortcut_create_time", System.currentTimeMillis());
    }

    /**
     * The match is on the exact title in the current language, so a shortcut created under another
     * localized name is not found.
     */
    public boolean hasShortcut() {
        return hasShortcutInstalled(AppContextHolder.getContext().getString(R.string.shortcut_name));
    }

    /**
     * 添加快捷方式
     *
     * @param className 创建快捷方式的Activity
     * @param iconId 快捷方式图标
     * @param shortcutName 快捷方式名字
     */
    public boolean addShortcut(Class<?> className, int iconId, String shortcutName) {
        // true only means the broadcast was sent without an exception. No reply comes back, so it
        // does not mean the launcher added the shortcut.
        boolean result = false;
        log("addShortcut");

      
        try {
            Intent shortcutIntent = new Intent(AppContextHolder.getContext(), className);
            // The action is set to the activity's class name. removeShortcut builds its target
            // intent the same way, so both broadcasts describe the same shortcut.
            shortcutIntent.setAction(className.getName());
            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // A launcher that handles this broadcast reads the name, icon resource and target
            // intent from the extras set below; one that doesn't handle it ignores it.
            Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

            // 不允许重复创建
            addShortcutIntent.putExtra("duplicate", false);

            // 快捷方式名称
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);

            // The icon is sent as a reference to a resource in this app's package, not as a
            // bitmap, and the launcher loads it from there.
            Parcelable icon = Intent.ShortcutIconResource.fromContext(
                    AppContextHolder.getContext(), iconId);

            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            AppContextHolder.getContext().sendBroadcast(addShortcutIntent);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Sends the uninstall broadcast for a shortcut with this name and target. It returns nothing
     * and swallows any exception, so callers can't tell whether it had an effect. iconId is not
     * placed in the broadcast.
     */
    private void removeShortcut(Class<?> className, int iconId, String shortcutName) {
        log("deleteShortcut");
        

        try {
            // 快捷方式执行的动作
            Intent shortcutIntent = new Intent(AppContextHolder.getContext(), className);
            shortcutIntent.setAction(className.getName());

            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            Intent removeShortcutIntent = new Intent(
                    "com.android.launcher.action.UNINSTALL_SHORTCUT");

            // 不允许重复创建
            removeShortcutIntent.putExtra("duplicate", false);

            removeShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
            removeShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            AppContextHolder.getContext().sendBroadcast(removeShortcutIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false for any brand in the list, matched after upper-casing so mixed-case brand
     * strings still match, and for two specific brand/model pairs. Every other device passes. The
     * list is rebuilt on each call.
     */
    public static boolean isShortcutSupported() {
        List<String> blacklistBrands = new ArrayList<String>();
        blacklistBrands.add("HUAWEI");
        blacklistBrands.add("HONOR");
        blacklistBrands.add("OPPO");
        blacklistBrands.add("VIVO");
        blacklistBrands.add("XIAOMI");
        blacklistBrands.add("GIONEE");

        String brand = Build.BRAND;
        String model = Build.MODEL;
        return !blacklistBrands.contains(brand.toUpperCase())
                && !(brand.equalsIgnoreCase("ZTE") && model.equalsIgnoreCase("N958St"))
                && !(brand.equalsIgnoreCase("Xiaomi") && model.equalsIgnoreCase("MI 4LTE"));
    }

    /**
     * The home-app lookup runs first and the fixed-authority lookup only if it finds nothing. Any
     * exception ends with false.
     */
    private boolean hasShortcutInstalled(String shortCutName) {
        try {
            return hasHomeShortcut(context, shortCutName)
                    || hasLauncherShortcut(context, shortCutName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Tries the fixed authorities in order. The first query that returns a non-null cursor decides
     * the answer, even if that cursor is empty, and later authorities are not tried.
     * ContentResolver.query returns null when no provider has that authority, which is why a null
     * cursor moves on to the next one.
     */
    private boolean hasLauncherShortcut(Context context, String title) {
        boolean isInstallShortcut = false;
        Cursor cursor = null;

        String ADD_SHORTCUT_URI = "content://com.android.launcher.settings/favorites?notify=true";
        try {
            Uri CONTENT_URI = Uri.parse(ADD_SHORTCUT_URI);
            cursor = context.getContentResolver().query(CONTENT_URI, null, "title=?",
                    new String[] {
                        title
                    }, null);

            // A non-null cursor means that launcher's favorites provider exists; a count above 0
            // means a row with this title is present.
            if (cursor != null) {
                isInstallShortcut = cursor.getCount() > 0;
                return isInstallShortcut;
            }

            ADD_SHORTCUT_URI = "content://com.android.launcher2.settings/favorites?notify=true";
            CONTENT_URI = Uri.parse(ADD_SHORTCUT_URI);
            cursor = context.getContentResolver().query(CONTENT_URI, null, "title=?",
                    new String[] {
                        title
                    }, null);

            if (cursor != null) {
                isInstallShortcut = cursor.getCount() > 0;
                return isInstallShortcut;
            }

            ADD_SHORTCUT_URI = "content://com.android.launcher3.settings/favorites?notify=true";
            CONTENT_URI = Uri.parse(ADD_SHORTCUT_URI);
            cursor = context.getContentResolver().query(CONTENT_URI, null, "title=?",
                    new String[] {
                        title
                    }, null);

            if (cursor != null) {
                isInstallShortcut = cursor.getCount() > 0;
                return isInstallShortcut;
            }

            ADD_SHORTCUT_URI = "content://com.huawei.android.launcher.settings/favorites?notify=true";
            CONTENT_URI = Uri.parse(ADD_SHORTCUT_URI);
            cursor = context.getContentResolver().query(CONTENT_URI, null, "title=?",
                    new String[] {
                        title
                    }, null);

            if (cursor != null) {
                isInstallShortcut = cursor.getCount() > 0;
                return isInstallShortcut;
            }

            ADD_SHORTCUT_URI = "content://com.miui.home.launcher.settings/favorites?notify=true";
            CONTENT_URI = Uri.parse(ADD_SHORTCUT_URI);
            cursor = context.getContentResolver().query(CONTENT_URI, null, "title=?",
                    new String[] {
                        title
                    }, null);

            if (cursor != null) {
                isInstallShortcut = cursor.getCount() > 0;
                return isInstallShortcut;
            }

            ADD_SHORTCUT_URI = "content://com.sonymobile.home.configprovider/favorites?notify=true";
            CONTENT_URI = Uri.parse(ADD_SHORTCUT_URI);
            cursor = context.getContentResolver().query(CONTENT_URI, null, "title=?",
                    new String[] {
                        title
                    }, null);

            if (cursor != null) {
                isInstallShortcut = cursor.getCount() > 0;
                return isInstallShortcut;
            }

            ADD_SHORTCUT_URI = "content://com.google.android.launcher.settings/favorites?notify=true";
            CONTENT_URI = Uri.parse(ADD_SHORTCUT_URI);
            cursor = context.getContentResolver().query(CONTENT_URI, null, "title=?",
                    new String[] {
                        title
                    }, null);

            if (cursor != null) {
                isInstallShortcut = cursor.getCount() > 0;
                return isInstallShortcut;
            }

            ADD_SHORTCUT_URI = "content://com.qihoo360.home2.settings/favorites?notify=true";
            CONTENT_URI = Uri.parse(ADD_SHORTCUT_URI);
            cursor = context.getContentResolver().query(CONTENT_URI, null, "title=?",
                    new String[] {
                        title
                    }, null);

            if (cursor != null) {
                isInstallShortcut = cursor.getCount() > 0;
                return isInstallShortcut;
            }

            ADD_SHORTCUT_URI = "content://com.qihoo360.home.launcher.settings/favorites?notify=true";
            CONTENT_URI = Uri.parse(ADD_SHORTCUT_URI);
            cursor = context.getContentResolver().query(CONTENT_URI, null, "title=?",
                    new String[] {
                        title
                    }, null);

            if (cursor != null) {
                isInstallShortcut = cursor.getCount() > 0;
                return isInstallShortcut;
            }

            ADD_SHORTCUT_URI = "content://com.qihoo360.home.launcher2.settings/favorites?notify=true";
            CONTENT_URI = Uri.parse(ADD_SHORTCUT_URI);
            cursor = context.getContentResolver().query(CONTENT_URI, null, "title=?",
                    new String[] {
                        title
                    }, null);

            if (cursor != null) {
                isInstallShortcut = cursor.getCount() > 0;
                return isInstallShortcut;
            }

            ADD_SHORTCUT_URI = "content://com.android.launcher2.settings/favorites?notify=true";
            CONTENT_URI = Uri.parse(ADD_SHORTCUT_URI);
            cursor = context.getContentResolver().query(CONTENT_URI, null, "title=?",
                    new String[] {
                        title
                    }, null);

            if (cursor != null) {
                isInstallShortcut = cursor.getCount() > 0;
                return isInstallShortcut;
            }

            // Last fallback: the authority of the first installed provider whose permissions match
            // the launcher settings patterns in findLauncherAuthority.
            String authority = findLauncherAuthority(context,
                    "launcher.permission.READ_SETTINGS");
            if (authority != null) {
                ADD_SHORTCUT_URI = "content://" + authority + "/favorites?" + "notify=true";
                CONTENT_URI = Uri.parse(ADD_SHORTCUT_URI);
                cursor = context.getContentResolver().query(CONTENT_URI, null, "title=?",
                        new String[] {
                            title
                        }, null);

                if (cursor != null) {
                    isInstallShortcut = cursor.getCount() > 0;
                    return isInstallShortcut;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each earlier query returned null or led to a return, so this closes the only cursor
            // that was opened.
            if (cursor != null) {
                cursor.close();
            }
        }

        return isInstallShortcut;
    }

    /**
     * Collects the package of every activity that handles MAIN with CATEGORY_HOME and assumes each
     * one's favorites provider has the authority "<package>.settings". It returns true at the
     * first provider with a row titled title. Each package has its own try block, so one failing
     * provider does not stop the others.
     */
    private boolean hasHomeShortcut(Context context, String title) {
        boolean result = false;
        String launcherPkgName;
        Cursor cursor = null;

        
        Intent home = new Intent();
        home.setAction(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> mResolveList = context.getPackageManager().queryIntentActivities(home,
                PackageManager.MATCH_DEFAULT_ONLY);
        List<String> launcherPkgList = new ArrayList<String>();

        if (mResolveList != null) {
            for (int i = 0; i < mResolveList.size(); i++) {
                launcherPkgList.add(mResolveList.get(i).activityInfo.packageName);
            }
        }

        if (launcherPkgList.size() > 0) {
            for (int i = 0; i < launcherPkgList.size(); i++) {
                launcherPkgName = launcherPkgList.get(i);
                log("launcherPkgName==" + launcherPkgName);

                try {
                    String ADD_SHORTCUT_URI = "content://" + launcherPkgName + ".settings/favorites?notify=true";
                    Uri CONTENT_URI = Uri.parse(ADD_SHORTCUT_URI);
                    cursor = context.getContentResolver().query(CONTENT_URI,
                            null, "title=?", new String[] {title}, null);

                    // Unlike hasLauncherShortcut, an empty cursor here moves on to the next home
                    // package instead of ending the lookup.
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            result = true;
                            log("hasShartcut2==true");
                            return result;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                        // Clearing the reference after close means that, if the next iteration's
                        // query throws, its finally block won't close this cursor a second time.
                        cursor = null;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns the authority of the first installed provider with a read permission matching
     * ".*launcher.*READ_SETTINGS" or a write permission matching ".*launcher.*WRITE_SETTINGS". It
     * returns null if nothing matches or the package list can't be read. Pattern.matches needs the
     * whole string to match and is case-sensitive, so "x.launcher.permission.READ_SETTINGS"
     * matches but "x.Launcher.permission.READ_SETTINGS" and "x.launcher.READ_SETTINGS_V2" do not.
     */
    private String findLauncherAuthority(Context context, String targetPermission) {
        if (targetPermission == null) {
            return null;
        }

        List<PackageInfo> packages = null;

        try {
            // GET_PROVIDERS is what fills PackageInfo.providers; without it the loop below would
            // see null for every package.
            packages = context.getPackageManager().getInstalledPackages(
                    PackageManager.GET_PROVIDERS);
        } catch (Exception e) {
            e.printStackTrace();
            packages = null;
        }

        if ((packages != null) && (packages.size() > 0)) {
            for (PackageInfo packageInfo : packages) {
                // Null packages and null provider entries are skipped instead of throwing, so one
                // bad entry doesn't end the scan.
                if (packageInfo == null) {
                    continue;
                }

                if (packageInfo.providers != null) {
                    for (ProviderInfo info : packageInfo.providers) {
                        if (info != null) {
                            if ((info.readPermission != null)
                                    && Pattern.matches(".*launcher.*READ_SETTINGS",
                                            info.readPermission)) {
                                return info.authority;
                            }

                            if ((info.writePermission != null)
                                    && Pattern.matches(".*launcher.*WRITE_SETTINGS",
                                            info.writePermission)) {
                                return info.authority;
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Every debug message from this class goes through AppLog under the class's simple name.
     */
    private void log(String msg) {
        AppLog.debug(tag, msg);
    }
}
