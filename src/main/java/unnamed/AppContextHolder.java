/*
 * Holds one static Context that any code can set and read; it stays null until setContext runs.
 */
package unnamed;

import android.content.Context;

public class AppContextHolder {

    private static Context context;

    public static void setContext(Context context) {
        AppContextHolder.context = context;
    }

    public static Context getContext() {
        return context;
    }

}
