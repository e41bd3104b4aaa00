/*
 * Holds one user's profile as a DBFlow model and derives an age from the birthday text. getAge
 * takes the first of three '-'-separated parts of birthday as the birth year, passing it to
 * NumUtils.string2Int with 1991 as the default. It then subtracts that year from the current
 * calendar year.
 */
package com.peldadex.btcomlib.models.db.products.seneo;

import android.text.TextUtils;

import com.peldadex.btcomlib.utils.NumUtils;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Calendar;

public class SeneoUserinfos extends BaseModel
{
    public long id;
    public long host_id;
    public long user_id;
    public boolean isHost;//是否是户主
    public int height=-1;
    public int sex=0;//0=女，1=男。默认女
    public int athlete=0; //0=非运动员，1=普通运动员，2=专业运动员。 默认 0 非运动员
    public String birthday;
    public String email;
    public float currentWeight;
    public float targetWeight;
    public String nickName; //昵称
    public int impedance;

    public int getAge()
    {
        int birthYear=getBirthdayIntValue(birthday,0,1991);
        return getAgeByBirthday(birthYear);
    }


    public static int getBirthdayIntValue(String birthday, int index, int defaultValue)
    {
        // The index must be 0, 1 or 2. Null or empty text, or text that does not split into
        // exactly three parts, returns defaultValue unchanged.
        if(!TextUtils.isEmpty(birthday))
        {
            String[] birs=birthday.split("-");
            if(3==birs.length)
            {
                defaultValue= NumUtils.string2Int(birs[index],defaultValue);
            }
        }
        return defaultValue;
    }

    public static int getAgeByBirthday(int birthdayYear)
    {
        // Only the year is compared, so the month and day of the birthday do not affect the
        // result.
        return Calendar.getInstance().get(Calendar.YEAR)-birthdayYear;
    }

    @Override
    public String toString()
    {
        // nickName and impedance are not included in this text.
        return "SeneoUserinfos{" +
                "id=" + id +
                ", host_id=" + host_id +
                ", user_id=" + user_id +
                ", isHost=" + isHost +
                ", height=" + height +
                ", sex=" + sex +
                ", athlete=" + athlete +
                ", birthday='" + birthday + '\'' +
                ", email='" + email + '\'' +
                ", currentWeight=" + currentWeight +
                ", targetWeight=" + targetWeight +
                '}';
    }
}
