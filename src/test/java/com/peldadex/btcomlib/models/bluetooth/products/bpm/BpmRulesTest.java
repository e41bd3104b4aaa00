/*
 * Checks BPMBytesAnalysis frame parsing for the two cuff names, along with BpmManager's static
 * grading and error tables. analysis(name) builds a parser whose callback appends short strings to
 * got. feed turns int literals into bytes, parses them, and idles the main looper so posted
 * callbacks arrive before the assertions. The expected lists are compared whole, so they prove
 * which frames are dropped as well as which are reported.
 */
package com.peldadex.btcomlib.models.bluetooth.products.bpm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.peldadex.btcomlib.R;
import com.peldadex.btcomlib.models.bluetooth.products.bpm.bean.BpmMesureResult;
import com.peldadex.btcomlib.models.bluetooth.products.bpm.interfaces.BPMMeasureCallback;
import com.peldadex.btcomlib.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The cuff frame rules of BPMBytesAnalysis and BpmManager's result and error tables. */
@RunWith(RobolectricTestRunner.class)
public class BpmRulesTest {
    /**
     * Shared by every parser built in one test, so frames fed to differently named parsers all
     * append to the same list.
     */
    private final List<String> got = new ArrayList<>();

    /**
     * Each call makes a new parser, so no repeat-tracking state carries over between parsers.
     */
    private BPMBytesAnalysis analysis(String name) {
        BPMBytesAnalysis analysis = new BPMBytesAnalysis();
        analysis.setConnectName(name);
        analysis.setBpmMeasureCallback(new BPMMeasureCallback() {
            @Override
            public void dynamicSystolicPressure(int value) {
                got.add("live " + value);
            }

            @Override
            public void measureError(String conName, int errorType) {
                got.add("error " + errorType);
            }

            @Override
            public void measureResult(BpmMesureResult r) {
                got.add(r.systolicPressure + "/" + r.diastolicPressure + " " + r.pulse + " unit " + r.mesureUnit + " at " + r.mesureStation);
            }
        });
        return analysis;
    }

