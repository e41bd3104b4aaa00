/*
 * Drives BraceletManager against a bracelet simulated by GattDevice, and checks both the frames
 * the manager writes and the callbacks it makes. The recorder turns the callbacks that matter into
 * strings in events, so the order of the user-info ack, live walk and heart data, and history end
 * can be asserted in one comparison. The single test sends user info and plays its ack and two
 * live frames. It then starts a history sync with no server time and answers it with a short
 * packet and then a full packet for the current hour. Finally it reads one stored ten-minute
 * record back from the BraDb table. waitUntil pumps the main looper between frames, since each
 * next step waits on a specific byte in the manager's latest write.
 */
package com.peldadex.btcomlib.models.bluetooth.products;

import static com.peldadex.btcomlib.models.bluetooth.products.GattDevice.bytes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.peldadex.btcomlib.models.bluetooth.products.bracelet.BraceletManager;
import com.peldadex.btcomlib.models.bluetooth.products.bracelet.bean.BraDb;
import com.peldadex.btcomlib.models.bluetooth.products.bracelet.bean.BraDb_Table;
import com.peldadex.btcomlib.models.bluetooth.products.bracelet.bean.RateBean;
import com.peldadex.btcomlib.models.bluetooth.products.bracelet.bean.WalkBean;
import com.peldadex.btcomlib.models.bluetooth.products.bracelet.interfaces.BraceletMesureResult;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The bracelet, played by the shadows: a command, live steps and heart rate, and an hour of history. */
@RunWith(RobolectricTestRunner.class)
public class BraceletTest {
    /**
     * Filled in callback order; compared as a whole at the end, so any extra or reordered callback
     * fails the test.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Only user info, history end, live walk and live heart rate are recorded; every other
     * callback is ignored.
     */
    private final BraceletMesureResult recorder = new BraceletMesureResult() {
        public void version(String version) {
        }

        public void sysTimeSuccess() {
        }

        public void setXlCycSuccess() {
        }

        public void setUserInfoSuccess() {
            events.add("user info set");
        }

        public void sysHistoryDataFinish() {
            events.add("history done");
        }

        public void getRealTimeData(WalkBean walkBean) {
            events.add("walk " + walkBean.steps + " " + walkBean.distance + " " + walkBean.calories);
        }

        public void getRealTimeXlData(RateBean rateBean) {
            events.add("heart " + rateBean.station + " " + rateBean.rate);
        }

        public void openOtaSuccess() {
        }

        public void lowpower() {
        }
    };

