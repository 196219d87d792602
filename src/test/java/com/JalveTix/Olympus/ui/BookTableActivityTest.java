/*
 * Tests the table booking form: that a full booking reaches the server and the device calendar,
 * and which missing fields stop it. A ContentProvider registered under the calendar authority
 * records the events and reminders the activity inserts in static lists that the test reads back.
 * Helpers open the form from the main screen card or directly, wait for the first club's employees
 * to load, fill text fields, and pick a fixed date and time through the form's two picker dialogs.
 * The server side is checked through sServer's bookings and users, matched by the signed-in user's
 * id or email.
 */
package com.JalveTix.Olympus.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;

import com.JalveTix.Olympus.AppTestBase;
import com.JalveTix.Olympus.R;
import com.JalveTix.Olympus.adapter.RecyclerAdapter;
import com.JalveTix.Olympus.api.model.LocResponse;
import com.JalveTix.Olympus.model.BookTableRecyclerItem;
import com.JalveTix.Olympus.utils.UserInfo;

import loyaltyserver.LoyaltyServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BookTableActivityTest extends AppTestBase {

    /** The host's calendar provider: keeps what is inserted under its path. */
    public static class CalendarProvider extends ContentProvider {
        /**
         * Static so that the provider instance Robolectric creates and the test share the rows;
         * they are not cleared in this class, so the checks read index 0 and sizes as the booking
         * test adds them.
         */
        static final List<ContentValues> sEvents = new ArrayList<>();
        static final List<ContentValues> sReminders = new ArrayList<>();
        /**
         * When set, every insert returns null, as a provider that refuses the row would.
         */
        static boolean sRefuse;

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if (sRefuse) return null;
            // Only the path "/events" goes to sEvents; any other path, such as the reminders
            // table, goes to sReminders.
            List<ContentValues> rows = uri.getPath().equals("/events") ? sEvents : sReminders;
            rows.add(values);
            // The id is 40 plus the row's count in its own list, so the first event gets 41 and
            // the first reminder also gets 41.
            return ContentUris.withAppendedId(uri, 40 + rows.size());
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Builds the form the app started, once the clubs and the first club's employees are loaded. */
    private static BookTableActivity form(Intent intent) {
        BookTableActivity book = Robolectric.buildActivity(BookTableActivity.class, intent).setup().get();
        Spinner employees = (Spinner) book.findViewById(R.id.book_table_employee_name);
        // Two employees in the spinner mark that the first club's employees have arrived; the form
        // is not ready before that.
        waitFor(() -> employees.getAdapter().getCount() == 2);
        return book;
    }

    /** Signs a new user in and gives the intent of the main screen's "Book a table" card. */
    private static Intent bookCardIntent(String email) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signInToMain(email)).setup().get();
        RecyclerView recycler = (RecyclerView) main.findViewById(R.id.recycler);
        List<?> items = ((RecyclerAdapter) recycler.getAdapter()).getItems();
        int position = 0;
        while (!(items.get(position) instanceof BookTableRecyclerItem)) position++;
        // The holder only exists once its row is laid out, so the list scrolls there and the test
        // waits for it before clicking.
        recycler.scrollToPosition(position);
        int card = position;
        waitFor(() -> recycler.findViewHolderForAdapterPosition(card) != null);
        recycler.findViewHolderForAdapterPosition(card).itemView.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static void text(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void pickDateAndTime(BookTableActivity book) {
        book.findViewById(R.id.book_table_date).performClick();
        waitFor(() -> dialog(book, "dialog:dates") != null && dialog(book, "dialog:dates").getDialog() != null);
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) dialog(book, "dialog:dates").getDialog();
        // Platform picker months start at 0, so 4 is May: this picks 17 May 2030, and the time
        // dialog that follows the date picks 19:30.
        date.updateDate(2030, 4, 17);
        date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> dialog(book, "dialog:time") != null && dialog(book, "dialog:time").getDialog() != null);
        android.app.TimePickerDialog time = (android.app.TimePickerDialog) dialog(book, "dialog:time").getDialog();
        time.updateTime(19, 30);
        time.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void bookingReachesTheServerAndAddsTheCalendarEvent() {
        // Registers CalendarProvider under the platform calendar authority so the activity's
        // inserts land in its lists.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        String email = newEmail();
        Intent intent = bookCardIntent(email);
        // Birth date and gender are put in UserInfo before the form opens; the assertions below
        // expect them to be sent with the profile.
        UserInfo.setDateBirth(RuntimeEnvironment.getApplication(), "1990-05-07");
        UserInfo.setGender(RuntimeEnvironment.getApplication(), "Male");
        BookTableActivity book = form(intent);
        Spinner clubs = (Spinner) book.findViewById(R.id.book_table_club_name);
        Spinner employees = (Spinner) book.findViewById(R.id.book_table_employee_name);
        // The employee is chosen before the club changes; after the second club's list loads, its
        // first item is id 201 and the selection at index 1 is id 202.
        employees.setSelection(1);
        clubs.setSelection(1);
        waitFor(() -> ((LocResponse) employees.getAdapter().getItem(0)).getId() == 201);
        assertEquals(202, ((LocResponse) employees.getSelectedItem()).getId());
        text(book, R.id.book_table_name, "Ann Lee");
        text(book, R.id.book_table_phone, "+15550001");
        text(book, R.id.book_table_comment, "Window table");
        pickDateAndTime(book);
        // GregorianCalendar also counts months from 0, so this is 17 May 2030 19:30 local time,
        // the same moment the pickers set.
        long start = new GregorianCalendar(2030, 4, 17, 19, 30).getTimeInMillis();
        // The date field shows the time first and then the day, as "19:30 17 " followed by the
        // month.
        assertTrue(((EditText) book.findViewById(R.id.book_table_date)).getText().toString().startsWith("19:30 17 "));

        book.findViewById(R.id.book_table_book).performClick();
        clickInDialog(book, "dialog:book:success", R.id.dialog_ok);
        int user = UserInfo.getId(book);
        LoyaltyServer.Booking booking = sServer.bookings().stream().filter(b -> b.user_id == user).findFirst().get();
        // The server stores the booking time in seconds, so the calendar's milliseconds are
        // divided by 1000.
        assertEquals(start / 1000, booking.date);
        assertEquals("Ann Lee", booking.name);
        assertEquals("+15550001", booking.phone);
        assertEquals("Window table", booking.comment);
        // The club at spinner index 1 is location 2.
        assertEquals(2, booking.id_location);
        assertEquals(202, booking.id_employee);
        // Booking also updates the user's name, phone, birth date and gender on the server; the
        // wait lets that request arrive before they are checked.
        waitFor(() -> "Ann Lee".equals(sServer.user(email).name));
        assertEquals("+15550001", sServer.user(email).phone);
        assertEquals("1990-05-07", sServer.user(email).date_birth);
        assertEquals("Male", sServer.user(email).gender);
        assertEquals("1990-05-07", UserInfo.getDateBirth(book));

        clickInDialog(book, "dialog:add2calendar", R.id.dialog_yes);
        ShadowActivity.PermissionsRequest request = shadowOf(book).getLastRequestedPermission();
        // 99 is the request code the activity uses for its calendar permissions; the test grants
        // them and calls the result callback itself with two grants.
        assertEquals(99, request.requestCode);
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(request.requestedPermissions);
        book.onRequestPermissionsResult(99, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ContentValues event = CalendarProvider.sEvents.get(0);
        assertEquals(start, (long) event.getAsLong(CalendarContract.Events.DTSTART));
        // The event lasts one hour: 3,600,000 ms after the start.
        assertEquals(start + 3600000, (long) event.getAsLong(CalendarContract.Events.DTEND));
        ContentValues reminder = CalendarProvider.sReminders.get(0);
        // The reminder points at the event id the provider returned, 41 for the first event, and
        // fires 60 minutes before.
        assertEquals(41, (long) reminder.getAsLong(CalendarContract.Reminders.EVENT_ID));
        assertEquals(60, (int) reminder.getAsInteger(CalendarContract.Reminders.MINUTES));
        assertTrue(book.isFinishing());

        // Second pass: a fresh form built from the same intent gets the permission result while
        // the provider refuses every insert.
        CalendarProvider.sRefuse = true;
        BookTableActivity refused = Robolectric.buildActivity(BookTableActivity.class, intent).setup().get();
        refused.onRequestPermissionsResult(99, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(refused.isFinishing());
        // With the event insert refused, no reminder is added, yet the activity still finishes.
        assertEquals(1, CalendarProvider.sReminders.size());
    }

    /**
     * Taps Book, dismisses the CorrectDialog that stops it, and checks which field then holds the
     * focus.
     */
    private static void bookAndCloseCorrectDialog(BookTableActivity book, int focused) {
        book.findViewById(R.id.book_table_book).performClick();
        clickInDialog(book, "dialog:correct", R.id.dialog_ok);
        waitFor(() -> dialog(book, "dialog:correct") == null);
        assertTrue(book.findViewById(focused).isFocused());
    }

    @Test
    public void missingNamePhoneEmployeeOrDateStopsTheBooking() {
        signInToMain(newEmail());
        BookTableActivity book = form(new Intent(RuntimeEnvironment.getApplication(), BookTableActivity.class));
        text(book, R.id.book_table_phone, "+15550002");
        // Name missing, phone filled: the name field gets the focus.
        bookAndCloseCorrectDialog(book, R.id.book_table_name);
        text(book, R.id.book_table_name, "Bo Park");
        text(book, R.id.book_table_phone, "");
        bookAndCloseCorrectDialog(book, R.id.book_table_phone);
        text(book, R.id.book_table_phone, "+15550002");
        Spinner clubs = (Spinner) book.findViewById(R.id.book_table_club_name);
        Spinner employees = (Spinner) book.findViewById(R.id.book_table_employee_name);
        // The third club has no employees, so its list empties and booking is stopped before any
        // date picker opens.
        clubs.setSelection(2);
        waitFor(() -> employees.getAdapter().getCount() == 0);
        book.findViewById(R.id.book_table_book).performClick();
        clickInDialog(book, "dialog:correct", R.id.dialog_ok);
        assertNull(dialog(book, "dialog:dates"));
        clubs.setSelection(0);
        waitFor(() -> employees.getAdapter().getCount() == 2);
        book.findViewById(R.id.book_table_book).performClick();
        // With name, phone and employee present but no date, both the correct dialog and the date
        // picker show.
        waitFor(() -> dialog(book, "dialog:correct") != null && dialog(book, "dialog:dates") != null);
        // Once settle returns, the server must hold no booking for this user, showing that the
        // missing date stopped the request.
        settle();
        int user = UserInfo.getId(book);
        assertTrue(sServer.bookings().stream().noneMatch(b -> b.user_id == user));
    }

    @Test
    public void failedBookingShowsNoConnectionDialog() {
        signInToMain(newEmail());
        BookTableActivity book = form(new Intent(RuntimeEnvironment.getApplication(), BookTableActivity.class));
        text(book, R.id.book_table_name, "Cy Moss");
        text(book, R.id.book_table_phone, "+15550003");
        pickDateAndTime(book);
        // The token is replaced before booking; the test expects the request to fail, shown by the
        // no connection dialog and no success dialog.
        UserInfo.saveToken(book, "expired");
        book.findViewById(R.id.book_table_book).performClick();
        waitFor(() -> dialog(book, "dialog:no:connection") != null);
        assertNull(dialog(book, "dialog:book:success"));
    }
}
