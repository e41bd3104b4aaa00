package com.peldadex.btcomlib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A Handler on the main thread: subclasses override handleMsg, other owners set a callback.
 */
public class BaseHandle extends Handler {
    protected Context mContext;
    private IHandleMsgCallBack msgCallBack;

    /**
     * Callers pass nothing, a Context, or their own arguments on; the first Context among them is
     * kept.
     */
    public BaseHandle(Object... objs) {
        // The main looper runs every message on the UI thread, whichever thread created the
        // handler.
        super(Looper.getMainLooper());
        // Only the first Context is kept. Other arguments are ignored, and with no Context,
        // mContext stays null.
        for (Object obj : objs) {
            if (obj instanceof Context) {
                this.mContext = (Context) obj;
                break;
            }
        }
    }

    public interface IHandleMsgCallBack {
        void handleMsg(Message msg);
    }

    public void setMsgCallBack(IHandleMsgCallBack msgCallBack) {
        this.msgCallBack = msgCallBack;
    }

    @Override
    public void handleMessage(Message msg) {
        // A subclass that overrides handleMsg, as UploadDataUtils does, bypasses msgCallBack
        // unless it calls super.
        handleMsg(msg);
    }

    public void handleMsg(Message msg) {
        if (msgCallBack != null) msgCallBack.handleMsg(msg);
    }

    public void sendMessageValue(int what, int arg1) {
        // obtainMessage takes a message from the shared pool instead of allocating one.
        Message msg = obtainMessage(what);
        msg.arg1 = arg1;
        sendMessage(msg);
    }

    public void sendMessageObj(int what, Object obj) {
        sendMessage(obtainMessage(what, obj));
    }
}
