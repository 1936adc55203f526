package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the installed packages, and opens the Settings app's app-details screen, where the
 * accessibility service presses "Force stop".
 */
public class InstalledPackageLister {

    /**
     * Package names of the installed apps; system apps only when includeSystem is true.
     */
    public static List<String> listInstalledPackages(Context context, boolean includeSystem) {
        List<String> result = new ArrayList<String>();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            if (includeSystem || !AppUtils.isSystemApp(info)) {
                result.add(info.packageName);
            }
        }
        return result;
    }

    /**
     * Opens the app-details screen of pkg: from an activity for result with request code 1024 (it
     * closes the screen again with finishActivity(1024)), else in a new task.
     */
    public static void forceStop(Context context, String pkg, boolean newTask) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + pkg));
        if (!newTask && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 1024);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
