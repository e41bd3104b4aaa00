/*
 * Holds one real-time heart-rate sample. The constructor sets time and rate, and station stays 0,
 * the measuring state, until it is assigned.
 */
package com.peldadex.btcomlib.models.bluetooth.products.bracelet.bean;

/**
 * 实时心率: station 0 测量中（无值）, 1 有心率 rate, 2 未佩戴/未开启.
 */
public class RateBean {
    public long timeLong;
    public int rate;
    public int station;

    public RateBean(long timeLong, int rate) {
        this.timeLong = timeLong;
        this.rate = rate;
    }

    @Override
    public String toString() {
        return "RateBean{timeLong=" + timeLong + ", rate=" + rate + ", station=" + station + '}';
    }
}
