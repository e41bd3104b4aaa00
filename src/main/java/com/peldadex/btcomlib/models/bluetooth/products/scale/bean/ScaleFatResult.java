/*
 * Holds a decoded scale frame until ScaleMeasureResultAnalyzer turns it into a ScaleMeasureResult.
 * The constructor takes the measured values, setTime and setSuspectedData are applied after it,
 * and the getters read the values out. Nothing is checked here.
 */
package com.peldadex.btcomlib.models.bluetooth.products.scale.bean;

/**
 * One raw reading from the scale: weight in kg, fat in percent, the impedance in the encoded form
 * the body composition algorithm takes, and the time the scale stamped on it.
 */
public class ScaleFatResult {
    private float weight;
    private float fat;
    private float resistance;
    /**
     * The only constructor always overwrites this initial true.
     */
    private boolean unitIsKG = true;
    /**
     * Stays false unless setSuspectedData is called, as it is for history records the scale flags.
     */
    private boolean suspectedData;
    /**
     * These are 0 until setTime is called. year is the full year, and month through second are
     * kept as given.
     */
    private int year, month, day, hour, minute, second;

    public ScaleFatResult(float weight, float fat, float resistance, boolean unitIsKG) {
        this.weight = weight;
        this.fat = fat;
        this.resistance = resistance;
        this.unitIsKG = unitIsKG;
    }

    public void setTime(int year, int month, int day, int hour, int minute, int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public void setSuspectedData(boolean suspectedData) {
        this.suspectedData = suspectedData;
    }

    public float getWeight() {
        return weight;
    }

    public float getFat() {
        return fat;
    }

    public float getResistance() {
        return resistance;
    }

    public boolean getUnitIsKG() {
        return unitIsKG;
    }

    public boolean isSuspectedData() {
        return suspectedData;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }
}
