/*
 * Reads a package's first install time in milliseconds from the PackageManager. It returns -1
 * below Gingerbread, where that field does not exist, and when the lookup throws, for example for
 * a package that is not installed.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 获取软件包信息
 */
public class PackageUtils {

    /**
     * @return the first install time of the package, or -1 if it is unknown
     */
    public static long getFirstInstallTime(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pkgInfos = pm.getPackageInfo(packageName, 0);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                return pkgInfos.firstInstallTime;
            } else {
                return -1;
            }

        } catch (Exception e) {
            SdkLog.exception(e);
        } catch (Error e) {
            SdkLog.exception(e);
        }
        return -1;
    }

}
