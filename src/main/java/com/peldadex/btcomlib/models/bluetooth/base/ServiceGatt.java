/*
 * Drives one GATT connection for its BaseManager in a fixed order: connect, then discoverServices
 * once connected, then one notify descriptor write per callback, then the write characteristic is
 * picked and manager.serviceReady is called. Every GATT callback is posted to the main-thread
 * handler. It is dropped unless its BluetoothGatt is still the current gatt, so close, which nulls
 * gatt, cuts off an old link. Outgoing frames go through sendQueue: addSendMsg queues only once
 * writeCharacteristic is set, and sendNext writes one frame per run and posts itself again
 * sendInterval ms later until the queue is empty. A failure at any step calls manager.disConnect,
 * which closes the link.
 */
package com.peldadex.btcomlib.models.bluetooth.base;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.peldadex.btcomlib.models.bluetooth.bean.SendMessage;
import com.peldadex.btcomlib.models.bluetooth.interfaces.IDataReadWriteCallback;
import com.peldadex.btcomlib.utils.BytesUtils;
import com.peldadex.btcomlib.utils.log.LogUtils;

import java.util.LinkedList;
import java.util.UUID;

/**
 * The GATT link of one BaseManager: finds the service with its write and notify characteristics,
 * turns the notifications on, hands notified bytes to the IDataReadWriteCallback and writes the
 * queued SendMessage frames to the write characteristic one at a time. With the send thread open
 * the frames go sendInterval ms apart, else back to back. GATT callbacks arrive on a binder
 * thread and are moved to the main thread.
 */
public class ServiceGatt {
    private static final String TAG = "ServiceGatt";
    /**
     * The standard Client Characteristic Configuration descriptor; writing
     * ENABLE_NOTIFICATION_VALUE to it makes the device send notifications.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private final BaseManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UUID serviceUuid;
    private final String[] writeUuids, notifyUuids;
    private final long sendInterval;
    /**
     * Shared between addSendMsg callers and sendNext on the main thread, so both touch it only
     * under this object's lock.
     */
    private final LinkedList<SendMessage> sendQueue = new LinkedList<>();
    private final LinkedList<BluetoothGattDescriptor> notifyDescriptors = new LinkedList<>();
    private BluetoothGatt gatt;
    /**
     * Set only once the notifications are on; while it is null, addSendMsg refuses frames and
     * sendNext stops.
     */
    private volatile BluetoothGattCharacteristic writeCharacteristic;
    /**
     * True while a sendNext run is posted or pending; it keeps addSendMsg from starting a second
     * chain of writes.
     */
    private boolean sending;
    private IDataReadWriteCallback mIDataReadWriteCallback;

    ServiceGatt(BaseManager manager, String serviceUuid, String[] writeUuids, String[] notifyUuids, boolean isOpenSendThread, long sendInterval) {
        this.manager = manager;
        this.serviceUuid = UUID.fromString(serviceUuid);
        this.writeUuids = writeUuids;
        this.notifyUuids = notifyUuids;
        // Without the send thread the interval is 0, so sendNext posts itself again with no delay
        // and frames go back to back.
        this.sendInterval = isOpenSendThread ? sendInterval : 0;
    }

    public void setIDataReadWriteCallback(IDataReadWriteCallback callback) {
        this.mIDataReadWriteCallback = callback;
    }

    /**
     * Queues a frame for the connected device; false, and nothing queued, without a link ready to
     * write or without bytes.
     */
    public synchronized boolean addSendMsg(SendMessage msg) {
        if (msg == null || msg.datas == null || writeCharacteristic == null) {
            LogUtils.i(TAG, "未连接或数据为空，不发送 " + msg);
            return false;
        }
        sendQueue.add(msg);
        // Only the first frame added to an idle queue starts sendNext; later frames are picked up
        // when it posts itself again.
        if (!sending) {
            sending = true;
            handler.post(sendNext);
        }
        return true;
    }

