/*
 * Blood pressure monitor constants: the two device names resultAnalysis matches to choose a
 * parser, the GATT service, read and write UUIDs, and a storage key for the bound address.
 */
package com.peldadex.btcomlib.models.bluetooth.products.bpm;

/**
 * 血压计常量
 */
public interface BPMConstant {
    String BPM_NAME = "eBlood-Pressure";//血压计设备名称

    String BPM_NAME2 = "Belter_BT";//血压计设备名称

    String BPM_SERVICE_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";//血压计的服务UUID
    String BPM_READ_UUID = "0000fff4-0000-1000-8000-00805f9b34fb";//血压计接收通道UUID
    String BPM_WRITE_UUID = "0000fff3-0000-1000-8000-00805f9b34fb";//血压计设置通道UUID

    String BPM_BOND_DEVICE_ADDRESS = "BPM_BOND_DEVICE_ADDRESS";//儲存的綁定mac地址
}
