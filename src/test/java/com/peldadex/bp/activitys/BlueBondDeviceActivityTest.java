/*
 * Drives BlueBondDeviceActivity through a scan against Robolectric's Bluetooth shadows. The screen
 * gets the wanted device name as an intent extra. The test feeds scan results straight into the
 * scan callback the screen registered and checks which devices are listed. It then taps a row to
 * bind the device, and advances the looper clock to see the scan stop by itself.
 */
package com.peldadex.bp.activitys;

import static android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.peldadex.bp.R;
import com.peldadex.btcomlib.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BlueBondDeviceActivityTest {

    @Test
    public void scannedDeviceIsListedOnceAndTapBindsIt() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter must report itself enabled, or scanning would not start.
        shadowOf(adapter).setEnabled(true);
        // Only this device carries the name passed to the screen. The second device gets no name
        // and the third a different one.
        BluetoothDevice scale = adapter.getRemoteDevice("AA:BB:CC:DD:EE:01");
        shadowOf(scale).setName("Body Fat-B1");
        BluetoothDevice nameless = adapter.getRemoteDevice("AA:BB:CC:DD:EE:02");
        BluetoothDevice band = adapter.getRemoteDevice("AA:BB:CC:DD:EE:03");
        shadowOf(band).setName("B-Band");

        // The scale screen asks for devices named as its scale.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlueBondDeviceActivity.class)
                .putExtra(BlueBondDeviceActivity.KEY_BLUENAME, "Body Fat-B1");
        // KEY_BLUENAME tells the screen which device name to keep from the scan.
        BlueBondDeviceActivity activity = Robolectric.buildActivity(BlueBondDeviceActivity.class, intent).setup().get();
        // scan is the button's click handler, so it is called here with no view.
        activity.scan(null);
        TextView station = activity.findViewById(R.id.scan_station_tv);
        assertEquals("状态：扫描开始", station.getText().toString());

        // The radio hears the scale twice, a device without a name and a band of another name.
        ScanCallback radio = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        // The scale is reported twice with different signal strengths. The list must still show it
        // once, and the nameless device and the band must not appear at all.
        radio.onScanResult(CALLBACK_TYPE_ALL_MATCHES, new ScanResult(scale, null, -60, 1L));
        radio.onScanResult(CALLBACK_TYPE_ALL_MATCHES, new ScanResult(scale, null, -58, 2L));
        radio.onScanResult(CALLBACK_TYPE_ALL_MATCHES, new ScanResult(nameless, null, -70, 3L));
        radio.onScanResult(CALLBACK_TYPE_ALL_MATCHES, new ScanResult(band, null, -50, 4L));
        ListView list = activity.findViewById(R.id.bond_lv);
        assertEquals(1, list.getAdapter().getCount());

        // Tapping the row stores the device address under BOND_DEVICE_ADDRESS, and the row is
        // redrawn as bound.
        shadowOf(list).performItemClick(0);
        assertEquals("AA:BB:CC:DD:EE:01", SpUtil.readString("BOND_DEVICE_ADDRESS", null));
        TextView item = (TextView) list.getAdapter().getView(0, null, list);
        // A row's text is the name, the address and the bound marker joined by "---".
        assertEquals("Body Fat-B1---AA:BB:CC:DD:EE:01---已绑定", item.getText().toString());

        // The scan ends by itself after its bounded time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // After ten seconds of looper time the status reads as ended and the scan callback is no
        // longer registered with the scanner.
        assertEquals("状态：扫描结束", station.getText().toString());
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }
}
