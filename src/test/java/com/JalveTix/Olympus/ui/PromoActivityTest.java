/*
 * Tests of the promotion and reward detail screen, opened from a main screen row through
 * `openDetail`, which `RedeemActivityTest` also uses. They check which fields and buttons each
 * kind of item shows, the info drawer, the full-screen photo dialog, the book button and the help
 * dialog.
 */
package com.JalveTix.Olympus.ui;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import com.JalveTix.Olympus.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PromoActivityTest extends MainScreenTestBase {

    /**
     * The row click starts the detail for a result, and that intent builds the detail activity.
     */
    static PromoActivity openDetail(MainActivity main, String item) {
        row(main, position(main, item)).performClick();
        return Robolectric.buildActivity(PromoActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void promotionShowsItsDetailInfoDrawerFullScreenImageAndBookButton() {
        // "2:6" is a promotion, not a reward, so it shows no price.
        PromoActivity promo = openDetail(openMain(newEmail()), "2:6");
        View content = promo.getWindow().getDecorView();

        assertEquals("Sunday brunch", text(content, R.id.promo_title));
        assertEquals("Family brunch with a kids' corner", text(content, R.id.promo_small_description));
        assertTrue(text(content, R.id.promo_large_description).startsWith("Sunday brunch from 10:00"));
        assertEquals(View.GONE, promo.findViewById(R.id.promo_price).getVisibility());

        // The drawer slides in over time, so the clock is advanced 1 s before it can report itself
        // open.
        promo.findViewById(R.id.promo_info).performClick();
        DrawerLayout drawer = (DrawerLayout) promo.findViewById(R.id.drawer_layout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // the frame the host would draw at the slide's end
        // Idling runs whatever the final scroll frame posted, such as the drawer's open callback.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));

        // The image click opens the photo as a dialog fragment, added through a transaction that
        // idling completes.
        promo.findViewById(R.id.promo_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PromoPhotoFragment photo = (PromoPhotoFragment) dialog(promo, "PromoPhotoFragment");
        assertEquals("Sunday brunch", text(photo.getView(), R.id.f_promo_title));
        // The image address is passed in the fragment's arguments.
        assertTrue(photo.getArguments().getString("imageUrl").endsWith("images/promo-6.jpg"));
        photo.getView().findViewById(R.id.f_promo_exit).performClick();
        // Dismissal is also posted, so the looper is idled before checking that the fragment is
        // gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog(promo, "PromoPhotoFragment"));

        promo.findViewById(R.id.promo_book).performClick();
        assertEquals(BookTableActivity.class.getName(),
                shadowOf(promo).getNextStartedActivity().getComponent().getClassName());
        Bundle state = new Bundle();
        promo.onSaveInstanceState(state);
        // Building again with the saved state, as after a rotation, must keep the book button
        // visible.
        PromoActivity rotated = Robolectric.buildActivity(PromoActivity.class, promo.getIntent()).setup(state).get();
        assertEquals(View.VISIBLE, rotated.findViewById(R.id.promo_book).getVisibility());
    }

    @Test
    public void rewardShowsItsPriceAndTheHelpDialog() {
        // "2:11" is a reward, so it shows a price and hides the book button.
        PromoActivity promo = openDetail(openMain(newEmail()), "2:11");

        assertEquals("Cappuccino", text(promo.getWindow().getDecorView(), R.id.promo_title));
        assertEquals("150", text(promo.getWindow().getDecorView(), R.id.promo_price));
        assertEquals(View.GONE, promo.findViewById(R.id.promo_book).getVisibility());
        // A help dialog is shown on opening a reward, and its continue button closes it.
        clickInDialog(promo, "dialog:promo:help", R.id.promo_continue);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog(promo, "dialog:promo:help"));
    }
}
