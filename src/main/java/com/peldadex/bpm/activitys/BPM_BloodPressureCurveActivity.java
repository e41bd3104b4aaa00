/*
 * Shows blood pressure and pulse history for a chosen period as two charts, with min, max and
 * average figures and trend arrows. The activity holds either a date range or a single day, chosen
 * in date dialogs, and a display mode chosen in a day/count dialog. Every change to either one
 * calls getDataFromNet, which builds start and end timestamps and requests readings from NetUtils.
 * A successful reply with result code 0 goes to disCharView, which fills the charts, the summary
 * text and the arrows. A failure, an empty reply or an inverted range blanks all three instead.
 */
package com.peldadex.bpm.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.bpm.R;
import com.peldadex.btcomlib.bases.activity.BaseActivity;
import com.peldadex.btcomlib.models.https.NetUtils;
import com.peldadex.btcomlib.models.https.interfaces.HttpResponse;
import com.peldadex.btcomlib.models.https.responses.GetBloodPressureData2;
import com.peldadex.btcomlib.utils.StringUtils;
import com.peldadex.btcomlib.utils.TimeUtils;
import com.peldadex.btcomlib.utils.ToastUtil;
import com.peldadex.btcomlib.utils.ViewUtils;
import com.peldadex.btcomlib.utils.log.LogUtils;
import com.peldadex.btcomlib.views.ChartView;
import com.peldadex.btcomlib.views.dialogs.otherpick.TianCiPickDialog;
import com.peldadex.btcomlib.views.dialogs.picktime.OnSureLisener;
import com.peldadex.btcomlib.views.dialogs.picktime2.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 血压曲线
 */
