package com.peldadex.btcomlib.models.bluetooth.interfaces;

import android.bluetooth.BluetoothDevice;

/**
 * Reports of one BLE scan: beforeScan when it starts, scanOneDevice for every advertisement heard
 * (the same device may come many times), overScan when the scan ends by itself.
 */
public interface IScanCallback {
    void beforeScan();

    /**
     * scanRecord holds the raw advertisement bytes, or null when the result carried none.
     */
    void scanOneDevice(BluetoothDevice device, int rssi, byte[] scanRecord);

    /**
     * Also called when the scan fails, but not when exitScan ends it.
     */
    void overScan();
}
