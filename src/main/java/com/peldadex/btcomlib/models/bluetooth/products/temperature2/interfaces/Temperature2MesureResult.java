/*
 * Declares the callbacks a listener receives for the temperature2 product: connection progress and
 * loss, single and stored measurement results, errors with a text and a code, device power-off,
 * the reported version number, the end of a stored-data transfer and confirmation that a unit
 * change was accepted. It extends IConnectStationCallback, so an implementer must also provide
 * that interface's methods.
 */
package com.peldadex.btcomlib.models.bluetooth.products.temperature2.interfaces;

import android.bluetooth.BluetoothDevice;

import com.peldadex.btcomlib.models.bluetooth.bean.ProductStyle;
import com.peldadex.btcomlib.models.bluetooth.interfaces.IConnectStationCallback;
import com.peldadex.btcomlib.models.bluetooth.products.temperature2.bean.TemMesureResult2;
import com.peldadex.btcomlib.models.bluetooth.products.temperature2.bean.TemMesureResult2His;

public interface Temperature2MesureResult extends IConnectStationCallback
{
    /** 已连接 */
    void onConnected(ProductStyle productStyle, BluetoothDevice device);
    /** 连接中 */
    void onConnecting(ProductStyle productStyle, BluetoothDevice device);
    /** 测量结果 */
    void mesureResult(TemMesureResult2 mesureResult);
    /** 历史测量结果 */
    void mesureHisResult(TemMesureResult2His mesureResult);
    /** 断开连接 */
    void onDisConnected(ProductStyle productStyle);
    /** 错误 */
    void error(String err, int code);
    /** 关机 */
    void onDevicePoweroff();
    /** 获取版本 */
    void getVersion(int version);
    /** 获取历史数据结束 */
    void getHisDataFinish();
    /** 设置单位成功回调 */
    void setUnitSuccess();
}
