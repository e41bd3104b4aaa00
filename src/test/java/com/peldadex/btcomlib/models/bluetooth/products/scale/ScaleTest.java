/*
 * Covers the scale stack end to end. ScaleManager is linked to a GattDevice named as the scale,
 * decodes frames into IScaleMeasureCallback calls, and drives OTA packet flow. The scale screen
 * gets its manager from a bound BlueBackRunService, and the CeshiActivity bench and static BMI and
 * birthday helpers are checked too. setUp stores sex, age, height and a BT id through UserSpUtil,
 * which the manager reads when it builds a result. Frames are fed in with notifyFrame, a
 * reflection proxy records each callback into calls, and the device's last written bytes show what
 * the manager sent. The OTA and bench tests sleep and idle in a loop until the expected write or
 * log text appears.
 */
package com.peldadex.btcomlib.models.bluetooth.products.scale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.chipsea.healthscale.CsAlgoBuilderEx;
import com.peldadex.bp.CeshiActivity;
import com.peldadex.bp.R;
import com.peldadex.bp.activitys.BlueBondDeviceActivity;
import com.peldadex.bp.activitys.ScaleTestActivity;
import com.peldadex.btcomlib.models.bluetooth.blueservices.BlueBackRunService;
import com.peldadex.btcomlib.models.bluetooth.products.GattDevice;
import com.peldadex.btcomlib.models.bluetooth.interfaces.IScaleUpdateCallback;
import com.peldadex.btcomlib.models.bluetooth.products.scale.bean.ScaleMeasureResult;
import com.peldadex.btcomlib.models.bluetooth.products.scale.interfaces.IScaleMeasureCallback;
import com.peldadex.btcomlib.utils.CommonUtils;
import com.peldadex.btcomlib.utils.NumUtils;
import com.peldadex.btcomlib.utils.SpUtil;
import com.peldadex.btcomlib.utils.UserSpUtil;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * The scale's manager, screens and bench, with Robolectric's Bluetooth shadows as the "Body Fat-B1"
 * scale.
 */
@RunWith(RobolectricTestRunner.class)
public class ScaleTest {
    private static final String ADDRESS = "AA:BB:CC:DD:EE:01";
    private GattDevice scale;
    /**
     * Each entry is the method name followed by its arguments, in call order.
     */
    private final List<Object[]> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // A new scale is built for each test, so lastWritten never carries over from an earlier
        // test.
        scale = new GattDevice(ADDRESS, ScaleConstant.SCALE_NAME, ScaleConstant.SCALE_SERVICE_UUID,
                ScaleConstant.SCALE_WRITE_UUID, ScaleConstant.SCALE_READ_UUID);
        // The profile is read from storage when a result is built; height 170 and age 30 reappear
        // in the algorithm calls below.
        UserSpUtil.writeInt("SEX", 0);
        UserSpUtil.writeInt("AGE", 30);
        UserSpUtil.writeInt("HEIGHT", 170);
        UserSpUtil.writeString("BT_ID", "0001");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The scale notifies AB, length, command, payload. */
    private void notifyFrame(int cmd, int... payload) {
        byte[] frame = new byte[payload.length + 3];
        frame[0] = (byte) 0xAB;
        // The length byte counts the command plus the payload, so a command with no payload is
        // sent with length 1.
        frame[1] = (byte) (payload.length + 1);
        frame[2] = (byte) cmd;
        for (int i = 0; i < payload.length; i++) frame[i + 3] = (byte) payload[i];
        scale.play(frame);
    }

    /**
     * May return null before anything has been written, which waitForWrite guards against.
     */
    private byte[] written() {
        return scale.lastWritten();
    }

