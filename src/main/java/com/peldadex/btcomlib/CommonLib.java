/*
 * Keeps the application context and debug flag that the rest of the library reads. init must run
 * first, because getString and BlueManager.getInstance read APPContext and fail while it is null.
 */
package com.peldadex.btcomlib;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.peldadex.btcomlib.models.db.AppDatabase_Database;
import com.peldadex.btcomlib.utils.ToastUtil;
import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Entry point of the library: init runs once from the Application and sets the shared context.
 */
public class CommonLib {
    public static Context APPContext;
    public static boolean isDebug;

    public static void init(Context context, String appId) {
        APPContext = context.getApplicationContext();
        // True only when the manifest marks the app as debuggable.
        isDebug = (APPContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        ToastUtil.init(APPContext);
        FlowManager.init(APPContext, new AppDatabase_Database());
    }

    public static String getString(int resId) {
        return APPContext.getString(resId);
    }
}
