/*
 * Ties the frame builder and the parser to one GATT connection. The constructor registers a
 * callback that logs every notification from the read characteristic as hex and passes it to
 * Dj8BytesAnalysis. Outgoing commands are built by Dj8BytesMake and queued with addSendMsg from
 * BaseManager. setScaleMeasureCallback hands the listener to the parser, and the bonded address is
 * read and written through SpUtil.
 */
package com.peldadex.btcomlib.models.bluetooth.products.dianji8;

import android.content.Context;

import com.peldadex.btcomlib.models.bluetooth.base.BaseManager;
import com.peldadex.btcomlib.models.bluetooth.bean.ProductStyle;
import com.peldadex.btcomlib.models.bluetooth.bean.SendMessage;
import com.peldadex.btcomlib.models.bluetooth.interfaces.IDataReadWriteCallback;
import com.peldadex.btcomlib.models.bluetooth.products.dianji8.interfaces.Dj8MeasureCallback;
import com.peldadex.btcomlib.utils.BytesUtils;
import com.peldadex.btcomlib.utils.SpUtil;
import com.peldadex.btcomlib.utils.log.LogUtils;

/**
 * 8电极蓝牙设备管理器
 */
public class Dj8ManagerBle extends BaseManager {
    private final static String TAG = "Dj8ManagerBle";
    /**
     * 蓝牙解析
     */
    private Dj8BytesAnalysis mDj8BytesAnalysis;
    /**
     * 蓝牙制造数据工具
     */
    private Dj8BytesMake mDj8BytesMake;
    /**
     * 蓝牙连接名字
     */
    private String connectName;
    /**
     * 蓝牙连接地址
     */
    private String connectAddress;

    public Dj8ManagerBle(Context mContext) {
        // The write and read UUIDs are each passed as single-element arrays.
        super(mContext, ProductStyle.DJ8,
                Dj8Constant.Dj8_SERVICE_UUID,
                new String[]{Dj8Constant.Dj8_WRITE_UUID},
                new String[]{Dj8Constant.Dj8_READ_UUID}, true, 300L);
        mDj8BytesAnalysis = new Dj8BytesAnalysis();
        mDj8BytesMake = new Dj8BytesMake();
        // Incoming bytes go straight to the parser on the thread that delivers them. writeData is
        // empty, so nothing happens here on writes.
        mServiceGatt.setIDataReadWriteCallback(new IDataReadWriteCallback() {
            @Override
            public void onCharacteristicChanged(byte[] datas) {
                LogUtils.i(TAG, "Dj8Manager--IDataReadWriteCallback-onCharacteristicChanged--读到-" + BytesUtils.bytes2HexStr(datas));
                // The parser is created just above and never reassigned in this class.
                if (mDj8BytesAnalysis != null) {
                    mDj8BytesAnalysis.resultAnalysis(datas);
                }
            }

            @Override
            public void writeData(byte[] dataBytes) {
            }

        });
    }

    /**
     * Copies the name and address to the parser as well as to these fields; null values are passed
     * on unchanged.
     */
    public void setConnectName(String name, String address) {
        if (mDj8BytesAnalysis != null) {
            mDj8BytesAnalysis.setConnectName(name);
            mDj8BytesAnalysis.setConnectAddress(address);
        }
        this.connectName = name;
        this.connectAddress = address;
    }

    public String getBondDeviceAddress() {
        // null is passed as the default for when no address has been saved.
        return SpUtil.readString(Dj8Constant.Dj8_BOND_DEVICE_ADDRESS, null);
    }

    public void setBondDeviceAddress(String address) {
        SpUtil.writeString(Dj8Constant.Dj8_BOND_DEVICE_ADDRESS, address);
    }

    /**
     * 同步系统时间到设备里面
     */
    public void syncSystemClock(int source, int type) {
        // Type 0 sends local calendar fields, and any other value sends epoch seconds; the frame
        // is then queued, not written here.
        SendMessage sendMessage = mDj8BytesMake.sysTime(source, type);
        addSendMsg(sendMessage);
    }

    /**
     * 同步用户的信息到电极里面
     */
    public void syncUserInfo(int source, int tag, int userId, int age, int sex, int high, int peoId, float weight) {
        // The builder multiplies weight by 100 and rounds it, so 65.37 is sent as 6537.
        SendMessage sendMessage = mDj8BytesMake.sendUserInfon(source, tag, userId, age, sex, high, peoId, weight);
        addSendMsg(sendMessage);
    }

    public void needUpdateUserInfo2Front(boolean need) {
        // Forwards straight to the parser, which the constructor always creates.
        mDj8BytesAnalysis.needUpdateUserInfo2Front(need);
    }

    /**
     * 设置测量回调监听
     */
    public void setScaleMeasureCallback(Dj8MeasureCallback measureCallback) {
        mDj8BytesAnalysis.setMeasureCallback(measureCallback);
    }
}
