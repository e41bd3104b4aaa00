/*
 * Builds the command frames sent to the device, each wrapped in a SendMessage whose srcDatas and
 * datas refer to the same array. Every frame is a four-byte header, then a payload XORed with a
 * repeating six-byte key by dataEncryption, then a final check byte from addJYW. The payload must
 * be masked and copied in before addJYW runs, because the check byte covers it. Header byte 0 is
 * fixed at 0xa1 or chosen by source (0 gives 0xa1, anything else 0xa2), byte 2 picks the command
 * and byte 3 is always 0x11. In every builder datas[1] equals the payload length plus two.
 */
package com.peldadex.btcomlib.models.bluetooth.products.dianji8;

import com.peldadex.btcomlib.models.bluetooth.bean.SendMessage;
import com.peldadex.btcomlib.utils.BytesUtils;

import java.util.Calendar;
import java.util.TimeZone;

public class Dj8BytesMake {

    /**
     * Six-byte XOR key for dataEncryption: payload byte i is masked with entry i % 6, so a
     * nine-byte payload reuses the first three entries. It is an instance field, so the static
     * heartbeat cannot use it, and that frame has no payload anyway.
     */
    private final byte[] EncryptionByte = {0x16, 0x15, 0x14, 0x13, 0x12, 0x11};

    /**
     * Built on the first request and then shared by every caller; each call returns the same
     * object and array, so changing its bytes would change every later heartbeat.
     */
    private static SendMessage dj8HeartSendMessage;

    public static SendMessage getDj8HeartSendMessage() {
        if (dj8HeartSendMessage == null) {
            dj8HeartSendMessage = new SendMessage();
            dj8HeartSendMessage.desc = "8电极蓝牙心跳包";
            // Four header bytes and the check byte with no payload, so datas[1] is 0 + 2 = 2.
            byte[] datas = new byte[5];
            datas[0] = (byte) 0xa1;
            datas[1] = (byte) 0x02;
            datas[2] = (byte) 0x03;
            datas[3] = (byte) 0x11;
            // The check byte is 0x02 ^ 0x03 ^ 0x11 = 0x10, since byte 0 is left out of the XOR.
            datas = addJYW(datas);
            dj8HeartSendMessage.srcDatas = datas;
            dj8HeartSendMessage.datas = datas;
        }
        return dj8HeartSendMessage;
    }

    /**
     * Uses command 0x04 with payload {0x00, 0x00}; setUnitBle uses the same command and is told
     * apart by a first payload byte of 0x01.
     */
    public SendMessage getUnit(int source) {
        SendMessage sendMessage = new SendMessage();
        sendMessage.desc = "获取单位";
        byte[] datas = new byte[7];
        if (source == 0) {
            datas[0] = (byte) 0xa1;
        } else {
            datas[0] = (byte) 0xa2;
        }
        datas[1] = (byte) 0x04;
        datas[2] = (byte) 0x04;
        datas[3] = (byte) 0x11;

        byte[] contents = new byte[]{(byte) 0x00, (byte) 0x00};
        // Masking this zero payload yields the first two key bytes, 0x16 and 0x15, which land at
        // indices 4 and 5.
        contents = dataEncryption(contents);
        System.arraycopy(contents, 0, datas, 4, contents.length);
        datas = addJYW(datas);
        sendMessage.srcDatas = datas;
        sendMessage.datas = datas;
        return sendMessage;
    }

    /**
     * 获取采集数据
     */
    public SendMessage getHistoryData(int source, int userId) {
        SendMessage sendMessage = new SendMessage();
        sendMessage.desc = "获取离线数据";
        byte[] datas = new byte[7];
        if (source == 0) {
            datas[0] = (byte) 0xa1;
        } else {
            datas[0] = (byte) 0xa2;
        }
        datas[1] = (byte) 0x04;
        // Command 0x10 is shared with getOffMeasure; with source 0, this frame equals
        // getOffMeasure(false, userId).
        datas[2] = (byte) 0x10;
        datas[3] = (byte) 0x11;
        // The cast keeps only the low eight bits of userId, so user 300 is sent as 44.
        byte[] contents = new byte[]{(byte) 0x00, (byte) (userId)};
        contents = dataEncryption(contents);
        System.arraycopy(contents, 0, datas, 4, contents.length);
        datas = addJYW(datas);
        sendMessage.srcDatas = datas;
        sendMessage.datas = datas;
        return sendMessage;
    }

