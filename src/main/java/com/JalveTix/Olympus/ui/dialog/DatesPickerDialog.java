package com.JalveTix.Olympus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Wraps the platform date picker for the visit's date. It opens on today and reports the picked
 * day's local midnight in epoch milliseconds; TimePickerDialog then sets the hour and minute.
 */
public class DatesPickerDialog extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener {

    public static final String TAG = "dialog:dates";

    private Callback mCallback = null;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar today = Calendar.getInstance();
        return new android.app.DatePickerDialog(getContext(), this,
                today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement Callback, or this cast throws.
        mCallback = (Callback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The platform month counts from zero, as Calendar's does. clear() leaves the time at
        // 00:00:00.000, so the seconds TimePickerDialog keeps are zero.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);

        if (mCallback != null) mCallback.setDate(calendar.getTimeInMillis());
        dismiss();
    }

    public interface Callback {
        void setDate(long dateTime);
    }
}
