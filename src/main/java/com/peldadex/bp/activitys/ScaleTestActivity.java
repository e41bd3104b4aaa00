/*
 * Drives a test screen for a body fat scale, reached through the bound background Bluetooth
 * service. Once blueServiceConn reports success, it takes the ScaleManager from the service,
 * starts the scale connection and shows the bond state. A self-rescheduling handler message then
 * fires every 2 seconds while the screen is resumed; it retries connecting to the bonded address
 * and updates the connection text. Buttons open BlueBondDeviceActivity to choose a device, or
 * connect, disconnect or start an OTA update, each guarded by isUse and the bond and connect
 * state. EventBus events addressed to TAG update the status text or add lines to an on-screen log.
 */
package com.peldadex.bp.activitys;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.peldadex.bp.R;
import com.peldadex.btcomlib.bases.activity.BaseHandleActivity;
import com.peldadex.btcomlib.models.bluetooth.base.BlueManager;
import com.peldadex.btcomlib.models.bluetooth.blueservices.BlueBackRunService;
import com.peldadex.btcomlib.models.bluetooth.interfaces.IBlueStationListener;
import com.peldadex.btcomlib.models.bluetooth.products.scale.ScaleManager;
import com.peldadex.btcomlib.models.eventbus.CommonEventBus;
import com.peldadex.btcomlib.utils.StatusBarUtil;
import com.peldadex.btcomlib.utils.TimeUtils;
import com.peldadex.btcomlib.utils.ToastUtil;
import com.peldadex.btcomlib.utils.log.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScaleTestActivity extends BaseHandleActivity {
    public static final String TAG = "ScaleTestActivity";
    private static final int what_check_heart = 22;//心跳检查
    TextView txt_log, phonebase_tip_tv, band_tip_tv, station_tip_tv;
    private boolean blueBondSeviceSuccess;//服务绑定成功
    private BlueBackRunService mBlueBackRunService;
    private ScaleManager mScaleManager;
    private IBlueStationListener blueStationListener;

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_scale_test;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setDarkStatusIcon(this,true);
        phonebase_tip_tv = findViewById(R.id.phonebase_tip_tv);
        band_tip_tv = findViewById(R.id.band_tip_tv);
        station_tip_tv = findViewById(R.id.station_tip_tv);
        txt_log = findViewById(R.id.txt_log);
        EventBus.getDefault().register(this);
        // This is filled once here and again by the listener below whenever the adapter state
        // changes.
        phonebase_tip_tv.setText(getBaseInfo());
        // Redraws the phone info on every adapter state change; onDestroy removes the listener.
        BlueManager.getInstance().addBluetoothStationListener(blueStationListener = new IBlueStationListener() {
            @Override
            public void STATE_OFF() {
                setBaseInfo();
            }

            @Override
            public void STATE_TURNING_OFF() {
                setBaseInfo();
            }

            @Override
            public void STATE_ON() {
                setBaseInfo();
            }

            @Override
            public void STATE_TURNING_ON() {
                setBaseInfo();
            }
        });
    }

    private void setBaseInfo() {
        if (phonebase_tip_tv != null)
            phonebase_tip_tv.setText(getBaseInfo());
    }

    /**
     * Reads both support and on/off state from BlueManager on every call, so the text reflects the
     * moment it is built.
     */
    private String getBaseInfo() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("手机基本信息：").append("\n");
        if (BlueManager.getInstance().isSupportBluetooth())
            stringBuilder.append("本手机--支持--蓝牙功能");
        else
            stringBuilder.append("本手机--不支持--蓝牙功能");
        stringBuilder.append("\n");
        if (BlueManager.getInstance().isBluetoothOpen())
            stringBuilder.append("本手机--蓝牙--已开启");
        else {
            stringBuilder.append("本手机--蓝牙--未打开");
        }
        return stringBuilder.toString();
    }

    @Override
    protected boolean isBandBlueService() {
        return true;
    }

    @Override
    protected void blueServiceConn(boolean isSeviceSuccess) {
        blueBondSeviceSuccess = isSeviceSuccess;
        if (isSeviceSuccess) {
            mScaleManager = myBlueBinder.getServiceInstance().getScaleManage();
            mBlueBackRunService = myBlueBinder.getServiceInstance();
            mBlueBackRunService.startScaleConnect();
        }
        updateBondTip();
    }

    private void updateBondTip() {
        if (isUse()) {
            String tip = "蓝牙绑定状态：";
            if (mScaleManager.isBondDevice()) {
                tip += "绑定";
                tip += "\n address = " + mScaleManager.getBondDeviceAddress();
            } else {
                tip += "未绑定";
            }
            band_tip_tv.setText(tip);
        } else {
            band_tip_tv.setText("获取体脂秤管理器失败");
        }
    }

    private boolean isUse() {
        // All three must hold before any ScaleManager button acts; myBlueBinder comes from the
        // base class.
        return blueBondSeviceSuccess && myBlueBinder != null && mScaleManager != null;
    }

    public void scaleBandDevice(View view) {
        // The heartbeat is stopped first so it does not keep reconnecting to the old device while
        // the user picks a new one; disConnect and setUpdateFlag(false) then drop the current
        // link.
        this.removeMessages(what_check_heart);
        if (mScaleManager != null) {
            mScaleManager.disConnect();
            mScaleManager.setUpdateFlag(false);
            if (station_tip_tv != null)
                station_tip_tv.setText("蓝牙连接状态:断开");
        }
        Intent intent = new Intent(this, BlueBondDeviceActivity.class);
        // This name is the scan screen's filter, and request code 1 is matched in
        // onActivityResult.
        intent.putExtra(BlueBondDeviceActivity.KEY_BLUENAME, "Body Fat-B1");
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, because the bond screen stores its choice itself and does not
        // set a result. The tip, the service connection and the heartbeat are all restarted here.
        if (requestCode == 1) {
            updateBondTip();
            if (mBlueBackRunService != null) mBlueBackRunService.startScaleConnect();
            startCheck();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startCheck();
    }

    private void startCheck() {
        // Removing first keeps a single heartbeat pending, so calls from both onResume and
        // onActivityResult do not stack up timers.
        this.removeMessages(what_check_heart);
        this.sendEmptyMessage(what_check_heart);
    }

    @Override
    protected void handleMsg(Message msg) {
        super.handleMsg(msg);
        if (msg.what == what_check_heart) {
            LogUtils.i(TAG, "handleMsg--what_check_heart心跳");
            this.removeMessages(what_check_heart);
            // The message reschedules itself before doing any work, so the loop keeps running
            // every 2000 ms until onPause or scaleBandDevice removes it. For example, if a device
            // is bonded but not connected, each tick shows "断开" and calls connectDevice again.
            this.sendEmptyMessageDelayed(what_check_heart, 2000L);
            if (mScaleManager != null) {
                if (mScaleManager.isBondDevice()) {
                    if (!mScaleManager.isConnect()) {//只要绑定了,那么一直尝试连接
                        if (station_tip_tv != null)
                            station_tip_tv.setText("蓝牙连接状态:断开");
                        mScaleManager.connectDevice(mScaleManager.getBondDeviceAddress());
                    } else {
                        if (station_tip_tv != null)
                            station_tip_tv.setText("蓝牙连接状态:已连接");
                    }
                } else {
                    LogUtils.i(TAG, "handleMsg--what_check_heart未绑定设备");
                    if (station_tip_tv != null)
                        station_tip_tv.setText("蓝牙连接状态:断开");
                }
            }
        }


    }

    public void connectDevice(View view) {
        // Checks run in order: service ready, then device bonded. connectDevice is called only
        // when not already connected, so repeated taps do not issue a second connect.
        if (!isUse()) {
            LogUtils.i(TAG, "connectDevice()--获取体脂秤管理器失败--");
            return;
        }
        if (!mScaleManager.isBondDevice()) {
            ToastUtil.show("请先绑定设备");
            return;
        }
        if (!mScaleManager.isConnect()) {
            mScaleManager.connectDevice(mScaleManager.getBondDeviceAddress());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEventBus event) {
        // Events for other receivers are ignored. cmd 1 carries connection status text and cmd
        // 3000 a log line; any other cmd does nothing.
        if (TextUtils.equals(event.whichReceive, TAG)) {
            LogUtils.i(TAG, TAG + "--onEventMainThread接收到CommonEventBus信息--" + event.toString());
            if (event.cmd == 1) {
                station_tip_tv.setText("蓝牙连接状态:" + event.msg);
            } else if (event.cmd == 3000) {
                writeLog(event.msg);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops reconnect attempts while the screen is in the background; onResume starts the
        // heartbeat again.
        this.removeMessages(what_check_heart);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in initView, so the bus and BlueManager stop calling into
        // this destroyed screen.
        EventBus.getDefault().unregister(this);
        BlueManager.getInstance().removeBluetoothStationListener(blueStationListener);
    }

    private void writeLog(String log) {
        if (txt_log != null) {
            String olog = txt_log.getText().toString();
            // Keeps the log bounded, with the newest entry on top. For example, 6000 characters of
            // old text are cut to their first 4999, and the new time-stamped entry is put above
            // them, so the oldest lines fall off the end.
            if (olog.length() > 5000) {
                olog = olog.substring(0, 4999);
            }
            olog = TimeUtils.getCurrentTime2() + "\n--" + log + "\n" + olog;
            txt_log.setText(olog);
        }

    }

    public void disConnectDevice(View view) {

        // Uses the same guards as connectDevice but refuses when not connected. On success it
        // disconnects and clears the update flag, just as scaleBandDevice does.
        if (!isUse()) {
            LogUtils.i(TAG, "connectDevice()--获取体脂秤管理器失败--");
            return;
        }
        if (!mScaleManager.isBondDevice()) {
            ToastUtil.show("请先绑定设备");
            return;
        }
        if (!mScaleManager.isConnect()) {
            ToastUtil.show("设备未连接上");
            return;
        }
        mScaleManager.disConnect();
        mScaleManager.setUpdateFlag(false);
    }

    public void scaleUpdate(View view) {
        if (!isUse()) {
            LogUtils.i(TAG, "connectDevice()--获取体脂秤管理器失败--");
            return;
        }
        if (!mScaleManager.isBondDevice()) {
            ToastUtil.show("请先绑定设备");
            return;
        }
        if (!mScaleManager.isConnect()) {
            ToastUtil.show("设备未连接上");
            return;
        }
        // Reached only after the service, bond and connection checks have all passed.
        mScaleManager.startOtaUpdate();
    }
}
