/*
 * Backs a ListView of blood pressure records, one row per DataBean, showing date, time, systolic,
 * diastolic and pulse. setData replaces the list and addData appends to it, creating a list when
 * none exists; both refresh the view. getCount reports 0 until a list is set. getView reuses rows
 * through a ViewHolder stored as the view's tag and colors out-of-range pressures red.
 */
package com.peldadex.bpm.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldadex.bpm.R;
import com.peldadex.btcomlib.models.https.responses.GetBloodPressureData1;
import com.peldadex.btcomlib.utils.TimeUtils;
import com.peldadex.btcomlib.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BpmHostoryListAdapter extends BaseAdapter {
    private static final String TAG = "HostoryListAdapter";

    private Context mContext;
    /**
     * The list is kept by reference: setData stores the caller's list, and a later addData appends
     * into that same list object.
     */
    private List<GetBloodPressureData1.ResultDataBean.DataBean> data;

    public BpmHostoryListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public List<GetBloodPressureData1.ResultDataBean.DataBean> getData() {
        return data;
    }

    public void setData(List<GetBloodPressureData1.ResultDataBean.DataBean> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    public void addData(List<GetBloodPressureData1.ResultDataBean.DataBean> addData) {
        if (data == null) {
            data = new ArrayList<>();
        }
        data.addAll(addData);
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its views looked up only when no recycled view is passed in;
        // otherwise the cached holder is read from the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.bpmhostory_item, null);
            viewHolder = new ViewHolder();
            viewHolder.date_tv = convertView.findViewById(R.id.bpm_item_date_tv);
            viewHolder.time_tv = convertView.findViewById(R.id.bpm_item_time_tv);
            viewHolder.ssy_tv = convertView.findViewById(R.id.bpm_his_ssy_tv);
            viewHolder.szhy_tv = convertView.findViewById(R.id.bpm_his_szhy_tv);
            viewHolder.maibo_tv = convertView.findViewById(R.id.bpm_his_maibo_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GetBloodPressureData1.ResultDataBean.DataBean dataBean = data.get(position);
        // testDate is parsed once, and its millisecond value feeds both the date and the time
        // column.
        Date date = TimeUtils.parseFormatter1Time(dataBean.getTestDate());
        viewHolder.date_tv.setText(TimeUtils.formatDate_nyr(mContext,date.getTime()));
        viewHolder.time_tv.setText(TimeUtils.formatTime_shf(mContext,date.getTime()));
        LogUtils.i(TAG, "bean.getTestDate()=" + dataBean.getTestDate() + "----" + TimeUtils.formatDate_nyr(mContext,date.getTime()) + "------" + TimeUtils.formatTime_shf(mContext,date.getTime()));
        setSSY(viewHolder.ssy_tv, dataBean.getSystolic());
        setSZHY(viewHolder.szhy_tv, dataBean.getDiastolic());
        // Concatenating with "" turns the int into a String, so setText takes text rather than
        // treating the number as a resource ID.
        viewHolder.maibo_tv.setText("" + dataBean.getPulse());
        return convertView;
    }

    private int redColor = Color.parseColor("#ff0000");
    private int whiteColor = Color.parseColor("#ffffff");

    /**
     * The systolic value shows white from 90 to 139 and red otherwise: 139 is white, 140 and 89
     * are red. The color is set on every call so a recycled red row does not stay red.
     */
    private void setSSY(TextView view, int ssy) {
        if (ssy < 90 || ssy >= 140) {
            view.setTextColor(redColor);
        } else {
            view.setTextColor(whiteColor);
        }
        view.setText("" + ssy);
    }

    /**
     * The diastolic value shows white from 60 to 89 and red otherwise: 89 is white, 90 and 59 are
     * red.
     */
    private void setSZHY(TextView view, int szhy) {
        if (szhy < 60 || szhy >= 90) {
            view.setTextColor(redColor);
        } else {
            view.setTextColor(whiteColor);
        }
        view.setText("" + szhy);
    }

    private class ViewHolder {
        TextView date_tv, time_tv, ssy_tv, szhy_tv, maibo_tv;

    }
}
