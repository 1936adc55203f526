/*
 * Keeps a set of package names as one comma-joined preference string, parsed afresh on each read.
 * Add and remove each read, change and write back the whole string while holding the instance
 * lock; reads take no lock.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's whitelist: apps the boosts leave alone. Kept comma-joined in the pref
 * "pre_key_user_whitelist", which BoostWhitelist.getWhitelist() reads too.
 */
public class WhiteListManager {
    private static final String KEY = "pre_key_user_whitelist";
    private static final WhiteListManager instance = new WhiteListManager();

    public static WhiteListManager getInstance() {
        return instance;
    }

    public List<String> getWhiteList() {
        List<String> list = new ArrayList<String>();
        // An empty pref splits to a single empty string, and the isEmpty check drops it, so the
        // result is an empty list. Blanks such as the middle of "a,,b" are dropped the same way.
        for (String name : PrefsUtils.getString(KEY, "").split(",")) {
            if (!name.isEmpty()) {
                list.add(name);
            }
        }
        return list;
    }

    public boolean isWhitelisted(String pkg) {
        return getWhiteList().contains(pkg);
    }

    public synchronized void add(String pkg) {
        List<String> list = getWhiteList();
        // Duplicate names are skipped, so the stored string never repeats a name.
        if (!list.contains(pkg)) {
            list.add(pkg);
            PrefsUtils.putString(KEY, TextUtils.join(",", list));
        }
    }

    public synchronized void remove(String pkg) {
        List<String> list = getWhiteList();
        // Removing an absent name leaves the list as it was and writes it back unchanged.
        list.remove(pkg);
        PrefsUtils.putString(KEY, TextUtils.join(",", list));
    }
}
