/*
 * Formats millisecond timestamps into fixed text patterns and parses such text back into Dates,
 * building a new SimpleDateFormat on each call in the default locale and time zone, plus Android
 * DateUtils for locale-styled display strings. Most pattern formatters write the timestamp into
 * the one static curDate and format that. A Date returned by getCurDate therefore changes whenever
 * any of them runs. The parse methods never throw ParseException: on failure they print the trace
 * and return the current time instead. timeFatmat and jianrongBirthdayStr build on these helpers
 * to reformat stored date strings.
 */
package com.peldadex.btcomlib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.peldadex.btcomlib.utils.log.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

@SuppressLint("SimpleDateFormat")
public class TimeUtils {

    private final static String TAG = "TimeUtils";

    /**
     * Shared scratch Date: getCurDate and the pattern formatters each reset it with setTime before
     * using it, so its value only holds until the next call to any of them.
     */
    private static Date curDate = new Date(System.currentTimeMillis());//获取当前时间

    public static String formatDate_nyr(Context context, long timestamp) {
        // Date with year, laid out by the platform in the context's locale style, so order,
        // separators and month names vary with device settings; formatDateStampString0 uses the
        // same flags.
        int format_flag = android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_SHOW_YEAR;
        return android.text.format.DateUtils.formatDateTime(context, timestamp, format_flag);
    }

    public static String formatDate_yr(Context context, long timestamp) {
        // FORMAT_NO_YEAR drops the year even for timestamps outside the current year;
        // formatDateStampString1 uses identical flags.
        int format_flag = android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_NO_YEAR;
        return android.text.format.DateUtils.formatDateTime(context, timestamp, format_flag);
    }

    public static String formatTime_shf(Context context, long timestamp) {
        // Time only, with words abbreviated; NO_NOON and NO_MIDNIGHT keep 12:00 and 00:00 as
        // digits. formatDateStampString2 uses the same flags.
        int format_flag = android.text.format.DateUtils.FORMAT_SHOW_TIME | android.text.format.DateUtils.FORMAT_NO_NOON | android.text.format.DateUtils.FORMAT_NO_MIDNIGHT | android.text.format.DateUtils.FORMAT_ABBREV_ALL;
        return android.text.format.DateUtils.formatDateTime(context, timestamp, format_flag);
    }

    /**
     * @param amount         间隔day
     * @param isAppend000000
     * @return
     */
    public static String getTodayZeroTime(int amount, boolean isAppend000000) {
        SimpleDateFormat formatter3 = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        GregorianCalendar gcLast = new GregorianCalendar();
        gcLast.setTime(date);
        // Calendar.DATE arithmetic rolls over month and year ends, so amount 1 gives tomorrow, -1
        // yesterday and 0 today; the pattern keeps only the date, dropping the time of day.
        gcLast.add(Calendar.DATE, amount);
        date = gcLast.getTime();
        String oDateString = formatter3.format(date);
        if (isAppend000000) {
            // The suffix turns the 10-character date into the 19-character midnight form that
            // formatTime1 produces and timeFatmat accepts.
            oDateString = oDateString + " 00:00:00";
        }
        LogUtils.i(TAG, "amount =" + amount + "----" + oDateString + "---isAppend0 = " + isAppend000000);
        return oDateString;
    }




    /**
     * 获取当前时间
     *
     * @return Date, 注意：改方法每次调用其实调用的都是同一个Date对象，只是将其时间值重新设置了，
     * 所以要想长久的保存Date对象，不能使用该方法
     */
    public static Date getCurDate() {
        curDate.setTime(System.currentTimeMillis());
        return curDate;
    }

    public static String getCurrentTime1() {
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        curDate.setTime(System.currentTimeMillis());
        return formatter1.format(curDate);
    }

    /**
     * 格式1的时间， 时间偏差
     *
     * @param biasTime 时间偏差
     * @return
     */
    public static String getCurrentTime1(long biasTime) {
        // biasTime is in milliseconds and may be negative: 3600000 shifts the text one hour ahead,
        // -60000 one minute back.
        long timestamp = System.currentTimeMillis() + biasTime;
        return formatTime1(timestamp);
    }

    public static String formatTime1(long timestamp) {
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        curDate.setTime(timestamp);
        return formatter1.format(curDate);
    }


    public static String getCurrentTime2() {
        // The colon before SSS gives three-digit milliseconds, so 7 ms prints as :007 after the
        // seconds.
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        curDate.setTime(System.currentTimeMillis());
        return formatter2.format(curDate);
    }