    private final Runnable sendNext = new Runnable() {
        @Override
        public void run() {
            SendMessage msg;
            BluetoothGattCharacteristic characteristic;
            synchronized (ServiceGatt.this) {
                msg = sendQueue.poll();
                characteristic = writeCharacteristic;
                if (msg == null || characteristic == null) {
                    // Clearing sending here lets the next addSendMsg start a new chain.
                    sending = false;
                    return;
                }
            }
            characteristic.setValue(msg.datas);
            // A false return is only logged: the frame is not queued again, and the next frame
            // follows after sendInterval. sendCount counts attempts, including failed ones.
            boolean ok = gatt.writeCharacteristic(characteristic);
            msg.sendCount++;
            LogUtils.i(TAG, "发送 " + msg.desc + " " + BytesUtils.bytes2HexStr(msg.datas) + " ok=" + ok);
            if (mIDataReadWriteCallback != null) mIDataReadWriteCallback.writeData(msg.datas);
            // The chain ends on the run that finds the queue empty. For example, with a 20 ms
            // interval, three frames are written at 0, 20 and 40 ms, and the run at 60 ms stops.
            handler.postDelayed(this, sendInterval);
        }
    };

    void connect(Context context, BluetoothDevice device) {
        // With autoConnect false this is a direct connection attempt; its outcome arrives in
        // onConnectionStateChange.
        gatt = device.connectGatt(context, false, gattCallback);
    }

    /**
     * Drops the link and everything queued for it; callbacks of the old link are ignored after.
     */
    synchronized void close() {
        sendQueue.clear();
        notifyDescriptors.clear();
        handler.removeCallbacksAndMessages(null);
        sending = false;
        writeCharacteristic = null;
        if (gatt != null) {
            BluetoothGatt old = gatt;
            // gatt is nulled before disconnect, so the old link's disconnect callback fails the g
            // != gatt check and does not call disConnect again.
            gatt = null;
            old.disconnect();
            old.close();
        }
    }

    /**
     * Turns notifications on; the link is ready, and the write characteristic taken, once every
     * notify descriptor is written.
     */
    private void servicesDiscovered() {
        BluetoothGattService service = gatt.getService(serviceUuid);
        if (service == null) {
            LogUtils.i(TAG, "未找到服务 " + serviceUuid);
            manager.disConnect();
            return;
        }
        // A notify UUID the service lacks is skipped. One without the config descriptor gets
        // notification turned on locally but no descriptor write.
        for (String uuid : notifyUuids) {
            BluetoothGattCharacteristic c = service.getCharacteristic(UUID.fromString(uuid));
            if (c == null) continue;
            gatt.setCharacteristicNotification(c, true);
            BluetoothGattDescriptor d = c.getDescriptor(CLIENT_CONFIG);
            if (d != null) notifyDescriptors.add(d);
        }
        // With no descriptors queued, this goes straight to picking the write characteristic and
        // calling serviceReady.
        writeNextDescriptor();
    }

    private void writeNextDescriptor() {
        BluetoothGattDescriptor d = notifyDescriptors.poll();
        if (d != null) {
            d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            // Android GATT runs one descriptor write at a time, so the next write waits for
            // onDescriptorWrite, whatever its status; a write refused at once moves straight to
            // the next descriptor.
            if (!gatt.writeDescriptor(d)) writeNextDescriptor();
            return;
        }
        BluetoothGattService service = gatt.getService(serviceUuid);
        for (String uuid : writeUuids) {
            BluetoothGattCharacteristic c = service.getCharacteristic(UUID.fromString(uuid));
            // The first UUID in writeUuids that the service has is used; later matches are
            // ignored.
            if (c != null && writeCharacteristic == null) writeCharacteristic = c;
        }
        manager.serviceReady();
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (g != gatt) return;
                    LogUtils.i(TAG, "连接状态 status = " + status + " newState = " + newState);
                    if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                        // If discovery cannot even start, the link is dropped.
                        if (!g.discoverServices()) manager.disConnect();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                        manager.disConnect();
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (g != gatt) return;
                    if (status == BluetoothGatt.GATT_SUCCESS) servicesDiscovered();
                    else manager.disConnect();
                }
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (g == gatt) writeNextDescriptor();
                }
            });
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            // The value is copied before posting, so the posted run keeps this notification's
            // bytes even if the characteristic's value changes later.
            final byte[] data = characteristic.getValue() == null ? null : characteristic.getValue().clone();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (g == gatt && data != null && mIDataReadWriteCallback != null) {
                        mIDataReadWriteCallback.onCharacteristicChanged(data);
                    }
                }
            });
        }
    };
}
