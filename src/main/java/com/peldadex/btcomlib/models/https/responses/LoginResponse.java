/*
 * Holds the Gson shape of a login answer: the result code and message from BaseResponse plus the
 * user's profile in resultData. Gson fills the public fields by name, so each field name must
 * match its JSON key exactly; renaming one leaves it at its default.
 */
package com.peldadex.btcomlib.models.https.responses;

/**
 * Answer to user/login: the user's profile in resultData.
 */
public class LoginResponse extends BaseResponse {

    /**
     * Null when the body has no resultData, so check it before reading the profile.
     */
    public ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    @Override
    public String toString() {
        return "LoginResponse{" +
                "resultData=" + resultData +
                ", resultCode=" + resultCode +
                ", resultMessage='" + resultMessage + '\'' +
                '}';
    }

    public static class ResultDataBean {
        /**
         * Read as a long; a missing key gives 0.
         */
        public long userId;
        public String nickName;
        public String email;
        public String mobilePhone;
        /**
         * height is whole-numbered while weight and targetWeight are floats, matching how the
         * server sends them.
         */
        public int height;
        public float weight;
        /** yyyy-MM-dd */
        public String birthday;
        /**
         * sex, profession and impedance are codes kept as the server sends them; nothing here maps
         * them to meanings.
         */
        public int sex;
        public int profession;
        public int impedance;
        /**
         * createDate and updateDate stay as the server's text; nothing here parses them into
         * dates.
         */
        public String createDate;
        public String updateDate;
        /**
         * A float; a missing key gives 0.
         */
        public float targetWeight;

        public long getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getEmail() {
            return email;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public int getHeight() {
            return height;
        }

        public float getWeight() {
            return weight;
        }

        public String getBirthday() {
            return birthday;
        }

        public int getSex() {
            return sex;
        }

        public int getProfession() {
            return profession;
        }

        public int getImpedance() {
            return impedance;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public float getTargetWeight() {
            return targetWeight;
        }

        @Override
        public String toString() {
            // Prints every profile field, including email and mobilePhone.
            return "ResultDataBean{" +
                    "userId=" + userId +
                    ", nickName='" + nickName + '\'' +
                    ", email='" + email + '\'' +
                    ", mobilePhone='" + mobilePhone + '\'' +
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