    public static String getCurrentTime3() {
        SimpleDateFormat formatter3 = new SimpleDateFormat("yyyy-MM-dd");
        curDate.setTime(System.currentTimeMillis());
        return formatter3.format(curDate);
    }


    public static String formatTime2(long timestamp) {
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        curDate.setTime(timestamp);
        return formatter2.format(curDate);
    }

    public static String formatTime3(long timestamp) {
        SimpleDateFormat formatter3 = new SimpleDateFormat("yyyy-MM-dd");
        curDate.setTime(timestamp);
        return formatter3.format(curDate);
    }

    public static String formatTime20(long timestamp) {
        SimpleDateFormat formatter20 = new SimpleDateFormat("HH:mm:ss");
        curDate.setTime(timestamp);
        return formatter20.format(curDate);
    }

    public static String formatDateStampString0(Context context, long timestamp) {
        int format_flag = android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_SHOW_YEAR;
        return android.text.format.DateUtils.formatDateTime(context, timestamp, format_flag);
    }


    public static String formatDateStampString1(Context context, long timestamp) {
        int format_flag = android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_NO_YEAR;
        return android.text.format.DateUtils.formatDateTime(context, timestamp, format_flag);
    }

    public static String formatDateStampString2(Context context, long timestamp) {
        //只显示时间，中午和午夜不特别显示
        int format_flag = android.text.format.DateUtils.FORMAT_SHOW_TIME | android.text.format.DateUtils.FORMAT_NO_NOON | android.text.format.DateUtils.FORMAT_NO_MIDNIGHT | android.text.format.DateUtils.FORMAT_ABBREV_ALL;
        return android.text.format.DateUtils.formatDateTime(context, timestamp, format_flag);
    }


    public static Date parseFormatter1Time(String formatterS) {
        SimpleDateFormat formatter1 = null;
        Date returnTime = null;
        try {
            formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // SimpleDateFormat parsing is lenient and needs only a leading match: out-of-range
            // fields roll over and trailing text is ignored. A ParseException yields the current
            // time, not null.
            returnTime = formatter1.parse(formatterS);
        } catch (ParseException e) {
            e.printStackTrace();
            returnTime = new Date();
        }
        return returnTime;
    }


    /**
     * Returns true when parse succeeds; because parsing is lenient and stops at the end of the
     * pattern, text with extra trailing characters or out-of-range fields can still count as
     * matching. An invalid pattern makes the constructor throw IllegalArgumentException, which is
     * not caught here.
     */
    public static boolean judgingTimeFormat(String formatterS, String myFormatter) {
        boolean matches = false;
        SimpleDateFormat formatter = null;
        try {
            formatter = new SimpleDateFormat(myFormatter);
            formatter.parse(formatterS);
            matches = true;
        } catch (ParseException e) {
            e.printStackTrace();
            matches = false;
        }
        return matches;
    }

    public static String formatTime17(long timestamp) {
        // Two-digit year, then month, day and hour: 8 characters with hour precision, read back by
        // parseFormatter17Time.
        SimpleDateFormat formatter17 = new SimpleDateFormat("yyMMddHH");
        curDate.setTime(timestamp);
        return formatter17.format(curDate);
    }

    public static Date parseFormatter17Time(String formatterS) {
        SimpleDateFormat formatter17 = null;
        Date returnTime = null;
        try {
            // With a yy pattern the parser places the year within 80 years before and 20 years
            // after the moment the formatter was created.
            formatter17 = new SimpleDateFormat("yyMMddHH");
            returnTime = formatter17.parse(formatterS);
        } catch (ParseException e) {
            e.printStackTrace();
            returnTime = new Date();
        }
        return returnTime;
    }

    /**
     * General form of the parse methods: the caller supplies the pattern, with the same lenient
     * parsing and current-time fallback.
     */
    public static Date parseTimeFormatter(String formatterS, String formatterMe) {
        SimpleDateFormat formatter = null;
        Date returnTime = null;
        try {
            formatter = new SimpleDateFormat(formatterMe);
            returnTime = formatter.parse(formatterS);
        } catch (ParseException e) {
            e.printStackTrace();
            returnTime = new Date();
        }
        return returnTime;
    }

    public static Date parseFormatter37Time(String formatterS) {
        SimpleDateFormat formatter37 = null;
        Date returnTime = null;
        try {
            // Twelve digits, from the two-digit year through seconds.
            formatter37 = new SimpleDateFormat("yyMMddHHmmss");
            returnTime = formatter37.parse(formatterS);
        } catch (ParseException e) {
            e.printStackTrace();
            returnTime = new Date();
        }
        return returnTime;
    }


