/*
 * Builds three fixed command frames for the temperature guns. Each one goes through frame, which
 * lays out the header, command, payload length and payload and then appends the XOR check.
 */
package com.peldadex.btcomlib.models.bluetooth.products.temperature2;

import com.peldadex.btcomlib.models.bluetooth.bean.SendMessage;

/**
 * 额耳温枪命令: Belter 帧 02 40 命令 长度 内容 校验, 校验是第 1 字节到内容末尾的异或,
 * 与 BpmManager 的接收成功响应同一格式.
 */
public class Temperature2BytesMake {

    private static final byte CMD_INFO = (byte) 0xdd;
    private static final byte CMD_UNIT = (byte) 0xcc;

    /** 接收成功响应: 02 40 dd 04 ff fd 02 05 9c */
    public SendMessage getReceiveSuccessAck() {
        return frame("数据接收成功，停止发送数据", CMD_INFO, (byte) 0xff, (byte) 0xfd, (byte) 0x02, (byte) 0x05);
    }

    /** 单位摄氏度: 02 40 cc 01 00 8d */
    public SendMessage setUnitC() {
        return frame("设置单位为摄氏度", CMD_UNIT, (byte) 0x00);
    }

    /** 单位华氏度: 02 40 cc 01 01 8c */
    public SendMessage setUnitF() {
        return frame("设置单位为华氏度", CMD_UNIT, (byte) 0x01);
    }

    private SendMessage frame(String desc, byte cmd, byte... payload) {
        byte[] datas = new byte[payload.length + 5];
        datas[0] = 0x02;
        datas[1] = 0x40;
        datas[2] = cmd;
        // The length is one byte. The commands here send at most four payload bytes.
        datas[3] = (byte) payload.length;
        System.arraycopy(payload, 0, datas, 4, payload.length);
        byte xor = 0;
        // The loop starts at index 1, so the 02 start byte is left out. For the Celsius frame, 40
        // ^ cc ^ 01 ^ 00 gives 8d.
        for (int i = 1; i < datas.length - 1; i++) {
            xor ^= datas[i];
        }
        datas[datas.length - 1] = xor;
        SendMessage msg = new SendMessage();
        // Only desc and datas are set here. srcDatas and type are not filled in, unlike the scale
        // frames.
        msg.desc = desc;
        msg.datas = datas;
        return msg;
    }
}
