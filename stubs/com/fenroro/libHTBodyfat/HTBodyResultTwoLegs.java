// Stand-in for the body composition SDK's HTBodyResultTwoLegs (no registry serves it): a reading
// from the foot electrodes of a 4-electrode scale.
package com.fenroro.libHTBodyfat;

public class HTBodyResultTwoLegs extends HTBodyResult {
    @Override
    public int getBodyfatWithBasicInfo(HTBodyBasicInfo basicInfo) {
        return compute(basicInfo, basicInfo.htTwoLegsImpedance);
    }
}
