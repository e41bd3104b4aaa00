/*
 * Drives a blood-pressure monitor over Bluetooth. The constructor hands BaseManager the service
 * UUID and the write and read characteristic UUIDs. It also routes every notified packet into
 * BPMBytesAnalysis, whose results reach the callback set through setBpmMeasureCallback. The name
 * given to setConnectName goes to the analyser and also picks which acknowledgement bytes
 * sendReceiveSuccessACK queues on mServiceGatt; until it is set, the longer one is used. Static
 * helpers turn a systolic/diastolic pair into a grade text or level number and map two device
 * error-code sets to localized tips. The bonded device address is kept in SpUtil preferences.
 */
package com.peldadex.btcomlib.models.bluetooth.products.bpm;

import android.content.Context;
import android.text.TextUtils;

import com.peldadex.btcomlib.R;
import com.peldadex.btcomlib.models.bluetooth.base.BaseManager;
import com.peldadex.btcomlib.models.bluetooth.bean.ProductStyle;
import com.peldadex.btcomlib.models.bluetooth.bean.SendMessage;
import com.peldadex.btcomlib.models.bluetooth.interfaces.IDataReadWriteCallback;
import com.peldadex.btcomlib.models.bluetooth.products.bpm.interfaces.BPMMeasureCallback;
import com.peldadex.btcomlib.utils.BytesUtils;
import com.peldadex.btcomlib.utils.SpUtil;
import com.peldadex.btcomlib.utils.StringUtils;
import com.peldadex.btcomlib.utils.log.LogUtils;

public class BpmManager extends BaseManager
{
    private static final String TAG = "BpmManager";
    /**
     * Sent when the connected name equals BPMConstant.BPM_NAME; the array is handed to SendMessage
     * as is on every ACK, so its contents must not change.
     */
    private static final byte[] ReceiveSuccessAckData1 = {(byte) 0xff, (byte) 0xfd, (byte) 0x02, (byte) 0x05};//接收成功响应1：ff fd 02 05
    private static final String ReceiveSuccessAckDesc = "数据接收成功，停止发送数据";//接收成功响应描述
    private BPMBytesAnalysis mBPMBytesAnalysis;
    private BPMBytesMake mBPMBytesMake;
    /**
     * Sent for any other connected name, including before setConnectName has been called.
     */
    private static final byte[] ReceiveSuccessAckData2 = {(byte) 0x02, (byte) 0x40, (byte) 0xdd, (byte) 0x04, (byte) 0xff, (byte) 0xfd, (byte) 0x02, (byte) 0x05, (byte) 0x9c};//接收成功响应2：02 40 dd 04 ff fd 02 05 9c
    private String connectName;

    public BpmManager(Context mContext)
    {
        super(mContext, ProductStyle.BPM,
                BPMConstant.BPM_SERVICE_UUID,
                new String[]{BPMConstant.BPM_WRITE_UUID},
                new String[]{BPMConstant.BPM_READ_UUID}, true, 300L);
        mBPMBytesAnalysis = new BPMBytesAnalysis();
        mBPMBytesMake = new BPMBytesMake();
        // Only the read direction is handled: each notified packet is logged as hex and parsed;
        // the write hook does nothing.
        mServiceGatt.setIDataReadWriteCallback(new IDataReadWriteCallback()
        {

            //读到数据的回调
            @Override
            public void onCharacteristicChanged(byte[] data)
            {
                LogUtils.i(TAG, "BpmManager--IDataReadWriteCallback-onCharacteristicChanged--读到-" + BytesUtils.bytes2HexStr(data));
                if (mBPMBytesAnalysis != null)
                {
                    mBPMBytesAnalysis.resultAnalysis(data);
                }
            }

            @Override
            public void writeData(byte[] data)
            {
            }

        });
    }


    /**
     * Keeps the analyser and this manager on the same name, since the ACK choice here and the
     * parsing there both depend on it.
     */
    public void setConnectName(String name)
    {
        if (mBPMBytesAnalysis != null)
        {
            mBPMBytesAnalysis.setConnectName(name);
        }
        this.connectName = name;
    }

