/*
 * Collects a table booking. Name and phone come from the stored user, and a club and an employee
 * are chosen from two spinners that the loyalty API fills. A date and then a time come from two
 * picker dialogs. Picking a club starts a request for that club's employees, and the answer fills
 * employList and sets employee_id. Tapping book checks the fields in order, hands the booking and
 * the client details to the shared CommonPresenter, and stores gender and birth date locally.
 * Results come back through onBookSuccess or onBookFailed, and the openAdd2CalDialog and addEvent
 * callbacks lead to a calendar event with a reminder, after which the screen closes.
 */
package com.JalveTix.Olympus.ui;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import com.JalveTix.Olympus.ApiFactory;
import com.JalveTix.Olympus.Application;
import com.JalveTix.Olympus.R;
import com.JalveTix.Olympus.api.model.ItemResponse;
import com.JalveTix.Olympus.api.model.LocDataResponse;
import com.JalveTix.Olympus.api.model.LocResponse;
import com.JalveTix.Olympus.presenter.CommonPresenter;
import com.JalveTix.Olympus.ui.dialog.Add2CalDialog;
import com.JalveTix.Olympus.ui.dialog.BookSuccessDialog;
import com.JalveTix.Olympus.ui.dialog.CorrectDialog;
import com.JalveTix.Olympus.ui.dialog.DatePickerDialog;
import com.JalveTix.Olympus.ui.dialog.DatesPickerDialog;
import com.JalveTix.Olympus.ui.dialog.LoadingDialog;
import com.JalveTix.Olympus.ui.dialog.NoConnectionDialog;
import com.JalveTix.Olympus.ui.dialog.TimePickerDialog;
import com.JalveTix.Olympus.ui.view.BookTableView;
import com.JalveTix.Olympus.utils.CalendarHelper;
import com.JalveTix.Olympus.utils.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the presenter's BookTableView and as the callback of the date, time, birth date, success
 * and calendar dialogs, so their results arrive here as method calls rather than return values.
 */
