package unnamed;

import android.content.Context;

/**
 * The app's own package facts, as the inner SDK's config request sends them.
 */
public class AppInfoUtil {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private AppInfoUtil() {
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getVersion(Context context) {
        return AppUtils.getVersionCode(context);
    }

    public static long getFirstInstallTime(Context context) {
        return PackageUtils.getFirstInstallTime(context, context.getPackageName());
    }

    /** Milliseconds since the app was first installed. */
    public static long getIntervalTime(Context context) {
        return System.currentTimeMillis() - getFirstInstallTime(context);
    }

    /** 1 within the first day after install, else 0. */
    public static int getNewUserFlag(Context context) {
        return getIntervalTime(context) < DAY_MS ? 1 : 0;
    }
}
