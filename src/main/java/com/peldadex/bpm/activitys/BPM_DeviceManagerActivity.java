/*
 * Shows the blood pressure monitor address stored by BpmManager and lets the user unpair it.
 * initData creates the manager and prints its bond address. Confirming the tip dialog clears that
 * address and closes the screen, and onDestroy exits and drops the manager.
 */
package com.peldadex.bpm.activitys;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.peldadex.bpm.R;
import com.peldadex.btcomlib.bases.activity.BaseActivity;
import com.peldadex.btcomlib.models.bluetooth.products.bpm.BpmManager;
import com.peldadex.btcomlib.utils.StringUtils;
import com.peldadex.btcomlib.views.dialogs.TextTipDialog;

/**
 * 血压仪（设备管理）
 */
public class BPM_DeviceManagerActivity extends BaseActivity {
    private static final String TAG = "BPM_DeviceManagerActivity";
    private BpmManager mBpmManager;
    TextView topTitleTv;
    TextView address_tv;

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_bpm_devicemaneger;
    }

    @Override
    protected void initView() {
        bindViews();
    }

    private void bindViews() {
        topTitleTv = findViewById(R.id.top_title_tv);
        address_tv = findViewById(R.id.devicemanager_mac_address_tv);
    }

    @Override
    protected boolean isOpenBlueStationListener() {
        //可以返回false，去自行处理相关连接广播。
        return false;
    }

    @Override
    protected void initData() {
        topTitleTv.setText(R.string.device_management);
        // The manager is created here, not in initView, and it lives until onDestroy.
        mBpmManager = new BpmManager(this);
        address_tv.setText("名字 (" + mBpmManager.getBondDeviceAddress() + ")");

    }

    public void unpairClick(View view) {
        TextTipDialog textTipDialog = new TextTipDialog(this, StringUtils.getResStr(R.string.device_management_remove_tip));
        textTipDialog.setListener(new TextTipDialog.ICancelOkBtListener() {
            @Override
            public void cancel(Dialog dialogView) {
                dialogView.cancel();
            }

            @Override
            public void ok(Dialog dialogView) {
                dialogView.cancel();
                // Passing null clears the stored bond address. The dialog is cancelled first, and
                // then the screen closes.
                mBpmManager.setBondDeviceAddress(null);
                finish();
            }
        });
        textTipDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBpmManager != null) {
            // exit is called once, after the base teardown, and the field is nulled so the manager
            // instance is no longer held.
            mBpmManager.exit();
            mBpmManager = null;
        }
    }

    /**
     * 返回键被按下
     *
     * @param view
     */
    public void backClick(View view) {
        finish();
    }
}
