/*
 * Test screen that scans for a body-fat scale, connects to it, and drives a firmware (OTA) update
 * over that connection, logging each event to an on-screen text view. A handler message loop
 * re-runs check every six seconds and starts a scan whenever there is no connection and no scan
 * running. A scan result named "Body Fat-B1" triggers a connect. Command replies from the scale
 * pass from the ScaleManager callback to the OTA updater, which sends its packets back through the
 * IOTA callback to the ScaleManager. Buttons start the update, resend from a shared packet index
 * or step that index, and Click01 runs the body-composition algorithm on fixed sample values.
 */
package com.peldadex.bp;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chipsea.healthscale.CsAlgoBuilderEx;
import com.peldadex.btcomlib.models.bluetooth.base.BlueScan;
import com.peldadex.btcomlib.models.bluetooth.bean.ProductStyle;
import com.peldadex.btcomlib.models.bluetooth.bean.SendMessage;
import com.peldadex.btcomlib.models.bluetooth.interfaces.IConnectStationCallback;
import com.peldadex.btcomlib.models.bluetooth.interfaces.IScanCallback;
import com.peldadex.btcomlib.models.bluetooth.products.scale.PeldadexScaleOtaUpdate;
import com.peldadex.btcomlib.models.bluetooth.products.scale.ScaleManager;
import com.peldadex.btcomlib.models.bluetooth.products.scale.bean.ScaleMeasureResult;
import com.peldadex.btcomlib.models.bluetooth.products.scale.interfaces.IScaleMeasureCallback;
import com.peldadex.btcomlib.models.eventbus.CommonEventBus;
import com.peldadex.btcomlib.utils.BaseHandle;
import com.peldadex.btcomlib.utils.TimeUtils;
import com.peldadex.btcomlib.utils.ToastUtil;
import com.peldadex.btcomlib.utils.log.LogUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CeshiActivity extends Activity {
    private static final String TAG = "CeshiActivity";
    private BaseHandle mainHandle;
    private BlueScan mBlueScan;
    private ScaleManager mScaleManager;
    private BluetoothDevice bluetoothDevice;
    private PeldadexScaleOtaUpdate mPeldadexScaleOtaUpdate;
    private TextView toptitle,log,position;
    /**
     * Message id for the periodic check: handleMsg2 matches on it, and onDestroy removes pending
     * messages with it.
     */
    private int what_check = 11;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ceshi);
        EventBus.getDefault().register(this);
        toptitle = findViewById(R.id.toptitle);
        log = findViewById(R.id.log);
        position = findViewById(R.id.position);
        mainHandle = new BaseHandle(this);
        mBlueScan = new BlueScan(this);
        mScaleManager = new ScaleManager(this,10L);
        mPeldadexScaleOtaUpdate = new PeldadexScaleOtaUpdate(this);
        // Runs only after the views and the scan, scale and OTA objects exist, because the
        // callbacks it installs write to those views and call between those objects.
        setListeners();
        // Starts the check loop, so a scan may begin as soon as the screen opens.
        check();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus no longer delivers events to a destroyed activity, and ends the
        // check loop, the scan and the connection.
        EventBus.getDefault().unregister(this);
        mainHandle.removeMessages(what_check);
        mBlueScan.exitScan();
        mScaleManager.exit();
    }
    private void setListeners() {
        // Every handler message goes to handleMsg2, which is what keeps the check loop alive.
        mainHandle.setMsgCallBack(new BaseHandle.IHandleMsgCallBack() {
            @Override
            public void handleMsg(Message msg) {
                handleMsg2(msg);
            }
        });
        mBlueScan.setScanCallback(new IScanCallback() {
            @Override
            public void beforeScan() {
                LogUtils.i(TAG,"-----开始扫描");
                addLog("-----开始扫描");
            }

            @Override
            public void scanOneDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
                LogUtils.i(TAG,"-----扫描到设备"+device.getName()+"  "+device.getAddress());
                addLog("-----扫描到设备"+device.getName()+"  "+device.getAddress());
                // TextUtils.equals accepts a null name, so unnamed devices are skipped; each
                // matching scan result calls connectDevice with its address.
                if(TextUtils.equals(device.getName(),"Body Fat-B1")){
                    toptitle.setText("扫描到设备Body Fat-B1设备 address = "+device.getAddress());
                    addLog("扫描到设备B1设备 address = "+device.getAddress());
                    mScaleManager.connectDevice(device.getAddress());
                }

            }
            @Override
            public void overScan() {
                LogUtils.i(TAG,"-----扫描结束");
                addLog("-----扫描结束");
            }
        });
        mScaleManager.setBlueConnectStationCallback(new IConnectStationCallback() {
            @Override
            public void onConnected(ProductStyle productStyle, BluetoothDevice bd) {
                toptitle.setText(bd.getName()+"  "+bd.getAddress()+"  已连接");
                addLog(bd.getName()+"  "+bd.getAddress()+"  已连接");
            }

            @Override
            public void onConnecting(ProductStyle productStyle, BluetoothDevice bd) {
                toptitle.setText(bd.getName()+"  "+bd.getAddress()+"  正在连接中。。。");
                addLog(bd.getName()+"  "+bd.getAddress()+"  正在连接中。。。");
            }

            @Override
            public void onDisConnected(ProductStyle productStyle) {
                toptitle.setText("未连接");
                addLog("连接断开");
            }
        });
        mScaleManager.setmIMeasureResultCallback(new IScaleMeasureCallback() {
            @Override
            public void onReceiveMeasureResult(ScaleMeasureResult mr) {

            }

            @Override
            public void onReceivedynamicMeasureResult(ScaleMeasureResult mr) {

            }

            @Override
            public void onWeightOverLoad() {

            }

            @Override
            public void onReceiveHistoryRecord(ScaleMeasureResult mr) {

            }

            @Override
            public void onFatMeasureError(int error) {

            }

            @Override
            public void onHistoryDownloadDone() {

            }

            @Override
            public void unitChange(String unit) {

            }

            @Override
            public void onLowPower() {
                addLog("-----电池电量低");
            }

            @Override
            public void setUserInfoSuccess() {

            }

            @Override
            public void receiveTime(long time) {

            }

            @Override
            public void onScaleWake() {
                addLog("-----onScaleWake--醒屏");
            }

            @Override
            public void onScaleSleep() {
                addLog("-----onScaleSleep--休屏");
            }

            @Override
            public void dealScaleResponse(int cmd, int result) {
                // Hands each command reply from the scale to the OTA updater, which answers
                // through sendMsg2Scale below; this is the link that lets an update proceed.
                mPeldadexScaleOtaUpdate.dealScaleResponse(cmd,result);
            }
        });
        mPeldadexScaleOtaUpdate.setmIOTA(new PeldadexScaleOtaUpdate.IOTA() {
            @Override
            public void sendMsg2Scale(SendMessage msg,String desc) {
                LogUtils.i(TAG,"----sendMsg2Scale--"+desc);
                // A single OTA message goes straight to the scale through ScaleManager, and its
                // description is also logged.
                mScaleManager.sendMsg(msg,desc);
                addLog(desc);
            }

            @Override
            public void sendMsgs2Scale(List<SendMessage> msgs, String desc) {
                LogUtils.i(TAG,"----sendMsgs2Scale--"+desc);
                // Only logs and refreshes the position label; the list itself is not passed to
                // ScaleManager here.
                updatePosition();
            }
        });
    }
    private void handleMsg2(Message msg) {
        // Only the check message is handled; any other message id is ignored.
        if (msg.what == what_check) {
            check();
        }
    }
    private void check(){
        // Reschedules itself first, so the loop keeps running every 6000 ms even when no scan
        // starts, until onDestroy removes the pending message.
        mainHandle.sendEmptyMessageDelayed(what_check,6000);
        // Scans only while disconnected and not already scanning, so a scan in progress is not
        // restarted each tick.
        if(!mScaleManager.isConnect()&&!mBlueScan.isScaningFlag){
            mBlueScan.startScanBluetoothDevices();
        }
    }
    public void AClick(View v) {
        // Begins the OTA sequence; later steps are driven by scale replies through
        // dealScaleResponse.
        mPeldadexScaleOtaUpdate.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reads the string returned under the "key_data" extra, then logs it and shows it as a
        // toast.
        String qrCode = data.getStringExtra("key_data");
        LogUtils.i(TAG,"--------------二维码字符串:"+qrCode);
        ToastUtil.show("--"+qrCode);
    }

    public void BClick(View view) {
        // Resends from the updater's current otaPosition only when an OTA message list exists and
        // has at least one entry.
        if(mPeldadexScaleOtaUpdate.ota_MsgLists!=null&&mPeldadexScaleOtaUpdate.ota_MsgLists.size()>0){
            mPeldadexScaleOtaUpdate.sendOtaList2Scale(mPeldadexScaleOtaUpdate.otaPosition);
            updatePosition();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEventBus event) {
        // Only events whose whichReceive names this activity are handled; events for other screens
        // are dropped.
        if(TextUtils.equals(event.whichReceive,"CeshiActivity")){
            addLog("----onEventMainThread收到 event.cmd="+event.cmd);
            // Command 22 carries text to append to the log, and command 23 means the OTA index
            // changed and the label must be refreshed.
            if(event.cmd ==22){
                addLog(event.msg);
            }else if(event.cmd ==23){
                updatePosition();
            }
        }
    }
    private void addLog(String msg) {
        // The null check guards calls that arrive before the view has been looked up.
        if (log != null) {
            String str = log.getText().toString();
            // Each new line is prepended with a timestamp, so the newest entry is at the top.
            str = TimeUtils.getCurrentTime1()+" "+msg+"\n"+str;
            // Once the text exceeds 8000 characters, only the first 7998 are kept, which drops the
            // oldest lines at the bottom; for example, 8050 characters are cut to 7998.
            if(!TextUtils.isEmpty(str)&&str.length()>8000){
                str = str.substring(0,7998);
            }
            log.setText(str);
        }
    }

    public void DDlick(View view) {
        // Steps the shared otaPosition that BClick resends from; only the label changes here and
        // nothing is sent.
        mPeldadexScaleOtaUpdate.otaPosition--;
        updatePosition();
    }
    public void CClick(View view) {
        mPeldadexScaleOtaUpdate.otaPosition++;
        updatePosition();
    }
    private void updatePosition() {
        position.setText("sendPositionIndex = "+mPeldadexScaleOtaUpdate.otaPosition);
    }

    public void Click01(View view) {
        // Runs the body-composition algorithm on fixed sample inputs and writes the results to the
        // log only.
        CsAlgoBuilderEx mBuilderEx = new CsAlgoBuilderEx();
        int sex = 1;
        int height = 165;
        float weight = 100.1f;
        float fat = 34.8f;
        float resMod = 494;
        int age = 25;
        int mode = 0;
        float resistance = resMod;
        LogUtils.i(TAG, "原阻抗阻抗=" + resMod);
        // The algorithm SDK expects the impedance in this encoded form
        float encodedImpedance = (float) ((weight * 40 + resMod * 60 + 10000) * 1.0 / 100);
        LogUtils.i(TAG, "传入sdk的 加密阻抗=" + encodedImpedance);
        // With the sample values, (100.1*40 + 494*60 + 10000)/100 = (4004 + 29640 + 10000)/100 ≈
        // 436.44 is the resistance passed to setUserInfo.
        resistance = encodedImpedance;
        try {
            mBuilderEx.setUserInfo(height, weight, (byte) sex, age, resistance);
            LogUtils.i(TAG, "用户  " + "分析测量结果 要计算的信息----身高--" + height + "---体重--" + weight + "----脂肪---" + fat + "----阻抗---" + resistance + "性别--=" + sex);
            // User data and mode are set before any of the getters below read results from the
            // builder.
            mBuilderEx.setMode(mode);

            float bmi = getBmi(weight, height);
            // Results are read only for a positive fat value and weight, and for a resistance
            // strictly between 0 and 65535; the sample's 436.44 passes.
            if (fat > 0 && weight > 0 && resistance > 0 && resistance < 65535) {
                float tfr = mBuilderEx.getTFR();
                float bmr = mBuilderEx.getBMR();
                float vfr = mBuilderEx.getVFR();
                float mv = mBuilderEx.getSMM();
                float slm = mBuilderEx.getSLM();
                float bv = mBuilderEx.getMSW();
                int bodyAge = (int) mBuilderEx.getBodyAge();
                // The protein value is turned into a percentage of body weight before it is
                // logged.
                float pm = proteinToPercent(mBuilderEx.getPM(), weight);
                int score = mBuilderEx.getScore();
                LogUtils.i(TAG, "---- 水分 =" + tfr + ", bmr =" + bmr + ", 内脂等级 =" + vfr + ", 骨骼肌 =" + mv + ", bv =" + bv + ",肌肉量 =" + slm
                        + ", bmi =" + bmi+", 脂肪率 = "+fat+", 体重 = "+weight+", 身体年龄 = "+bodyAge+", 蛋白质 = "+pm+", 身体得分 = "+score);
            }

        } catch (Exception e) {
            // Any exception from the algorithm library is caught and logged, so the button cannot
            // crash the screen.
            LogUtils.e(TAG, "体脂算法出错: " + e);
        }
    }
    private float getBmi(float weight, float h) {
        // Height is in centimetres, so h*h/10000 gives square metres; for example, 100.1 /
        // (165*165/10000) = 100.1 / 2.7225 ≈ 36.77.
        float result = weight / (h * h / 10000);
        // Rounds to one decimal place by scaling by 10, rounding and scaling back, so 36.77
        // becomes 36.8.
        return ((float)Math.round(result * 10)) / 10;
    }
    private float proteinToPercent(float pm, float weight) {
        // For example, 18 / 100.1 * 100 ≈ 17.98, which rounds to 18.0; any result above 100 is
        // capped at 100.
        float d = pm / weight * 100;
        return (float)Math.min(Math.round(d * 10) / 10f, 100);
    }
}
