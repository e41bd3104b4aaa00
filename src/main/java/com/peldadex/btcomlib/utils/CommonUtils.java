/*
 * Helpers that parse birthday strings, compute an age from a year, clean up scale measurements,
 * and look up month labels. dealScaleMeasureResult reads the age of the current ScaleUser, and
 * getMonths reads a string array from the app resources through CommonLib.APPContext.
 */
package com.peldadex.btcomlib.utils;

import android.text.TextUtils;

import com.peldadex.btcomlib.CommonLib;
import com.peldadex.btcomlib.R;
import com.peldadex.btcomlib.models.beans.ScaleUser;
import com.peldadex.btcomlib.models.bluetooth.products.scale.bean.ScaleMeasureResult;

import java.util.Calendar;

/**
 *  the commonTool
 */
public class CommonUtils {

    /**
     * The birthday must have exactly three hyphen-separated parts. For example, "1990-05-20" with
     * index 1 gives 5. An empty string, a different shape, or an unparseable part returns
     * defValue, while an index outside 0..2 throws.
     */
    public static int getBirthdayIntValue(String birthday, int index, int defValue) {
        if (!TextUtils.isEmpty(birthday)) {
            String[] split = birthday.split("-");
            if (split.length == 3) {
                defValue = NumUtils.string2Int(split[index], defValue);
            }
        }
        return defValue;
    }
    /**
     * Only calendar years are subtracted; month and day are ignored. So a person born in December
     * of last year is already counted as 1 on January 1.
     */
    public static int getAgeByBirthday(int birthdayYear) {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) - birthdayYear;
    }
    /**
     * Changes and returns the same object. Negative values are set to 0 first. Then, for users
     * under 18, every body metric except weight is set to 0.
     */
    public static ScaleMeasureResult dealScaleMeasureResult(ScaleMeasureResult scaleMeasureResult) {
        if (scaleMeasureResult.fat<0)scaleMeasureResult.fat=0;
        if (scaleMeasureResult.weight<0)scaleMeasureResult.weight=0;
        if (scaleMeasureResult.muscleVolume<0)scaleMeasureResult.muscleVolume=0;
        if (scaleMeasureResult.boneVolume<0)scaleMeasureResult.boneVolume=0;
        if (scaleMeasureResult.skeletalMuscle<0)scaleMeasureResult.skeletalMuscle=0;
        if (scaleMeasureResult.bmr<0)scaleMeasureResult.bmr=0;
        if (scaleMeasureResult.visceralFat<0)scaleMeasureResult.visceralFat=0;
        if (scaleMeasureResult.waterRate<0)scaleMeasureResult.waterRate=0;
        if (scaleMeasureResult.protein<0)scaleMeasureResult.protein=0;

        if (ScaleUser.getUser().getAge()<18){//低于18岁的，除体重外都置为0
            scaleMeasureResult.fat=0;
            scaleMeasureResult.muscleVolume=0;
            scaleMeasureResult.boneVolume=0;
            scaleMeasureResult.skeletalMuscle=0;
            scaleMeasureResult.bmr=0;
            scaleMeasureResult.visceralFat=0;
            scaleMeasureResult.waterRate=0;
            scaleMeasureResult.protein=0;
        }

        return scaleMeasureResult;
    }
    public static String getMonths(int month){
        String mStr = "";
        // A month outside 1..12 is returned as its number in text, so 13 gives "13". Otherwise
        // month 1 maps to index 0 of the months array.
        if (month < 1 ||  month > 12){
            mStr = month + "";
        }else {
            String[] monthsZE = CommonLib.APPContext.getResources().getStringArray(R.array.months);
            mStr =  monthsZE[month - 1];
        }
        return mStr;
    }
}