    /** Records every IScaleMeasureCallback call as {method name, args...}. */
    private IScaleMeasureCallback recorder() {
        return (IScaleMeasureCallback) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{IScaleMeasureCallback.class},
                (proxy, method, args) -> {
                    // Methods with no parameters receive null args, so only the name slot is
                    // filled.
                    Object[] call = new Object[1 + (args == null ? 0 : args.length)];
                    call[0] = method.getName();
                    if (args != null) System.arraycopy(args, 0, call, 1, args.length);
                    calls.add(call);
                    return null;
                });
    }

    private ScaleManager connectedManager() {
        // The callback is set before connecting so no early call is missed; the assert ensures
        // every caller starts from a live link.
        ScaleManager manager = new ScaleManager(RuntimeEnvironment.getApplication(), 10L);
        manager.setmIMeasureResultCallback(recorder());
        scale.connect(manager);
        assertTrue(manager.isConnect());
        return manager;
    }

    @Test
    public void scaleScreenGetsManagerFromBoundServiceAndConnectsToBoundScale() {
        // The host hands the screen the running service when it binds, as Android does.
        BlueBackRunService service = Robolectric.setupService(BlueBackRunService.class);
        // Binding to this component now returns the running service's binder, so the screen drives
        // the same manager the test inspects.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BlueBackRunService.class), service.onBind(new Intent()));
        // The bound address stored here is what the screen shows in band_tip_tv and the scale it
        // connects to.
        SpUtil.writeString("BOND_DEVICE_ADDRESS", ADDRESS);

        ActivityController<ScaleTestActivity> screen = Robolectric.buildActivity(ScaleTestActivity.class).setup();
        ScaleTestActivity activity = screen.get();
        idle();
        assertEquals("蓝牙绑定状态：绑定\n address = " + ADDRESS, ((TextView) activity.findViewById(R.id.band_tip_tv)).getText().toString());
        assertTrue(service.getScaleManage().isConnect());
        assertEquals("蓝牙连接状态:已连接", ((TextView) activity.findViewById(R.id.station_tip_tv)).getText().toString());
        // On connecting the service asks the scale for its version.
        assertArrayEquals(new byte[]{(byte) 0xAB, 0x01, (byte) 0x92}, written());

        // Passing null as the view works because the handler does not use it, as the following
        // asserts show.
        activity.disConnectDevice(null);
        idle();
        assertEquals("蓝牙连接状态:已断开", ((TextView) activity.findViewById(R.id.station_tip_tv)).getText().toString());
        // With the screen paused, the service's own heartbeat connects the bound scale again.
        screen.pause();
        // Six seconds of main-looper time give the heartbeat room to run while the screen is
        // paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(service.getScaleManage().isConnect());
        screen.resume();
        // A measurement of 65.0 kg shows in the screen's log.
        notifyFrame(0x81, 0, 0x02, 0x8A, 0x00, 0xC8, 0x10, 0xA4, 24, 5, 7, 9, 4, 3);
        assertTrue(((TextView) activity.findViewById(R.id.txt_log)).getText().toString().contains("\"weight\":65.0"));
        // Bind opens the scan-and-pick screen.
        activity.scaleBandDevice(null);
        assertEquals(BlueBondDeviceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void measurementFrameGivesResultFromFrameAndUser() {
        connectedManager();
        // kg, 65.0 kg, fat 20.0 %, encoded impedance 426.0, 2024-05-07 09:04:03.
        notifyFrame(0x81, 0, 0x02, 0x8A, 0x00, 0xC8, 0x10, 0xA4, 24, 5, 7, 9, 4, 3);
        // 0x028A = 650 tenths gives 65.0 kg, 0x00C8 = 200 gives 20.0 % fat and 0x10A4 = 4260 gives
        // 426.0; the bytes 24 5 7 9 4 3 give the timestamp.
        assertEquals("onReceiveMeasureResult", calls.get(0)[0]);
        ScaleMeasureResult r = (ScaleMeasureResult) calls.get(0)[1];
        assertEquals(65.0f, r.weight, 0.001f);
        assertEquals(20.0f, r.fat, 0.001f);
        // BMI comes from the stored height: 65 / 1.7² = 22.49, shown as 22.5.
        assertEquals(22.5f, r.bmi, 0.001f);
        assertEquals("2024-05-07 09:04:03", r.measureTime);
        assertEquals("0001", r.btId);
        assertEquals("kg", r.weightUnit);
        // The algorithm's sex is the inverse of the user's.
        CsAlgoBuilderEx algo = new CsAlgoBuilderEx();
        // The expected values are recomputed from the same height, weight, age and impedance, so
        // this checks the manager's wiring rather than fixed numbers.
        algo.setUserInfo(170, 65f, (byte) 1, 30, 426f);
        // Water rate and skeletal muscle are the algorithm's values passed through
        // NumUtils.numBaoLiuWei1, while body age is simply cast to int.
        assertEquals(NumUtils.numBaoLiuWei1(algo.getTFR()), r.waterRate, 0.001f);
        assertEquals(NumUtils.numBaoLiuWei1(algo.getSMM()), r.skeletalMuscle, 0.001f);
        assertEquals((int) algo.getBodyAge(), r.bodyAge, 0f);
        // A normal reading has code 0; the sentinel test expects -1 for a light reading with no
        // fat.
        assertEquals(0, r.mesureCode);
    }

    @Test
    public void scaleEventsReachTheirCallbacks() {
        connectedManager();
        // Unit byte 1 with 0x014A = 330 tenths is 33.0 lb in a live frame.
        notifyFrame(0x80, 1, 0x01, 0x4A);
        notifyFrame(0x84, 1);
        notifyFrame(0x85, 3);
        notifyFrame(0x86);
        notifyFrame(0x87);
        notifyFrame(0x88);
        notifyFrame(0x89);
        notifyFrame(0x8A, 0x65, 0x00, 0x00, 0x00);
        notifyFrame(0x8B);
        notifyFrame(0x83);
        // One callback is expected per frame, in the same order the frames were played.
        String[] names = {"onReceivedynamicMeasureResult", "unitChange", "onFatMeasureError", "onWeightOverLoad", "onLowPower",
                "onScaleSleep", "onScaleWake", "receiveTime", "setUserInfoSuccess", "onHistoryDownloadDone"};
        assertEquals(names.length, calls.size());
        for (int i = 0; i < names.length; i++) assertEquals(names[i], calls.get(i)[0]);
        // 33.0 lb live weight comes as kg with the lb unit kept.
        ScaleMeasureResult live = (ScaleMeasureResult) calls.get(0)[1];
        assertEquals(ScaleManager.lb2kg(33.0f), live.weight, 0.01f);
        assertEquals("lb", live.weightUnit);
        assertEquals("lb", calls.get(1)[1]);
        assertEquals(3, calls.get(2)[1]);
        // The four time bytes are read as seconds and returned as milliseconds: 0x65000000 × 1000.
        assertEquals(0x65000000L * 1000L, calls.get(7)[1]);
        // A frame cut short of its length byte is dropped.
        notifyFrame(0x86);
        // The length byte claims 5, but only one byte follows the command, so the frame is dropped
        // and only the 0x86 call is added.
        scale.play(new byte[]{(byte) 0xAB, 0x05, (byte) 0x81, 0});
        assertEquals(names.length + 1, calls.size());
    }

    @Test
    public void otaSendsRequestThenPacketsOnRepliesAndStopsOnError() throws Exception {
        ScaleManager manager = connectedManager();
        List<String> outcome = new ArrayList<>();
        manager.setmScaleOtaUpdateListener(new IScaleUpdateCallback() {
            @Override
            public void onUpdateProgress(int position, int total) {
                outcome.add("progress " + position + "/" + total);
            }

            @Override
            public void onUpdateSuccess() {
                outcome.add("success");
            }

            @Override
            public void onUpdateFailed(int code) {
                outcome.add("failed " + code);
            }
        });
        manager.startOtaUpdate();
        // The firmware asset (188 bytes) makes 24 packets of 8 bytes.
        waitForWrite((byte) 0x9D);
        // The request frame carries 0 at byte 3 and the packet count 24 at byte 4, since 188 bytes
        // in packets of 8 rounds up to 24.
        assertEquals(0x00, written()[3]);
        assertEquals(24, written()[4]);

        // A 0x9D reply of 0 lets the first 0x94 packet go out, numbered 1 at byte 4 with ':' as
        // its first data byte.
        notifyFrame(0x9D, 0);
        waitForWrite((byte) 0x94);
        assertEquals(1, written()[4]);
        assertEquals(':', written()[5]);

        // A reply of 5 for packet 1 sends packet 2 and reports progress 1/24; the sleep between
        // idles leaves time for work finishing off the main thread.
        notifyFrame(0x94, 5, 0, 1);
        idle();
        Thread.sleep(20);
        idle();
        assertEquals(2, written()[4]);
        assertEquals("progress 1/24", outcome.get(0));

        // A reply of 2 reports failure with that code straight away.
        notifyFrame(0x94, 2, 0, 2);
        assertEquals("failed 2", outcome.get(1));
        // Once the update has failed, a later reply of 5 sends nothing more and adds no outcome.
        notifyFrame(0x94, 5, 0, 2);
        idle();
        Thread.sleep(20);
        idle();
        assertEquals(2, written()[4]);
        assertEquals(2, outcome.size());
    }

    /**
     * Polls up to 1000 times, 10 ms apart, for a last write whose byte 2 is the command, and fails
     * with an AssertionError if none appears.
     */
    private void waitForWrite(byte cmd) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            idle();
            byte[] w = written();
            if (w != null && w.length > 2 && w[2] == cmd) return;
            Thread.sleep(10);
        }
        throw new AssertionError("no frame with command " + (cmd & 0xFF));
    }

    /**
     * Uses the same bound but never fails by itself; callers assert on the log text afterwards.
     */
    private static void waitForLog(TextView log, String text) throws InterruptedException {
        for (int i = 0; i < 1000 && !log.getText().toString().contains(text); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    @Test
    public void benchStartsOtaAndItsButtonsStepThePosition() throws Exception {
        ActivityController<CeshiActivity> controller = Robolectric.buildActivity(CeshiActivity.class).setup();
        CeshiActivity bench = controller.get();
        TextView position = bench.findViewById(R.id.position);
        TextView log = bench.findViewById(R.id.log);
        // A firmware that can't be read stops the update before its request.
        PeldadexScaleOtaUpdate ota = ReflectionHelpers.getField(bench, "mPeldadexScaleOtaUpdate");
        ota.setUpdateModelAndNameOrPath(0, "missing.hex");
        bench.AClick(null);
        // The unreadable firmware logs the exit text, and the following assert confirms the
        // request text never appeared.
        waitForLog(log, "退出升级");
        assertFalse(log.getText().toString().contains("请求ota升级指令"));
        ota.setUpdateModelAndNameOrPath(0, "a12864.hex");
        bench.AClick(null);
        waitForLog(log, "请求ota升级指令");
        assertTrue(log.getText().toString().contains("请求ota升级指令"));
        // Two CClick calls followed by one DDlick leave sendPositionIndex at 1.
        bench.CClick(null);
        bench.CClick(null);
        bench.DDlick(null);
        assertEquals("sendPositionIndex = 1", position.getText().toString());
        // Closed, the bench scans no more.
        controller.destroy();
        // After 13 seconds of looper time the LE scanner holds no scan callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    @Test
    public void benchBodyCompositionLogsTheAlgorithmsValues() throws Exception {
        CeshiActivity bench = Robolectric.buildActivity(CeshiActivity.class).setup().get();
        bench.Click01(null);
        // LogUtils writes through log4j to the file Log4jConfigure named when it first ran.
        File logFile = null;
        // Polls for up to about 10 seconds until the root logger has a FileAppender, then takes
        // that appender's file as the log to read.
        for (int i = 0; i < 1000 && logFile == null; i++) {
            Thread.sleep(10);
            Enumeration<?> appenders = Logger.getRootLogger().getAllAppenders();
            while (appenders.hasMoreElements()) {
                Object appender = appenders.nextElement();
                if (appender instanceof FileAppender) logFile = new File(((FileAppender) appender).getFile());
            }
        }
        CsAlgoBuilderEx algo = new CsAlgoBuilderEx();
        // The bench's inputs are recomputed: height 165, weight 100.1, age 25 and impedance (100.1
        // × 40 + 494 × 60 + 10000) / 100 = 436.44.
        algo.setUserInfo(165, 100.1f, (byte) 1, 25, (100.1f * 40 + 494 * 60 + 10000) / 100f);
        String expected = "水分 =" + algo.getTFR() + ", bmr =" + algo.getBMR();
        String text = "";
        // Re-reads the whole file on each pass until the expected line shows up or about 10
        // seconds pass.
        for (int i = 0; i < 1000 && !text.contains(expected); i++) {
            Thread.sleep(10);
            text = logFile != null && logFile.exists() ? new String(Files.readAllBytes(logFile.toPath()), StandardCharsets.UTF_8) : "";
        }
        // On failure, the message shows the whole log text that was read.
        assertTrue(text, text.contains(expected));
    }

    @Test
    public void analyzerRulesBmiBandsAgeClampAndSentinels() {
        // Below 18.5 is level 0, 18.5 to 23.9 is level 1, 24.0 starts level 2 and 28.0 is level 3.
        assertEquals(0, ScaleManager.getBMILevel(18.4f));
        assertEquals(1, ScaleManager.getBMILevel(18.5f));
        assertEquals(1, ScaleManager.getBMILevel(23.9f));
        assertEquals(2, ScaleManager.getBMILevel(24.0f));
        assertEquals(3, ScaleManager.getBMILevel(28.0f));
        // 27.9 is still in the band below 28.0, so it takes that band's text resource.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pianzhong), ScaleManager.getBMIDesc(27.9f));

        connectedManager();
        // The age is written after connecting, and the next result still uses it, so it is read at
        // measurement time.
        UserSpUtil.writeInt("AGE", 10);
        // No fat reading: every derived value keeps its sentinel; under 22.1 kg marks the result.
        notifyFrame(0x81, 0, 0x00, 0xC8, 0x00, 0x00, 0x10, 0xA4, 24, 5, 7, 9, 4, 3);
        ScaleMeasureResult r = (ScaleMeasureResult) calls.get(0)[1];
        assertEquals(-1f, r.waterRate, 0f);
        assertEquals(-1f, r.bmr, 0f);
        assertEquals(0f, r.bodyAge, 0f);
        assertEquals(-1, r.mesureCode);
        assertEquals(10, r.age);
        // With fat, a 10-year-old is worked out as 18, and the screen value is then cleared.
        notifyFrame(0x81, 0, 0x01, 0x90, 0x00, 0xC8, 0x10, 0xA4, 24, 5, 7, 9, 4, 3);
        r = (ScaleMeasureResult) calls.get(1)[1];
        CsAlgoBuilderEx algo = new CsAlgoBuilderEx();
        algo.setUserInfo(170, 40f, (byte) 1, 18, 426f);
        assertEquals((int) algo.getBodyAge(), r.bodyAge, 0f);
        // dealScaleMeasureResult changes the result it is given: water rate reads 0 afterwards
        // while weight stays 40.
        assertNotNull(CommonUtils.dealScaleMeasureResult(r));
        assertEquals(0f, r.waterRate, 0f);
        assertEquals(40f, r.weight, 0f);
    }

    @Test
    public void birthdayPartsFallBackToDefaults() {
        // Part 0 is the year, 1 the month and 2 the day; a missing part, a non-numeric part or a
        // null string all return the given default.
        assertEquals(1990, CommonUtils.getBirthdayIntValue("1990-06-01", 0, 0));
        assertEquals(6, CommonUtils.getBirthdayIntValue("1990-06", 1, 6));
        assertEquals(7, CommonUtils.getBirthdayIntValue("1990-xx-01", 1, 7));
        assertEquals(1, CommonUtils.getBirthdayIntValue(null, 2, 1));
    }
}
