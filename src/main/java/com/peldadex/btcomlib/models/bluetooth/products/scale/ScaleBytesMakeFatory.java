package com.peldadex.btcomlib.models.bluetooth.products.scale;

import android.text.TextUtils;

import com.peldadex.btcomlib.models.beans.ScaleUser;
import com.peldadex.btcomlib.models.bluetooth.bean.SendMessage;
import com.peldadex.btcomlib.utils.NumUtils;

/**
 * Frames the app sends to the scale. Every frame is AB, length, command, payload, where length
 * counts the command and payload bytes, as in the OTA request (AB 04 9D ...).
 */
public class ScaleBytesMakeFatory {
    public static final byte HEAD = (byte) 0xAB;
    public static final byte CMD_USER_INFO = (byte) 0x90;
    public static final byte CMD_HEART = (byte) 0x91;
    public static final byte CMD_VERSION = (byte) 0x92;
    public static final byte CMD_HISTORY = (byte) 0x93;
    public static final byte CMD_OTA_PACKET = (byte) 0x94;
    public static final byte CMD_HISTORY_ACK = (byte) 0x95;
    public static final byte CMD_MEASURE_ACK = (byte) 0x96;
    public static final byte CMD_SYNC_CLOCK = (byte) 0x97;
    public static final byte CMD_DELETE_USERS = (byte) 0x98;
    public static final byte CMD_SLEEP_TIME = (byte) 0x99;
    public static final byte CMD_OTA_REQUEST = (byte) 0x9D;

    static SendMessage frame(byte cmd, String desc, byte... payload) {
        byte[] datas = new byte[payload.length + 3];
        datas[0] = HEAD;
        // The length counts the command plus the payload. The six user-info bytes therefore give
        // 07, and an empty payload gives 01.
        datas[1] = (byte) (payload.length + 1);
        datas[2] = cmd;
        System.arraycopy(payload, 0, datas, 3, payload.length);
        SendMessage msg = new SendMessage();
        msg.srcDatas = datas;
        msg.datas = datas;
        msg.desc = desc;
        // The type is the command read unsigned; for example, 0x90 gives 144 and not -112.
        msg.type = cmd & 0xFF;
        return msg;
    }

    /**
     * Scale user id (2 bytes), sex, age, height in cm and the algorithm mode.
     */
    public SendMessage getUserInfoSmg(ScaleUser user) {
        // An empty btId sends id 0. Otherwise btId is read as hex and its low 16 bits are sent
        // high byte first, so "1A2B" gives 1A 2B.
        int btId = TextUtils.isEmpty(user.getBtId()) ? 0 : NumUtils.hexStr2dec(user.getBtId());
        // Sex, age, height and role each keep only their low byte, so a height above 255 wraps
        // round.
        return frame(CMD_USER_INFO, "下发用户信息", (byte) (btId >> 8), (byte) btId, (byte) user.getSex(),
                (byte) user.getAge(), (byte) user.getHeight(), (byte) user.getRoleType());
    }

    public static SendMessage getHEARTSmg() {
        return frame(CMD_HEART, "心跳");
    }

    public SendMessage getVersion() {
        return frame(CMD_VERSION, "获取版本号");
    }

    /**
     * The B2 scale keeps history per user, so its request names the user; the B1 scale sends all
     * it holds.
     */
    public SendMessage getHistoryDataSmg(String uid, String scaleName) {
        if (TextUtils.equals(scaleName, ScaleConstant.SCALE_NAME2) && !TextUtils.isEmpty(uid)) {
            int id = NumUtils.hexStr2dec(uid);
            return frame(CMD_HISTORY, "请求历史数据", (byte) (id >> 8), (byte) id);
        }
        return frame(CMD_HISTORY, "请求历史数据");
    }

    public SendMessage getHistoryDataACK() {
        return frame(CMD_HISTORY_ACK, "历史数据ACK");
    }

    public SendMessage getMesureDataACK() {
        return frame(CMD_MEASURE_ACK, "测量数据ACK");
    }

    /**
     * The phone's time as seconds since 1970, high byte first.
     */
    public SendMessage getSyncSystemClock() {
        long s = System.currentTimeMillis() / 1000;
        // Only the low 32 bits of the seconds are sent.
        return frame(CMD_SYNC_CLOCK, "同步系统时间", (byte) (s >> 24), (byte) (s >> 16), (byte) (s >> 8), (byte) s);
    }

    public SendMessage deleteAllUserInfo() {
        return frame(CMD_DELETE_USERS, "删除所有用户");
    }

    public SendMessage getSleepDisconnectTime(int sleepCheckTimeMin) {
        // One byte, so only 0 to 255 minutes can be sent; larger values keep their low byte.
        return frame(CMD_SLEEP_TIME, "设置休眠断开时间", (byte) sleepCheckTimeMin);
    }
}
