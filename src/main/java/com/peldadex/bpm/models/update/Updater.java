/*
 * Checks the server for a newer app version and offers to download it. checkVersion drops calls
 * that come within two seconds of the last one. It can also limit itself to the first five seconds
 * after launch, and it needs a network connection. It then fetches version.json through
 * BpmNetUtils and compares the server's version code with the installed one. When the server's is
 * higher, showUpdateDialog shows one dialog whose OK button starts UpdateService with the bean.
 */
package com.peldadex.bpm.models.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.peldadex.bpm.R;
import com.peldadex.bpm.models.http.BpmNetUtils;
import com.peldadex.btcomlib.common.Constants;
import com.peldadex.btcomlib.models.beans.UpdateVersionBean;
import com.peldadex.btcomlib.models.https.NetUtils;
import com.peldadex.btcomlib.models.https.interfaces.HttpResponse;
import com.peldadex.btcomlib.utils.AppUtils;
import com.peldadex.btcomlib.utils.NumUtils;
import com.peldadex.btcomlib.utils.SpUtil;
import com.peldadex.btcomlib.utils.StringUtils;
import com.peldadex.btcomlib.utils.ToastUtil;
import com.peldadex.btcomlib.utils.log.LogUtils;
import com.peldadex.btcomlib.views.dialogs.TextTipDialog;

public class Updater {
    private static final String TAG = "Updater";
    private TextTipDialog dialog;
    /**
     * Updated even when a call is dropped, so the window slides: with calls at 0 s, 1.5 s and 3 s,
     * only the first runs, because each later call is under two seconds after the previous one.
     */
    private long lastCheckTime;

    public void checkVersion(final Activity activity, final boolean isShowDialogTip, boolean isCompareOpenAppTime) {
        //此方法可能在两秒内被多次调用，进行过滤
        if (System.currentTimeMillis() - lastCheckTime < 1000 * 2) {
            lastCheckTime = System.currentTimeMillis();
            return;
        }
        lastCheckTime = System.currentTimeMillis();

        if (isCompareOpenAppTime) {
            //app启动五秒内检查更新
            long openAppTime = SpUtil.readLong(Constants.IUser.OPEN_APP_TIME);
            // OPEN_APP_TIME is the stored launch time: a call 6 s after launch returns here, while
            // one at 4 s goes on.
            if (System.currentTimeMillis() - openAppTime > 1000 * 5) return;
        }
        if (!NetUtils.available() || activity == null) return;

        // Read before the request, because the callback compares against this value.
        final int verCode = AppUtils.getVersionCode(activity);
        LogUtils.i(TAG, "appVerCode --" + verCode);

        BpmNetUtils.getInstance().getVersionJson(activity, new HttpResponse<UpdateVersionBean>() {
            @Override
            public void result(boolean isRequestSuccess, String requestDes, final UpdateVersionBean bean,String json) {
                // A failed request is ignored silently, even when the caller asked for a tip.
                if (!isRequestSuccess) return;
                LogUtils.i(TAG, "服务器上的json--" + bean.toString());
                final int upDateVerCode = NumUtils.string2Int(bean.getVerCode());
                // Example: a server code of "12" against installed 11 shows the dialog; for "11"
                // the toast appears only if isShowDialogTip is set.
                if (upDateVerCode > verCode) {
                    showUpdateDialog(activity, bean);
                } else if (isShowDialogTip) {
                    //提示已是最新版本
                    ToastUtil.show(R.string.Latest);
                }
            }
        });
    }

    private void showUpdateDialog(final Activity activity, final UpdateVersionBean bean) {
        // The response can arrive after the activity has finished, and showing a dialog on a
        // finished activity fails.
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || bean == null)
            return;
        // While UpdateService is downloading, offering the update again would only start a request
        // the service ignores.
        if (UpdateService.isDownLoading)
            return;
        // Cancels any earlier dialog, so repeated checks leave at most one on screen.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        dialog = new TextTipDialog(activity,
                StringUtils.getResStr(R.string.New_version_is_available_touch_to_update));
        dialog.show();
        dialog.setNativebtVisibility(View.GONE);
        dialog.setListener(new TextTipDialog.ICancelOkBtListener() {
            @Override
            public void cancel(Dialog dialogView) {
                dialogView.cancel();
            }

            @Override
            public void ok(Dialog dialogView) {
                dialogView.cancel();
                // The network is checked again because it may have dropped between showing the
                // dialog and the tap.
                if (!NetUtils.available()) {
                    ToastUtil.show(R.string.Network_error);
                } else {
                    Intent mIntent = new Intent(activity, UpdateService.class);
                    mIntent.putExtra(UpdateService.DownloadSer, bean);
                    activity.startService(mIntent);
                }
            }
        });
    }
}
