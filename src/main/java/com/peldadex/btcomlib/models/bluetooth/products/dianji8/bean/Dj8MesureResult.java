/*
 * Plain holder for one scale measurement. Its public fields hold the profile used (user id, age,
 * sex, height, role, electrode count), the device name and address, and body-composition values
 * with per-limb impedances, plus a toString that labels each field it prints. Nothing here
 * computes or checks a value: whichever code builds a result fills the fields, and a receiver such
 * as Dj8MeasureCallback gets the filled object.
 */
package com.peldadex.btcomlib.models.bluetooth.products.dianji8.bean;

public class Dj8MesureResult  {
    public static final String TAG = "Dj8MesureResult";
    /**
     * The time is kept as text in whatever form the filler writes; nothing here parses it or
     * orders results by it.
     */
    public String measureTime;//时间
    public int measureType;//测量类型
    public int userId;//用户id
    public int age;//年龄
    public int sex;//0男1女
    public int height;//身高
    public int roleType;// 0普通1运动员
    public int djCount;//电极数

    public String bluetoothName;
    public String bluetoothAddress;

    /**
     * Weight alone is a float while the derived body values are doubles, so any arithmetic that
     * mixes them is done in double.
     */
    public float weight;// 体重
    public double bmi;
    public int bmr;
    public int vfat;//内脏脂肪
    public double boneMass;//骨量
    public double fatP;//脂肪率
    public double fatKg;//脂肪量
    public double waterP;//水分率
    public double muscleKg;// 肌肉量
    public double muscleP;// 肌肉率
    public double bodyAge;//体年龄
    public double bodyScore;//体分数
    public double proteinP;//蛋白质
    public double bodyfatSubcutP;//皮下脂肪率
    public double bodyfatSubcutKg;//皮下脂肪量
    public double idealWeightKg;//理想體重
    public double bodyfatFreeMass;//去脂体重
    public int heart;//心率
    /**
     * Impedance values are stored as whole numbers in int, and no unit conversion happens in this
     * class.
     */
    public int ljzk;//两脚阻抗
    public int zjzk;//左脚阻抗
    public int yjzk;//右脚阻抗
    public int zszk;//左手阻抗
    public int yszk;//右手阻抗
    public int zqshzk;//全身阻抗
    public int unit;//单位

    @Override
    public String toString() {
        // Builds the string by concatenation, so a null measureTime, bluetoothName or
        // bluetoothAddress prints as null rather than failing.
        return "Dj8MesureResult{" +
                "时间measureTime='" + measureTime + '\'' +
                ", 测量类型measureType=" + measureType +
                ", 用户iduserId=" + userId +
                ", age=" + age +
                ", sex0男1女=" + sex +
                ", 身高height=" + height +
                ", roleType 0普通1运动员=" + roleType +
                ", 电极数djCount=" + djCount +
                ", bluetoothName='" + bluetoothName + '\'' +
                ", bluetoothAddress='" + bluetoothAddress + '\'' +
                ", 体重weight=" + weight +
                ", bmi=" + bmi +
                ", bmr=" + bmr +
                ", 内脏脂肪vfat=" + vfat +
                ", 骨量boneMass=" + boneMass +
                ", 脂肪率fatP=" + fatP +
                ", 脂肪量fatKg=" + fatKg +
                ", 水分率waterP=" + waterP +
                ", 肌肉量muscleKg=" + muscleKg +
                ", 肌肉率muscleP=" + muscleP +
                ", 体年龄bodyAge=" + bodyAge +
                ", 体分数bodyScore=" + bodyScore +
                ", 蛋白质proteinP=" + proteinP +
                ", 皮下脂肪率bodyfatSubcutP=" + bodyfatSubcutP +
                ", 皮下脂肪量bodyfatSubcutKg=" + bodyfatSubcutKg +
                ", 理想體重idealWeightKg=" + idealWeightKg +
                ", 去脂体重bodyfatFreeMass=" + bodyfatFreeMass +
                ", 心率heart=" + heart +
                ", 单位unit=" + unit +
                '}';
    }
}