public class BookTableActivity extends AppCompatActivity implements BookTableView, View.OnClickListener, DatesPickerDialog.Callback,
        TimePickerDialog.Callback, Add2CalDialog.Callback, BookSuccessDialog.Callback, DatePickerDialog.Callback {

    /**
     * Bundle key under which onSaveInstanceState keeps mDateTime, so a chosen date and time
     * survive recreation of the activity.
     */
    private static final String SAVE_TIME = "time";
    private EditText mName;
    private EditText mPhone;
    private EditText mDate;
    private EditText mComment;
    private EditText book_table_date_birth;
    private Switch book_table_gender_switch;
    private CommonPresenter mPresenter;
    /**
     * Chosen booking moment in milliseconds, set first by setDate(long) and then by setTime; 0
     * means nothing has been chosen yet and makes bookTable reopen the picker.
     */
    private long mDateTime;
    /**
     * Ids of the chosen club and employee; bookTable refuses to book while either is 0 or
     * negative, and club_id also tells the employee callbacks which club is current.
     */
    int employee_id;
    int club_id;
    String name, comment,selectionClub ,selectionEmployee ;
    Spinner book_table_club_name, book_table_employee_name;

    /**
     * Backing lists of the two spinner adapters; the adapters read these lists in place, so they
     * are changed and then the adapter is notified rather than the list being replaced.
     */
    private List<LocResponse> clubsList = new ArrayList<>();
    private List<LocResponse> employList = new ArrayList<>();
    ArrayAdapter<LocResponse> adapter;
    ArrayAdapter<LocResponse> adapterEmpl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_table);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // The club list is requested before the spinners are set up, but Retrofit delivers the
        // callback on the main thread after onCreate has returned, so adapter already exists when
        // it runs.
        ApiFactory.getLoyaltyService().getLocationsList(UserInfo.getToken(this)).enqueue(new retrofit2.Callback<LocDataResponse>() {
            @Override
            public void onResponse(Call<LocDataResponse> call, Response<LocDataResponse> response) {
                // On success every club is appended and the adapter is notified, which lets the
                // spinner select a first club and load its employees.
                if (response.code() == 200) {
                    LocDataResponse clubsResponse = response.body();
                    for (LocResponse club: clubsResponse.getData()
                            ) {
                        clubsList.add(club);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Any other status adds one default-constructed LocResponse; its id decides
                    // whether booking can pass the club check.
                    clubsList.add(new LocResponse());
                }
            }

            // A network failure leaves the club list empty, so club_id stays 0 and booking stops
            // at the club spinner.
            @Override
            public void onFailure(Call<LocDataResponse> call, Throwable t) {
            }
        });


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The presenter comes from the Application object, so it is shared and outlives this
        // activity; setBookTableView routes its results here until onDestroy detaches it.
        mPresenter = ((Application) getApplication()).getCommonPresenter();
        mPresenter.setBookTableView(this);
        mName = (EditText) findViewById(R.id.book_table_name);
        mPhone = (EditText) findViewById(R.id.book_table_phone);
        mDate = (EditText) findViewById(R.id.book_table_date);
        book_table_date_birth = (EditText) findViewById(R.id.book_table_date_birth);
        book_table_gender_switch = (Switch) findViewById(R.id.book_table_gender_switch);
        mComment = (EditText) findViewById(R.id.book_table_comment);
        book_table_club_name = (Spinner) findViewById(R.id.book_table_club_name);

        // simple_list_item_1 shows each LocResponse through its toString, so that method decides
        // the labels in both spinners.
        adapter = new ArrayAdapter<LocResponse>(this, android.R.layout.simple_list_item_1, clubsList);
        book_table_club_name.setSelected(true);
        book_table_club_name.setAdapter(adapter);

        book_table_employee_name = (Spinner) findViewById(R.id.book_table_employee_name);
        adapterEmpl = new ArrayAdapter<LocResponse>(this, android.R.layout.simple_list_item_1, employList);
        book_table_employee_name.setSelected(true);
        book_table_employee_name.setAdapter(adapterEmpl);

        book_table_club_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each new club selection sets club_id at once and starts a fresh employee
                // request, while earlier requests may still answer later.
                LocResponse club = clubsList.get(position);
                club_id = club.getId();

                ApiFactory.getLoyaltyService().getEmployeesListById(club.getId(), UserInfo.getToken(getApplicationContext())).enqueue(new retrofit2.Callback<LocDataResponse>() {

                    @Override
                    public void onResponse(Call<LocDataResponse> call, Response<LocDataResponse> response) {
                        // An answer for a club that is no longer selected is dropped.
                        if (club.getId() != club_id) return;
                        if (response.code() == 200) {
                            employList.clear();
                            LocDataResponse employeesResponse = response.body();
                            employList.addAll(employeesResponse.getData());
                            adapterEmpl.notifyDataSetChanged();
                            // Position the employee spinner still shows after the list changed. If
                            // it falls inside the new list, that employee becomes employee_id;
                            // otherwise employee_id becomes 0. For example, position 3 with two
                            // new employees gives 0, which blocks booking until an employee is
                            // picked.
                            int shown = book_table_employee_name.getSelectedItemPosition();
                            employee_id = shown >= 0 && shown < employList.size() ? employList.get(shown).getId() : 0;

                        } else {
                            // A non-200 response leaves the chosen club with no employees.
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<LocDataResponse> call, Throwable t) {
                        // Uses the same staleness check as onResponse, so a failure for a club
                        // that is no longer selected leaves the current list alone. Otherwise the
                        // list is emptied and employee_id is reset, so bookTable stops at the
                        // employee spinner.
                        if (club.getId() != club_id) return;
                        employList.clear();
                        adapterEmpl.notifyDataSetChanged();
                        employee_id = 0;
                    }
                });


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        book_table_employee_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking an employee only records its id; nothing is fetched.
                LocResponse employee = employList.get(position);
                employee_id = employee.getId();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Both date fields open their pickers through onClick.
        mDate.setOnClickListener(this);
        book_table_date_birth.setOnClickListener(this);
        // The switch label is the gender value itself: bookTable reads the text for sendClientInfo
        // and UserInfo.setGender, so "Male" and "Female" are the strings sent and stored.
        book_table_gender_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) book_table_gender_switch.setText("Male");
                else book_table_gender_switch.setText("Female");
            }
        });
        findViewById(R.id.book_table_book).setOnClickListener(this);

        // Name and phone are prefilled from the stored user on each start and can be edited before
        // booking.
        ItemResponse.User user = UserInfo.get(this);
        mName.setText(user.getName());
        mPhone.setText(user.getPhone());

        // Restores the moment kept by onSaveInstanceState; on a first start mDateTime stays 0.
        if (savedInstanceState != null) {
            mDateTime = savedInstanceState.getLong(SAVE_TIME);
        }

        // Gender and birth date fields appear only while the stored value is empty. When hidden,
        // they hold the stored value, which bookTable sends and stores again.
        if (UserInfo.getGender(this).equals("")) {
            book_table_gender_switch.setVisibility(View.VISIBLE);
        } else {
            // setChecked(true) for a stored "Male" fires the listener and sets that label; for any
            // other stored value the switch stays unchecked with the layout's label.
            book_table_gender_switch.setChecked("Male".equals(UserInfo.getGender(this)));
            book_table_gender_switch.setVisibility(View.GONE);
        }
        if (UserInfo.getDateBirth(this).equals("")) {
            book_table_date_birth.setVisibility(View.VISIBLE);
        } else {
            book_table_date_birth.setText(UserInfo.getDateBirth(this));
            book_table_date_birth.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(SAVE_TIME, mDateTime);
    }

    @Override
    public void onClick(View v) {
        // The book button submits, and each of the two date fields opens its own picker.
        if (v.getId() == R.id.book_table_book) {
            bookTable();
        } else {
            if (v.getId() == R.id.book_table_date) {
                // DatesPickerDialog answers through setDate(long), which chains on to the time
                // picker.
                DatesPickerDialog dialog = new DatesPickerDialog();
                dialog.setCancelable(false);
                dialog.show(getSupportFragmentManager(), DatesPickerDialog.TAG);
            }if (v.getId() == R.id.book_table_date_birth) {
                // DatePickerDialog answers through setDate(String) with the birth date text.
                DatePickerDialog dateDialog = new DatePickerDialog();
                dateDialog.setCancelable(false);
                dateDialog.show(getSupportFragmentManager(), DatePickerDialog.TAG);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this view from the shared presenter that onCreate attached it to, then drops
        // the reference.
        mPresenter.destroyBookTableView();
        mPresenter = null;
    }

    /**
     * Checks run in a fixed order and stop at the first failure: name, phone, club, employee, then
     * date. Each failure either moves focus or opens the date picker, and shows CorrectDialog.
     */
    private void bookTable() {
        name = mName.getText().toString();
        if (name.isEmpty()) {
            setFocus(mName);
            return;
        }
        String phone = mPhone.getText().toString();
        if (phone.isEmpty()) {
            setFocus(mPhone);
            return;
        }
        if (club_id <= 0) {
            setFocus(book_table_club_name);
            return;
        }
        if (employee_id <= 0) {
            setFocus(book_table_employee_name);
            return;
        }

        // Converts milliseconds to whole seconds for the booking call; for example, 90500 ms
        // becomes 90. An unset 0 stays 0 and reopens the date picker.
        long dateTime = mDateTime / 1000;
        if (dateTime <= 0) {
            mDate.performClick();
            openCorrectDialog();
            return;
        }

        comment = mComment.getText().toString();
        // Gender and birth date are sent and written locally right away, before any answer
        // arrives; once stored non-empty, onCreate hides those fields on the next start.
        mPresenter.bookTable(UserInfo.getToken(this), name, phone, dateTime, 1, comment, club_id, employee_id);
        mPresenter.sendClientInfo(UserInfo.getToken(this), phone, name, book_table_gender_switch.getText().toString(), book_table_date_birth.getText().toString());
        UserInfo.setDateBirth(this,book_table_date_birth.getText().toString());
        UserInfo.setGender(this,book_table_gender_switch.getText().toString());
    }

    /**
     * Show and dismiss find the dialog by the same tag, LoadingDialog.TAG.
     */
    private void setLoading(boolean status) {
        if (status) {
            LoadingDialog dialog = new LoadingDialog();
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), LoadingDialog.TAG);
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(LoadingDialog.TAG);
            if (fragment != null && (fragment instanceof DialogFragment)) {
                ((DialogFragment) fragment).dismiss();
            }
        }
    }

    /**
     * requestFocus returns false when the view cannot take focus. The keyboard is forced visible
     * only when focus succeeds, but CorrectDialog opens either way.
     */
    private void setFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        openCorrectDialog();
    }

    public void openCorrectDialog() {
        new CorrectDialog().show(getSupportFragmentManager(), CorrectDialog.TAG);
    }

    @Override
    public void onBookSuccess() {
        // Dismisses any loading dialog still shown, then shows the success dialog, which back
        // presses and outside taps cannot cancel.
        setLoading(false);
        BookSuccessDialog dialog = new BookSuccessDialog();
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), BookSuccessDialog.TAG);
    }

    @Override
    public void onBookFailed() {
        setLoading(false);
        // Failure also clears any loading dialog and then shows NoConnectionDialog.
        new NoConnectionDialog().show(getSupportFragmentManager(), NoConnectionDialog.TAG);
    }

    @Override
    public void setDate(long dateTime) {
        mDateTime = dateTime;
        TimePickerDialog dialog = TimePickerDialog.newInstance(mDateTime);
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), TimePickerDialog.TAG);
    }

    @Override
    public void setTime(long dateTime) {
        mDateTime = dateTime;
        SimpleDateFormat format = new SimpleDateFormat("HH:mm dd MMMM yyyy", Locale.getDefault());
        mDate.setText(format.format(new Date(mDateTime)));
    }

    public void showAdd2CalDialog() {
        Add2CalDialog dialog = new Add2CalDialog();
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), Add2CalDialog.TAG);
    }

    @Override
    public void openAdd2CalDialog() {
        showAdd2CalDialog();
    }

    /**
     * Writes the event straight away when CalendarHelper reports read and write permission.
     * Otherwise it asks for permission, and the answer arrives in onRequestPermissionsResult.
     */
    @Override
    public void addEvent() {
        if (CalendarHelper.haveCalendarReadWritePermissions(this)) {
            addNewEvent();
        }
        else
        {
            CalendarHelper.requestCalendarReadWritePermission(this);
        }

    }

    /**
     * Only CalendarHelper's request code triggers the calendar insert here. If permission is still
     * missing, a toast is shown and the activity closes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {

            case CalendarHelper.CALENDAR_HELPER_PERMISSION_REQUEST_CODE:{

                if (CalendarHelper.haveCalendarReadWritePermissions(this)) {
                    //Calendar permission granted
                    addNewEvent();

                }
                else
                {
                    //Read/Write Calendar permissions denied
                    Toast.makeText(this, "We don't have calendar Read/Write Permission.", Toast.LENGTH_LONG).show();
                    finish();
                }

                break;

            }
        }
        // The superclass still receives every result, including codes this switch does not handle.
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    /**
     * Builds a one-hour event starting at mDateTime in the device's time zone, marked confirmed,
     * and inserts it through the content resolver. It then adds a reminder 60 minutes ahead, and
     * the activity finishes whether or not the insert succeeds.
     */
    private void addNewEvent(){
// Требуем permission для выполнения операции во время выполнения (из библиотеки поддержки)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_CALENDAR},	// запрашиваемый permission
                    1);	// код результата
        }

        ContentResolver cr = getContentResolver();

