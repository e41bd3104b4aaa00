/*
 * Decodes notification bytes from two thermometer protocols and passes the results to a
 * Temperature2MesureResult callback. resultAnalysis picks the protocol from the Bluetooth name
 * stored by setConnectedBluetoothName. One protocol uses a short frame keyed on byte 0, and the
 * other a 15-byte frame keyed on byte 4. Each decoder builds a result or status and hands a
 * Runnable to post, and the Runnable checks the callback again before calling it. Live readings
 * from both protocols share the mesurTime and mesurTimeLong fields, which drop a reading that
 * comes too soon after the previous one.
 */
package com.peldadex.btcomlib.models.bluetooth.products.temperature2;

import android.text.TextUtils;

import com.peldadex.btcomlib.models.bluetooth.products.temperature2.bean.TemMesureResult2;
import com.peldadex.btcomlib.models.bluetooth.products.temperature2.bean.TemMesureResult2His;
import com.peldadex.btcomlib.models.bluetooth.products.temperature2.interfaces.Temperature2MesureResult;
import com.peldadex.btcomlib.utils.BaseHandle;
import com.peldadex.btcomlib.utils.BytesUtils;
import com.peldadex.btcomlib.utils.TimeUtils;
import com.peldadex.btcomlib.utils.log.LogUtils;

public class Temperature2BytesAnalysis extends BaseHandle {
    private static final String TAG = "Temperature2BytesAnalysis";

    /**
     * Formatted time and epoch milliseconds of the last accepted live reading. doResult and
     * analysisCurrentMesureResult both use them, so a reading from either protocol can suppress
     * the next one.
     */
    private String mesurTime;
    private long mesurTimeLong;
    /**
     * Receives every decoded event and may be null. When it is null the 15-byte path returns
     * early, while the short-frame path still posts Runnables that then do nothing.
     */
    private Temperature2MesureResult temperature2MesureResult;
    private String connectedBluetoothName;

    public void resultAnalysis(byte[] result) {
        LogUtils.i(TAG, "resultAnalysis----" + BytesUtils.bytes2HexStr(result) + "\n此时connectedBluetoothName = " + connectedBluetoothName);
        // The name must match exactly. A null or other name reaches the else branch, which logs
        // and drops the frame, so setConnectedBluetoothName must be called before data arrives.
        if ("Belter_TP".equals(connectedBluetoothName)) {
            resultAnalysisE_ER(result);
        } else if ("e-Thermometer".equals(connectedBluetoothName)) {
            resultAnalysisER(result);
        } else {
            LogUtils.i(TAG, "resultAnalysis----异常 --异常---异常--解析到的蓝牙名字不匹配 ");
        }
    }
//=============E-Ear温度计数据解析====================================================================================================================================================================================

    private void resultAnalysisER(final byte[] result) {
        // The shortest frame needs a type byte and one argument byte; doResult checks for four
        // bytes itself. Type bytes other than 0xee, 0xff and 0xf0 fall through the switch and are
        // ignored.
        if (result == null || result.length < 2) {
            return;
        }

        int b0 = result[0] & 0xff;
        switch (b0) {
            case 0xee:
                doError(result);
                break;
            case 0xff:
                doResult(result);
                break;
            case 0xf0:
                doPoweroff(result);
                break;
        }
    }

