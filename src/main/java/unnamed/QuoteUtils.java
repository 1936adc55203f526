/*
 * Strips one pair of surrounding double quotes from a string. The two methods take the same steps,
 * and both return "" for null or empty input.
 */
package unnamed;

import android.text.TextUtils;

/**
 * 去除首尾双引号
 */
public class QuoteUtils {
	
	public static String stripQuotes(String s) {
		String result = "";
		if (TextUtils.isEmpty(s)) {
			return result;
		}

		result = s;
		int length = result.length();
		// Length must exceed 1, so a lone quote is kept; "\"\"" becomes "" and "\"ab\"" becomes
		// "ab".
		if ((result.length() > 1) && (result.charAt(0) == '"')
				&& (result.charAt(length - 1) == '"')) {
			// Only the outermost pair is removed, so "\"\"x\"\"" becomes "\"x\"".
			result = result.substring(1, length - 1);
		}

		return result;
	}
	
	public static String removeQuotes(String value) {
		String strippedValue = null;
		if (TextUtils.isEmpty(value)) {
			strippedValue = "";
		} else {
			strippedValue = value;
			int valueLength = strippedValue.length();

			if (strippedValue.length() > 1
					&& strippedValue.charAt(0) == '\"'
					&& strippedValue.charAt(valueLength - 1) == '\"') {
				// Same rule as stripQuotes: only one outer pair goes, and only when both ends are
				// quotes.
				strippedValue = strippedValue.substring(1, valueLength - 1);
			}
		}

		return strippedValue;
	}

}
