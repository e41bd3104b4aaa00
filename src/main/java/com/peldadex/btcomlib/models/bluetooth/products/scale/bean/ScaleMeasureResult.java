/*
 * DBFlow model for one scale result. It holds the scale's raw weight, fat and impedance, the
 * user's profile and the computed body-composition values. Every field is public and most also
 * have a setter. Both routes write the same storage, so a result can be filled field by field
 * while it is assembled.
 */
package com.peldadex.btcomlib.models.bluetooth.products.scale.bean;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One body-composition result of the scale, stored through ScaleMeasureResult_Table; id is the
 * auto-increment key, 0 until the row is saved.
 */
public class ScaleMeasureResult extends BaseModel {
    public long id;
    public String btId;
    public String authKey;
    public int age;
    public int sex;
    public int height;
    public int roleType;
    public String measureTime;
    /**
     * Impedance as the encoded tenths that fatResult decodes, not a value in ohms.
     */
    public float resistance;
    /**
     * Fat percentage with the tenths already divided out.
     */
    public float fat;
    /**
     * ScaleBytesAnalysisFatory converts lb readings to kg before setWeight, so this holds kg while
     * weightUnit names the unit the scale showed.
     */
    public float weight;
    public float waterRate;
    public float bmr;
    public float visceralFat;
    public float muscleVolume;
    public float skeletalMuscle;
    public float boneVolume;
    public float bmi;
    public float protein;
    public float weightControl;
    public float bodyScore;
    public float bodyAge;
    /**
     * Set from ScaleMeasureResultAnalyzer.kg or lb depending on the unit byte in the frame.
     */
    public String weightUnit;
    /**
     * No setter exists for this field, so it changes only by direct assignment.
     */
    public String fatUnit;
    // -1 when the weight is too low for a valid measurement; not stored
    public int mesureCode;
    // set for offline records the scale marks as doubtful; not stored
    public boolean suspectedData;

    public void setBtId(String btId) {
        this.btId = btId;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    public void setResistance(float resistance) {
        this.resistance = resistance;
    }

    public void setFat(float fat) {
        this.fat = fat;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setWaterRate(float waterRate) {
        this.waterRate = waterRate;
    }

    public void setBmr(float bmr) {
        this.bmr = bmr;
    }

    public void setVisceralFat(float visceralFat) {
        this.visceralFat = visceralFat;
    }

    public void setMuscleVolume(float muscleVolume) {
        this.muscleVolume = muscleVolume;
    }

    public void setSkeletalMuscle(float skeletalMuscle) {
        this.skeletalMuscle = skeletalMuscle;
    }

    public void setBoneVolume(float boneVolume) {
        this.boneVolume = boneVolume;
    }

    public void setBmi(float bmi) {
        this.bmi = bmi;
    }

    public void setProtein(float protein) {
        this.protein = protein;
    }

    public void setWeightControl(float weightControl) {
        this.weightControl = weightControl;
    }

    public void setBodyScore(float bodyScore) {
        this.bodyScore = bodyScore;
    }

    public void setBodyAge(float bodyAge) {
        this.bodyAge = bodyAge;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    public void setSuspectedData(boolean suspectedData) {
        this.suspectedData = suspectedData;
    }
}
