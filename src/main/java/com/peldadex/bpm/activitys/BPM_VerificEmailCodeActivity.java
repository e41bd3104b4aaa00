/*
 * Collects a phone number or email address plus a verification code and passes them to
 * BPM_ModifyPswActivity for a password change. initData resets a stored send time and picks the
 * channel from the locale string: "zh" selects phone, anything else selects email, and the input
 * field is prefilled from UserSpUtil. Tapping the countdown view asks NetUtils to send a code, and
 * a resultCode of 0 starts the countdown and enables the next button. nextBtClick checks the same
 * field and the code again, then starts the next screen with both values.
 */
package com.peldadex.bpm.activitys;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.peldadex.bpm.R;
import com.peldadex.bpm.common.Constant;
import com.peldadex.btcomlib.CommonLib;
import com.peldadex.btcomlib.bases.activity.BaseActivity;
import com.peldadex.btcomlib.models.https.NetUtils;
import com.peldadex.btcomlib.models.https.interfaces.HttpResponse;
import com.peldadex.btcomlib.models.https.responses.getEmailValidateCodeResponse;
import com.peldadex.btcomlib.utils.AppUtils;
import com.peldadex.btcomlib.utils.SpUtil;
import com.peldadex.btcomlib.utils.ToastUtil;
import com.peldadex.btcomlib.utils.UserSpUtil;
import com.peldadex.btcomlib.utils.VerifyUtils;
import com.peldadex.btcomlib.utils.log.LogUtils;
import com.peldadex.btcomlib.views.CombinView1;
import com.peldadex.btcomlib.views.CountDownTextView;

public class BPM_VerificEmailCodeActivity extends BaseActivity {

