/*
 * Initialises CommonLib with an app id at process start, stores the current time under
 * OPEN_APP_TIME through SpUtil, and logs the package name.
 */
package com.peldadex.bp;

import android.app.Application;

import com.peldadex.btcomlib.CommonLib;
import com.peldadex.btcomlib.utils.SpUtil;
import com.peldadex.btcomlib.utils.log.LogUtils;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        CommonLib.init(this,"YOUR_APP_ID");
        SpUtil.writeLong("OPEN_APP_TIME",System.currentTimeMillis());
        LogUtils.i("Appzcq",getPackageName());
    }
}
