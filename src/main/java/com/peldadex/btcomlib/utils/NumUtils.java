/*
 * Static number helpers that parse strings to numbers without throwing, show zero values as
 * placeholder text, round or truncate to fixed decimals, format to two decimals, draw random
 * floats, and parse hex. The only state is the shared two-decimal DecimalFormat and a Random that
 * is created on first use.
 */
package com.peldadex.btcomlib.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.Random;
import java.util.regex.Pattern;

public class NumUtils {


    /**
     * 格式为2位小数
     */
    public static final DecimalFormat df2 = new DecimalFormat("0.00");

    public static int string2Int(String numStr) {
        return string2Int(numStr, 0);
    }

    /**
     * Null, empty, unparseable or out-of-range input returns def. For example, "42" gives 42 and
     * "12a" gives def.
     */
    public static int string2Int(String numStr, int def) {
        int num = def;
        if (!TextUtils.isEmpty(numStr)) {
            try {
                num = Integer.parseInt(numStr);
            } catch (Exception e) {

            }
        }

        return num;
    }

    public static String toHexString(int k) {
        String numStr = "";
        try {
            numStr = Integer.toHexString(k);
        } catch (Exception e) {

        }
        return numStr;
    }

    public static float string2Float(String numStr) {
        float num = 0;
        if (!TextUtils.isEmpty(numStr)) {
            try {
                num = Float.parseFloat(numStr);
            } catch (Exception e) {

            }
        }

        return num;
    }

    public static long string2Long(String numStr) {
        long num = 0;
        if (!TextUtils.isEmpty(numStr)) {
            try {
                num = Long.parseLong(numStr);
            } catch (Exception e) {

            }
        }

        return num;
    }


    /**
     * Any nonzero value prints as Java prints a float, so 5f gives "5.0". Exactly 0, including
     * -0.0, returns zeroD.
     */
    public static String disFlZero(float num, String zeroD) {
        if (num != 0) {
            return num + "";
        } else {
            return zeroD;
        }

    }

    public static String disIntZero(int num, String zeroD) {
        if (num != 0) {
            return num + "";
        } else {
            return zeroD;
        }

    }

    public static float granthanZero(float num) {
        if (num < 0) {
            num = 0;
        }
        return num;
    }

    /**
     * Negative values are clamped to 0 before rounding to one decimal. For example, -3 gives 0.0
     * and 2.46 gives 2.5.
     */
    public static float g0Bl1(float num) {
        num = NumUtils.granthanZero(num);
        num = NumUtils.numBaoLiuWei1(num);
        return num;
    }

    /**
     * After clamping, the value is truncated toward zero, so 2.9 gives 2.
     */
    public static int g0Bl0(float num) {
        num = NumUtils.granthanZero(num);
        return (int) num;
    }


    public static int numBaoLiuWei0(float s) {
        double n = Math.round(s * 1) / 1.0;
        return (int) n;
    }


    public static float numBaoLiuWei1(float s) {
        // Math.round rounds halves toward positive infinity. So 1.25 becomes 12.5, then 13, then
        // 1.3, while -1.25 becomes -12.5, then -12, then -1.2.
        double n = Math.round(s * 10) / 10.0;
        return (float) n;
    }



    public static float numBaoLiuWei2(float s) {
        double n = Math.round(s * 100) / 100.0;
        return (float) n;
    }


    public static float numBaoLiuWei6(double s) {
        double n = Math.round(s * 1000000) / 1000000.0;
        return (float) n;
    }



    public static String floatDis2XSH(float s) {
        return df2.format(s);

    }

    public static String floatDis2XSH_2(float s,String defText) {
        // Zero and negative values return defText. Positive values get two decimals, so 1.5 gives
        // "1.50".
        if (s <= 0){
            return defText;
        }else {
            return df2.format(s);
        }
    }


    public static float numBaoLiuWei2_down(float s) {
        // Truncates toward zero instead of rounding. For example, 1.239 gives 1.23 and -1.239
        // gives -1.23.
        double n = ((int) (s * 100)) * 1.0 / 100;
        return (float) n;
    }


    /**
     * Truncates to one decimal, so 2.79 gives 27 and then 2.7. The result is then passed through
     * numBaoLiuWei1 so it lands on the nearest one-decimal float.
     */
    public static float numBaoLiuWeiDown1(float s) {
        int n1 = (int) (s * 10);
        return numBaoLiuWei1((float) (n1 * 1.0 / 10));
    }

    /**
     * nextFloat lies in [0, 1), so the result lies in [min, max). For example, min 2, max 4 and f
     * 0.5 give 3.
     */
    public static float randomF(float min, float max) {
        float f = getRandom().nextFloat();
        return f * (max - min) + min;
    }

    private static Random random;

    private static Random getRandom() {
        if (random == null) {
            random = new Random();
        }
        return random;
    }

    /**
     * hex string to dec
     */
    public static int hexStr2dec(String hex) {
        // One leading 0x or 0X is stripped before parsing in base 16, so "0x1F" gives 31. Text
        // that is not valid hex throws NumberFormatException.
        return Integer.parseInt(hex.replaceAll("^0[x|X]", ""), 16);
    }

    public static boolean isInteger(String str) {
        // Accepts an optional sign followed by any run of digits, including none, so "" and "-"
        // also match. The range of int is not checked.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }

}
