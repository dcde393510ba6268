// Stand-in for Android-PickerView's TimePickerBuilder: collects the listener, start date, shown fields,
// labels and button texts and builds a TimePickerView (a dialog for picking a date/time).
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener listener;
    private Calendar date = Calendar.getInstance();
    // year, month, day, hours, minutes, seconds
    private boolean[] type = {true, true, true, false, false, false};
    private String[] labels = new String[6];
    private String submitText;
    private String cancelText;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
        // The buttons default to the platform's OK and Cancel texts in this stub, while the
        // library falls back to its own submit and cancel string resources when no text is set.
        this.submitText = context.getString(android.R.string.ok);
        this.cancelText = context.getString(android.R.string.cancel);
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        this.labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    public TimePickerBuilder setSubmitText(String submitText) {
        this.submitText = submitText;
        return this;
    }

    public TimePickerBuilder setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, listener, date, type, labels, submitText, cancelText);
    }
}
