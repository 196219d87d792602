/*
 * Tests of the full "more" lists reached from the main screen's section titles. `openMore` taps a
 * title's "more" button and builds the list activity from the intent the main screen started for a
 * result. A list row can open a detail screen, or finish the list with a result code that the main
 * screen acts on.
 */
package com.JalveTix.Olympus.ui;

import android.content.Intent;
import android.os.Looper;

import com.JalveTix.Olympus.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecyclerActivityTest extends MainScreenTestBase {

    private static RecyclerActivity openMore(MainActivity main, String title) {
        // Rows are found by their description, so a title missing from the main screen gives
        // position -1 and the lookup fails.
        row(main, position(main, title)).findViewById(R.id.recycler_item_more).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(RecyclerActivity.class, intent).setup().get();
    }

    @Test
    public void moreOpensTheListWhoseItemsOpenTheDetail() {
        MainActivity main = openMain(newEmail());
        RecyclerActivity list = openMore(main, "News and promotions more");

        // The list's action bar shows the section title without the " more" suffix.
        assertEquals("News and promotions", list.getSupportActionBar().getTitle());
        // The full list holds all six promotions, while the main screen shows only four.
        assertEquals(Arrays.asList("2:6", "2:5", "2:4", "2:3", "2:2", "2:1"), described(list));
        // Position 5 is promotion "2:1".
        row(list, 5).performClick();
        Intent detail = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(PromoActivity.class.getName(), detail.getComponent().getClassName());
        // The detail receives the item id together with a "content" value, both 1 here.
        assertEquals(1, detail.getIntExtra("id", 0));
        assertEquals(1, detail.getIntExtra("content", 0));

        // The rewards list adds "2:12" and "2:13", which the main screen does not show.
        list = openMore(main, "Rewards for points more");
        assertEquals(Arrays.asList("2:-2", "2:11", "2:12", "2:13"), described(list));
    }

    @Test
    public void leaveAFeedbackInTheOtherListOpensTheReviewDialogOnTheMainScreen() {
        MainActivity main = openMain(newEmail());
        RecyclerActivity list = openMore(main, "Other more");

        // The full "Other" list has seven entries, three more than the main screen shows.
        assertEquals(Arrays.asList("BookTableRecyclerItem", "CallUsRecyclerItem", "FindUsRecyclerItem",
                "LeaveFeedbackRecyclerItem", "PhotoGalleryRecyclerItem", "LikeFBRecyclerItem",
                "ReferFriendsRecyclerItem"), described(list));
        // Row 3 is the leave-feedback item. Instead of opening a screen, it finishes the list with
        // result code 11.
        row(list, 3).performClick();
        assertEquals(11, shadowOf(list).getResultCode());
        assertTrue(list.isFinishing());

        // Result 11 replayed to the main screen posts the review dialog, which idling lets run.
        shadowOf(main).receiveResult(list.getIntent(), 11, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(dialog(main, "dialog:review"));
    }
}
