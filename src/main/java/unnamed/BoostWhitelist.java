/*
 * Builds the package-name whitelist by merging a fixed default set with a comma-separated user
 * list read from preferences. The result is one static set that is cleared and refilled on every
 * call.
 */
package unnamed;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * 白名单管理类
 */
public class BoostWhitelist {
	/**
	 * 用户自定义白名单列表
	 */
	private static HashSet<String> whitelist = new HashSet<String>();

	/**
	 * 返回白名单的集合
	 */
	public synchronized static Set<String> getWhitelist() {
		// The returned set is this shared static instance, so a result held from an earlier call
		// is refilled by the next call.
		whitelist.clear();

		String userWhitelist = PrefsUtils.getString(AppContextHolder.getContext(),
                "pre_key_user_whitelist", "");
		Log.d("白名单", userWhitelist);
		whitelist.addAll(getDefaultWhitelist());

		// Splitting an empty preference yields one empty string, which is added as an entry.
		for (String name : userWhitelist.split(",")) {
			whitelist.add(name);
		}

		return whitelist;
	}

	/**
	 * 默认的白名单中的包名
	 */
	private static Set<String> getDefaultWhitelist() {
		Set<String> local = new HashSet<String>();
		local.add("android");
		local.add("system");
		local.add("com.android.phone");
		local.add("com.android.smspush");
		local.add("com.android.settings");

		return local;
	}
}
