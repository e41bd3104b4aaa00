/*
 * Static helpers that read the app's version from the package manager, map the device language to
 * one of a fixed set of codes, launch installation of an APK file, and report whether a location
 * provider is on. Each method gets everything it needs as arguments, so no call order matters. The
 * only shared values are the language-code constants and the log tag. Version lookups catch
 * NameNotFoundException, print it, and return a fallback value.
 */
package com.peldadex.btcomlib.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.peldadex.btcomlib.utils.log.LogUtils;

import java.io.File;
import java.util.Locale;

/**
 * APP相关数据获取
 */
public class AppUtils{
    private final static String TAG = "AppUtils";

    /**
     *  返回app的版本号
     */
    public static int getVersionCode(Context mContext) {
        // This stays 0 when the package lookup fails, because the exception is only printed.
        int versionCode = 0;
        try {
            versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static  String getVerName(Context context) {
        String verName = "";
        try {
            // The version name gets a "V" prefix, so "1.2.3" becomes "V1.2.3". If the lookup
            // fails, the empty string is returned instead.
            verName = "V"
                    + context.getPackageManager().getPackageInfo(context
                    .getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     *  返回app当前的语言标致
     */
    public static String getLocalStr(){
        // If the default locale reports no language, the result falls back to zh.
        String localStr = Locale.getDefault().getLanguage();
        if (TextUtils.isEmpty(localStr)){
            localStr = zh;
        }else {
            localStr = localStr.toLowerCase();
            // The checks use substring matching and run in order, and the first match wins. Both
            // iw and il give iw, and any other language, such as "es", gives en.
            if (localStr.contains(zh)) {
                localStr = zh;
            } else if (localStr.contains(ko)) {
                localStr = ko;
            } else if (localStr.contains(fr)) {
                localStr = fr;
            } else if (localStr.contains(de)) {
                localStr = de;
            } else if (localStr.contains(ja)) {
                localStr = ja;
            } else if (localStr.contains(ru)) {
                localStr = ru;
            } else if (localStr.contains(iw) || localStr.contains(il)) {
                localStr = iw;
            } else {
                localStr = en;
            }
        }
        return localStr;
    }
    public static int getApkCode(Context context, String apkPath){
        // A value of -1 means the context was null or the package manager returned no info for the
        // archive at apkPath.
        int versionCode = -1;
        if (context != null) {
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo
                    (apkPath, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
            }
        }
        return versionCode;
    }

    public static final String en = "en"; // english
    public static final String zh = "zh"; // chinese
    public static final String ko = "ko";// Korean
    public static final String fr = "fr"; // French
    public static final String de = "de";// German
    public static final String ja = "ja"; // japanese
    public static final String ru = "ru";// ru
    public static final String iw = "iw";// hebrew
    public static final String il = "il";// hebrew

    public static void installApp(Context context,String apkPath,String authority){

        // A null path or a file that does not exist makes the method return silently, so the
        // caller gets no signal that nothing was launched.
        if (apkPath != null) {
            File apk = new File(apkPath);
            if (apk.exists()){
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri;
                // On 7.0 and later, the file is exposed through the FileProvider named by
                // authority, and read permission is granted to the receiving app. The authority
                // must match a provider that the app declares.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判断版本大于等于7.0
                    // authority 即是在清单文件中配置的authorities
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // addFlags is used here so that the read-grant flag set by setFlags is kept.
                    // NEW_TASK lets a non-Activity context start the installer.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    uri = FileProvider.getUriForFile(context, authority, apk);
                } else {
                    // Before 7.0, a plain file Uri is passed directly.
                    uri = Uri.fromFile(apk);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // 通过Intent安装APK文件
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                context.startActivity(intent);
            }
        }
    }

    /**
     * Returns true if either the GPS provider or the network provider is enabled. A null
     * LocationManager leaves both checks false.
     */
    public static boolean isLocationOpen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = false;
        boolean network = false;

        if (locationManager != null) {
            gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        LogUtils.i(TAG, "----------isGpsProvider=" + gps + "------isNetWorkProvider=" + network);
        return gps || network;
    }

}
