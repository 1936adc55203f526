/*
 * Asks ActivityManager to kill a package's background processes, using the context held by
 * AppContextHolder.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Stops an app's background processes.
 */
public class ProcessKiller {
    public static void kill(String pkg) {
        ActivityManager am = (ActivityManager) AppContextHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // This needs the KILL_BACKGROUND_PROCESSES permission, and foreground processes are left
        // alone.
        am.killBackgroundProcesses(pkg);
    }
}