public class BPM_BloodPressureCurveActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "BPM_BloodPressureCurveActivity";
    TextView topTitleTv;
    TextView top_tianci_tv;
    TextView top_right_ci_tv;
    TextView top_right_tian_2_tv;
    LinearLayout top_right_tian_ll;
    TextView top_right_tian_4_tv;


    TextView shsy_min_tv;
    TextView shsy_max_tv;
    TextView shsy_avg_tv;
    ImageView shsy_qushi_iv;

    TextView maibo_min_tv;
    TextView maibo_max_tv;
    TextView maibo_avg_tv;
    ImageView maibo_qushi_iv;

    TextView shzhy_min_tv;
    TextView shzhy_max_tv;
    TextView shzhy_avg_tv;
    ImageView shzhy_qushi_iv;


    private ChartView chartview_ss_sz;
    private ChartView chartview_maibo;

    /**
     * Starts at 0, so the screen opens in date-range mode. Only the values 0 and 1 are handled
     * anywhere in this class.
     */
    private int currentDisplayStyle;// 当前显示天数，0表示显示时间段，1表示显示按次

    /**
     * All three hold a date with no time of day, and getDataFromNet appends 00:00:00 or 23:59:59.
     * time_ci_1_str is the single day for mode 1, and time_tian_1_str and time_tian_2_str are the
     * first and last days for mode 0.
     */
    private String time_ci_1_str;//按次时间
    private String time_tian_1_str;//按天时间
    private String time_tian_2_str;//按天时间

    /**
     * The empty string is used to blank the summary text, and it also turns the int statistics
     * into strings by concatenation.
     */
    private final static String NON = "";

    /**
     * The nine values go into the systolic, diastolic and pulse rows, in that order, as min, max
     * and average.
     */
    private void disExtendValues(String shsy_min, String shsy_max, String shsy_avg,
                                 String shzhy_min, String shzhy_max, String shzhy_avg,
                                 String maibo_min, String maibo_max, String maibo_avg) {
        ViewUtils.setTextViewStr(shsy_min_tv, shsy_min);
        ViewUtils.setTextViewStr(shsy_max_tv, shsy_max);
        ViewUtils.setTextViewStr(shsy_avg_tv, shsy_avg);

        ViewUtils.setTextViewStr(shzhy_min_tv, shzhy_min);
        ViewUtils.setTextViewStr(shzhy_max_tv, shzhy_max);
        ViewUtils.setTextViewStr(shzhy_avg_tv, shzhy_avg);


        ViewUtils.setTextViewStr(maibo_min_tv, maibo_min);
        ViewUtils.setTextViewStr(maibo_max_tv, maibo_max);
        ViewUtils.setTextViewStr(maibo_avg_tv, maibo_avg);


    }

    private void extendValues2Non() {
        disExtendValues(NON, NON, NON,
                NON, NON, NON,
                NON, NON, NON);
    }

    /**
     * Resource id 0 removes the trend image so no arrow is shown. Each view is null-checked
     * because findViewById returns null when the layout lacks the id.
     */
    private void clearArrowIv() {
        if (shsy_qushi_iv != null) {
            shsy_qushi_iv.setImageResource(0);
        }
        if (shzhy_qushi_iv != null) {
            shzhy_qushi_iv.setImageResource(0);
        }
        if (maibo_qushi_iv != null) {
            maibo_qushi_iv.setImageResource(0);
        }

    }

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_bpm_blood_presssure_curve;
    }

    @Override
    protected void initView() {
        // The network warning is only a toast: the screen is still built and the request is still
        // sent, and a failed request then blanks the charts.
        if (!NetUtils.available()) {
            ToastUtil.show(R.string.Network_error);
        }
        // Views must be bound first because initTimes and updateTopLayout write into them. The
        // first fetch then uses the dates that initTimes sets.
        bindViews();
        initTimes();
        updateTopLayout();
        setListeners();

        getDataFromNet();
    }

    private void initTimes() {
        // Range mode defaults to the days given by offsets -1 and 0, and single-day mode defaults
        // to the day given by offset 0. The top-bar labels are formatted from these strings.
        String cur_tian_1 = TimeUtils.getTodayZeroTime(-1, false);
        String cur_tian_2 = TimeUtils.getTodayZeroTime(0, false);
        time_ci_1_str = cur_tian_2;
        time_tian_1_str = cur_tian_1;
        time_tian_2_str = cur_tian_2;

        ViewUtils.setTextViewStr(top_right_ci_tv, TimeUtils.formatDateStampString0(this, TimeUtils.parseFormatter3Time(time_ci_1_str).getTime()));
        ViewUtils.setTextViewStr(top_right_tian_2_tv, TimeUtils.formatDateStampString0(this, TimeUtils.parseFormatter3Time(time_tian_1_str).getTime()));
        ViewUtils.setTextViewStr(top_right_tian_4_tv, TimeUtils.formatDateStampString0(this, TimeUtils.parseFormatter3Time(time_tian_2_str).getTime()));
    }

    private void setListeners() {
        top_tianci_tv.setOnClickListener(this);
        top_right_ci_tv.setOnClickListener(this);
        top_right_tian_2_tv.setOnClickListener(this);
        top_right_tian_4_tv.setOnClickListener(this);
    }

    /**
     * Mode 0 shows the range row with two dates and hides the single date, and mode 1 does the
     * reverse. Each chart's isDisplayXDateFlag follows the mode (true for the range), and
     * invalidate redraws the chart with the new axis labels.
     */
    private void updateTopLayout() {


        if (currentDisplayStyle == 0) {
            ViewUtils.setTextViewStr(top_tianci_tv, getString(R.string.tian));
            ViewUtils.displayView(top_right_tian_ll);
            ViewUtils.goneView(top_right_ci_tv);
            if (chartview_ss_sz != null) {
                chartview_ss_sz.isDisplayXDateFlag = true;
                chartview_ss_sz.invalidate();
            }
            if (chartview_maibo != null) {
                chartview_maibo.isDisplayXDateFlag = true;
                chartview_maibo.invalidate();
            }
        } else if (currentDisplayStyle == 1) {
            ViewUtils.setTextViewStr(top_tianci_tv, getString(R.string.ci));
            ViewUtils.goneView(top_right_tian_ll);
            ViewUtils.displayView(top_right_ci_tv);
            if (chartview_ss_sz != null) {
                chartview_ss_sz.isDisplayXDateFlag = false;
                chartview_ss_sz.invalidate();
            }
            if (chartview_maibo != null) {
                chartview_maibo.isDisplayXDateFlag = false;
                chartview_maibo.invalidate();
            }
        }
    }

    private void bindViews() {
        topTitleTv = findViewById(R.id.top_title_tv);
        top_tianci_tv = findViewById(R.id.top_tianci_tv);
        top_right_ci_tv = findViewById(R.id.top_right_ci_tv);
        top_right_tian_2_tv = findViewById(R.id.top_right_tian_2_tv);
        top_right_tian_4_tv = findViewById(R.id.top_right_tian_4_tv);
        top_right_tian_ll = findViewById(R.id.top_right_tian_ll);


        shsy_min_tv = findViewById(R.id.shsy_min_tv);
        shsy_max_tv = findViewById(R.id.shsy_max_tv);
        shsy_avg_tv = findViewById(R.id.shsy_avg_tv);
        shsy_qushi_iv = findViewById(R.id.shsy_qushi_iv);


        maibo_min_tv = findViewById(R.id.maibo_min_tv);
        maibo_max_tv = findViewById(R.id.maibo_max_tv);
        maibo_avg_tv = findViewById(R.id.maibo_avg_tv);
        maibo_qushi_iv = findViewById(R.id.maibo_qushi_iv);


        shzhy_min_tv = findViewById(R.id.shzhy_min_tv);
        shzhy_max_tv = findViewById(R.id.shzhy_max_tv);
        shzhy_avg_tv = findViewById(R.id.shzhy_avg_tv);
        shzhy_qushi_iv = findViewById(R.id.shzhy_qushi_iv);


        chartview_ss_sz = findViewById(R.id.chartview_ss_sz);
        chartview_maibo = findViewById(R.id.chartview_maibo);
    }

    @Override
    protected void initData() {
        topTitleTv.setText(R.string.xueyaquxian);
    }

    /**
     * 返回键被按下
     *
     * @param view
     */
    public void backClick(View view) {
        LogUtils.i(TAG, "返回键被按下");
        finish();
    }

    /**
     * 历史情况键被按下
     *
     * @param view
     */
    public void historyClick(View view) {
        LogUtils.i(TAG, "historyClick");
        startActivity(BPM_HistoryActivity.class);
    }

    @Override
    public void onClick(View view) {
        // Each top-bar date view maps to one picker target: 1 edits the single day, 2 the range
        // start and 3 the range end.
        int id = view.getId();
        if (id == R.id.top_tianci_tv) {
            showTianCiDialog();
        } else if (id == R.id.top_right_ci_tv) {
            showDataDialog(1);
        } else if (id == R.id.top_right_tian_2_tv) {
            showDataDialog(2);
        } else if (id == R.id.top_right_tian_4_tv) {
            showDataDialog(3);
        }
    }

    private void showDataDialog(final int i) {
        // The picker is bounded by the current time, so no date after now can be chosen, and by
        // 1945-01-01 as the earliest date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String time = sdf.format(new Date());
        String date = time.split(" ")[0];


        CustomDatePicker datePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time_formate) {
                LogUtils.i(TAG, time_formate);
                // The picker returns a date and a time separated by a space. Only the date part is
                // kept, because getDataFromNet adds its own times of day.
                String time = time_formate.split(" ")[0];
                if (i == 1) {
                    time_ci_1_str = time;
                    ViewUtils.setTextViewStr(top_right_ci_tv, TimeUtils.formatDateStampString0(getApplicationContext(), TimeUtils.parseFormatter3Time(time_ci_1_str).getTime()));
                } else if (i == 2) {
                    time_tian_1_str = time;
                    ViewUtils.setTextViewStr(top_right_tian_2_tv, TimeUtils.formatDateStampString0(getApplicationContext(), TimeUtils.parseFormatter3Time(time_tian_1_str).getTime()));
                } else if (i == 3) {
                    time_tian_2_str = time;
                    ViewUtils.setTextViewStr(top_right_tian_4_tv, TimeUtils.formatDateStampString0(getApplicationContext(), TimeUtils.parseFormatter3Time(time_tian_2_str).getTime()));
                }
                // Every confirmed pick reloads the data at once, even if the range has just become
                // inverted; getDataFromNet clears the screen in that case.
                getDataFromNet();
            }
        }, "1945-01-01 00:00", time);
        datePicker.showSpecificTime(false);
        // 不允许循环滚动
        datePicker.setIsLoop(false);
        // After the general setting switches looping off, the day and month wheels are switched
        // back to looping.
        datePicker.setDayIsLoop(true);
        datePicker.setMonIsLoop(true);

        // The picker opens on the date already stored for the chosen target, or on today for any
        // other index.
        String showDate = date;
        if(i == 1){
            showDate = time_ci_1_str.split(" ")[0];
        }else if(i == 2){
            showDate = time_tian_1_str.split(" ")[0];
        }else if(i == 3){
            showDate = time_tian_2_str.split(" ")[0];
        }
        datePicker.show(showDate);
    }

    private void showTianCiDialog() {
        TianCiPickDialog dialog = new TianCiPickDialog(this);
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date, int position) {
                LogUtils.i(TAG, "----onSure:" + position);
                // The picked position becomes the display mode directly, so the dialog's item
                // order must match 0 for the range and 1 for the single day.
                currentDisplayStyle = position;
                updateTopLayout();
                getDataFromNet();
            }
        });
        dialog.show();
        // The current mode is marked only after show has been called.
        dialog.setCurrentIndex(currentDisplayStyle);
    }

    private void getDataFromNet() {
        String fromTime = null;
        String endTime = null;
        // Mode 0 runs from midnight of the first day to the last second of the last day, and mode
        // 1 covers one whole day. For example, picking the same day for both range ends still puts
        // the start before the end, so that day is fetched.
        if (currentDisplayStyle == 0) {
            fromTime = time_tian_1_str + " " + "00:00:00";
            endTime = time_tian_2_str + " " + "23:59:59";
        } else if (currentDisplayStyle == 1) {
            fromTime = time_ci_1_str + " " + "00:00:00";
            endTime = time_ci_1_str + " " + "23:59:59";
        }

        Date startDate = TimeUtils.parseFormatter1Time(fromTime);
        Date endDate = TimeUtils.parseFormatter1Time(endTime);

        // If the start day is later than the end day, its midnight falls after the end day's
        // 23:59:59. In that case nothing is requested and the screen is blanked.
        if (startDate.getTime() >= endDate.getTime()) {
            chartViewClear();
            extendValues2Non();
            clearArrowIv();
        } else {
            final String finalEndTime = endTime;
            final String finalFromTime = fromTime;
            NetUtils.getInstance().getBloodPressureData2(this, 0, 500, fromTime, endTime, new HttpResponse<GetBloodPressureData2>() {
                @Override
                public void result(boolean isRequestSuccess, String requestDes, GetBloodPressureData2 getBloodPressureData2, String s) {
                    LogUtils.i(TAG, "fromTime = " + finalFromTime + "-------endTime = " + finalEndTime);
                    LogUtils.i(TAG, "s----->" + s);
                    // A transport failure and a nonzero result code blank the charts, the summary
                    // and the arrows in the same way.
                    if (isRequestSuccess) {
                        if (getBloodPressureData2.getResultCode() == 0) {
                            disCharView(getBloodPressureData2);
                        } else {
                            chartViewClear();
                            extendValues2Non();
                            clearArrowIv();
                        }
                    } else {
                        chartViewClear();
                        extendValues2Non();
                        clearArrowIv();
                    }
                }
            });
        }
    }


    private void chartViewClear() {
        if (chartview_ss_sz != null) {
            chartview_ss_sz.clear();
        }
        if (chartview_maibo != null) {
            chartview_maibo.clear();
        }
    }

    /**
     * Entries with a null or empty test date are skipped. Readings are keyed by their test date
     * string, so when two entries share a date the maps keep only the later values while the x
     * list holds the date twice.
     */
    private void disCharView(GetBloodPressureData2 getBloodPressureData2) {
        if (getBloodPressureData2 == null || getBloodPressureData2.getResultData() == null
                || getBloodPressureData2.getResultData().getData() == null || getBloodPressureData2.getResultData().getData().size() <= 0) {
            chartViewClear();
            extendValues2Non();
            clearArrowIv();
            return;
        }
        List<String> oneXValue = new ArrayList<>();
        List<Integer> oneYValue = new ArrayList<>();
        Map<String, Integer> oneValue = new HashMap<>();
        Map<String, Integer> oneValue2 = new HashMap<>();
        Map<String, Integer> twoValue = new HashMap<>();


        int maxVaue = 0;
        for (int i = 0; i < getBloodPressureData2.getResultData().getData().size(); i++) {
            GetBloodPressureData2.ResultDataBean.DataBean dataBean = getBloodPressureData2.getResultData().getData().get(i);
            if (dataBean != null && !StringUtils.isEmpty(dataBean.getTestDate())) {
                String disTime = dataBean.getTestDate();
                int ss = dataBean.getSystolic();
                if (ss > maxVaue) {
                    maxVaue = ss;
                }
                int sz = dataBean.getDiastolic();
                int mb = dataBean.getPulse();
                oneXValue.add(disTime);
                oneValue.put(disTime, ss);
                oneValue2.put(disTime, sz);
                twoValue.put(disTime, mb);
            }
        }

        // Y轴刻度间隔30，根据最大收缩压决定刻度数量
        int circle = 7;
        // With no positive systolic value, the default of 7 gives ticks from 0 to 180. For
        // example, a maximum of 150 gives 150 / 30 + 3 = 8 ticks, from 0 to 210, which leaves
        // headroom above the highest reading.
        if (maxVaue > 0) {
            circle = maxVaue / 30 + 3;
        }

        for (int i = 0; i < circle; i++) {
            oneYValue.add(i * 30);
        }
        // Systolic and diastolic share the first chart. The pulse chart gets a single series but
        // uses the same y ticks, which are derived from systolic values only.
        if (chartview_ss_sz != null) {
            chartview_ss_sz.setValue(oneValue, oneValue2, oneXValue, oneYValue);
        }
        if (chartview_maibo != null) {
            chartview_maibo.setValue(twoValue, null, oneXValue, oneYValue);
        }

        // Min, max and average come from the server's result, not from the readings drawn on the
        // charts.
        int shsy_max = getBloodPressureData2.getResultData().getMaxSystolic();
        int shsy_min = getBloodPressureData2.getResultData().getMinSystolic();
        int shsy_avg = getBloodPressureData2.getResultData().getAvgSystolic();

        int shzhy_max = getBloodPressureData2.getResultData().getMaxDiastolic();
        int shzhy_min = getBloodPressureData2.getResultData().getMinDiastolic();
        int shzhy_avg = getBloodPressureData2.getResultData().getAvgDiastolic();

        int maibo_avg = getBloodPressureData2.getResultData().getAvgPulse();
        int maibo_max = getBloodPressureData2.getResultData().getMaxPulse();
        int maibo_min = getBloodPressureData2.getResultData().getMinPulse();

        // Each trend arrow compares the first reading in the returned list with the server's
        // average for the period.
        disArrow(shsy_qushi_iv, getBloodPressureData2.getResultData().getData().get(0).getSystolic(), shsy_avg);
        disArrow(shzhy_qushi_iv, getBloodPressureData2.getResultData().getData().get(0).getDiastolic(), shzhy_avg);
        disArrow(maibo_qushi_iv, getBloodPressureData2.getResultData().getData().get(0).getPulse(), maibo_avg);

        // With only one reading the pulse arrow is removed, while the systolic and diastolic
        // arrows stay.
        if (getBloodPressureData2.getResultData().getData().size() == 1 && maibo_qushi_iv != null) {
            maibo_qushi_iv.setImageResource(0);
        }

        disExtendValues(shsy_min + NON, shsy_max + NON, shsy_avg + NON,
                shzhy_min + NON, shzhy_max + NON, shzhy_avg + NON,
                maibo_min + NON, maibo_max + NON, maibo_avg + NON);
    }


    /**
     * Shows ipm_jian when the value is below the average, ipm_ic_hold when it is equal and
     * ipm_ic_add when it is above. A null view is skipped.
     */
    private void disArrow(ImageView imageview, int currentValue, int avgValue) {
        if (imageview != null) {
            if (currentValue < avgValue) {
                imageview.setImageResource(R.drawable.ipm_jian);
            } else if (currentValue == avgValue) {
                imageview.setImageResource(R.drawable.ipm_ic_hold);
            } else {
                imageview.setImageResource(R.drawable.ipm_ic_add);
            }
        }
    }
}