    public SendMessage getMeasureAck(int userId) {
        SendMessage sendMessage = new SendMessage();
        sendMessage.desc = "测量成功的ACK";
        byte[] datas = new byte[7];
        datas[0] = (byte) 0xa1;
        datas[1] = (byte) 0x04;
        // With the same command and payload, this frame equals getMeasureACKBle(true, userId).
        datas[2] = (byte) 0x0E;
        datas[3] = (byte) 0x11;
        byte[] contents = new byte[]{(byte) 0x00, (byte) (userId)};
        contents = dataEncryption(contents);
        System.arraycopy(contents, 0, datas, 4, contents.length);
        datas = addJYW(datas);
        sendMessage.srcDatas = datas;
        sendMessage.datas = datas;
        return sendMessage;
    }

    public SendMessage getHisMeasureAck(int userId) {
        SendMessage sendMessage = new SendMessage();
        sendMessage.desc = "历史数据的ack";
        byte[] datas = new byte[7];
        datas[0] = (byte) 0xa1;
        datas[1] = (byte) 0x04;
        // With the same command and payload, this frame equals getOffMeasureACK(true, userId).
        datas[2] = (byte) 0x0F;
        datas[3] = (byte) 0x11;
        byte[] contents = new byte[]{(byte) 0x00, (byte) (userId)};
        contents = dataEncryption(contents);
        System.arraycopy(contents, 0, datas, 4, contents.length);
        datas = addJYW(datas);
        sendMessage.srcDatas = datas;
        sendMessage.datas = datas;
        return sendMessage;
    }


    public SendMessage setUnitBle(int source, int unit) {
        SendMessage sendMessage = new SendMessage();
        sendMessage.desc = "设置单位";
        byte[] datas = new byte[7];
        if (source == 0) {
            datas[0] = (byte) 0xa1;
        } else {
            datas[0] = (byte) 0xa2;
        }
        datas[1] = (byte) 0x04;
        datas[2] = (byte) 0x04;
        datas[3] = (byte) 0x11;

        // The second byte is the unit value cut to eight bits.
        byte[] contents = new byte[]{(byte) 0x01, (byte) unit};
        contents = dataEncryption(contents);
        System.arraycopy(contents, 0, datas, 4, contents.length);
        datas = addJYW(datas);
        sendMessage.srcDatas = datas;
        sendMessage.datas = datas;
        return sendMessage;
    }

    /**
     * 同步表的时间
     */
    public SendMessage sysTime(int source, int type) {
        SendMessage sendMessage = new SendMessage();
        sendMessage.desc = "同步时间";
        // Four header bytes, a nine-byte payload and the check byte, so datas[1] = 9 + 2 = 11.
        byte[] datas = new byte[14];
        if (source == 0) {
            datas[0] = (byte) 0xa1;
        } else {
            datas[0] = (byte) 0xa2;
        }
        datas[1] = (byte) 0x0b;
        datas[2] = (byte) 0x05;
        datas[3] = (byte) 0x11;

        byte[] contents = new byte[9];
        // The payload opens with source itself, cut to eight bits.
        contents[0] = (byte) source;
        if (type == 0) {
            //本地
            Calendar calendar = Calendar.getInstance();
            // The year goes low byte first: 2024 is 0x07E8 and is sent as 0xE8, then 0x07.
            contents[1] = (byte) (calendar.get(calendar.YEAR) & 0xFF);
            contents[2] = (byte) ((calendar.get(calendar.YEAR)) >> 8);
            // Calendar counts months from 0, so January is sent as 1.
            contents[3] = (byte) (calendar.get(calendar.MONTH) + 1);
            contents[4] = (byte) (calendar.get(calendar.DAY_OF_MONTH));
            contents[5] = (byte) (calendar.get(calendar.HOUR_OF_DAY));
            contents[6] = (byte) (calendar.get(calendar.MINUTE));
            contents[7] = (byte) (calendar.get(calendar.SECOND));
            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the device gets 0
            // to 6.
            contents[8] = (byte) (calendar.get(calendar.DAY_OF_WEEK) - 1);
        } else {

            //0时区
            long second = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis() / 1000;
            // Bytes 1 to 4 are zero and bytes 5 to 8 hold the low 32 bits of the seconds, low byte
            // first: 1,700,000,000 (0x6553F100) goes out as 0x00, 0xF1, 0x53, 0x65.
            contents[1] = (byte) 0x00;
            contents[2] = (byte) 0x00;
            contents[3] = (byte) 0x00;
            contents[4] = (byte) 0x00;
            contents[5] = (byte) (0xff & second);
            contents[6] = (byte) (second >> 8 & 0xff);
            contents[7] = (byte) (second >> 16 & 0xff);
            contents[8] = (byte) (second >> 24 & 0xff);
        }
        // Nine bytes exceed the six-byte key, so bytes 6 to 8 are masked again with key entries 0
        // to 2.
        contents = dataEncryption(contents);
        System.arraycopy(contents, 0, datas, 4, contents.length);
        datas = addJYW(datas);
        sendMessage.srcDatas = datas;
        sendMessage.datas = datas;
        return sendMessage;
    }


