/*
 * Runs a firmware update of a scale through an external sender. start() reads the image on a pool
 * thread, builds a six-byte request holding the packet count and a checksum, and passes it through
 * the handler to the IOTA callback. The scale's replies arrive in dealScaleResponse. A ready reply
 * splits the image into 14-byte packets on another pool thread, and each acknowledgement sends the
 * list entry at the returned index. setUpdateModelAndNameOrPath and setmIOTA should be called
 * before start(); otherwise the default asset is read, or without a callback nothing is sent.
 * Progress text goes out on EventBus.
 */
package com.peldadex.btcomlib.models.bluetooth.products.scale;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Message;
import android.text.TextUtils;

import com.peldadex.btcomlib.CommonLib;
import com.peldadex.btcomlib.models.bluetooth.bean.SendMessage;
import com.peldadex.btcomlib.models.eventbus.CommonEventBus;
import com.peldadex.btcomlib.utils.BaseHandle;
import com.peldadex.btcomlib.utils.BytesUtils;
import com.peldadex.btcomlib.utils.ThreadManager;
import com.peldadex.btcomlib.utils.log.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：大数据秤ota相关操作
 */

public class PeldadexScaleOtaUpdate extends BaseHandle {
    private static final String TAG = "PeldadexScaleOtaUpdate";
    private Context mContext;

