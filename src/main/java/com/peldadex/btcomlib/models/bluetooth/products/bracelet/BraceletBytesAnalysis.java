/*
 * Decodes notifications from a wristband. Short command replies and live step or heart frames
 * become what codes and objects that handleMsg passes to the BraceletMesureResult. History frames
 * starting 02 08 are collected across notifications in the shared bytes buffer until a full 50- or
 * 68-byte packet is there. That packet is then upserted into the BraDb table row by row, and its
 * time key goes to the IShHHis listener. The buffer is only reset and grown inside the Runnables
 * passed to post. resultAnalysis drops all input until setBraceletMeasureCallback has supplied a
 * callback.
 */
package com.peldadex.btcomlib.models.bluetooth.products.bracelet;

import android.os.Message;
import android.util.Log;

import com.peldadex.btcomlib.models.beans.ScaleUser;
import com.peldadex.btcomlib.models.bluetooth.products.bracelet.bean.BraDb;
import com.peldadex.btcomlib.models.bluetooth.products.bracelet.bean.BraDb_Table;
import com.peldadex.btcomlib.models.bluetooth.products.bracelet.bean.RateBean;
import com.peldadex.btcomlib.models.bluetooth.products.bracelet.bean.WalkBean;
import com.peldadex.btcomlib.models.bluetooth.products.bracelet.interfaces.BraceletMesureResult;
import com.peldadex.btcomlib.utils.BaseHandle;
import com.peldadex.btcomlib.utils.BytesUtils;
import com.peldadex.btcomlib.utils.NumUtils;
import com.peldadex.btcomlib.utils.log.LogUtils;
import com.raizlabs.android.dbflow.sql.language.Select;

/**
 * 描述：蓝牙返回数据在这里解析
 */
public class BraceletBytesAnalysis extends BaseHandle
{


    private static final String TAG = "BraceletBytesAnalysis";
    private BraceletMesureResult braceletMesureResult;
    private BraceletManager.IShHHis mIShHHis;

    /**
     * These what codes are the ones sendEmptyMessage and sendMessageObj use below and handleMsg
     * switches on; each one must stay unique.
     */
    private static final int what_sysTimeSuccess = 0;//设置时间成功
    private static final int what_setUserInfoSuccess = 0x01;//设置个人信息成功

    private static final int what_setXlCyc = 0x02;//设置心律周期成功
    private static final int what_getRealTime = 0x03;//实时数据
    private static final int what_getXlRealTime = 0x04;//实时心律数据
    private static final int what_open_ota_success = 0x05;//开启ota升级模式
    private static final int what_Low_power = 0x06;//低电量提示
    private static final int what_version = 0x07;//版本

    //一小时内每10分钟一条记录的分钟后缀
    public static final String[] time = {"00", "10", "20", "30", "40", "50"};

    private BraceletManager braceletManager;


    ScaleUser mScaleUser = ScaleUser.getUser();


    public void setmIShHHis(BraceletManager.IShHHis mIShHHis)
    {
        this.mIShHHis = mIShHHis;
    }

    public BraceletBytesAnalysis(Object... msgs)
    {
        super(msgs);
    }


    private String address;

    @Override
    public void handleMsg(Message msg)
    {
        // Messages that arrive while no result callback is set are dropped without queuing.
        if (braceletMesureResult != null)
        {
            switch (msg.what)
            {
                case what_sysTimeSuccess:
                    braceletMesureResult.sysTimeSuccess();

                    break;
                case what_setUserInfoSuccess:
                    braceletMesureResult.setUserInfoSuccess();
                    break;
                case what_setXlCyc:
                    braceletMesureResult.setXlCycSuccess();
                    break;
                case what_getRealTime:
                    braceletMesureResult.getRealTimeData((WalkBean) msg.obj);
                    break;
                case what_getXlRealTime:
                    braceletMesureResult.getRealTimeXlData((RateBean) msg.obj);
                    break;
                case what_open_ota_success:
                    braceletMesureResult.openOtaSuccess();
                    break;
                case what_Low_power:
                    braceletMesureResult.lowpower();
                    break;
                case what_version:
                    String version = (String) msg.obj;
                    braceletMesureResult.version(version);
                    break;
            }
        }
    }