    /** Runs the main thread for up to about 5 s until the bracelet has been sent what is awaited. */
    private static void waitUntil(BooleanSupplier written) throws InterruptedException {
        // Each round sleeps 10 ms of real time and then advances the main looper 100 ms. The loop
        // gives up silently after 500 rounds, leaving the following assertion to fail.
        for (int i = 0; i < 500 && !written.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void commandsLiveDataAndAnHourOfHistoryStoredInBraDb() throws Exception {
        // The address, the advertised name, and the service, write and notify UUIDs the manager is
        // expected to look for.
        GattDevice bracelet = new GattDevice("00:11:22:33:44:04", "liny8", "00000af0-0000-1000-8000-00805f9b34fb",
                "00000af6-0000-1000-8000-00805f9b34fb", "00000af7-0000-1000-8000-00805f9b34fb");
        BraceletManager manager = new BraceletManager(RuntimeEnvironment.getApplication());
        manager.setmBraceletMesureResult(recorder);
        bracelet.connect(manager);
        manager.setUserInfo(175, 70, 1);
        GattDevice.idle();
        // User info goes out as a fixed 20-byte frame: header 3, 0x10, then height, weight and 1,
        // zero-padded.
        assertArrayEquals(bytes(3, 0x10, 175, 70, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0), bracelet.lastWritten());
        // user info acknowledged; 10000 steps, 7500 m, 420 kcal (little-endian); heart rate 150, above a signed byte
        bracelet.play(bytes(3, 0x10, 0), bytes(2, 7, 0x10, 0x27, 0, 0, 0, 0, 0x4c, 0x1d, 0, 0xa4, 0x01, 0, 0, 0, 0, 0, 0, 0),
                bytes(2, 9, 1, 150));

        // With no server time the history starts six days ago at 00:00; the bracelet answers the
        // hour now, the last one asked for, with six ten-minute records.
        manager.sysHistoryData2(null);
        // Byte 1 of a written frame is the command; 8 is the history request.
        waitUntil(() -> bracelet.lastWritten()[1] == 8);
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -6);
        // Month gets +1 because Calendar months start at 0, and the year is sent as year − 2000.
        // The last byte, the hour, is 0.
        assertArrayEquals(bytes(2, 8, start.get(Calendar.YEAR) - 2000, start.get(Calendar.MONTH) + 1,
                start.get(Calendar.DAY_OF_MONTH), 0), Arrays.copyOf(bracelet.lastWritten(), 6));
        // A short packet (byte 7 is 42) holds four records, and the next hour is asked for.
        int[] hour0 = new int[50];
        // Same date and hour as the request, with 42 at byte 7 marking the packet as short.
        int[] head0 = {2, 8, start.get(Calendar.YEAR) - 2000, start.get(Calendar.MONTH) + 1, start.get(Calendar.DAY_OF_MONTH), 0, 0, 42};
        System.arraycopy(head0, 0, hour0, 0, head0.length);
        byte[] short0 = bytes(hour0);
        // The 50 bytes are split into 20, 20 and 10 byte notifications, the 20-byte limit the
        // frames here keep to.
        bracelet.play(Arrays.copyOfRange(short0, 0, 20), Arrays.copyOfRange(short0, 20, 40), Arrays.copyOfRange(short0, 40, 50));
        // A request whose hour byte is 1 shows the manager moved on to the next hour.
        waitUntil(() -> bracelet.lastWritten()[5] == 1);
        // Only the first five bytes are compared; the date must still be the start day.
        assertArrayEquals(Arrays.copyOf(bytes(head0), 5), Arrays.copyOf(bracelet.lastWritten(), 5));
        assertEquals(1, bracelet.lastWritten()[5]);
        Calendar now = Calendar.getInstance();
        // A full packet: a 6-byte header, then six 10-byte records from byte 8 on, so 8 + 60 = 68
        // bytes.
        int[] packet = new int[68];
        int[] head = {2, 8, now.get(Calendar.YEAR) - 2000, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.HOUR_OF_DAY)};
        System.arraycopy(head, 0, packet, 0, head.length);
        for (int j = 0; j < 6; j++) {
            packet[8 + 10 * j] = 1;
            // Steps are little-endian in bytes 1 and 2 of each record. For j = 2 that is 300: 0x2c
            // at byte 29, 0x01 at byte 30.
            packet[9 + 10 * j] = 100 * (j + 1) & 0xff;
            packet[10 + 10 * j] = 100 * (j + 1) >> 8;
            // Four heart values per record, 140 + j + k; for j = 2 they are 142, 143, 144, 145.
            for (int k = 0; k < 4; k++) packet[12 + 10 * j + k] = 140 + j + k;
        }
        byte[] all = bytes(packet);
        // Split 20, 20, 20, 8 to keep each notification within 20 bytes.
        bracelet.play(Arrays.copyOfRange(all, 0, 20), Arrays.copyOfRange(all, 20, 40), Arrays.copyOfRange(all, 40, 60), Arrays.copyOfRange(all, 60, 68));
        // Lets the history finish, and the write that follows it, run before the checks.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        assertEquals(Arrays.asList("user info set", "walk 10000 7500 420", "heart 1 150", "history done"), events);
        assertTrue(manager.isSysingHisDataFinish);
        // the heart-rate cycle goes back to its 10 minutes
        assertArrayEquals(bytes(3, 0x26, 10), Arrays.copyOf(bracelet.lastWritten(), 3));
        // The key is two digits each of year − 2000, month, day and hour, then 20 for the third
        // ten-minute record (j = 2).
        long key = Long.parseLong(String.format("%02d%02d%02d%02d20", head[2], head[3], head[4], head[5]));
        BraDb third = new Select().from(BraDb.class).where(BraDb_Table.timeStr.eq(key)).querySingle();
        // 300 steps = 100 × (2 + 1), from record j = 2.
        assertEquals(300, third.step);
        // heart is the first of that record's four values (k = 0) and heart3 the last (k = 3), 140
        // + 2 + 3.
        assertEquals(142, third.heart);
        assertEquals(145, third.heart3);
    }
}
