package com.peldadex.btcomlib.models.bluetooth.products.bracelet.bean;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One stored ten-minute record of the bracelet, keyed by timeStr, the numeric time that
 * BraceletBytesAnalysis builds (year, month, day, hour, then the minute digits).
 */
public class BraDb extends BaseModel
{
    /**
     * This is the table's primary key. A second record with the same timeStr updates the existing
     * row instead of adding a new one.
     */
    public long timeStr;
    public int dateType;
    public int step;
    public int heart;
    public int heart1;
    public int heart2;
    public int heart3;

    @Override
    public String toString() {
        return "BraDb{" +
                "timeStr=" + timeStr +
                ", dateType=" + dateType +
                ", step=" + step +
                ", heart=" + heart +
                ", heart1=" + heart1 +
                ", heart2=" + heart2 +
                ", heart3=" + heart3 +
                '}';
    }
}
