/*
 * Parses raw bytes from two blood pressure monitor models into live pressure, final readings and
 * error codes for a BPMMeasureCallback. resultAnalysis picks the parser by matching connectName
 * against BPMConstant.BPM_NAME or BPM_NAME2, so setConnectName must come first; any other name,
 * including null, drops the bytes. Each parser passes its output to sendMessageValue or
 * sendMessageObj with one of the three WHAT codes, and handleMsg turns each message into a
 * callback call. Both parsers share lastReceiveMesureBytes to drop a repeated error or result
 * frame.
 */
package com.peldadex.btcomlib.models.bluetooth.products.bpm;

import android.os.Message;
import android.text.TextUtils;

import com.peldadex.btcomlib.models.bluetooth.products.bpm.bean.BpmMesureResult;
import com.peldadex.btcomlib.models.bluetooth.products.bpm.interfaces.BPMMeasureCallback;
import com.peldadex.btcomlib.utils.BaseHandle;
import com.peldadex.btcomlib.utils.BytesUtils;
import com.peldadex.btcomlib.utils.TimeUtils;
import com.peldadex.btcomlib.utils.log.LogUtils;

import java.util.Arrays;

/**
 * 协议解析类 --bpm
 */
public class BPMBytesAnalysis extends BaseHandle {
    private static final String TAG = "BPMBytesAnalysis";
    private static final int WHAT_DynamicSystolicPressure = 1;//动态收缩压
    private static final int WHAT_BpmMesureResult = 2;//血压测量结果
    private static final int WHAT_Error = 3;//测量错误

    /**
     * May be null, in which case handleMsg still logs each message but calls nothing.
     */
    private BPMMeasureCallback bpmMeasureCallback;

    void setBpmMeasureCallback(BPMMeasureCallback bpmMeasureCallback) {
        this.bpmMeasureCallback = bpmMeasureCallback;
    }

    /**
     * Besides selecting the parser, it is passed as the first argument to measureError.
     */
    private String connectName = null;

    @Override
    public void handleMsg(Message msg) {
        if (msg.what == WHAT_DynamicSystolicPressure) {
            LogUtils.i(TAG, "解析到动态收缩压的值 =" + msg.arg1);
            if (bpmMeasureCallback != null) bpmMeasureCallback.dynamicSystolicPressure(msg.arg1);
        } else if (msg.what == WHAT_Error) {
            LogUtils.i(TAG, "解析到错误码 =" + msg.arg1);
            if (bpmMeasureCallback != null)
                bpmMeasureCallback.measureError(connectName, msg.arg1);
        } else if (msg.what == WHAT_BpmMesureResult) {
            // The cast holds because only the final-reading branches of the two parsers send
            // WHAT_BpmMesureResult, each with a BpmMesureResult.
            BpmMesureResult b = (BpmMesureResult) msg.obj;
            LogUtils.i(TAG, "解析到测量结果 =" + b);
            if (bpmMeasureCallback != null) bpmMeasureCallback.measureResult(b);
        }
    }

    public BPMBytesAnalysis() {
        super();
    }

    public void setConnectName(String connectName) {
        this.connectName = connectName;
    }

    /**
     * 结果解析
     */
    void resultAnalysis(byte[] bytes) {
        LogUtils.i(TAG, "connectName = " + connectName + "---" + "BPMBytesAnalysis接收到信息：" + BytesUtils.bytes2HexStr(bytes));
        if (TextUtils.equals(BPMConstant.BPM_NAME, connectName)) {/*eBlood-Pressure类型解析*/
            jiexiBPM_NAME1(bytes);
        } else if (TextUtils.equals(BPMConstant.BPM_NAME2, connectName)) {/*Belter_BT类型解析*/
            jiexiBPM_NAME2(bytes);
        }
    }

    /**
     * Holds the last error or result frame delivered, and an identical next frame is skipped. A
     * live-pressure frame resets it to null, so the same reading from a new measurement gets
     * through again. Arrays.equals treats null against an array as unequal, so the first frame is
     * never skipped.
     */
    private byte[] lastReceiveMesureBytes;

