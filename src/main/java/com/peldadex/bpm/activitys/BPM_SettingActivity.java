/*
 * Shows the signed-in account's nickname and one contact detail, read from UserSpUtil, and routes
 * taps to device management, password change, about, nickname editing and logout. The locale
 * decides which contact row appears, using the same "zh" test as the registration screen. Nickname
 * edits come back through onActivityResult, which re-reads storage rather than the returned
 * intent.
 */
package com.peldadex.bpm.activitys;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldadex.bpm.R;
import com.peldadex.btcomlib.bases.activity.BaseActivity;
import com.peldadex.btcomlib.utils.AppUtils;
import com.peldadex.btcomlib.utils.UserSpUtil;
import com.peldadex.btcomlib.utils.ViewUtils;
import com.peldadex.btcomlib.utils.activity_manager.ActivityManagers;
import com.peldadex.btcomlib.utils.log.LogUtils;

public class BPM_SettingActivity extends BaseActivity {
    private static final String TAG = "BPM_SplashActivity";
    TextView topTitleTv;

    RelativeLayout email_rl;
    RelativeLayout phone_rl;
    TextView nickname_tv;
    TextView phone_tv;
    TextView email_tv;

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_bpm_setting;
    }

    @Override
    protected void initView() {
        findViews();
    }

    private void findViews() {
        topTitleTv = findViewById(R.id.top_title_tv);
        nickname_tv = findViewById(R.id.nickname_tv);
        email_tv = findViewById(R.id.email_tv);
        phone_tv = findViewById(R.id.phone_tv);
        email_rl = findViewById(R.id.email_rl);
        phone_rl = findViewById(R.id.phone_rl);
    }

    @Override
    protected void initData() {
        // Views are filled from storage in initData, which relies on findViews having bound them
        // first in initView.
        topTitleTv.setText(getString(R.string.set));
        nickname_tv.setText(UserSpUtil.readString("NICK_NAME"));
        String email = UserSpUtil.readString("EMAIL");
        String phone = UserSpUtil.readString("PHONE");
        // For "zh" the email row is always hidden and the phone row is hidden only when no phone
        // number is stored; every other locale does the reverse. The text is set even when its row
        // is hidden.
        if (AppUtils.getLocalStr().equals("zh")) {
            ViewUtils.goneView(email_rl);
            if (TextUtils.isEmpty(phone)) {
                ViewUtils.goneView(phone_rl);
            }
            phone_tv.setText(phone);
        } else {
            ViewUtils.goneView(phone_rl);
            if (TextUtils.isEmpty(email)) {
                ViewUtils.goneView(email_rl);
            }
            email_tv.setText(email);
        }
    }

    /**
     * These handlers are public and take a single View, the form that android:onClick handlers
     * declared in a layout must have.
     */
    public void backClick(View view) {
        LogUtils.i(TAG, "返回键被按下");
        finish();
    }

    public void device_managerClick(View view) {
        LogUtils.i(TAG, "device_managerClick");
        startActivity(BPM_DeviceManagerActivity.class);
    }

    public void modify_psw_tvClick(View view) {
        LogUtils.i(TAG, "modify_psw_tvClick");
        startActivity(BPM_VerificEmailCodeActivity.class);
    }

    public void aboutClick(View view) {
        LogUtils.i(TAG, "aboutClick");
        startActivity(BPM_AboutActivity.class);
    }

    /**
     * Logout wipes every UserSpUtil entry before opening login, then asks ActivityManagers to
     * close the activities named in the colon-joined string, and finally finishes this screen.
     */
    public void log_outClick(View view) {
        LogUtils.i(TAG, "log_outClick");
        UserSpUtil.removeAll();
        startActivity(BPM_LoginActivity.class);
        ActivityManagers.getInstance().closeActivity("BPM_AboutActivity:BPMMainActivity");
        finish();
    }

    public void name_rl_Click(View view) {
        Intent intent = new Intent(this,BPM_ModifyNameActivity.class);
        // Started for a result so the nickname shown here can be refreshed when the edit screen
        // returns.
        startActivityForResult(intent, BPM_ModifyNameActivity.BPM_ModifyNameActivity_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 together with the matching request code triggers a refresh, and the
        // new name is re-read from UserSpUtil rather than taken from data.
        if (resultCode == 1 && requestCode == BPM_ModifyNameActivity.BPM_ModifyNameActivity_REQUEST_CODE ) {
            nickname_tv.setText(UserSpUtil.readString("NICK_NAME"));
        }


    }
}
