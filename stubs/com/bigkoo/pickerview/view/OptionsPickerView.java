// Stand-in for Android-PickerView's OptionsPickerView: show() opens a dialog with a single-choice list
// of the entries given to setPicker; the submit button reports the chosen index (options2 and
// options3 are 0, there is only one list), the cancel button just closes it.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String submitText;
    private final String cancelText;
    private List<T> items = Collections.emptyList();

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String submitText, String cancelText) {
        this.context = context;
        this.listener = listener;
        this.submitText = submitText;
        this.cancelText = cancelText;
    }

    public void setPicker(List<T> items) {
        this.items = items;
    }

    public void show() {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        // Like a wheel, the first entry is selected at the start; an empty list offers nothing.
        final int[] chosen = {labels.length > 0 ? 0 : -1};
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(labels, chosen[0], (dialog, which) -> chosen[0] = which)
                .setNegativeButton(cancelText, null)
                .setPositiveButton(submitText, (dialog, which) -> {
                    if (chosen[0] >= 0) {
                        listener.onOptionsSelect(chosen[0], 0, 0, ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
                    }
                })
                .show();
    }
}