    /**
     * Taking ints allows literals such as 0xff without casts; the (byte) cast keeps only the low 8
     * bits.
     */
    private static void feed(BPMBytesAnalysis analysis, int... frame) {
        byte[] bytes = new byte[frame.length];
        for (int i = 0; i < frame.length; i++) bytes[i] = (byte) frame[i];
        analysis.resultAnalysis(bytes);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eBloodPressureFramesDropRepeatsUntilALiveFrame() {
        BPMBytesAnalysis a = analysis(BPMConstant.BPM_NAME);
        int[] result = {0x21, 0x00, 0x8c, 0x00, 0x5a, 0, 0, 0x00, 0x4b, 0, 0, 0};
        // The two-byte 0x20 frame is a live reading: 0xb4 = 180.
        feed(a, 0x20, 0xb4);
        feed(a, 0xff, 0xfe, 0xff, 0x03);
        // An identical error frame right after the first adds nothing, so "error 3" appears only
        // once.
        feed(a, 0xff, 0xfe, 0xff, 0x03);
        feed(a, result);
        // The repeated result is dropped as well: 0x8c = 140, 0x5a = 90, 0x4b = 75.
        feed(a, result);
        feed(a, 0x20, 0x10);
        // After the live frame 0x10 = 16, the same result counts again and is reported a second
        // time.
        feed(a, result);
        // The three-byte 0x20 frame yields no live value, and the Belter-layout frame after it is
        // ignored by this e-Blood-pressure parser.
        feed(a, 0x20, 0xb4, 0x00);
        feed(a, 0x02, 0x40, 0xd0, 0, 0, 0x8c, 0);
        assertEquals(Arrays.asList("live 180", "error 3", "140/90 75 unit 1 at 1", "live 16", "140/90 75 unit 1 at 1"), got);
    }

    @Test
    public void belterFramesDropRepeatsAndOtherNamesAreIgnored() {
        BPMBytesAnalysis a = analysis(BPMConstant.BPM_NAME2);
        int[] result = {0x02, 0x40, 0xd1, 0x0c, 0x00, 0x00, 0x78, 0x00, 0x50, 0, 0, 0x00, 0x48, 0, 0, 0, 0};
        // In the Belter layout the live value is read from byte 5: 0x8c = 140.
        feed(a, 0x02, 0x40, 0xd0, 0x02, 0, 0x8c, 0);
        feed(a, 0x02, 0x40, 0xd3, 0x04, 0, 0, 0, 0x0b, 0);
        // The repeated d3 error frame is dropped, leaving one error 0x0b = 11.
        feed(a, 0x02, 0x40, 0xd3, 0x04, 0, 0, 0, 0x0b, 0);
        feed(a, result);
        // The repeated d1 result is dropped: 0x78 = 120, 0x50 = 80, 0x48 = 72.
        feed(a, result);
        // The e-Blood-pressure live frame yields nothing from the Belter parser.
        feed(a, 0x20, 0xb4);
        feed(analysis("Body Fat-B1"), result);
        // A parser named for the scale, or given no name at all, reports nothing, and the null
        // name does not throw.
        feed(analysis(null), 0x20, 0xb4);
        assertEquals(Arrays.asList("live 140", "error 11", "120/80 72 unit 0 at 0"), got);
    }

    @Test
    public void resultTableGradesBothPressuresInItsOrderAndLevelsAgree() {
        // Each row holds systolic, diastolic, the expected text resource and the expected level.
        // 85/95 grades as low even with a diastolic of 95, yet 90/95 grades as grade 1. 150/85 is
        // isolated systolic while 150/95 is grade 1, so which band wins depends on the table's
        // order.
        int[][] cases = {
                {119, 79, R.string.Normal_blood_pressure, 1}, {150, 85, R.string.Isolated_systolic_hypertension, 3},
                {85, 95, R.string.Low_blood_pressure, 0}, {130, 70, R.string.High_normal_blood_pressure, 2},
                {150, 95, R.string.Grade_1_hypertension, 4}, {170, 100, R.string.Grade_2_hypertension, 5},
                {180, 120, R.string.Grade_3_hypertension, 6}, {100, 59, R.string.Low_blood_pressure, 0},
                {100, 85, R.string.High_normal_blood_pressure, 2}, {90, 95, R.string.Grade_1_hypertension, 4},
                {110, 105, R.string.Grade_2_hypertension, 5}, {119, 110, R.string.Grade_3_hypertension, 6},
                {130, 95, R.string.Grade_1_hypertension, 4}, {150, 105, R.string.Grade_2_hypertension, 5},
                {165, 115, R.string.Grade_3_hypertension, 6}};
        for (int[] c : cases) {
            String at = c[0] + "/" + c[1];
            // The message names the failing pair, so a broken row is identified without a
            // debugger.
            assertEquals(at, StringUtils.getResStr(c[2]), BpmManager.getMesureResultDesc(c[0], c[1]));
            assertEquals(at, c[3], BpmManager.getMesureResultLevel(c[0], c[1]));
        }
    }

    @Test
    public void errorTablesOfTheTwoModels() {
        // Index 0 only pads the array so row values line up with tip numbers; no row refers to it.
        int[] tips = {0, R.string.bpm_mesure_error_tip_1, R.string.bpm_mesure_error_tip_2, R.string.bpm_mesure_error_tip_3,
                R.string.bpm_mesure_error_tip_4, R.string.bpm_mesure_error_tip_5, R.string.bpm_mesure_error_tip_6, R.string.bpm_mesure_error_tip_7};
        // The first model maps codes 1 to 7 each to the tip with the same number, and both 0 and 9
        // fall back to tip 7.
        int[][] first = {{1, 1}, {2, 2}, {3, 3}, {4, 4}, {5, 5}, {6, 6}, {7, 7}, {0, 7}, {9, 7}};
        // The second model swaps codes 1 and 2, and 3 and 5, and sends 0x0b to tip 6; codes it
        // does not map, 4 and 6, fall back to tip 7.
        int[][] second = {{1, 2}, {2, 1}, {3, 5}, {5, 3}, {7, 7}, {0x0b, 6}, {4, 7}, {6, 7}};
        for (int[] c : first) assertEquals("code " + c[0], StringUtils.getResStr(tips[c[1]]), BpmManager.getErrorInfoDesc(c[0]));
        for (int[] c : second) assertEquals("code " + c[0], StringUtils.getResStr(tips[c[1]]), BpmManager.getErrorInfoDesc2(c[0]));
    }
}
