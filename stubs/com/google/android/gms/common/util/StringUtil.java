/*
 * Stand-in for the string helper of the maker's SDK bundle (a third-party SDK under this package
 * name; it is not Google Play services).
 */
package com.google.android.gms.common.util;

public class StringUtil {

    private StringUtil() {
    }

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
