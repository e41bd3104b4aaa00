package com.peldadex.btcomlib.models.https.responses;

/**
 * Answer to temperature/get/late/data: the user's last reading of the day asked for, or no
 * resultData when there is none.
 */
public class GetTempertureData2 extends BaseResponse {

    /**
     * Null when the day has no reading. This is the same bean as a page entry of
     * GetTempertureData.
     */
    public GetTempertureData.DataBean resultData;
}
