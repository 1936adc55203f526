/*
 * Stand-in for the autolog SDK's shortcut helper: it creates no launcher icon (the app's own
 * ShortcutHelper does that). The request is logged and kept in addedShortcuts.
 */
package mobi.andrutil.autolog;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AutologManager {
    private static final String TAG = "AutologManager";

    /** Names passed to addShortcut, in call order. */
    public static final List<String> addedShortcuts = Collections.synchronizedList(new ArrayList<String>());

    private AutologManager() {
    }

    public static void addShortcut(Context context, String name) {
        Log.d(TAG, "addShortcut: " + name);
        addedShortcuts.add(name);
    }
}