    /**
     * 下发用户信息
     */
    public SendMessage sendUserInfon(int source, int tag, int userId, int age, int sex, int high, int peoId, float weight) {
        SendMessage sendMessage = new SendMessage();
        sendMessage.desc = "下发用户信息";
        // Header, a seven-byte payload and the check byte, so datas[1] = 7 + 2 = 9.
        byte[] datas = new byte[12];
        if (source == 0) {
            datas[0] = (byte) 0xa1;
        } else {
            datas[0] = (byte) 0xa2;
        }
        datas[1] = (byte) 0x09;
        datas[2] = (byte) 0x06;
        datas[3] = (byte) 0x11;


        byte[] contents = new byte[7];
        contents[0] = (byte) tag;
        contents[1] = (byte) userId;
        // creatSexAge can return 0x100 or more, but the byte cast keeps only the low eight bits,
        // so only the lowest bit of sex reaches the frame: sex 2 with age 30 gives 0x11E and is
        // sent as 0x1E.
        contents[2] = (byte) creatSexAge(sex, age);
        // Height and peoId are each cut to eight bits.
        contents[3] = (byte) high;
        contents[4] = (byte) peoId;
        // The whole weight in hundredths, as the scale's own frames carry it: 65.37 kg is 6537.
        int useWeight = Math.round(weight * 100);
        byte[] ws = BytesUtils.getHLint(useWeight);
        // The two weight bytes go in the reverse of the order the helper's array holds them, at
        // payload indices 5 and 6.
        contents[5] = ws[1];
        contents[6] = ws[0];
        contents = dataEncryption(contents);
        System.arraycopy(contents, 0, datas, 4, contents.length);
        datas = addJYW(datas);
        sendMessage.srcDatas = datas;
        sendMessage.datas = datas;
        return sendMessage;
    }

    /**
     * 获取电池电量
     */
    public SendMessage getBatterieStatus(int source) {
        SendMessage sendMessage = new SendMessage();
        sendMessage.desc = "获取电池状态";
        // Header, a single payload byte and the check byte; that zero byte is masked to 0x16.
        byte[] datas = new byte[6];
        if (source == 0) {
            datas[0] = (byte) 0xa1;
        } else {
            datas[0] = (byte) 0xa2;
        }
        datas[1] = (byte) 0x03;
        datas[2] = (byte) 0x0d;
        datas[3] = (byte) 0x11;
        byte[] contents = new byte[]{(byte) 0x00};
        contents = dataEncryption(contents);
        System.arraycopy(contents, 0, datas, 4, contents.length);
        datas = addJYW(datas);
        sendMessage.srcDatas = datas;
        sendMessage.datas = datas;
        return sendMessage;
    }


