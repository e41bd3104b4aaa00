package com.peldadex.btcomlib.models.bluetooth.products.scale;

import com.peldadex.btcomlib.CommonLib;
import com.peldadex.btcomlib.models.bluetooth.bean.SendMessage;
import com.peldadex.btcomlib.models.bluetooth.interfaces.IScaleUpdateCallback;

import java.util.List;

/**
 * ScaleManager's firmware update: the OTA steps of PeldadexScaleOtaUpdate, sending through the
 * manager and going on by itself on the scale's replies.
 */
public class ScaleOtaUpdate extends PeldadexScaleOtaUpdate {
    private final ScaleManager scaleManager;
    private IScaleUpdateCallback listener;
    /**
     * Only an update this object started reacts to replies; the static flag is shared.
     */
    private boolean running;

    public ScaleOtaUpdate(ScaleManager scaleManager, ScaleBytesMakeFatory make) {
        super(CommonLib.APPContext);
        this.scaleManager = scaleManager;
        setmIOTA(new IOTA() {
            @Override
            public void sendMsg2Scale(SendMessage m, String desc) {
                ScaleOtaUpdate.this.scaleManager.sendMsg(m, desc);
            }

            @Override
            public void sendMsgs2Scale(List<SendMessage> mList, String desc) {
                // The packets are ready: the first goes now, each next one on the scale's reply.
                sendOtaList2Scale(otaPosition);
            }
        });
    }

    public void setmScaleOtaUpdateListener(IScaleUpdateCallback listener) {
        this.listener = listener;
    }

    public void startOtaUpdate() {
        running = true;
        start();
    }

    public void setUpdateing_Flag(boolean flag) {
        isUpdateing_Flag = flag;
        // Clearing the flag also stops this instance from reacting to further replies, until
        // startOtaUpdate runs again.
        if (!flag) running = false;
    }

    @Override
    public void dealScaleResponse(int cmd, int position) {
        if (!running) return;
        // The parent handles every reply before the listener hears of it.
        super.dealScaleResponse(cmd, position);
        // Code 5 means progress, 3 means success, and 1 or 2 means failure. Any other code reaches
        // only the parent.
        if (cmd == 5) {
            // The total is 0 while no packet list exists yet.
            if (listener != null) listener.onUpdateProgress(position, ota_MsgLists == null ? 0 : ota_MsgLists.size());
        } else if (cmd == 3) {
            setUpdateing_Flag(false);
            if (listener != null) listener.onUpdateSuccess();
        } else if (cmd == 1 || cmd == 2) {
            setUpdateing_Flag(false);
            if (listener != null) listener.onUpdateFailed(cmd);
        }
    }
}
