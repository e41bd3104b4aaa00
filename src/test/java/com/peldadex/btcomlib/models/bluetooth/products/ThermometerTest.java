/*
 * Drives two thermometer managers through GattDevice, a scripted peripheral on Robolectric's
 * Bluetooth shadows, and checks both what reaches one shared recording callback and which bytes
 * the device last received. Each link test builds a device offering the FFF0 service with FFF3 and
 * FFF4 characteristics, connects the manager, and plays notification frames. It then asks for the
 * ACK and idles the loopers before asserting. A third test checks EarTemperatureManager's static
 * band, level and error-text tables with no link at all.
 */
package com.peldadex.btcomlib.models.bluetooth.products;

import static com.peldadex.btcomlib.models.bluetooth.products.GattDevice.bytes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothDevice;

import com.peldadex.btcomlib.models.bluetooth.bean.ProductStyle;
import com.peldadex.btcomlib.models.bluetooth.products.ear_temperature.EarTemperatureManager;
import com.peldadex.btcomlib.models.bluetooth.products.ear_temperature.interfaces.EarTemperatureMesureResult;
import com.peldadex.btcomlib.models.bluetooth.products.temperature2.Temperature2Manager;
import com.peldadex.btcomlib.models.bluetooth.products.temperature2.bean.TemMesureResult2;
import com.peldadex.btcomlib.models.bluetooth.products.temperature2.bean.TemMesureResult2His;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The ear ("e-Thermometer") and forehead/ear ("Belter_TP") thermometers, played by the shadows. */
@RunWith(RobolectricTestRunner.class)
public class ThermometerTest {
    /**
     * Service UUID in the Bluetooth base-UUID form; FFF3 and FFF4 fill GattDevice's write and
     * notify slots, in that constructor order.
     */
    private static final String FFF0 = "0000fff0-0000-1000-8000-00805f9b34fb";
    private static final String FFF3 = "0000fff3-0000-1000-8000-00805f9b34fb";
    private static final String FFF4 = "0000fff4-0000-1000-8000-00805f9b34fb";
    /**
     * The exact frame both managers must write for sendReceiveSuccessACK; BpmManagerLinkTest
     * expects the same bytes from BpmManager.
     */
    private static final byte[] ACK = bytes(0x02, 0x40, 0xdd, 0x04, 0xff, 0xfd, 0x02, 0x05, 0x9c);

    /**
     * Ordered log of callback calls, compared whole with assertEquals, so every extra, missing or
     * reordered call fails the test; JUnit gives each test method a fresh instance, so it starts
     * empty.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * One recorder serves both managers, because setTemperature2MeasureCallback also accepts an
     * EarTemperatureMesureResult; the methods left empty record nothing and so never appear in the
     * expected lists.
     */
    private final EarTemperatureMesureResult recorder = new EarTemperatureMesureResult() {
        public void onConnected(ProductStyle productStyle, BluetoothDevice device) {
            events.add("connected " + productStyle);
        }

        public void onConnecting(ProductStyle productStyle, BluetoothDevice device) {
        }

        public void mesureResult(TemMesureResult2 r) {
            // Records the temperature and the com_2 field, which the Belter test expects to be 1
            // and the ear test 0.
            events.add("result " + r.temperature + " " + r.com_2);
        }

        public void mesureHisResult(TemMesureResult2His r) {
            // History entries show their position as currentNum/totalNum, so "1/2" means the first
            // of two stored records.
            events.add("his " + r.temperature + " " + r.currentNum + "/" + r.totalNum);
        }

        public void onDisConnected(ProductStyle productStyle) {
        }

        public void error(String err, int code) {
            events.add("error " + err + " " + code);
        }

        public void onDevicePoweroff() {
            events.add("poweroff");
        }

        public void getVersion(int version) {
        }

        public void getHisDataFinish() {
        }

        public void setUnitSuccess() {
        }
    };

    @Test
    public void earThermometerFramesReachTheCallbackAndTheAckGoesOut() {
        GattDevice device = new GattDevice("00:11:22:33:44:01", "e-Thermometer", FFF0, FFF3, FFF4);
        EarTemperatureManager manager = new EarTemperatureManager(RuntimeEnvironment.getApplication());
        manager.setEarTemperatureMeasureCallback(recorder);
        // Connecting alone yields the first event, "connected EAR_THERMOMETER", before any frame
        // is played.
        device.connect(manager);
        // 0x016d = 365 tenths; error code 2; power-off
        device.play(bytes(0xff, 0x00, 0x01, 0x6d), bytes(0xee, 0x02), bytes(0xf0, 0xff));
        // The ACK is asked for after the frames, and GattDevice.idle() runs pending work so the
        // write has happened before lastWritten is read.
        manager.sendReceiveSuccessACK();
        GattDevice.idle();

        // The error event carries the device name followed by the code from the 0xee frame, and
        // 0xf0 0xff yields the power-off call.
        assertEquals(Arrays.asList("connected EAR_THERMOMETER", "result 36.5 0", "error e-Thermometer 2", "poweroff"), events);
        assertArrayEquals(ACK, device.lastWritten());
    }

