/*
 * Collects a star rating, a free-text comment, a club and an employee, then hands them to the
 * host's Callback.rate. Attaching to an activity starts a request that fills clubsList. Picking a
 * club requests that club's employees into employList, and picking an employee records its id. The
 * rate button stays disabled until the rating and text pass the rule checked in both onTextChanged
 * and onRatingChanged. club_id and employee_id are plain int fields that start at 0; the spinner
 * listeners, the network callbacks and the click handler all share them.
 */
package com.JalveTix.Olympus.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.JalveTix.Olympus.ApiFactory;
import com.JalveTix.Olympus.R;
import com.JalveTix.Olympus.api.model.LocDataResponse;
import com.JalveTix.Olympus.api.model.LocResponse;
import com.JalveTix.Olympus.utils.UserInfo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ReviewDialog extends DialogFragment implements TextWatcher, RatingBar.OnRatingBarChangeListener, View.OnClickListener, retrofit2.Callback<LocDataResponse> {

    public static final String TAG = "dialog:review";
    Spinner book_table_club_name, book_table_employee_name;
    /**
     * Hold the current club and employee choice. Both stay 0 until a spinner selection or an
     * employee response sets them, and they are passed unchanged to Callback.rate.
     */
    int club_id, employee_id;
    private Callback mCallback = null;
    private static final String RATING = "rating";
    private RatingBar mRatingBar;
    private EditText mEdit;
    private View mRateButton;
    /**
     * These are the lists the adapters display. Adding to them and then calling
     * notifyDataSetChanged is how the spinners get updated.
     */
    private List<LocResponse> clubsList = new ArrayList<>();
    private List<LocResponse> employList = new ArrayList<>();
    ArrayAdapter<LocResponse> adapter;
    ArrayAdapter<LocResponse> adapterEmpl;
    /**
     * The initial rating is stored in the arguments, which survive recreation. onCreateDialog
     * applies it only when arguments exist, so a dialog built with the plain constructor starts at
     * the bar's default.
     */
    public static ReviewDialog newInstance(float rating) {
        Bundle bundle = new Bundle();
        bundle.putFloat(RATING, rating);
        ReviewDialog fragment = new ReviewDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_review, null);
        mEdit = ((EditText) view.findViewById(R.id.dialog_review_edit));
        mEdit.addTextChangedListener(this);

        view.findViewById(R.id.dialog_close).setOnClickListener(this);

        mRateButton = view.findViewById(R.id.dialog_rate);
        // Starts disabled; only the text and rating listeners change it afterwards.
        mRateButton.setEnabled(false);
        mRateButton.setOnClickListener(this);

        mRatingBar = ((RatingBar) view.findViewById(R.id.rating));
        mRatingBar.setOnRatingBarChangeListener(this);

        if(getArguments() != null) {
            // The listener is registered before setRating, so when the stored rating changes the
            // bar's value it goes through onRatingChanged, which sets the hint and button state.
            mRatingBar.setRating(getArguments().getFloat(RATING));
        }

        book_table_club_name = (Spinner) view.findViewById(R.id.book_table_club_name);
        // Each adapter holds the list object itself, so the spinners pick up changes to clubsList
        // and employList when notifyDataSetChanged is called.
        adapter = new ArrayAdapter<LocResponse>(getActivity(), R.layout.spinner_item, clubsList);
        book_table_club_name.setSelected(true);
        book_table_club_name.setAdapter(adapter);

        book_table_employee_name = (Spinner) view.findViewById(R.id.book_table_employee_name);
        adapterEmpl = new ArrayAdapter<LocResponse>(getActivity(), R.layout.spinner_item, employList);
        book_table_employee_name.setSelected(true);
        book_table_employee_name.setAdapter(adapterEmpl);

        book_table_club_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes clubsList, the list the adapter shows. The spinner also reports
                // its first item once data arrives, so the first club's employees can load without
                // a tap.
                LocResponse locItem = clubsList.get(position);
                club_id = locItem.getId();
                // Every club selection sends a new request. Responses can arrive in any order; only
                // the one for the club still selected fills employList.
                ApiFactory.getLoyaltyService().getEmployeesListById(locItem.getId(), UserInfo.getToken(getContext())).enqueue(new retrofit2.Callback<LocDataResponse>() {
                    @Override
                    public void onResponse(Call<LocDataResponse> call, Response<LocDataResponse> response) {
                        // An answer for a club that is no longer selected is dropped.
                        if (locItem.getId() != club_id) return;
                        if (response.code() == 200) {
                            employList.clear();
                            LocDataResponse locDataResponse = response.body();
                            List<LocResponse> dataList = locDataResponse.getData();
                            employList.addAll(dataList);
                            adapterEmpl.notifyDataSetChanged();
                            // The employee spinner can keep its old position after the data
                            // change, and onItemSelected may not fire when the position stays the
                            // same, so the id is read here. For example, if position 0 stays 0
                            // when switching clubs, employee_id becomes the new club's first
                            // employee; an empty list gives 0.
                            int shown = book_table_employee_name.getSelectedItemPosition();
                            employee_id = shown >= 0 && shown < employList.size() ? employList.get(shown).getId() : 0;
                        } else {
                            // A non-200 response leaves the chosen club with no employees.
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<LocDataResponse> call, Throwable t) {
                        if (locItem.getId() != club_id) return;
                        employList.clear();
                        adapterEmpl.notifyDataSetChanged();
                        employee_id = 0;
                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        book_table_employee_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes employList, the list adapterEmpl shows.
                LocResponse locItem = employList.get(position);
                employee_id = locItem.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        return new AlertDialog.Builder(getContext()).setView(view).create();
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
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The test groups as (no word character and rating below 4) or rating below 1. Rating 3
        // with "   " disables; rating 3 with "ok" enables; rating 4.5 with empty text enables;
        // rating 0.5 disables whatever the text. \w is a letter, digit or underscore, so "!!!"
        // counts as having no word.
        if ((!s.toString().matches("(?s).*\\w.*")) && mRatingBar.getRating() < 4 || mRatingBar.getRating() < 1) {
            mRateButton.setEnabled(false);
        } else {
            mRateButton.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // not used
    }

    @Override
    public void afterTextChanged(Editable s) {
        // not used
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The hint uses the same threshold of 4 as the button rule.
        if (rating < 4) {
            mEdit.setHint(R.string.dialog_review_hint_bad);
        } else {
            mEdit.setHint(R.string.dialog_review_hint);
        }

        // Same rule as onTextChanged, but using the new rating. The two checks must stay in step.
        // (?s) lets '.' cross line breaks, so a word on any line counts.
        if ((!mEdit.getText().toString().matches("(?s).*\\w.*")) && rating < 4 || rating < 1) {
            mRateButton.setEnabled(false);
        } else {
            mRateButton.setEnabled(true);
        }

        // The edit field is made visible on every rating change, including a drop, and nothing
        // here hides it again.
        mEdit.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_rate:
                dismiss();

                if (mCallback != null) {
                    // Math.round turns the float rating into an int, rounding halves up: 3.5
                    // becomes 4 and 2.4 becomes 2. dismiss runs first, and the callback runs only
                    // if a host is still attached.
                    mCallback.rate(Math.round(mRatingBar.getRating()), mEdit.getText().toString(), club_id, employee_id);
                }
                break;
            case R.id.dialog_close:
                dismiss();

                if (mCallback != null) {
                    mCallback.rateClosed();
                }
                break;
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The club request starts during attach, so it is under way before the dialog is built.
        // Its result arrives in this class's onResponse or onFailure.
        ApiFactory.getLoyaltyService().getLocationsList(UserInfo.getToken(getContext())).enqueue(this);
    }

    @Override
    public void onResponse(Call<LocDataResponse> call, Response<LocDataResponse> response) {
        Log.d("getClass ><>L< ", response.getClass().toString());
        Log.d("getClass ><>L< ", String.valueOf(response.code()));
            // A 200 response appends the returned clubs to clubsList rather than replacing its
            // contents. Any other code appends one LocResponse built with no arguments, without
            // notifying the adapter.
            if(response.code() == 200) {
                LocDataResponse locDataResponse = response.body();
                List<LocResponse> dataList = locDataResponse.getData();
                for(LocResponse locResponse : dataList){
                    clubsList.add(locResponse);
                }
                Log.d("arraylistGenre.size", " ><> " + String.valueOf(clubsList.size()));

                adapter.notifyDataSetChanged();
            } else {
                clubsList.add(new LocResponse());
            }
    }

    @Override
    public void onFailure(Call<LocDataResponse> call, Throwable t) {
        t.printStackTrace();
        // A failed request appends the same no-argument LocResponse as a non-200 response.
        clubsList.add(new LocResponse());
    }

    public interface Callback {
        /**
         * rate receives the rounded rating, the raw comment text and the two ids; an id is 0 if it
         * was never set.
         */
        void rateClosed();
        void rate(int rating, String comment, int club_id, int employee_id);
    }

}
