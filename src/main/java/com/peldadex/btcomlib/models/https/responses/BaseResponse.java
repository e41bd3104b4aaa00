package com.peldadex.btcomlib.models.https.responses;

/**
 * Fields every server answer carries. resultCode 0 is success; the screens tell the others apart.
 * responseStr is not sent by the server: MyStringCallback keeps the raw body in it.
 */
public class BaseResponse {
    public String responseStr;
    /**
     * Gson leaves this at 0 when the body has no resultCode, so such a body counts as success.
     */
    public int resultCode;
    public String resultMessage;

    public int getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "responseStr='" + responseStr + '\'' +
                ", resultCode=" + resultCode +
                ", resultMessage='" + resultMessage + '\'' +
                '}';
    }
}
