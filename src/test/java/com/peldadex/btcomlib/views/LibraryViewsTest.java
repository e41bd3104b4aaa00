/*
 * Tests library views inside a Robolectric activity: the temperature and weight picker dialogs,
 * ChartView3's data handling, CombinView1's field defaults, and two formatting helpers. The picker
 * tests show a dialog, drag one wheel with synthetic touch events, and press select. The value
 * callback and the OK listener both record into picked, so the list shows what was reported and in
 * what order. picked is an instance field, so each test starts with it empty.
 */
package com.peldadex.btcomlib.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.InputType;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.peldadex.btcomlib.R;
import com.peldadex.btcomlib.utils.CommonUtils;
import com.peldadex.btcomlib.utils.TimeUtils;
import com.peldadex.btcomlib.views.dialogs.TextTipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LibraryViewsTest {
    /**
     * A fully set-up activity gives the dialogs and views a context to build in.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> picked = new ArrayList<>();

    /**
     * cancel records nothing, so a list that ends in "ok" shows the select button led to ok.
     */
    private final TextTipDialog.ICancelOkBtListener okListener = new TextTipDialog.ICancelOkBtListener() {
        public void cancel(Dialog dialog) {
        }

        public void ok(Dialog dialog) {
            picked.add("ok");
        }
    };

    /** Drags a wheel of the dialog shown by rows (down brings earlier rows to the middle) and lets go. */
    private static void drag(int wheelId, int rows) {
        // Running the main looper first lets the newly shown dialog lay out, so the wheel has a
        // height to measure rows by.
        ShadowLooper.idleMainLooper();
        View wheel = ShadowDialog.getLatestDialog().findViewById(wheelId);
        // Treats the wheel as seven rows tall, so one row is a seventh of its height.
        float row = wheel.getHeight() / 7f;
        long t = SystemClock.uptimeMillis();
        float y = wheel.getHeight() / 2f;
        // Presses at the wheel's middle, moves by rows × row height, and releases at that point,
        // all with one timestamp.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y + rows * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y + rows * row, 0));
    }

    private static void select() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_select).performClick();
        // Pressing select must also close the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void temperatureDialogReturnsThePickedFahrenheitDegrees() {
        TemperatureSelectDialog dialog = new TemperatureSelectDialog(activity, false);
        dialog.setValueChange(value -> picked.add("" + value));
        dialog.setListener(okListener);
        dialog.show(98.6f);
        // Dragging the whole-number wheel down one row brings 97 to the middle, and the decimal
        // stays at 6, which gives 97.6.
        drag(R.id.year_pv, 1);
        select();
        // The value callback fires before the OK listener.
        assertEquals(Arrays.asList("97.6", "ok"), picked);
    }

    @Test
    public void weightDialogReturnsThePickedKilograms() {
        WeightSelectDialog dialog = new WeightSelectDialog(activity);
        dialog.setValueChange(value -> picked.add("" + value));
        dialog.setListener(okListener);
        dialog.show(65.3f);
        // Dragging the decimal wheel up one row moves 3 to 4, which gives 65.4.
        drag(R.id.month_pv, -1);
        select();
        assertEquals(Arrays.asList("65.4", "ok"), picked);
    }

    @Test
    public void selectDialogsCarryADecimalThatRoundsUpIntoTheWholeNumber() {
        WeightSelectDialog weight = new WeightSelectDialog(activity);
        weight.setValueChange(value -> picked.add("" + value));
        // 65.96 is shown rounded to 66.0, so one row up on the decimal wheel gives 66.1. The same
        // happens to 36.96, which gives 37.1. No select is pressed, so these values come from the
        // wheel changes alone.
        weight.show(65.96f);
        drag(R.id.month_pv, -1);
        TemperatureSelectDialog temperature = new TemperatureSelectDialog(activity, true);
        temperature.setValueChange(value -> picked.add("" + value));
        temperature.show(36.96f);
        drag(R.id.month_pv, -1);
        assertEquals(Arrays.asList("66.1", "37.1"), picked);
    }

    @Test
    public void chartView3TakesValuesAndClears() {
        ChartView3 chart = new ChartView3(activity);
        // Measured and laid out at 600 × 400 so that drawing has a real size.
        chart.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 600, 400);
        Map<String, Float> values = new HashMap<>();
        values.put("08:00", 36.5f);
        values.put("20:00", 37.8f);
        chart.setxPointColor(Arrays.asList(0xff02BBB7, 0xffFEC724));
        chart.setdisXValue(Arrays.asList("08:00", "20:00"));
        chart.setValue(values, new ArrayList<>(Arrays.asList("08:00", "20:00")), new ArrayList<>(Arrays.asList(35f, 40f)));
        // Draws into a bitmap-backed canvas to exercise drawing with the data. Nothing is checked
        // about the drawn pixels.
        chart.draw(new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)));
        assertEquals(Arrays.asList("08:00", "20:00"), chart.getxValue());
        assertEquals(37.8f, chart.getValue().get("20:00"), 0.001);

        chart.clear();
        assertTrue(chart.getxValue().isEmpty());
        assertTrue(chart.getValue().isEmpty());
        assertTrue(chart.getyValue().isEmpty());

        // Live points: the first replaces the empty chart's placeholder ticks, a repeated time is left out.
        ChartView3 live = new ChartView3(activity);
        // The first add on a new chart replaces its placeholder ticks. The second add at 09:00 is
        // ignored, so 36.9 stays.
        live.addXValue("09:00", 36.9f);
        live.addXValue("09:00", 38.0f);
        live.addXValue("09:10", 37.1f);
        assertEquals(Arrays.asList("09:00", "09:10"), live.getxValue());
        assertEquals(36.9f, live.getValue().get("09:00"), 0.001);
    }

    @Test
    public void chartView3KeepsSetValuesWhenAPointIsAddedAndTakesNullAsEmpty() {
        ChartView3 chart = new ChartView3(activity);
        Map<String, Float> values = new HashMap<>();
        values.put("08:00", 36.5f);
        // The lists are passed as ArrayLists. Adding 09:00 then extends the chart's labels after
        // 08:00.
        chart.setValue(values, new ArrayList<>(Arrays.asList("08:00")), new ArrayList<>(Arrays.asList(35f, 40f)));
        chart.addXValue("09:00", 37.1f);
        assertEquals(Arrays.asList("08:00", "09:00"), chart.getxValue());
        // The caller's map still holds 08:00 at 36.5 after the add.
        assertEquals(36.5f, values.get("08:00"), 0.001);

        // Nulls reset the chart to ten placeholder ticks, and the next add replaces them as it
        // would on a new chart.
        chart.setValue(null, null, null);
        assertEquals(10, chart.getxValue().size());
        chart.addXValue("10:00", 36.6f);
        assertEquals(Arrays.asList("10:00"), chart.getxValue());
    }

    @Test
    public void combinView1ShowsDefaultColoursAndTakesTheEmailType() {
        CombinView1 view = new CombinView1(activity);
        EditText field = view.findViewById(R.id.cb1_ed);
        // Alpha 0xff means the default text and hint colours are fully opaque.
        assertEquals(0xff, Color.alpha(field.getCurrentTextColor()));
        assertEquals(0xff, Color.alpha(field.getCurrentHintTextColor()));
        // Input type 3 gives a text field with the email-address variation.
        view.setTittle1InputType(3);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, field.getInputType());
    }

    @Test
    public void formatter15TimeParsesBackToTheSameMinute() {
        // GregorianCalendar months start at 0, so 2 is March. Seconds are zero, so a
        // minute-precision format can come back to the same millisecond value.
        long time = new GregorianCalendar(2021, 2, 5, 14, 37).getTimeInMillis();
        assertEquals(time, TimeUtils.parseFormatter15Time(TimeUtils.formatter15Time(time)).getTime());
    }

    @Test
    public void monthNamesComeFromTheMonthsArrayAndOtherNumbersStayDigits() {
        // Numbers 1 to 12 give month names, while 0 and 13 fall outside and come back as their
        // digits.
        assertEquals("Jan", CommonUtils.getMonths(1));
        assertEquals("Dec", CommonUtils.getMonths(12));
        assertEquals("0", CommonUtils.getMonths(0));
        assertEquals("13", CommonUtils.getMonths(13));
    }
}