    public static Date parseFormatter6Time(String formatterS) {
        SimpleDateFormat formatter6 = null;
        Date returnTime = null;
        try {
            // Minute precision; seconds come out as zero.
            formatter6 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            returnTime = formatter6.parse(formatterS);
        } catch (ParseException e) {
            e.printStackTrace();
            returnTime = new Date();
        }
        return returnTime;
    }

    public static String formatter15Time(long timeMills) {
        // Ten digits down to minutes; parseFormatter15Time reads the same layout back.
        SimpleDateFormat formatter15 = new SimpleDateFormat("yyMMddHHmm");
        curDate.setTime(timeMills);
        return formatter15.format(curDate);
    }

    public static Date parseFormatter15Time(String formatterS) {
        SimpleDateFormat formatter15 = null;
        Date returnTime = null;
        try {
            formatter15 = new SimpleDateFormat("yyMMddHHmm");
            returnTime = formatter15.parse(formatterS);
        } catch (ParseException e) {
            e.printStackTrace();
            returnTime = new Date();
        }
        return returnTime;
    }

    public static Date parseFormatter91Time(String formatterS) {
        SimpleDateFormat formatter91 = null;
        Date returnTime = null;
        try {
            // With no day field the result is the first day of the month at midnight.
            formatter91 = new SimpleDateFormat("yyyy-MM");
            returnTime = formatter91.parse(formatterS);
        } catch (ParseException e) {
            e.printStackTrace();
            returnTime = new Date();
        }
        return returnTime;
    }

    public static Date parseFormatter3Time(String formatterS) {
        SimpleDateFormat formatter3 = null;
        Date returnTime = null;
        try {
            // No time fields, so the result is midnight at the start of that day in the default
            // zone.
            formatter3 = new SimpleDateFormat("yyyy-MM-dd");
            returnTime = formatter3.parse(formatterS);
        } catch (ParseException e) {
            e.printStackTrace();
            returnTime = new Date();
        }
        return returnTime;
    }

    public static String formatTime5(long timestamp) {
        // Single M and d print without zero padding, so month and day take one or two digits,
        // unlike formatTime3.
        SimpleDateFormat formatter5 = new SimpleDateFormat("yyyy-M-d");
        curDate.setTime(timestamp);
        return formatter5.format(curDate);
    }

    public static String formatTime9(long timestamp) {
        SimpleDateFormat formatter9 = new SimpleDateFormat("yyyy-M");
        curDate.setTime(timestamp);
        return formatter9.format(curDate);
    }

    public static String formatTime91(long timestamp) {
        SimpleDateFormat formatter91 = new SimpleDateFormat("yyyy-MM");
        curDate.setTime(timestamp);
        return formatter91.format(curDate);
    }

    public static String formatTime10(long timestamp) {
        SimpleDateFormat formatter10 = new SimpleDateFormat("yyyy");
        curDate.setTime(timestamp);
        return formatter10.format(curDate);
    }

    public static String formatTime4(long timestamp) {
        SimpleDateFormat formatter4 = new SimpleDateFormat("HH:mm");
        curDate.setTime(timestamp);
        return formatter4.format(curDate);
    }

    public static String formatTime11(long timestamp) {
        SimpleDateFormat formatter11 = new SimpleDateFormat("M-d");
        curDate.setTime(timestamp);
        return formatter11.format(curDate);
    }

    public static String formatTime12(long timestamp) {
        // Month number 1 to 12, unpadded.
        SimpleDateFormat formatter12 = new SimpleDateFormat("M");
        curDate.setTime(timestamp);
        return formatter12.format(curDate);
    }

    public static String formatTime14(long timestamp) {
        // Six digits, the date part of formatTime17's layout.
        SimpleDateFormat formatter14 = new SimpleDateFormat("yyMMdd");
        curDate.setTime(timestamp);
        return formatter14.format(curDate);
    }

    public static String formatTime13(long timestamp) {
        SimpleDateFormat formatter13 = new SimpleDateFormat("HH:mm:ss");
        curDate.setTime(timestamp);
        return formatter13.format(curDate);
    }

    public static String formatTime16(long timestamp) {
        // Hour of day 0 to 23 without padding.
        SimpleDateFormat formatter16 = new SimpleDateFormat("H");
        curDate.setTime(timestamp);
        return formatter16.format(curDate);
    }

    public static String formatTimeByMyselt(SimpleDateFormat simpleDateFormat, long timestamp) {
        // The formatter belongs to the caller; only the shared curDate is reused.
        curDate.setTime(timestamp);
        return simpleDateFormat.format(curDate);
    }

