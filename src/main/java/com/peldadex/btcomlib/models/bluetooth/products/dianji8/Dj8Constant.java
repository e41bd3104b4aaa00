/*
 * Holds the GATT service, write and read characteristic UUIDs, a name string, and the storage key
 * for the bonded device address.
 */
package com.peldadex.btcomlib.models.bluetooth.products.dianji8;

public interface Dj8Constant {
    String Dj8_SERVICE_UUID = "0000faa0-0000-1000-8000-00805f9b34fb";
    String Dj8_WRITE_UUID = "0000faa1-0000-1000-8000-00805f9b34fb";
    String Dj8_READ_UUID = "0000faa2-0000-1000-8000-00805f9b34fb";
    String Dj8_NAME = "electrode8";

    String Dj8_BOND_DEVICE_ADDRESS = "Dj8_BOND_DEVICE_ADDRESS";
}
