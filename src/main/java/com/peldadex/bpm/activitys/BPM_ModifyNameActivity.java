/*
 * Edits the user's nickname. initData fills the field with the stored nickname, and doneBtClick
 * validates the new one, sends it to the server and, on success, writes it back to local storage.
 * The result code set before finishing tells the caller what happened: 2 when the name was
 * unchanged and no request was made, and 1 when the server accepted a new name. Failures show a
 * message and keep the screen open.
 */
package com.peldadex.bpm.activitys;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.peldadex.bpm.R;
import com.peldadex.btcomlib.bases.activity.BaseActivity;
import com.peldadex.btcomlib.models.https.NetUtils;
import com.peldadex.btcomlib.models.https.interfaces.HttpResponse;
import com.peldadex.btcomlib.models.https.responses.BaseResponse;
import com.peldadex.btcomlib.utils.ToastUtil;
import com.peldadex.btcomlib.utils.UserSpUtil;
import com.peldadex.btcomlib.utils.log.LogUtils;
import com.peldadex.btcomlib.views.CombinView1;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BPM_ModifyNameActivity extends BaseActivity {

    public static final String TAG = "BPM_ModifyNameActivity";
    public static final int BPM_ModifyNameActivity_REQUEST_CODE = 100;
    TextView topTitleTv;
    CombinView1 cb1_bpm_name;

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_bpm_modify_name;
    }

    @Override
    protected void initView() {
        initModifyNameViews();
    }

    @Override
    protected void initData() {
        //获取到之前的名称填充上去
        oriName = UserSpUtil.readString("NICK_NAME");
        cb1_bpm_name.setTitle1(oriName);
        // This places the cursor after the last character so typing continues the current name. It
        // relies on NICK_NAME having been saved, as login does, because its length is read here.
        cb1_bpm_name.setSelection(oriName.length());//把光标移到最后
    }

    private void initModifyNameViews() {
        topTitleTv = findViewById(R.id.top_title_tv);
        cb1_bpm_name = findViewById(R.id.cb1_bpm_name);
    }

    private String oriName;

    /* ---------------------------------------------- on Click Method ---------------------------------------------- */
    public void backClick(View view) {
        LogUtils.i(TAG, "返回键被按下");
        finish();
    }

    public void doneBtClick(View view) {
        LogUtils.i(TAG, "doneBtClick");
        String newName = cb1_bpm_name.getTitle1();
        // Checks run in order: empty; longer than 20 characters (21 fails, 20 passes); then
        // unchanged from the stored name. The unchanged case finishes with result code 2 without
        // sending any request.
        if (TextUtils.isEmpty(newName)) {
            ToastUtil.show(R.string.Nikename_cannot_be_empty);
        } else if (newName.length() > 20) {
            ToastUtil.show(R.string.nikename_over_tip);
        } else if (TextUtils.equals(newName, oriName)) {//上一次没变
            ToastUtil.show(R.string.Modify_Success);
            setResult(2);
            finish();
        } else {
            if (!NetUtils.available()) {
                ToastUtil.show(R.string.Network_error);
            } else {
                Map<String, Serializable> paramMap = new HashMap<>();
                // The map holds just the user id and the new nickname. The same map is later
                // handed to updateLocalData, so the stored values follow exactly what was sent.
                paramMap.put("userId", UserSpUtil.readLong("USER_ID"));
                paramMap.put("nickName", newName);
                NetUtils.getInstance().updateInfo(this, paramMap, new HttpResponse<BaseResponse>() {

                    @Override
                    public void result(boolean isRequestSuccess, String requestDes, BaseResponse baseResponse, String body) {
                        if (!isRequestSuccess) {
                            ToastUtil.show(R.string.Network_connection_error);
                        } else {
                            if (baseResponse.resultCode == 0) {//更新成功
                                ToastUtil.show(R.string.Modify_Success);
                                //更新本地数据
                                UserSpUtil.updateLocalData(paramMap);
                                setResult(1);
                                finish();
                            } else if (baseResponse.resultCode == 112) {
                                ToastUtil.show(R.string.nickname_have_been_registered);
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
    /* ---------------------------------------------- end ---------------------------------------------- */
}
