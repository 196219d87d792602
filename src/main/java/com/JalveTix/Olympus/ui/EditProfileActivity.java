/*
 * Edits the stored profile. Fields are filled from the stored user and gender setting, and a birth
 * date comes from DatePickerDialog through setDate. The save button validates the fields, passes
 * them to the shared CommonPresenter's sendClientInfo, saves them locally with
 * UserInfo.saveSettingsInfo, and closes the screen.
 */
package com.JalveTix.Olympus.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.JalveTix.Olympus.Application;
import com.JalveTix.Olympus.R;
import com.JalveTix.Olympus.api.model.ItemResponse;
import com.JalveTix.Olympus.presenter.CommonPresenter;
import com.JalveTix.Olympus.ui.dialog.CorrectDialog;
import com.JalveTix.Olympus.ui.dialog.DatePickerDialog;
import com.JalveTix.Olympus.utils.UserInfo;

public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener, DatePickerDialog.Callback {

    private EditText mName;
    private EditText mPhone;
    private EditText mDateView;
    private Switch edit_profile_gender_switch;
    private CheckBox mTerms;
    private CommonPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mPresenter = ((Application) getApplication()).getCommonPresenter();
        ItemResponse.User user = UserInfo.get(this);

        mName = (EditText) findViewById(R.id.edit_profile_name);
        mPhone = (EditText) findViewById(R.id.edit_profile_phone);
        mDateView = (EditText) findViewById(R.id.edit_profile_birth);

        edit_profile_gender_switch = (Switch) findViewById(R.id.edit_profile_gender_switch);

        // The label doubles as the value, because sendUserInfo reads the switch text as the
        // gender.
        edit_profile_gender_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
             @Override
             public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                 if (checked) edit_profile_gender_switch.setText("Male");
                 else edit_profile_gender_switch.setText("Female");
             }
         });

        mDateView.setOnClickListener(this);

        TextView termsText = (TextView) findViewById(R.id.edit_profile_terms_text);
        termsText.setText(Html.fromHtml(getString(R.string.edit_profile_terms)));
        termsText.setClickable(true);
        termsText.setMovementMethod(LinkMovementMethod.getInstance());

        mTerms = (CheckBox) findViewById(R.id.edit_profile_terms);
        // The box starts ticked once the user has accepted before, and sendUserInfo requires it to
        // be ticked.
        if (UserInfo.isUserAccepted(this)) {
            mTerms.setChecked(true);
        }

        findViewById(R.id.edit_profile_save).setOnClickListener(this);

        // Name, phone and birth date are filled only when a stored name exists; otherwise the
        // fields keep the layout's contents.
        if (user.getName() != null) {
            mName.setText(user.getName());
            mPhone.setText(user.getPhone());
            mDateView.setText(user.getDateBirth());

        }
        // Checking the switch for a stored "Male" sets its label; "Female" is the layout's label.
        edit_profile_gender_switch.setChecked("Male".equals(UserInfo.getGender(this)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_profile_save:
                sendUserInfo();
                break;
            case R.id.edit_profile_birth:
                DatePickerDialog dateDialog = new DatePickerDialog();
                dateDialog.setCancelable(false);
                dateDialog.show(getSupportFragmentManager(), DatePickerDialog.TAG);
                break;
            default:
                break;
        }
    }

    /**
     * Checks stop at the first failure, in this order: name, phone, birth date, gender label,
     * terms box. An empty name or phone, or an unticked box, focuses that view and shows
     * CorrectDialog; an empty date opens the picker along with the dialog.
     */
    private void sendUserInfo() {
        String name = mName.getText().toString();

        if (name.isEmpty()) {
            setFocus(mName);
            return;
        }
        String phone = mPhone.getText().toString();
        if (phone.isEmpty()) {
            setFocus(mPhone);
            return;
        }
        String date = mDateView.getText().toString();
        if (date.isEmpty()) {
            mDateView.performClick();
            openCorrectDialog();
            return;
        }
        String gender = edit_profile_gender_switch.getText().toString();
        // An empty gender label returns silently, without any dialog.
        if (gender.isEmpty()) {
            return;
        }
        if (!mTerms.isChecked()) {
            setFocus(mTerms);
            return;
        }

        // Values go to the presenter and into local storage before the screen closes. Terms
        // acceptance is stored as true here, since the check above has passed.
        mPresenter.sendClientInfo(UserInfo.getToken(this), phone, name, gender, date);
        UserInfo.saveSettingsInfo(EditProfileActivity.this, name, phone, date, gender, mTerms.isChecked());
        finish();
    }

    private void setFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        openCorrectDialog();
    }

    private void openCorrectDialog() {
        CorrectDialog dialog = new CorrectDialog();
        dialog.show(getSupportFragmentManager(), CorrectDialog.TAG);
    }

    @Override
    public void setDate(String date) {
        // Clears and then appends, so the field ends up holding just the picked date text.
        mDateView.setText("");
        mDateView.append(date);
    }
}
