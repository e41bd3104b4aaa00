package com.peldadex.btcomlib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Line chart of one or two int series over string x values (systolic with diastolic, or pulse
 * alone). The chartView attributes, layout, panning, axis and the first series come from
 * ChartView3; this view adds the second series in linecolor2, the y tick labels and the x labels:
 * date and time rows when isDisplayXDateFlag is set, the time alone otherwise.
 */
public class ChartView extends ChartView3 {
    private Map<String, Integer> value2;
    private List<String> labels = new ArrayList<>();
    private List<Integer> yTicks = new ArrayList<>();
    private final Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ChartView(Context context) {
        this(context, null);
    }

    public ChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        paint2.setStrokeWidth(density);
        labelPaint.setColor(0xff7E7E7E);
        labelPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        displayInt = true;
    }

    /**
     * Shows value (and value2 when not null) at the x values, scaled from the first to the last y
     * tick. The lists are copied, so charts may share them and clear() leaves the caller's alone.
     */
    public void setValue(Map<String, Integer> value, Map<String, Integer> value2, List<String> xValue, List<Integer> yValue) {
        Map<String, Float> first = new HashMap<>();
        for (Map.Entry<String, Integer> e : value.entrySet()) {
            first.put(e.getKey(), (float) e.getValue());
        }
        List<Float> ticks = new ArrayList<>();
        for (Integer y : yValue) {
            ticks.add((float) y);
        }
        this.value2 = value2;
        labels = new ArrayList<>(xValue);
        yTicks = new ArrayList<>(yValue);
        if (!ticks.isEmpty()) {
            yOriStart = ticks.get(0);
            // ChartView3's dashed line marks the top tick.
            warringTem = ticks.get(ticks.size() - 1);
        }
        List<String> blank = new ArrayList<>();
        for (int i = 0; i < xValue.size(); i++) {
            blank.add("");
        }
        // ChartView3's own labels stay blank; onDraw writes the two-row labels.
        setdisXValue(blank);
        super.setValue(first, new ArrayList<>(xValue), ticks);
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < getxValue().size(); i++) {
            colors.add(linecolor);
        }
        setxPointColor(colors);
    }

    @Override
    public void clear() {
        value2 = null;
        labels.clear();
        yTicks.clear();
        super.clear();
    }

    private float toY(float v, List<Float> ticks) {
        return yOri - 0.9f * yOri * (v - yOriStart) / (ticks.get(ticks.size() - 1) - yOriStart);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<String> xs = getxValue();
        List<Float> ticks = getyValue();
        if (xs == null || xs.isEmpty() || ticks == null || ticks.isEmpty()) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        Rect bounds = new Rect();
        labelPaint.getTextBounds("0", 0, 1, bounds);
        int textHeight = bounds.height();
        for (Integer t : yTicks) {
            canvas.drawText(String.valueOf(t), 2 * density, toY(t, ticks) - 2 * density, labelPaint);
        }
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i);
            int space = label.indexOf(' ');
            String date = space < 0 ? label : label.substring(0, space);
            String time = space < 0 ? "" : label.substring(space + 1);
            if (time.length() > 5) {
                time = time.substring(0, 5);
            }
            float x = xInit + interval * i;
            String row1 = isDisplayXDateFlag || time.isEmpty() ? date : time;
            canvas.drawText(row1, x - labelPaint.measureText(row1) / 2, yOri + 2 * density + textHeight, labelPaint);
            if (isDisplayXDateFlag) {
                canvas.drawText(time, x - labelPaint.measureText(time) / 2, yOri + 6 * density + textHeight * 2, labelPaint);
            }
        }
        if (value2 == null) {
            return;
        }
        paint2.setColor(linecolor2);
        paint2.setTextSize(labelPaint.getTextSize());
        float lastX = 0, lastY = 0;
        boolean hasLast = false;
        for (int i = 0; i < xs.size(); i++) {
            Integer v = value2.get(xs.get(i));
            if (v == null) {
                continue;
            }
            float x = xInit + interval * i;
            float y = toY(v, ticks);
            if (hasLast) {
                canvas.drawLine(lastX, lastY, x, y, paint2);
            }
            canvas.drawCircle(x, y, 3 * density, paint2);
            String text = String.valueOf(v);
            canvas.drawText(text, x - paint2.measureText(text) / 2, y - 8 * density, paint2);
            lastX = x;
            lastY = y;
            hasLast = true;
        }
    }
}