    /**
     * 解析血压计数据eBlood-Pressure
     */
    private void jiexiBPM_NAME1(byte[] bytes) {
        if (bytes == null || bytes.length == 0) return;
        // The frame type is chosen by length and header. Two bytes starting 0x20 give live
        // pressure from bytes[1]. Four bytes starting FF FE FF carry an error code in bytes[3].
        // Any 12-byte frame is a final reading, and every other frame is ignored.
        if (bytes.length == 2 && bytes[0] == (byte) 0x20) {/*实时动态测量数据*/
            lastReceiveMesureBytes = null;
            sendMessageValue(WHAT_DynamicSystolicPressure, BytesUtils.getIntFrom2Byte((byte) 0x00, bytes[1]));
        } else if (bytes.length == 4 && bytes[0] == (byte) 0xff && bytes[1] == (byte) 0xfe && bytes[2] == (byte) 0xff) {/*错误测量数据*/
            LogUtils.i(TAG, "BPMBytesAnalysis--接收测量--有异常：" + bytes[3]);
            if (Arrays.equals(lastReceiveMesureBytes, bytes)) {
                LogUtils.i(TAG, "BPMBytesAnalysis接收到重复的数据被摒弃掉");
            } else {
                lastReceiveMesureBytes = bytes;
                sendMessageValue(WHAT_Error, BytesUtils.getIntFrom2Byte((byte) 0x00, bytes[3]));
            }
        } else if (bytes.length == 12) {
            if (Arrays.equals(lastReceiveMesureBytes, bytes)) {
                LogUtils.i(TAG, "BPMBytesAnalysis接收到重复的数据被摒弃掉");
            } else {
                lastReceiveMesureBytes = bytes;
                BpmMesureResult bpmMesureResult = new BpmMesureResult();
                //bytes[0] 测量单位和测量位置
                bpmMesureResult.mesureUnit = BytesUtils.getByteHLByIndex(bytes[0], 0);
                bpmMesureResult.mesureStation = BytesUtils.getByteHLByIndex(bytes[0], 5);
                // Pressures and pulse come from the byte pairs 1-2, 3-4 and 7-8; bytes 5, 6, 9, 10
                // and 11 are not read.
                bpmMesureResult.systolicPressure = BytesUtils.getIntFrom2Byte(bytes[1], bytes[2]);
                bpmMesureResult.diastolicPressure = BytesUtils.getIntFrom2Byte(bytes[3], bytes[4]);
                bpmMesureResult.pulse = BytesUtils.getIntFrom2Byte(bytes[7], bytes[8]);
                // testTime is the phone's time when the frame is parsed, not a time carried in the
                // frame.
                bpmMesureResult.testTime = TimeUtils.getCurrentTime1();
                // A result still queued is removed first, so it is replaced by this newer one
                // rather than delivered as well.
                removeMessages(WHAT_BpmMesureResult);
                sendMessageObj(WHAT_BpmMesureResult, bpmMesureResult);
            }
        }
    }

    /**
     * 解析血压计数据 Belter_BT
     */
    private void jiexiBPM_NAME2(byte[] bytes) {
        if (bytes == null || bytes.length == 0) return;
        // Belter_BT frames start with 0x02 and are told apart by length and bytes[2]. Seven bytes
        // with 0xD0 give live pressure from bytes[5], nine bytes with 0xD3 give an error code in
        // bytes[7], and seventeen bytes with 0xD1 give the final reading.
        if (bytes.length == 7 && bytes[0] == (byte) 0x02 && bytes[2] == (byte) 0xd0) {/*实时动态测量数据*/
            sendMessageValue(WHAT_DynamicSystolicPressure, BytesUtils.getIntFrom2Byte((byte) 0x00, bytes[5]));
            lastReceiveMesureBytes = null;
        } else {
            /*测量过程中有异常时的处理*/
            if (bytes.length == 9 && bytes[0] == (byte) 0x02 && bytes[2] == (byte) 0xd3) {
                if (Arrays.equals(lastReceiveMesureBytes, bytes)) {
                    LogUtils.i(TAG, "BPMBytesAnalysis接收到重复的数据被摒弃掉");
                } else {
                    lastReceiveMesureBytes = bytes;
                    LogUtils.i(TAG, "BPMBytesAnalysis--接收测量--有异常：" + bytes[7]);
                    sendMessageValue(WHAT_Error, BytesUtils.getIntFrom2Byte((byte) 0x00, bytes[7]));
                }
            }
        }
        /*测量结束时的血压和脉搏值报文*/
        if (bytes.length == 17 && bytes[0] == (byte) 0x02 && bytes[2] == (byte) 0xd1) {
            if (Arrays.equals(lastReceiveMesureBytes, bytes)) {
                LogUtils.i(TAG, "BPMBytesAnalysis接收到重复的数据被摒弃掉");
            } else {
                lastReceiveMesureBytes = bytes;

                BpmMesureResult bpmMesureResult = new BpmMesureResult();

                //bytes[4] 测量单位和测量位置
                bpmMesureResult.mesureUnit = BytesUtils.getByteHLByIndex(bytes[4], 0);
                bpmMesureResult.mesureStation = BytesUtils.getByteHLByIndex(bytes[4], 5);

                // Pressures and pulse come from the byte pairs 5-6, 7-8 and 11-12 of the 17-byte
                // frame.
                bpmMesureResult.systolicPressure = BytesUtils.getIntFrom2Byte(bytes[5], bytes[6]);
                bpmMesureResult.diastolicPressure = BytesUtils.getIntFrom2Byte(bytes[7], bytes[8]);
                bpmMesureResult.pulse = BytesUtils.getIntFrom2Byte(bytes[11], bytes[12]);

                bpmMesureResult.testTime = TimeUtils.getCurrentTime1();
                removeMessages(WHAT_BpmMesureResult);
                sendMessageObj(WHAT_BpmMesureResult, bpmMesureResult);
            }
        }
    }
}
