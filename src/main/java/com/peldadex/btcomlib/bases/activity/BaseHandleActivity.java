/*
 * Gives a screen its own BaseHandle and forwards every message it receives to the overridable
 * handleMsg. The send and remove methods pass straight to that handler, and onDestroy drops all
 * pending messages so none reaches a destroyed screen.
 */
package com.peldadex.btcomlib.bases.activity;

import android.os.Message;

import com.peldadex.btcomlib.utils.BaseHandle;

/**
 * A screen with its own main-thread handler; messages arrive in handleMsg.
 */
public abstract class BaseHandleActivity extends BaseActivity {
    private final BaseHandle handle = new BaseHandle() {
        @Override
        public void handleMsg(Message msg) {
            BaseHandleActivity.this.handleMsg(msg);
        }
    };

    protected void handleMsg(Message msg) {
    }

    public void sendEmptyMessage(int what) {
        handle.sendEmptyMessage(what);
    }

    public void sendEmptyMessageDelayed(int what, long delayMillis) {
        handle.sendEmptyMessageDelayed(what, delayMillis);
    }

    public void removeMessages(int what) {
        handle.removeMessages(what);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token matches every callback and message.
        handle.removeCallbacksAndMessages(null);
    }
}