    /**
     * Holds a partial history packet between notifications; a chunk that starts 02 08 replaces it,
     * any other chunk is appended.
     */
    public byte[] bytes = new byte[0];

    public void resultAnalysis(final byte[] data)
    {
        LogUtils.i(TAG, "-----data[]------" + BytesUtils.bytes2HexStr(data));
        if (data == null || data.length == 0 || braceletMesureResult == null) return;
        // Frames of three or more bytes are first matched on their two leading bytes as a command
        // reply or live frame and return early. Everything else, including one- and two-byte
        // chunks, goes to history reassembly.
        if (data.length > 2)
        {
            if (data[0] == 1 && data[1] == 1)
            {//开启升级
                // The third byte decides the upgrade reply: zero means OTA mode opened, any other
                // value is reported as low power.
                if (data[2] == 0)
                {
                    sendEmptyMessage(what_open_ota_success);
                } else
                {
                    sendEmptyMessage(what_Low_power);
                }
                return;
            } else if (data[0] == 3 && data[1] == 1)
            {//设置时间返回
                LogUtils.i(TAG, "-----data[]------设置时间成功");
                sendEmptyMessage(what_sysTimeSuccess);
                return;
            } else if (data[0] == 3 && data[1] == 0x10)
            {//设置个人信息成功
                LogUtils.i(TAG, "-----data[]------设置用户信息成功");
                sendEmptyMessage(what_setUserInfoSuccess);
                return;
            } else if (data[0] == 3 && data[1] == 0x26)
            {//设置心率周期成功
                LogUtils.i(TAG, "-----data[]------设置心率周期成功");
                sendEmptyMessage(what_setXlCyc);
                return;
            } else if (data[0] == 2 && data[1] == 7)
            {//实时走路数据
                LogUtils.i(TAG, "-----data[]------实时数据0x07");
                realTimeData(data);
                return;
            } else if (data[0] == 2 && data[1] == 9)
            {//实时心率数据
                LogUtils.i(TAG, "-----data[]------实时心率数据0x09");
                realTimeXlData(data);
                return;
            } else if (data[0] == 2 && data[1] == 1)
            {//返回固件版本号
                LogUtils.i(TAG, "-----data[]------固件版本号---" + BytesUtils.bytes2HexStr(data));
                // Needs at least 18 bytes, since 16 are copied from offset 2; the text is built
                // with the platform default charset.
                byte[] versionBytes = new byte[16];
                System.arraycopy(data, 2, versionBytes, 0, 16);
                String version = new String(versionBytes);
                LogUtils.i(TAG, "解析出来的固件版本号:" + version);
                LogUtils.i(TAG, "address:" + address);
                sendMessageObj(what_version, version);
                return;
            }
        }
        // Rules for reassembly: a chunk that starts 02 08 restarts the buffer, a buffer that does
        // not start 02 08 is thrown away, and a complete packet is saved and then cleared.
        post(new Runnable()
        {
            @Override
            public void run()
            {
                if (data.length > 1 && data[0] == 2 && data[1] == 8)
                {
                    bytes = new byte[0];
                }
                bytes = HexUtil.arraycat(bytes, data);
                LogUtils.i(TAG, "-----bytes[]------" + BytesUtils.bytes2HexStr(bytes));
                if (bytes.length > 2 && bytes[0] == 2 && bytes[1] == 8)
                {
                    // While the packet is short, nothing is saved and the next chunk is awaited.
                    // An overlong buffer is emptied inside subPackageOnce, so the next 02 08 chunk
                    // starts clean.
                    if (!subPackageOnce(bytes))
                    {
                        if (bytes[0] == 2 && bytes[1] == 8)
                        {
                            try
                            {
                                String time = saveData(bytes);//保存数据
                                bytes = new byte[0];
                                LogUtils.i(TAG, "-----data[]------历史数据--time = " + time);
                                if (mIShHHis != null)
                                {
                                    // The listener gets the time string saveData returned, not the
                                    // row keys it wrote.
                                    mIShHHis.sysTimeFinish(time);
                                }
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                                LogUtils.i(TAG, "-------------------保存数据出错");
                                if (mIShHHis != null)
                                {
                                    mIShHHis.sysTimeDataError();
                                }
                            }
                        }
                    }
                } else
                {
                    bytes = new byte[0];
                }
            }
        });

    }