// Параметры события
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.DTSTART, mDateTime);
        // The end is the start plus 3,600,000 ms, one hour; for example, a start of 7,200,000
        // gives an end of 10,800,000.
        values.put(CalendarContract.Events.DTEND, mDateTime+3600000);
        values.put(CalendarContract.Events.TITLE, getString(R.string.app_name));
        // The description joins the app name, a fixed bracketed number and the formatted date text
        // from mDate.
        values.put(CalendarContract.Events.DESCRIPTION, getString(R.string.app_name) + " (" +  "+270000000000" + ")" + " / "+ mDate.getText().toString());
// Источник кадендаря (локальный)
        values.put(CalendarContract.Events.CALENDAR_ID, 1);
        values.put("eventLocation", "1 Example Street, Example City");
        // Подтверждение события - иначе приглашение будет оставаться в статусе "не отвечено"
        // (для события с приглашающими)
        values.put(CalendarContract.Events.STATUS,
                CalendarContract.Events.STATUS_CONFIRMED);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());	// ваш часовой пояс

        values.put(CalendarContract.Events.HAS_ALARM, true);

        // Собственно, добавление события
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            Uri newEvent = cr.insert(CalendarContract.Events.CONTENT_URI,	values);

            // A failed insert returns no URI, and then no reminder is added.
            if (newEvent != null) {
                // The new event's id is the last path segment of the returned URI. The reminder
                // row points at that id, so it can only be written after the event insert.
                long event_id = Long.parseLong(newEvent.getLastPathSegment());
                ContentValues reminders = new ContentValues();

                reminders.put(CalendarContract.Reminders.EVENT_ID, event_id);
                reminders.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                reminders.put(CalendarContract.Reminders.MINUTES, 60);
                cr.insert(CalendarContract.Reminders.CONTENT_URI, reminders);
            }
        }
        finish();
    }


    @Override
    public void setDate(String date) {
        book_table_date_birth.setText(date);
    }
}
