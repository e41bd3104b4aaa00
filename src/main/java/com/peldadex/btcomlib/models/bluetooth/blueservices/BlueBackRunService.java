/*
 * Keeps a body fat scale connected from an Android bound service. onCreate builds a ScaleManager
 * whose callbacks post connection state and log text over EventBus to a "ScaleTestActivity"
 * target, then starts a main-thread heartbeat. On each 5-second tick, checkConnects reads the
 * static list of products to keep connected. When SCALE is in that list, it reconnects the scale
 * to the address stored under ScaleConstant.SCALE_BOND_DEVICE_ADDRESS. Clients reach the instance
 * through MyBinder and call startScaleConnect to enrol the scale, and onDestroy stops the
 * heartbeat and exits the manager.
 */
package com.peldadex.btcomlib.models.bluetooth.blueservices;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.peldadex.btcomlib.models.bluetooth.bean.ProductStyle;
import com.peldadex.btcomlib.models.bluetooth.interfaces.IConnectStationCallback;
import com.peldadex.btcomlib.models.bluetooth.products.scale.ScaleConstant;
import com.peldadex.btcomlib.models.bluetooth.products.scale.ScaleManager;
import com.peldadex.btcomlib.models.bluetooth.products.scale.bean.ScaleMeasureResult;
import com.peldadex.btcomlib.models.bluetooth.products.scale.interfaces.IScaleMeasureCallback;
import com.peldadex.btcomlib.models.eventbus.CommonEventBus;
import com.peldadex.btcomlib.utils.GsonUtils;
import com.peldadex.btcomlib.utils.SpUtil;
import com.peldadex.btcomlib.utils.ToastUtil;
import com.peldadex.btcomlib.utils.log.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 后台蓝牙运行的类
 */
public class BlueBackRunService extends Service {
    /**
     * Static, and replaced by a new empty list on every onCreate and cleared on destroy, so
     * entries do not carry over a service restart; in this class only startScaleConnect adds to
     * it, and only SCALE.
     */
    public static List<ProductStyle> currentCouldConnectDevice;//当前可以连接的设备(已经绑定的设备)

    private ScaleManager mScaleManager;

    /**
     * onBind returns this binder, so a bound client can call getServiceInstance and then use
     * startScaleConnect and getScaleManage directly.
     */
    public class MyBinder extends Binder {
        public BlueBackRunService getServiceInstance() {
            return BlueBackRunService.this;
        }
    }

    private static final String TAG = "BlueBackRunService";
    private static final int WHAT_CHECK_BLUETOOTH_CONNECT_HEART = 1;//检测连接的心跳

