// Stand-in for the singledateandtimepicker library (not served here); see the class comment.
package com.github.florent37.singledateandtimepicker.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for SingleDateAndTimePickerDialog of com.github.florent37:singledateandtimepicker (not
 * served here). Its Builder has only the members the app calls. display() shows the times from
 * minDateRange to maxDateRange, every minutesStep minutes, in a NumberPicker wheel. OK hands the
 * chosen time to the listener.
 */
public class SingleDateAndTimePickerDialog {

    public interface Listener {
        void onDateSelected(Date date);
    }

    public static class Builder {
        private final Context context;
        private int minutesStep = 5;
        private Date minDate;
        private Date maxDate;
        private Date defaultDate;
        private String title;
        private Listener listener;
        private AlertDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder minutesStep(int minutesStep) {
            this.minutesStep = Math.max(1, minutesStep);
            return this;
        }

        public Builder minDateRange(Date minDate) {
            this.minDate = minDate;
            return this;
        }

        public Builder maxDateRange(Date maxDate) {
            this.maxDate = maxDate;
            return this;
        }

        public Builder defaultDate(Date defaultDate) {
            this.defaultDate = defaultDate;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder listener(Listener listener) {
            this.listener = listener;
            return this;
        }

        /** Without a max date the wheel covers one day from the min date (or from now). */
        public void display() {
            long start = (minDate != null ? minDate : new Date()).getTime();
            long end = maxDate != null ? maxDate.getTime() : start + 24L * 60 * 60 * 1000;
            final List<Date> dates = new ArrayList<>();
            // Unlike the library, whose dialog has separate day, hour and minute wheels, this stub
            // puts every step in one NumberPicker, so a one-day range at 5-minute steps gives 289
            // entries.
            for (long time = start; time <= end; time += minutesStep * 60_000L) {
                dates.add(new Date(time));
            }
            String[] labels = new String[dates.size()];
            SimpleDateFormat format = new SimpleDateFormat("EEE dd MMM, HH:mm", Locale.getDefault());
            int selected = 0;
            for (int i = 0; i < dates.size(); i++) {
                labels[i] = format.format(dates.get(i));
                // The last entry not after defaultDate is selected: with steps from 10:00, a
                // default of 10:07 selects 10:05, and a default before the start stays on entry 0.
                if (defaultDate != null && !dates.get(i).after(defaultDate)) selected = i;
            }
            final NumberPicker picker = new NumberPicker(context);
            picker.setMinValue(0);
            picker.setMaxValue(labels.length - 1);
            picker.setDisplayedValues(labels);
            picker.setValue(selected);
            dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setView(picker)
                    .setPositiveButton(android.R.string.ok, (d, which) -> {
                        if (listener != null) listener.onDateSelected(dates.get(picker.getValue()));
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }

        public void close() {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        }
    }
}
