/*
 * Holds one stored measurement: the hardware and user ids, the measurement time as text, seventeen
 * readings as floats and an int flag. It extends DBFlow's BaseModel, whose save, update, delete
 * and exists calls go through SeneoUserCurrentMeasureRecord_Table, so the fields here must match
 * that adapter's columns.
 */
package com.peldadex.btcomlib.models.db.products.seneo;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class SeneoUserCurrentMeasureRecord extends BaseModel
{
    /**
     * Autoincrement key: it stays 0 until the adapter writes back the generated row id after an
     * insert, and the adapter's exists() treats 0 as not stored.
     */
    public long id;
    // 硬件id
    public long host_id;
    // 软件用户id
    public long user_id;
    // 测量时间
    public String measureTime;
    // 体重
    public float weight;
    // 脂肪率
    public float fat;
    // 水分
    public float waterRate;
    // 基础代谢
    public float bmr;
    // 内脏脂肪
    public float visceralFat;
    // 肌肉量
    public float muscleVolume;
    // 肌肉率
    public float skeletalMuscle;
    // 骨量
    public float boneVolume;
    // 蛋白质
    public float protein;
    // 体质指数
    public float bmi;
    // 身体得分
    public float bodyScore;
    // 身体年龄
    public float bodyAge;
    // 体重控制值
    public float weightControl;
    // 标志
    public int size;

    /**
     * Prints every field, with bmi before protein, which follows the table's column order rather
     * than the declaration order above.
     */
    @Override
    public String toString() {
        return "SeneoUserCurrentMeasureRecord{" +
                "id=" + id +
                ", host_id=" + host_id +
                ", user_id=" + user_id +
                ", measureTime='" + measureTime + '\'' +
                ", weight=" + weight +
                ", fat=" + fat +
                ", waterRate=" + waterRate +
                ", bmr=" + bmr +
                ", visceralFat=" + visceralFat +
                ", muscleVolume=" + muscleVolume +
                ", skeletalMuscle=" + skeletalMuscle +
                ", boneVolume=" + boneVolume +
                ", bmi=" + bmi +
                ", protein=" + protein +
                ", bodyScore=" + bodyScore +
                ", bodyAge=" + bodyAge +
                ", weightControl=" + weightControl +
                ", size=" + size +
                '}';
    }
}
