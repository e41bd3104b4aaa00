package com.peldadex.btcomlib.models.bluetooth.interfaces;

/**
 * Bytes of one GATT link: onCharacteristicChanged gets each notification, writeData each frame
 * written to the device.
 */
public interface IDataReadWriteCallback {
    /**
     * data is a copy taken when the notification came, delivered on the main thread.
     */
    void onCharacteristicChanged(byte[] data);

    /**
     * Called after each write attempt, even one the stack refused.
     */
    void writeData(byte[] data);
}
