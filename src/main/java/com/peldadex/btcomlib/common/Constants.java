/*
 * Declares shared string constants. IUser groups keys whose values mostly repeat their own names,
 * and ServerIsException sits at the top level. In the shown code, Updater reads OPEN_APP_TIME
 * through SpUtil.readLong as the launch time, which keeps automatic update checks to the first
 * five seconds after opening.
 */
package com.peldadex.btcomlib.common;

/**
 * 操作与usr的common常量类
 */

public interface Constants {

    /**
     * Interface fields are implicitly public static final, so these are compile-time constants
     * copied into callers, and changing a value requires recompiling them.
     */
    interface IUser {
        /**
         * Unlike most keys here, its value does not repeat its own name.
         */
        String AUTH_KEY = "authKey";
        String USER_ID = "USER_ID";
        String OPEN_APP_TIME = "OPEN_APP_TIME";
        String HEIGHT = "HEIGHT";
        String BT_ID = "BT_ID";
        String FIRST_INTO = "FIRST_INTO";
        String NICK_NAME = "NICK_NAME";
        String WEIGHT = "WEIGHT";
        String CREATEDATE = "CREATEDATE";
        String UPDATEDATE = "UPDATEDATE";
        String IS_KG_MODEL = "IS_KG_MODEL";
        String SEX = "SEX";
        String IMPEDANCE = "IMPEDANCE";
        String AGE = "AGE";
        String TARGET_WEIGHT = "TARGET_WEIGHT";
        String YEAR = "YEAR";
        String MONTHS = "MONTHS";
        String DAY = "DAY";
        String BIRTHDAY = "BIRTHDAY";
        String PROFESSION = "PROFESSION";
        String SHH_XL_TIME = "SHH_XL_TIME";
        String T_Warring_Value = "T_Warring_Value";
        String T_Warring_isOpen = "T_Warring_isOpen";
        String T_Warring_Model = "T_Warring_Model";
        String ehc_email = "ehc_email";
        String ehc_p = "ehc_p";
        String ehc_phone_region = "ehc_phone_region";
        String ehc_phone_no = "ehc_phone_no";
        String ehc_name = "ehc_name";
        String ehc_id = "ehc_id";
        String ehc_age = "ehc_age";
        String ehc_sex = "ehc_sex";
        String ehc_token = "ehc_token";
        String PHONE = "PHONE";
        String EMAIL = "EMAIL";


    }

    String ServerIsException = "ServerIsException";//服务器数据有异常
}
