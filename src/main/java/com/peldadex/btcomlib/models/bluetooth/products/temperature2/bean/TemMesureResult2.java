/*
 * Carries one temperature reading with its time. The constructor does not set com_2, so it stays 0
 * until it is assigned.
 */
package com.peldadex.btcomlib.models.bluetooth.products.temperature2.bean;

/**
 * 一次体温测量结果: 时间, 温度, com_2 是设备帧里的附加状态字节.
 */
public class TemMesureResult2 {
    public long mesureTime;
    public float temperature;
    public int com_2;

    public TemMesureResult2(long mesureTime, float temperature) {
        this.mesureTime = mesureTime;
        this.temperature = temperature;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{mesureTime=" + mesureTime + ", temperature=" + temperature + ", com_2=" + com_2 + '}';
    }
}
