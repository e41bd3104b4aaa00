/*
 * Exercises Dj8ManagerBle against a simulated scale whose frames the test builds itself. Payloads
 * are XORed with a repeating six-byte key, and each frame ends in an XOR checksum. record lays out
 * one 29-byte measurement and packet wraps a slice of it. reading splits a record over two 0x0e
 * frames, and stamped switches a record to unix-seconds time. connect clears the Dj8Users
 * singleton and registers one user, plus a callback that fills results, times and history. The
 * three tests compare these with the expected decoded values, with the bytes the manager writes,
 * and with the order of the callbacks.
 */
package com.peldadex.btcomlib.models.bluetooth.products;

import static org.junit.Assert.assertEquals;

import com.peldadex.btcomlib.models.bluetooth.products.dianji8.Dj8BytesMake;
import com.peldadex.btcomlib.models.bluetooth.products.dianji8.Dj8Constant;
import com.peldadex.btcomlib.models.bluetooth.products.dianji8.Dj8ManagerBle;
import com.peldadex.btcomlib.models.bluetooth.products.dianji8.bean.Dj8MesureResult;
import com.peldadex.btcomlib.models.bluetooth.products.dianji8.bean.Dj8ScaleUserInfo;
import com.peldadex.btcomlib.models.bluetooth.products.dianji8.bean.Dj8Users;
import com.peldadex.btcomlib.models.bluetooth.products.dianji8.interfaces.Dj8MeasureCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The 8-electrode scale, played by the shadows: a reading comes as two encrypted packets. */
@RunWith(RobolectricTestRunner.class)
public class Dj8ScaleTest {
    private static final int[] KEY = {0x16, 0x15, 0x14, 0x13, 0x12, 0x11};

    /** 0x51, length, command, total/current packet, payload XOR the key, XOR of bytes 1 to n-2. */
    private static byte[] packet(int cmd, int current, int[] record, int from, int to) {
        // Four header bytes and one checksum around the payload; a 15-byte slice gives a 20-byte
        // frame.
        byte[] f = new byte[to - from + 5];
        f[0] = 0x51;
        f[1] = (byte) f.length;
        f[2] = (byte) cmd;
        // The high nibble is always 2, the total; the low nibble is the packet's number.
        f[3] = (byte) (0x20 | current);
        // The key index restarts at 0 for each packet, so the second packet's first payload byte,
        // record[15], is XORed with KEY[0].
        for (int i = from; i < to; i++) f[4 + i - from] = (byte) (record[i] ^ KEY[(i - from) % 6]);
        // The last byte starts at 0 and collects bytes 1 to length − 2, leaving out the 0x51
        // header and itself.
        for (int i = 1; i < f.length - 1; i++) f[f.length - 1] ^= f[i];
        return f;
    }

    /** User 1 at 2024-03-05 09:30:00; impedances both legs, left / right leg, left / right arm, whole body. */
    private static int[] record(int weight100, int legs, int body, int electrodes) {
        // Byte 0 is the user and byte 1 the time mode. Bytes 2–3 hold the year, low byte first,
        // then month, day, hour and minute, with weight hundredths at bytes 10–11. Impedances are
        // two bytes each from byte 15: 4,1 little-endian is 260. Heart rate is at byte 27 and the
        // electrode count at byte 28.
        return new int[]{1, 0, 0xe8, 0x07, 3, 5, 9, 30, 0, 0, weight100 & 0xff, weight100 >> 8, 0, 0, 0,
                legs & 0xff, legs >> 8, 240, 0, 250, 0, 4, 1, 4, 1, body & 0xff, body >> 8, 72, electrodes};
    }

    private static byte[][] reading(int[] r) {
        // Bytes 0–14 go in packet 1 (20 bytes) and bytes 15–28 in packet 2 (19 bytes).
        return new byte[][]{packet(0x0e, 1, r, 0, 15), packet(0x0e, 2, r, 15, 29)};
    }

    private static byte[][] reading(int weight100, int legs, int body, int electrodes) {
        return reading(record(weight100, legs, body, electrodes));
    }

    /** Time mode 1 (byte 1), the unix time in seconds in bytes 6 to 9, low byte first. */
    private static int[] stamped(int[] r, long seconds) {
        r[1] = 1;
        // For example 0x01020304 gives bytes 6 to 9 of 4, 3, 2, 1.
        for (int i = 0; i < 4; i++) r[6 + i] = (int) (seconds >> (8 * i)) & 0xff;
        return r;
    }

    private final List<Dj8MesureResult> results = new ArrayList<>();
    private final List<String> times = new ArrayList<>();
    private final List<String> history = new ArrayList<>();