    /**
     * Byte 2 equal to 1 means a reading is present: byte 3 zero gives station 0, otherwise station
     * 1 with byte 3 read unsigned as the rate. Any other byte 2 gives station 2 and keeps the rate
     * of 0 from the constructor.
     */
    private void realTimeXlData(byte[] data)
    {

        RateBean rateBean = new RateBean(System.currentTimeMillis(), 0);
        if (data[2] == 1)
        {
            if (data[3] == 0)
            {
                rateBean.station = 0;
            } else
            {
                rateBean.station = 1;
                rateBean.rate = data[3] & 0xff;
            }
        } else
        {
            rateBean.station = 2;
        }

        sendMessageObj(what_getXlRealTime, rateBean);


    }

    private void realTimeData(byte[] data)
    {

        // Each byte becomes two hex characters, so substring(2n, 2n+2) is byte n. Steps come from
        // bytes 2–4, distance from 8–10 and calories from 11–13, each written high byte first. The
        // frame therefore needs at least 14 bytes.
        String all = HexUtil.bytesToHexString(data);

        String steps = "";

        String s0 = all.substring(4, 6);


        String s1 = all.substring(6, 8);

        String s2 = all.substring(8, 10);

        // A zero top byte is dropped. For example, bytes 10 27 00 give the string "2710" for
        // steps.
        if (s2.equals("00"))
        {
            steps = s1 + s0;
        } else
        {
            steps = s2 + s1 + s0;
        }

        int step = HexUtil.hexStringToAlgorism(steps);


        String dis = "";

        String s01 = all.substring(16, 18);


        String s11 = all.substring(18, 20);

        String s21 = all.substring(20, 22);

        if (s21.equals("00"))
        {
            dis = s11 + s01;
        } else
        {
            dis = s21 + s11 + s01;
        }

        int distance = HexUtil.hexStringToAlgorism(dis);


        String calories = "";

        String s02 = all.substring(22, 24);


        String s12 = all.substring(24, 26);

        String s22 = all.substring(26, 28);

        if (s22.equals("00"))
        {
            calories = s12 + s02;
        } else
        {
            calories = s22 + s12 + s02;
        }

        int cal = HexUtil.hexStringToAlgorism(calories);

        WalkBean walkBean = new WalkBean();
        walkBean.setTimeLong(System.currentTimeMillis());
        walkBean.steps = step;
        walkBean.distance = distance;
        walkBean.calories = cal;
        sendMessageObj(what_getRealTime, walkBean);
    }

    public boolean subPackageOnce(byte[] mbyte)
    {

        boolean isSub = false;
        if (mbyte[0] == 2 && mbyte[1] == 8)
        {
            // The expected packet size comes from byte 7: 42 means 50 bytes, any other value 68.
            // The caller only checks that more than two bytes are buffered before this index is
            // read.
            int totalLengOnce = mbyte[7] == 42 ? 50 : 68;
            if (mbyte.length != totalLengOnce)
            {//不是完整的一包；超出一包长度时清空缓存
                if (mbyte.length > totalLengOnce)
                {
                    bytes = new byte[0];
                }
                isSub = true;
            }
        }
        return isSub;

    }

