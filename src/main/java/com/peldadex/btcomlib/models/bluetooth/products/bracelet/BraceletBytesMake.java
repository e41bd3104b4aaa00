/*
 * Builds fixed 20-byte command frames for the bracelet and wraps each in a SendMessage whose desc
 * labels the command for logs. Each frame puts a group byte in byte0 (0x01, 0x02 or 0x03 here) and
 * a command key in byte1, then any payload, with the rest of the 20 bytes left zero. Commands with
 * no payload go through sendCmd, which writes only the two header bytes. Setters write their
 * payload bytes inline. The class keeps no mutable state, so its methods can be called in any
 * order.
 */
package com.peldadex.btcomlib.models.bluetooth.products.bracelet;

import com.peldadex.btcomlib.models.bluetooth.bean.SendMessage;
import com.peldadex.btcomlib.utils.BytesUtils;
import com.peldadex.btcomlib.utils.log.LogUtils;

import java.util.Calendar;

/************************************************************************
 * 类说明：手环设备命令生成类.
 ***********************************************************************/

public class BraceletBytesMake {

    private static final String TAG = "BraceletBytesMake";
    private static final byte ZERO = (byte) 0;

    /**
     * byte2 年 byte3 月 byte4 日 byte5 时 byte6 分 byte7 秒
     * byte8~19 补 0
     */
    public SendMessage sysTime() {
        byte[] datas = new byte[20];
        Calendar c = Calendar.getInstance();
        // The year is sent as an offset from 2000, so the byte holds the last two digits for years
        // 2000 to 2099.
        int year = c.get(Calendar.YEAR) - 2000;
        // Calendar.MONTH is zero-based, so adding 1 maps January (0) to 1 and December (11) to 12.
        int month = c.get(Calendar.MONTH) + 1;
        int date = c.get(Calendar.DAY_OF_MONTH);
        // HOUR_OF_DAY is the 24-hour value, 0 to 23, so no AM/PM byte is needed.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        int weekDay = c.get(Calendar.DAY_OF_WEEK) - 2;
        if (weekDay == -1) {
        }
        // Header 0x03 0x01 is the set-time command, with the six time fields following in bytes 2
        // to 7.
        datas[0] = (byte) 3;
        datas[1] = (byte) 1;
        datas[2] = (byte) year;
        datas[3] = (byte) month;
        datas[4] = (byte) date;
        datas[5] = (byte) hour;
        datas[6] = (byte) minute;
        datas[7] = (byte) second;
        for (int i = 8; i < 20; i++) {
            datas[i] = ZERO;
        }
        SendMessage sendMessage = new SendMessage();
        sendMessage.desc = "设置设备时间";
        sendMessage.datas = datas;
        // Logs the frame as a hex string so it can be compared byte-for-byte with what the device
        // receives.
        LogUtils.i(TAG, "下发的时间=" + BytesUtils.bytes2HexStr(datas));

        return sendMessage;
    }


    /**
     * 用户信息
     * <p>
     * (height, weight, sex)
     * <p>
     * byte0：0x03
     * byte1：0x10
     * byte2：身高
     * byte3：体重
     * byte4: 性别
     * byte5~19 ： 保留
     */
    public SendMessage setUserInfo(int height, int weight, int sex) {
        byte[] datas = new byte[20];
        datas[0] = (byte) 3;
        datas[1] = (byte) 16;
        // Each cast keeps only the low 8 bits, so a height of 170 is sent as 0xAA, and a value of
        // 256 or more wraps (256 becomes 0).
        datas[2] = (byte) height;
        datas[3] = (byte) weight;
        datas[4] = (byte) sex;
        for (int i = 5; i < 20; i++) {
            datas[i] = ZERO;
        }
        SendMessage msg = new SendMessage();
        msg.desc = "设置用户信息";
        msg.datas = datas;
        LogUtils.i(TAG, "下发的用户信息bytes = " + BytesUtils.bytes2HexStr(msg.datas));
        return msg;
    }


