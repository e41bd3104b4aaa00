package com.peldadex.btcomlib.models.bluetooth.products.ear_temperature.interfaces;

import com.peldadex.btcomlib.models.bluetooth.products.temperature2.interfaces.Temperature2MesureResult;

/**
 * 耳温枪回调: "e-Thermometer" 的帧由 Temperature2BytesAnalysis 解析, 回调同额耳温枪.
 */
public interface EarTemperatureMesureResult extends Temperature2MesureResult {
}
