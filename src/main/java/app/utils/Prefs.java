/*
 * Thin wrappers that open the named SharedPreferences file in private mode on each call.
 */
package app.utils;

import android.content.Context;

/**
 * String values kept in a named SharedPreferences file.
 */
public class Prefs {

    public static String getString(Context context, String fileName, String key) {
        // A missing key reads as an empty string, never null.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(Context context, String fileName, String key, String value) {
        // apply() saves to disk in the background.
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
