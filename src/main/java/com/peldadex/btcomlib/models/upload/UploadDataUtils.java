package com.peldadex.btcomlib.models.upload;

import android.content.Context;
import android.os.Message;

import com.peldadex.btcomlib.common.IOrder;
import com.peldadex.btcomlib.models.bluetooth.products.bpm.bean.BpmMesureResult;
import com.peldadex.btcomlib.models.db.products.bpm.BpmMeasureUploadData;
import com.peldadex.btcomlib.models.db.products.bpm.BpmMeasureUploadData_Table;
import com.peldadex.btcomlib.models.https.NetUtils;
import com.peldadex.btcomlib.models.https.interfaces.HttpResponse;
import com.peldadex.btcomlib.models.https.responses.BaseResponse;
import com.peldadex.btcomlib.utils.BaseHandle;
import com.peldadex.btcomlib.utils.UserSpUtil;
import com.peldadex.btcomlib.utils.log.LogUtils;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Sends blood pressure readings to the server. A reading the server does not take is kept in the
 * BpmMeasureUploadData table; startCheckDB looks for kept readings of the signed-in user at once
 * and then every CHECK_INTERVAL, sends them while the network is up and deletes each one the
 * server stores. Whenever the server has stored a reading, a context that is an IOrder gets cmd 2
 * so it can refresh its data. exit stops the checks and the commands.
 */
public class UploadDataUtils extends BaseHandle {
    private static final String TAG = "UploadDataUtils";
    private static final int WHAT_CHECK_DB = 1;
    /**
     * 30 s in milliseconds, the unit sendEmptyMessageDelayed takes.
     */
    private static final long CHECK_INTERVAL = 30 * 1000;
    /** Kept rows whose upload is under way, so a check does not send them twice. */
    private final Set<Long> sendingIds = new HashSet<>();

    public UploadDataUtils(Context context) {
        super(context);
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg.what == WHAT_CHECK_DB) {
            // The next check is queued before this one runs. An offline return or an exception in
            // checkDB does not end the cycle.
            sendEmptyMessageDelayed(WHAT_CHECK_DB, CHECK_INTERVAL);
            checkDB();
        }
    }

    public void startCheckDB() {
        // Clearing first keeps repeated calls from running parallel cycles. Each call checks at
        // once and restarts the 30 s interval.
        removeMessages(WHAT_CHECK_DB);
        sendEmptyMessage(WHAT_CHECK_DB);
    }

    public void exit() {
        removeMessages(WHAT_CHECK_DB);
        // Requests still under way finish and delete their rows. With mContext null, no context
        // receives cmd 2.
        mContext = null;
    }

    /**
     * Sends one reading; with keepIfFailed a reading that is not stored on the server is kept for
     * a later check.
     */
    public void uploadBloodPressureDate(BpmMesureResult result, boolean keepIfFailed) {
        BpmMeasureUploadData data = new BpmMeasureUploadData();
        // The row keeps the user from the reading. checkDB later sends only rows of the user
        // stored under "USER_ID".
        data.user_id = result.userID;
        data.systolic = result.systolicPressure;
        data.diastolic = result.diastolicPressure;
        data.pulse = result.pulse;
        data.testDate = result.testTime;
        send(data, keepIfFailed);
    }

    private void checkDB() {
        // Offline: skip this check entirely; the next one comes after CHECK_INTERVAL.
        if (!NetUtils.available()) {
            return;
        }
        // Ascending id sends the oldest kept readings first.
        List<BpmMeasureUploadData> kept = new Select().from(BpmMeasureUploadData.class)
                .where(BpmMeasureUploadData_Table.user_id.eq(UserSpUtil.readLong("USER_ID")))
                .orderBy(BpmMeasureUploadData_Table.id, true).queryList();
        for (BpmMeasureUploadData data : kept) {
            // add is false while a row's request is still open, so a row with no answer yet is not
            // sent twice.
            if (sendingIds.add(data.id)) {
                send(data, false);
            }
        }
    }

    private void send(final BpmMeasureUploadData data, final boolean keepIfFailed) {
        if (!NetUtils.available()) {
            // Offline, a fresh reading is saved if asked; a kept row simply waits for the next
            // check.
            keep(data, keepIfFailed);
            return;
        }
        NetUtils.getInstance().uploadBloodPressureDate(this, data.systolic, data.diastolic, data.pulse, data.testDate,
                new HttpResponse<BaseResponse>() {
                    @Override
                    public void result(boolean isRequestSuccess, String requestDes, BaseResponse response, String s) {
                        // Removed whatever the outcome, so a failed row is sent again on the next
                        // check.
                        sendingIds.remove(data.id);
                        // Stored only when the request succeeded, the body parsed and resultCode
                        // is 0.
                        if (isRequestSuccess && response != null && response.getResultCode() == 0) {
                            LogUtils.i(TAG, "上传成功：" + data);
                            // A reading sent straight from uploadBloodPressureDate has id 0 and no
                            // row to delete.
                            if (data.id > 0) {
                                data.delete();
                            }
                            if (mContext instanceof IOrder) {
                                ((IOrder) mContext).cmd(2);
                            }
                        } else {
                            LogUtils.i(TAG, "上传失败：" + requestDes + "---" + s);
                            // A kept row arrives with keepIfFailed false and id above 0, so it
                            // stays in the table for a retry.
                            keep(data, keepIfFailed);
                        }
                    }
                });
    }

    /** Saves a reading not yet in the table; a kept row stays as it is. */
    private void keep(BpmMeasureUploadData data, boolean keepIfFailed) {
        // id 0 means not in the table. save inserts the row and sets id, so a later failure does
        // not insert it again.
        if (keepIfFailed && data.id == 0) {
            data.save();
        }
    }
}
