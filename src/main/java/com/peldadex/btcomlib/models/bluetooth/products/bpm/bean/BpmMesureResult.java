package com.peldadex.btcomlib.models.bluetooth.products.bpm.bean;

/**
 * 血压测量结果: filled by BPMBytesAnalysis from the cuff's result frame; userID is set by the
 * screen before upload.
 */
public class BpmMesureResult {
    public int mesureUnit;//测量单位 bit0
    public int mesureStation;//测量位置 bit5
    /**
     * Pressures are as parsed from the frame, in the unit mesureUnit gives; nothing is converted
     * here.
     */
    public int systolicPressure;//收缩压
    public int diastolicPressure;//舒张压
    public int pulse;//脉搏
    public String testTime;//测量时间 yyyy-MM-dd HH:mm:ss
    /**
     * Not in the cuff's frame; it stays 0 until the screen sets it.
     */
    public long userID;//用户id

    @Override
    public String toString() {
        return "BpmMesureResult{" +
                "mesureUnit=" + mesureUnit +
                ", mesureStation=" + mesureStation +
                ", systolicPressure=" + systolicPressure +
                ", diastolicPressure=" + diastolicPressure +
                ", pulse=" + pulse +
                ", testTime='" + testTime + '\'' +
                ", userID=" + userID +
                '}';
    }
}
