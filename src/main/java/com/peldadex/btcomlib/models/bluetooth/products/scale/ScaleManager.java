/*
 * Drives a Bluetooth body-fat scale through BaseManager, which is given the scale's service UUID,
 * one write characteristic and one read characteristic. Outgoing commands are built by
 * ScaleBytesMakeFatory and queued with addSendMsg or addSendMsgs. Incoming notifications pass
 * through the GATT callback into ScaleBytesAnalysisFatory, which holds the measurement callback
 * and the OTA updater. ScaleOtaUpdate shares the same command builder as the manager. The bonded
 * device address is persisted through SpUtil, and static helpers convert between kg and lb and map
 * a BMI value to a band.
 */
package com.peldadex.btcomlib.models.bluetooth.products.scale;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.peldadex.btcomlib.R;
import com.peldadex.btcomlib.bases.activity.BaseActivity;
import com.peldadex.btcomlib.models.beans.ScaleUser;
import com.peldadex.btcomlib.models.bluetooth.base.BaseManager;
import com.peldadex.btcomlib.models.bluetooth.bean.ProductStyle;
import com.peldadex.btcomlib.models.bluetooth.bean.SendMessage;
import com.peldadex.btcomlib.models.bluetooth.interfaces.IDataReadWriteCallback;
import com.peldadex.btcomlib.models.bluetooth.interfaces.IScaleUpdateCallback;
import com.peldadex.btcomlib.models.bluetooth.products.scale.interfaces.IScaleMeasureCallback;
import com.peldadex.btcomlib.utils.NumUtils;
import com.peldadex.btcomlib.utils.SpUtil;
import com.peldadex.btcomlib.utils.log.LogUtils;

import java.util.List;

public class ScaleManager extends BaseManager {
    private static final String TAG = "ScaleManager";
    private ScaleBytesMakeFatory mScaleBytesMakeFatory;
    private ScaleBytesAnalysisFatory mScaleBytesAnalysisFatory;
    private ScaleOtaUpdate mScaleOtaUpdate;

    public ScaleManager(Context mContext, long sendInterval) {
        super(mContext, ProductStyle.SCALE, ScaleConstant.SCALE_SERVICE_UUID, new String[]{ScaleConstant.SCALE_WRITE_UUID}, new String[]{ScaleConstant.SCALE_READ_UUID}, true, sendInterval);
        // The OTA updater needs the command builder, and the analysis factory needs the updater,
        // so these objects must be created in this order before the callback below can receive
        // data.
        mScaleBytesMakeFatory = new ScaleBytesMakeFatory();
        mScaleBytesAnalysisFatory = new ScaleBytesAnalysisFatory();
        mScaleOtaUpdate = new ScaleOtaUpdate(this, mScaleBytesMakeFatory);
        mScaleBytesAnalysisFatory.setScaleOtaUpdate(mScaleOtaUpdate);

        // Outgoing writes get no handling here. Each raw notification byte array is handed to the
        // analysis factory for parsing.
        mServiceGatt.setIDataReadWriteCallback(new IDataReadWriteCallback() {
            @Override
            public void writeData(byte[] data) {

            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
                mScaleBytesAnalysisFatory.resultAnalysis(data);
            }
        });
    }
    public void setmScaleOtaUpdateListener(IScaleUpdateCallback mScaleOtaUpdateListener) {
        mScaleOtaUpdate.setmScaleOtaUpdateListener(mScaleOtaUpdateListener);
    }

    /**
     * If isConnect() reports no link, this only logs a message and returns. Otherwise the whole
     * update sequence is left to ScaleOtaUpdate.
     */
    public void startOtaUpdate() {
        if (!this.isConnect()) {
            LogUtils.i(TAG, "检测到设备未连接，无法进行Ota更新");
            return;
        }
        mScaleOtaUpdate.startOtaUpdate();
    }
    public void setmIMeasureResultCallback(IScaleMeasureCallback mIMeasureResultCallback) {
        mScaleBytesAnalysisFatory.setmIMeasureResultCallback(mIMeasureResultCallback);
    }

    /**
     * 下发用户信息
     */
    public void sendUserInfo(ScaleUser scaleUser){
        // A null user sends nothing and logs nothing.
        if(null!=scaleUser){
            LogUtils.i2(TAG, "---下发用户信息 scaleUser="+scaleUser);
            addSendMsg(mScaleBytesMakeFatory.getUserInfoSmg(scaleUser));
        }
    }

    /**
     * 测试体脂秤的心跳
     */
    public void sendHeartCheck(){
        addSendMsg(ScaleBytesMakeFatory.getHEARTSmg());
    }
    /**
     * 获取体脂秤的版本号
     */
    public void getVersion(){
        addSendMsg(mScaleBytesMakeFatory.getVersion());
    }

