/*
 * Persists strings, ints, longs, booleans and string lists in one private SharedPreferences file.
 * Each write is committed synchronously, and each read falls back to a default given by the caller
 * or fixed by the overload. Every operation has a form that takes an explicit Context and a
 * shorter form that gets it from AppContextHolder, so the holder must have a context before the
 * short forms are called. String lists are stored as one string joined by the file separator and
 * are split back on read.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PrefsUtils {

    /**
     * Every method opens this same file in MODE_PRIVATE, so a key written by any overload is
     * readable by every other overload of the matching type.
     */
    private static final String PREF_NAME = "pref_utils";

    public PrefsUtils() {
    }

    public static boolean putString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit() writes to disk before returning and yields false if the write failed; callers
        // get that result unchanged.
        return editor.commit();
    }

    public static boolean putString(String key, String value) {
        return putString(AppContextHolder.getContext(), key, value);
    }

    public static String getString(String key, String value) {
        return getString(AppContextHolder.getContext(), key, value);
    }

    public static String getString(Context context, String key, String value) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getString(key, value);
    }

    public static boolean putInt(String key, int value) {
        return putInt(AppContextHolder.getContext(), key, value);
    }

    public static boolean putInt(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static int getInt(String key, int value) {
        return getInt(AppContextHolder.getContext(), key, value);
    }

    public static boolean getBoolean(String key, boolean value) {
        return getBoolean(AppContextHolder.getContext(), key, value);
    }

    public static boolean putBoolean(String key, boolean value) {
        return putBoolean(AppContextHolder.getContext(), key, value);
    }

    /**
     * Without a default, a missing key reads as -1, which a caller cannot tell apart from a stored
     * -1.
     */
    public static int getInt(Context context, String key) {
        return getInt(context, key, -1);
    }

    public static int getInt(Context context, String key, int value) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getInt(key, value);
    }

    public static boolean putLong(String key, long value) {
        return putLong(AppContextHolder.getContext(), key, value);
    }

    public static boolean putLong(Context context, String key, long value) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * A missing key reads as -1 here too.
     */
    public static long getLong(Context context, String key) {
        return getLong(context, key, -1);
    }

    public static long getLong(String key, long value) {
        SharedPreferences sp = AppContextHolder.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sp.getLong(key, value);
    }

    public static long getLong(Context context, String key, long value) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sp.getLong(key, value);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * A missing key reads as false.
     */
    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, value);
    }

    /**
     * A missing key reads as the empty string, which splitList turns into an empty list rather
     * than a list holding one empty item.
     */
    public static ArrayList<String> getStringList(String key) {
        return splitList(AppContextHolder.getContext()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getString(key, ""));
    }

    public static boolean putStringList(String key, List<String> list) {
        SharedPreferences.Editor editor = AppContextHolder.getContext()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        String value = joinList(list);
        editor.putString(key, value);
        return editor.commit();
    }

    private static ArrayList<String> splitList(String listStr) {
        // The separator is "/" on Android; the empty check matters because "".split returns a
        // one-element array holding "", not zero elements.
        String[] array = listStr.isEmpty() ? new String[0] : listStr.split(File.separator);
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < array.length; i++) {
            list.add(array[i]);
        }
        return list;
    }

    /**
     * Puts the separator only between items, so ["a","b"] becomes "a/b" and an empty list becomes
     * "", which splitList reads back as an empty list.
     */
    private static String joinList(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i != 0) {
                sb.append(File.separator);
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }
}
