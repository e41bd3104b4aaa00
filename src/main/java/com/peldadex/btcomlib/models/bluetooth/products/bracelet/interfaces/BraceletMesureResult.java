/*
 * Callback contract through which parsed bracelet replies reach the caller. It covers
 * acknowledgements for the setting commands, the firmware version string, the end of the history
 * sync, live step and heart-rate beans, OTA entry and low-battery alerts.
 */
package com.peldadex.btcomlib.models.bluetooth.products.bracelet.interfaces;

import com.peldadex.btcomlib.models.bluetooth.products.bracelet.bean.RateBean;
import com.peldadex.btcomlib.models.bluetooth.products.bracelet.bean.WalkBean;

public interface BraceletMesureResult {


    /**
     * @param version 固件版本
     */
    void version(String version);


    /**
     * 设置系统时间成功
     */
    void sysTimeSuccess();


    /**
     * 心率周期设置成功
     */
    void setXlCycSuccess();

    void setUserInfoSuccess();


    void sysHistoryDataFinish();

    /**
     * 实时数据
     */

    void getRealTimeData(WalkBean walkBean);


    /**
     * 实时心率数据
     */

    void getRealTimeXlData(RateBean rateBean);


    /**
     * 打开ota
     */
    void openOtaSuccess();


    /**
     * 低电量
     */
    void lowpower();

}