    /**
     * 请求下发历史数据
     */
    public void sendGetHistoryDataRequest(String uid){
        BluetoothDevice bluetoothDevice = getConnectBluetooth();
        // With no connected device, the request is built with the B2 scale name. If a device is
        // connected, its reported name is used as it is, even if null.
        String scaleName=ScaleConstant.SCALE_NAME2;
        if(null!=bluetoothDevice){
            scaleName=bluetoothDevice.getName();
        }
        // The uid and the chosen scale name both go to the builder, which produces a single queued
        // message.
        addSendMsg(mScaleBytesMakeFatory.getHistoryDataSmg(uid,scaleName));
    }


    /**
     * 回比历史数据的ACK
     */
    public void sendGetHistoryDataACK(){
        addSendMsg(mScaleBytesMakeFatory.getHistoryDataACK());
    }
    /**
     * 回比秤端的实时测量数据的ACK
     */
    public void sendMesureDataACK(){
        addSendMsg(mScaleBytesMakeFatory.getMesureDataACK());
    }

    /**
     * 下发后端的数据
     */
    public void sendMsg(SendMessage msg,String desc){
        // The desc text only labels the log entry, and the message is queued as given.
        LogUtils.i(TAG, "----sendMsg--"+desc);
            addSendMsg(msg);
    }
    /**
     * 下发后端的数据
     */
    public void sendMsgs(List<SendMessage> msgs,String desc){
        // All messages in the list are queued in one call to addSendMsgs, and desc is used only
        // for logging.
        LogUtils.i(TAG, "----sendMsgs--"+desc);
            addSendMsgs(msgs);
    }

    /**
     * 通知体脂秤同步系统时间
     */
    public void syncSystemClock(){
        LogUtils.i(TAG, "----syncSystemClock-----send sync system time cmd.");
            addSendMsg(mScaleBytesMakeFatory.getSyncSystemClock());
    }

    /**
     * 通知体脂秤删除所有的用户信息
     */
    public void deleteAllUserInfo(){
            addSendMsg(mScaleBytesMakeFatory.deleteAllUserInfo());
    }

    /**
     * 通知体脂秤设置自动断开的时间
     */
    public void setSleepDisconnectTime(int sleepCheckTimeMin){
        // The minute count is passed to the builder unchanged, with no range check here.
        LogUtils.i(TAG, "体脂秤发送了设置休眠时间断开的指令");
            addSendMsg(mScaleBytesMakeFatory.getSleepDisconnectTime(sleepCheckTimeMin));
    }

    /**
     * 查询是否绑定了设备
     */
    public boolean isBondDevice(){
        // getBondDeviceAddress asks SpUtil for null as the default, so a key that was never
        // written, or one holding an empty string, counts as not bonded.
        return !TextUtils.isEmpty(getBondDeviceAddress());// 不是空的，就是绑定了的
    }

    public String getBondDeviceAddress(){
       return SpUtil.readString(ScaleConstant.SCALE_BOND_DEVICE_ADDRESS,null);
    }

    /**
     * Writes under the same key that isBondDevice reads, so storing an empty string makes
     * isBondDevice return false.
     */
    public void setBondDeviceAddress(String address){
        SpUtil.writeString(ScaleConstant.SCALE_BOND_DEVICE_ADDRESS,address);
    }

    /**
     * Multiplies by 144480/65536, about 2.2046, so 10 kg gives about 22.05 lb.
     */
    public static float kg2lb(float kg){
        return (float) (kg*144480.0/65536.0);
    }
    /**
     * Uses the inverse factor 65536/144480, so 22.05 lb gives about 10.0 kg, up to float rounding.
     */
    public static float lb2kg(float lb){
        return (float) (lb*65536.0/144480.0);
    }

    /**
     * Passes the flag straight to the OTA updater, which the constructor always creates.
     */
    public void setUpdateFlag(boolean updateFlag) {
        if(mScaleOtaUpdate!=null) {
            mScaleOtaUpdate.setUpdateing_Flag(updateFlag);
        }
    }

    /**
     * The BMI is first passed through NumUtils.numBaoLiuWei1 and then compared with fixed bounds:
     * below 18.5, 18.5 to 23.9, 24.0 to 27.9, and above that. For example, 25.3 falls in the third
     * band and returns the string R.string.pianzhong.
     */
    public static String getBMIDesc(float bmi_) {
        float bim = NumUtils.numBaoLiuWei1(bmi_);
        if (bim < 18.5) {
            return BaseActivity.getString_(R.string.pianqing);
        } else if (bim >= 18.5 && bim <= 23.9) {
            return BaseActivity.getString_(R.string.biaozhun);
        } else if (bim >= 24.0 && bim <= 27.9) {
            return BaseActivity.getString_(R.string.pianzhong);
        } else {
            return BaseActivity.getString_(R.string.chaozhong);
        }
    }

    /**
     * Uses the same bounds as getBMIDesc and returns 0 to 3 for the same bands, so 17.0 gives 0,
     * 22.0 gives 1 and 30.0 gives 3.
     */
    public static int getBMILevel(float bmi_) {
        float bim = NumUtils.numBaoLiuWei1(bmi_);
        if (bim < 18.5) {
            return 0;
        } else if (bim >= 18.5 && bim <= 23.9) {
            return 1;
        } else if (bim >= 24.0 && bim <= 27.9) {
            return 2;
        } else {
            return 3;
        }
    }
}
