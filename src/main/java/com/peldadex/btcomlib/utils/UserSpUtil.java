package com.peldadex.btcomlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.peldadex.btcomlib.CommonLib;

import java.io.Serializable;
import java.util.Map;

/**
 * The logged-in user's profile, kept apart from SpUtil so removeAll clears only the user.
 */
public class UserSpUtil {
    private static final String NAME = "user_sp";

    private static SharedPreferences sp() {
        return CommonLib.APPContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static long readLong(String key) {
        return sp().getLong(key, 0L);
    }

    public static void writeLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static String readString(String key) {
        return sp().getString(key, "");
    }

    public static void writeString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static int readInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public static void writeInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static void writeFloat(String key, float value) {
        sp().edit().putFloat(key, value).apply();
    }

    public static void removeAll() {
        sp().edit().clear().apply();
    }

    /**
     * Stores the fields the server accepted under the keys the profile uses (nickName goes to
     * NICK_NAME); userId is the key, not a change, and is left alone.
     */
    public static void updateLocalData(Map<String, Serializable> paramMap) {
        SharedPreferences.Editor editor = sp().edit();
        for (Map.Entry<String, Serializable> entry : paramMap.entrySet()) {
            String key = entry.getKey();
            if ("userId".equals(key)) continue;
            String spKey = "nickName".equals(key) ? "NICK_NAME" : key.toUpperCase();
            Serializable value = entry.getValue();
            if (value instanceof Integer) editor.putInt(spKey, (Integer) value);
            else if (value instanceof Long) editor.putLong(spKey, (Long) value);
            else if (value instanceof Float) editor.putFloat(spKey, (Float) value);
            else if (value != null) editor.putString(spKey, value.toString());
        }
        editor.apply();
    }
}
