/*
 * Sets up the Bluetooth link for the THERMOMETER2 product and connects it to two byte helpers.
 * Each notification goes to Temperature2BytesAnalysis for decoding, and commands built by
 * Temperature2BytesMake are passed to addSendMsg. The thermometer's name must be supplied through
 * setConnectedBluetoothName so incoming frames reach the right decoder. A single callback object
 * receives both the decoded results and the connection state.
 */
package com.peldadex.btcomlib.models.bluetooth.products.temperature2;

import android.content.Context;

import com.peldadex.btcomlib.models.bluetooth.base.BaseManager;
import com.peldadex.btcomlib.models.bluetooth.bean.ProductStyle;
import com.peldadex.btcomlib.models.bluetooth.interfaces.IDataReadWriteCallback;
import com.peldadex.btcomlib.models.bluetooth.products.temperature2.interfaces.Temperature2MesureResult;
import com.peldadex.btcomlib.utils.BytesUtils;
import com.peldadex.btcomlib.utils.log.LogUtils;

public class Temperature2Manager extends BaseManager {

    private static final String TAG = "EarTemperatureManager";

    private Temperature2BytesAnalysis mTemperature2BytesAnalysis;
    private Temperature2BytesMake mTemperature2BytesMake;

    public Temperature2Manager(Context mContext) {
        // Passes the product type, the fff0 service UUID and the fff3 and fff4 characteristic
        // UUIDs to BaseManager.
        super(mContext, ProductStyle.THERMOMETER2,  "0000fff0-0000-1000-8000-00805f9b34fb", new String[]{"0000fff3-0000-1000-8000-00805f9b34fb"}, new String[]{"0000fff4-0000-1000-8000-00805f9b34fb"}, true, 500L);
        mTemperature2BytesAnalysis = new Temperature2BytesAnalysis();
        mTemperature2BytesMake = new Temperature2BytesMake();
        mServiceGatt.setIDataReadWriteCallback(new IDataReadWriteCallback() {
            @Override
            public void onCharacteristicChanged(byte[] data) {
                LogUtils.i(TAG, "Temperature2Manager--IDataReadWriteCallback-onCharacteristicChanged--读到-" + BytesUtils.bytes2HexStr(data));
                // Raw notification bytes go straight to the decoder; if no name has been set, the
                // decoder logs them and drops them.
                mTemperature2BytesAnalysis.resultAnalysis(data);
            }

            @Override
            public void writeData(byte[] bytes) {

            }
        });
    }

    public void setTemperature2MeasureCallback(Temperature2MesureResult temperature2MesureResult) {
        // The same object receives decoded data and, through setBlueConnectStationCallback,
        // connection-state events.
        mTemperature2BytesAnalysis.setTemperature2MeasureCallback(temperature2MesureResult);
        setBlueConnectStationCallback(temperature2MesureResult);
    }

    /**
     * 告诉温度计，你输出的数据已经处理成功
     */
    public void sendReceiveSuccessACK() {
        addSendMsg(mTemperature2BytesMake.getReceiveSuccessAck());
    }

    /**
     * 设置温度计的测量单位为摄氏度
     */
    public void setUnitC() {
        addSendMsg(mTemperature2BytesMake.setUnitC());
    }

    /**
     * 设置温度计的测量单位为华氏度
     */
    public void setUnitF() {
        addSendMsg(mTemperature2BytesMake.setUnitF());
    }

    /**
     *
     * @param connectedBluetoothName  当连接上时，直接把扫描到的蓝牙名字传入进来
     *                                温度计的两种蓝牙，指令格式不同，必须知道是哪一款蓝牙
     */
    public void setConnectedBluetoothName(String connectedBluetoothName) {
        // Forwards the name that selects the frame format; call this on connect, before
        // notifications arrive.
        if (mTemperature2BytesAnalysis != null) {
            mTemperature2BytesAnalysis.setConnectedBluetoothName(connectedBluetoothName);
        }
    }
}