    private String saveData(byte[] data)
    {
        Log.i(TAG, "------保存数据：" + HexUtil.bytesToHexString(data));

        // The date bytes are read signed. A negative hour byte skips all record parsing and
        // returns a key prefixed "#" with hour "00".
        int year = data[2];
        int month = data[3];
        int day = data[4];
        int hour = data[5];
        String returnTime;
        if (hour < 0)
        {
            returnTime = new StringBuilder().append("#").append(year).append(month < 10 ? "0" + month : month).append(day < 10 ? "0" + day : day).append("00").toString();
        } else
        {
            String timeStr = new StringBuilder().append("").append(year).append(month < 10 ? "0" + month : month).append(day < 10 ? "0" + day : day).append(hour < 10 ? "0" + hour : hour).toString();
            // The returned key drops the year, while the row keys keep it. With year 9, month 5,
            // day 7, hour 9 this returns "050709", and record 2 is stored under "905070920".
            returnTime = new StringBuilder().append("").append(month < 10 ? "0" + month : month).append(day < 10 ? "0" + day : day).append(hour < 10 ? "0" + hour : hour).toString();

            // 10-byte records start at offset 8, six in a 68-byte packet and four in a 50-byte
            // one: type at j*10+8, a 3-byte little-endian step count at j*10+9..11, then four
            // heart bytes.
            for (int j = 0; j < (data.length - 8) / 10; j++)
            {
                int type = data[j * 10 + 1 + 7];

                byte[] steps = new byte[]{data[j * 10 + 11], data[j * 10 + 10], data[j * 10 + 9]};

                String s = BytesUtils.bytes2HexStr2(steps);
                int step = NumUtils.hexStr2dec(s);

                int heart = data[j * 10 + 12] & 0xff;
                int heart1 = data[j * 10 + 13] & 0xff;
                int heart2 = data[j * 10 + 14] & 0xff;
                int heart3 = data[j * 10 + 15] & 0xff;

                String searchTime = timeStr + time[j % 6];

                LogUtils.i(TAG, "-" + "时间=" + searchTime + "--步数=" + step + "--type=" + type + "--heart0=" + heart + "--heart1=" + heart1 + "--heart2=" + heart2 + "--heart3=" + heart3);

                // The numeric form of the time string is the lookup key, so a packet received
                // again updates its existing rows instead of adding duplicates.
                long dateTime = NumUtils.string2Long(searchTime);
                BraDb br = new Select().from(BraDb.class).where(BraDb_Table.timeStr.eq(dateTime)).querySingle();
                if (br == null)
                {
                    LogUtils.i(TAG, "说明数据库里面还没这个数据--" + searchTime+"--插入数据");
                    BraDb braDb = new BraDb();
                    braDb.timeStr=dateTime;
                    braDb.dateType=type;
                    braDb.step=step;
                    braDb.heart=heart;
                    braDb.heart1=heart1;
                    braDb.heart2=heart2;
                    braDb.heart3=heart3;
                    braDb.save();

                } else
                {
                    //已存在--更新
                    LogUtils.i(TAG, "说明数据库里面有这个数据--" + searchTime+"--更新数据");
                    // Overwrites every field of the found row with the new packet's values before
                    // update.
                    br.timeStr=dateTime;
                    br.step=step;
                    br.dateType=type;
                    br.heart=heart;
                    br.heart1=heart1;
                    br.heart2=heart2;
                    br.heart3=heart3;
                    br.update();
                }



            }
        }
        return returnTime;
    }


    /**
     * Must be called before data arrives; resultAnalysis returns at once while this is null.
     */
    public void setBraceletMeasureCallback(BraceletMesureResult braceletMesureResult)
    {
        this.braceletMesureResult = braceletMesureResult;
    }

    public void setBraceletManager(BraceletManager braceletManager)
    {
        this.braceletManager = braceletManager;
    }

    public void connectAddress(String address)
    {
        this.address = address;
    }


}