    /**
     * Carries the heartbeat message; exits removes all of its messages, which is what stops the
     * heartbeat.
     */
    private MyMainHandle myMainHandle;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.i(TAG, "BlueBackRunService--onCreate()");
        inits();
    }

    private void inits() {
        currentCouldConnectDevice = new ArrayList<>();
        initScale();
        myMainHandle = new MyMainHandle(this);
        // Starts the 5-second heartbeat; checkConnects then re-arms
        // it each time it runs.
        myMainHandle.sendEmptyMessageDelayed(WHAT_CHECK_BLUETOOTH_CONNECT_HEART, 5 * 1000);/*开启检测连接心跳*/
    }

    private void initTemperture() {
    }

    private void initBpm() {
    }

    private void initScale() {
        // Only this method builds mScaleManager; inits runs it before the heartbeat starts, so
        // startScaleConnect and the heartbeat's scale check find it set.
        mScaleManager = new ScaleManager(this, 300L);
        // Connection changes are posted as code-1 events with the text "已连接" or "已断开", each
        // followed by a code-3000 log line; on connect the scale version is requested straight
        // away.
        mScaleManager.setBlueConnectStationCallback(new IConnectStationCallback() {
            @Override
            public void onConnected(ProductStyle productStyle, BluetoothDevice device) {
                CommonEventBus event = new CommonEventBus<>(TAG, "ScaleTestActivity", 1, "已连接");
                EventBus.getDefault().post(event);
                sendLog2ScaleTestActivity(device.getAddress() + "--已连接");
                mScaleManager.getVersion();
            }

            @Override
            public void onConnecting(ProductStyle productStyle, BluetoothDevice device) {
            }

            @Override
            public void onDisConnected(ProductStyle productStyle) {
                CommonEventBus event = new CommonEventBus<>(TAG, "ScaleTestActivity", 1, "已断开");
                EventBus.getDefault().post(event);
                sendLog2ScaleTestActivity("-----设备断开了连接");
                mScaleManager.setUpdateFlag(false);
            }
        });
        // Only the wake, sleep, final-result and low-power callbacks act; the other overrides are
        // empty, so those scale events are dropped here.
        mScaleManager.setmIMeasureResultCallback(new IScaleMeasureCallback() {
            @Override
            public void onScaleWake() {
                sendLog2ScaleTestActivity("-----设备醒屏");
            }

            @Override
            public void onScaleSleep() {
                sendLog2ScaleTestActivity("-----设备息屏");
            }

            @Override
            public void dealScaleResponse(int cmd, int position) {
            }

            @Override
            public void onReceiveMeasureResult(ScaleMeasureResult result) {
                // GsonUtils serialises the whole result to JSON so every field appears in the log
                // line.
                sendLog2ScaleTestActivity("-----测量结果：" + GsonUtils.getInstance().toJson(result));
            }

            @Override
            public void onReceivedynamicMeasureResult(ScaleMeasureResult result) {
            }

            @Override
            public void onWeightOverLoad() {
            }

            @Override
            public void onReceiveHistoryRecord(ScaleMeasureResult result) {
            }

            @Override
            public void onFatMeasureError(int type) {
            }

            @Override
            public void onHistoryDownloadDone() {
            }

            @Override
            public void unitChange(String unit) {
            }

            @Override
            public void onLowPower() {
                ToastUtil.show("秤的电量低");
            }

            @Override
            public void setUserInfoSuccess() {
            }

            @Override
            public void receiveTime(long time) {
            }
        });
    }

    /**
     * 把日志发送给体脂秤测试界面
     */
    private void sendLog2ScaleTestActivity(String log) {
        // Code 3000 marks a log line, as opposed to code 1, which marks connection state.
        CommonEventBus event = new CommonEventBus<>(TAG, "ScaleTestActivity", 3000, log);
        EventBus.getDefault().post(event);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.i(TAG, "BlueBackRunService--onBind()");
        // A new binder is made for each onBind, but each one hands back this same service
        // instance.
        return new MyBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i(TAG, "BlueBackRunService---onDestroy()");
        exits();
    }

    private void exits() {
        if (currentCouldConnectDevice != null) currentCouldConnectDevice.clear();
        if (myMainHandle != null) myMainHandle.removeCallbacksAndMessages(null);
        if (mScaleManager != null) mScaleManager.exit();
    }

    /**
     * 检查所以需要连接设备的连接情况
     */
    private void checkConnects() {
        LogUtils.i(TAG, "checkConnects()---开始检测连接");
        // Re-arming comes before the list check, so the heartbeat keeps ticking while the list is
        // empty and begins checking the scale as soon as startScaleConnect adds SCALE.
        myMainHandle.sendEmptyMessageDelayed(WHAT_CHECK_BLUETOOTH_CONNECT_HEART, 5 * 1000);
        if (currentCouldConnectDevice == null || currentCouldConnectDevice.size() == 0) {
            LogUtils.i(TAG, "checkConnects()---检测的集合里面没有要连接的设备");
            return;
        }
        if (currentCouldConnectDevice.contains(ProductStyle.SCALE))/*体脂秤*/ {
            checkScaleConnect();
        }
    }

    /**
     * 检测体脂秤 是否连接 如果没有连接 则去连接
     */
    private void checkScaleConnect() {
        LogUtils.i(TAG, "checkScaleConnect()---开始检测--体脂秤--是否连接");
        // The address is read on every tick, so storing or clearing it takes effect within about 5
        // seconds without restarting the service.
        String bondAddress = SpUtil.readString(ScaleConstant.SCALE_BOND_DEVICE_ADDRESS, null);
        if (TextUtils.isEmpty(bondAddress)) {
            LogUtils.i(TAG, "checkScaleConnect()---App未绑定--体脂秤地址，无法连接,请先绑定体脂秤");
            // With no stored address, the scale is disconnected, so a scale still connected after
            // its address was cleared is dropped on the next tick.
            mScaleManager.disConnect();
            return;
        }
        if (!mScaleManager.isConnect()) {
            LogUtils.i(TAG, "checkScaleConnect()---检测到--体脂秤--没有连接中,准备重新连接");
            // If this attempt does not leave the scale connected, the next tick 5 seconds later
            // tries again.
            mScaleManager.connectDevice(bondAddress);
        } else {
            LogUtils.i(TAG, "checkScaleConnect()---检测到--体脂秤--连接中");
        }
    }


    /**
     * onCreate must have run first, because the list and manager used here are created there.
     * Unlike checkScaleConnect, a missing address only logs and returns: nothing is disconnected,
     * and SCALE is not added, so the heartbeat keeps ignoring the scale.
     */
    public void startScaleConnect() {
        String bondAddress = SpUtil.readString(ScaleConstant.SCALE_BOND_DEVICE_ADDRESS, null);
        if (TextUtils.isEmpty(bondAddress)) {
            LogUtils.i(TAG, "App未绑定体脂秤地址，无法连接");
            return;
        }
        // The contains check keeps repeated calls from adding SCALE twice.
        if (!currentCouldConnectDevice.contains(ProductStyle.SCALE)) {
            currentCouldConnectDevice.add(ProductStyle.SCALE);
        }
        if (mScaleManager.isConnect()) {
            LogUtils.i(TAG, "体脂秤已经连接,无需重新连接");
        } else {
            LogUtils.i(TAG, "准备开始连接体脂秤");
            mScaleManager.connectDevice(bondAddress);
        }
    }

    public ScaleManager getScaleManage() {
        return mScaleManager;
    }

    @SuppressLint("HandlerLeak")
    private class MyMainHandle extends Handler {
        private WeakReference<Service> weakReference;

        /**
         * Bound to the main looper, so checkConnects and the ScaleManager calls it makes run on
         * the main thread.
         */
        MyMainHandle(Service service) {
            super(Looper.getMainLooper());
            weakReference = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Skips the check once the referenced service has been garbage collected.
            if (weakReference.get() == null) return;
            if (WHAT_CHECK_BLUETOOTH_CONNECT_HEART == msg.what) {
                checkConnects();
            }
        }
    }

}
