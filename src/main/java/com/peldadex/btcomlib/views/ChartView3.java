/*
 * Draws a horizontally scrollable line chart whose points are keyed by x labels, each label
 * mapping to a float in a value map, with one colour per point, a dashed warning line and tick
 * labels under the x axis. Data comes in through setValue or addXValue. Both recompute the layout
 * in initBase, which fixes the baseline yOri and the scroll limits minXInit and maxXInit, and then
 * request a redraw. onDraw places point i at xInit + interval * i and maps its value linearly, so
 * yOriStart sits on the baseline and the last yValue entry sits 0.1 * yOri below the top. Dragging
 * moves xInit between the limits, an optional decelerating fling continues the motion, and taps
 * update selectIndex.
 */
package com.peldadex.btcomlib.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.peldadex.btcomlib.R;
import com.peldadex.btcomlib.utils.DipUtil;
import com.peldadex.btcomlib.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChartView3 extends View {
    public static final String TAG = "ChartView3";

    /**
     * Copied from getWidth and getHeight in initBase, so both stay 0 until the first layout or
     * data update.
     */
    private int width;
    private int height;
    /**
     * X,Y轴的轴线颜色
     */
    private int xylinecolor = 0xffE2E2E2;
    /**
     * X,Y轴的轴线宽度
     */
    private int xylinewidth = dpToPx(1);
    /**
     * X,Y轴的刻度字体颜色
     */
    private int xytextcolor = 0xff7E7E7E;
    /**
     * X,Y轴的刻度字体大小
     */
    private int xytextsize = spToPx(10);
    /**
     * 每段曲线的颜色
     */
    protected int linecolor = 0xff02BBB7;
    protected int linecolor2 = 0xff02BBB7;

    /**
     * When true, the label above each point is the value cast to int, which truncates toward zero,
     * so 36.7 shows as "36"; otherwise Float's string form such as "36.7" is shown.
     */
    public boolean displayInt;

    /**
     * 两个阶段之间的间隔
     */
    protected int interval = dpToPx(300);
    /**
     * view的背景色
     */
    private int bgcolor = 0xffffffff;
    /**
     * 抬起后是否惯性滑动
     */
    private boolean isScroll = false;
    /**
     * 每次的xy的点的数值
     */
    private List<String> xValue;
    /**
     * Only the last entry is read. It is the value drawn at 0.1 * yOri from the top, and yOriStart
     * must differ from it or the vertical mapping divides by zero.
     */
    private List<Float> yValue;
    /**
     * Tick labels drawn under the axis; entry i sits under point i, and this list's size sets how
     * many ticks are drawn.
     */
    private List<String> displayXValue;
    /**
     * X轴每个刻度对应的数值
     */
    private Map<String, Float> value;
    /**
     * Value that lands exactly on the baseline. Example with yOri 400 and a top yValue of 35: a
     * value of 30 maps to 400 - 360 * (30 - 25) / 10 = 220.
     */
    public float yOriStart = 25;
    /**
     * Value at which the dashed warning line is drawn, using the same mapping as the points.
     */
    public float warringTem = 37;
    /**
     * 1-based: a tap on the first point stores 1, and a tap on the point at index i stores i + 1.
     */
    private int selectIndex = 1;

    public int productType;

    /**
     * x,y轴原点坐标
     */
    private int xOri;
    /**
     * Baseline in pixels, measured from the top; larger values sit lower on screen.
     */
    protected int yOri;
    /**
     * X,Y轴的画笔
     */
    private Paint xyPaint;
    /**
     * X,Y刻度的画笔
     */
    private Paint xyTextPaint;
    /**
     * 每段线的画笔
     */

    private Paint linePaint;
    private Paint linePaint2;

    private Paint warringPaint;//预警线的画笔

    /**
     * 记录X轴第一个点的横坐标
     */
    protected float xInit;
    /**
     * Finger x from the previous touch event; each ACTION_MOVE adds the difference to xInit and
     * then resets this to the current x.
     */
    private float startX;
    /**
     * X轴方向上的刻度的最大和最小位置
     */
    private float minXInit;
    /**
     * maxXInit is the starting xInit, so content cannot be dragged right of its start; minXInit
     * puts the last point at 90% of the width.
     */
    private float maxXInit;
    private VelocityTracker velocityTracker;
    /**
     * When true, each tick label is drawn on two rows instead of one.
     */
    public boolean isDisplayXDateFlag = false;
    private Rect xValueRect;
    /**
     * True from the start to the end or cancel of a fling animation; while set, touches go to
     * View's default handling instead of scrolling.
     */
    private boolean isScrolling = false;
    /**
     * One colour per point, read by index; a line segment blends from the previous point's colour
     * to its own.
     */
    private List<Integer> xPointColor = new ArrayList<>();

    /**
     * True while placeholder data from nullData is shown, so the next addXValue discards it.
     */
    boolean isFirstData = true;//是否是第一次添加数据

    /**
     * Field initializers such as dpToPx(1) run after super returns, so getContext() is already
     * valid. init reads the XML attributes before initPaint, so the paints use any overridden
     * colours and sizes; nullData seeds placeholder data so the first layout has labels to
     * measure.
     */
    public ChartView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
        initPaint();
        value = new HashMap<String, Float>();
        xValue = new ArrayList<String>();
        displayXValue = new ArrayList<String>();
        yValue = new ArrayList<Float>();
        nullData();
    }

    public void setxPointColor(List<Integer> xPointColor) {
        this.xPointColor = xPointColor;
    }

    public ChartView3(Context context) {
        this(context,null);
    }

    public ChartView3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The ten placeholder labels are all "", so the map ends up with a single "" -> 50 entry that
     * every point reads. yValue becomes [0, 35], making 35 the top value. The labels are appended,
     * not replaced, so a list passed to setValue keeps its old entries.
     */
    private void nullData() {
        this.value.clear();

        for (int i = 0; i < 10; i++) {
            this.xValue.add("");
            this.displayXValue.add("");
            this.value.put("", (float) 50);
        }
        this.yValue.clear();
        for (int i = 0; i < 2; i++) {
            this.yValue.add(i * 35f);
        }
    }

    /**
     * mCurrentPosX and mCurrentPosY hold the last move delta, which the end of onTouchEvent uses
     * to decide between horizontal and vertical dragging.
     */
    int mCurrentPosX;
    int mCurrentPosY;
    int mPosX;
    int mPosY;

    private void initPaint() {
        xyPaint = new Paint();
        xyPaint.setAntiAlias(true);
        xyPaint.setStrokeWidth(xylinewidth);
        xyPaint.setStrokeCap(Paint.Cap.ROUND);
        xyPaint.setColor(xylinecolor);

        xyTextPaint = new Paint();
        xyTextPaint.setAntiAlias(true);
        xyTextPaint.setTextSize(xytextsize);
        xyTextPaint.setColor(xytextcolor);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(xylinewidth);
        linePaint.setColor(linecolor);

        linePaint2 = new Paint();
        linePaint2.setAntiAlias(true);//抗锯齿
        linePaint2.setStrokeWidth(xylinewidth);
        linePaint2.setColor(linecolor);

        //警戒线的画笔
        warringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        warringPaint.setStyle(Paint.Style.STROKE);
        warringPaint.setColor(Color.parseColor("#fec724"));
        warringPaint.setStrokeWidth(1f);
        warringPaint.setPathEffect(new DashPathEffect(new float[]{5, 5, 5, 5}, 1));
        warringPaint.setTextSize(DipUtil.sp2px(getContext(),6));
    }

    /**
     * Each attribute falls back to the current field value. getDimension returns pixels, so the
     * defaults are passed through applyDimension with COMPLEX_UNIT_PX, which leaves them
     * unchanged.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.chartView,
                defStyleAttr, 0);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.chartView_xylinecolor) {
                this.xylinecolor = a.getColor(attr, xylinecolor);
            } else if (attr == R.styleable.chartView_xylinewidth) {
                this.xylinewidth = (int) a.getDimension(attr, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, this.xylinewidth, getResources().getDisplayMetrics()));
            } else if (attr == R.styleable.chartView_xytextcolor) {
                this.xytextcolor = a.getColor(attr, xytextcolor);
            } else if (attr == R.styleable.chartView_xytextsize) {
                this.xytextsize = (int) a.getDimension(attr, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, this.xytextsize, getResources().getDisplayMetrics()));
            } else if (attr == R.styleable.chartView_linecolor) {
                this.linecolor = a.getColor(attr, linecolor);
            } else if (attr == R.styleable.chartView_linecolor2) {
                this.linecolor2 = a.getColor(attr, linecolor2);
            } else if (attr == R.styleable.chartView_interval) {
                this.interval = (int) a.getDimension(attr, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, this.interval, getResources().getDisplayMetrics()));
            } else if (attr == R.styleable.chartView_bgcolor) {
                this.bgcolor = a.getColor(attr, bgcolor);
            } else if (attr == R.styleable.chartView_isScroll) {
                this.isScroll = a.getBoolean(attr, isScroll);
            }
        }
        a.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs only when the bounds changed; setValue, addXValue and clear call initBase
        // themselves.
        if (changed) {
            initBase();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.i(TAG,"---onDraw2--");
        // Any exception while drawing is logged, and that frame stays partially drawn instead of
        // crashing the view.
        try {
            canvas.drawColor(bgcolor);
            drawXY(canvas);//描绘X,Y轴以及刻度
            drawBrokenLineAndPoint(canvas); // 画水平线,画线,点,数值
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i(TAG, "onDraw---异常被捕获 e.getMessage()=" + e.getMessage());
        }

    }

    /**
     * 初始化基础参数
     */
    private void initBase() {
        width = getWidth();// 图表区域最大宽度
        height = getHeight();// 图表区域最大高度
        int textmargin = dpToPx(4);// 刻度和文字之间的距离
        int topmargin = dpToPx(6);// 顶部多余区域

        // The origin stays at the left edge, so the y-axis strip has zero width.
        xOri = 0;

        /**
         * 获取X,y轴的刻度字体占用的范围
         */
        xValueRect = getTextBounds("000", xyTextPaint);
        float xMaxHeight = xValueRect.height();//X轴刻度文字最大高度
        // Finds the tallest label for yOri and the widest one. yOri leaves room below the axis for
        // two rows of that height plus 4dp and 6dp margins and twice the axis width; for example,
        // height 800, label height 20 and density 2 give 800 - 8 - 40 - 12 - 4 = 736.
        for (int i = 0; i < xValue.size(); i++) {
            Rect rect = getTextBounds("" + xValue.get(i), xyTextPaint);
            if (rect.height() > xMaxHeight) {
                xMaxHeight = rect.height();
            }
            if (rect.width() > xValueRect.width()) {//获取数值区最大刻度的占用空间
                xValueRect = rect;
            }
        }

        /**
         * 获取原点坐标
         */
        this.yOri = (int) (height - textmargin - 2 * xMaxHeight - topmargin - xylinewidth * 2);

        // Every layout recomputation moves the first point back to one interval from the left
        // edge; addXValue then jumps to the end with src2end.
        this.xInit = xOri + interval;
        // Example with width 1000, interval 600 (300dp at density 2) and 10 points: 1000 - 100 -
        // 5400 = -4500, which puts the last point at -4500 + 5400 = 900, 90% of the width.
        this.minXInit = width - (width - xOri) * 0.1f - interval * (xValue.size() - 1);
        this.maxXInit = xInit;

    }


    private void drawBrokenLineAndPoint(Canvas canvas) {
        if (value == null || xValue == null || xValue.size() == 0 || yValue == null || yValue.size() == 0) {
            return;
        }
        // The offscreen layer limits the CLEAR below to the lines and points, so the background
        // and axes drawn earlier are not erased.
        int layerId = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);

        drawBrokenLine(canvas);
        drawBrokenPoint(canvas);
        // 清除原点左侧的区域
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(bgcolor);
        // CLEAR makes the covered pixels transparent in the layer. The mode is reset afterwards
        // because linePaint is reused for the next frame's lines.
        linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        RectF rect_xylabel = new RectF(0, 0, xOri, height);
        canvas.drawRect(rect_xylabel, linePaint);
        linePaint.setXfermode(null);
        canvas.restoreToCount(layerId);
    }

    //绘制文字点
    private void drawBrokenPoint(Canvas canvas) {
        if (value == null || xValue == null || xValue.size() == 0 || yValue == null || yValue.size() == 0 || displayXValue == null || displayXValue.size() == 0) {
            return;
        }
        float circleRadis = dpToPx(2);
        float linePointOffset = dpToPx(7);
        for (int i = 0; i < xValue.size(); i++) {
            float x = xInit + interval * i;
            // yOriStart maps to yOri and the last yValue maps to 0.1 * yOri. Values above the top
            // yValue land above that mark, and large ones can fall off the top of the view.
            float y = yOri - 0.9f * yOri * (value.get(xValue.get(i)) - yOriStart) / (yValue.get((yValue.size() - 1)) - yOriStart);
            //绘制数值
            linePaint2.setStyle(Paint.Style.FILL);
            // Needs an xPointColor entry for every xValue index; the point, its circles and its
            // label all use this colour.
            linePaint2.setColor(xPointColor.get(i));
            float textBoxY = y - linePointOffset;
            drawFloatTextBox(canvas, x, textBoxY, value.get(xValue.get(i)));

            //绘制线上的点
            linePaint2.setStyle(Paint.Style.FILL);
            // Both circles are filled with the same paint, so the smaller one lies inside the
            // larger.
            canvas.drawCircle(x, y, circleRadis * 2, linePaint2);
            canvas.drawCircle(x, y, circleRadis, linePaint2);

        }
    }

    //在点的上方绘制数值文字
    private void drawFloatTextBox(Canvas canvas, float x, float y, float textNum) {
        int linePointOffset = dpToPx(6);
        int boxRectHeight = dpToPx(18);

        // The size is set on the shared linePaint2 before measuring, so the bounds match the drawn
        // text.
        linePaint2.setTextSize(spToPx(10));
        String text = "";
        if (displayInt) {
            text = "" + (int) textNum;
        } else {
            text = "" + textNum;
        }
        Rect textBound = getTextBounds(text, linePaint2);

        // Integer division halves the box slack. Example at density 2 with text height 20: (36 -
        // 20) / 2 = 8, so the baseline is 12 + 8 = 20 px above the y passed in, which is itself 14
        // px above the point.
        float y1 = (y - linePointOffset - (boxRectHeight - textBound.height()) / 2);
        //绘制文本
        canvas.drawText(text, x - textBound.width() / 2, y1, linePaint2);

    }

    /**
     * 画每一段的线
     */
    private void drawBrokenLine(Canvas canvas) {
        if (xPointColor == null || value == null || xValue == null || xValue.size() == 0 || yValue == null || yValue.size() == 0 || displayXValue == null || displayXValue.size() == 0) {
            return;
        }
        linePaint.setStyle(Paint.Style.STROKE);

        float x1 = xInit;
        float y1 = yOri - 0.9f * yOri * (value.get(xValue.get(0)) - yOriStart) / (yValue.get((yValue.size() - 1)) - yOriStart);//获取点集合中第0个点y坐标
        LogUtils.i(TAG,"-A--xPointColor.size = "+xPointColor.size());
        // With no colours, no segments are drawn.
        if (xPointColor.size()>0) {
            int startColor = xPointColor.get(0);
            int endColor = startColor;
            LogUtils.i(TAG,"-B--xPointColor.size = "+xPointColor.size());
            linePaint.setColor(startColor);
            for (int i = 1; i < xValue.size(); i++) {
                float x2 = xInit + interval * i;
                float y2 = yOri - 0.9f * yOri * (value.get(xValue.get(i)) - yOriStart) / (yValue.get((yValue.size() - 1)) - yOriStart);
                //每个点之间都可以画颜色渐变的线
                endColor = xPointColor.get(i);
                // The shader overrides the paint colour, so each segment blends from startColor at
                // (x1, y1) to endColor at (x2, y2), and the end colour carries over as the next
                // segment's start.
                LinearGradient lgv = new LinearGradient(x1, y1, x2, y2, new int[]{startColor, endColor}, null, Shader.TileMode.CLAMP);
                linePaint.setShader(lgv);
                canvas.drawLine(x1, y1, x2, y2, linePaint);
                x1 = x2;
                y1 = y2;
                startColor = endColor;
            }
        }
    }

    /**
     * 画坐标轴
     */
    private void drawXY(Canvas canvas) {
        if (value == null || xValue == null || xValue.size() == 0 || yValue == null || yValue.size() == 0 || displayXValue == null || displayXValue.size() == 0) {
            return;
        }
        int dp = dpToPx(4);
        // The axis is offset by half the stroke width (integer division) so its top edge sits on
        // yOri.
        xyPaint.setStyle(Paint.Style.STROKE);

        //X轴
        canvas.drawLine(xOri, yOri + xylinewidth / 2, width, yOri + xylinewidth / 2, xyPaint);
        //警戒线
        float y = yOri;
        float length = yOri * 0.9f;

        // Same linear mapping as the points: warringTem lands between yOri and 0.1 * yOri in
        // proportion to its place between yOriStart and the last yValue.
        float warringlineY = y - (warringTem - yOriStart) * length / (yValue.get((yValue.size() - 1)) - yOriStart);
        canvas.drawLine(xOri, warringlineY, width, warringlineY, warringPaint);

        /**
         * 画刻度和刻度数值
         */
        Rect daterect;
        Rect timerect;
        float endX = this.xInit + interval * (xValue.size() - 1) + (width - xOri) * 0.1f;
        if (endX < width) {
            endX = width;
        }

        // One tick and label per displayXValue entry. Ticks scrolled left of xOri are skipped,
        // while those off the right edge are still drawn and clipped by the canvas.
        for (int i = 0; i < displayXValue.size(); i++) {
            float x = this.xInit + interval * i;
            if (x >= xOri) {
                /**
                 * ----------------
                 * 画刻度线（每一个点都有）
                 * ----------------
                 */
                xyTextPaint.setColor(xytextcolor);
                canvas.drawLine(x, yOri, x, yOri - dp, xyPaint);
                String text = displayXValue.get(i);
                daterect = getTextBounds(text, xyTextPaint);
                String time = text;
                timerect = getTextBounds(time, xyTextPaint);

                // time holds the same string as text, so with the flag set the label appears on a
                // row 2dp below the axis and again on a row 6dp below plus one more text height.
                if (isDisplayXDateFlag) {//显示刻度下面的日期
                    /***************
                     * 画刻度数字
                     ***************/
                    canvas.drawText(text, 0, text.length(), x - daterect.width() / 2, yOri + xylinewidth + dpToPx(2) + daterect.height(), xyTextPaint);
                    canvas.drawText(time, 0, time.length(), x - timerect.width() / 2, yOri + xylinewidth + dpToPx(6) + timerect.height() * 2, xyTextPaint);
                } else {//不显示刻度下面的日期
                    canvas.drawText(time, 0, time.length(), x - timerect.width() / 2, yOri + xylinewidth + dpToPx(2) + timerect.height(), xyTextPaint);
                }
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //如果当前正在滑动，那么直接交给父类处理
        if (isScrolling) {
            return super.onTouchEvent(event);
        }
        obtainVelocityTracker(event);
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mPosX = (int) event.getX();
                mPosY = (int) event.getY();

                LogUtils.i(TAG, "---onTouchEvent");
                startX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtils.i(TAG, "---ACTION_MOVE");
                mCurrentPosX = ((int) event.getX()) - mPosX;
                mCurrentPosY = ((int) event.getY()) - mPosY;
                mPosX = (int) event.getX();
                mPosY = (int) event.getY();
                // Dragging only scrolls when the points span more than the view width; for
                // example, 3 points at 600 px in a 1000 px view gives 1800 > 1000.
                if (interval * xValue.size() > (width - xOri)) {
                    float dis = event.getX() - startX;
                    startX = event.getX();
                    // Clamps to the limits so the last point cannot pass 90% of the width and the
                    // first cannot move right of its start.
                    if (xInit + dis < minXInit) {
                        xInit = minXInit;
                    } else if (xInit + dis > maxXInit) {
                        xInit = maxXInit;
                    } else {
                        xInit += dis;
                    }
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_UP:
                LogUtils.i(TAG, "---ACTION_UP");
                // The tap test runs before the fling, using the xInit left by the last move. The
                // parent may intercept again once the gesture ends.
                clickAction(event);//点击事件处理
                scrollAfterActionUp();
                getParent().requestDisallowInterceptTouchEvent(false);
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                LogUtils.i(TAG, "---ACTION_CANCEL");
                getParent().requestDisallowInterceptTouchEvent(false);
                recycleVelocityTracker();
                break;
        }

        // A move of more than 2 px that is mostly horizontal keeps the parent from intercepting; a
        // mostly vertical one lets the parent scroll. The deltas persist from the previous move,
        // so DOWN and UP reuse them.
        if (Math.abs(mCurrentPosX) > 2 && Math.abs(mCurrentPosX) > Math.abs(mCurrentPosY)) {
            LogUtils.i(TAG, "--------左右滑动");
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (Math.abs(mCurrentPosY) > 2 && Math.abs(mCurrentPosX) < Math.abs(mCurrentPosY)) {
            LogUtils.i(TAG, "-------------------上下滑动");
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return true;
    }

    /**
     * A single entry in the map puts its point at 0.4 * width + 30dp (minXInit is then 0.9 *
     * width). Otherwise the last point sits at 90% of the width.
     */
    public void src2end() {
        if (value != null && value.size() == 1) {
            xInit = minXInit - width / 2 + dpToPx(30);
        } else {
            xInit = minXInit;
        }
        invalidate();
    }

    /**
     * Speeds of at least 10000 px/s scroll the full limit range; slower flings scale it down.
     * Example: range 2000 and velocity -5000 give 1000 px over 500 ms, moving the content left.
     */
    private void scrollAfterActionUp() {
        if (isScroll) {
            float velocity = getVelocity();
            float range = maxXInit - minXInit;
            if (Math.abs(velocity) < 10000f) {
                range = (maxXInit - minXInit) * Math.abs(velocity) / 10000f;
            }
            ValueAnimator anim = ValueAnimator.ofFloat(0, range);
            // The duration keeps the ratio of distance to full range, so a full-range fling lasts
            // 1000 ms.
            anim.setDuration((long) (range / (maxXInit - minXInit) * 1000));
            anim.setInterpolator(new DecelerateInterpolator());
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private float covered;

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // The animated value is the distance covered so far, so each frame moves xInit
                    // by what it adds to the last one. Both branches clamp to the limits. A
                    // negative velocity moves the content left.
                    float value = (float) valueAnimator.getAnimatedValue() - covered;
                    covered += value;
                    if (velocity < 0f && xInit > minXInit) {
                        if (xInit - value <= minXInit) {
                            xInit = minXInit;
                        } else {
                            xInit = xInit - value;
                        }
                    } else if (velocity > 0f && xInit < maxXInit) {
                        if (xInit + value >= maxXInit) {
                            xInit = maxXInit;
                        } else {
                            xInit = xInit + value;
                        }
                    }
                    LogUtils.i(TAG, "--------onAnimationUpdate---invalidate");
                    invalidate();
                }
            });
            // isScrolling stays true for the whole animation, so onTouchEvent ignores drags until
            // it ends or is cancelled.
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    isScrolling = true;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    isScrolling = false;
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    isScrolling = false;
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            anim.start();
        }
    }

    /**
     * Pixels per second along x (units of 1000 ms). Returns 0 when no tracker exists, which is the
     * case when isScroll is false, so no fling happens.
     */
    private float getVelocity() {
        float velocity = 0;
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000);
            velocity = velocityTracker.getXVelocity();
        }
        return velocity;
    }

    /**
     * 点击
     */
    private void clickAction(MotionEvent event) {
        // A point's hit box is a square 16dp wide around it, and a label's hit box is its text box
        // widened by 8dp on each side.
        int lineRound = dpToPx(8);// 点击圆圈范围

        float clickX = event.getX();
        float clickY = event.getY();
        for (int i = 0; i < xValue.size(); i++) {
            float x = xInit + interval * i;
            // Same mapping as the drawing code, so the tap target lies on the drawn point.
            float y = yOri - 0.9f * yOri * (value.get(xValue.get(i)) - yOriStart) / (yValue.get((yValue.size() - 1)) - yOriStart);
            // Tapping the point that is already selected is not a hit, so the loop goes on to
            // later points. The first new hit selects its point and ends the search.
            if (clickX >= x - lineRound && clickX <= x + lineRound && clickY >= y - lineRound && clickY <= y + lineRound && selectIndex != (i + 1)) {
                selectIndex = i + 1;
                LogUtils.i(TAG, "--------clickAction--A");
                invalidate();
                return;
            }

            //拿到字符串
            String strScale = xValue.get(i);
            Rect textBound = getTextBounds(strScale, xyTextPaint);
            float x1 = xInit + interval * i;
            float y1 = yOri + xylinewidth + dpToPx(2);
            // The text hit box spans the centred label plus lineRound on each side.
            if (clickX >= x1 - textBound.width() / 2 - lineRound && clickX <= x1 + textBound.width() / 2 + lineRound && clickY >= y1 - lineRound && clickY <= y1 + textBound.height() + lineRound && selectIndex != (i + 1)) {
                selectIndex = i + 1;
                LogUtils.i(TAG, "---------clickAction--B");
                invalidate();
                return;
            }
        }
    }

    /**
     * Tracks movement only when fling is enabled; the tracker is released on UP and CANCEL, so a
     * new gesture starts with fresh samples.
     */
    private void obtainVelocityTracker(MotionEvent event) {
        if (isScroll) {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(event);
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        invalidate();
    }

    /**
     * The scroll limits are not recomputed here; they stay stale until the next layout, setValue,
     * addXValue or clear.
     */
    public void setxValue(List<String> xValue) {
        this.xValue = xValue;
    }

    /**
     * Takes effect on the next draw; the top entry rescales every point and the warning line.
     */
    public void setyValue(List<Float> yValue) {
        this.yValue = yValue;
        invalidate();
    }

    /**
     * The lists are stored by reference, not copied. Empty or null input falls back to placeholder
     * data, which is appended to the caller's list (or to a new one for null), and only then does
     * the next addXValue replace it. Layout limits are recomputed before the redraw.
     */
    public void setValue(Map<String, Float> value, List<String> xValue, List<Float> yValue) {
        this.value = value == null ? new HashMap<String, Float>() : value;
        this.xValue = xValue == null ? new ArrayList<String>() : xValue;
        this.yValue = yValue == null ? new ArrayList<Float>() : yValue;
        isFirstData = value == null || value.size() == 0 || xValue == null || xValue.size() == 0;
        if (isFirstData) {
            nullData();
        }
        initBase();
        LogUtils.i(TAG,"---------setValue");
        invalidate();
    }

    public void setYValue(List<Float> yValue) {
        this.yValue = yValue;
    }

    /**
     * Locks on the view so concurrent adds keep the list and the map in step. A label already in
     * the map is ignored, so each label appears once.
     */
    public void addXValue(String testTime, Float value) {
        synchronized (this) {
            if (this.xValue == null) {
                this.xValue = new ArrayList<String>();
            }
            if (this.value == null) {
                this.value = new HashMap<String, Float>();
            }

            if (this.value.containsKey(testTime)) {
                LogUtils.i(TAG, testTime + "value集合里面已经有这个key了,不能继续添加 reture");
                return;
            }
            // The first real sample discards the placeholder ticks created by nullData; data given
            // to setValue is kept.
            if (isFirstData) {
                xValue.clear();
                this.value.clear();

                isFirstData = false;//第一次添加完数据后设为false 这样后面不会再执行此代码了
            }
            // Checked before adding, so the chart holds at most 1401 points: at 1401 the oldest
            // label and its value are dropped before the new one is appended.
            if (xValue.size() > 1400) {//集合的数量超过1400个,删除第一个数据
                String index0Time = xValue.get(0);
                if (this.value.containsKey(index0Time)) {
                    float val = this.value.get(index0Time);

                    LogUtils.i(TAG, "charView2集合数据超过14个 删除了第一个数据 删除的数据是 index0Time=" + index0Time + "---val=" + val);

                    xValue.remove(0);
                    this.value.remove(index0Time);
                }
            }
            //正常执行流程
            xValue.add(testTime);
            this.value.put(testTime, value);
            // Recomputes the limits for the new count, then scrolls so the newest point is in
            // view.
            initBase();
            src2end();
        }
    }

    /**
     * Afterwards the draw methods return early on the empty lists, so only the background shows.
     * isFirstData is not reset here.
     */
    public void clear() {
        value.clear();
        xValue.clear();
        yValue.clear();
        initBase();
        invalidate();
    }

    public List<String> getxValue() {
        return xValue;
    }

    public List<Float> getyValue() {
        return yValue;
    }

    public Map<String, Float> getValue() {
        return value;
    }

    //----------------------------------------------------

    /**
     * 获取文字的区域
     */
    private Rect getTextBounds(String text, Paint p) {
        // Bounds are measured with the given paint's current text size, relative to the baseline.
        Rect rect = new Rect();
        p.getTextBounds(text, 0, text.length(), rect);
        return rect;
    }

    /**
     * Rounds half away from zero: 4dp at density 2.75 gives (int)(11.0 + 0.5) = 11.
     */
    private int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + (dp >= 0 ? 0.5f : -0.5f));
    }

    /**
     * Same rounding as dpToPx but using scaledDensity, so the user's font scale is included.
     */
    private int spToPx(int sp) {
        float density = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * density + (sp >= 0 ? 0.5f : -0.5f));
    }

    /**
     * Stored as given; the next draw reads it by index alongside the point positions.
     */
    public void setdisXValue(List<String> displayXValue) {
        this.displayXValue = displayXValue;
    }
}
