package com.peldadex.btcomlib.utils;

import android.text.format.DateUtils;

import com.peldadex.btcomlib.CommonLib;

/**
 * Locale-aware date texts: 0 date with year, 1 date without year, 2 time, 3 date with year and
 * time.
 */
public class SpecialText {
    public static String formatDateStampString0(long timestamp) {
        return format(timestamp, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
    }

    public static String formatDateStampString1(long timestamp) {
        return format(timestamp, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
    }

    public static String formatDateStampString2(long timestamp) {
        return format(timestamp, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_NO_NOON
                | DateUtils.FORMAT_NO_MIDNIGHT | DateUtils.FORMAT_ABBREV_ALL);
    }

    public static String formatDateStampString3(long timestamp) {
        return format(timestamp, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR
                | DateUtils.FORMAT_SHOW_TIME);
    }

    private static String format(long timestamp, int flags) {
        return DateUtils.formatDateTime(CommonLib.APPContext, timestamp, flags);
    }
}
