/*
 * Hands each message to log4j on one background thread. Each public method captures the caller's
 * thread name and queues a task on the shared single-thread executor; that task fetches a logger,
 * configuring log4j on first use. The i, w and e methods write only when logMode is at or below
 * their own mode constant, while i2 always writes.
 */
package com.peldadex.btcomlib.utils.log;

import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

/**
 * java 日志
 */
public class LogUtils {
    /**
     * 输出Products日志
     */
    public static final int MODE_PRODUCT = 6;
    /**
     * 输出Error 错误日志
     */
    public static final int MODE_ERROR = 5;
    /**
     * 输出Warn 警告日志
     */
    public static final int MODE_WARM = 4;
    /**
     * 输出info 日志
     */
    public static final int MODE_INFO = 3;
    /**
     * Smaller modes log more: at MODE_INFO (3) the checks 3<=3, 3<=4 and 3<=5 all pass, so i, w
     * and e all write.
     */
    private static int logMode = MODE_INFO;

    /**
     * 调试标记
     */
    public final static boolean isDebug = true;

    private LogUtils() {

    }

    private static boolean isConfigured = false;

    /**
     * Called only inside executor tasks, so isConfigured is read and set on a single thread; a
     * null or empty tag selects the root logger.
     */
    private static Logger getLogger(String name) {
        if (!isConfigured) {
            Log4jConfigure.configure();
            isConfigured = true;
        }
        return TextUtils.isEmpty(name) ? Logger.getRootLogger() : Logger.getLogger(name);
    }

    /**
     * One worker thread keeps messages in the order they were submitted.
     */
    private static ExecutorService logService = Executors.newSingleThreadExecutor();

    public static void i(final String tag, final String msg) {

        if (logMode <= MODE_INFO) {
            // Read here because inside run() the current thread is the executor's worker.
            final String threadName = Thread.currentThread().getName();
            logService.execute(new Runnable() {

                @Override
                public void run() {
                    getLogger(tag).info("线程Name = " + threadName + " # " + msg);
                }
            });
        }

    }

    public static void i2(final String tag, final String msg) {
        final String threadName = Thread.currentThread().getName();
        logService.execute(new Runnable() {

            @Override
            public void run() {
                getLogger(tag).info("线程Name = " + threadName + " # " + msg);
            }
        });
    }

    public static void w(final String tag, final String msg) {
        if (logMode <= MODE_WARM) {
            final String threadName = Thread.currentThread().getName();
            logService.execute(new Runnable() {

                @Override
                public void run() {
                    getLogger(tag).warn("线程Name = " + threadName + " # " + msg);
                }
            });
        }
    }

    public static void e(final String tag, final String msg) {
        final String threadName = Thread.currentThread().getName();
        if (logMode <= MODE_ERROR) {
            logService.execute(new Runnable() {

                @Override
                public void run() {
                    getLogger(tag).error("线程Name = " + threadName + " # " + msg);
                }
            });
        }
    }
}
