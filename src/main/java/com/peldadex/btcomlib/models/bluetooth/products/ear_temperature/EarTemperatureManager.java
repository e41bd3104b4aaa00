/*
 * Connects to an ear thermometer over Bluetooth LE through BaseManager, using one write and one
 * notify characteristic under a single service. Each notification is handed to
 * EarTemperatureBytesAnalysis, which reports readings to the listener given in
 * setEarTemperatureMeasureCallback, and that same listener is also registered for connection
 * state. Acknowledgements are built by EarTemperatureBytesMake and queued with addSendMsg. The
 * bonded device address persists in SpUtil storage, and static helpers turn error codes and
 * temperatures into display text or a level.
 */
package com.peldadex.btcomlib.models.bluetooth.products.ear_temperature;

import android.content.Context;
import android.text.TextUtils;

import com.peldadex.btcomlib.R;
import com.peldadex.btcomlib.bases.activity.BaseActivity;
import com.peldadex.btcomlib.models.bluetooth.base.BaseManager;
import com.peldadex.btcomlib.models.bluetooth.bean.ProductStyle;
import com.peldadex.btcomlib.models.bluetooth.interfaces.IDataReadWriteCallback;
import com.peldadex.btcomlib.models.bluetooth.products.ear_temperature.interfaces.EarTemperatureMesureResult;
import com.peldadex.btcomlib.utils.NumUtils;
import com.peldadex.btcomlib.utils.SpUtil;

/**
 * 耳温枪
 */

public class EarTemperatureManager extends BaseManager {

    private static final String TAG = "EarTemperatureManager";

    /**
     * Preference key shared by the bond getter and setter.
     */
    private static final String BOND_DEVICE_ADDRESS = "EarTemperature_BOND_DEVICE_ADDRESS";

    /**
     * 特征
     */
    private static final String SERVICE_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";// 数据传输服务
    private static final String WRITE_UUID = "0000fff3-0000-1000-8000-00805f9b34fb";// 写入
    private static final String NOTIFY_UUID = "0000fff4-0000-1000-8000-00805f9b34fb";// 通知 读取设备信息

    /**
     * 发送内容管理工具类
     */
    private EarTemperatureBytesMake mEarTemperatureBytesMake;
    /**
     * 接收数据解析工具类
     */
    private EarTemperatureBytesAnalysis mEarTemperatureBytesAnalysis;


    public EarTemperatureManager(Context mContext) {
        // The trailing true and 500 are passed to BaseManager as they are; one notify and one
        // write characteristic, both under the fff0 service. As on the Belter thermometer, whose
        // frames this one shares, commands go to fff3 and readings come from fff4.
        super(mContext, ProductStyle.EAR_THERMOMETER, SERVICE_UUID, new String[]{WRITE_UUID}, new String[]{NOTIFY_UUID}, true, 500);
        // Both helpers exist before the read/write callback is registered, so a notification that
        // arrives at once finds its parser.
        mEarTemperatureBytesAnalysis = new EarTemperatureBytesAnalysis();
        mEarTemperatureBytesMake = new EarTemperatureBytesMake();
        mServiceGatt.setIDataReadWriteCallback(new IDataReadWriteCallback() {
            @Override
            public void onCharacteristicChanged(byte[] result) {
                // Each notification's bytes go to the parser unchanged; nothing here joins or
                // splits frames.
                mEarTemperatureBytesAnalysis.resultAnalysis(result);
            }

            @Override
            public void writeData(byte[] data) {
            }
        });
    }


    /**
     * Bonded means a non-empty address is stored, so the null default and an empty string both
     * give false.
     */
    public boolean isBondDevice() {
        String add = getBondDeviceAddress();
        return !TextUtils.isEmpty(add);
    }

    public String getBondDeviceAddress() {
        // Returns null when no address has been stored.
        return SpUtil.readString(BOND_DEVICE_ADDRESS, null);
    }

    public void setBondDeviceAddress(String address) {
        SpUtil.writeString(BOND_DEVICE_ADDRESS, address);
    }


    public void setEarTemperatureMeasureCallback(EarTemperatureMesureResult earTemperatureMesureResult){
        mEarTemperatureBytesAnalysis.setEarTemperatureMeasureCallback(earTemperatureMesureResult);
        setBlueConnectStationCallback(earTemperatureMesureResult);
    }

    public void sendReceiveSuccessACK() {
        // The ACK is queued through BaseManager's send path rather than written here.
        addSendMsg(mEarTemperatureBytesMake.getReceiveSuccessAck());
    }


    public static String getErrorCodeDesc(int errorCode){
        // Codes 1 to 6 each map to a string resource; 0 and any other code give an empty string,
        // so callers cannot tell an unknown code from one with no text.
        return errorCode  == 1 ? BaseActivity.getString_(R.string.clwdgd) :
                errorCode == 2 ? BaseActivity.getString_(R.string.clwdgg) :
                        errorCode == 3 ? BaseActivity.getString_(R.string.hjwdgd) :
                                errorCode == 4 ? BaseActivity.getString_(R.string.hjwdgg) :
                                        errorCode == 5 ? BaseActivity.getString_(R.string.dld) :
                                                errorCode == 6 ? BaseActivity.getString_(R.string.clcw) :
                                                        "";
    }

//    <36,过低
//    >=36,正常 <=37.3
//    >= 37.4 低热  <=38
//    >=38.1 中度发热
//    >=39.1高热
//    >=41.1超高热

    public static String getResultDesc(float bodyTemperature){
        // Rounds to one decimal first, as getResultLevel does, so a reading such as 37.36 lands in
        // a band.
        bodyTemperature = NumUtils.numBaoLiuWei1(bodyTemperature);
        // The bands meet at one-decimal steps, so the rounding above closes the gaps between them:
        // 37.44 becomes 37.4 and gets the dire text. A value that no band takes gives an empty
        // string.
        return bodyTemperature < 36.0F ? BaseActivity.getString_(R.string.guodi) :
                (bodyTemperature >= 36.0F && bodyTemperature <= 37.3F) ? BaseActivity.getString_(R.string.zhengchang) :
                        (bodyTemperature >= 37.4F && bodyTemperature <= 38.0F) ? BaseActivity.getString_(R.string.dire) :
                                (bodyTemperature >= 38.1F && bodyTemperature <= 39.0F) ? BaseActivity.getString_(R.string.zhdfr) :
                                        (bodyTemperature >= 39.1F && bodyTemperature <= 41.0F) ? BaseActivity.getString_(R.string.gaore) :
                                                bodyTemperature >= 41.1F ? BaseActivity.getString_(R.string.chaogaore) :
                                                        "";

    }
    /**
     * Returns 0 to 5 in the same band order as getResultDesc, so 38.5 gives 3. The level starts at
     * 1, so a value that no band matches reports 1 where getResultDesc gives an empty string.
     */
    public static int getResultLevel(float bodyTemperature){
        int level = 1;
        bodyTemperature = NumUtils.numBaoLiuWei1(bodyTemperature);
        if(bodyTemperature < 36.0F){
            level = 0;
        }else{
            if(bodyTemperature >= 36.0F && bodyTemperature <= 37.3F){
                level = 1;
            }else if(bodyTemperature >= 37.4F && bodyTemperature <= 38.0F){
                level = 2;
            }else  if(bodyTemperature >= 38.1F && bodyTemperature <= 39.0F){
                level = 3;
            }else if(bodyTemperature >= 39.1F && bodyTemperature <= 41.0F){
                level = 4;
            }else if(bodyTemperature >= 41.1F){
                level = 5;
            }
        }
        return level;
    }

}
