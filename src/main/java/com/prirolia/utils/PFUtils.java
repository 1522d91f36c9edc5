/*
 * Reads and writes single values in a named private SharedPreferences file. The typed accessor is
 * picked from the runtime class of the value or the default, and the folder for exported files is
 * fixed once when the class loads.
 */
package com.prirolia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.prirolia.BaseApplication;

import java.io.File;

/** Values kept per named preferences file; FILE_PATH is the folder for exported files. */
public class PFUtils {
    /**
     * Computed at class load, so if PFUtils loads before BaseApplication.Instance is set, the
     * fallback folder stays for the whole process.
     */
    public static final String FILE_PATH = filePath();

    private static String filePath() {
        File dir = BaseApplication.Instance != null ? BaseApplication.Instance.getExternalFilesDir(null) : null;
        // The shared external storage root is used when there is no application instance yet or
        // getExternalFilesDir returns null.
        if (dir == null) dir = Environment.getExternalStorageDirectory();
        return dir.getAbsolutePath();
    }

    public static void put(Context context, String fileName, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        // Any other type, such as a Double, is stored as its toString text, and a null value
        // removes the key.
        if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else editor.putString(key, value == null ? null : value.toString());
        editor.apply();
    }

    /** The stored value of the default's kind, or the default when the key is absent. */
    public static <T> Object get(Context context, String fileName, String key, T defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // The default's class picks the accessor. Reading a key stored as another type throws
        // ClassCastException, for example a default of 0 on a key stored as a String.
        if (defaultValue instanceof Integer) return sp.getInt(key, (Integer) defaultValue);
        if (defaultValue instanceof Boolean) return sp.getBoolean(key, (Boolean) defaultValue);
        if (defaultValue instanceof Float) return sp.getFloat(key, (Float) defaultValue);
        if (defaultValue instanceof Long) return sp.getLong(key, (Long) defaultValue);
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
