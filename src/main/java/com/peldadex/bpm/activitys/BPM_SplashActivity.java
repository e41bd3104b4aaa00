/*
 * Decides where the app starts. On later launches it goes straight to login or to the main screen
 * based on a stored user id, then closes itself. On the first launch it stays open and offers join
 * and sign-in buttons.
 */
package com.peldadex.bpm.activitys;

import android.content.Intent;
import android.view.View;

import com.peldadex.bpm.R;
import com.peldadex.btcomlib.bases.activity.BaseActivity;
import com.peldadex.btcomlib.utils.SpUtil;
import com.peldadex.btcomlib.utils.UserSpUtil;
import com.peldadex.btcomlib.utils.log.LogUtils;

public class BPM_SplashActivity extends BaseActivity {
    public static final String TAG = "BPM_SplashActivity";

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_bpm_splash;
    }

    @Override
    protected void initData() {
        // If this launch only brought an existing task to the front, the screen closes at once
        // instead of routing again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {

            LogUtils.i(TAG, "----splash---进入了getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0 界面退出");
            finish();
            return;
        }
        // IS_FIRST_OPEN defaults to true, so a fresh install takes the else branch, which clears
        // the flag. From the next launch on, USER_ID decides the route: 0 opens login and 42 opens
        // main.
        boolean isFirstOpen = SpUtil.readBoolean("IS_FIRST_OPEN", true);
        if (!isFirstOpen) {
            long userId = UserSpUtil.readLong("USER_ID");
            boolean is_login = userId > 0;
            if (!is_login) {
                startActivity(BPM_LoginActivity.class);
            } else {
                startActivity(BPMMainActivity.class);
            }
            finish();
        } else {
            SpUtil.writeBoolean("IS_FIRST_OPEN", false);
            //是第一次打开app
        }
    }


    public void bt_join_bpm_splash(View view) {
        //没有帐号，进入注册
        LogUtils.i(TAG, "BPM_SplashActivity---bt_join_bpm_splash");
        startActivity(BPM_RegisterActivity.class);
    }

    public void bt_sign_bpm_splash(View view) {
        //有注册用户
        LogUtils.i(TAG, "BPM_SplashActivity---bt_sign_bpm_splash");
        startActivity(BPM_LoginActivity.class);
    }


}
