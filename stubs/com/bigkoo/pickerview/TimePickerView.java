// Stand-in for bigkoo Android-PickerView 3.x's com.bigkoo.pickerview.TimePickerView (not served
// here). Instead of its wheels it shows a dialog with the platform's DatePicker (and TimePicker when
// the type has hours and minutes), kept within the given range; on 确定 it hands the chosen Date,
// and the view given to show(View), to the listener.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public enum Type {
        YEAR_MONTH_DAY, YEAR_MONTH_DAY_HOUR_MIN
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context mContext;
        private final OnTimeSelectListener mListener;
        private Type mType;
        private Calendar mDate;
        private Calendar mStartDate;
        private Calendar mEndDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            mContext = context;
            mListener = listener;
        }

        public Builder setType(Type type) {
            mType = type;
            return this;
        }

        /**
         * Units shown after year, month, day, hour, minute and second on the wheels; the platform
         * pickers show their own, so these have no effect.
         */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        /**
         * The wheels' divider colour; the platform pickers draw none, so it has no effect.
         */
        public Builder setDividerColor(int dividerColor) {
            return this;
        }

        /**
         * The wheels' text size; the platform pickers keep their own, so it has no effect.
         */
        public Builder setContentSize(int textSize) {
            return this;
        }

        /**
         * The time shown first.
         */
        public Builder setDate(Calendar date) {
            mDate = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            mStartDate = startDate;
            mEndDate = endDate;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private final OnTimeSelectListener mListener;
    private final Calendar mStartDate;
    private final Calendar mEndDate;
    /** the chosen time; the fields no picker shows keep their first value */
    private final Calendar mChosen = Calendar.getInstance();
    private final Dialog mDialog;
    private final DatePicker mDatePicker;
    private TimePicker mTimePicker;
    private View mClickView;

    private TimePickerView(Builder builder) {
        Context context = builder.mContext;
        mListener = builder.mListener;
        mStartDate = builder.mStartDate;
        mEndDate = builder.mEndDate;
        mChosen.setTimeInMillis(builder.mDate.getTimeInMillis());
        mChosen.set(Calendar.SECOND, 0);
        mChosen.set(Calendar.MILLISECOND, 0);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = button(context, "取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        TextView submit = button(context, "确定");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData();
                mDialog.dismiss();
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        submit.setGravity(Gravity.END);
        bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(bar);

        LinearLayout pickers = new LinearLayout(context);
        pickers.setOrientation(LinearLayout.VERTICAL);
        mDatePicker = new DatePicker(context);
        mDatePicker.setMinDate(mStartDate.getTimeInMillis());
        mDatePicker.setMaxDate(mEndDate.getTimeInMillis());
        mDatePicker.updateDate(mChosen.get(Calendar.YEAR), mChosen.get(Calendar.MONTH), mChosen.get(Calendar.DAY_OF_MONTH));
        pickers.addView(mDatePicker);
        if (builder.mType == Type.YEAR_MONTH_DAY_HOUR_MIN) {
            mTimePicker = new TimePicker(context);
            mTimePicker.setIs24HourView(true);
            mTimePicker.setHour(mChosen.get(Calendar.HOUR_OF_DAY));
            mTimePicker.setMinute(mChosen.get(Calendar.MINUTE));
            pickers.addView(mTimePicker);
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(pickers);
        root.addView(scrollView);

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static TextView button(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(0xFF057DFF);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    /**
     * @param v handed back to the listener with the chosen time
     */
    public void show(View v) {
        mClickView = v;
        mDialog.show();
    }

    private void returnData() {
        mChosen.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        if (mTimePicker != null) {
            mChosen.set(Calendar.HOUR_OF_DAY, mTimePicker.getHour());
            mChosen.set(Calendar.MINUTE, mTimePicker.getMinute());
        }
        if (mChosen.before(mStartDate)) {
            mChosen.setTimeInMillis(mStartDate.getTimeInMillis());
        }
        if (mChosen.after(mEndDate)) {
            mChosen.setTimeInMillis(mEndDate.getTimeInMillis());
        }
        mListener.onTimeSelect(mChosen.getTime(), mClickView);
    }
}
