/*
 * Shares one Gson instance, created once, for JSON parsing and writing.
 */
package com.peldadex.btcomlib.utils;

import com.google.gson.Gson;

public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static Gson getInstance() {
        return GSON;
    }
}
