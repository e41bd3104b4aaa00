package com.peldadex.btcomlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.peldadex.btcomlib.CommonLib;

/**
 * App-wide settings kept in SharedPreferences; they survive a log out.
 */
public class SpUtil {
    private static final String NAME = "app_sp";

    private static SharedPreferences sp() {
        return CommonLib.APPContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String readString(String key) {
        return readString(key, "");
    }

    public static String readString(String key, String def) {
        return sp().getString(key, def);
    }

    public static void writeString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static long readLong(String key) {
        return sp().getLong(key, 0L);
    }

    public static void writeLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static boolean readBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static void writeBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }
}
