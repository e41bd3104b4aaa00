/*
 * Turns framed Bluetooth notifications from a body-composition scale into callback events.
 * resultAnalysis filters each frame by minimum length, repeat of the previous frame, XOR checksum
 * and the 0x51 head byte. dealBLEData then strips the frame, XOR-decrypts the payload and
 * dispatches on the command byte. Live and offline measurement records each arrive as two packets,
 * which are joined into a 29-byte buffer. parseData reads that buffer, looks up the user in
 * Dj8Users and runs the HT body-fat library. Every event reaches the Dj8MeasureCallback through
 * post, so setMeasureCallback must be called first or frames are dropped.
 */
package com.peldadex.btcomlib.models.bluetooth.products.dianji8;

import android.os.Message;

import com.peldadex.btcomlib.models.bluetooth.products.dianji8.bean.Dj8MesureResult;
import com.peldadex.btcomlib.models.bluetooth.products.dianji8.bean.Dj8ScaleUserInfo;
import com.peldadex.btcomlib.models.bluetooth.products.dianji8.bean.Dj8Users;
import com.peldadex.btcomlib.models.bluetooth.products.dianji8.interfaces.Dj8MeasureCallback;
import com.peldadex.btcomlib.utils.BaseHandle;
import com.peldadex.btcomlib.utils.BytesUtils;
import com.peldadex.btcomlib.utils.TimeUtils;
import com.peldadex.btcomlib.utils.log.LogUtils;
import com.fenroro.libHTBodyfat.HTBodyBasicInfo;
import com.fenroro.libHTBodyfat.HTBodyResultAllBody;
import com.fenroro.libHTBodyfat.HTBodyResultTwoLegs;

import java.util.Arrays;

public class Dj8BytesAnalysis extends BaseHandle {
    private static final String TAG = "Dj8BytesAnalysis";

    private Dj8MeasureCallback dj8MeasureCallback;

    private String connectName;
    private String connectAddress;
    /**
     * Gates setUserInfoSuccess: a user-info reply raises the callback only while this is true.
     */
    boolean needUpdateUserInfo2Front;

    /**
     * These buffers are static, so one pair is shared by every instance. Indexes 0 to 14 come from
     * the first packet and 15 to 28 from the second, matching the offsets parseData reads up to
     * index 28.
     */
    private final static byte[] measureDatas=new byte[29];
    private final static byte[] hisMeasureDatas=new byte[29];
    /** Whether the first packet of the record being assembled in each buffer has come. */
    private boolean firstPacketIn, hisFirstPacketIn;

    /**
     * Holds the last frame that passed the length and callback checks. It is stored before the
     * checksum test, so an exact repeat of any such frame, valid or not, is dropped.
     */
    byte[] lastReceiveData;

    /**
     * Shared scratch builder for the date strings in parseData and receiveTime; each use starts
     * with setLength(0).
     */
    StringBuilder sb1 = new StringBuilder();

    /**
     * Repeating key for dataDecryption: payload byte i is XORed with entry i % 6.
     */
    private final byte[] EncryptionByte={0x16,0x15,0x14,0x13,0x12,0x11};

    void setMeasureCallback(Dj8MeasureCallback dj8MeasureCallback) {
        this.dj8MeasureCallback = dj8MeasureCallback;
    }

    /**
     * Nothing arrives here as a Message; every event is queued as a Runnable through post instead.
     */
    @Override
    public void handleMsg(Message msg) {

    }
    /**
     * Entry point for each raw notification. Frames under five bytes are rejected, since head,
     * length, command, packet byte and checksum need five.
     */
    void resultAnalysis(final byte[] data){
        LogUtils.i(TAG,"connectName = "+connectName+"---Dj8BytesAnalysis接收到信息："+ BytesUtils.bytes2HexStr(data));
        if (data == null) return;
        if (data.length < 5) return;//协议最小字节数
        if (dj8MeasureCallback == null) return;
        // Consecutive identical frames are dropped, so the same packet sent twice in a row is
        // handled once. A different frame in between lets the same bytes through again.
        if (Arrays.equals(data, lastReceiveData)) {
            LogUtils.i(TAG, "接收到的数据 与 上一次接收到的数据是一样的忽略处理 被return掉");
            return;
        }
        lastReceiveData = data;
        // The checksum covers bytes 1 to n-2 and must equal the final byte; see computerJYW.
        byte checkByte = computerJYW(data);
        if (checkByte != data[data.length - 1]) {
            LogUtils.i(TAG, "接收到的数据校验位 不正确 被return掉");
            return;
        }
        // The bytes are sign-extended, so a length byte above 0x7F reads as negative and then
        // fails the length > 2 test in dealBLEData.
        int head = data[0];
        int length = data[1];
        int cmd = data[2];

        if(head==0x51){//解析蓝牙数据，只要以0x51开头的数据
            dealBLEData(data,length,cmd);
        }
    }