    /**
     * 发送应答包
     */
    public SendMessage getMeasureACKBle(boolean isSuc, int userId) {
        SendMessage sendMessage = new SendMessage();
        sendMessage.desc = "测量结果回应";
        byte[] datas = new byte[7];
        datas[0] = (byte) 0xa1;
        datas[1] = (byte) 0x04;
        datas[2] = (byte) 0x0E;
        datas[3] = (byte) 0x11;
        byte[] contents = new byte[2];
        // The status byte is 0x00 when isSuc is true and 0x01 otherwise, followed by the user
        // byte.
        if (isSuc) {
            contents[0] = (byte) 0x00;
        } else {
            contents[0] = (byte) 0x01;
        }
        contents[1] = (byte) (userId);
        contents = dataEncryption(contents);
        System.arraycopy(contents, 0, datas, 4, contents.length);
        datas = addJYW(datas);
        sendMessage.srcDatas = datas;
        sendMessage.datas = datas;
        return sendMessage;
    }

    /**
     * 发送应答包
     */
    public SendMessage getOffMeasureACK(boolean isSuc, int userId) {
        SendMessage sendMessage = new SendMessage();
        sendMessage.desc = "测量结果回应";
        byte[] datas = new byte[7];
        datas[0] = (byte) 0xa1;
        datas[1] = (byte) 0x04;
        datas[2] = (byte) 0x0F;
        datas[3] = (byte) 0x11;
        byte[] contents = new byte[2];
        // Same status rule as getMeasureACKBle, but under command 0x0F.
        if (isSuc) {
            contents[0] = (byte) 0x00;
        } else {
            contents[0] = (byte) 0x01;
        }
        contents[1] = (byte) (userId);
        contents = dataEncryption(contents);
        System.arraycopy(contents, 0, datas, 4, contents.length);
        datas = addJYW(datas);
        sendMessage.srcDatas = datas;
        sendMessage.datas = datas;
        return sendMessage;
    }


    public SendMessage getOffMeasure(boolean isBeiJia, int userId) {
        SendMessage sendMessage = new SendMessage();
        sendMessage.desc = "测量结果回应";
        // Four header bytes, the two payload bytes and the check byte.
        byte[] datas = new byte[7];
        datas[0] = (byte) 0xa1;
        datas[1] = (byte) 0x04;
        datas[2] = (byte) 0x10;
        datas[3] = (byte) 0x11;
        byte[] contents = new byte[2];
        // isBeiJia false gives 0x00 and true gives 0x01.
        if (!isBeiJia) {
            contents[0] = (byte) 0x00;
        } else {
            contents[0] = (byte) 0x01;
        }
        contents[1] = (byte) (userId);
        contents = dataEncryption(contents);
        System.arraycopy(contents, 0, datas, 4, contents.length);
        datas = addJYW(datas);
        sendMessage.srcDatas = datas;
        sendMessage.datas = datas;
        return sendMessage;
    }

    /**
     * 获取一个字节
     */
    private int getSequenceByte(int sequenceCount, int sequence) {
        return BytesUtils.getByteFrom2Byte((byte) sequenceCount, (byte) sequence);
    }


    /**
     * 年龄性别合成
     */
    private int creatSexAge(int sex, int age) {
        // Only the low four bits of sex are kept and shifted to bit 7 and above. Sex 1 with age 30
        // gives 0x80 | 0x1E = 0x9E.
        int sex_age = sex & 0x0f;
        sex_age = sex_age << 7;
        // Age takes the seven bits below sex.
        return (sex_age | (0x7f & age));

    }


    /**
     * 生成校验位
     */
    private static byte[] addJYW(byte[] datas) {
        // The check byte is the XOR of every byte from index 1 up to but not including the last.
        // The array is changed in place and returned, so the caller must leave its final slot free
        // for the result.
        int jym = 0x00;
        for (int i = 1; i < datas.length - 1; i++) {
            // Negative bytes sign-extend to int, but the final byte cast keeps only the low eight
            // bits, so the result matches an XOR of the unsigned values.
            int tm = datas[i];
            jym = jym ^ tm;
        }
        datas[datas.length - 1] = (byte) jym;
        return datas;
    }


    /**
     * Masks the given array in place and returns that same array. Because XOR undoes itself,
     * running this twice over the same bytes gives back the plain payload; keys always equals i
     * and serves only as the key index.
     */
    private byte[] dataEncryption(byte[] datas) {
        int keys = 0;
        for (int i = 0; i < datas.length; i++, keys++) {
            datas[i] = (byte) (datas[i] ^ EncryptionByte[keys % 6]);
        }
        return datas;
    }

}
