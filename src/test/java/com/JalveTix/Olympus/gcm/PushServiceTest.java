/*
 * Tests that data pushes delivered to PushService post a notification whose tap leads through
 * SplashActivity into MainActivity, and that a token refresh starts registration again.
 * deliverAndTap drives the whole path: it builds the push intent, clears earlier notifications,
 * runs the service, takes the notification's saved tap intent, and builds first the splash
 * activity and then the main activity from it. The main screen shows the push as a plain dialog, a
 * promo dialog or a points label. Each push test signs a new user in first, then checks what
 * MainActivity shows and, for pushes with a push_id, what the test server records.
 */
package com.JalveTix.Olympus.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.JalveTix.Olympus.AppTestBase;
import com.JalveTix.Olympus.R;
import com.JalveTix.Olympus.ui.MainActivity;
import com.JalveTix.Olympus.ui.PromoActivity;
import com.JalveTix.Olympus.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PushServiceTest extends AppTestBase {

    /** Delivers a push with these data fields to PushService and opens the app by tapping its notification. */
    private static MainActivity deliverAndTap(String... fields) {
        Context context = RuntimeEnvironment.getApplication();
        Intent push = new Intent(context, PushService.class).putExtra("from", "/topics/department26");
        // Fields come as key, value pairs, so "message", "Try it" becomes the extra message=Try
        // it; an odd count would read past the array's end and throw.
        for (int i = 0; i < fields.length; i += 2) push.putExtra(fields[i], fields[i + 1]);
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        // Clearing first makes the notification at index 0 below the one this push posted.
        notifications.cancelAll();
        Robolectric.buildService(PushService.class, push).create().startCommand(0, 1);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // getSavedIntent gives the intent the pending intent would fire, so the tap is replayed
        // without a real click.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // MainActivity is built from the intent the splash started, which carries the push on to
        // the main screen, as the assertions in the tests show.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    private static TextView text(android.support.v4.app.DialogFragment dialog, int id) {
        // Needs the fragment's dialog to be showing; otherwise getDialog is null and this throws.
        return (TextView) dialog.getDialog().findViewById(id);
    }

    @Test
    public void bonusPushWithImageOpensPushDialogAndReportsOpen() {
        String email = newEmail();
        signInToMain(email);
        MainActivity main = deliverAndTap("message", "Double points today", "image_url", sServer.baseUrl() + "push.jpg",
                "bonus", "20", "push_id", "7");

        // The push_id 7 must reach the server's list of opened pushes for this user.
        waitFor(() -> sServer.user(email).opened_pushes.contains(7));
        waitFor(() -> dialog(main, "dialog:push") != null);
        assertEquals("Double points today", text(dialog(main, "dialog:push"), R.id.dialog_push_text).getText().toString());
        // An image_url makes the push dialog show its image view; in the plain text case below it
        // is GONE.
        assertEquals(View.VISIBLE, dialog(main, "dialog:push").getDialog().findViewById(R.id.dialog_push_image).getVisibility());
    }

    @Test
    public void itemPushOpensPromoPushDialogWhoseDetailsOpenPromoActivity() {
        signInToMain(newEmail());
        MainActivity main = deliverAndTap("message", "Try it", "type_item", "2", "item_id", "3", "push_id", "8");
        // type_item and item_id select the promo push dialog instead of the plain push dialog.
        assertEquals("Try it", text(dialog(main, "dialog:promo:push"), R.id.dialog_main_promo_text).getText().toString());
        clickInDialog(main, "dialog:promo:push", R.id.dialog_main_promo_details);
        Intent promo = shadowOf(main).getNextStartedActivity();
        assertEquals(PromoActivity.class.getName(), promo.getComponent().getClassName());
        assertEquals(3, promo.getIntExtra("id", 0));
        // Here type_item 2 leads to content 1, and below type_item 1 leads to content 2; item_id
        // is passed on as the "id" extra.
        assertEquals(1, promo.getIntExtra("content", 0));

        main = deliverAndTap("message", "Reward", "type_item", "1", "item_id", "12", "push_id", "9");
        clickInDialog(main, "dialog:promo:push", R.id.dialog_main_promo_details);
        promo = shadowOf(main).getNextStartedActivity();
        assertEquals(12, promo.getIntExtra("id", 0));
        assertEquals(2, promo.getIntExtra("content", 0));
    }

    @Test
    public void plainTextOpensPushDialogWithoutImage() {
        signInToMain(newEmail());
        MainActivity main = deliverAndTap("message", "See you tonight");
        waitFor(() -> dialog(main, "dialog:push") != null);
        assertEquals("See you tonight", text(dialog(main, "dialog:push"), R.id.dialog_push_text).getText().toString());
        assertEquals(View.GONE, dialog(main, "dialog:push").getDialog().findViewById(R.id.dialog_push_image).getVisibility());
    }

    @Test
    public void countWithoutPushIdShowsPointsLabelWhichTapHides() {
        signInToMain(newEmail());
        MainActivity main = deliverAndTap("message", "Thanks for visiting", "count", "50");
        // With count and no push_id, the main screen shows the points label instead of a dialog,
        // and count 50 is shown as "+50 points".
        View label = main.findViewById(R.id.points_label);
        waitFor(() -> label.getVisibility() == View.VISIBLE);
        assertEquals("+50 points", ((TextView) main.findViewById(R.id.points_label_points)).getText().toString());
        assertEquals("Thanks for visiting", ((TextView) main.findViewById(R.id.points_label_text)).getText().toString());
        label.performClick();
        waitFor(() -> label.getVisibility() == View.GONE);
    }

    @Test
    public void tokenRefreshStartsRegistrationAgain() {
        // Runs the token listener with no push data and checks which service it starts next.
        Robolectric.buildService(MyInstanceIDListenerService.class).create().startCommand(0, 1);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
    }
}