    /**
     * 获取绑定设备地址
     *
     * @return 绑定设备地址
     */
    public String getBondDeviceAddress()
    {
        // Returns null until setBondDeviceAddress has stored a value.
        return SpUtil.readString(BPMConstant.BPM_BOND_DEVICE_ADDRESS, null);
    }

    /**
     * 记录绑定设备地址
     */
    public void setBondDeviceAddress(String address)
    {
        SpUtil.writeString(BPMConstant.BPM_BOND_DEVICE_ADDRESS, address);
    }


    public void setBpmMeasureCallback(BPMMeasureCallback bpmMeasureCallback)
    {
        // No null check is needed because the analyser is created in the constructor and never
        // cleared here.
        mBPMBytesAnalysis.setBpmMeasureCallback(bpmMeasureCallback);
    }
/******************测量结果描述********************/
    /**
     * 返回测量結果描述
     *
     * @param ss 收缩压
     * @param sz 舒张压
     * @return 测量結果描述
     */
    public static String getMesureResultDesc(int ss, int sz)
    {
        LogUtils.i(TAG, "ss=" + ss + "---sz=" + sz);
        // Order matters: the normal band is tested first, then isolated systolic (ss >= 140 with
        // sz < 90) before the plain systolic grades, so 150/85 gives isolated systolic rather than
        // grade 1. A systolic grade gives way to a higher diastolic one, tested after it.
        if (ss >= 90 && ss < 120 && sz >= 60 && sz < 80)//血压正常
        {
            return StringUtils.getResStr(R.string.Normal_blood_pressure);
        }else if (ss >= 140 && sz < 90)//单纯收缩期高血压
        {
            return StringUtils.getResStr(R.string.Isolated_systolic_hypertension);
        } else if (ss < 90)//低血压
        {
            return StringUtils.getResStr(R.string.Low_blood_pressure);
        } else if (ss >= 120 && ss <= 139 && sz < 90)//血压正常高值
        {
            return StringUtils.getResStr(R.string.High_normal_blood_pressure);
        } else if (ss >= 140 && ss <= 159 && sz < 100)//1级高
        {
            return StringUtils.getResStr(R.string.Grade_1_hypertension);
        } else if (ss >= 160 && ss <= 179 && sz < 110)//2级高
        {
            return StringUtils.getResStr(R.string.Grade_2_hypertension);
        } else if (ss >= 180)//3级高
        {
            return StringUtils.getResStr(R.string.Grade_3_hypertension);
        }else if (sz < 60)//低血压
        {
            return StringUtils.getResStr(R.string.Low_blood_pressure);
        }else if (sz >= 80 && sz <= 89)//血压正常高值
        {
            return StringUtils.getResStr(R.string.High_normal_blood_pressure);
        } else if (sz >= 90 && sz <= 99)//1级高
        {
            return StringUtils.getResStr(R.string.Grade_1_hypertension);
        } else if (sz >= 100 && sz <= 109)//2级高
        {
            return StringUtils.getResStr(R.string.Grade_2_hypertension);
        } else if (sz >= 110)//3级高
        {
            return StringUtils.getResStr(R.string.Grade_3_hypertension);
        }
        return "";
    }