    public static final String TAG = "BPM_VerificEmailCodeActivity";
    /**
     * Sent as KEY_ACTION to BPM_ModifyPswActivity by both nextPhone and nextEmail.
     */
    public static final int MODIFY_PSW = 1;
    /**
     * Channel selector of the send and next buttons: CMD_PHONE for phone, CMD_EMAIL for email.
     * Any other value makes both buttons do nothing. It is also passed on as KEY_CMD.
     */
    int CMD_WHICH = Constant.IBpm.CMD_PHONE;
    /**
     * setEnabled(true) is called only in the resultCode 0 branches of the two send methods;
     * nothing in this class disables it again.
     */
    TextView emailcode_next_bt;
    /**
     * Clicks on this view send a code request; after a successful send its own click() is called
     * from the response handler.
     */
    CountDownTextView countDownTv;
    TextView topTitleTv;

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_bpm_emailcode;
    }

    @Override
    protected void initView() {
        initViews();
        countDownTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads CMD_WHICH at click time, so the value set in adaptedVersion decides the
                // request. The default CMD_PHONE only applies until initData runs.
                if (CMD_WHICH == Constant.IBpm.CMD_PHONE) {
                    sendPhoneQuest();
                } else if (CMD_WHICH == Constant.IBpm.CMD_EMAIL) {
                    sendEmailQuest();
                }
            }
        });
    }

    /**
     * Checks run in order (empty, mobile format, network) and each failure shows a toast and
     * returns, so no request goes out. In the response, 104 and 110 get their own messages and any
     * other non-zero code gets a generic failure toast. When isRequestSuccess is false nothing is
     * shown.
     */
    private void sendPhoneQuest() {
        String phone = email.getTitle1();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("手机号码不能为空");
            return;
        }
        if(!VerifyUtils.isMobile(phone)){
            ToastUtil.show("请输入正确的手机号码");
            return;
        }
        if (!NetUtils.available()) {
            ToastUtil.show(R.string.Network_error);
            return;
        }
        NetUtils.getInstance().getPhoneValidateCodeRequest(BPM_VerificEmailCodeActivity.this, phone, 2,
                new HttpResponse<getEmailValidateCodeResponse>() {
                    @Override
                    public void result(boolean isRequestSuccess, String requestDes, getEmailValidateCodeResponse response, String message) {
                        if (isRequestSuccess) {
                            if (response.resultCode == 0) {
                                ToastUtil.show("手机验证码发送成功");
                                // Calling click() on the countdown view, then enabling the next
                                // button, lets the user move on only after a code was sent.
                                countDownTv.click();
                                emailcode_next_bt.setEnabled(true);
                            } else if (response.resultCode == 104) {
                                ToastUtil.show("手机号码没有注册");
                            } else if(response.resultCode == 110){
                                ToastUtil.show(R.string.An_exception_occurred_on_the_server);
                            }else {
                                ToastUtil.show("手机验证码发送失败");
                            }
                        }
                    }
                });
    }

    /**
     * Follows the same steps as sendPhoneQuest but checks the email format and uses string
     * resources for its toasts. Here `this` is the activity, because the call is made outside the
     * anonymous class.
     */
    private void sendEmailQuest() {
        String mail = email.getTitle1();
        if (TextUtils.isEmpty(mail)) {
            ToastUtil.show(R.string.Email_must_not_be_empty);
            return;
        }
        if (!VerifyUtils.emailFormat(mail)) {
            ToastUtil.show(R.string.Incorrect_email_format);
            return;
        }
        if (!NetUtils.available()) {
            ToastUtil.show(R.string.Network_error);
            return;
        }
        NetUtils.getInstance().getEmailValidateCodeRequest(this, mail, 2, new HttpResponse<getEmailValidateCodeResponse>() {
            @Override
            public void result(boolean isRequestSuccess, String requestDes, getEmailValidateCodeResponse response, String message) {
                if (isRequestSuccess) {
                    if (response.resultCode == 0) {
                        ToastUtil.show(R.string.The_email_has_been_sent);
                        countDownTv.click();
                        emailcode_next_bt.setEnabled(true);
                    } else if (response.resultCode == 104) {
                        ToastUtil.show(R.string.Email_is_not_registered);
                    } else if(response.resultCode == 110){
                        ToastUtil.show(R.string.An_exception_occurred_on_the_server);
                    }else {
                        ToastUtil.show(R.string.Failed_to_send_mail);
                    }
                }
            }
        });
    }

    /**
     * Despite the names, email holds the phone number or the email address depending on CMD_WHICH,
     * and emailCode holds the code for either channel.
     */
    private CombinView1 email;
    private CombinView1 emailCode;

    /**
     * Has to run first in initView, because the click listener, adaptedVersion and every send or
     * next method dereference these fields.
     */
    private void initViews() {
        topTitleTv = findViewById(R.id.top_title_tv);
        email = findViewById(R.id.cb1_bpm_email);
        emailCode = findViewById(R.id.cb1_bpm_emailcode);
        countDownTv = findViewById(R.id.countDownTv);
        emailcode_next_bt = findViewById(R.id.emailcode_next_bt);
    }

    @Override
    protected void initData() {
        // 重置上次发送验证码的时间
        SpUtil.writeLong("lastSendTime", 0L);
        adaptedVersion();
    }

    /**
     * Example: with locale "zh", CMD_WHICH becomes CMD_PHONE and the field is filled from the
     * stored "PHONE" value; with "en" it becomes CMD_EMAIL and uses "EMAIL". The hints are swapped
     * to match, so one layout serves both channels.
     */
    private void adaptedVersion() {
        if(AppUtils.getLocalStr().equals("zh")){
            CMD_WHICH = Constant.IBpm.CMD_PHONE;
            email.setHint1("手机号码");
            emailCode.setHint1("手机验证码");
            email.setTittle1InputType(0);
            email.setTitle1(UserSpUtil.readString("PHONE"));
        }else{
            CMD_WHICH = Constant.IBpm.CMD_EMAIL;
            email.setHint1(CommonLib.getString(R.string.str_E_mail));
            emailCode.setHint1(CommonLib.getString(R.string.email_verification_code));
            email.setTittle1InputType(3);
            email.setTitle1(UserSpUtil.readString("EMAIL"));
        }
    }

    /**
     * Closes the screen without setting a result.
     */
    public void backClick(View view) {
        LogUtils.i(TAG, "返回键被按下");
        finish();
    }

    /**
     * Uses the same CMD_WHICH dispatch as the countdown listener, so both buttons always act on
     * the same channel.
     */
    public void nextBtClick(View view) {
        LogUtils.i(TAG, "nextBtClick");
        if (CMD_WHICH == Constant.IBpm.CMD_PHONE) {
            nextPhone();
        } else if (CMD_WHICH == Constant.IBpm.CMD_EMAIL) {
            nextEmail();
        }
    }

    /**
     * Only checks that the code is non-empty, not its format, and does not require that a code
     * request was made first.
     */
    private void nextEmail() {
        String mailText = email.getTitle1();
        if (TextUtils.isEmpty(mailText)) {
            ToastUtil.show(R.string.Email_must_not_be_empty);
            return;
        }
        if (!VerifyUtils.emailFormat(mailText)) {
            ToastUtil.show(R.string.Incorrect_email_format);
            return;
        }
        String codeText = emailCode.getTitle1();
        if (TextUtils.isEmpty(codeText)) {
            ToastUtil.show(R.string.Mail_verification_code_cannot_be_empty);
            return;
        }
        Intent intent = new Intent(this, BPM_ModifyPswActivity.class);
        intent.putExtra("KEY_ACTION", MODIFY_PSW);
        intent.putExtra("KEY_CMD", Constant.IBpm.CMD_EMAIL);
        intent.putExtra("KEY_EMAIL", mailText);
        intent.putExtra("KEY_EMAILCODE", codeText);
        startActivity(intent);
    }

    private void nextPhone() {
        String phone = email.getTitle1();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("手机号码不能为空");
            return;
        }
        if(!VerifyUtils.isMobile(phone)){
            ToastUtil.show("请输入正确的手机号码");
            return;
        }
        String codeText = emailCode.getTitle1();
        if (TextUtils.isEmpty(codeText)) {
            ToastUtil.show("请输入手机验证码");
            return;
        }
        Intent intent = new Intent(this, BPM_ModifyPswActivity.class);
        intent.putExtra("KEY_ACTION", MODIFY_PSW);
        intent.putExtra("KEY_CMD", Constant.IBpm.CMD_PHONE);
        // The phone number and code are sent under the KEY_EMAIL and KEY_EMAILCODE keys; only
        // KEY_CMD tells the receiving screen which channel they belong to.
        intent.putExtra("KEY_EMAIL", phone);
        intent.putExtra("KEY_EMAILCODE", codeText);
        startActivity(intent);
    }
}
