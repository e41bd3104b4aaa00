/*
 * Sets a new password at the end of a recovery flow, either by phone or by email, as chosen by the
 * KEY_CMD extra. initData throws if the command is neither phone nor email, or if the KEY_EMAIL or
 * KEY_EMAILCODE extra is empty, so the later handlers can rely on all three. doneBtClick
 * dispatches to phoneSetPsw or emailSetPsw. Both share the same password rules and network check,
 * and differ in the contact check, the request sent and the messages shown. A successful reset
 * closes the verification screen by name and finishes this one.
 */
package com.peldadex.bpm.activitys;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.peldadex.bpm.R;
import com.peldadex.bpm.common.Constant;
import com.peldadex.btcomlib.bases.activity.BaseActivity;
import com.peldadex.btcomlib.models.https.NetUtils;
import com.peldadex.btcomlib.models.https.interfaces.HttpResponse;
import com.peldadex.btcomlib.models.https.responses.BaseResponse;
import com.peldadex.btcomlib.utils.StringUtils;
import com.peldadex.btcomlib.utils.ToastUtil;
import com.peldadex.btcomlib.utils.VerifyUtils;
import com.peldadex.btcomlib.utils.activity_manager.ActivityManagers;
import com.peldadex.btcomlib.utils.log.LogUtils;
import com.peldadex.btcomlib.views.CombinView1;

public class BPM_ModifyPswActivity extends BaseActivity {

    public static final String TAG = "BPM_VerificEmailCodeActivity";
    public static final int MODIFY_PSW = 1;
    /**
     * Carries the email address, or the phone number in the phone flow; both paths read it into
     * emailStr.
     */
    public static final String KEY_EMAIL = "KEY_EMAIL";
    /**
     * Carries the verification code, which is read into emailCodeStr and sent with the new
     * password.
     */
    public static final String KEY_EMAILCODE = "KEY_EMAILCODE";
    /**
     * KEY_CMD //用于判断本界面是从哪个界面跳到本界面的：44 通过手机找回密码，33 通过邮箱找回密码
     */
    public static final String KEY_CMD = "KEY_CMD";
    /**
     * KEY_ACTION//跳转过来界面的操作命令
     */
    public static final String KEY_ACTION = "KEY_ACTION";
    TextView topTitleTv;
    CombinView1 cb1_bpm_p1;
    CombinView1 cb1_bpm_p2;
    TextView emailcode_next_bt;
    /**
     * Copied from KEY_CMD in initData; it decides which reset path doneBtClick takes.
     */
    int CMD_WHICH;
    String emailStr;
    String emailCodeStr;
    @Override
    protected int loadLayoutById() {
        return R.layout.activity_bpm_modify_psw;
    }

    @Override
    protected void initView() {
        initModifyPswViews();
    }

    @Override
    protected void initData() {
        // A missing KEY_CMD reads as 0 and is accepted only if it equals one of the two constants.
        CMD_WHICH = getIntent().getIntExtra(KEY_CMD,0);
        if(CMD_WHICH!=Constant.IBpm.CMD_PHONE&&CMD_WHICH!=Constant.IBpm.CMD_EMAIL){
            throw  new RuntimeException("参数不对");
        }
        emailStr = getIntent().getStringExtra(KEY_EMAIL);
        emailCodeStr = getIntent().getStringExtra(KEY_EMAILCODE);
        // Both extras must be non-empty. Because the phone path reuses emailStr for the number, a
        // phone-flow launch must also put its number under KEY_EMAIL.
        if(StringUtils.isEmpty(emailCodeStr)||StringUtils.isEmpty(emailStr))
            throw new RuntimeException("非法参数");
    }

    private void initModifyPswViews() {
        topTitleTv = findViewById(R.id.top_title_tv);
        cb1_bpm_p1 = findViewById(R.id.cb1_bpm_p1);
        cb1_bpm_p2 = findViewById(R.id.cb1_bpm_p2);
    }

    /* ---------------------------------------------- on Click Method ---------------------------------------------- */
    public void backClick(View view) {
        LogUtils.i(TAG, "返回键被按下");
        finish();
    }

    public void doneBtClick(View view) {
        LogUtils.i(TAG, "doneBtClick");
        // Once initData's check has passed, one of these two branches always runs.
        if(CMD_WHICH==Constant.IBpm.CMD_PHONE){
            //通过手机找回密码
            phoneSetPsw();
        }else if(CMD_WHICH==Constant.IBpm.CMD_EMAIL){
            //通过邮件取回密码
            emailSetPsw();
        }
    }
    /* ---------------------------------------------- end ---------------------------------------------- */

