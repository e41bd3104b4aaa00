/*
 * Drives account sign-up. Once the views are bound, the device locale picks phone mode or email
 * mode; that choice sets CMD_WHICH and shows or hides the verification-code widgets. Clicks go
 * through a single onClick. The done button runs the registration path that matches CMD_WHICH, and
 * the countdown view asks the server for an email code. Each path checks its input locally, stops
 * at the first failing rule with a toast, and checks network availability before building a
 * parameter map and calling NetUtils. Each callback maps the response's resultCode to a toast, and
 * on success opens the login screen and finishes this one.
 */
package com.peldadex.bpm.activitys;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldadex.bpm.R;
import com.peldadex.bpm.common.Constant;
import com.peldadex.btcomlib.CommonLib;
import com.peldadex.btcomlib.bases.activity.BaseActivity;
import com.peldadex.btcomlib.models.https.NetUtils;
import com.peldadex.btcomlib.models.https.interfaces.HttpResponse;
import com.peldadex.btcomlib.models.https.responses.RegisterResponse;
import com.peldadex.btcomlib.models.https.responses.getEmailValidateCodeResponse;
import com.peldadex.btcomlib.utils.AppUtils;
import com.peldadex.btcomlib.utils.KeyBoardShowListener;
import com.peldadex.btcomlib.utils.MD5Utils;
import com.peldadex.btcomlib.utils.SpUtil;
import com.peldadex.btcomlib.utils.ToastUtil;
import com.peldadex.btcomlib.utils.VerifyUtils;
import com.peldadex.btcomlib.utils.ViewUtils;
import com.peldadex.btcomlib.utils.log.LogUtils;
import com.peldadex.btcomlib.views.CombinView1;
import com.peldadex.btcomlib.views.CountDownTextView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BPM_RegisterActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "BPM_RegisterActivity";

    /**
     * These view fields are bound in findViews, so they stay null until initView has run, and
     * nothing may touch them earlier.
     */
    ImageView back_iv;//返回按钮
    CombinView1 name_cb1;//昵称
    /**
     * Used by both modes: it holds a phone number in phone mode and an email address in email
     * mode, and adaptedVersion swaps its hint and input type to match.
     */
    CombinView1 email_cb1;//邮箱/手机号
    CountDownTextView countDownTextView;//获取验证码
    CombinView1 email_code_cb1;//邮箱验证码
    CombinView1 p1_cb1; //代表密码
    CombinView1 p2_cb1; //确认密码
    TextView done_tv;//完成

    // 44 = 手机号注册, 33 = 邮箱注册
    int CMD_WHICH = Constant.IBpm.CMD_PHONE;

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_bpm_register;
    }

    @Override
    protected void initView() {
        // Hides done_tv while the soft keyboard is visible and shows it again when the keyboard
        // closes.
        keyBoardShowListener.setKeyboardListener(new KeyBoardShowListener.OnKeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (visible) {
                    ViewUtils.hideView(done_tv);
                } else {
                    ViewUtils.displayView(done_tv);
                }
            }
        }, this);
        // findViews must run before setListeners, because setListeners dereferences the bound
        // views and would throw a NullPointerException on unbound fields.
        findViews();
        setListeners();
        // Stores the current time in milliseconds under lastSendTime every time this screen
        // initialises; nothing in this class reads it back.
        SpUtil.writeLong("lastSendTime", System.currentTimeMillis());
    }

    private void findViews() {
        back_iv = findViewById(R.id.iv_back_register);
        name_cb1 = findViewById(R.id.cb1_bpm_register_nickname);
        email_cb1 = findViewById(R.id.cb1_bpm_register_email);
        countDownTextView = findViewById(R.id.page_register_countDownTv);
        email_code_cb1 = findViewById(R.id.cb1_bpm_register_emailcode);
        p1_cb1 = findViewById(R.id.cb1_bpm_register_p1);
        p2_cb1 = findViewById(R.id.cb1_bpm_register_p2);
        done_tv = findViewById(R.id.btn_next_register);
        // Called last because it touches countDownTextView, email_code_cb1 and email_cb1, which
        // must already be bound.
        adaptedVersion();
    }

    private void adaptedVersion() {
        // Only an exact match with "zh" selects phone mode, and any other string, such as "en",
        // selects email mode. Phone mode is also the field's default, so this branch sets it
        // again.
        if (AppUtils.getLocalStr().equals("zh")) {
            CMD_WHICH = Constant.IBpm.CMD_PHONE;
            ViewUtils.goneView(countDownTextView);
            ViewUtils.goneView(email_code_cb1);
            email_cb1.setHint1("手机号码");
            email_cb1.setTittle1InputType(0);
        } else {
            CMD_WHICH = Constant.IBpm.CMD_EMAIL;
            ViewUtils.displayView(countDownTextView);
            ViewUtils.displayView(email_code_cb1);
            email_cb1.setHint1(CommonLib.getString(R.string.str_E_mail));
            email_cb1.setTittle1InputType(3);
        }
    }

    private void setListeners() {
        back_iv.setOnClickListener(this);
        done_tv.setOnClickListener(this);
        countDownTextView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id; a click from any other view does nothing.
        int id = v.getId();
        if (id == R.id.iv_back_register) {
            finish();
        } else if (id == R.id.page_register_countDownTv) {
            getEmailCodeRequest();
        } else if (id == R.id.btn_next_register) {
            // If CMD_WHICH held a value other than these two constants, the done button would do
            // nothing.
            if (CMD_WHICH == Constant.IBpm.CMD_PHONE) {
                phoneRegister();
            } else if (CMD_WHICH == Constant.IBpm.CMD_EMAIL) {
                emailRegister();
            }
        }
    }

    /**
     * 手机号注册用户
     */
    private void phoneRegister() {
        String nickName = name_cb1.getTitle1();
        String phone = email_cb1.getTitle1();
        String p1 = p1_cb1.getTitle1();
        String p2 = p2_cb1.getTitle1();
        // The rules run in order and only the first failure is shown: a 21-character nickname
        // stops here with the length toast even when the phone field is also empty.
        if (TextUtils.isEmpty(nickName)) {
            ToastUtil.show(R.string.Nikename_cannot_be_empty);
        } else if (nickName.length() > 20) {
            ToastUtil.show(R.string.nikename_over_tip);
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("手机号码不能为空");
        } else if (!VerifyUtils.isMobile(phone)) {
            ToastUtil.show("请输入正确的手机号码");
        } else if (TextUtils.isEmpty(p1)) {
            ToastUtil.show(R.string.The_Password_cannot_be_empty);
        } else if (p1.length() < 6) {
            ToastUtil.show(R.string.psw_less_tip);
        } else if (p1.length() > 20) {
            ToastUtil.show(R.string.psw_over_tip);
        } else if (!TextUtils.equals(p1, p2)) {
            ToastUtil.show(R.string.The_password_is_inconsistency_twice);
        } else {
            // The network check comes after validation, so input errors are still reported when
            // offline.
            if (!NetUtils.available()){
                ToastUtil.show(R.string.Network_error);
                return;
            }
            Map<String, Serializable> paramMap = new HashMap<>();
            paramMap.put("nickName", nickName);

            paramMap.put("mobilePhone", phone);

            // The password is sent as the value MD5Utils.getMd5 returns for it, not as typed, and
            // the confirmation field is never sent.
            paramMap.put("password", MD5Utils.getMd5(p1));
            paramMap.put("type", 1);
            NetUtils.getInstance().registerUser3(this, paramMap, new HttpResponse<RegisterResponse>() {
                @Override
                public void result(boolean isRequestSuccess, String requestDes, RegisterResponse registerResponse, String body) {
                    // On a failed request the method returns before registerResponse is read, so
                    // resultCode is only checked after a successful request.
                    if (!isRequestSuccess) {
                        ToastUtil.show(R.string.Network_connection_error);
                        return;
                    }
                    // resultCode 0 means success: the login screen opens and this activity
                    // finishes, so Back does not return to the completed form. Each other listed
                    // code picks its own toast; 103 and -1 share one, and any unlisted code shows
                    // the generic failure toast.
                    if (registerResponse.resultCode == 0) {
                        LogUtils.i(TAG, "注册返回：" + registerResponse.resultMessage);
                        ToastUtil.show(R.string.Registered_successfully);
                        startActivity(BPM_LoginActivity.class);
                        BPM_RegisterActivity.this.finish();
                    } else if (registerResponse.resultCode == 106) {
                        ToastUtil.show(R.string.Email_verification_code_has_expired);
                    } else if (registerResponse.resultCode == 107) {
                        ToastUtil.show(R.string.Wrong_email_verification_code);
                    } else if (registerResponse.resultCode == 103 || registerResponse.resultCode == -1) {
                        ToastUtil.show(R.string.The_email_or_nickname_has_been_registered);
                    } else if (registerResponse.resultCode == 110) {
                        ToastUtil.show(R.string.An_exception_occurred_on_the_server);
                    } else {
                        ToastUtil.show(R.string.Registration_failed);
                    }
                }
            });
        }
    }

    /**
     * 邮箱注册
     */
    private void emailRegister() {
        String nickName = name_cb1.getTitle1();
        String email = email_cb1.getTitle1();
        // Email mode also requires the code field, which is only visible in this mode. The code is
        // only checked for being non-empty and is sent as entered.
        String emailCode = email_code_cb1.getTitle1();
        String p1 = p1_cb1.getTitle1();
        String p2 = p2_cb1.getTitle1();
        if (TextUtils.isEmpty(nickName)) {
            ToastUtil.show(R.string.Nikename_cannot_be_empty);
        } else if (nickName.length() > 20) {
            ToastUtil.show(R.string.nikename_over_tip);
        } else if (TextUtils.isEmpty(email)) {
            ToastUtil.show(R.string.Email_must_not_be_empty);
        } else if (!VerifyUtils.emailFormat(email)) {
            ToastUtil.show(R.string.Incorrect_email_format);
        } else if (TextUtils.isEmpty(emailCode)) {
            ToastUtil.show(R.string.Mail_verification_code_cannot_be_empty);
        } else if (TextUtils.isEmpty(p1)) {
            ToastUtil.show(R.string.The_Password_cannot_be_empty);
        } else if (p1.length() < 6) {
            ToastUtil.show(R.string.psw_less_tip);
        } else if (p1.length() > 20) {
            ToastUtil.show(R.string.psw_over_tip);
        } else if (!TextUtils.equals(p1, p2)) {
            ToastUtil.show(R.string.The_password_is_inconsistency_twice);
        } else {
            if (!NetUtils.available()){
                ToastUtil.show(R.string.Network_error);
                return;
            }
            // Sends the same fields as phone mode, with email and the entered code in place of
            // mobilePhone, and goes through registerUser rather than registerUser3.
            Map<String, Serializable> paramMap = new HashMap<>();
            paramMap.put("nickName", nickName);
            paramMap.put("email", email);
            paramMap.put("code", emailCode);
            paramMap.put("password", MD5Utils.getMd5(p1));
            paramMap.put("type", 1);
            NetUtils.getInstance().registerUser(this, paramMap, new HttpResponse<RegisterResponse>() {
                @Override
                public void result(boolean isRequestSuccess, String requestDes, RegisterResponse registerResponse, String body) {
                    if (!isRequestSuccess) {
                        ToastUtil.show(R.string.Network_connection_error);
                        return;
                    }
                    if (registerResponse.resultCode == 0) {
                        LogUtils.e(TAG, "注册返回：" + registerResponse.resultMessage);
                        ToastUtil.show(R.string.Registered_successfully);
                        startActivity(BPM_LoginActivity.class);
                        BPM_RegisterActivity.this.finish();
                    } else if (registerResponse.resultCode == 106) {
                        ToastUtil.show(R.string.Email_verification_code_has_expired);
                    } else if (registerResponse.resultCode == 107) {
                        ToastUtil.show(R.string.Wrong_email_verification_code);
                    } else if (registerResponse.resultCode == 103) {
                        ToastUtil.show(R.string.The_email_or_nickname_has_been_registered);
                    } else if (registerResponse.resultCode == 110) {
                        ToastUtil.show(R.string.An_exception_occurred_on_the_server);
                    } else {
                        ToastUtil.show(R.string.Registration_failed);
                    }
                }
            });
        }
    }

    /**
     * 获取邮箱验证码
     */
    public void getEmailCodeRequest() {
        // Only the email field is validated before the code request; nickname and passwords may
        // still be empty at this point.
        String email = email_cb1.getTitle1();
        if (TextUtils.isEmpty(email)) {
            ToastUtil.show(R.string.Email_must_not_be_empty);
        } else if (!VerifyUtils.emailFormat(email)) {
            ToastUtil.show(R.string.Incorrect_email_format);
        } else {
            if (!NetUtils.available()){
                ToastUtil.show(R.string.Network_error);
                return;
            }
            NetUtils.getInstance().getEmailValidateCodeRequest(this, email, 1, new HttpResponse<getEmailValidateCodeResponse>() {
                @Override
                public void result(boolean isRequestSuccess, String requestDes, getEmailValidateCodeResponse getEmailValidateCodeResponse, String body) {
                    if (!isRequestSuccess) {
                        ToastUtil.show(R.string.Network_connection_error);
                        return;
                    }
                    LogUtils.i(TAG, "" + requestDes + "----" + getEmailValidateCodeResponse.toString());
                    // click() on the countdown view is called only after the server reports 0, so
                    // a rejected address or a failed send leaves it untouched. The null check
                    // keeps the toast from being skipped if the view is missing.
                    if (getEmailValidateCodeResponse.resultCode == 0) {
                        if (countDownTextView != null)
                            countDownTextView.click();
                        ToastUtil.show(R.string.The_email_has_been_sent);
                    } else if (getEmailValidateCodeResponse.resultCode == 102) {
                        ToastUtil.show(R.string.Email_has_been_registered);
                    } else if (getEmailValidateCodeResponse.resultCode == 110) {
                        ToastUtil.show(R.string.An_exception_occurred_on_the_server);
                    } else {
                        ToastUtil.show(R.string.Failed_to_send_mail);
                    }
                }
            });
        }
    }
}
