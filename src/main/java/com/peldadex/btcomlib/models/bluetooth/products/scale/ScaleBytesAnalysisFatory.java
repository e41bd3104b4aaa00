/*
 * resultAnalysis checks a frame, cuts out its payload and posts it as a message whose what is the
 * command byte. handleMsg then dispatches on that command. OTA replies are handled before the
 * null-callback check and go to both ScaleOtaUpdate and the callback, so an update goes on even
 * with no callback set. Measurement and history frames share one payload layout, which fatResult
 * decodes. ScaleMeasureResultAnalyzer then turns it into a result for the current ScaleUser.
 */
package com.peldadex.btcomlib.models.bluetooth.products.scale;

import android.os.Message;

import com.peldadex.btcomlib.models.beans.ScaleUser;
import com.peldadex.btcomlib.models.bluetooth.products.scale.bean.ScaleFatResult;
import com.peldadex.btcomlib.models.bluetooth.products.scale.bean.ScaleMeasureResult;
import com.peldadex.btcomlib.models.bluetooth.products.scale.bean.ScaleMeasureResultAnalyzer;
import com.peldadex.btcomlib.models.bluetooth.products.scale.interfaces.IScaleMeasureCallback;
import com.peldadex.btcomlib.utils.BaseHandle;
import com.peldadex.btcomlib.utils.BytesUtils;
import com.peldadex.btcomlib.utils.log.LogUtils;

/**
 * Parses the scale's notifications, frames of AB, length, command, payload, and hands each event
 * to the IScaleMeasureCallback on the main thread. Weights are in 0.1 of the unit byte's unit (0 kg,
 * 1 lb), fat in 0.1 %, the encoded impedance in 0.1.
 */
public class ScaleBytesAnalysisFatory extends BaseHandle {
    private static final String TAG = "ScaleBytesAnalysis";
    /**
     * These are the commands the scale sends, 0x80 to 0x8B. The app's own commands, from 0x90 up,
     * are in ScaleBytesMakeFatory.
     */
    public static final byte CMD_DYNAMIC = (byte) 0x80;
    public static final byte CMD_MEASURE = (byte) 0x81;
    public static final byte CMD_HISTORY_RECORD = (byte) 0x82;
    public static final byte CMD_HISTORY_DONE = (byte) 0x83;
    public static final byte CMD_UNIT = (byte) 0x84;
    public static final byte CMD_FAT_ERROR = (byte) 0x85;
    public static final byte CMD_OVERLOAD = (byte) 0x86;
    public static final byte CMD_LOW_POWER = (byte) 0x87;
    public static final byte CMD_SLEEP = (byte) 0x88;
    public static final byte CMD_WAKE = (byte) 0x89;
    public static final byte CMD_TIME = (byte) 0x8A;
    public static final byte CMD_USER_SET = (byte) 0x8B;

    private IScaleMeasureCallback mIMeasureResultCallback;
    /**
     * When null, OTA replies reach only the callback.
     */
    private ScaleOtaUpdate scaleOtaUpdate;

    public void setmIMeasureResultCallback(IScaleMeasureCallback callback) {
        this.mIMeasureResultCallback = callback;
    }

    public void setScaleOtaUpdate(ScaleOtaUpdate scaleOtaUpdate) {
        this.scaleOtaUpdate = scaleOtaUpdate;
    }

    public void resultAnalysis(byte[] data) {
        LogUtils.i(TAG, "resultAnalysis--" + BytesUtils.bytes2HexStr(data));
        // A frame shorter than its length byte says, or without the head, is dropped.
        if (data == null || data.length < 3 || data[0] != ScaleBytesMakeFatory.HEAD
                || data.length < (data[1] & 0xFF) + 2) {
            return;
        }
        // The payload is the length byte minus the command byte. For AB 04 9D 00 00 05, length 4
        // gives a 3-byte payload copied from index 3. Bytes past the length are ignored.
        byte[] p = new byte[(data[1] & 0xFF) - 1];
        System.arraycopy(data, 3, p, 0, p.length);
        // Masking keeps what in 0 to 255, and handleMsg casts it back to the signed command byte.
        // The payload rides in obj.
        sendMessage(obtainMessage(data[2] & 0xFF, p));
    }

