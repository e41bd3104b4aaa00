// Stand-in for the body composition SDK's HTBodyBasicInfo (no registry serves it): the person and
// the impedances, in ohms, that one reading hands to the HTBodyResult classes.
package com.fenroro.libHTBodyfat;

public class HTBodyBasicInfo {
    /** 0 male, 1 female. */
    public int htSex;
    public double htHeightCm;
    public double htWeightKg;
    public int htAge;

    public int htTwoArmsImpedance;
    public int htTwoLegsImpedance;
    public int htZAllBodyImpedance;
    public int htZLeftLegImpedance;
    public int htZRightLegImpedance;
    public int htZLeftArmImpedance;
    public int htZRightArmImpedance;

    public HTBodyBasicInfo(int sex, double heightCm, double weightKg, int age) {
        htSex = sex;
        htHeightCm = heightCm;
        htWeightKg = weightKg;
        htAge = age;
    }
}