    //处理关机命令
    private void doPoweroff(final byte[] result) {

        int b1 = result[1] & 0xff;

        // Only a second byte of 0xff counts as power-off; any other value is dropped without a
        // callback.
        if (b1 == 0xff) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (temperature2MesureResult != null) {
                        temperature2MesureResult.onDevicePoweroff();
                    }
                }
            });
        }
    }


    private void doError(byte[] result) {

        // The error code is masked to 0–255 and made final so the Runnable can capture it.
        final int errCmd = result[1] & 0xff;
        LogUtils.i(TAG, "-------doError--------errCmd = " + errCmd);
        post(new Runnable() {
            @Override
            public void run() {
                if (temperature2MesureResult != null) {
                    temperature2MesureResult.error(connectedBluetoothName, errCmd);
                }
            }
        });

    }

    private void doResult(byte[] result) {
        // 温度值位于第2、3字节
        if (result.length < 4) return;

        long measureTime = System.currentTimeMillis();
        String mt = TimeUtils.formatTime1(measureTime);
        // The frame is dropped if its formatted time equals the last accepted one or if less than
        // 1000 ms have passed. For example, with the last reading accepted at 10,000 ms, a frame
        // at 10,600 ms is dropped. A frame at 11,200 ms goes on unless formatTime1 returns the
        // same string.
        if (TextUtils.equals(mesurTime, mt) || (measureTime - mesurTimeLong < 1000)) {
            LogUtils.i(TAG, "体温测量时间一致 被reture");
            return;
        }

        mesurTime = mt;
        mesurTimeLong = measureTime;
        // Bytes 2 and 3 form a big-endian value in tenths: 0x01, 0x6F gives 367, which becomes
        // 36.7.
        int temperat = get2ByteValue(result[2], result[3]);
        float temperature = (float) ((temperat * 1.0) / 10.0);
        final TemMesureResult2 mesureResult2 = new TemMesureResult2(mesurTimeLong, temperature);
        mesureResult2.com_2 = 0;
        LogUtils.i(TAG, "接收到当前测量结果 " + mesureResult2.toString());
        post(new Runnable() {
            @Override
            public void run() {
                if (temperature2MesureResult != null) {
                    temperature2MesureResult.mesureResult(mesureResult2);
                }
            }
        });

    }
