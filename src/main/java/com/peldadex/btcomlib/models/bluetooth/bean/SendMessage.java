/*
 * Mutable record of one outgoing Bluetooth message: its source and sent bytes, an encryption flag,
 * send and resend counters, a type code and a description, with toString producing a single log
 * line.
 */
package com.peldadex.btcomlib.models.bluetooth.bean;

import com.peldadex.btcomlib.utils.TimeUtils;

import java.util.Arrays;

/**
 * 发送的消息
 */
public class SendMessage {
    public int reSendCount = 0;//重新发送的次数
    public int sendCount = 0;//调用发送方法的次数
    public byte[] srcDatas;//源数据
    public byte[] datas;//实际发送的数据
    public boolean isNeedEncrypt = false;//是否加密
    /**
     * Filled in when the object is constructed; toString formats it with TimeUtils.formatTime2.
     */
    public long productTime = System.currentTimeMillis();//创建时间

    public int type;//消息类型
    public String desc;//数据描述

    @Override
    public String toString() {
        return "SendMessage{" +
                "productTime =" + TimeUtils.formatTime2(productTime) +
                ", type=" + type +
                ", sendCount=" + sendCount +
                ", desc='" + desc + '\'' +
                ", reSendCount=" + reSendCount +
                ", srcDatas=" + Arrays.toString(srcDatas) +
                "\n, datas=" + Arrays.toString(datas) +
                '}';
    }
}
