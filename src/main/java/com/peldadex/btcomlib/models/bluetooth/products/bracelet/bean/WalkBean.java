/*
 * Holds one real-time walking sample. steps, distance and calories are public, the timestamp sits
 * behind a getter and setter, and all of them start at 0.
 */
package com.peldadex.btcomlib.models.bluetooth.products.bracelet.bean;

/**
 * 实时走路数据: 步数, 距离, 卡路里.
 */
public class WalkBean {
    private long timeLong;
    public int steps;
    public int distance;
    public int calories;

    public long getTimeLong() {
        return timeLong;
    }

    public void setTimeLong(long timeLong) {
        this.timeLong = timeLong;
    }

    @Override
    public String toString() {
        return "WalkBean{timeLong=" + timeLong + ", steps=" + steps + ", distance=" + distance + ", calories=" + calories + '}';
    }
}
