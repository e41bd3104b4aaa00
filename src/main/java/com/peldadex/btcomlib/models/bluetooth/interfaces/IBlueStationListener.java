package com.peldadex.btcomlib.models.bluetooth.interfaces;

/**
 * The phone's Bluetooth adapter state, one method for each BluetoothAdapter.STATE_* it reports.
 */
public interface IBlueStationListener {
    /**
     * Called on the main thread from the adapter broadcast; other states call nothing.
     */
    void STATE_OFF();

    void STATE_TURNING_OFF();

    void STATE_ON();

    void STATE_TURNING_ON();
}