//==========================15字节协议温度计的处理

    /**
     * @param result 温度计数据，长度为15字节
     *               两种温度计的指令格式不同，所以分开处理
     */
    private void resultAnalysisE_ER(byte[] result) {
        // The frame needs a callback and exactly 15 bytes. Shorter or longer frames are dropped
        // without logging, and command bytes outside the four cases are ignored.
        if (temperature2MesureResult == null || result == null || result.length != 15) {
            return;
        }
        //result[4]为指令
        int cmd = result[4] & 0xff;

        switch (cmd) {
            case 0xee://出错
                mesureError(result);
                break;
            case 0xff://体温测量结果
                analysisCurrentMesureResult(result);
                break;
            case 0xaa://历史测量结果的发送
                analysisHisMesureResult(result);
                break;
            case 0xdd://设置单位成功、历史数据发送完毕、版本号、关机之类的提示
                infoNotify(result);
                break;
        }

    }

    /**
     * 设置单位成功、历史数据发送完毕、版本号、关机之类的提示
     */
    private void infoNotify(final byte[] result) {

        // Byte 5 selects the notice; values other than 0xff, 0xfe, 0xfd and 0xfc are ignored.
        int b5 = result[5] & 0xff;
        if (b5 == 0xff) {//设置单位成功
            post(new Runnable() {
                @Override
                public void run() {
                    if (temperature2MesureResult != null) {
                        temperature2MesureResult.setUnitSuccess();
                    }
                }
            });
        } else if (b5 == 0xfe) {//历史数据发送完毕成功
            post(new Runnable() {
                @Override
                public void run() {
                    if (temperature2MesureResult != null) {
                        temperature2MesureResult.getHisDataFinish();
                    }
                }
            });
        } else if (b5 == 0xfd) {//版本号
            post(new Runnable() {
                @Override
                public void run() {
                    if (temperature2MesureResult != null) {
                        // The version is read from byte 6 of the captured frame array when the
                        // Runnable runs.
                        temperature2MesureResult.getVersion(result[6] & 0xff);
                    }
                }
            });
        } else if (b5 == 0xfc) {//设备关机
            post(new Runnable() {
                @Override
                public void run() {
                    if (temperature2MesureResult != null) {
                        temperature2MesureResult.onDevicePoweroff();
                    }
                }
            });
        }
    }


    /**
     * 测量异常
     */
    private void mesureError(final byte[] result) {
        LogUtils.i(TAG, "---mesureError--- error" + result[5]);
        post(new Runnable() {
            @Override
            public void run() {
                if (temperature2MesureResult != null) {
                    // Byte 5 is passed without masking, so the code arrives as a signed value from
                    // -128 to 127, while doError masks to 0–255.
                    temperature2MesureResult.error(connectedBluetoothName, result[5]);
                }
            }
        });

    }

    /**
     * 处理测量的历史数据
     *
     * @param result 测量结果，第6、7字节组合为温度值，第8-13字节为年月日时分秒
     */
    private void analysisHisMesureResult(byte[] result) {
        // The date fields in bytes 8–13 are only logged; the record is stamped below with the
        // current time instead.
        int year = result[8];
        int month = result[9];
        int day = result[10];
        int hour = result[11];
        int min = result[12];
        int second = result[13];
        LogUtils.i(TAG, "接收到历史测量结果 year =" + year + "   month = " + month + "   day = " + day
                + "  hour = " + hour + "  min = " + min + "  second = " + second);
        long time = System.currentTimeMillis();
        int temperat = get2ByteValue(result[6], result[7]);
        // The raw value is in hundredths, but integer division keeps only tenths. For example,
        // 0x0E, 0x5B gives 3675, then 367, then 36.7.
        float temperature = (float) (((temperat / 10) * 1.0) / 10.0);
        final TemMesureResult2His his = new TemMesureResult2His(time, temperature);
        his.com_2 = result[5];
        // Bytes 2 and 3 hold the record count and this record's index, copied as signed bytes.
        his.totalNum = result[2];
        his.currentNum = result[3];
        LogUtils.i(TAG, "接收到历史测量结果 " + his.toString());
        post(new Runnable() {
            @Override
            public void run() {
                if (temperature2MesureResult != null) {
                    temperature2MesureResult.mesureHisResult(his);
                }
            }
        });


    }

    /**
     * 实时返回的当前测量结果
     */
    private void analysisCurrentMesureResult(byte[] result) {
        long measureTime = System.currentTimeMillis();
        String mt = TimeUtils.formatTime1(measureTime);
        // This is the same duplicate filter as doResult and it shares the same fields, so a live
        // reading is dropped within 1000 ms of the last one from either protocol.
        if (TextUtils.equals(mesurTime, mt) || (measureTime - mesurTimeLong < 1000)) {
            LogUtils.i(TAG, "体温测量时间一致 被reture");
            return;
        }
        mesurTime = mt;
        mesurTimeLong = measureTime;
        int temperat = get2ByteValue(result[6], result[7]);
        // Bytes 6 and 7 hold hundredths here: 0x0E, 0x5B gives 3675, which becomes 36.75.
        float temperature = (float) ((temperat * 1.0) / 100.0);
        final TemMesureResult2 mesureResult2 = new TemMesureResult2(mesurTimeLong, temperature);
        mesureResult2.com_2 = result[5];
        LogUtils.i(TAG, "接收到当前测量结果 " + mesureResult2.toString());
        post(new Runnable() {
            @Override
            public void run() {
                if (temperature2MesureResult != null) {
                    temperature2MesureResult.mesureResult(mesureResult2);
                }
            }
        });
    }


    //==================公共处理=================================================

    //高低两个字节组合为无符号整数
    private int get2ByteValue(byte byteH, byte byteL) {
        // Each byte is masked before shifting so a negative byte does not sign-extend; 0xFF, 0xFF
        // yields 65535.
        return (byteH & 0xff) << 8 | (byteL & 0xff);
    }


    /**
     * Callers set the callback through Temperature2Manager, or EarTemperatureBytesAnalysis for the
     * ear thermometer.
     */
    protected void setTemperature2MeasureCallback(Temperature2MesureResult te) {
        temperature2MesureResult = te;
    }

    public void setConnectedBluetoothName(String connectedBluetoothName) {
        this.connectedBluetoothName = connectedBluetoothName;
        LogUtils.i(TAG, "温度计的蓝牙名字叫 connectedBluetoothName = " + connectedBluetoothName);
    }
}
