package com.peldadex.btcomlib.models.bluetooth.interfaces;

import android.bluetooth.BluetoothDevice;

import com.peldadex.btcomlib.models.bluetooth.bean.ProductStyle;

/**
 * Connection state of a product manager, on the main thread. onConnected comes once the service is
 * found and its notifications are on, so frames can be sent from it.
 */
public interface IConnectStationCallback {
    void onConnected(ProductStyle productStyle, BluetoothDevice device);

    /**
     * Called before the connect attempt starts. A failed attempt ends with onDisConnected.
     */
    void onConnecting(ProductStyle productStyle, BluetoothDevice device);

    /**
     * Sent for a requested disconnect and for a lost link alike.
     */
    void onDisConnected(ProductStyle productStyle);
}
