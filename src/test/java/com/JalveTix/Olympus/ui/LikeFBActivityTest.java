/*
 * Tests that liking the page from the drawer screen grants points only once. like taps the button,
 * checks the page intent and returns RESULT_OK as if the user came back from the page. The server
 * then either adds the bonus or reports that it was already taken.
 */
package com.JalveTix.Olympus.ui;

import android.app.Activity;
import android.content.Intent;

import com.JalveTix.Olympus.AppTestBase;
import com.JalveTix.Olympus.R;
import com.JalveTix.Olympus.utils.UserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LikeFBActivityTest extends AppTestBase {

    /** The like button opens the page; the user comes back from it. */
    private static void like(Activity likeFB) {
        likeFB.findViewById(R.id.like_view).performClick();
        ShadowActivity.IntentForResult page = shadowOf(likeFB).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, page.intent.getAction());
        assertEquals(likeFB.getString(R.string.like_fb_page), page.intent.getDataString());
        // Delivers the result straight to the activity, as onActivityResult would receive it.
        shadowOf(likeFB).receiveResult(page.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void likeGrantsThePoints() {
        String email = newEmail();
        Activity likeFB = ShareWithActivityTest.openFromDrawer(email, R.id.nav_like_fb, LikeFBActivity.class);
        like(likeFB);
        // The user starts with 500 points; a like adds 50, giving 550 both in UserInfo and on the
        // server.
        waitFor(() -> UserInfo.getPoints(likeFB) == 550);
        assertEquals(550, sServer.user(email).bonus);
        assertEquals("You have received 50 points", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPageAlreadyLikedIsAnswered432AndGrantsNothing() {
        String email = newEmail();
        Activity likeFB = ShareWithActivityTest.openFromDrawer(email, R.id.nav_like_fb, LikeFBActivity.class);
        // The flag is set on the server before the like, so this user counts as having taken the
        // bonus and the points stay at 500.
        synchronized (sServer) {
            sServer.user(email).facebook_bonus_taken = true;
        }
        like(likeFB);
        waitFor(() -> "Action already liked our page. Thank you".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(500, UserInfo.getPoints(likeFB));
    }
}
