/*
 * Runs the main blood-pressure screen. It scans for a cuff over Bluetooth, connects to devices
 * advertising either of two names, shows live and final readings, uploads final results and charts
 * today's server data. A heartbeat message repeats every 5 s while the screen is resumed and
 * starts a scan whenever the manager is disconnected and no scan is running. A disconnect also
 * restarts that heartbeat at once if the screen is resumed. The scanner, manager and uploader
 * built in initData are released and set to null in onDestroy, which is why the callbacks check
 * them for null.
 */
package com.peldadex.bpm.activitys;

import android.bluetooth.BluetoothDevice;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldadex.bpm.R;
import com.peldadex.bpm.models.update.Updater;
import com.peldadex.btcomlib.bases.activity.BaseHandleActivity;
import com.peldadex.btcomlib.common.IOrder;
import com.peldadex.btcomlib.models.bluetooth.base.BlueScan;
import com.peldadex.btcomlib.models.bluetooth.bean.ProductStyle;
import com.peldadex.btcomlib.models.bluetooth.interfaces.IConnectStationCallback;
import com.peldadex.btcomlib.models.bluetooth.interfaces.IScanCallback;
import com.peldadex.btcomlib.models.bluetooth.products.bpm.BpmManager;
import com.peldadex.btcomlib.models.bluetooth.products.bpm.bean.BpmMesureResult;
import com.peldadex.btcomlib.models.bluetooth.products.bpm.interfaces.BPMMeasureCallback;
import com.peldadex.btcomlib.models.https.NetUtils;
import com.peldadex.btcomlib.models.https.interfaces.HttpResponse;
import com.peldadex.btcomlib.models.https.responses.GetBloodPressureData1;
import com.peldadex.btcomlib.models.upload.UploadDataUtils;
import com.peldadex.btcomlib.utils.StringUtils;
import com.peldadex.btcomlib.utils.TimeUtils;
import com.peldadex.btcomlib.utils.ToastUtil;
import com.peldadex.btcomlib.utils.UserSpUtil;
import com.peldadex.btcomlib.utils.ViewUtils;
import com.peldadex.btcomlib.utils.log.LogUtils;
import com.peldadex.btcomlib.views.ChartView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BPMMainActivity extends BaseHandleActivity implements IOrder {
    public static final String TAG = "BPMMainActivity";
    /**
     * Message codes read by handleMsg: WHAT_SCAN_BLUETOOTH starts one scan, and WHAT_CHECK_HEART
     * drives the repeating heartbeat check.
     */
    private static final int WHAT_SCAN_BLUETOOTH = 0x001;
    private static final int WHAT_CHECK_HEART = 0x002;

    private TextView today_tv;
    private ImageView connectstation_iv;
    private TextView title1_tv;
    private TextView title2_tv;
    private TextView title3_tv;
    private ChartView chartview_ss_sz;
    private ChartView chartview_maibo;

    /**
     * Time of the last accepted upload. It starts at 0, so the first result always passes the 27 s
     * throttle.
     */
    private long lastUploadDateTime;
    private Updater mUpdater;
    /**
     * True between onResume and onPause. It decides whether connection toasts show and whether a
     * disconnect restarts the heartbeat.
     */
    private boolean isResume;

    private BlueScan mBlueScan;
    private BpmManager mBpmManager;
    private UploadDataUtils mUploadDataUtils;

    @Override
    protected void handleMsg(Message msg) {
        if (msg.what == WHAT_SCAN_BLUETOOTH) {
            startScan();
        } else if (msg.what == WHAT_CHECK_HEART) {
            // Re-posting before the check keeps the loop running at 5 s intervals whatever
            // checkHeart does. Only removeMessages in onPause or onResume stops or resets the
            // loop.
            sendEmptyMessageDelayed(WHAT_CHECK_HEART, 5000);
            checkHeart();
        }
    }

    //检查蓝牙心跳
    private void checkHeart() {
        LogUtils.i(TAG, "----------------checkHeart()");
        // Does nothing while the manager is null, either before initData or after onDestroy. A
        // scan starts only when the device is disconnected and no scan is already running, so
        // repeated heartbeats don't stack scans.
        if (mBpmManager != null) {
            if (mBpmManager.isConnect()) {
                LogUtils.i(TAG, "--checkHeart--设备已经连接,无需重新扫描连接");
            } else {
                if (mBlueScan != null) {
                    if (mBlueScan.isScaningFlag) {
                        LogUtils.i(TAG, "--checkHeart--App已经在扫描中,无需重新扫描连接");
                    } else {
                        startScan();
                    }
                }
            }
        }
    }

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_bpm_main;
    }

    @Override
    protected void initView() {
        if (!NetUtils.available()) {
            ToastUtil.show(R.string.Network_error);
        }
        bindViews();
        mUpdater = new Updater();
        mUpdater.checkVersion(this, false, true);
        // Fills in placeholder readings and today's date. It must run after bindViews because it
        // dereferences today_tv directly.
        resultTvToEmpty();
    }

    @Override
    protected void initData() {
        mBpmManager = new BpmManager(this);
        // Missing or disabled Bluetooth only shows a toast. Setup continues and the listeners are
        // still wired.
        if (!mBpmManager.isSupportBluetooth()) {
            ToastUtil.show(R.string.no_support_bluetooth_tip);
        } else if (!mBpmManager.isBluetoothOpen()) {
            ToastUtil.show(R.string.no_open_bluetooth_tip);
        }

        mBlueScan = new BlueScan(this);

        mUploadDataUtils = new UploadDataUtils(this);
        mUploadDataUtils.startCheckDB();
        // The listeners use mBlueScan and mBpmManager, so this call must come after both are
        // built.
        setListeners();
    }

    private void setListeners() {
        mBlueScan.setScanCallback(new IScanCallback() {
            @Override
            public void beforeScan() {

            }

            @Override
            public void scanOneDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
                LogUtils.i(TAG, "扫描到设备：name=" + device.getName() + "---address=" + device.getAddress());
                if (mBpmManager != null) {
                    // Only devices advertising one of these two exact names are connected.
                    // TextUtils.equals treats a null name as no match.
                    if (TextUtils.equals(device.getName(), "eBlood-Pressure") || TextUtils.equals(device.getName(), "Belter_BT")) {
                        mBpmManager.connectDevice(device.getAddress());
                    }
                }
            }

            @Override
            public void overScan() {

            }
        });

        mBpmManager.setBlueConnectStationCallback(mIConnectStationCallback);
        mBpmManager.setBpmMeasureCallback(new BPMMeasureCallback() {
            @Override
            public void dynamicSystolicPressure(int value) {
                LogUtils.i(TAG, "---动态血压值--dynamicSystolicPressure() = " + value);
                // During inflation only the systolic value is known, so the diastolic part stays
                // at the 000 placeholder; for example, 120 shows as 120/000.
                ViewUtils.setTextViewStr(title2_tv, (value + "/000"));
            }

            @Override
            public void measureError(String conName, int errorType) {
                LogUtils.i(TAG, "---错误码--measureError() = " + errorType + "---conName=" + conName);
                // The device name picks which description table interprets errorType.
                if (TextUtils.equals("eBlood-Pressure", conName)) {
                    ToastUtil.show(BpmManager.getErrorInfoDesc(errorType));
                } else {
                    ToastUtil.show(BpmManager.getErrorInfoDesc2(errorType));
                }
            }

            @Override
            public void measureResult(BpmMesureResult mesureResult) {
                if (mesureResult != null) {
                    LogUtils.i(TAG, "---测量结果--measureResult() = " + mesureResult.toString());
                    if (mBpmManager != null) {
                        // The receipt is acknowledged before the UI and upload steps, so the ACK
                        // is sent even when the upload below is throttled.
                        mBpmManager.sendReceiveSuccessACK();
                    }
                    ViewUtils.setTextViewStr(title2_tv, (mesureResult.systolicPressure + "/" + mesureResult.diastolicPressure));
                    ViewUtils.setTextViewStr(title3_tv, (mesureResult.pulse + StringUtils.getResStr(R.string.cifen)));
                    ViewUtils.setTextViewStr(title1_tv, BpmManager.getMesureResultDesc(mesureResult.systolicPressure, mesureResult.diastolicPressure));


                    if (mUploadDataUtils != null) {
                        long currentTime = System.currentTimeMillis();

                        // Results within 27 s of the last accepted upload are shown but not
                        // uploaded. For example, after an upload at 0 s, a result at 10 s returns
                        // here, while one at 30 s (30 ≥ 27) uploads and becomes the new reference
                        // time.
                        if ((currentTime - lastUploadDateTime) < 1000 * 27) {
                            LogUtils.i(TAG, "数据上传时间间隔小于27秒被reture");
                            return;
                        } else {
                            lastUploadDateTime = currentTime;
                        }
                        // Attaches the stored user id before handing the result to the uploader.
                        mesureResult.userID = UserSpUtil.readLong("USER_ID");
                        mUploadDataUtils.uploadBloodPressureDate(mesureResult, true);
                    }
                }
            }
        });
    }

    private IConnectStationCallback mIConnectStationCallback = new IConnectStationCallback() {
        @Override
        public void onConnecting(ProductStyle productStyle, BluetoothDevice device) {
        }

        @Override
        public void onConnected(ProductStyle productStyle, BluetoothDevice device) {
            LogUtils.i(TAG, "mIConnectStationCallback--连接成功---Name = " + device.getName() + "---Address = " + device.getAddress());
            if (isResume) {
                ToastUtil.show(R.string.shblylj);
            }
            if (mBpmManager != null) {
                // Stores the connected device's name and address on the manager.
                mBpmManager.setConnectName(device.getName());
                mBpmManager.setBondDeviceAddress(device.getAddress());
            }
            if (connectstation_iv != null) {
                connectstation_iv.setImageResource(R.drawable.ic_connected);
            }
        }
        @Override
        public void onDisConnected(ProductStyle productStyle) {
            LogUtils.i(TAG, "mIConnectStationCallback--连接断开--准备重新扫描");
            if (isResume) {
                ToastUtil.show(R.string.shblydk);
            }

            // Removing before sending leaves a single heartbeat chain, so a disconnect triggers an
            // immediate check without doubling the 5 s loop; while paused onResume restarts it.
            if (isResume) {
                removeMessages(WHAT_CHECK_HEART);
                sendEmptyMessage(WHAT_CHECK_HEART);
            }

            if (connectstation_iv != null) {
                connectstation_iv.setImageResource(R.drawable.ic_disconnected);
            }
        }
    };

    /**
     * Time of the last back press that showed the exit hint.
     */
    private long firstBackTime;

    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        // A second press within 2000 ms of the hint exits the process; otherwise the hint shows
        // again and the timer resets. For example, presses at 0 and 1500 ms exit, while presses at
        // 0 and 2500 ms just toast twice.
        if (secondTime - firstBackTime > 2000) {
            ToastUtil.show(R.string.Touch_again_to_exit);
            firstBackTime = secondTime;
        } else {
            System.exit(0);
        }
    }

    private void resultTvToEmpty() {
        ViewUtils.setTextViewStr(title1_tv, "——");
        ViewUtils.setTextViewStr(title2_tv, "000/000");
        ViewUtils.setTextViewStr(title3_tv, "00 " + getString(R.string.cifen));
        today_tv.setText(getString_(R.string.today) + "（" + TimeUtils.formatDateStampString0(getApplication(), System.currentTimeMillis()) + ")");
    }

    private void bindViews() {
        today_tv = findViewById(R.id.today_tv);
        connectstation_iv = findViewById(R.id.connectstation_iv);

        title1_tv = findViewById(R.id.title1_tv);
        title2_tv = findViewById(R.id.title2_tv);
        title3_tv = findViewById(R.id.title3_tv);
        chartview_ss_sz = findViewById(R.id.chartview_ss_sz);
        chartview_maibo = findViewById(R.id.chartview_maibo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        // Removing first means resuming never leaves two heartbeat chains running, and the
        // immediate send checks the connection right away.
        removeMessages(WHAT_CHECK_HEART);
        sendEmptyMessage(WHAT_CHECK_HEART);
    }

    private void getTodayData() {
        LogUtils.i(TAG, "------------getTodayData()");
        // Day offsets 0 and 1 give the start and end of the requested range.
        String today = TimeUtils.getTodayZeroTime(0, true);
        String tomorrow = TimeUtils.getTodayZeroTime(1, true);
        NetUtils.getInstance().getTodayBloodPressureData(this, 500, today, tomorrow, new HttpResponse<GetBloodPressureData1>() {
            @Override
            public void result(boolean isRequestSuccess, String requestDes, GetBloodPressureData1 getBloodPressureData, String s) {
                if (isRequestSuccess) {
                    LogUtils.i(TAG, "----getTodayData---" + getBloodPressureData.toString());
                    // Only a successful request with result code 0 redraws the charts. Any other
                    // outcome leaves the previous charts in place.
                    if (getBloodPressureData.getResultCode() == 0) {
                        disCharView(getBloodPressureData);
                    }
                }
            }
        });
    }

    private void disCharView(GetBloodPressureData1 getBloodPressureData) {
        // Null or empty data leaves both charts unchanged.
        if (getBloodPressureData != null && getBloodPressureData.getResultData() != null && getBloodPressureData.getResultData().getData() != null) {
            if (getBloodPressureData.getResultData().getData().size() > 0) {
                List<String> oneXValue = new ArrayList<>();
                List<Integer> oneYValue = new ArrayList<>();
                Map<String, Integer> oneValue = new HashMap<>();
                Map<String, Integer> oneValue2 = new HashMap<>();

                Map<String, Integer> twoValue = new HashMap<>();

                int maxVaue = 0;
                for (int i = 0; i < getBloodPressureData.getResultData().getData().size(); i++) {
                    GetBloodPressureData1.ResultDataBean.DataBean db = getBloodPressureData.getResultData().getData().get(i);
                    // Entries without a test date are skipped. The date string is both an x value
                    // and the key into all three maps, so a repeated date adds a second x entry
                    // while each map keeps the later reading.
                    if (db != null && !StringUtils.isEmpty(db.getTestDate())) {
                        String disTime = db.getTestDate();
                        int ss = db.getSystolic();
                        if (ss > maxVaue) {
                            maxVaue = ss;
                        }
                        int sz = db.getDiastolic();
                        int mb = db.getPulse();
                        oneXValue.add(disTime);
                        oneValue.put(disTime, ss);
                        oneValue2.put(disTime, sz);
                        twoValue.put(disTime, mb);
                    }
                }
                // Y ticks step by 30 from 0 to between one and three steps above the highest
                // systolic value. For example, a maximum of 145 gives h = 145/30 + 3 = 7 ticks, 0
                // to 180. With no positive systolic value, the default of 7 gives the same 0–180
                // range.
                int h = 7;
                if (maxVaue > 0) {
                    h = (maxVaue / 30) + 3;
                }
                for (int i = 0; i < h; i++) {
                    oneYValue.add(30 * i);
                }

                if (chartview_ss_sz != null) {
                    chartview_ss_sz.isDisplayXDateFlag = false;

                    // Systolic and diastolic share one chart. The pulse chart reuses the same x
                    // and y lists with no second series.
                    chartview_ss_sz.setValue(oneValue, oneValue2, oneXValue, oneYValue);
                }
                if (chartview_maibo != null) {
                    chartview_maibo.isDisplayXDateFlag = false;
                    chartview_maibo.setValue(twoValue, null, oneXValue, oneYValue);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
        // Stops the heartbeat while the screen is hidden. Because isResume is now false, a
        // disconnect during the pause won't restart it.
        removeMessages(WHAT_CHECK_HEART);
    }

    private void startScan() {
        LogUtils.i(TAG, "开始扫描设备--startScan（）");
        if (mBlueScan != null) {
            mBlueScan.startScanBluetoothDevices();
        }
    }

    public void setting(View v) {
        startActivity(BPM_SettingActivity.class);
    }

    public void trendClick(View v) {
        startActivity(BPM_BloodPressureCurveActivity.class);
    }

    @Override
    protected boolean isOpenNetStationListener() {
        return true;
    }

    @Override
    protected void netStationChange(int netWorkState) {
        LogUtils.i(TAG, "接收到网络状态监听器--netWorkState = " + netWorkState);
        // NETWORK_NONE is no network; any other state refreshes today's chart.
        if (netWorkState != NetUtils.NETWORK_NONE) {
            getTodayData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each helper is shut down and set to null, so any later heartbeat or callback sees null
        // and skips its work.
        if (mBlueScan != null) {
            mBlueScan.exitScan();
            mBlueScan = null;
        }
        if (mUploadDataUtils != null) {
            mUploadDataUtils.exit();
            mUploadDataUtils = null;
        }

        if (mBpmManager != null) {
            mBpmManager.exit();
            mBpmManager = null;
        }
    }

    @Override
    public void cmd(int cmd, Object... objs) {
        LogUtils.i(TAG, "主界面收到cmd指令--cmd = " + cmd);
        // Only command 2 is handled here. Like a network change, it reloads today's chart.
        if (cmd == 2) {
            getTodayData();
        }
    }
}
