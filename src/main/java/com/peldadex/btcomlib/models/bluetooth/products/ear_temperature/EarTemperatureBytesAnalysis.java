/*
 * Reuses the Temperature2 parser for the ear thermometer. The constructor records the ear
 * thermometer's Bluetooth name as the connected device, and the callback setter forwards to the
 * parent's.
 */
package com.peldadex.btcomlib.models.bluetooth.products.ear_temperature;

import com.peldadex.btcomlib.models.bluetooth.bean.ProductStyle;
import com.peldadex.btcomlib.models.bluetooth.products.ear_temperature.interfaces.EarTemperatureMesureResult;
import com.peldadex.btcomlib.models.bluetooth.products.temperature2.Temperature2BytesAnalysis;

/**
 * 耳温枪数据解析: 耳温枪广播 "e-Thermometer", 其帧由 Temperature2BytesAnalysis 解析.
 */
public class EarTemperatureBytesAnalysis extends Temperature2BytesAnalysis {

    public EarTemperatureBytesAnalysis() {
        setConnectedBluetoothName(ProductStyle.EAR_THERMOMETER.getBlueName());
    }

    /**
     * EarTemperatureMesureResult extends Temperature2MesureResult, so the same object is passed
     * straight to the parent.
     */
    public void setEarTemperatureMeasureCallback(EarTemperatureMesureResult earTemperatureMesureResult) {
        setTemperature2MeasureCallback(earTemperatureMesureResult);
    }
}
