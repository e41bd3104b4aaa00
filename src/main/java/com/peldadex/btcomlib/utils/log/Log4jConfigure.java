/*
 * Sets up log4j to write to one rolling log file. The public configure() passes the library's
 * stored context and app.log to the private configure, which uses external storage when mounted
 * and the app's internal files folder otherwise, creates the folder and file if absent, then
 * applies size, rollover, flush, level and line-format settings. Errors go to logcat instead of
 * being thrown.
 */
package com.peldadex.btcomlib.utils.log;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.peldadex.btcomlib.CommonLib;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;

import org.apache.log4j.Level;

public class Log4jConfigure {

    private static final String DEFAULT_LOG_DIR = "/BtProducts/Log";
    /**
     * 3 * 1024 * 1024 = 3,145,728 bytes, passed to setMaxFileSize as the size at which the file
     * rolls over.
     */
    private static final int MAX_FILE_SIZE = 3 * 1024 * 1024;
    private static final String DEFAULT_LOG_FILE_NAME = "app.log";
    private static final String TAG = "Log4jConfigure";

    private static void configure(Context context, String fileName) {
        final LogConfigurator logConfigurator;

        logConfigurator = new LogConfigurator();

        try {
            // Example: with storage mounted this yields <external storage>/BtProducts/Log/app.log;
            // otherwise //data//data//<package name>//files/app.log.
            String logfileName = isSdcardMounted() ? Environment.getExternalStorageDirectory() + DEFAULT_LOG_DIR + File.separator + fileName : "//data//data//" + context.getPackageName() + "//files" + File.separator + fileName;
            File fileLog = new File(logfileName);
            File fileLogParent = fileLog.getParentFile();
            if (!fileLogParent.exists()) {
                boolean created = fileLogParent.mkdirs();
                Log.i(TAG, logfileName + "父类不存在1,创建父类=" + created);
            }
            if (!fileLog.exists()) {
                boolean created = fileLog.createNewFile();
                Log.i(TAG, logfileName + "文件不存在,创建文件1=" + created);
            }
            logConfigurator.setFileName(logfileName);
            logConfigurator.setMaxBackupSize(3);
            logConfigurator.setMaxFileSize(MAX_FILE_SIZE);
            // Each message is flushed to the file as it is written rather than held in a buffer.
            logConfigurator.setImmediateFlush(true);
            logConfigurator.setRootLevel(Level.DEBUG);
            logConfigurator.setFilePattern("%d\t%p/%c:\t%m%n");
            logConfigurator.configure();
            Log.i(TAG, "Log4j config finish");
        } catch (Throwable throwable) {
            logConfigurator.setResetConfiguration(true);
            Log.e(TAG, "Log4j config error, use default config. Error:" + throwable);
        }
    }

    public static void configure() {
        configure(CommonLib.APPContext, DEFAULT_LOG_FILE_NAME);
    }

    /**
     * 判断SDCard是否存在
     */
    private static boolean isSdcardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

}
