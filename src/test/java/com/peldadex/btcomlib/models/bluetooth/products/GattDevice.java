package com.peldadex.btcomlib.models.bluetooth.products;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Looper;

import com.peldadex.btcomlib.models.bluetooth.base.BaseManager;

import java.util.List;
import java.util.UUID;

/**
 * A device played by Robolectric's Bluetooth shadows: it offers one service with a write and a
 * notify characteristic, accepts the manager's connection and notifies the frames it is given.
 */
public class GattDevice {
    public final String address;
    public final BluetoothDevice device;
    private BluetoothGattCharacteristic notifyChar;

    public GattDevice(String address, String name, String service, String write, String notify) {
        this.address = address;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        // This runs on every connectGatt. It builds a fresh service and replaces notifyChar, so
        // notifications go to the latest connection.
        shadowOf(device).setGattConnectionInterceptor(g -> {
            BluetoothGattService s = new BluetoothGattService(UUID.fromString(service), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            s.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(write), BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            notifyChar = new BluetoothGattCharacteristic(UUID.fromString(notify), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
            // 0x2902 is the standard Client Characteristic Configuration descriptor, which a
            // client writes to turn notifications on.
            notifyChar.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE));
            s.addCharacteristic(notifyChar);
            shadowOf(g).addDiscoverableService(s);
            shadowOf(g).notifyConnection(address);
        });
    }

    public void connect(BaseManager manager) {
        manager.connectDevice(address);
        // The connection and discovery callbacks are posted to the main looper, so they run before
        // the test goes on.
        idle();
    }

    /** The latest connection made to the device, by whichever manager made it. */
    public BluetoothGatt gatt() {
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        // This throws if no manager has connected yet.
        return gatts.get(gatts.size() - 1);
    }

    /** Notifies each frame and runs what the main thread has to do. */
    public void play(byte[]... frames) {
        for (byte[] frame : frames) {
            burst(frame);
        }
    }

    /** Notifies the frames back to back, as a phone gets them, and only then runs the main thread. */
    public void burst(byte[]... frames) {
        for (byte[] frame : frames) {
            // notifyChar is null until a connection has been made, so frames cannot be played
            // before connect.
            notifyChar.setValue(frame);
            // gatt() is read again for each frame, so a reconnection made in between receives the
            // rest.
            shadowOf(gatt()).getGattCallback().onCharacteristicChanged(gatt(), notifyChar);
        }
        idle();
    }

    public byte[] lastWritten() {
        return shadowOf(gatt()).getLatestWrittenBytes();
    }

    public static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        // Only the low 8 bits are kept: 150 becomes -106 and 0x80 | 42 becomes -86.
        for (int i = 0; i < values.length; i++) b[i] = (byte) values[i];
        return b;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
