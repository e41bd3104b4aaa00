// Stand-in for the body composition SDK's HTBodyResult (no registry serves it): the values of one
// reading. The formulas live in the stand-in native library Bodyfat_SDK (stubs/native), which
// native_compute and HTBodyResultTwoArms's natives call.
package com.fenroro.libHTBodyfat;

import java.util.Hashtable;

public abstract class HTBodyResult {
    public double htBMI;
    public double htIdealWeightKg;
    public double htBodyfatPercentage;
    public double htBodyfatKg;
    public double htBodyfatFreeMass;
    public double htWaterPercentage;
    public double htBoneKg;
    public double htMuscleKg;
    public double htMusclePercentage;
    public double htProteinPercentage;
    public double htBodyfatSubcut;
    public double htBodyfatSubcutKg;
    public int htVFAL;
    public int htBMR;
    public int htBodyAge;
    public int htBodyType;
    public int htBodyScore;
    /** 0, or the error bits: 0x01 age, 0x02 weight, 0x04 height, 0x08 sex, 0x10 impedance. */
    public int htErrorType;

    public Hashtable<String, String> htExercisePlannerList = new Hashtable<>();
    public Hashtable<String, String> htBMIRatingList = new Hashtable<>();
    public Hashtable<String, String> htBMRRatingList = new Hashtable<>();
    public Hashtable<String, String> htBodyfatRatingList = new Hashtable<>();
    public Hashtable<String, String> htBoneRatingList = new Hashtable<>();
    public Hashtable<String, String> htMuscleRatingList = new Hashtable<>();
    public Hashtable<String, String> htVFALRatingList = new Hashtable<>();
    public Hashtable<String, String> htWaterRatingList = new Hashtable<>();
    public Hashtable<String, String> htBodyfatSubcutList = new Hashtable<>();
    public Hashtable<String, String> htProteinRatingList = new Hashtable<>();

    static {
        System.loadLibrary("Bodyfat_SDK");
    }

    /** Fills the values from the basic info; returns 0 or the error bits. */
    public abstract int getBodyfatWithBasicInfo(HTBodyBasicInfo basicInfo);

    private static native double[] native_compute(double weightKg, double heightCm, int age, int sex, int impedance);

    /** Works the values out with the given impedance; on an error only BMI and ideal weight may stay. */
    protected int compute(HTBodyBasicInfo info, int impedance) {
        double[] v = native_compute(info.htWeightKg, info.htHeightCm, info.htAge, info.htSex, impedance);
        htErrorType = (int) v[0];
        htBMI = v[1];
        htIdealWeightKg = v[2];
        htBodyfatPercentage = v[3];
        htBodyfatKg = v[4];
        htBodyfatFreeMass = v[5];
        htWaterPercentage = v[6];
        htBoneKg = v[7];
        htMuscleKg = v[8];
        htMusclePercentage = v[9];
        htProteinPercentage = v[10];
        htBodyfatSubcut = v[11];
        htBodyfatSubcutKg = v[12];
        htVFAL = (int) v[13];
        htBMR = (int) v[14];
        htBodyAge = (int) v[15];
        htBodyType = (int) v[16];
        htBodyScore = (int) v[17];
        return htErrorType;
    }
}
