package com.peldadex.btcomlib.models.bluetooth.products.scale.interfaces;

import com.peldadex.btcomlib.models.bluetooth.products.scale.bean.ScaleMeasureResult;

/**
 * Callbacks for one scale session; each measurement, history, unit and power event arrives through
 * its own method, so an implementation must supply all of them.
 */
public interface IScaleMeasureCallback {
    /**
     * 每次指令发送后的响应
     *
     * @param spApiCode   当前进行的步骤
     * @param spApiResult 指令执行结果
     */
    void dealScaleResponse(int spApiCode, int spApiResult);

    /**
     * Signals the end of the history records delivered through onReceiveHistoryRecord.
     */
    void onHistoryDownloadDone();

    /**
     * 接收当前测量结果
     */
    void onReceiveMeasureResult(ScaleMeasureResult modelItem);

    /**
     * 接收测量历史结果
     */
    void onReceiveHistoryRecord(ScaleMeasureResult modelItem);


    /**
     * 接收动态测量结果
     */
    void onReceivedynamicMeasureResult(ScaleMeasureResult modelItem);

    /**
     * 单位改变
     *
     * @param units 公制、英制等等
     */
    void unitChange(String units);

    /**
     * 体脂测量错误返回
     *
     * @param faterror 错误代码
     */
    void onFatMeasureError(int faterror);

    /**
     * 超量程返回
     */
    void onWeightOverLoad();

    /**
     * 低电量通知
     */
    void onLowPower();

    /**
     * 称休眠通知
     */
    void onScaleSleep();

    /**
     * Counterpart of onScaleSleep.
     */
    void onScaleWake();

    /**
     * Delivers a time value reported by the scale as a long.
     */
    void receiveTime(long times);

    /**
     * 用户信息设置成功
     */
    void setUserInfoSuccess();
}
