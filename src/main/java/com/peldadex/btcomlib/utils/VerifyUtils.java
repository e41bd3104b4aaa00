package com.peldadex.btcomlib.utils;

import java.util.regex.Pattern;

public class VerifyUtils {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");
    /**
     * A mainland China mobile number: 11 digits starting with 1 and a second digit of 3 to 9.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean emailFormat(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