    @Test
    public void belterThermometerFramesReachTheCallbackAndCommandsGoOutAsBelterFrames() {
        GattDevice device = new GattDevice("00:11:22:33:44:02", "Belter_TP", FFF0, FFF3, FFF4);
        Temperature2Manager manager = new Temperature2Manager(RuntimeEnvironment.getApplication());
        manager.setTemperature2MeasureCallback(recorder);
        device.connect(manager);
        // Names the link as Belter_TP after connecting and before any frame is played, so the
        // frames below are read in the Belter layout.
        manager.setConnectedBluetoothName("Belter_TP");
        // 0x0e49 = 3657: hundredths for a reading, cut to tenths for history record 1 of 2
        device.play(bytes(0x02, 0x40, 0, 0, 0xff, 0x01, 0x0e, 0x49, 0, 0, 0, 0, 0, 0, 0),
                bytes(0x02, 0x40, 2, 1, 0xaa, 0x00, 0x0e, 0x49, 24, 3, 5, 9, 30, 0, 0),
                bytes(0x02, 0x40, 0, 0, 0xee, 0x03, 0, 0, 0, 0, 0, 0, 0, 0, 0),
                bytes(0x02, 0x40, 0, 0, 0xdd, 0xfc, 0, 0, 0, 0, 0, 0, 0, 0, 0));
        // The ACK and the unit change are both requested here, but only one reaches the device
        // before the looper is advanced.
        manager.sendReceiveSuccessACK();
        manager.setUnitF();
        GattDevice.idle();
        // Right after idle the ACK is still the last write, so the unit command has not gone out
        // yet.
        assertArrayEquals(ACK, device.lastWritten());
        // Advancing the main looper by 500 ms lets the delayed unit command go out, and it then
        // replaces the ACK as the last write.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertArrayEquals(bytes(0x02, 0x40, 0xcc, 0x01, 0x01, 0x8c), device.lastWritten());

        // 3657 hundredths gives 36.57 for the live reading, while the same bytes give 36.5 for the
        // history record; the 0xee 0x03 frame becomes error code 3 and the 0xdd 0xfc frame becomes
        // power-off.
        assertEquals(Arrays.asList("connected THERMOMETER2", "result 36.57 1", "his 36.5 1/2", "error Belter_TP 3", "poweroff"), events);
    }

    @Test
    public void bodyTemperatureBandsAndErrorTexts() {
        assertEquals("Too low", EarTemperatureManager.getResultDesc(35.9f));
        assertEquals("Normal", EarTemperatureManager.getResultDesc(37.3f));
        // Between bands the text rounds to one decimal as the level does: 37.36 is 37.4.
        assertEquals("Low fever", EarTemperatureManager.getResultDesc(37.36f));
        assertEquals(2, EarTemperatureManager.getResultLevel(37.36f));
        assertEquals("Low fever", EarTemperatureManager.getResultDesc(37.4f));
        // 39.0 is still moderate and 41.0 still high, so each band's upper bound belongs to that
        // band.
        assertEquals("Moderate fever", EarTemperatureManager.getResultDesc(39.0f));
        assertEquals("High fever", EarTemperatureManager.getResultDesc(41.0f));
        // The smallest step past 41.0 already counts as very high.
        assertEquals("Very high fever", EarTemperatureManager.getResultDesc(41.1f));
        // The level rounds to one decimal first: 35.96 is 36.0 (normal), 38.04 is 38.0 (low fever).
        assertEquals(0, EarTemperatureManager.getResultLevel(35.9f));
        assertEquals(1, EarTemperatureManager.getResultLevel(35.96f));
        assertEquals(2, EarTemperatureManager.getResultLevel(38.04f));
        // 38.1 gives level 3, so low fever ends at 38.0 once the value is rounded.
        assertEquals(3, EarTemperatureManager.getResultLevel(38.1f));
        // 42 lands on level 5, the top level these tests use.
        assertEquals(5, EarTemperatureManager.getResultLevel(42f));

        assertEquals("Measured temperature too low", EarTemperatureManager.getErrorCodeDesc(1));
        assertEquals("Ambient temperature too high", EarTemperatureManager.getErrorCodeDesc(4));
        assertEquals("Measurement error", EarTemperatureManager.getErrorCodeDesc(6));
        // Codes outside the table, 0 below it and 7 above it, give an empty string rather than a
        // fallback message.
        assertEquals("", EarTemperatureManager.getErrorCodeDesc(0));
        assertEquals("", EarTemperatureManager.getErrorCodeDesc(7));
    }
}
