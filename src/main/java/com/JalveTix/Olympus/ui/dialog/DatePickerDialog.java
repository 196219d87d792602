/*
 * Wraps the platform date picker in a support DialogFragment and reports the chosen date as a
 * yyyy-MM-dd string to the host, which onAttach cast to Callback. The report is skipped once
 * onDetach has cleared the host.
 */
package com.JalveTix.Olympus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Locale;

public class DatePickerDialog extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener {
    public static final String TAG = "dialog:date:picker";

    private Callback mCallback;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The fragment itself is the OnDateSetListener, so the picker's result comes back through
        // onDateSet.
        return new android.app.DatePickerDialog(getContext(), this, 1990, 1, 1);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCallback = (Callback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The picker reports months counted from 0, so adding one gives calendar numbering. For
        // example, year 1990, month 4 and day 7 become "1990-05-07".
        month++;
        Locale l = Locale.getDefault();
        String cDay = String.format(l, "%04d", year) + "-" +
                String.format(l, "%02d", month) + "-" +
                String.format(l, "%02d", day);

        if (mCallback != null) mCallback.setDate(cDay);
        dismiss();
    }

    public interface Callback {
        void setDate(String date);
    }
}
