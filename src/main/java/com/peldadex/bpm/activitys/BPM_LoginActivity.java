/*
 * Signs a user in with nickname and password and, on success, replaces the stored user preferences
 * with the profile the server returns. The click handler checks both fields and the network before
 * sending the login request. Its callback maps the result code to a message or, for code 0, saves
 * the profile through saveUserDatas, opens the main screen, and closes both the splash screen and
 * this one. Two further handlers open the registration and email verification screens.
 */
package com.peldadex.bpm.activitys;

import android.text.TextUtils;
import android.view.View;

import com.peldadex.bpm.R;
import com.peldadex.btcomlib.bases.activity.BaseActivity;
import com.peldadex.btcomlib.models.beans.ScaleUser;
import com.peldadex.btcomlib.models.https.NetUtils;
import com.peldadex.btcomlib.models.https.interfaces.HttpResponse;
import com.peldadex.btcomlib.models.https.responses.LoginResponse;
import com.peldadex.btcomlib.utils.CommonUtils;
import com.peldadex.btcomlib.utils.ToastUtil;
import com.peldadex.btcomlib.utils.UserSpUtil;
import com.peldadex.btcomlib.utils.activity_manager.ActivityManagers;
import com.peldadex.btcomlib.utils.log.LogUtils;
import com.peldadex.btcomlib.views.CombinView1;

public class BPM_LoginActivity extends BaseActivity {

    private static final String TAG = "BPM_LoginActivity";

    CombinView1 name_cb1;
    CombinView1 psw_cb1;

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_bpm_login;
    }

    @Override
    protected void initView() {
        initLoginViews();
    }

    private void initLoginViews() {
        name_cb1 = findViewById(R.id.cb1_bpm_login_nickname);
        psw_cb1 = findViewById(R.id.cb1_bpm_login_p1);
    }

    /* ---------------------------------------------- on Click Method ---------------------------------------------- */

    public void bt_sign_bpm_login(View view) {//登录
        String nickName = name_cb1.getTitle1();
        String psw = psw_cb1.getTitle1();
        // The nickname is checked before the password, so with both empty only the nickname
        // message appears.
        if (TextUtils.isEmpty(nickName)) {
            ToastUtil.show(R.string.Nikename_cannot_be_empty);
        } else if (TextUtils.isEmpty(psw)) {
            ToastUtil.show(R.string.The_password_cannot_be_empty);
        } else {
            if (!NetUtils.available()) {
                ToastUtil.show(R.string.Network_error);
            } else {
                NetUtils.getInstance().loginRequest(this, nickName, psw, new HttpResponse<LoginResponse>() {
                    @Override
                    public void result(boolean isRequestSuccess, String requestDes, LoginResponse loginResponse, String body) {
                        if (!isRequestSuccess) {
                            ToastUtil.show(R.string.Network_connection_error);
                        } else {
                            // Only codes 0, 109, 111 and 110 are handled; any other code returns
                            // without a message.
                            if (loginResponse.resultCode == 0) {//success
                                //保存相应的数据信息
                                saveUserDatas(loginResponse.getResultData());
                                //跳转到主界面，关闭启动界面
                                startActivity(BPMMainActivity.class);
                                // The splash screen is closed by its name through the activity
                                // manager, and this screen finishes itself, so neither is left
                                // beneath the main screen.
                                ActivityManagers.getInstance().closeActivity("BPM_SplashActivity");
                                finish();
                            } else if (loginResponse.getResultCode() == 109) {//昵称或邮件地址不存在
                                ToastUtil.show(R.string.mail_nickname_no_exist);
                            } else if (loginResponse.getResultCode() == 111) {//密码错误
                                ToastUtil.show(R.string.psw_error);
                            } else if (loginResponse.getResultCode() == 110) {//服务器错误，请稍后重试
                                ToastUtil.show(R.string.An_exception_occurred_on_the_server);
                            }
                        }
                    }
                });

            }
        }
    }

    /**
     * 保存登录成功后的数据
     */
    private void saveUserDatas(LoginResponse.ResultDataBean resultData) {
        //清空sp数据
        UserSpUtil.removeAll();
        // Stored values were cleared just above, so each key written below comes from this login
        // alone. USER_ID is the value the history and nickname screens read later.
        LogUtils.i(TAG, "----------" + resultData.toString());
        //保存userId
        long useridlong = resultData.getUserId();
        UserSpUtil.writeLong("USER_ID", useridlong);

        //保存蓝牙ID
        ScaleUser.getUser();
        // The Bluetooth id is derived from the numeric user id through ScaleUser, and toBtId's
        // string form is what gets stored as BT_ID.
        int btid = ScaleUser.userid2btid(useridlong);
        String btidString = ScaleUser.toBtId(btid);
        LogUtils.i(TAG, "-----loginSave--useridlong = " + useridlong);
        LogUtils.i(TAG, "-----loginSave--btId = " + btidString);
        UserSpUtil.writeString("BT_ID", btidString);
        //保存昵称
        UserSpUtil.writeString("NICK_NAME", resultData.getNickName());
        //邮箱
        UserSpUtil.writeString("EMAIL", resultData.getEmail());
        //手机号
        UserSpUtil.writeString("PHONE", resultData.getMobilePhone());
        //身高
        UserSpUtil.writeInt("HEIGHT", resultData.getHeight());
        //体重
        UserSpUtil.writeFloat("WEIGHT", resultData.getWeight());

        //生日
        String birthday = resultData.getBirthday();
        UserSpUtil.writeString("BIRTHDAY", birthday);
        // The birthday string is read by index: 0 for the year, 1 for the month and 2 for the day,
        // with 1990, 6 and 1 passed as the third argument of each call. The year read here also
        // feeds the stored age.
        int year = CommonUtils.getBirthdayIntValue(birthday, 0, 1990);
        UserSpUtil.writeInt("YEAR", year);
        UserSpUtil.writeInt("MONTHS", CommonUtils.getBirthdayIntValue(birthday, 1, 6));
        UserSpUtil.writeInt("DAY", CommonUtils.getBirthdayIntValue(birthday, 2, 1));
        //年龄
        UserSpUtil.writeInt("AGE", CommonUtils.getAgeByBirthday(year));
        //性别
        UserSpUtil.writeInt("SEX", resultData.getSex());
        //职业
        UserSpUtil.writeInt("PROFESSION", resultData.getProfession());
        //阻抗值
        UserSpUtil.writeFloat("IMPEDANCE", resultData.getImpedance());
        //创建日期
        UserSpUtil.writeString("CREATEDATE", resultData.getCreateDate());
        //更新日期
        UserSpUtil.writeString("UPDATEDATE", resultData.getUpdateDate());
        //目标体重
        UserSpUtil.writeFloat("TARGET_WEIGHT", resultData.getTargetWeight());

    }
    /* ---------------------------------------------- end ---------------------------------------------- */
    public void goToResgister(View view) {
        startActivity(BPM_RegisterActivity.class);
    }

    public void tv_forgot_password(View view) {
        // Password recovery starts at the email verification screen, which the password screen
        // closes by name once a reset succeeds.
        startActivity(BPM_VerificEmailCodeActivity.class);
    }
}
