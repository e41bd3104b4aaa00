/*
 * Holds the Gson shape of one page of readings: resultData wraps a list of DataBean, each one
 * reading with systolic, diastolic, pulse and a testDate text. Fields absent from the JSON keep
 * Java defaults: null for objects and 0 for numbers.
 */
package com.peldadex.btcomlib.models.https.responses;

import java.util.List;

/**
 * Answer to blood/pressure/get/page/data: one page of the user's readings, oldest first.
 */
public class GetBloodPressureData1 extends BaseResponse {

    /**
     * Stays null when the body has no resultData, so callers must check it before reading the
     * list.
     */
    public ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    @Override
    public String toString() {
        return "GetBloodPressureData1{" +
                "resultData=" + resultData +
                ", resultCode=" + resultCode +
                ", resultMessage='" + resultMessage + '\'' +
                '}';
    }

    public static class ResultDataBean {
        /**
         * Null when the page has no data field; an empty JSON array gives an empty list.
         */
        public List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        @Override
        public String toString() {
            return "ResultDataBean{data=" + data + '}';
        }

        /**
         * GetBloodPressureData2's DataBean extends this one, so both kinds of page share these
         * reading fields.
         */
        public static class DataBean {
            public int systolic;
            public int diastolic;
            public int pulse;
            /** yyyy-MM-dd HH:mm:ss */
            public String testDate;

            public int getSystolic() {
                return systolic;
            }

            public int getDiastolic() {
                return diastolic;
            }

            public int getPulse() {
                return pulse;
            }

            public String getTestDate() {
                return testDate;
            }

            @Override
            public String toString() {
                return "DataBean{" +
                        "systolic=" + systolic +
                        ", diastolic=" + diastolic +
                        ", pulse=" + pulse +
                        ", testDate='" + testDate + '\'' +
                        '}';
            }
        }
    }
}
