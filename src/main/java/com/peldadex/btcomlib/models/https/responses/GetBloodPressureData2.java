/*
 * Holds the Gson shape of an extended page: resultData carries a list of readings plus nine
 * whole-number statistics, a maximum, minimum and average for each of systolic, diastolic and
 * pulse. The readings reuse GetBloodPressureData1's DataBean through a subclass, so code written
 * for either page reads the same fields.
 */
package com.peldadex.btcomlib.models.https.responses;

import java.util.List;

/**
 * Answer to blood/pressure/get/page/data/extend: one page of readings, oldest first, with the
 * maximum, minimum and average of every reading in the time window.
 */
public class GetBloodPressureData2 extends BaseResponse {

    /**
     * Null when the body has no resultData; check it before reading the list or the statistics.
     */
    public ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    @Override
    public String toString() {
        return "GetBloodPressureData2{" +
                "resultData=" + resultData +
                ", resultCode=" + resultCode +
                ", resultMessage='" + resultMessage + '\'' +
                '}';
    }

    public static class ResultDataBean {
        public List<DataBean> data;
        /**
         * Each statistic is an int; a statistic missing from the JSON stays 0, which looks the
         * same as a real 0.
         */
        public int maxSystolic;
        public int minSystolic;
        /**
         * The average arrives from the server; it is not computed from data, which holds only one
         * page.
         */
        public int avgSystolic;
        public int maxDiastolic;
        public int minDiastolic;
        public int avgDiastolic;
        public int maxPulse;
        public int minPulse;
        public int avgPulse;

        public List<DataBean> getData() {
            return data;
        }

        public int getMaxSystolic() {
            return maxSystolic;
        }

        public int getMinSystolic() {
            return minSystolic;
        }

        public int getAvgSystolic() {
            return avgSystolic;
        }

        public int getMaxDiastolic() {
            return maxDiastolic;
        }

        public int getMinDiastolic() {
            return minDiastolic;
        }

        public int getAvgDiastolic() {
            return avgDiastolic;
        }

        public int getMaxPulse() {
            return maxPulse;
        }

        public int getMinPulse() {
            return minPulse;
        }

        public int getAvgPulse() {
            return avgPulse;
        }

        @Override
        public String toString() {
            // Prints each measure as min..max avg; for example, minSystolic 110, maxSystolic 140
            // and avgSystolic 125 print as "systolic=110..140 avg 125".
            return "ResultDataBean{" +
                    "data=" + data +
                    ", systolic=" + minSystolic + ".." + maxSystolic + " avg " + avgSystolic +
                    ", diastolic=" + minDiastolic + ".." + maxDiastolic + " avg " + avgDiastolic +
                    ", pulse=" + minPulse + ".." + maxPulse + " avg " + avgPulse +
                    '}';
        }

        /** The same reading as a page of GetBloodPressureData1 holds. */
        public static class DataBean extends GetBloodPressureData1.ResultDataBean.DataBean {
        }
    }
}
