/*
 * Constants for the body-fat scale: the two device names, the GATT service, write and read
 * characteristic UUIDs, and the preference key for the bonded address.
 */
package com.peldadex.btcomlib.models.bluetooth.products.scale;

public interface ScaleConstant {
    String SCALE_NAME = "Body Fat-B1";
    String SCALE_NAME2 = "Body Fat-B2";
    String SCALE_SERVICE_UUID = "0000faa0-0000-1000-8000-00805f9b34fb";
    String SCALE_WRITE_UUID = "0000faa1-0000-1000-8000-00805f9b34fb";
    String SCALE_READ_UUID = "0000faa2-0000-1000-8000-00805f9b34fb";

    String SCALE_BOND_DEVICE_ADDRESS="BOND_DEVICE_ADDRESS";
}
