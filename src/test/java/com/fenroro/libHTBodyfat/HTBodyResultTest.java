/*
 * Tests that HTBodyResultTwoArms fills in its body values and rating tables from an
 * HTBodyBasicInfo, and what it keeps on bad input. The helper man builds the same 175 cm,
 * 30-year-old person with a chosen weight and two-arm impedance. One test checks the full set of
 * results. The other checks the error codes it returns and which values are left set or zeroed
 * afterwards.
 */
package com.fenroro.libHTBodyfat;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HTBodyResultTest {

    private static HTBodyBasicInfo man(double weightKg, int armsImpedance) {
        // Only the weight and htTwoArmsImpedance change between cases; the other three arguments
        // stay fixed.
        HTBodyBasicInfo info = new HTBodyBasicInfo(0, 175, weightKg, 30);
        info.htTwoArmsImpedance = armsImpedance;
        return info;
    }

    /** 175 cm, 70 kg, 30 years, male, 500 ohm: BMI 22.9; Sun's FFM 57.3 kg, so 18.1 % fat. */
    @Test
    public void twoArmsFillsValuesAndRatingsFromTheBasicInfo() {
        HTBodyResultTwoArms result = new HTBodyResultTwoArms();
        assertEquals(0, result.getBodyfatWithBasicInfo(man(70, 500)));
        // 70 / (1.75 × 1.75) = 22.86, which rounds to the expected 22.9. The fat share follows
        // from the expected free mass: (70 − 57.3) / 70 = 18.1 %.
        assertEquals(22.9, result.htBMI, 0.001);
        assertEquals(67.4, result.htIdealWeightKg, 0.001);
        assertEquals(57.3, result.htBodyfatFreeMass, 0.001);
        assertEquals(18.1, result.htBodyfatPercentage, 0.001);
        assertEquals(1608, result.htBMR);
        assertEquals(500, result.htZTwoArms, 0.001);
        assertEquals("129", result.htExercisePlannerList.get("walking"));
        // The rating tables map rating-key strings to their boundary values, stored as text.
        assertEquals("8.0", result.htBodyfatRatingList.get("偏瘦-标准"));
        assertEquals("24.0", result.htBMIRatingList.get("普通-偏胖"));
    }

    @Test
    public void twoArmsKeepsOnlyBmiOnABadImpedanceAndNothingOnABadWeight() {
        HTBodyResultTwoArms result = new HTBodyResultTwoArms();
        // An impedance of 50 ohm is rejected with code 0x10, but the BMI is still filled and the
        // fat percentage stays 0.
        assertEquals(0x10, result.getBodyfatWithBasicInfo(man(70, 50)));
        assertEquals(22.9, result.htBMI, 0.001);
        assertEquals(0, result.htBodyfatPercentage, 0.001);
        // The same result object is reused, so the zero BMI and ideal weight show that a 300 kg
        // input with code 0x02 clears the values the previous call left.
        assertEquals(0x02, result.getBodyfatWithBasicInfo(man(300, 500)));
        assertEquals(0x02, result.htErrorType);
        assertEquals(0, result.htBMI, 0.001);
        assertEquals(0, result.htIdealWeightKg, 0.001);
    }
}
