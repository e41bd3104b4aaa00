/*
 * Shows a resend-style countdown on a text view. click stores the current time through SpUtil and
 * starts a one-second Timer whose background task computes the seconds left from that stored time
 * and posts them to a main-looper handler, which disables the view and shows the count, or
 * restores the original text and stops the timer once time is up. Because the start time is read
 * from storage on every tick, calling startWord later resumes the same countdown. exitActivity is
 * the teardown: it cancels the timer and drops queued messages.
 */
package com.peldadex.btcomlib.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.peldadex.btcomlib.utils.SpUtil;
import com.peldadex.btcomlib.utils.log.LogUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint( "AppCompatCustomView")
public class CountDownTextView extends TextView {
    /**
     * Preference key under which click stores the countdown's start time in milliseconds.
     */
    public static final String LAST_SEND_CODE_TIME = "lastSendTime";
    private String primalTitle;
    /**
     * Countdown length in seconds; each tick compares against the current value, so setCountSecond
     * also affects a running countdown.
     */
    private int countSecond = 120;
    private MyHandle myHandle;
    private Timer timer;
    private TimerTask timerTask;


    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        myHandle = new MyHandle(this, Looper.getMainLooper());
        // Captured once from the XML text; this is what the handler restores when the countdown
        // ends.
        primalTitle = getText().toString().trim();
        LogUtils.i("CountDownButton","原始的title : "+primalTitle);
    }

    public void setCountSecond(int second){
        this.countSecond = second;
    }

    public void click(){
        SpUtil.writeLong(LAST_SEND_CODE_TIME,System.currentTimeMillis());
        startWord();
    }

    public void startWord() {
        // Cancelling first keeps only one timer running when start is called repeatedly.
        stopWord();
        // 区分当前时间是否需要 setText
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Read once: exitActivity may null the field on the main thread during a tick.
                MyHandle myHandle = CountDownTextView.this.myHandle;
                if (myHandle != null) {
                    long lastSendTime = SpUtil.readLong(LAST_SEND_CODE_TIME);
                    long currentTime = System.currentTimeMillis();
                    // 如果时间已经到达要求的时间
                    if (currentTime - lastSendTime>=countSecond*1000){
                        myHandle.sendEmptyMessage(1);
                    }else{
                        Message msg = myHandle.obtainMessage();
                        msg.what = 2;
                        // Example: with countSecond 120 and 45,300 ms elapsed, 45,300 / 1000 is
                        // 45, so arg1 becomes 75 and the view shows "75 S".
                        msg.arg1 = (int) (countSecond-(currentTime-lastSendTime)/1000);
                        myHandle.sendMessage(msg);
                    }
                }
            }
        };
        // A delay of 0 gives an immediate first tick, so a countdown that has already run out
        // restores the title at once.
        timer.schedule(timerTask, 0, 1000);
    }

    private void stopWord(){
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void exitActivity() {
        stopWord();
        if (myHandle!=null){
            myHandle.removeCallbacksAndMessages(null);
            myHandle = null;
        }
    }


    private class MyHandle extends Handler {

        private WeakReference<View> weakReference;

        MyHandle(View view, Looper looper) {
            super(looper);
            weakReference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference.get() != null) {
                // setEnabled and setText act on the enclosing CountDownTextView; message 1 also
                // cancels the timer so the ticks end.
                if (msg.what == 1) {
                    // 倒计时结束，恢复原始标题
                    setEnabled(true);
                    setText(primalTitle);
                    stopWord();
                    removeCallbacksAndMessages(null);
                } else if (msg.what == 2) {
                    setEnabled(false);
                    setText(msg.arg1 + " S");
                }
            } else {
                removeCallbacksAndMessages(null);
            }
        }
    }

}
