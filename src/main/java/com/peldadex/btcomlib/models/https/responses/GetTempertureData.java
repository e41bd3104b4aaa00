package com.peldadex.btcomlib.models.https.responses;

import java.util.List;

/**
 * Answer to temperature/get/page/data: one page of the user's temperature readings, oldest first.
 */
public class GetTempertureData extends BaseResponse {

    public ResultDataBean resultData;

    public static class ResultDataBean {
        /**
         * Null when the body has no data list.
         */
        public List<DataBean> data;
    }

    /** One reading as it was uploaded. */
    public static class DataBean {
        /**
         * Kept as a float, as sent, so fractional degrees survive.
         */
        public float temperature;
        /** yyyy-MM-dd HH:mm:ss */
        public String testDate;
    }
}
