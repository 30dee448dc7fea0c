/*
 * Reads and writes single values in a named private SharedPreferences file, returning the default
 * or doing nothing when the context is null. Every getter except getBoolean2, and every setter,
 * also bails out on an empty file name. Writes use apply, so later reads see them at once while
 * the disk write happens in the background.
 */
package com.ellarex.library.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

/**
 * SharedPreferences 帮助
 */
public class SharedPrefsUtils {

    /**
     * 获取int值
     */
    public static int getInt2(Context context, String name, String key, int defValue) {
        if (context == null || TextUtils.isEmpty(name)) {
            return defValue;
        }

        // context is non-null here, so getPrefs does not return null.
        SharedPreferences prefs = getPrefs(context, name);

        // getInt throws ClassCastException if the key holds a value of another type; the same
        // holds for the other getters.
        return prefs.getInt(key, defValue);
    }

    /**
     * 获取Long值
     */
    public static long getLong2(Context context, String name, String key, long defValue) {
        if (context == null || TextUtils.isEmpty(name)) {
            return defValue;
        }

        SharedPreferences prefs = getPrefs(context, name);

        return prefs.getLong(key, defValue);
    }

    /**
     * 获取prefs
     */
    public static SharedPreferences getPrefs(Context context, String name) {
        // Only the context is checked; the name is passed straight to getSharedPreferences.
        if (context == null) {
            return null;
        }

        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * 获取String值
     */
    public static String getString2(Context context, String name, String key, String defValue) {
        if (context == null || TextUtils.isEmpty(name)) {
            return defValue;
        }

        SharedPreferences prefs = getPrefs(context, name);

        return prefs.getString(key, defValue);
    }

    /**
     * 获取boolean值
     */
    public static boolean getBoolean2(Context context, String name, String key, boolean defValue) {
        if (context == null) {
            return defValue;
        }

        SharedPreferences prefs = getPrefs(context, name);

        return prefs.getBoolean(key, defValue);
    }

    /**
     * 保存int值
     */
    public static void putInt2(Context context, String name, String key, int value) {
        if (context == null || TextUtils.isEmpty(name)) {
            return;
        }

        SharedPreferences prefs = getPrefs(context, name);
        Editor editor = prefs.edit();
        // apply updates the in-memory copy now and writes the file in the background, without
        // reporting a failure.
        editor.putInt(key, value).apply();
    }

    /**
     * 保存long值
     */
    public static void putLong2(Context context, String name, String key, long value) {
        if (context == null || TextUtils.isEmpty(name)) {
            return;
        }

        SharedPreferences prefs = getPrefs(context, name);
        Editor editor = prefs.edit();
        editor.putLong(key, value).apply();
    }

    /**
     * 保存String值
     */
    public static void putString2(Context context, String name, String key, String value) {
        if (context == null || TextUtils.isEmpty(name)) {
            return;
        }

        SharedPreferences prefs = getPrefs(context, name);
        Editor editor = prefs.edit();
        // Passing a null value to putString removes the key.
        editor.putString(key, value).apply();
    }

    /**
     * 保存boolean值
     */
    public static void putBoolean2(Context context, String name, String key, boolean value) {
        if (context == null || TextUtils.isEmpty(name)) {
            return;
        }

        SharedPreferences prefs = getPrefs(context, name);
        Editor editor = prefs.edit();
        editor.putBoolean(key, value).apply();
    }
}
