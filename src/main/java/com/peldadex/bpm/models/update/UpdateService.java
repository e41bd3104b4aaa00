/*
 * Downloads an update APK named by the UpdateVersionBean in its start intent and hands the file to
 * the system installer. The download URL is the stored update base address, or the built-in
 * default, followed by the bean's file name. The static isDownLoading flag blocks a second
 * download while one runs, and Updater reads it to hold back its dialog. The file is installed
 * only if its path ends in ".apk" and its package name and signatures match the running app. The
 * service stops itself after success or error.
 */
package com.peldadex.bpm.models.update;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.peldadex.btcomlib.models.beans.UpdateVersionBean;
import com.peldadex.btcomlib.models.https.NetUtils;
import com.peldadex.btcomlib.utils.AppUtils;
import com.peldadex.btcomlib.utils.SpUtil;
import com.peldadex.btcomlib.utils.log.LogUtils;
import com.lzy.okgo.callback.FileCallback;

import java.io.File;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Response;

public class UpdateService extends Service {
    public static final String TAG = "UpdateService";
    /**
     * Extra key for the serialized UpdateVersionBean that Updater puts into the start intent and
     * onStartCommand reads back.
     */
    public static final String DownloadSer = "DownloadPath";
    /**
     * Static, so it is shared with Updater, which skips its dialog while this is true. It becomes
     * true when the download starts, and false on success or error.
     */
    public static boolean isDownLoading = false;
    /**
     * Default base address, used when nothing is stored under NetUtils.KEY_UPDATE_URL.
     */
    public static final String UpdateBaseUri = "http://updates.example/apk_update/new_bpm_apk/";
    public static final String getVersionJson = UpdateBaseUri+"version.json";

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // While a download is running, new start requests are ignored, as is a sticky restart,
        // which comes without an intent.
        if (!isDownLoading && intent != null) {
            UpdateVersionBean bean = (UpdateVersionBean) intent.getSerializableExtra(UpdateService.DownloadSer);
            // Without a bean there is nothing to download, so the flag stays false and later
            // requests still go through.
            if (bean == null) {
                return super.onStartCommand(intent, flags, startId);
            }
            LogUtils.i(TAG, "----onStartCommand-"+bean.toString());
            // The file name is appended directly, so the base must end in "/": a base ending in
            // "new_bpm_apk/" plus "app.apk" becomes ".../new_bpm_apk/app.apk".
            String downloadPath = SpUtil.readString(NetUtils.KEY_UPDATE_URL, UpdateBaseUri) + bean.getFileName();
            // Set before the request starts, so a start request that arrives during the download
            // meets the guard above and is dropped.
            isDownLoading = true;
            NetUtils.getInstance().getFileDownLoad(this, downloadPath, new FileCallback() {
                @Override
                public void onSuccess(File file, Call call, Response response) {
                    // Cleared before the checks, so a rejected file still lets a later update
                    // attempt run.
                    isDownLoading = false;
                    if (file != null && file.getAbsolutePath().endsWith(".apk")
                            && hasSameSignatureAsApp(file.getAbsolutePath())) {
                        AppUtils.installApp(getApplicationContext(), file.getAbsolutePath(), "com.peldadex.bpm.UpdateService.fileprovider");
                        LogUtils.i(TAG, "----下载完成---"+file.getAbsolutePath());

                    }
                    // Stops whether or not the file was installed, so a rejected download does not
                    // keep the service alive.
                    stopSelf();
                }

                @Override
                public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                    // Set again on every progress callback, so the flag stays true for the whole
                    // transfer.
                    isDownLoading = true;
                    LogUtils.i(TAG, "----下载中---currentSize="+currentSize+"--totalSize="+totalSize+"--progress="+progress+"--networkSpeed="+networkSpeed);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    isDownLoading = false;
                    LogUtils.i(TAG, "----下载出错---");
                    stopSelf();
                }

            });
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Returns false if the archive cannot be read, has no signatures, or declares another package.
     * Otherwise it returns true only when the installed app has at least one signature and both
     * signature arrays are equal element by element, in the same order.
     */
    private boolean hasSameSignatureAsApp(String apkPath) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && installed.signatures.length > 0
                    && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
