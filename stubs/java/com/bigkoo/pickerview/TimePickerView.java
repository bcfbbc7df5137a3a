/*
 * Stand-in for the pickerview library's TimePickerView (no registry serves it): a dialog with
 * Android's date picker that hands the chosen day to the listener. Only the date columns are
 * offered, which is the type the app asks for.
 */
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Context context;
    private final OnTimeSelectListener listener;
    private Calendar date = Calendar.getInstance();

    private TimePickerView(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        if (builder.date != null) {
            date = builder.date;
        }
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void show() {
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, day) -> {
            Calendar chosen = Calendar.getInstance();
            chosen.clear();
            chosen.set(year, month, day);
            date = chosen;
            listener.onTimeSelect(chosen.getTime(), view);
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Calendar date;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Labels sit on the centre row only; the plain date picker has no labels. */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        /** The plain date picker always wraps around. */
        public Builder isCyclic(boolean cyclic) {
            return this;
        }

        /** Year, month, day, hour, minute and second labels; the plain date picker shows none. */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        /** Which of year, month, day, hour, minute, second to offer; the date picker offers the date. */
        public Builder setType(boolean[] type) {
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
