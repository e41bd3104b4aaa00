package com.peldadex.btcomlib.models.db.products.bpm;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A blood pressure reading that could not be sent to the server yet; UploadDataUtils sends it
 * later and deletes it once the server has stored it.
 */
public class BpmMeasureUploadData extends BaseModel
{
    /**
     * 0 until the row is saved; the table adapter then writes the SQLite key here, and
     * UploadDataUtils reads 0 as "not in the table".
     */
    public long id;
    // 软件用户id
    public long user_id;
    // 收缩压
    public int systolic;
    // 舒张压
    public int diastolic;
    // 脉搏
    public int pulse;
    // 测量时间 yyyy-MM-dd HH:mm:ss
    public String testDate;

    @Override
    public String toString() {
        return "BpmMeasureUploadData{" +
                "id=" + id +
                ", user_id=" + user_id +
                ", systolic=" + systolic +
                ", diastolic=" + diastolic +
                ", pulse=" + pulse +
                ", testDate='" + testDate + '\'' +
                '}';
    }
}
