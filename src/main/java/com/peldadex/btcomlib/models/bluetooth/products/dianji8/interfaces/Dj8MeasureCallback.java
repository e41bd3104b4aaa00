/*
 * Listener for a scale session that receives live and stored measurement results, signals that
 * user setup and history transfer have finished, wake, sleep and low-power states, and the scale's
 * clock reading.
 */
package com.peldadex.btcomlib.models.bluetooth.products.dianji8.interfaces;

import com.peldadex.btcomlib.models.bluetooth.products.dianji8.bean.Dj8MesureResult;

public interface Dj8MeasureCallback {
    void onReceiveMeasureResult(Dj8MesureResult measureResult);
    void onReceiveHisMeasureResult(Dj8MesureResult measureResult);
    void setUserInfoSuccess();
    void getHisDataFinish();
    void onScaleWake(byte below,byte notSuitable);
    void onScaleSleep();
    void onPowLow();
    void receiveTime(int year, String localTime, long dj8Time);
}
