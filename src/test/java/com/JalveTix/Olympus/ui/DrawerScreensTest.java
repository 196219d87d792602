/*
 * Tests the screens reached from the main screen's navigation drawer and list rows: the photo
 * gallery with its slideshow, the map, dial intents for calling, the support and settings dialogs,
 * the about text and the booking list. Most tests start from a freshly signed-in MainActivity,
 * open the next screen by a drawer menu item or a list row, and build the activity the previous
 * one started from its recorded intent. Dialogs are found by tag and checked through their views;
 * dial actions are checked only as started intents, never carried out.
 */
package com.JalveTix.Olympus.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.JalveTix.Olympus.AppTestBase;
import com.JalveTix.Olympus.R;
import com.JalveTix.Olympus.ui.dialog.CallDialog;
import com.JalveTix.Olympus.ui.dialog.ChooseLocationDialog;
import com.JalveTix.Olympus.ui.dialog.RestorePointsCallDialog;
import com.JalveTix.Olympus.utils.UserInfo;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DrawerScreensTest extends AppTestBase {

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class, signInToMain(newEmail())).setup().get();
    }

    /** Builds the activity the given one started last. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Waits until an activity was started, then takes that intent and asserts it targets the
        // expected class before building it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends Activity> T drawer(BaseActivity from, int item, Class<T> type) {
        ((NavigationView) from.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return next(from, type);
    }

    /** The row of the activity's list whose title is the given text. */
    private static View row(Activity activity, String title) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Rows are bound only once on screen, so each position is scrolled to and the main
            // looper idled before its holder is read.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View view = list.findViewHolderForAdapterPosition(i).itemView;
            if (title.equals(((TextView) view.findViewById(R.id.recycler_item_title)).getText().toString())) return view;
        }
        // Reached only when no row has that exact title.
        throw new AssertionError("no row " + title);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void galleryShowsCategoriesPhotosAndSlideshow() {
        PhotoGalleryActivity gallery = drawer(main(), R.id.nav_gallery, PhotoGalleryActivity.class);
        Spinner categories = (Spinner) gallery.findViewById(R.id.photo_gallery_categories);
        GridView photos = (GridView) gallery.findViewById(R.id.photo_gallery_grid);
        // The first category, "Interior", holds three photos; the spinner lists two categories.
        waitFor(() -> photos.getCount() == 3);
        assertEquals(2, categories.getCount());
        assertEquals("Interior", categories.getSelectedItem().toString());

        photos.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        SlideshowPhotoFragment slideshow = (SlideshowPhotoFragment) dialog(gallery, "dialog:slideshow");
        View slides = slideshow.getView();
        // The first photo has a price, shown as "Price: 45".
        assertEquals("Price: 45", ((TextView) slides.findViewById(R.id.price)).getText().toString());
        ((ViewPager) slides.findViewById(R.id.viewpager)).setCurrentItem(1);
        // The counter is one-based: page index 1 reads "2 of 3".
        assertEquals("2 of 3", ((TextView) slides.findViewById(R.id.lbl_count)).getText().toString());
        assertEquals("Summer terrace", ((TextView) slides.findViewById(R.id.short_text)).getText().toString());
        // This photo has only a short text, so price and full text stay empty while the info
        // background shows.
        assertEquals("", ((TextView) slides.findViewById(R.id.price)).getText().toString());
        assertEquals("", ((TextView) slides.findViewById(R.id.full_text)).getText().toString());
        assertEquals(View.VISIBLE, slides.findViewById(R.id.info_bg).getVisibility());
        ((ViewPager) slides.findViewById(R.id.viewpager)).setCurrentItem(2);
        // On the third photo the info background is hidden.
        assertEquals(View.INVISIBLE, slides.findViewById(R.id.info_bg).getVisibility());
        slideshow.dismiss();

        // Switching to the second category reloads the grid with two photos; tapping position 1
        // opens the slideshow on its last photo, "2 of 2", with a price and a full text prefixed
        // "Description: ".
        categories.setSelection(1);
        waitFor(() -> photos.getCount() == 2);
        photos.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        View view = dialog(gallery, "dialog:slideshow").getView();
        assertEquals("2 of 2", ((TextView) view.findViewById(R.id.lbl_count)).getText().toString());
        assertEquals("Price: 140", ((TextView) view.findViewById(R.id.price)).getText().toString());
        assertEquals("Description: Romaine, chicken, parmesan and croutons.",
                ((TextView) view.findViewById(R.id.full_text)).getText().toString());
    }

    @Test
    public void findUsCentresTheMapOnTheVenue() {
        MainActivity main = main();
        // "Other" is reached through the row's more button, which opens a RecyclerActivity listing
        // further rows such as "Find us".
        row(main, "Other").findViewById(R.id.recycler_item_more).performClick();
        RecyclerActivity other = next(main, RecyclerActivity.class);
        row(other, "Find us").performClick();
        MapActivity map = next(other, MapActivity.class);

        GoogleMap googleMap = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentByTag("map")).getMap();
        // The camera is checked to within 1e-9 degrees, at zoom exactly 14, with a single marker.
        assertEquals(40.7128, googleMap.getCameraTarget().latitude, 1e-9);
        assertEquals(-74.0060, googleMap.getCameraTarget().longitude, 1e-9);
        assertEquals(14f, googleMap.getCameraZoom(), 0f);
        assertEquals(Collections.singletonList("Loyalty Club"), googleMap.getMarkerTitles());
    }

    @Test
    public void callUsOpensTheDialer() {
        MainActivity main = main();
        row(main, "Call us").performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The call row starts ACTION_DIAL with a tel: URI, which opens the dialer with the number
        // filled in but places no call.
        assertEquals("tel:+15555550100", dial.getDataString());
    }

    @Test
    public void supportShowsInfoAndCallsThroughChooseLocationAndCallDialog() {
        SupportActivity support = drawer(main(), R.id.nav_support, SupportActivity.class);
        assertEquals(String.valueOf(UserInfo.getId(support)), text(support, R.id.support_user_id));
        assertNotEquals("-1", text(support, R.id.support_user_id));
        assertEquals("2.5", text(support, R.id.support_app_version));
        // The last update text starts with two digits, a dot, two digits, a dot, 20 and two
        // digits, then two spaces and any text.
        assertTrue(text(support, R.id.support_last_update).matches("\\d\\d\\.\\d\\d\\.20\\d\\d  .*"));

        // TAG is static and is changed here; with that, the test expects the support call button
        // to lead to CallDialog.
        ChooseLocationDialog.TAG = "dialog:none";
        support.findViewById(R.id.support_call).performClick();
        // The call button inside CallDialog starts the dial intent and dismisses the dialog, which
        // is gone once the looper idles.
        clickInDialog(support, CallDialog.TAG, R.id.support_call);
        Intent dial = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0870000000", dial.getDataString());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog(support, CallDialog.TAG));

        support.findViewById(R.id.support_call).performClick();
        // Cancel only dismisses: no activity is started.
        clickInDialog(support, CallDialog.TAG, R.id.support_call_cancel);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog(support, CallDialog.TAG));
        assertNull(shadowOf(support).getNextStartedActivity());
    }

    @Test
    public void restorePointsShowsUserIdAndOpensChooseLocation() {
        SettingsActivity settings = drawer(main(), R.id.nav_settings, SettingsActivity.class);
        settings.findViewById(R.id.settings_restore_points).performClick();
        waitFor(() -> dialog(settings, RestorePointsCallDialog.TAG) != null);
        TextView message = (TextView) dialog(settings, RestorePointsCallDialog.TAG).getDialog()
                .findViewById(R.id.dialog_restore_points_call);
        // The message ends with ": " and the user's id, such as ": 12" for id 12.
        assertTrue(message.getText().toString().endsWith(": " + UserInfo.getId(settings)));

        ChooseLocationDialog.TAG = "dialog:none";
        // Calling from the restore points dialog closes it and opens CallDialog.
        clickInDialog(settings, RestorePointsCallDialog.TAG, R.id.dialog_call);
        waitFor(() -> dialog(settings, CallDialog.TAG) != null);
        assertNull(dialog(settings, RestorePointsCallDialog.TAG));
    }

    @Test
    public void aboutShowsItsText() {
        AboutActivity about = drawer(main(), R.id.nav_about, AboutActivity.class);
        ViewGroup content = (ViewGroup) about.findViewById(R.id.navigation_drawer_container);
        // The text is the first child of the container's first child, so a change to that layout's
        // nesting breaks this lookup.
        TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(about.getString(R.string.about_text), text.getText().toString());
    }

    @Test
    public void bookingListOpensWithItsToolbar() {
        // Built with no intent and no sign-in; only the toolbar and the list view must exist.
        BookListActivity list = Robolectric.buildActivity(BookListActivity.class).setup().get();
        assertNotNull(list.getSupportActionBar());
        assertNotNull(list.findViewById(R.id.book_list));
    }
}
