package com.peldadex.bpm.activitys;

import static android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.standin.HealthServer;
import com.peldadex.bpm.R;
import com.peldadex.btcomlib.models.bluetooth.products.GattDevice;
import com.peldadex.btcomlib.models.bluetooth.products.bpm.BPMConstant;
import com.peldadex.btcomlib.models.bluetooth.products.bpm.bean.BpmMesureResult;
import com.peldadex.btcomlib.models.db.products.bpm.BpmMeasureUploadData;
import com.peldadex.btcomlib.models.https.NetUtils;
import com.peldadex.btcomlib.models.https.interfaces.HttpResponse;
import com.peldadex.btcomlib.models.https.responses.BaseResponse;
import com.peldadex.btcomlib.models.upload.UploadDataUtils;
import com.peldadex.btcomlib.utils.SpUtil;
import com.peldadex.btcomlib.utils.TimeUtils;
import com.peldadex.btcomlib.utils.UserSpUtil;
import com.peldadex.btcomlib.views.ChartView;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The measuring screens of the blood pressure part against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BpmMeasuringTest {
    private HealthServer server;
    /**
     * JUnit creates a new instance for each test, so these date prefixes are computed when that
     * test starts. Readings are stored under them, and chart labels are checked against them.
     */
    private final String today = TimeUtils.getTodayZeroTime(0, false);
    private final String yesterday = TimeUtils.getTodayZeroTime(-1, false);

    @Before
    public void startServer() throws Exception {
        server = HealthServer.start();
        SpUtil.writeString(NetUtils.KEY_SERVER_URL, server.serverUrl());
        SpUtil.writeString(NetUtils.KEY_UPDATE_URL, server.updateUrl());
        // Uploads and queries need a user id that the server knows.
        UserSpUtil.writeLong("USER_ID", server.addUser("ann", "ann@example.com", null, "secret1"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the tasks already queued without moving the clock, so delayed tasks such as timeouts do
     * not fire.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is tested before each idle, and the 10 s wall-clock limit fails the test
        // through an assertion.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(5)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
    }

    private void store(int systolic, int diastolic, int pulse, String testDate) throws InterruptedException {
        // The wait ends only when the upload succeeds with result code 0. A failed upload surfaces
        // as a timeout.
        boolean[] done = {false};
        NetUtils.getInstance().uploadBloodPressureDate(this, systolic, diastolic, pulse, testDate,
                (HttpResponse<BaseResponse>) (ok, des, response, s) -> done[0] = ok && response.getResultCode() == 0);
        waitFor(() -> done[0]);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A cuff the shadows play: it offers the fff0 service and takes every connection. */
    private static GattDevice cuff(String address, String name) {
        // The BPM service UUID and the write and read UUIDs are the ones the screen looks for on a
        // cuff.
        return new GattDevice(address, name, BPMConstant.BPM_SERVICE_UUID, BPMConstant.BPM_WRITE_UUID, BPMConstant.BPM_READ_UUID);
    }

    private static int image(Activity activity, int id) {
        ImageView view = activity.findViewById(id);
        // The value is the drawable's resource id, or 0 when the view shows no drawable, so
        // several images can be summed to check that all are cleared.
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void cuffsOfBothModelsAreShownAckedAndTheUploadFeedsTodaysChart() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter must be enabled for the screen's scan to start during setup.
        shadowOf(adapter).setEnabled(true);
        GattDevice first = cuff("11:22:33:44:55:01", BPMConstant.BPM_NAME);
        // The two cuffs carry the two model names the screen accepts.
        GattDevice second = cuff("11:22:33:44:55:02", BPMConstant.BPM_NAME2);
        ActivityController<BPMMainActivity> controller = Robolectric.buildActivity(BPMMainActivity.class).setup();
        BPMMainActivity activity = controller.get();
        idle();
        ScanCallback radio = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        radio.onScanResult(CALLBACK_TYPE_ALL_MATCHES, new ScanResult(first.device, null, -60, 1L));
        idle();
        assertEquals(R.drawable.ic_connected, image(activity, R.id.connectstation_iv));
        // The connected cuff is the one the device manager shows.
        assertEquals(first.device.getAddress(), SpUtil.readString(BPMConstant.BPM_BOND_DEVICE_ADDRESS, null));

        // Each play delivers bytes as a notification from the cuff. An interim packet shows one
        // figure with the other padded as 000.
        first.play(GattDevice.bytes(0x20, 0xb4));
        assertEquals("180/000", text(activity, R.id.title2_tv));
        first.play(GattDevice.bytes(0x21, 0x00, 0x8c, 0x00, 0x5a, 0, 0, 0x00, 0x4b, 0, 0, 0));
        assertEquals("140/90", text(activity, R.id.title2_tv));
        assertEquals("75" + activity.getString(R.string.cifen), text(activity, R.id.title3_tv));
        assertEquals(activity.getString(R.string.Grade_1_hypertension), text(activity, R.id.title1_tv));
        // The screen writes an acknowledgement back to the cuff once it has a final reading.
        assertArrayEquals(new byte[]{(byte) 0xff, (byte) 0xfd, 0x02, 0x05}, first.lastWritten());
        // The server stores the reading, and today's chart is fetched again with it.
        ChartView chart = activity.findViewById(R.id.chartview_ss_sz);
        // The reading is uploaded, then today's chart is fetched again. The test waits until the
        // chart holds the systolic value.
        waitFor(() -> chart.getValue().containsValue(140f));
        assertTrue(chart.getxValue().get(0).startsWith(today));

        // Losing the first cuff switches the icon to disconnected. The still-registered scan can
        // then connect the second model.
        shadowOf(first.gatt()).notifyDisconnection(first.device.getAddress());
        idle();
        assertEquals(R.drawable.ic_disconnected, image(activity, R.id.connectstation_iv));
        radio.onScanResult(CALLBACK_TYPE_ALL_MATCHES, new ScanResult(second.device, null, -60, 2L));
        idle();
        second.play(GattDevice.bytes(0x02, 0x40, 0xd0, 0x02, 0, 0x64, 0));
        assertEquals("100/000", text(activity, R.id.title2_tv));
        // An error packet from the second model shows the matching error tip as a toast.
        second.play(GattDevice.bytes(0x02, 0x40, 0xd3, 0x04, 0, 0, 0, 0x0b, 0));
        assertEquals(activity.getString(R.string.bpm_mesure_error_tip_6), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        second.play(GattDevice.bytes(0x02, 0x40, 0xd1, 0x0c, 0x00, 0x00, 0x78, 0x00, 0x50, 0, 0, 0x00, 0x48, 0, 0, 0, 0));
        assertEquals("120/80", text(activity, R.id.title2_tv));
        // The second model gets the same acknowledgement bytes inside its own framing.
        assertArrayEquals(new byte[]{0x02, 0x40, (byte) 0xdd, 0x04, (byte) 0xff, (byte) 0xfd, 0x02, 0x05, (byte) 0x9c}, second.lastWritten());

        // A cuff lost while the screen is paused starts no scanning until it resumes.
        controller.pause();
        // The disconnection happens while the screen is paused. Sixty seconds of looper time must
        // pass with no scan started.
        shadowOf(second.gatt()).notifyDisconnection(second.device.getAddress());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        controller.resume();
        idle();
        // Resuming registers exactly one scan callback.
        assertEquals(1, shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().size());
    }

    @Test
    public void readingTheServerDoesNotTakeIsKeptAndSentByTheNextCheck() throws Exception {
        BPMMainActivity activity = Robolectric.buildActivity(BPMMainActivity.class).setup().get();
        // The screen's private uploader is read by reflection, so a reading can be pushed without
        // a cuff.
        UploadDataUtils uploader = ReflectionHelpers.getField(activity, "mUploadDataUtils");
        // A server that has been started and stopped leaves a URL with nothing listening, so the
        // upload fails.
        HealthServer gone = HealthServer.start();
        gone.stop();
        SpUtil.writeString(NetUtils.KEY_SERVER_URL, gone.serverUrl());
        BpmMesureResult result = new BpmMesureResult();
        result.systolicPressure = 128;
        result.diastolicPressure = 84;
        result.pulse = 66;
        result.testTime = TimeUtils.getCurrentTime1();
        result.userID = UserSpUtil.readLong("USER_ID");
        uploader.uploadBloodPressureDate(result, true);
        // The reading the server did not take is kept as one row in the local BpmMeasureUploadData
        // table.
        waitFor(() -> new Select().from(BpmMeasureUploadData.class).where().queryList().size() == 1);

        SpUtil.writeString(NetUtils.KEY_SERVER_URL, server.serverUrl());
        // With the live server restored, thirty seconds of looper time lets the next check send
        // the kept row. After that the chart shows it and the table is empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        ChartView chart = activity.findViewById(R.id.chartview_ss_sz);
        waitFor(() -> chart.getValue().containsValue(128f));
        assertTrue(new Select().from(BpmMeasureUploadData.class).where().queryList().isEmpty());
    }

    @Test
    public void curveShowsTheDayRangeFiguresAndArrowsAndClearsForAnInvertedRange() throws Exception {
        // One reading from yesterday and one from today both fall within the screen's default
        // range. Systolic is 120 and 150, giving an average of 135. Diastolic is 90 and 70, giving
        // 80. Pulse is 75 both times.
        store(120, 90, 75, yesterday + " 10:00:00");
        store(150, 70, 75, today + " 00:30:00");
        BPM_BloodPressureCurveActivity activity = Robolectric.buildActivity(BPM_BloodPressureCurveActivity.class).setup().get();
        waitFor(() -> !text(activity, R.id.shsy_avg_tv).isEmpty());
        assertEquals("120 150 135", text(activity, R.id.shsy_min_tv) + " " + text(activity, R.id.shsy_max_tv) + " " + text(activity, R.id.shsy_avg_tv));
        assertEquals("70 90 80", text(activity, R.id.shzhy_min_tv) + " " + text(activity, R.id.shzhy_max_tv) + " " + text(activity, R.id.shzhy_avg_tv));
        assertEquals("75 75 75", text(activity, R.id.maibo_min_tv) + " " + text(activity, R.id.maibo_max_tv) + " " + text(activity, R.id.maibo_avg_tv));
        // The oldest reading against the average: lower, higher, the same.
        assertEquals(R.drawable.ipm_jian, image(activity, R.id.shsy_qushi_iv));
        // Compared with its average, the oldest reading is lower for systolic (120 < 135), higher
        // for diastolic (90 > 80) and the same for pulse.
        assertEquals(R.drawable.ipm_ic_add, image(activity, R.id.shzhy_qushi_iv));
        assertEquals(R.drawable.ipm_ic_hold, image(activity, R.id.maibo_qushi_iv));
        // One chart point for each stored reading.
        assertEquals(2, ((ChartView) activity.findViewById(R.id.chartview_maibo)).getxValue().size());

        // The range's end is wheeled back into an earlier year.
        activity.findViewById(R.id.top_right_tian_4_tv).performClick();
        // The range end opens a date picker. Dragging its year wheel 390 px downward and selecting
        // moves the end before the start.
        Dialog picker = ShadowDialog.getLatestDialog();
        View years = picker.findViewById(R.id.year_pv);
        years.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        years.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
        years.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 400, 0));
        picker.findViewById(R.id.tv_select).performClick();
        idle();
        // An inverted range empties every figure, arrow and chart.
        assertEquals("", text(activity, R.id.shsy_min_tv) + text(activity, R.id.shzhy_avg_tv) + text(activity, R.id.maibo_max_tv));
        assertEquals(0, image(activity, R.id.shsy_qushi_iv) + image(activity, R.id.shzhy_qushi_iv) + image(activity, R.id.maibo_qushi_iv));
        assertTrue(((ChartView) activity.findViewById(R.id.chartview_ss_sz)).getxValue().isEmpty());
    }

    @Test
    public void historyPagesThroughTheServerRowsAndEndsWithTheFooter() throws Exception {
        // The readings run from systolic 100 to 142 in steps of 3, at one-minute intervals from
        // 08:00.
        for (int i = 0; i < 15; i++) {
            store(100 + 3 * i, 70, 60 + i, String.format("%s 08:%02d:00", today, i));
        }
        BPM_HistoryActivity activity = Robolectric.buildActivity(BPM_HistoryActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.history_lv);
        // The first page holds 10 rows, plus the footer counted by the adapter.
        waitFor(() -> list.getAdapter().getCount() == 10 + 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("100", ((TextView) row.findViewById(R.id.bpm_his_ssy_tv)).getText().toString());
        // The first row, systolic 100, is drawn white, while the last row, 142, is drawn red.
        assertEquals(Color.WHITE, ((TextView) row.findViewById(R.id.bpm_his_ssy_tv)).getCurrentTextColor());
        // The footer view is private to the screen and read by reflection.
        View footer = ReflectionHelpers.getField(activity, "listFootView");
        // A load-more that fails asks for the same page the next time.
        HealthServer gone = HealthServer.start();
        // Load-more is pointed at a dead server, so it fails with the network error toast. Its
        // page must then be requested again on the next try.
        gone.stop();
        SpUtil.writeString(NetUtils.KEY_SERVER_URL, gone.serverUrl());
        scrollToEnd(activity, list);
        String failed = activity.getString(R.string.Network_connection_error);
        waitFor(() -> ShadowToast.getLatestToast() != null && failed.equals(((TextView) ShadowToast.getLatestToast().getView()).getText().toString()));
        SpUtil.writeString(NetUtils.KEY_SERVER_URL, server.serverUrl());

        scrollToEnd(activity, list);
        // The retry adds the remaining 5 rows, 15 in all, and the footer stays hidden.
        waitFor(() -> list.getAdapter().getCount() == 15 + 1);
        assertEquals(View.INVISIBLE, footer.getVisibility());
        row = list.getAdapter().getView(14, null, list);
        assertEquals("142", ((TextView) row.findViewById(R.id.bpm_his_ssy_tv)).getText().toString());
        assertEquals(Color.RED, ((TextView) row.findViewById(R.id.bpm_his_ssy_tv)).getCurrentTextColor());
        // A further load finds no more rows and shows the footer's no-more text, with the count
        // unchanged.
        scrollToEnd(activity, list);
        waitFor(() -> footer.getVisibility() == View.VISIBLE);
        assertEquals(15 + 1, list.getAdapter().getCount());
        assertEquals(activity.getString(R.string.No_more), ((TextView) footer.findViewById(R.id.no_data_tv)).getText().toString());
    }

    /** Lays the list out on its last row and lets it come to rest there. */
    private static void scrollToEnd(BPM_HistoryActivity activity, ListView list) {
        // Selecting the last row and laying the list out at 480 × 800 puts the end of the list on
        // screen, as the load-more check needs.
        list.setSelection(list.getCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Load-more waits 3 s between requests; the test does not.
        ReflectionHelpers.setField(activity, "lastLoadingTime", 0L);
        // No real fling occurs, so the list's private scroll listener is called directly with the
        // idle state.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void deviceManagerShowsTheBoundAddressAndUnpairClearsIt() {
        // A stored bound address is what the device manager shows.
        SpUtil.writeString(BPMConstant.BPM_BOND_DEVICE_ADDRESS, "11:22:33:44:55:01");
        BPM_DeviceManagerActivity activity = Robolectric.buildActivity(BPM_DeviceManagerActivity.class).setup().get();
        assertTrue(text(activity, R.id.devicemanager_mac_address_tv).contains("11:22:33:44:55:01"));
        activity.unpairClick(null);
        // Unpairing asks for confirmation first. Pressing OK clears the stored address and
        // finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_ok_bt).performClick();
        assertNull(SpUtil.readString(BPMConstant.BPM_BOND_DEVICE_ADDRESS, null));
        assertTrue(activity.isFinishing());
    }
}