    private void emailSetPsw() {
        //邮件
        if (TextUtils.isEmpty(emailStr)) {
            ToastUtil.show(R.string.Email_must_not_be_empty);
        } else if (!VerifyUtils.emailFormat(emailStr)) {
            ToastUtil.show(R.string.Incorrect_email_format);
        } else if (TextUtils.isEmpty(emailCodeStr)) {
            ToastUtil.show(R.string.Mail_verification_code_cannot_be_empty);
        } else {
            String psw1 = cb1_bpm_p1.getTitle1();
            String psw2 = cb1_bpm_p2.getTitle1();
            // Password rules apply in order: non-empty, both entries equal, at least 6 and at most
            // 20 characters. For example, "abc12" typed twice passes the match but fails the
            // minimum. Only after all rules pass is the network checked.
            if (TextUtils.isEmpty(psw1)) {
                ToastUtil.show(R.string.The_password_cannot_be_empty);
            } else if (!TextUtils.equals(psw1, psw2)) {
                ToastUtil.show(R.string.The_two_passwords_are_inconsistent);
            }else if(psw1.length()<6){
                ToastUtil.show(R.string.psw_less_tip);
            }else if(psw1.length()>20){
                ToastUtil.show(R.string.psw_over_tip);
            }else {
                if (!NetUtils.available()) {
                    ToastUtil.show(R.string.Network_error);
                } else {
                    // The email, the new password and the code go to findPsw. Codes 117, 106, 107
                    // and 110 map to the unregistered-email, expired-code, wrong-code and
                    // server-error messages, and any other nonzero code maps to the generic
                    // failure.
                    NetUtils.getInstance().findPsw(this, emailStr, psw1, emailCodeStr, new HttpResponse<BaseResponse>() {
                        @Override
                        public void result(boolean isRequestSuccess, String requestDes, BaseResponse baseResponse, String body) {
                            if (!isRequestSuccess) {
                                ToastUtil.show(R.string.Network_connection_error);
                            } else {
                                if (baseResponse.resultCode == 0) {//成功
                                    ToastUtil.show(R.string.Modify_Success);
                                    // Closes the verification screen by name as well as this one,
                                    // so neither stays open after the reset.
                                    ActivityManagers.getInstance().closeActivity("BPM_VerificEmailCodeActivity");
                                    finish();
                                } else if (baseResponse.resultCode == 117) {
                                    ToastUtil.show(R.string.Email_is_not_registered);
                                } else if (baseResponse.resultCode == 106) {
                                    ToastUtil.show(R.string.Email_verification_code_has_expired);
                                } else if (baseResponse.resultCode == 107) {
                                    ToastUtil.show(R.string.Wrong_email_verification_code);
                                } else if (baseResponse.resultCode == 110) {
                                    ToastUtil.show(R.string.An_exception_occurred_on_the_server);
                                } else {
                                    ToastUtil.show(R.string.Modify_Failed);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    private void phoneSetPsw() {
        //手机号
        if (TextUtils.isEmpty(emailStr)) {
            // In this path emailStr holds the phone number, checked with VerifyUtils.isMobile. The
            // messages here are fixed Chinese text rather than string resources.
            ToastUtil.show("手机号码不能为空");
        } else if (!VerifyUtils.isMobile(emailStr)) {
            ToastUtil.show("请输入正确的手机号码");
        } else if (TextUtils.isEmpty(emailCodeStr)) {
            ToastUtil.show("请输入手机验证码");
        } else {
            String psw1 = cb1_bpm_p1.getTitle1();
            String psw2 = cb1_bpm_p2.getTitle1();
            if (TextUtils.isEmpty(psw1)) {
                ToastUtil.show(R.string.The_password_cannot_be_empty);
            } else if (!TextUtils.equals(psw1, psw2)) {
                ToastUtil.show(R.string.The_two_passwords_are_inconsistent);
            }else if(psw1.length()<6){
                ToastUtil.show(R.string.psw_less_tip);
            }else if(psw1.length()>20){
                ToastUtil.show(R.string.psw_over_tip);
            }else {
                if (!NetUtils.available()) {
                    ToastUtil.show(R.string.Network_error);
                } else {
                    // The request has the same shape as the email path but goes through
                    // findPswPhone. The same result codes map to phone-specific messages.
                    NetUtils.getInstance().findPswPhone(this, emailStr, psw1, emailCodeStr, new HttpResponse<BaseResponse>() {
                        @Override
                        public void result(boolean isRequestSuccess, String requestDes, BaseResponse baseResponse, String body) {
                            if (!isRequestSuccess) {
                                ToastUtil.show(R.string.Network_connection_error);
                            } else {
                                if (baseResponse.resultCode == 0) {//成功
                                    ToastUtil.show(R.string.Modify_Success);
                                    ActivityManagers.getInstance().closeActivity("BPM_VerificEmailCodeActivity");
                                    finish();
                                } else if (baseResponse.resultCode == 117) {
                                    ToastUtil.show("手机号码没有注册");
                                } else if (baseResponse.resultCode == 106) {
                                    ToastUtil.show("手机验证码已失效");
                                } else if (baseResponse.resultCode == 107) {
                                    ToastUtil.show("错误的手机验证码");
                                } else if (baseResponse.resultCode == 110) {
                                    ToastUtil.show(R.string.An_exception_occurred_on_the_server);
                                } else {
                                    ToastUtil.show(R.string.Modify_Failed);
                                }
                            }
                        }
                    });
                }
            }
        }
    }


}
