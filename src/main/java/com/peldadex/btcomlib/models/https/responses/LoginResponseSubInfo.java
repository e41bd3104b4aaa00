/*
 * A response object that carries a list of user records along with the status fields inherited
 * from BaseResponse. Its toString methods print every field, including those inherited fields, so
 * a whole response can be logged in one line.
 */
package com.peldadex.btcomlib.models.https.responses;

import java.util.List;

public class LoginResponseSubInfo extends BaseResponse {


    /**
     * This list can hold several user records, and string concatenation prints "null" for it if it
     * was never assigned.
     */
    public List<ResultDataBean> resultData;

    @Override
    public String toString() {
        return "LoginResponseSubInfo{" +
                "resultData=" + resultData +
                ", responseStr='" + responseStr + '\'' +
                ", resultCode=" + resultCode +
                ", resultMessage='" + resultMessage + '\'' +
                '}';
    }

    /**
     * One user record. All fields are public and unvalidated, the date fields and birthday are
     * kept as raw strings, and numeric fields stay zero unless something assigns them.
     */
    public static  class ResultDataBean{


        public long userId;
        public long mainId;
        public String nickName;
        public String email;
        public int height;
        public float weight;
        public String birthday;
        public int sex;
        public int profession;
        public int impedance;
        public String createDate;
        public String updateDate;
        public float targetWeight;

        @Override
        public String toString() {
            return "ResultDataBean{" +
                    "userId=" + userId +
                    ", mainId=" + mainId +
                    ", nickName='" + nickName + '\'' +
                    ", email='" + email + '\'' +
                    ", height=" + height +
                    ", weight=" + weight +
                    ", birthday='" + birthday + '\'' +
                    ", sex=" + sex +
                    ", profession=" + profession +
                    ", impedance=" + impedance +
                    ", createDate='" + createDate + '\'' +
                    ", updateDate='" + updateDate + '\'' +
                    ", targetWeight=" + targetWeight +
                    '}';
        }
    }
}