    @Override
    public void handleMsg(Message msg) {
        byte[] p = (byte[]) msg.obj;
        // The cast back to byte restores the signed values the CMD constants hold, so what 129
        // becomes (byte) 0x81.
        byte cmd = (byte) msg.what;
        if (cmd == ScaleBytesMakeFatory.CMD_OTA_REQUEST || cmd == ScaleBytesMakeFatory.CMD_OTA_PACKET) {
            // OTA replies: the result code, then the packet number high byte first.
            int position = p.length >= 3 ? BytesUtils.getIntFrom2Byte(p[1], p[2]) : 0;
            if (scaleOtaUpdate != null) scaleOtaUpdate.dealScaleResponse(p[0], position);
            if (mIMeasureResultCallback != null) mIMeasureResultCallback.dealScaleResponse(p[0], position);
            return;
        }
        // Every other command needs the callback, so all of them are dropped while it is null.
        if (mIMeasureResultCallback == null) return;
        switch (cmd) {
            case CMD_DYNAMIC: {
                ScaleMeasureResult result = new ScaleMeasureResult();
                // Two bytes give tenths of the frame's unit. With unit 1 and bytes 01 2C, the
                // value is 300, so 30.0 lb, which lb2kg then converts. weightUnit still records
                // the unit the scale showed.
                result.setWeight(toKg(p[0], BytesUtils.getIntFrom2Byte(p[1], p[2]) / 10f));
                result.setWeightUnit(p[0] == 0 ? ScaleMeasureResultAnalyzer.kg : ScaleMeasureResultAnalyzer.lb);
                mIMeasureResultCallback.onReceivedynamicMeasureResult(result);
                break;
            }
            case CMD_MEASURE:
                mIMeasureResultCallback.onReceiveMeasureResult(
                        ScaleMeasureResultAnalyzer.getInstance().getMeasureResult(fatResult(p), ScaleUser.getUser()));
                break;
            case CMD_HISTORY_RECORD: {
                ScaleFatResult fatResult = fatResult(p);
                // Byte 13 is an optional flag after the timestamp, so a 13-byte payload counts as
                // not suspected.
                fatResult.setSuspectedData(p.length > 13 && p[13] != 0);
                mIMeasureResultCallback.onReceiveHistoryRecord(
                        ScaleMeasureResultAnalyzer.getInstance().getOfflineMeasureResult(fatResult, ScaleUser.getUser()));
                break;
            }
            case CMD_HISTORY_DONE:
                mIMeasureResultCallback.onHistoryDownloadDone();
                break;
            case CMD_UNIT:
                // Any nonzero unit byte is treated as lb.
                mIMeasureResultCallback.unitChange(p[0] == 0 ? ScaleMeasureResultAnalyzer.kg : ScaleMeasureResultAnalyzer.lb);
                break;
            case CMD_FAT_ERROR:
                mIMeasureResultCallback.onFatMeasureError(p[0]);
                break;
            case CMD_OVERLOAD:
                mIMeasureResultCallback.onWeightOverLoad();
                break;
            case CMD_LOW_POWER:
                mIMeasureResultCallback.onLowPower();
                break;
            case CMD_SLEEP:
                mIMeasureResultCallback.onScaleSleep();
                break;
            case CMD_WAKE:
                mIMeasureResultCallback.onScaleWake();
                break;
            case CMD_TIME: {
                // Seconds since 1970, high byte first, handed on in milliseconds.
                long s = ((long) BytesUtils.getIntFrom2Byte(p[0], p[1]) << 16) | BytesUtils.getIntFrom2Byte(p[2], p[3]);
                mIMeasureResultCallback.receiveTime(s * 1000L);
                break;
            }
            case CMD_USER_SET:
                mIMeasureResultCallback.setUserInfoSuccess();
                break;
            default:
                LogUtils.i(TAG, "unknown scale command " + (cmd & 0xFF));
        }
    }

    private static float toKg(byte unit, float weight) {
        // Only unit 0 is kg. Any other unit byte goes through ScaleManager.lb2kg.
        return unit == 0 ? weight : ScaleManager.lb2kg(weight);
    }

    /**
     * unit, weight (2), fat (2), impedance (2), then year - 2000, month, day, hour, minute, second.
     */
    private static ScaleFatResult fatResult(byte[] p) {
        // The payload needs at least 13 bytes. Fat and impedance are tenths with no unit
        // conversion, and the last argument records whether the scale showed kg.
        ScaleFatResult r = new ScaleFatResult(toKg(p[0], BytesUtils.getIntFrom2Byte(p[1], p[2]) / 10f),
                BytesUtils.getIntFrom2Byte(p[3], p[4]) / 10f, BytesUtils.getIntFrom2Byte(p[5], p[6]) / 10f, p[0] == 0);
        // Month through second are passed on as signed bytes. Year adds 2000 to the unsigned byte.
        r.setTime(2000 + (p[7] & 0xFF), p[8], p[9], p[10], p[11], p[12]);
        return r;
    }
}
