/*
 * Tests of sharing the referral code, reached through the main screen's drawer, the share screen
 * and its share-with button. Each screen is built from the intent the one before it started.
 * Online, a Facebook share sends the code and the server counts one recommendation. Offline, both
 * share buttons show the no-connection dialog, start nothing and report nothing.
 */
package com.JalveTix.Olympus.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.widget.TextView;

import com.JalveTix.Olympus.AppTestBase;
import com.JalveTix.Olympus.R;
import com.JalveTix.Olympus.ui.dialog.NoConnectionDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareWithActivityTest extends AppTestBase {

    /** Signs a new user in and opens the drawer item's screen from the main screen. */
    static Activity openFromDrawer(String email, int navId, Class<? extends Activity> screen) {
        // The main screen is fully set up here, unlike `openMain` in the other tests, which also
        // waits for the list rebuild.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signInToMain(email)).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(navId, 0);
        // The drawer item's start may come later than the click, so the test waits for it without
        // consuming it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static ShareWithActivity openShareWith(String email) {
        Activity share = openFromDrawer(email, R.id.nav_share, ShareActivity.class);
        share.findViewById(R.id.share_share_with_friends).performClick();
        return Robolectric.buildActivity(ShareWithActivity.class, shadowOf(share).getNextStartedActivity()).setup().get();
    }

    @Test
    public void facebookShareCarriesTheReferralCodeAndCountsTheClick() {
        String email = newEmail();
        ShareWithActivity shareWith = openShareWith(email);
        // The code shown must be the one the server holds for this user.
        String code = String.valueOf(sServer.user(email).referral_code);
        assertEquals(code, ((TextView) shareWith.findViewById(R.id.share_voucher_code)).getText().toString());

        shareWith.findViewById(R.id.share_with_facebook).performClick();
        // The share is started for a result as an `ACTION_SEND` whose text ends with ": " and the
        // code.
        ShadowActivity.IntentForResult share = shadowOf(shareWith).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_SEND, share.intent.getAction());
        assertTrue(share.intent.getStringExtra(Intent.EXTRA_TEXT).endsWith(": " + code));
        // The click is reported to the server after the share starts, so the test waits for the
        // count to reach 1.
        waitFor(() -> sServer.user(email).recommendations == 1);
    }

    @Test
    public void offlineFacebookAndTwitterShowNoConnectionAndReportNothing() {
        String email = newEmail();
        ShareWithActivity shareWith = openShareWith(email);
        // With no active network, the app treats the device as offline.
        shadowOf((ConnectivityManager) shareWith.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        for (int button : new int[]{R.id.share_with_facebook, R.id.share_with_twitter}) {
            shareWith.findViewById(button).performClick();
            // Each button shows the no-connection dialog, and OK must close it before the next
            // button is tried.
            clickInDialog(shareWith, NoConnectionDialog.TAG, R.id.dialog_ok);
            waitFor(() -> dialog(shareWith, NoConnectionDialog.TAG) == null);
        }
        // Settling lets any late work finish, so that nothing started and no count sent can still
        // be confirmed afterwards.
        settle();
        assertNull(shadowOf(shareWith).getNextStartedActivity());
        assertEquals(0, sServer.user(email).recommendations);
    }
}
