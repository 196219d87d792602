/*
 * Lets the user pick an hour and minute, merges them into a base time passed in through
 * newInstance, and returns the result to the host's Callback as epoch milliseconds. onCreate reads
 * the base time, onCreateDialog opens the platform picker, and onTimeSet combines the two.
 */
package com.JalveTix.Olympus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.widget.TimePicker;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment implements android.app.TimePickerDialog.OnTimeSetListener {

    public static final String TAG = "dialog:time";

    private static final String TIME = "time";

    private Callback mCallback = null;
    private long mDateTime = 0;

    public static TimePickerDialog newInstance(long time) {
        Bundle bundle = new Bundle();
        bundle.putLong(TIME, time);
        TimePickerDialog fragment = new TimePickerDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required: a dialog made with the plain constructor has none and fails
        // here.
        mDateTime = getArguments().getLong(TIME);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        // The picker opens on the current hour with minute 0, in 24-hour mode, not on the time
        // held in mDateTime.
        return new android.app.TimePickerDialog(getContext(), this, calendar.get(Calendar.HOUR_OF_DAY), 0, true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCallback = ((Callback) context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        Calendar calendar = Calendar.getInstance();
        // Only the hour and minute are replaced; the day, seconds and milliseconds come from
        // mDateTime. For example, a base of 10:15:30 and a pick of 18:45 give 18:45:30 on the same
        // day.
        calendar.setTimeInMillis(mDateTime);
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);

        if (mCallback != null) {
            mCallback.setTime(calendar.getTimeInMillis());
        }

        dismiss();
    }

    public interface Callback {
        void setTime(long dateTime);
    }
}