    /**
     * Strips the frame to its payload and dispatches on the command byte; unknown commands fall
     * through the switch with no event.
     */
    private void dealBLEData(byte[] data, int length, int cmd) {
        byte[] realDatas = null;
        // The payload size comes from the array length, not the length byte, which only has to
        // exceed 2. Example: a 12-byte frame gives 12 - 5 = 7 payload bytes, copied from index 4
        // up to the checksum at index 11.
        if (length > 2) {
            int realDatasLength = data.length - 5;
            if (realDatasLength > 0) {
                realDatas = new byte[realDatasLength];
                System.arraycopy(data, 4, realDatas, 0, realDatasLength);
                // Decryption works in place on the copy, so data itself keeps the encrypted bytes.
                realDatas = dataDecryption(realDatas);
                LogUtils.i(TAG,"接收到的解析后的纯内容数据 realDatas = "+BytesUtils.bytes2HexStr(realDatas));
            }
        }
        // A length byte of 2 or less, or a frame with no payload, leaves realDatas null. Commands
        // that need a payload then skip their event, while sleep, low power and history finished
        // do not look at it.
        switch (cmd) {
            case 0x01://秤端唤醒
                LogUtils.i(TAG, "----秤端唤醒");
                // Wake needs two payload bytes, which are passed on as they are.
                if (realDatas != null && realDatas.length >= 2) {
                    final byte[] finalRealDatas = realDatas;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            dj8MeasureCallback.onScaleWake(finalRealDatas[0], finalRealDatas[1]);
                        }
                    });
                }
                break;
            case 0x02://秤端睡眠
                LogUtils.i(TAG, "----秤端睡眠");
                post(new Runnable() {
                    @Override
                    public void run() {
                        dj8MeasureCallback.onScaleSleep();
                    }
                });
                break;
            case 0x05://同步时间
                LogUtils.i(TAG, "----同步时间");
                // Ten bytes cover the two mode bytes and the time fields up to index 9, which
                // receiveTime reads without further length checks.
                if (realDatas != null && realDatas.length >= 10) {
                    receiveTime(realDatas);
                }
                break;
            case 0x06://用户信息成功
                LogUtils.i(TAG, "----下发用户信息成功");
                dealUserInfoCmd(realDatas);
                break;
            case 0x0d://秤端在低压时主动上发电池信息
                LogUtils.i(TAG, "----秤端在低压时主动上发电池信息 "+BytesUtils.bytes2HexStr(realDatas));
                post(new Runnable() {
                    @Override
                    public void run() {
                        dj8MeasureCallback.onPowLow();
                    }
                });
                break;
            case 0x0e://秤端接收到测量结果
                if (realDatas == null) {
                    break;
                }
                // Byte 3 carries the packet numbering. getHLByte splits it into two values, read
                // as the total count and the current index; the total is only logged.
                byte pk = data[3];
                byte[] pks = BytesUtils.getHLByte(pk);
                int total = pks[0];
                int current = pks[1];
                // A first packet clears the buffer and starts a new record, even if an earlier
                // first packet was never followed by its second.
                if (current == 0x01) {//接收到测量第一包
                    firstPacketIn = true;
                    LogUtils.i(TAG, "----秤端接收到测量第一包 total=" + total + "---current=" + current + "---realDatas.length=" + realDatas.length);

                   Arrays.fill(measureDatas,(byte)0);
                   System.arraycopy(realDatas, 0, measureDatas, 0, Math.min(realDatas.length, measureDatas.length));
                } else if (current == 0x02 && firstPacketIn) {//接收到测量结果第二包
                    // A second packet counts only after its own first one.
                    firstPacketIn = false;
                    LogUtils.i(TAG, "----秤端接收到测量第二包 total=" + total + "---current=" + current + "---realDatas.length=" + realDatas.length);
                    // The second packet always lands at offset 15 and fills at most 14 bytes, so
                    // any first-packet bytes past index 14 are overwritten. Example: a 14-byte
                    // second packet fills indexes 15 to 28 exactly; a shorter one leaves the tail
                    // zero from the Arrays.fill.
                    System.arraycopy(realDatas, 0, measureDatas, 15, Math.min(realDatas.length, measureDatas.length - 15));
                    dealMeasureData(measureDatas);
                }
                break;
            case 0x0f://秤端接收到离线数据
                if (realDatas == null) {
                    break;
                }
                // Offline records use the same two-packet scheme with their own buffer and flag,
                // so a live record and an offline record can be assembled side by side.
                byte pk2 = data[3];
                byte[] pks2 = BytesUtils.getHLByte(pk2);
                int total2 = pks2[0];
                int current2 = pks2[1];
                if (current2 == 0x01) {//接收到离线数据第一包
                    hisFirstPacketIn = true;
                    LogUtils.i(TAG, "----秤端接收到离线数据第一包 total=" + total2 + "---current=" + current2 + "---realDatas.length=" + realDatas.length);
                    Arrays.fill(hisMeasureDatas,(byte)0);
                    System.arraycopy(realDatas, 0, hisMeasureDatas, 0, Math.min(realDatas.length, hisMeasureDatas.length));

                } else if (current2 == 0x02 && hisFirstPacketIn) {//接收到离线数据第二包
                    hisFirstPacketIn = false;
                    LogUtils.i(TAG, "----秤端接收到离线数据第二包 total=" + total2 + "---current=" + current2 + "---realDatas.length=" + realDatas.length);
                    System.arraycopy(realDatas, 0, hisMeasureDatas, 15, Math.min(realDatas.length, hisMeasureDatas.length - 15));
                    dealHisMeasureData(hisMeasureDatas);
                }
                break;
            case 0x10://历史数据完成回发
                LogUtils.i(TAG, "----历史数据完成");
                // Posted like the other callbacks, so it comes after the last offline record.
                post(new Runnable() {
                    @Override
                    public void run() {
                        dj8MeasureCallback.getHisDataFinish();
                    }
                });
                break;
        }
    }

    /**
     * Finishes a live record. A null from parseData, for example for an unknown user, means no
     * callback is posted.
     */
    private void dealMeasureData(byte[] realDatas) {
        LogUtils.i(TAG, "----秤端接收到测量结果(共两包) " + BytesUtils.bytes2HexStr(realDatas));
        final Dj8MesureResult result = parseData(realDatas);
        if (result!= null) {
            post(new Runnable() {
                @Override
                public void run() {
                    dj8MeasureCallback.onReceiveMeasureResult(result);
                }
            });
        }
    }

    /**
     * Same as dealMeasureData, but reports through onReceiveHisMeasureResult for stored offline
     * records.
     */
    private void dealHisMeasureData(byte[] realDatas) {
        LogUtils.i(TAG, "----秤端接收到离线数据(共两包) " + BytesUtils.bytes2HexStr(realDatas));
        final Dj8MesureResult result = parseData(realDatas);
        if (result!= null) {
            post(new Runnable() {
                @Override
                public void run() {
                    dj8MeasureCallback.onReceiveHisMeasureResult(result);
                }
            });
        }
    }

    /**
     * Reads the joined 29-byte record in this order: user id at 0, time mode at 1 and time fields
     * at 2 to 9. Weight, fat, unit, six impedances, heart rate and electrode count follow up to
     * index 28. Returns null when the user is not known.
     */
    private Dj8MesureResult parseData(byte[] realDatas) {
        // The byte is sign-extended, so ids 0x80 and above become negative and are looked up under
        // a string such as "-128".
        int userid = realDatas[0];
        byte timeByte = realDatas[1];
        byte[] times = BytesUtils.getHLByte(timeByte);
        int time7_4 = times[0];
        int time3_0 = times[1];
        String measureTime = null;
        // Only a first time value of 0 is decoded. The second value picks calendar fields (0) or a
        // Unix timestamp (1); any other combination leaves measureTime null.
        if (time7_4 == 0x00) {
            if (time3_0 == 0) {
                int year = BytesUtils.getIntFrom2Byte(realDatas[3], realDatas[2]);
                int month = realDatas[4];
                int day = realDatas[5];
                int hour = realDatas[6];
                int min = realDatas[7];
                int second = realDatas[8];
                byte reserved = realDatas[9];
                sb1.setLength(0);
                sb1.append(year).append("-");
                // Each field below 10 gets a leading zero, for example month 3 becomes "03",
                // giving a fixed yyyy-MM-dd HH:mm:ss layout.
                if (month < 10) {
                    sb1.append("0").append(month).append("-");
                } else {
                    sb1.append(month).append("-");
                }

                if (day < 10) {
                    sb1.append("0").append(day).append(" ");
                } else {
                    sb1.append(day).append(" ");
                }

                if (hour < 10) {
                    sb1.append("0").append(hour).append(":");
                } else {
                    sb1.append(hour).append(":");
                }

                if (min < 10) {
                    sb1.append("0").append(min).append(":");
                } else {
                    sb1.append(min).append(":");
                }

                if (second < 10) {
                    sb1.append("0").append(second);
                } else {
                    sb1.append(second);
                }
                measureTime = sb1.toString();
            }else if(time3_0 == 1){/*unix时间戳*/
                byte tb[] = new byte[4];
                // The timestamp sits in bytes 6 to 9 and is in seconds; it is scaled to
                // milliseconds before formatting.
                System.arraycopy(realDatas, 6, tb, 0, 4);
                long seconds = BytesUtils.getLongFromBytes(tb);
                measureTime = TimeUtils.formatTime1(seconds * 1000);

            }
        }
        int w = BytesUtils.getIntFrom2Byte(realDatas[11], realDatas[10]);
        // Weight arrives in hundredths, for example a raw 6530 gives 65.3.
        float weight = (float) ((w*1.0) / 100d);
        // fat is only logged; the fat figures in the result come from the body-fat library.
        int fat = BytesUtils.getIntFrom2Byte(realDatas[13], realDatas[12]);//脂肪
        int unit = realDatas[14];//单位信息
        int ljzk = BytesUtils.getIntFrom2Byte(realDatas[16], realDatas[15]);//两脚阻抗
        int zjzk = BytesUtils.getIntFrom2Byte(realDatas[18], realDatas[17]);//左脚阻抗
        int yjzk = BytesUtils.getIntFrom2Byte(realDatas[20], realDatas[19]);//右脚阻抗
        int zszk = BytesUtils.getIntFrom2Byte(realDatas[22], realDatas[21]);//左手阻抗
        int yszk = BytesUtils.getIntFrom2Byte(realDatas[24], realDatas[23]);//右手阻抗
        int zqshzk = BytesUtils.getIntFrom2Byte(realDatas[26], realDatas[25]);//全身阻抗
        int heart = realDatas[27];//心率
        int djCount = realDatas[28];//电极数
        LogUtils.i(TAG, "解析到的数据："
                + "时间=" + measureTime
                + "--weight=" + weight
                + "--fat=" + fat
                + "--unit=" + unit
                + "--ljzk=" + ljzk
                + "--zjzk=" + zjzk
                + "--yjzk=" + yjzk
                + "--zszk=" + zszk
                + "--yszk=" + yszk
                + "--zqshzk=" + zqshzk
                + "--heart=" + heart
                + "--djCount=" + djCount);
        // The profile supplies age, sex and height for the calculation, so a record for a user
        // missing from Dj8Users yields no result at all.
        Dj8ScaleUserInfo userInfo = Dj8Users.getInstance().getUser(userid + "");
        if (userInfo == null) {
            LogUtils.i(TAG, "---zcq---出错-异常---解析的时候未找到用户信息 被return  userid = " + userid);
            return null;
        }
        int age = userInfo.getAge();
        int sex = userInfo.getSex();
        int height = userInfo.getHeight();


        // The profile values, the scale weight and the impedances feed the library. The two-leg
        // impedance is added only in the four-electrode branch.
        HTBodyBasicInfo basicInfo=new HTBodyBasicInfo(sex,height,weight,age);
        basicInfo.htZAllBodyImpedance=zqshzk;//全身阻抗
        basicInfo.htZLeftLegImpedance=zjzk;//左脚腿阻抗
        basicInfo.htZRightLegImpedance=yjzk;//右脚腿阻抗
        basicInfo.htZLeftArmImpedance=zszk;//左手阻抗
        basicInfo.htZRightArmImpedance=yszk;//右手阻抗

        HTBodyResultAllBody resultAllBody=null;
        Dj8MesureResult result = new Dj8MesureResult();
        result.userId = userid;
        result.measureTime = measureTime;
        result.weight = weight;
        result.djCount = djCount;
        result.heart = heart;
        result.ljzk = ljzk;
        result.zjzk = zjzk;
        result.yjzk = yjzk;
        result.zszk = zszk;
        result.yszk = yszk;
        result.zqshzk = zqshzk;
        result.unit = unit;

        // The electrode count selects the model: 4 uses the two-leg calculation and stores its
        // error code in measureType, and 8 uses the whole-body calculation. Derived fields are
        // copied only when the error code is 0; any other count returns just the raw values.
        if(djCount==4) {
            basicInfo.htTwoLegsImpedance = ljzk;
            HTBodyResultTwoLegs resultTwoLegs = new HTBodyResultTwoLegs();
            int errorType = resultTwoLegs.getBodyfatWithBasicInfo(basicInfo);
            result.measureType = errorType;
            if(errorType==0) {
                result.bmi = resultTwoLegs.htBMI;
                result.bmr = resultTwoLegs.htBMR;
                result.vfat = resultTwoLegs.htVFAL;
                result.boneMass = resultTwoLegs.htBoneKg;
                result.fatP = resultTwoLegs.htBodyfatPercentage;
                result.fatKg = resultTwoLegs.htBodyfatKg;
                result.waterP = resultTwoLegs.htWaterPercentage;
                result.muscleKg = resultTwoLegs.htMuscleKg;
                result.muscleP = resultTwoLegs.htMusclePercentage;
                result.bodyAge = resultTwoLegs.htBodyAge;
                result.bodyScore = resultTwoLegs.htBodyScore;
                result.proteinP = resultTwoLegs.htProteinPercentage;
                result.bodyfatSubcutP = resultTwoLegs.htBodyfatSubcut;
                result.bodyfatSubcutKg = resultTwoLegs.htBodyfatSubcutKg;
                result.idealWeightKg = resultTwoLegs.htIdealWeightKg;
                result.bodyfatFreeMass = resultTwoLegs.htBodyfatFreeMass;
            }

        }
        else if(djCount==8) {
             resultAllBody = new HTBodyResultAllBody();
            int errorType = resultAllBody.getBodyfatWithBasicInfo(basicInfo);
            if(errorType==0) {
                result.bmi = resultAllBody.htBMI;
                result.bmr = resultAllBody.htBMR;
                result.vfat = resultAllBody.htVFAL;
                result.boneMass = resultAllBody.htBoneKg;
                result.fatP = resultAllBody.htBodyfatPercentage;
                result.fatKg = resultAllBody.htBodyfatKg;
                result.waterP = resultAllBody.htWaterPercentage;
                result.muscleKg = resultAllBody.htMuscleKg;
                result.muscleP = resultAllBody.htMusclePercentage;
                result.bodyAge = resultAllBody.htBodyAge;
                result.bodyScore = resultAllBody.htBodyScore;
                result.proteinP = resultAllBody.htProteinPercentage;
                result.bodyfatSubcutP = resultAllBody.htBodyfatSubcut;
                result.bodyfatSubcutKg = resultAllBody.htBodyfatSubcutKg;
                result.idealWeightKg = resultAllBody.htIdealWeightKg;
                result.bodyfatFreeMass = resultAllBody.htBodyfatFreeMass;
            }
        }

        return result;

    }

    /**
     * Reports a successful user-info write only when the frame carried a payload and
     * needUpdateUserInfo2Front is set.
     */
    private void dealUserInfoCmd(byte[] realDatas) {
        if (realDatas != null) {
            if(needUpdateUserInfo2Front) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        dj8MeasureCallback.setUserInfoSuccess();
                    }
                });
            }
        }
    }
    /**
     * Decodes the scale's clock reply. Unlike parseData, this method compares bytes 0 and 1 whole
     * to pick the mode.
     */
    private void receiveTime(byte[] realDatas) {
        byte b0 = realDatas[0];
        byte b1 = realDatas[1];
        String time1 = null;
        long time2 = 0;
        int model = 0;
        if (b0 == 0x00 && b1 == 0x00) {//接收到的是常规时间模式
            int year = BytesUtils.getIntFrom2Byte(realDatas[3], realDatas[2]);
            int month = realDatas[4];
            int day = realDatas[5];
            int hour = realDatas[6];
            int min = realDatas[7];
            int second = realDatas[8];
            byte reserved = realDatas[9];
            sb1.setLength(0);
            sb1.append(year).append("-");
            if (month < 10) {
                sb1.append("0").append(month).append("-");
            } else {
                sb1.append(month).append("-");
            }

            if (day < 10) {
                sb1.append("0").append(day).append(" ");
            } else {
                sb1.append(day).append(" ");
            }

            if (hour < 10) {
                sb1.append("0").append(hour).append(":");
            } else {
                sb1.append(hour).append(":");
            }

            if (min < 10) {
                sb1.append("0").append(min).append(":");
            } else {
                sb1.append(min).append(":");
            }

            if (second < 10) {
                sb1.append("0").append(second);
            } else {
                sb1.append(second);
            }
            time1 = sb1.toString();

            // In calendar mode, time2 holds milliseconds parsed back from the formatted string.
            time2 = TimeUtils.parseFormatter1Time(time1).getTime();
            model = 0;
        } else if (b0 == 0x00 && 1 == b1) {//接收到的是unix时间戳模式
            byte tb[] = new byte[4];
            System.arraycopy(realDatas, 6, tb, 0, 4);
            long seconds = BytesUtils.getLongFromBytes(tb);
            time1 = TimeUtils.formatTime1(seconds * 1000);
            // In Unix mode, time2 keeps seconds, not milliseconds, so the unit of the third
            // callback argument depends on the mode.
            time2 = seconds;
            model = 1;
        }

        // Any other mode still posts the callback, with a null string, 0 and mode 0.
        final String finalTime = time1;
        final long finalTime1 = time2;
        final int finalModel = model;
        post(new Runnable() {
            @Override
            public void run() {
                //体重秤 同步时间
                dj8MeasureCallback.receiveTime(finalModel, finalTime, finalTime1);
            }
        });
    }
    /**
     * Used only to tag the log line in resultAnalysis.
     */
    public void setConnectName(String connectName) {
        this.connectName = connectName;
    }

    public void setConnectAddress(String connectAddress) {
        this.connectAddress = connectAddress;
    }

    /** 异或校验，1~n-1进行校验	 */
    private byte computerJYW(byte[] bytes){
        int jyCode=0;
        for(int i=1;i<bytes.length-1;i++){
            jyCode^=bytes[i];
        }
        return (byte)jyCode;
    }
    /**
     * 数据解密
     */
    private byte[] dataDecryption(byte[] bytes){
        // XOR with the repeating six-byte key, so applying it twice restores the input. k always
        // equals i, so payload byte 7 uses key entry 1.
        int k=0;
        for (int i = 0; i <bytes.length; i++,k++) {
            bytes[i]= (byte) (bytes[i]^EncryptionByte[k%6]);
        }
        return bytes;
    }

    /**
     * Set before user info is sent, so that the scale's acknowledgement reaches
     * setUserInfoSuccess.
     */
    public void needUpdateUserInfo2Front(boolean needUpdateUserInfo2Front) {
        this.needUpdateUserInfo2Front = needUpdateUserInfo2Front;
    }
}
