package com.peldadex.btcomlib.models.bluetooth.products.bpm.interfaces;

import com.peldadex.btcomlib.models.bluetooth.products.bpm.bean.BpmMesureResult;

/**
 * What BPMBytesAnalysis parses from the cuff, on the main thread.
 */
public interface BPMMeasureCallback {
    //测量中的动态收缩压
    void dynamicSystolicPressure(int value);

    //测量错误，错误码的含义按连接的设备名而定
    void measureError(String connectName, int errorType);

    //测量结果
    void measureResult(BpmMesureResult mesureResult);
}
