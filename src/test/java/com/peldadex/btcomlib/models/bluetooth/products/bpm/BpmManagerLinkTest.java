/*
 * Exercises BpmManager's connection lifecycle against GattDevice standing in for the cuff. It
 * checks that state callbacks land in events, that notified frames reach the measure callback,
 * that outgoing frames go out in order with a gap, and that a dropped or requested disconnect ends
 * the link. setUp builds a new cuff and manager for each test. connect() links them and returns
 * the shadow gatt, so tests can read the bytes written to it and whether it was closed. The main
 * looper has to be idled before posted callbacks and queued writes take effect.
 */
package com.peldadex.btcomlib.models.bluetooth.products.bpm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Looper;

import com.peldadex.btcomlib.models.bluetooth.bean.ProductStyle;
import com.peldadex.btcomlib.models.bluetooth.bean.SendMessage;
import com.peldadex.btcomlib.models.bluetooth.interfaces.IConnectStationCallback;
import com.peldadex.btcomlib.models.bluetooth.products.GattDevice;
import com.peldadex.btcomlib.models.bluetooth.products.bpm.bean.BpmMesureResult;
import com.peldadex.btcomlib.models.bluetooth.products.bpm.interfaces.BPMMeasureCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * BaseManager's link through BpmManager, with Robolectric's shadows as the cuff (GattDevice): it
 * offers the fff0 service (write fff3, notify fff4) and accepts each connection.
 */
@RunWith(RobolectricTestRunner.class)
public class BpmManagerLinkTest {
    private static final String ADDRESS = "11:22:33:44:55:66";
    /**
     * State changes recorded as "state style address"; disconnects carry no address because
     * onDisConnected receives only the style.
     */
    private final List<String> events = new ArrayList<>();
    private GattDevice cuff;
    private BpmManager manager;

    @Before
    public void setUp() {
        // The cuff takes the name, service, write and read UUIDs from BPMConstant, so the manager
        // finds the characteristics it looks for.
        cuff = new GattDevice(ADDRESS, BPMConstant.BPM_NAME, BPMConstant.BPM_SERVICE_UUID, BPMConstant.BPM_WRITE_UUID, BPMConstant.BPM_READ_UUID);
        manager = new BpmManager(RuntimeEnvironment.getApplication());
        manager.setBlueConnectStationCallback(new IConnectStationCallback() {
            @Override
            public void onConnected(ProductStyle productStyle, BluetoothDevice device) {
                events.add("connected " + productStyle + " " + device.getAddress());
            }

            @Override
            public void onConnecting(ProductStyle productStyle, BluetoothDevice device) {
                events.add("connecting " + productStyle + " " + device.getAddress());
            }

            @Override
            public void onDisConnected(ProductStyle productStyle) {
                events.add("disconnected " + productStyle);
            }
        });
    }

    /**
     * Returns the gatt opened by this connection; a second call after a lost link returns a new
     * gatt, which the disconnect test checks separately.
     */
    private BluetoothGatt connect() {
        cuff.connect(manager);
        return cuff.gatt();
    }

    /**
     * Runs only tasks due now; tests that depend on delayed sends use idleFor with an explicit
     * duration instead.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectReportsStatesOnceAndNotifiedResultReachesTheMeasureCallback() {
        List<BpmMesureResult> results = new ArrayList<>();
        manager.setBpmMeasureCallback(new BPMMeasureCallback() {
            @Override
            public void dynamicSystolicPressure(int value) {
            }

            @Override
            public void measureError(String connectName, int errorType) {
            }

            @Override
            public void measureResult(BpmMesureResult mesureResult) {
                results.add(mesureResult);
            }
        });
        BluetoothGatt gatt = connect();
        // Scan results keep asking for the same cuff while the link is being made or is up.
        manager.connectDevice(ADDRESS);
        // Idling delivers the posted state callbacks, and only then can the events list be
        // compared.
        idle();

        // Despite the repeated connectDevice call, connecting and connected are each reported
        // exactly once.
        assertEquals(Arrays.asList("connecting BPM " + ADDRESS, "connected BPM " + ADDRESS), events);
        // Only one gatt was opened for the cuff, so the repeated request started no second
        // connection.
        assertEquals(1, shadowOf(cuff.device).getBluetoothGatts().size());
        assertTrue(manager.isConnect());
        assertSame(cuff.device, manager.getConnectBluetooth());
        // The last write was the notification-enable value, which shows the manager subscribed to
        // the notify characteristic.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());

        // The connect name selects the frame layout; with BPM_NAME the 12-byte frame below gives
        // 0x78 = 120 systolic, 0x50 = 80 diastolic and 0x48 = 72 pulse.
        manager.setConnectName(BPMConstant.BPM_NAME);
        cuff.play(new byte[]{0x00, 0x00, 0x78, 0x00, 0x50, 0, 0, 0x00, 0x48, 0, 0, 0});
        assertEquals(1, results.size());
        assertEquals(120, results.get(0).systolicPressure);
        assertEquals(80, results.get(0).diastolicPressure);
        assertEquals(72, results.get(0).pulse);
    }

    @Test
    public void queueWritesFramesInOrderAtTheSendInterval() {
        BluetoothGatt gatt = connect();
        SendMessage second = new SendMessage();
        second.datas = new byte[]{0x01, 0x02};

        // BPM_NAME2 is set first, so the ACK is built for that model.
        manager.setConnectName(BPMConstant.BPM_NAME2);
        // Both calls return true while the link is up; the disconnect test shows
        // sendReceiveSuccessACK returning false once it is down.
        assertTrue(manager.sendReceiveSuccessACK());
        assertTrue(manager.addSendMsg(second));
        idle();
        // The first queued frame goes out straight away on idle.
        assertArrayEquals(new byte[]{0x02, 0x40, (byte) 0xdd, 0x04, (byte) 0xff, (byte) 0xfd, 0x02, 0x05, (byte) 0x9c}, shadowOf(gatt).getLatestWrittenBytes());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        // At 299 ms the ACK, whose last byte is 0x9c, is still the latest write, so the second
        // frame is still held back.
        assertEquals(0x9c, shadowOf(gatt).getLatestWrittenBytes()[8] & 0xff);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // At exactly 300 ms the second frame is written, which pins the gap between sends to 300
        // ms.
        assertArrayEquals(second.datas, shadowOf(gatt).getLatestWrittenBytes());
    }

    @Test
    public void droppedLinkAndDisconnectAreReportedAndStopSending() {
        BluetoothGatt gatt = connect();
        // The peripheral side drops the link; after idling, the manager reports no connection,
        // clears its device, refuses to send and closes the gatt.
        shadowOf(gatt).notifyDisconnection(ADDRESS);
        idle();
        assertFalse(manager.isConnect());
        assertNull(manager.getConnectBluetooth());
        assertFalse(manager.sendReceiveSuccessACK());
        assertTrue(shadowOf(gatt).isClosed());

        // A lost link can be made again, and a disconnect asked for is reported the same way.
        BluetoothGatt again = connect();
        manager.disConnect();
        // The second disConnect adds no event, since the expected list holds only one
        // "disconnected" entry for this link.
        manager.disConnect();
        idle();
        assertTrue(shadowOf(again).isClosed());
        assertEquals(Arrays.asList("connecting BPM " + ADDRESS, "connected BPM " + ADDRESS, "disconnected BPM",
                "connecting BPM " + ADDRESS, "connected BPM " + ADDRESS, "disconnected BPM"), events);
    }
}