    private Dj8ManagerBle connect(GattDevice scale) {
        Dj8ScaleUserInfo user = new Dj8ScaleUserInfo();
        user.setUserId(1);
        user.setAge(30);
        user.setSex(0);
        user.setHeight(175);
        // The user list is a singleton that outlives a test, so it is cleared before user 1 is
        // added.
        Dj8Users.getInstance().clearUsers();
        Dj8Users.getInstance().addUser(user);
        Dj8ManagerBle manager = new Dj8ManagerBle(RuntimeEnvironment.getApplication());
        manager.setScaleMeasureCallback(new Dj8MeasureCallback() {
            public void onReceiveMeasureResult(Dj8MesureResult measureResult) {
                results.add(measureResult);
            }

            public void onReceiveHisMeasureResult(Dj8MesureResult measureResult) {
                history.add(measureResult.measureTime);
            }

            public void setUserInfoSuccess() {
            }

            public void getHisDataFinish() {
                history.add("finish");
            }

            public void onScaleWake(byte below, byte notSuitable) {
            }

            public void onScaleSleep() {
            }

            public void onPowLow() {
            }

            public void receiveTime(int year, String localTime, long dj8Time) {
                times.add(year + " " + localTime + " " + dj8Time);
            }
        });
        scale.connect(manager);
        return manager;
    }

    private static GattDevice scale() {
        return new GattDevice("00:11:22:33:44:03", Dj8Constant.Dj8_NAME, Dj8Constant.Dj8_SERVICE_UUID, Dj8Constant.Dj8_WRITE_UUID, Dj8Constant.Dj8_READ_UUID);
    }

    @Test
    public void eightAndFourElectrodeReadingsComeOutWithTheirBodyValues() {
        GattDevice scale = scale();
        connect(scale);
        // 70.00 kg, whole body 500 ohm, 8 electrodes; then 80.00 kg, both legs 450 ohm, 4 electrodes
        scale.play(reading(7000, 480, 500, 8));
        scale.play(reading(8000, 450, 0, 4));

        assertEquals(2, results.size());
        Dj8MesureResult eight = results.get(0);
        assertEquals("2024-03-05 09:30:00", eight.measureTime);
        assertEquals(70f, eight.weight, 0.001);
        assertEquals(500, eight.zqshzk);
        // 260 comes from bytes 21–22 (4, 1) of the record.
        assertEquals(260, eight.zszk);
        // 250 comes from byte 19 of the record.
        assertEquals(250, eight.yjzk);
        assertEquals(72, eight.heart);
        // 175 cm, 30 years, male: BMI 22.9; fat-free mass 57.3 kg, so 18.1 % fat; BMR 1608
        assertEquals(22.9, eight.bmi, 0.001);
        assertEquals(18.1, eight.fatP, 0.001);
        assertEquals(1608, eight.bmr);
        Dj8MesureResult four = results.get(1);
        // The electrode count is taken from byte 28; with 4 the body impedance bytes are 0.
        assertEquals(4, four.djCount);
        assertEquals(0, four.measureType);
        // 450 comes from the two-legs bytes 15–16.
        assertEquals(450, four.ljzk);
        // BMI 26.1; fat-free mass 63.4 kg, so 20.8 % fat; BMR 1738
        assertEquals(26.1, four.bmi, 0.001);
        assertEquals(20.8, four.fatP, 0.001);
        assertEquals(63.4, four.bodyfatFreeMass, 0.001);
        assertEquals(1738, four.bmr);
    }

    @Test
    public void userInfoCarriesAgeAndWholeWeightAndTimestampTimesAreSeconds() {
        GattDevice scale = scale();
        Dj8ManagerBle manager = connect(scale);
        // Woman (1) of 42, 65.37 kg: sex is bit 7 over a 7-bit age, the weight 6537 hundredths.
        manager.syncUserInfo(0, 1, 1, 42, 1, 165, 0, 65.37f);
        GattDevice.idle();
        byte[] sent = scale.lastWritten();
        // Written byte 6 is payload byte 2, so it is decoded with KEY[2].
        assertEquals(0x80 | 42, (sent[6] ^ KEY[2]) & 0xff);
        // The weight goes out high byte first, the reverse of the record layout: 6537 is 0x19 then
        // 0x89.
        assertEquals(6537, ((sent[9] ^ KEY[5]) & 0xff) << 8 | ((sent[10] ^ KEY[0]) & 0xff));

        long seconds = 1709631000L;
        // The expected text is built from the same seconds with the default time zone, so no clock
        // value is written into the test.
        String expected = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
        scale.play(reading(stamped(record(7000, 480, 500, 8), seconds)));
        assertEquals(expected, results.get(0).measureTime);
        // The scale's clock in the same mode; the raw value goes on as it came.
        scale.play(packet(0x05, 1, stamped(new int[10], seconds), 0, 10));
        assertEquals("1 " + expected + " " + seconds, times.get(0));
        // The answer to an offline reading carries its user.
        byte[] off = new Dj8BytesMake().getOffMeasure(true, 7).datas;
        assertEquals(7, off.length);
        // Byte 5 of the 7-byte answer is payload byte 1, decoded with KEY[1], and carries user 7.
        assertEquals(7, (off[5] ^ KEY[1]) & 0xff);
    }

    @Test
    public void offlineRecordsArriveBeforeTheirFinish() {
        GattDevice scale = scale();
        connect(scale);
        int[] r = record(7000, 480, 500, 8);
        // burst notifies both record halves (0x0f) and the one-byte finish (0x10) before running
        // the main thread, so all three are queued together.
        scale.burst(packet(0x0f, 1, r, 0, 15), packet(0x0f, 2, r, 15, 29), packet(0x10, 1, new int[1], 0, 1));
        // The record's time must be reported before the finish, even though the frames arrived
        // without a pause.
        assertEquals(Arrays.asList("2024-03-05 09:30:00", "finish"), history);
    }
}
