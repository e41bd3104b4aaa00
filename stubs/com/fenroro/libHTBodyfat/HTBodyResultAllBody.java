// Stand-in for the body composition SDK's HTBodyResultAllBody (no registry serves it): a reading
// from the hand and foot electrodes of an 8-electrode scale, by the whole-body impedance.
package com.fenroro.libHTBodyfat;

public class HTBodyResultAllBody extends HTBodyResult {
    @Override
    public int getBodyfatWithBasicInfo(HTBodyBasicInfo basicInfo) {
        return compute(basicInfo, basicInfo.htZAllBodyImpedance);
    }
}
