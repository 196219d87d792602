/*
 * Drives the review dialog of MainActivity in Robolectric and checks what the test loyalty server
 * sServer receives. The first test reaches the dialog twice: once through the Other list's
 * leave-feedback row, handing RecyclerActivity's result back to MainActivity, and once by touching
 * the stars of the review card. It then fills in club, employee and comment, and checks the toast
 * and the stored review. The second test traces when the rate button is enabled. row finds and
 * scrolls to a list row, reviewDialog waits for the dialog to be built, and touch sends a touch at
 * a view's right edge.
 */
package com.JalveTix.Olympus.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.JalveTix.Olympus.AppTestBase;
import com.JalveTix.Olympus.R;
import com.JalveTix.Olympus.adapter.RecyclerAdapter;
import com.JalveTix.Olympus.api.model.LocResponse;
import com.JalveTix.Olympus.model.LeaveFeedbackRecyclerItem;
import com.JalveTix.Olympus.model.RecyclerItem;
import com.JalveTix.Olympus.model.ReviewRecyclerItem;
import com.JalveTix.Olympus.model.TitleRecyclerItem;
import com.JalveTix.Olympus.ui.MainActivity;
import com.JalveTix.Olympus.ui.RecyclerActivity;
import com.JalveTix.Olympus.utils.UserInfo;

import loyaltyserver.LoyaltyServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReviewDialogTest extends AppTestBase {

    /** The list's row view of the first item that matches, scrolled into view. */
    private static View row(Activity activity, Predicate<RecyclerItem> match) {
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        List<RecyclerItem> items = ((RecyclerAdapter) recycler.getAdapter()).getItems();
        // The search has no upper bound, so a list with no matching item ends in an
        // IndexOutOfBoundsException from items.get, failing the test.
        int position = 0;
        while (!match.test(items.get(position))) position++;
        // Scrolling is needed because findViewHolderForAdapterPosition gives null for rows that
        // are not laid out.
        recycler.scrollToPosition(position);
        // position changes in the loop, so this effectively final copy is what the lambda can
        // capture.
        int row = position;
        waitFor(() -> recycler.findViewHolderForAdapterPosition(row) != null);
        return recycler.findViewHolderForAdapterPosition(row).itemView;
    }

    private static Dialog reviewDialog(MainActivity main) {
        waitFor(() -> dialog(main, "dialog:review") != null && dialog(main, "dialog:review").getDialog() != null);
        return dialog(main, "dialog:review").getDialog();
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // The event lands one pixel inside the right edge at half height; for example a 100×20
        // view gets x=99, y=10. On a RatingBar that selects the last star, so the later assertion
        // expects 5.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() - 1, view.getHeight() / 2f, 0));
    }

    @Test
    public void reviewFromLeaveFeedbackAndTheReviewCardReachesTheServer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signInToMain(newEmail())).setup().get();
        // This finds the "Other" title row; its more button starts RecyclerActivity for a result.
        row(main, item -> item instanceof TitleRecyclerItem
                && ((TitleRecyclerItem) item).getTitleResourceId() == R.string.other)
                .findViewById(R.id.recycler_item_more).performClick();
        Intent otherIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        RecyclerActivity other = Robolectric.buildActivity(RecyclerActivity.class, otherIntent).setup().get();
        row(other, item -> item instanceof LeaveFeedbackRecyclerItem).performClick();
        assertTrue(other.isFinishing());
        // The result is handed back by hand with the code the feedback row set, and that result
        // makes MainActivity open the review dialog.
        shadowOf(main).receiveResult(otherIntent, shadowOf(other).getResultCode(), null);

        reviewDialog(main).findViewById(R.id.dialog_close).performClick();
        waitFor(() -> dialog(main, "dialog:review") == null);
        RecyclerView recycler = (RecyclerView) main.findViewById(R.id.recycler);
        List<RecyclerItem> items = ((RecyclerAdapter) recycler.getAdapter()).getItems();
        // Closing the dialog without rating leaves a review card at the top of the list, which the
        // second path uses.
        assertTrue(items.get(0) instanceof ReviewRecyclerItem);

        View stars = row(main, item -> item instanceof ReviewRecyclerItem).findViewById(R.id.rating);
        touch(stars, MotionEvent.ACTION_DOWN);
        // The rating changes only on a full down-up gesture, so both events are sent.
        touch(stars, MotionEvent.ACTION_UP);
        Dialog review = reviewDialog(main);
        assertEquals(5, ((RatingBar) review.findViewById(R.id.rating)).getRating(), 0);
        Spinner clubs = (Spinner) review.findViewById(R.id.book_table_club_name);
        Spinner employees = (Spinner) review.findViewById(R.id.book_table_employee_name);
        // The spinners fill from the server asynchronously, so the test waits for their counts
        // before selecting.
        waitFor(() -> clubs.getAdapter().getCount() == 3 && employees.getAdapter().getCount() == 2);
        // Choosing the second club reloads the employee list; waiting for id 201 ensures that list
        // is for the new club before rating. The later checks expect location 2 and employee 201.
        clubs.setSelection(1);
        waitFor(() -> ((LocResponse) employees.getAdapter().getItem(0)).getId() == 201);
        ((EditText) review.findViewById(R.id.dialog_review_edit)).setText("Great staff");
        // This advances the main looper's clock by 100 ms so tasks posted with a delay up to that
        // run before the rate click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        review.findViewById(R.id.dialog_rate).performClick();

        assertEquals(main.getString(R.string.dialog_review_after), ShadowToast.getTextOfLatestToast());
        // After rating, the review card is gone from the top of the list.
        assertFalse(items.get(0) instanceof ReviewRecyclerItem);
        int user = UserInfo.getId(main);
        // The review reaches the server asynchronously, so the test waits for it before reading
        // its fields.
        waitFor(() -> sServer.reviews().stream().anyMatch(r -> r.user_id == user));
        LoyaltyServer.Review sent = sServer.reviews().stream().filter(r -> r.user_id == user).findFirst().get();
        assertEquals(5, sent.mark);
        assertEquals("Great staff", sent.comment);
        assertEquals(2, sent.id_location);
        assertEquals(201, sent.id_employee);
    }

    @Test
    public void rateButtonNeedsAStarAndFourStarsOrAWordInTheComment() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signInToMain(newEmail())).setup().get();
        main.openReviewDialog(0);
        Dialog review = reviewDialog(main);
        RatingBar bar = (RatingBar) review.findViewById(R.id.rating);
        EditText comment = (EditText) review.findViewById(R.id.dialog_review_edit);
        View rate = review.findViewById(R.id.dialog_rate);
        // Traced below: no star disables rating; 3 stars need a comment with letters ("!!" fails,
        // "ok" passes); 0 stars disables even with a word; 4 stars pass with an empty comment.
        assertFalse(rate.isEnabled());
        bar.setRating(3);
        assertFalse(rate.isEnabled());
        comment.setText("!!");
        assertFalse(rate.isEnabled());
        comment.setText("ok");
        assertTrue(rate.isEnabled());
        bar.setRating(0);
        assertFalse(rate.isEnabled());
        comment.setText("");
        bar.setRating(4);
        assertTrue(rate.isEnabled());
    }
}