    public static String formatTime21(long timestamp) {
        // No year; every field is two digits.
        SimpleDateFormat formatter21 = new SimpleDateFormat("MM-dd HH:mm:ss");
        curDate.setTime(timestamp);
        return formatter21.format(curDate);
    }

    public static String formatTime22(long timestamp) {
        SimpleDateFormat formatter22 = new SimpleDateFormat("MM-dd HH:mm");
        curDate.setTime(timestamp);
        return formatter22.format(curDate);
    }


    /**
     * 将 yyyy-MM-dd 或 yyyy-MM-dd HH:mm:ss 格式的时间按 fatmat (0、1、2、3) 重新格式化
     *
     * @param timeStr
     * @param fatmat
     * @return
     */
    public static String timeFatmat(String timeStr, int fatmat) {
        // Stays empty for null or empty input, a length other than 10 or 19, or a fatmat outside 0
        // to 3.
        String timeString = "";
        if (TextUtils.isEmpty(timeStr)) {
        } else {
            // Padding a 10-character date to 19 characters lets one slicing path serve both forms;
            // any other length is logged and gives an empty result.
            if (timeStr.length() == 10) {
                timeStr = timeStr + " 00:00:00";
            }
            if (timeStr.length() != 19) {
                LogUtils.i(TAG, timeStr);
            } else {

                // Fixed offsets assume separators at positions 4, 7, 10, 13 and 16: year 0-3,
                // month 5-6, day 8-9, hour 11-12, minute 14-15, second 17-18. The separators
                // themselves are never checked.
                int year = NumUtils.string2Int(timeStr.substring(0, 4));
                int month = NumUtils.string2Int(timeStr.substring(5, 7));
                int day = NumUtils.string2Int(timeStr.substring(8, 10));
                int h = NumUtils.string2Int(timeStr.substring(11, 13));
                int m = NumUtils.string2Int(timeStr.substring(14, 16));
                int s = NumUtils.string2Int(timeStr.substring(17, 19));

                // The deprecated Date constructor takes years since 1900 and a zero-based month,
                // hence the two adjustments, and reads the fields in the default zone; each fatmat
                // 0 to 3 picks the SpecialText method with the same number.
                if (fatmat == 1) {
                    timeString = SpecialText.formatDateStampString1(new Date(year - 1900, month - 1, day, h, m, s).getTime());
                } else if (fatmat == 2) {
                    timeString = SpecialText.formatDateStampString2(new Date(year - 1900, month - 1, day, h, m, s).getTime());
                } else if (fatmat == 3) {
                    timeString = SpecialText.formatDateStampString3(new Date(year - 1900, month - 1, day, h, m, s).getTime());
                } else if (fatmat == 0) {
                    timeString = SpecialText.formatDateStampString0(new Date(year - 1900, month - 1, day, h, m, s).getTime());
                }
                LogUtils.i("ScaleBaseUtils", "" +
                        "--fatmat=" + fatmat + "----" +
                        "year=" + year + "--month=" + month + "--day=" + day + "--" +
                        "h=" + h + "--m=" + m + "--s=" + s + "\n" + timeString);
            }
        }
        return timeString;
    }

    /**
     * Normalises a birthday to yyyy-MM-dd: null or empty becomes "", text already parsing as
     * yyyy-MM-dd is returned as given, the two Chinese year/month/day layouts are parsed and
     * rewritten through formatTime3, and anything else passes through untouched.
     */
    public static String jianrongBirthdayStr(String bir) {
        if (TextUtils.isEmpty(bir)) {
            bir = "";
        } else {
            // The dash form is tested first, so input that already parses that way keeps its
            // original text and is not reformatted.
            boolean isF1 = TimeUtils.judgingTimeFormat(bir, "yyyy-MM-dd");
            if (!isF1) {
                boolean isF2 = TimeUtils.judgingTimeFormat(bir, "yyyy年MM月dd日");
                if (isF2) {
                    bir = formatTime3(TimeUtils.parseTimeFormatter(bir, "yyyy年MM月dd日").getTime());
                } else {
                    boolean isF3 = TimeUtils.judgingTimeFormat(bir, "yyyy年M月d日");
                    if (isF3) {
                        bir = formatTime3(TimeUtils.parseTimeFormatter(bir, "yyyy年M月d日").getTime());
                    }
                }
            }
        }
        return bir;
    }

    public static String getCurrentTime8() {
        // Dots instead of dashes, with zero-padded month and day.
        SimpleDateFormat formatter8 = new SimpleDateFormat("yyyy.MM.dd");
        curDate.setTime(System.currentTimeMillis());
        return formatter8.format(curDate);
    }

}
