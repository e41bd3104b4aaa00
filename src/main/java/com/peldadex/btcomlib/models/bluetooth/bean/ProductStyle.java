/*
 * Pairs each device kind with a Chinese display label (productName) and a Bluetooth device name
 * (bluetoothName); NO carries "NO" and "-1" in place of real names.
 */
package com.peldadex.btcomlib.models.bluetooth.bean;

public enum ProductStyle {
    SCALE("体脂秤", "Body Fat-B1"),
    BPM("血压计", "eBlood-Pressure+Belter_BT"),
    TEMPERATURE("体温计", "KS-BT1"),
    BLOODOXYGEN("血氧仪", "iChoice"),
    THREE_IN_ONE("三合一", "BLE Device"),
    BRACELET("手环", "liny8"),
    EAR_THERMOMETER("耳温枪", "e-Thermometer"),
    THERMOMETER2("额耳温枪", "Belter_TP"),
    HRSCALE("心率体脂秤", "Body Fat-B16"),
    DJ8("8电极", "electrode8"),
    NO("NO", "-1");//空数据
    private String productName;
    private String bluetoothName;

    ProductStyle(String productName, String bluetoothName) {
        this.productName = productName;
        this.bluetoothName = bluetoothName;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * Returns the Bluetooth-name half of the pair, for example "Belter_TP" for THERMOMETER2.
     */
    public String getBlueName() {
        return bluetoothName;
    }
}
