package com.peldadex.btcomlib.models.bluetooth.base;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.peldadex.btcomlib.models.bluetooth.bean.ProductStyle;
import com.peldadex.btcomlib.models.bluetooth.bean.SendMessage;
import com.peldadex.btcomlib.models.bluetooth.interfaces.IConnectStationCallback;
import com.peldadex.btcomlib.utils.BaseHandle;
import com.peldadex.btcomlib.utils.log.LogUtils;

import java.util.List;

/**
 * Base of the product managers: one GATT link (mServiceGatt) to the device at a time, with its
 * state reported to the IConnectStationCallback on the main thread. A connect call while a link is
 * being made or is up is ignored; disConnect first to change device.
 */
public class BaseManager extends BaseHandle {
    private static final String TAG = "BaseManager";
    /**
     * station moves from DISCONNECTED to CONNECTING in connectDevice and to CONNECTED in
     * serviceReady. It goes back to DISCONNECTED only in disConnect.
     */
    private static final int DISCONNECTED = 0, CONNECTING = 1, CONNECTED = 2;
    protected ServiceGatt mServiceGatt;
    private final ProductStyle mProductStyle;
    private IConnectStationCallback mConnectStationCallback;
    private BluetoothDevice mDevice;
    private int station = DISCONNECTED;

    /**
     * @param isOpenSendThread true: queued frames are written sendInterval ms apart; false: back to back
     */
    public BaseManager(Context mContext, ProductStyle productStyle, String serviceUuid, String[] writeUuids, String[] notifyUuids, boolean isOpenSendThread, long sendInterval) {
        super(mContext);
        this.mProductStyle = productStyle;
        mServiceGatt = new ServiceGatt(this, serviceUuid, writeUuids, notifyUuids, isOpenSendThread, sendInterval);
    }

    public void setBlueConnectStationCallback(IConnectStationCallback callback) {
        this.mConnectStationCallback = callback;
    }

    public void connectDevice(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Returns without any callback, so the caller gets no onConnecting for a disabled adapter
        // or a malformed address.
        if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(address)) {
            LogUtils.i(TAG, mProductStyle + "--蓝牙不可用或地址无效，无法连接 address = " + address);
            return;
        }
        // mDevice is always set when station is not DISCONNECTED, so the log below has a device.
        if (station != DISCONNECTED) {
            LogUtils.i(TAG, mProductStyle + "--已在连接或已连接 " + mDevice.getAddress());
            return;
        }
        mDevice = adapter.getRemoteDevice(address);
        // State is set before the callback and the GATT call, so a second connect made from inside
        // onConnecting is ignored.
        station = CONNECTING;
        if (mConnectStationCallback != null) mConnectStationCallback.onConnecting(mProductStyle, mDevice);
        mServiceGatt.connect(mContext, mDevice);
    }

    void serviceReady() {
        station = CONNECTED;
        LogUtils.i(TAG, mProductStyle + "--连接成功 " + mDevice.getAddress());
        if (mConnectStationCallback != null) mConnectStationCallback.onConnected(mProductStyle, mDevice);
    }

    /**
     * Drops the link, whether asked for or lost, and reports onDisConnected once.
     */
    public void disConnect() {
        // This guard makes onDisConnected come only once when a lost link follows a requested
        // disconnect, or the reverse.
        if (station == DISCONNECTED) return;
        // Closing first nulls the GATT, so callbacks still queued for this link are ignored.
        mServiceGatt.close();
        station = DISCONNECTED;
        LogUtils.i(TAG, mProductStyle + "--连接断开");
        if (mConnectStationCallback != null) mConnectStationCallback.onDisConnected(mProductStyle);
    }

    public boolean isConnect() {
        return station == CONNECTED;
    }

    /**
     * @return the device while connected, else null
     */
    public BluetoothDevice getConnectBluetooth() {
        return isConnect() ? mDevice : null;
    }

    public boolean addSendMsg(SendMessage msg) {
        return mServiceGatt.addSendMsg(msg);
    }

    public void addSendMsgs(List<SendMessage> msgs) {
        // Each frame is queued on its own; the per-frame results are not returned.
        for (SendMessage msg : msgs) addSendMsg(msg);
    }

    public boolean isSupportBluetooth() {
        return BlueManager.getInstance().isSupportBluetooth();
    }

    public boolean isBluetoothOpen() {
        return BlueManager.getInstance().isBluetoothOpen();
    }

    /**
     * Ends the manager: the link is dropped without a report and nothing pending runs.
     */
    public void exit() {
        // The callback is cleared before disConnect so no onDisConnected is sent.
        mConnectStationCallback = null;
        disConnect();
        removeCallbacksAndMessages(null);
    }
}