    /**
     * 抬腕亮屏
     * <p>
     * 是否开启抬腕亮屏（0 不开 1 开启）
     * byte2：0x00 关闭
     * 0x01 开启
     */
    public SendMessage setUPHandGesture(boolean isOpen) {
        byte[] datas = new byte[20];
        datas[0] = (byte) 3;
        datas[1] = (byte) 40;
        // Only the values 1 (on) and 0 (off) are ever sent in byte 2.
        datas[2] = isOpen ? (byte) 1 : 0;
        for (int i = 3; i < 20; i++) {
            datas[i] = ZERO;
        }
        SendMessage msg = new SendMessage();
        msg.desc = "设置抬腕亮屏 isOpen = " + isOpen;
        msg.datas = datas;
        return msg;
    }


    /**
     * 设置心率周期
     * <p>
     * byte1：0x26
     * byte2：十进制 心率周期， 单位分钟
     * byte2 范围： 0~255
     */
    public SendMessage setHeartCycle(int min) {
        byte[] datas = new byte[20];
        datas[0] = (byte) 3;
        datas[1] = (byte) 38;
        // Minutes are sent as one unsigned byte, 0 to 255; larger values wrap, so 300 is sent as
        // 44 (300 − 256).
        datas[2] = (byte) min;
        for (int i = 3; i < 20; i++) {
            datas[i] = ZERO;
        }
        SendMessage msg = new SendMessage();
        msg.desc = "设置心率周期 minutes = " + min;
        msg.datas = datas;
        return msg;
    }


    /**
     * 获取实时数据 键值是7
     */
    public SendMessage getLiveData() {
        SendMessage msg = new SendMessage();
        msg.desc = "获取实时数据";
        // Group 0x02 with key 0x07 requests live data; no payload follows the header.
        msg.datas = sendCmd((byte) 0x02, (byte) 0x07);
        return msg;
    }

    /**
     * 获取版本信息
     */
    public SendMessage getVersionData() {
        SendMessage msg = new SendMessage();
        msg.desc = "获取固件版本号";
        msg.datas = sendCmd((byte) 0x02, (byte) 0x01);
        return msg;
    }


    /**
     * 关闭消息通知
     */
    public SendMessage getCloseNotification() {
        SendMessage msg = new SendMessage();
        msg.desc = "关闭消息通知";
        // This uses the 0x03 group that the setters use, with key 0x30 and all payload bytes zero.
        msg.datas = sendCmd((byte) 0x03, (byte) 0x30);
        return msg;
    }


    /**
     * @param isOpen 是否打开实时心率
     * @return SendMessage
     */
    public SendMessage getHeartRate(boolean isOpen) {
        byte[] datas = new byte[20];
        // Unlike the other 0x02 requests, this frame carries a payload byte: byte 2 is 1 to start
        // the live heart rate and 0 to stop it.
        datas[0] = (byte) 0x02;
        datas[1] = (byte) 0x09;
        datas[2] = isOpen ? (byte) 0x01 : 0x00;
        for (int i = 3; i < 20; i++) {
            datas[i] = ZERO;
        }
        SendMessage msg = new SendMessage();
        msg.desc = "打开或者关闭实时心率 isOpen = " + isOpen;
        msg.datas = datas;
        return msg;
    }


    /**
     * Returns a new 20-byte frame with only the two header bytes set, for commands that need no
     * payload.
     */
    private byte[] sendCmd(byte byte0, byte byte1) {
        byte[] datas = new byte[20];
        datas[0] = byte0;
        datas[1] = byte1;
        for (int i = 2; i < 20; i++) {
            datas[i] = ZERO;
        }
        return datas;
    }


    /**
     * 开启ota 升级
     */
    public SendMessage getOtaUpdateCmd() {
        SendMessage msg = new SendMessage();
        msg.desc = "下发ota升级命令";
        // Header 0x01 0x01 is the only frame here with group 0x01; it asks the device to enter OTA
        // update mode.
        msg.datas = sendCmd((byte) 0x01, (byte) 0x01);
        return msg;
    }


}