    public PeldadexScaleOtaUpdate(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Handler message codes: 6 is sent once the request frame is built and 7 once the packet list
     * is built; 8 is only removed here, when a cmd 1 reply arrives.
     */
    private static final int what_init_bytes_finish = 6;
    private static final int what_init_MsgLists_finish = 7;
    private static final int what_sendOtaPosition = 8;

    private int updateModel;
    //assets文件名或文件路径
    private String updateNameOrPath = "a12864.hex";

    /**
     * Built on the worker thread in start() and read when code 6 reaches handleMsg.
     */
    private SendMessage otaUpdateRequestSendMsg;

    //升级中的byte数据数值
    private byte[] ota_ByteLists;
    //升级中的msg数据数值
    public List<SendMessage> ota_MsgLists;

    public static boolean isUpdateing_Flag;

    /**
     * Set to 0 when the packet list is ready and to position - 1 on a cmd 1 reply; nothing else in
     * this class writes it.
     */
    public int otaPosition;//存储当前升级到第几包

    /**
     * The worker in start() reads both fields, so set them first. Model 0 reads the named asset,
     * model 1 keeps whatever image is already held, and any other value makes initOtaBytes throw.
     */
    public void setUpdateModelAndNameOrPath(int updateModel, String updateNameOrPath) {
        this.updateModel = updateModel;
        this.updateNameOrPath = updateNameOrPath;
    }

    /**
     * ota 升级开始
     */
    public void start() {
        // Set before the worker runs and cleared in this class only when there is no image to
        // send; it is static, so it is shared by all instances.
        isUpdateing_Flag = true;
        //初始化
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                initOtaBytes();
                if (ota_ByteLists == null || ota_ByteLists.length == 0) {
                    isUpdateing_Flag = false;
                    sendLog2("--PeldadexScaleOtaUpdate--没有可用的升级数据，退出升级");
                    return;
                }
                otaUpdateRequestSendMsg = new SendMessage();
                otaUpdateRequestSendMsg.desc = "请求ota升级指令";
                // Packet count is the length divided by 8, rounded up. For example, 20 bytes gives
                // 2 with remainder 4, so 3 packets, the same count otabytes2List builds.
                int pSize = ota_ByteLists.length / 8;
                int m = ota_ByteLists.length % 8;
                if (m != 0) pSize = pSize + 1;
                // sizeBytes[1] goes into the frame before sizeBytes[0], the same order used for
                // packet numbers in otabytes2List.
                byte[] sizeBytes = BytesUtils.getHLint(pSize);

                int cs = getCS(ota_ByteLists);

                // The (byte) cast keeps the low 8 bits of cs, which match the byte sum modulo 256
                // even when getCS returns a negative value.
                byte[] otaRequest = new byte[]{ScaleBytesMakeFatory.HEAD, 0x04, ScaleBytesMakeFatory.CMD_OTA_REQUEST, sizeBytes[1], sizeBytes[0], (byte) cs};
                otaUpdateRequestSendMsg.datas = otaRequest;
                otaUpdateRequestSendMsg.isNeedEncrypt = false;

                sendLog2("--------------------\n");
                String log = "-----ota--ota_ByteLists.length = " + ota_ByteLists.length + "升级的包的总数=" + pSize + "---校验码CS = " + cs;
                sendLog2(log);
                LogUtils.i(TAG, log);
                log = "---pSize=" + pSize + "---发送的数据包是=" + BytesUtils.getIntFrom2Byte(sizeBytes[0], sizeBytes[1]) + "--sizeBytes=" + BytesUtils.bytes2HexStr(sizeBytes);
                sendLog2(log);
                LogUtils.i(TAG, log);

                // The request is sent from handleMsg, not from this pool thread.
                sendEmptyMessage(what_init_bytes_finish);
            }
        });
    }

    /**
     * 初始化升级byte[]
     */
    private void initOtaBytes() {
        if (TextUtils.isEmpty(updateNameOrPath)) {
            // This throws inside the worker runnable, so the caller of start() never receives it.
            throw new RuntimeException("updateNameOrPath不能为空 请先设置");
        }
        // Local scratch buffer, doubled whenever a source outgrows it.
        // Only the bytes actually read are copied into the field afterwards.
        byte[] buffer = new byte[25000];
        int readindex = 0;
        // 0 reads from assets; 1 reads nothing, so unless ota_ByteLists is already set start()
        // stops without an image.
        if (updateModel == 0) {
            AssetManager assetManager = CommonLib.APPContext.getResources().getAssets();
            InputStream input = null;
            try {
                input = assetManager.open(updateNameOrPath);

                //开始复制
                long startTime = System.currentTimeMillis();
                byte[] tempBytes = new byte[256];// 读取缓冲区
                int readLen = 0;// 读取的字节数
                while ((readLen = input.read(tempBytes)) != -1) {// 读取文件中的内容到b[]数组
                    // Each read returns at most 256 bytes and the buffer is never under 25000, so
                    // one doubling always makes room. For example, 24900 + 256 > 25000 grows the
                    // buffer to 50000.
                    if (readindex + readLen > buffer.length) buffer = Arrays.copyOf(buffer, buffer.length * 2);
                    System.arraycopy(tempBytes, 0, buffer, readindex, readLen);
                    readindex += readLen;
                }
                long endTime = System.currentTimeMillis();
                LogUtils.i(TAG, "--------------复制总用时time = " + (endTime - startTime));

            } catch (IOException e) {
                e.printStackTrace();
                // Bytes read before a failure are discarded, not sent as a partial image.
                readindex = 0;
            } finally {
                if (null != input) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // If open or read failed, nothing read is kept: the field ends up empty and start()
            // stops before the request.
            this.ota_ByteLists = new byte[readindex];
            System.arraycopy(buffer, 0, this.ota_ByteLists, 0, readindex);
        } else if (updateModel == 1) {
            //此模式下不读取数据
        } else {
            throw new RuntimeException("updateModel 不是指定的数据 updateModel = " + updateModel);
        }
    }


    /**
     * Pads the image with 0xFF to a multiple of 8, the same filler left in the unused bytes of the
     * last packet, so the sum covers exactly what the packets carry. Signed bytes are summed and
     * Java's % keeps the sign. For example, {1,2,3} is padded with five -1 bytes, giving 6 - 5 =
     * 1.
     */
    private int getCS(byte[] bytes) {
        LogUtils.i(TAG, "原bytes=" + BytesUtils.bytes2HexStr(bytes));
        int mod = bytes.length % 8;
        if (mod != 0) {
            int chazhi = 8 - mod;
            byte[] temp = new byte[bytes.length + chazhi];
            byte[] temp2 = new byte[]{-1, -1, -1, -1, -1, -1, -1, -1};
            System.arraycopy(bytes, 0, temp, 0, bytes.length);
            System.arraycopy(temp2, 0, temp, bytes.length, chazhi);
            bytes = temp;
            LogUtils.i(TAG, "处理过后的bytes=" + BytesUtils.bytes2HexStr(bytes));
        }

        int cs = 0;
        for (byte b : bytes) {
            cs += b;
        }
        cs = cs % 256;
        return cs;
    }

    /**
     * 用于声明调用发送命令的模块
     */
    public interface IOTA {
        /**
         * Used for single frames: the request and then each packet.
         */
        void sendMsg2Scale(SendMessage m, String desc);

        /**
         * Called once the packets are ready, with a null list and empty text; the packets are in
         * the public ota_MsgLists field.
         */
        void sendMsgs2Scale(List<SendMessage> mList, String desc);
    }

    private IOTA mIOTA;


    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        // Code 6 sends the request; code 7 resets the position and signals that the packet list is
        // ready.
        if (msg.what == what_init_bytes_finish) {
            //第一步初始化完成 发送请求ota信息
            String log = "--PeldadexScaleOtaUpdate--第一步 初始化完成";
            LogUtils.i(TAG, log);
            sendLog2(log);
            log = "--PeldadexScaleOtaUpdate--请求ota升级指令" + BytesUtils.bytes2HexStr(otaUpdateRequestSendMsg.datas);
            sendLog2(log);
            if (mIOTA != null) mIOTA.sendMsg2Scale(otaUpdateRequestSendMsg,"请求ota升级指令");
        } else if (msg.what == what_init_MsgLists_finish) {
            //第二步指令列表初始化完成
            String log = "--PeldadexScaleOtaUpdate--ota集合升级包已经生成";
            LogUtils.i(TAG, log);
            sendLog2(log);
            otaPosition = 0;//没开始升级 刚刚开始发送
            if (mIOTA != null) mIOTA.sendMsgs2Scale(null,"");
        }
    }


    public void sendOtaList2Scale(int p) {
        // List index p holds packet number p + 1. An index at or past the list size sends nothing,
        // which ends the sequence after the last packet.
        if (ota_MsgLists != null && ota_MsgLists.size() > 0 && p < ota_MsgLists.size()) {
            SendMessage sendMessage = ota_MsgLists.get(p);
            sendLog2("--------------------\n");
            String log = "--PeldadexScaleOtaUpdate--发送升级包--" + BytesUtils.bytes2HexStr(sendMessage.datas) + "--desc = " + sendMessage.desc;
            sendLog2(log);
            LogUtils.i(TAG, log);
            if (mIOTA != null) mIOTA.sendMsg2Scale(sendMessage,sendMessage.desc);
        }
    }


    /**
     * 处理返回的相关信息 判断是否继续发送升级包
     */
    public void dealScaleResponse(int cmd, int position) {
        String log = "--PeldadexScaleOtaUpdate--";
        LogUtils.i(TAG, log + "cmd = " + cmd);
        if (cmd == 0) {
            log = "--PeldadexScaleOtaUpdate--收到可以ota升级的指令";
            LogUtils.i(TAG, log);
            sendLog2(log);
            //可以升级
            otabytes2List();//初始化，初始化完成后发送包里的msg.what = what_init_MsgLists_finish

        } else if (cmd == 1) {
            log = "--PeldadexScaleOtaUpdate--数据包序号出错3次，退出升级 position = " + position;
            LogUtils.i(TAG, log);
            sendLog2(log);
            //包序号出错3次，退出升级
            removeMessages(what_sendOtaPosition);
            // The stored position is one less than the reported one, and event code 23 tells the
            // listener to read it again.
            otaPosition = position - 1;

            CommonEventBus commonEventBus = new CommonEventBus<>(TAG, "CeshiActivity", 23, "更新otaPosition");
            EventBus.getDefault().post(commonEventBus);
        } else if (cmd == 2) {
            log = "--PeldadexScaleOtaUpdate--CS码出错，退出升级";
            LogUtils.i(TAG, log);
            sendLog2(log);
        } else if (cmd == 3) {
            log = "--PeldadexScaleOtaUpdate--升级完成";
            LogUtils.i(TAG, log);
            sendLog2(log);
        } else if (cmd == 5) {
            log = "--PeldadexScaleOtaUpdate--数据包 position=" + position + "接收成功";
            LogUtils.i(TAG, log);
            final int finalPosition = position;
            // A zero delay still queues the send on the handler instead of sending inside this
            // call.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendOtaList2Scale(finalPosition);
                }
            }, 0);
        }

    }

    private void sendLog2(String log) {
        // Event code 22 carries log text for the listener named in the event; code 23 is used for
        // position updates.
        CommonEventBus commonEventBus = new CommonEventBus<>(TAG, "CeshiActivity", 22, log);
        EventBus.getDefault().post(commonEventBus);
    }


    /**
     * byte转成list<SendMessage>
     */
    private void otabytes2List() {
        // Runs on a pool thread and splits whatever image the last start() loaded; handleMsg
        // receives code 7 when the list is complete.
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                ota_MsgLists = new ArrayList<>();
                int length = ota_ByteLists.length / 8;
                int mod = ota_ByteLists.length % 8;
                if (mod > 0) length++;
                ota_MsgLists.clear();
                for (int i = 0; i < length; i++) {
                    SendMessage m = new SendMessage();
                    m.desc = "ota升级包i = " + (i + 1) + "/" + length;
                    byte[] position = BytesUtils.getHLint(i + 1);
                    // Each frame is 14 bytes: a 5-byte header, payload at indices 5–12, and index
                    // 13 always left as 0xFF.
                    byte[] cmdBytes = new byte[]{ScaleBytesMakeFatory.HEAD, 0x0C, ScaleBytesMakeFatory.CMD_OTA_PACKET, position[1], position[0], -1, -1, -1, -1, -1, -1, -1, -1, -1};
                    if (i != length - 1) {
                        System.arraycopy(ota_ByteLists, i * 8, cmdBytes, 5, 8);
                    } else {
                        // For a 20-byte image, the third packet copies 20 - 16 = 4 bytes into
                        // indices 5–8, and indices 9–13 stay 0xFF.
                        int chazhi = ota_ByteLists.length - i * 8;
                        System.arraycopy(ota_ByteLists, i * 8, cmdBytes, 5, chazhi);
                    }
                    m.datas = cmdBytes;
                    m.isNeedEncrypt = false;
                    ota_MsgLists.add(m);
                }
                sendEmptyMessage(what_init_MsgLists_finish);
            }
        });
    }

    /**
     * With no callback set, frames are still built but never sent.
     */
    public void setmIOTA(IOTA mIOTA) {
        this.mIOTA = mIOTA;
    }
}