    /**
     * Uses the same branch order as getMesureResultDesc and maps each grade to a number: 0 low, 1
     * normal, 2 high normal, 3 isolated systolic, 4 to 6 grades 1 to 3. For 150/85 it returns 3.
     */
    public static int getMesureResultLevel(int ss, int sz)
    {
        LogUtils.i(TAG, "ss=" + ss + "---sz=" + sz);
        if (ss >= 90 && ss < 120 && sz >= 60 && sz < 80)//血压正常
        {
            return 1;
        }else if (ss >= 140 && sz < 90)//单纯收缩期高血压
        {
            return 3;
        }else if (ss < 90)//低血压
        {
            return 0;
        } else if (ss >= 120 && ss <= 139 && sz < 90)//血压正常高值
        {
            return 2;
        } else if (ss >= 140 && ss <= 159 && sz < 100)//1级高
        {
            return 4;
        } else if (ss >= 160 && ss <= 179 && sz < 110)//2级高
        {
            return 5;
        } else if (ss >= 180)//3级高
        {
            return 6;
        }else if (sz < 60)//低血压
        {
            return 0;
        }else if (sz >= 80 && sz <= 89)//血压正常高值
        {
            return 2;
        } else if (sz >= 90 && sz <= 99)//1级高
        {
            return 4;
        } else if (sz >= 100 && sz <= 109)//2级高
        {
            return 5;
        } else if (sz >= 110)//3级高
        {
            return 6;
        }
        return 1;
    }


    /**
     * 根据错误码返回错误的描述
     *
     * @param errorCode 错误码
     * @return 错误描述
     */
    public static String getErrorInfoDesc(int errorCode)
    {
        // Codes 1 to 6 map to tips 1 to 6 in order; zero, negatives and anything above 6 fall back
        // to tip 7.
        String msg;
        if (errorCode == 1)
            msg = StringUtils.getResStr(R.string.bpm_mesure_error_tip_1);
        else if (errorCode == 2)
            msg = StringUtils.getResStr(R.string.bpm_mesure_error_tip_2);
        else if (errorCode == 3)
            msg = StringUtils.getResStr(R.string.bpm_mesure_error_tip_3);
        else if (errorCode == 4)
            msg = StringUtils.getResStr(R.string.bpm_mesure_error_tip_4);
        else if (errorCode == 5)
            msg = StringUtils.getResStr(R.string.bpm_mesure_error_tip_5);
        else if (errorCode == 6)
            msg = StringUtils.getResStr(R.string.bpm_mesure_error_tip_6);
        else
            msg = StringUtils.getResStr(R.string.bpm_mesure_error_tip_7);
        return msg;
    }

    //根据另一套错误码返回错误的描述
    public static String getErrorInfoDesc2(int errorCode)
    {
        String msg;
        // Same tip texts but a different numbering: 1 and 2 swap tips, 3 gives tip 5, 5 gives tip
        // 3, 0x0B gives tip 6. Codes 4 and 6 hit the default, and tip 4 is never produced.
        switch (errorCode)
        {
            case 0x01:
                msg = StringUtils.getResStr(R.string.bpm_mesure_error_tip_2);
                break;
            case 0x02:
                msg = StringUtils.getResStr(R.string.bpm_mesure_error_tip_1);
                break;
            case 0x03:
                msg = StringUtils.getResStr(R.string.bpm_mesure_error_tip_5);
                break;
            case 0x05:
                msg = StringUtils.getResStr(R.string.bpm_mesure_error_tip_3);
                break;
            case 0x07:
                msg = StringUtils.getResStr(R.string.bpm_mesure_error_tip_7);
                break;
            case 0x0B:
                msg = StringUtils.getResStr(R.string.bpm_mesure_error_tip_6);
                break;
            default:
                msg = StringUtils.getResStr(R.string.bpm_mesure_error_tip_7);
                break;
        }
        return msg;
    }

    //收到数据时返回ACK，按连接的设备名选择响应数据
    public boolean sendReceiveSuccessACK()
    {
        SendMessage message = new SendMessage();
        message.desc = ReceiveSuccessAckDesc;
        // TextUtils.equals accepts null, so a missing name selects the second response instead of
        // throwing.
        if (TextUtils.equals(BPMConstant.BPM_NAME, connectName))
        {
            message.datas = ReceiveSuccessAckData1;
        } else
        {
            message.datas = ReceiveSuccessAckData2;
        }
        // False when there is no GATT wrapper or when addSendMsg refuses the message; true only
        // means it was queued.
        return mServiceGatt != null && mServiceGatt.addSendMsg(message);
    }
}
