/*
 * Counts installed packages that are neither system nor updated system apps and appear in neither
 * BoostWhitelist nor WhiteListManager, not counting this app itself. Names go into a HashSet
 * first, so a package the lister reports twice is counted once.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EligibleAppCounter {
    public static int countEligibleApps(Context context) {
        Set<String> packageLst = new HashSet<>();

        List<String> installedPackages = InstalledPackageLister.listInstalledPackages(AppContextHolder.getContext(), true);

        Set<String> boostWhitelist = BoostWhitelist.getWhitelist();
        PackageManager pm = context.getPackageManager();
        //筛选
        for (String pgName : installedPackages) {
            // A package that cannot be looked up, such as one removed after listing, throws and is
            // skipped without being counted.
            try {
                ApplicationInfo info = pm.getApplicationInfo(pgName, 0);
                if (!AppUtils.isSystemApp(info) && !AppUtils.isUpdatedSystemApp(info)) {
                    //白名单
                    if (!boostWhitelist.contains(pgName) && !WhiteListManager.getInstance().isWhitelisted(pgName)) {
                        packageLst.add(pgName);
                    }
                }
            } catch (Exception e) {

            }
        }

        packageLst.remove(context.getPackageName());

        return packageLst.size();
    }
}
