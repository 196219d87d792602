/*
 * Tests the profile editor reached from the main screen through the drawer's settings screen. One
 * test fills every field, saves, and checks the server user, the copy kept in UserInfo and that
 * the activity closes; opening the editor again and saving at once shows that the stored values
 * still pass the checks. The other test signs in an existing user whose fields come prefilled,
 * clears them, and saves repeatedly to show the order in which a missing name, phone and birth
 * date are reported. Its save helper closes any dialog, so the next try starts clean.
 */
package com.JalveTix.Olympus.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.JalveTix.Olympus.AppTestBase;
import com.JalveTix.Olympus.R;
import com.JalveTix.Olympus.ui.dialog.CorrectDialog;
import com.JalveTix.Olympus.ui.dialog.DatePickerDialog;
import com.JalveTix.Olympus.utils.UserInfo;

import loyaltyserver.LoyaltyServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditProfileActivityTest extends AppTestBase {

    /** From the main screen through the drawer's settings to the profile editor. */
    private static EditProfileActivity editProfile(Intent mainIntent) {
        // Each step builds the next activity from the intent the previous one started, following
        // the app's own navigation.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.settings_edit_profile).performClick();
        return Robolectric.buildActivity(EditProfileActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
    }

    private static EditText field(EditProfileActivity activity, int id) {
        return (EditText) activity.findViewById(id);
    }

    @Test
    public void savingSendsTheProfileStoresItAndCloses() {
        String email = newEmail();
        Intent main = signInToMain(email);
        EditProfileActivity edit = editProfile(main);
        field(edit, R.id.edit_profile_name).setText("Ann Lee");
        field(edit, R.id.edit_profile_phone).setText("+15550001");
        field(edit, R.id.edit_profile_birth).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DatePickerDialog) dialog(edit, DatePickerDialog.TAG)).onDateSet(null, 1991, 4, 7);
        ((TextView) edit.findViewById(R.id.edit_profile_gender_switch)).performClick();
        ((CheckBox) edit.findViewById(R.id.edit_profile_terms)).setChecked(true);
        edit.findViewById(R.id.edit_profile_save).performClick();

        // Save finishes the activity at once; the server update is waited for separately below.
        assertTrue(edit.isFinishing());
        LoyaltyServer.User user = sServer.user(email);
        waitFor(() -> "Ann Lee".equals(user.name));
        assertEquals("+15550001", user.phone);
        assertEquals("Male", user.gender);
        assertEquals("1991-05-07", user.date_birth);
        assertEquals("1991-05-07", UserInfo.getDateBirth(edit));
        assertEquals("Male", UserInfo.getGender(edit));
        assertEquals("Ann Lee", UserInfo.get(edit).getName());
        assertTrue(UserInfo.isUserAccepted(edit));

        EditProfileActivity again = editProfile(main);
        // Saving unchanged right after reopening still passes and keeps the gender, so the form is
        // filled back from what was stored.
        again.findViewById(R.id.edit_profile_save).performClick();
        assertTrue(again.isFinishing());
        assertEquals("Male", UserInfo.getGender(again));
    }

    /** Saves and tells whether CorrectDialog showed (closing it) and whether the date picker opened. */
    private static String save(EditProfileActivity edit) {
        edit.findViewById(R.id.edit_profile_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Gives "correct", "+picker", "correct+picker" or "" depending on which dialogs show.
        String shown = (dialog(edit, CorrectDialog.TAG) != null ? "correct" : "")
                + (dialog(edit, DatePickerDialog.TAG) != null ? "+picker" : "");
        if (dialog(edit, CorrectDialog.TAG) != null) clickInDialog(edit, CorrectDialog.TAG, R.id.dialog_ok);
        // Both dialogs are closed so the next save starts with none on screen.
        if (dialog(edit, DatePickerDialog.TAG) != null) dialog(edit, DatePickerDialog.TAG).dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    @Test
    public void checksNameThenPhoneThenBirthDateThenTerms() {
        SplashActivity splash = startAndSignIn("regular@example.com");
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        EditProfileActivity edit = editProfile(shadowOf(splash).getNextStartedActivity());
        EditText name = field(edit, R.id.edit_profile_name);
        EditText phone = field(edit, R.id.edit_profile_phone);
        EditText birth = field(edit, R.id.edit_profile_birth);
        assertEquals("Kate Wilson", name.getText().toString());
        assertEquals("+27821234567", phone.getText().toString());
        assertEquals("1990-04-12", birth.getText().toString());

        name.setText("");
        phone.setText("");
        birth.setText("");
        // With all three fields empty, only the name is reported and focused.
        assertEquals("correct", save(edit));
        assertTrue(name.hasFocus());
        name.setText("Kate Wilson");
        assertEquals("correct", save(edit));
        assertTrue(phone.hasFocus());
        phone.setText("+27821234567");
        // With the birth date missing, save shows the correct dialog and also opens the date
        // picker.
        assertEquals("correct+picker", save(edit));
        birth.setText("1990-04-12");
        // Name, phone and birth date are filled, but the terms box is not ticked in this test, so
        // save still stops and the activity stays open.
        assertEquals("correct", save(edit));
        assertFalse(edit.isFinishing());
    }
}
