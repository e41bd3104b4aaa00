package com.peldadex.btcomlib.utils;

import com.peldadex.btcomlib.CommonLib;

public class StringUtils {
    public static String getResStr(int resId) {
        return CommonLib.APPContext.getString(resId);
    }

    /**
     * Null, empty and the literal "null" a server may send all count as empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }
}
