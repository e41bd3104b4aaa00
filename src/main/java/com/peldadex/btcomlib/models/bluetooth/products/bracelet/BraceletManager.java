/*
 * Drives a bracelet over Bluetooth LE by queuing command frames from BraceletBytesMake with
 * addSendMsg and routing every incoming notification to BraceletBytesAnalysis. A history sync
 * fills sysHistoryDate with one request per hour key and sends only the first. Each time the
 * analysis reports an hour done through IShHHis, sysFinishTime sends the next request; a key
 * marked with "#" jumps to the next day's hour 00 instead. Finishing restores the heart-rate
 * cycle, posts a close event and notifies the measure listener. On construction, BraDb rows older
 * than a week are deleted in the background.
 */
package com.peldadex.btcomlib.models.bluetooth.products.bracelet;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.peldadex.btcomlib.CommonLib;
import com.peldadex.btcomlib.models.bluetooth.base.BaseManager;
import com.peldadex.btcomlib.models.bluetooth.bean.ProductStyle;
import com.peldadex.btcomlib.models.bluetooth.bean.SendMessage;
import com.peldadex.btcomlib.models.bluetooth.interfaces.IDataReadWriteCallback;
import com.peldadex.btcomlib.models.bluetooth.products.bracelet.bean.BraDb;
import com.peldadex.btcomlib.models.bluetooth.products.bracelet.bean.BraDb_Table;
import com.peldadex.btcomlib.models.bluetooth.products.bracelet.interfaces.BraceletMesureResult;
import com.peldadex.btcomlib.models.eventbus.CommonEventBus;
import com.peldadex.btcomlib.utils.BytesUtils;
import com.peldadex.btcomlib.utils.NumUtils;
import com.peldadex.btcomlib.utils.SpUtil;
import com.peldadex.btcomlib.utils.ThreadManager;
import com.peldadex.btcomlib.utils.TimeUtils;
import com.peldadex.btcomlib.utils.UserSpUtil;
import com.peldadex.btcomlib.utils.log.LogUtils;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BraceletManager extends BaseManager {
    public static final String TAG = "BraceletManager";
    /**
     * Listener for sync completion; setmBraceletMesureResult also hands it to the analysis for
     * measurement results.
     */
    BraceletMesureResult mBraceletMesureResult;

    /**
     * Set to false when a sync starts sending and to true in sysingHisDataFinish, including after
     * errors.
     */
    public boolean isSysingHisDataFinish;//同步数据是否完成

    public BraceletBytesAnalysis mBraceletBytesAnalysis;

    private BraceletBytesMake mBraceletBytesMake;


    /**
     * Ordered queue of per-hour request frames, one per hour key. It is cleared and rebuilt by
     * each sync method, and sysFinishTime finds entries by searching each desc for a key.
     */
    private List<SendMessage> sysHistoryDate = new ArrayList<>();

    /**
     * 连接的版本
     */
    public String version;

    public BraceletManager(Context mContext) {
        // The UUIDs follow the Bluetooth base UUID pattern: one service and one characteristic in
        // each of the two arrays.
        super(mContext, ProductStyle.BRACELET, "00000af0-0000-1000-8000-00805f9b34fb", new String[]{"00000af6-0000-1000-8000-00805f9b34fb"}, new String[]{"00000af7-0000-1000-8000-00805f9b34fb"}, true, 100L);
        mBraceletBytesAnalysis = new BraceletBytesAnalysis(mContext);
        // The history callback must be set before notifications arrive, because sync only advances
        // when the analysis reports a finished hour.
        mBraceletBytesAnalysis.setmIShHHis(sysHistoryCallback);
        mBraceletBytesAnalysis.setBraceletManager(this);

        mBraceletBytesMake = new BraceletBytesMake();
        // Only incoming notifications are handled; writeData is left empty.
        mServiceGatt.setIDataReadWriteCallback(new IDataReadWriteCallback() {
            @Override
            public void writeData(byte[] datas) {

            }


            @Override
            public void onCharacteristicChanged(byte[] datas) {
                // Each notification payload goes to resultAnalysis, which ends up calling
                // sysHistoryCallback during a sync.
                if (mBraceletBytesAnalysis != null)
                    mBraceletBytesAnalysis.resultAnalysis(datas);
            }
        });

        //刪除数据库 多余的一周的时间
        deleteOneWeekAgoData();
    }

    /**
     * Runs on a pool thread so the query and deletes stay off the caller's thread.
     */
    private void deleteOneWeekAgoData() {

        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                // 3600_000 * 24 * 7 = 604,800,000 ms fits in an int. The day string for seven days
                // ago gets "0000" appended, which matches the extra digits timeStr carries beyond
                // a day key.
                String weekAgo = TimeUtils.formatTime14(System.currentTimeMillis() - (3600_000 * 24 * 7));
                long weekAgoStart = Long.parseLong(weekAgo + "0000");
                // Rows with timeStr at or before that cutoff are fetched in ascending order and
                // deleted one at a time.
                List<BraDb> dbList = new Select().from(BraDb.class).where(BraDb_Table.timeStr.lessThanOrEq(weekAgoStart)).orderBy(BraDb_Table.timeStr, true).queryList();
                if (dbList.size() > 0) {
                    for (int i = 0; i < dbList.size(); i++) {
                        BraDb braDb = dbList.get(i);
                        if (braDb != null) {
                            braDb.delete();
                        }
                    }
                }
            }
        });

    }

    /**
     * 同步历史数据 每间隔1h 同步一次
     */
    private void sysFinishTime(String time) {
        // Advances the hourly queue after the bracelet reports one hour key done; the key arrives
        // with a "#" appended when that hour had no valid data.
        LogUtils.i(TAG, time + "--时间点的历史数据同步完成 sysHistoryDate.size()=" + sysHistoryDate.size() + "----time = " + time);

        // Normal case: find the first queued entry whose desc contains the key and send the entry
        // after it.
        if (!time.contains("#")) {
            int index = -1;
            for (int i = 0; i < sysHistoryDate.size(); i++) {
                if (sysHistoryDate.get(i).desc.contains(time)) {
                    index = i;
                    break;
                }
            }
            // index < size - 1 guarantees a following entry exists. Example: with hours A, B, C
            // queued, finishing B sends C.
            if (index != -1 && sysHistoryDate.size() > 0 && index < sysHistoryDate.size() - 1) {
                addSendMsg(sysHistoryDate.get(index + 1));
            }
            // Finishing the last queued key ends the sync. With A, B, C queued, finishing C sends
            // nothing and calls sysingHisDataFinish.
            if (sysHistoryDate.size() > 0 && sysHistoryDate.get(sysHistoryDate.size() - 1).desc.contains(time)) {
                sysingHisDataFinish();
            }
        } else {
            LogUtils.i(TAG, "------------------------------------------------------当前时间手环--没有--有效数据 time = " + time);
            // Strips the marker and compares the key with the formatTime17 key for now. If they
            // match, the empty hour is the current one and the sync ends.
            String sysTime = time.replace("#", "");
            String todayTime = TimeUtils.formatTime17(System.currentTimeMillis());
            if (!TextUtils.equals(sysTime, todayTime)) {

                // Adds 86,400,000 ms to the key's time. The last two characters, the hour, are
                // then forced to "00" to get the next day's first hour key.
                String nextDayStr = TimeUtils.formatTime17(TimeUtils.parseFormatter17Time(sysTime).getTime() + 3600_000 * 24);
                //转为00时
                nextDayStr = nextDayStr.substring(0, nextDayStr.length() - 2) + "00";

                LogUtils.i(TAG, "------------------------------------------------------有效数据的不是今天 准备把下一天的时间下发下去 nextDayStr = " + nextDayStr);

                int index = -1;
                for (int i = 0; i < sysHistoryDate.size(); i++) {
                    if (sysHistoryDate.get(i).desc.contains(nextDayStr)) {
                        index = i;
                        break;
                    }
                }
                // If that next-day key is not queued, for example because it is past the current
                // hour, the sync ends.
                LogUtils.i(TAG, "index = " + index);
                // Here the matched entry itself is sent, not the one after it, because it is the
                // next day's first hour. If that hour is missing, the sync ends.
                if (index != -1 && sysHistoryDate.size() > 0 && index < sysHistoryDate.size()) {
                    LogUtils.i(TAG, "-------------------for循环找到正常下发时间时间--时间是 = " + String.valueOf(sysHistoryDate.get(index)));
                    addSendMsg(sysHistoryDate.get(index));
                } else {
                    LogUtils.i(TAG, "-------------------for循环没有找到---准备结束");
                    sysingHisDataFinish();
                }
            } else {
                LogUtils.i(TAG, "------------------------------------------------------说明今天手环都没有有效数据了 准备结束了");
                sysingHisDataFinish();
            }
        }
    }

    /**
     * 同步完成
     */
    private void sysingHisDataFinish() {
        // Marks the sync finished before anything else, so later steps can rely on the flag.
        isSysingHisDataFinish = true;
        LogUtils.i(TAG, "历史数据全部同步完成");

        // Restores the saved heart-rate cycle, defaulting to 10 minutes. setHeartCycle drops it if
        // the device is no longer connected.
        int xlCycmin = UserSpUtil.readInt("SHH_XL_TIME", 10);
        //还原心率的采集周期
        setHeartCycle(xlCycmin);

        // Code 2 tells the MainActivity subscriber to close the sync dialog. Code 1 opens it.
        CommonEventBus commonEventBus = new CommonEventBus<>(TAG, "MainActivity", 2, "关闭同步历史数据框");
        EventBus.getDefault().post(commonEventBus);
        if (mBraceletMesureResult != null)
            mBraceletMesureResult.sysHistoryDataFinish();
    }

    /**
     * 同步历史数据 异常处理/异常完成情况
     */
    private IShHHis sysHistoryCallback = new IShHHis() {
        // Hour reports go to sysFinishTime, which either sends the next request or finishes.
        @Override
        public void sysTimeFinish(String time) {
            sysFinishTime(time);
        }

        @Override
        public void sysTimeDataError() {
            // Any error ends the whole sync rather than skipping the failing hour.
            LogUtils.i(TAG, "---------------同步历史数据出错 进入了sysingHisDataFinish（）");
            sysingHisDataFinish();
        }
    };

    public void setmBraceletMesureResult(BraceletMesureResult mBraceletMesureResult) {
        this.mBraceletMesureResult = mBraceletMesureResult;
        // The same listener receives both completion from this class and results parsed by the
        // analysis.
        mBraceletBytesAnalysis.setBraceletMeasureCallback(mBraceletMesureResult);
    }

    public boolean isBondDevice() {
        String add = getBondDeviceAddress();
        // Both a missing address (null default) and an empty one count as not bonded.
        return !TextUtils.isEmpty(add);
    }

    public String getBondDeviceAddress() {
        return SpUtil.readString("Bracelet_BOND_DEVICE_ADDRESS", null);
    }

    public void setBondDeviceAddress(String address) {
        SpUtil.writeString("Bracelet_BOND_DEVICE_ADDRESS", address);
    }

    public void sysDeviceTime() {
        addSendMsg(mBraceletBytesMake.sysTime());
    }

    public void setUserInfo(int height, int weight, int sex) {
        addSendMsg(mBraceletBytesMake.setUserInfo(height, weight, sex));
    }

    public void closeNotifications() {
        addSendMsg(mBraceletBytesMake.getCloseNotification());
    }

    public void setUPHandGesture(boolean isOpen) {
        addSendMsg(mBraceletBytesMake.setUPHandGesture(isOpen));
    }

    /**
     * 设置心率采集周期
     *
     * @param min 分钟
     */
    public void setHeartCycle(int min) {
        // While disconnected, the cycle command is silently not queued.
        if (isConnect()) {
            addSendMsg(mBraceletBytesMake.setHeartCycle(min));
        }
    }

    public void getLiveData() {
        addSendMsg(mBraceletBytesMake.getLiveData());
    }

    public void getVersion() {
        addSendMsg(mBraceletBytesMake.getVersionData());
    }

    public void getHeartRate(boolean isOpen) {
        addSendMsg(mBraceletBytesMake.getHeartRate(isOpen));
    }

    /**
     * 同步心率历史数据
     */
    public void sysHistoryData2(String newestTimeStr) {
        // Work runs on a pool thread. The queue it rebuilds is later read by sysFinishTime from
        // the notification path.
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                sysHistoryDate.clear();

                List<String> times = new ArrayList<>();
                LogUtils.i(TAG, "心跳最新时间 服务器上的 newestTimeStr = " + newestTimeStr);
                long currentTime = System.currentTimeMillis();
                // These are midnight six days ago, midnight yesterday and midnight today, each
                // from a date string plus " 00:00:00". 24 * 3600 * 1000 * 6 = 518,400,000 fits in
                // an int.
                long tianqian_6Time = TimeUtils.parseFormatter1Time(TimeUtils.formatTime3(currentTime - 24 * 3600 * 1000 * 6) + " 00:00:00").getTime();
                long tianqian_1Time = TimeUtils.parseFormatter1Time(TimeUtils.formatTime3(currentTime - 24 * 3600 * 1000 * 1) + " 00:00:00").getTime();
                long tianqian_0Time = TimeUtils.parseFormatter1Time(TimeUtils.formatTime3(currentTime) + " 00:00:00").getTime();

                // The start defaults to midnight six days ago unless a valid server time or
                // database row moves it.
                long newestTimeLong = tianqian_6Time;
                //查最新同步成功的时间点
                if (!TextUtils.isEmpty(newestTimeStr) &&
                        TimeUtils.judgingTimeFormat(newestTimeStr, "yyyy-MM-dd HH:mm:ss")) {
                    long serverTime = TimeUtils.parseFormatter1Time(newestTimeStr).getTime();
                    // The server time is truncated to its hour by formatting to an hour key plus
                    // "0000". It is kept only if strictly between midnight six days ago and now.
                    newestTimeLong = TimeUtils.parseFormatter37Time(TimeUtils.formatTime17(serverTime) + "0000").getTime();
                    if (newestTimeLong > tianqian_6Time && newestTimeLong < currentTime) {
                        LogUtils.i(TAG, "心跳最新时间 newestTimeStr ---是---在currentTime和tianqian_6Time的值 ---时间是准确的");
                    } else {
                        LogUtils.i(TAG, "心跳最新时间 newestTimeStr ---不是---在currentTime和tianqian_6Time的值 ---时间是不准确的 时间采用了7天前的时间");
                        newestTimeLong = tianqian_6Time;
                    }
                }

                List<BraDb> braDbLists = new Select().from(BraDb.class).where().orderBy(BraDb_Table.timeStr, true).queryList();

                if (CommonLib.isDebug) {
                    int i = 0;
                    for (BraDb braDb : braDbLists) {
                        i++;
                        LogUtils.i(TAG, "数据库-------i = " + i + "----" + braDb.toString());
                    }
                }

                // The newest stored row can only move the start earlier or clamp it to six days
                // ago. Example: server says 10:00 today and the last row is at 08:15 today, so the
                // sync starts at 08:15.
                if (braDbLists.size() > 0) {
                    BraDb dbNewestBraDb = braDbLists.get(braDbLists.size() - 1);
                    Long dbNewestTime = TimeUtils.parseFormatter15Time("" + dbNewestBraDb.timeStr).getTime();
                    LogUtils.i(TAG, "数据库最后一条数据=" + dbNewestBraDb.toString());
                    if (dbNewestTime < tianqian_6Time) {
                        newestTimeLong = tianqian_6Time;
                        LogUtils.i(TAG, "数据库有数据 因为最后一条时间是6天前的 同步时间采取7天前的 newestTimeLong  = " + TimeUtils.formatTime1(newestTimeLong));
                    } else if (dbNewestTime < newestTimeLong) {
                        newestTimeLong = dbNewestTime;
                        LogUtils.i(TAG, "数据库有数据 因为最后一条时间小于了即将同步的时间点 故 newestTimeLong  = " + TimeUtils.formatTime1(newestTimeLong));
                    }
                } else { //数据库没有数据
                    LogUtils.i(TAG, "数据库没有数据A");
                    // With an empty table, the start is pulled back no later than midnight
                    // yesterday, so at least yesterday is requested.
                    if (newestTimeLong > tianqian_1Time) {//所谓最新时间大于1天前 那么就方昨天吧
                        newestTimeLong = tianqian_1Time;
                        LogUtils.i(TAG, "数据库没有数据A1 同步时间采取 1天前0点0分的  = " + TimeUtils.formatTime1(newestTimeLong));
                    } else {
                        LogUtils.i(TAG, "数据库没有数据A2 同步时间采取 newestTimeLong  = " + TimeUtils.formatTime1(newestTimeLong));
                    }
                }

                // No start after today's midnight is allowed, so today's hours are always
                // requested from 00.
                if (newestTimeLong > tianqian_0Time) {
                    newestTimeLong = tianqian_0Time;
                    LogUtils.i(TAG, "时间纠正 同步时间点大于今天的时间点 同步时间采取 今天0点0分的  = " + TimeUtils.formatTime1(newestTimeLong));
                }

                LogUtils.i(TAG, "当前时间 " + "currentTime = " + TimeUtils.formatTime1(currentTime) + " ---6天前的tianqian_6Time = " + TimeUtils.formatTime1(tianqian_6Time));

                String newestTimeStr1 = TimeUtils.formatTime1(newestTimeLong);
                LogUtils.i(TAG, "心跳最新最终结果同步采取的时间是 newestTimeLong = " + newestTimeStr1);
                // The chosen start is saved as both millis and a formatted string.
                UserSpUtil.writeLong("B_NEWEST_HEART_TIME_L", newestTimeLong);
                UserSpUtil.writeString("B_NEWEST_HEART_TIME_STR", newestTimeStr1);

                // Produces one key per hour from the start up to but not including now. Example:
                // start today 00:00, now 02:30 gives keys for hours 00, 01 and 02.
                for (long i = newestTimeLong; i < currentTime; i += (3600_000)) {
                    String time = TimeUtils.formatTime17(i);
                    times.add(time);
                }
                LogUtils.i(TAG, "加入的时间集合" + times.toString());
                for (String time : times) {
                    // The frame is 20 bytes: 0x02, 0x08, then the four two-digit fields of the key
                    // in order, then zeros.
                    byte[] cmd = new byte[20];
                    cmd[0] = 0x02;
                    cmd[1] = 0x08;
                    cmd[2] = (byte) (Integer.parseInt(time.substring(0, 2)));
                    cmd[3] = (byte) Integer.parseInt(time.substring(2, 4));
                    cmd[4] = (byte) Integer.parseInt(time.substring(4, 6));
                    cmd[5] = (byte) Integer.parseInt(time.substring(6, 8));
                    for (int i = 6; i < 20; i++) {
                        cmd[i] = 0;
                    }
                    SendMessage msg = new SendMessage();
                    msg.desc = "同步历史数据time=" + time;
                    msg.datas = cmd;

                    LogUtils.i(TAG, "同步历史数据 时间加入集合 time=" + time + BytesUtils.bytes2HexStr(cmd));
                    sysHistoryDate.add(msg);
                }

                // Nothing is sent unless connected. Only the first request goes out here; each
                // later one is sent from sysFinishTime.
                if (sysHistoryDate.size() > 0 && isConnect()) {
                    LogUtils.i(TAG, "--------------------同步历史数据 集合大于零 开始同步历史数据 ");
                    isSysingHisDataFinish = false;
                    CommonEventBus commonEventBus = new CommonEventBus<>(TAG, "MainActivity", 1, "展示同步历史数据框");
                    EventBus.getDefault().post(commonEventBus);
                    addSendMsg(sysHistoryDate.get(0));
                }
            }
        });

    }

    /**
     * Older variant: requests the last tianshu days by hour, skipping hours already older than the
     * newest stored row.
     */
    public void sysHistoryData(int tianshu) {
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                sysHistoryDate.clear();
                long currentTime = System.currentTimeMillis();
                String currentTimeStr = TimeUtils.formatTime14(currentTime);
                List<String> dates = new ArrayList<>();

                Date date = new Date();
                //先保存日期
                for (int i = tianshu; i > 0; i--) {
                    long temp = currentTime - ((i - 1) * 24 * 3600 * 1000);
                    String tempTimeStr = TimeUtils.formatTime14(temp);

                    //说明不是当天的
                    if (!TextUtils.equals(currentTimeStr, tempTimeStr)) {
                        for (int j = 0; j < 24; j++) {
                            String h;
                            if (j < 10)
                                h = "0" + j;
                            else
                                h = j + "";

                            // Hour numbers are zero-padded to two digits so each key parses into
                            // four two-digit fields.
                            dates.add(tempTimeStr + h);
                        }
                    } else {
                        for (int j = 0; j < date.getHours() + 1; j++) {
                            String h;
                            if (j < 10)
                                h = "0" + j;
                            else
                                h = j + "";
                            dates.add(tempTimeStr + h);
                        }
                    }
                }

                List<BraDb> braDbList = new Select().from(BraDb.class).where().orderBy(BraDb_Table.timeStr, true).queryList();
                Long newestTime = 0l;
                for (int i = 0; i < braDbList.size(); i++) {
                    LogUtils.i(TAG, "数据库-------i = " + i + "----" + braDbList.get(i).toString());
                }
                if (braDbList.size() > 0) {
                    BraDb newestBraDb = braDbList.get(braDbList.size() - 1);
                    // Dividing by 100 drops timeStr's last two digits so it compares directly with
                    // an hour key.
                    newestTime = newestBraDb.timeStr / 100;
                }

                LogUtils.i(TAG, "加入的时间集合" + dates.toString());
                for (String time : dates) {
                    long ct = NumUtils.string2Long(time);
                    // With an empty table, newestTime stays 0 and every key is kept. The newest
                    // row's own hour passes >= and is requested again.
                    if (ct >= newestTime) {
                        byte[] cmd = new byte[20];
                        cmd[0] = 0x02;
                        cmd[1] = 0x08;
                        cmd[2] = (byte) (Integer.parseInt(time.substring(0, 2)));
                        cmd[3] = (byte) Integer.parseInt(time.substring(2, 4));
                        cmd[4] = (byte) Integer.parseInt(time.substring(4, 6));
                        cmd[5] = (byte) Integer.parseInt(time.substring(6, 8));
                        for (int i = 6; i < 20; i++) {
                            cmd[i] = 0;
                        }
                        SendMessage msg = new SendMessage();
                        msg.desc = "同步历史数据time=" + time;
                        msg.datas = cmd;

                        LogUtils.i(TAG, "同步历史数据 时间加入集合 time=" + time + BytesUtils.bytes2HexStr(cmd));
                        sysHistoryDate.add(msg);
                    }
                }

                // Unlike sysHistoryData2, this does not check isConnect before starting.
                if (sysHistoryDate.size() > 0) {
                    LogUtils.i(TAG, "--------------------同步历史数据 集合大于零 开始同步历史数据 ");
                    isSysingHisDataFinish = false;
                    CommonEventBus commonEventBus = new CommonEventBus<>(TAG, "MainActivity", 1, "展示同步历史数据框");
                    EventBus.getDefault().post(commonEventBus);
                    // Cancels any pending timeout before scheduling a new one, so each run gets a
                    // fresh 45-second window.
                    removeMessages(what_CancelSysDialog);
                    sendEmptyMessageDelayed(what_CancelSysDialog, 45 * 1000);
                    addSendMsg(sysHistoryDate.get(0));
                }
            }
        });
    }

    /**
     * Message code for the dialog timeout scheduled in sysHistoryData and handled in handleMsg.
     */
    private final static int what_CancelSysDialog = 99;

    @Override
    public void handleMsg(Message msg) {
        // Base handling runs first. This class only adds the timeout code.
        super.handleMsg(msg);
        if (msg.what == what_CancelSysDialog) {
            // The timeout only closes the dialog. It neither sets isSysingHisDataFinish nor
            // restores the heart-rate cycle.
            CommonEventBus commonEventBus = new CommonEventBus<>(TAG, "MainActivity", 2, "强制关闭同步历史数据框");

            EventBus.getDefault().post(commonEventBus);


        }
    }

    public void setConnectDevice(BluetoothDevice device) {
        if (mBraceletBytesAnalysis != null) {
            // Passes the address to the analysis; device must not be null.
            mBraceletBytesAnalysis.connectAddress(device.getAddress());
        }
    }

    public void sendOtaUpdate() {
        // Queues the OTA command like any other frame, with no connection check here.
        addSendMsg(mBraceletBytesMake.getOtaUpdateCmd());

    }


    // 同步历史数据(完成/出错)回调
    interface IShHHis {
        //时间段同步完成
        void sysTimeFinish(String timeStr);

        //时间段同步出错
        void sysTimeDataError();
    }
}
