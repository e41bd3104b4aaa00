/*
 * Adds a reading's place in a history download. totalNum and currentNum stay 0 until assigned, and
 * toString appends them after the parent's text.
 */
package com.peldadex.btcomlib.models.bluetooth.products.temperature2.bean;

/**
 * 一条历史体温: 共 totalNum 条中的第 currentNum 条.
 */
public class TemMesureResult2His extends TemMesureResult2 {
    public int totalNum;
    public int currentNum;

    public TemMesureResult2His(long mesureTime, float temperature) {
        super(mesureTime, temperature);
    }

    @Override
    public String toString() {
        return super.toString() + "{totalNum=" + totalNum + ", currentNum=" + currentNum + '}';
    }
}
