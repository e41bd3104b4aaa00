package com.peldadex.btcomlib.models.bluetooth.products.ear_temperature;

import com.peldadex.btcomlib.models.bluetooth.products.temperature2.Temperature2BytesMake;

/**
 * 耳温枪命令: 与额耳温枪同一响应帧 (Temperature2Manager 对两种温度计发同样的接收成功响应).
 */
public class EarTemperatureBytesMake extends Temperature2BytesMake {
}
