package com.peldadex.btcomlib.views.dialogs.picktime2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel of strings: the selected one is drawn large in the middle, its neighbours smaller and
 * fainter above and below. Dragging moves the wheel a row at a time; on release the row in the
 * middle is selected and reported through onSelectListener. A looping wheel (the default) runs on
 * past either end, a wheel that does not loop stops at the first and last rows.
 */
public class DatePickerView extends View {
    private static final int SHOWN_NEIGHBOURS = 3;

    private List<String> mDataList = new ArrayList<>();
    private int mCurrentSelected;
    private boolean loop = true;
    private boolean canScroll = true;
    private onSelectListener mSelectListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mLastDownY;
    /** How far the rows are dragged off their places, in pixels; downwards is positive. */
    private float mMoveLen;

    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.parseColor("#333333"));
    }

    public interface onSelectListener {
        void onSelect(String text);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    /** Replaces the rows and selects the first one. */
    public void setData(List<String> datas) {
        mDataList = new ArrayList<>(datas);
        mCurrentSelected = 0;
        mMoveLen = 0;
        invalidate();
    }

    /**
     * Selects the row at index without reporting it. A looping wheel counts an index past either
     * end on round the wheel; one that does not loop stops at the nearest end.
     */
    public void setSelected(int index) {
        int size = mDataList.size();
        if (size == 0) {
            return;
        }
        if (loop) {
            mCurrentSelected = ((index % size) + size) % size;
        } else {
            mCurrentSelected = Math.max(0, Math.min(size - 1, index));
        }
        invalidate();
    }

    /** Selects the row showing text, if there is one, without reporting it. */
    public void setSelected(String text) {
        int index = mDataList.indexOf(text);
        if (index >= 0) {
            setSelected(index);
        }
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setIsLoop(boolean isLoop) {
        this.loop = isLoop;
    }

    private float rowHeight() {
        return getHeight() > 0 ? getHeight() / (2f * SHOWN_NEIGHBOURS + 1) : 40 * getResources().getDisplayMetrics().density;
    }

    /** Index of the row offset rows away from the selected one, or -1 past a non-looping end. */
    private int indexAt(int offset) {
        int size = mDataList.size();
        int i = mCurrentSelected + offset;
        if (loop) {
            return ((i % size) + size) % size;
        }
        return i >= 0 && i < size ? i : -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDataList.isEmpty()) {
            return;
        }
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        for (int offset = -SHOWN_NEIGHBOURS; offset <= SHOWN_NEIGHBOURS; offset++) {
            int index = indexAt(offset);
            if (index < 0) {
                continue;
            }
            float y = centerY + offset * row + mMoveLen;
            float scale = Math.max(0f, 1f - Math.abs(y - centerY) / (row * (SHOWN_NEIGHBOURS + 1)));
            mPaint.setTextSize(row * (0.4f + 0.4f * scale));
            mPaint.setAlpha((int) (60 + 195 * scale));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            canvas.drawText(mDataList.get(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canScroll || mDataList.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveLen += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                settleRows(false);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settleRows(true);
                mMoveLen = 0;
                invalidate();
                if (mSelectListener != null) {
                    mSelectListener.onSelect(mDataList.get(mCurrentSelected));
                }
                break;
        }
        return true;
    }

    /**
     * Moves the selection one row for each whole row dragged, and on release for a last drag past
     * half a row, so dragging down brings earlier rows into the middle.
     */
    private void settleRows(boolean released) {
        float row = rowHeight();
        float threshold = released ? row / 2 : row;
        while (Math.abs(mMoveLen) >= threshold) {
            int next = indexAt(mMoveLen > 0 ? -1 : 1);
            if (next < 0) {
                // A non-looping wheel stays on its end row.
                mMoveLen = 0;
                return;
            }
            mCurrentSelected = next;
            mMoveLen += mMoveLen > 0 ? -row : row;
        }
    }
}
