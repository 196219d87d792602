/*
 * Robolectric tests of the main screen, whose list the app builds from the shared fake server
 * `sServer` and from local storage. Most tests open the screen through `openMain` or
 * `signInToMain`, which sign a fresh user in. They then read the list through the base class's
 * `described`, `position` and `row` helpers. A screen opened from the list or the drawer is not
 * driven in place: the intent the main screen started is taken from its shadow and fed to a newly
 * built activity. A result is passed back to the main screen through `receiveResult`.
 */
package com.JalveTix.Olympus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.JalveTix.Olympus.R;
import com.JalveTix.Olympus.api.model.ItemResponse;
import com.JalveTix.Olympus.api.model.QRInfoRewardsResponse;
import com.JalveTix.Olympus.db.Helper;
import com.JalveTix.Olympus.utils.Info;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends MainScreenTestBase {

    @Test
    public void mainShowsTheCardsFromTheServersData() {
        MainActivity main = openMain(newEmail());

        // A new user starts with 500 points in the server's data.
        assertEquals("500", ((TextView) main.findViewById(R.id.content_points)).getText().toString());
        // Titles read as their text plus " more" when the "more" button shows, and simple items
        // read as "type:id". Four promotions with ids 6 down to 3 appear under their title. The
        // "Other" section shows four of the item classes that its full list holds.
        assertEquals(Arrays.asList("Bonus card", "BonusCardRecyclerItem", "Your welcome reward", "3:-1",
                "News and promotions more", "2:6", "2:5", "2:4", "2:3", "Rewards for points more", "2:-2", "2:11",
                "Other more", "BookTableRecyclerItem", "CallUsRecyclerItem", "PhotoGalleryRecyclerItem",
                "LikeFBRecyclerItem"), described(main));
        // Index 10 is "2:-2", the first entry under "Rewards for points more" in the list above.
        assertEquals("Free coffee", ((TextView) row(main, 10).findViewById(R.id.recycler_item_title)).getText());
    }

    @Test
    public void atMostFourPromotionsWithAWideOddLastOneAndMoreAboveFour() {
        Intent intent = signInToMain(newEmail());
        // The helper is the app's stored data. Overwriting its promotions changes what the next
        // main screen built from it lists.
        Helper helper = Helper.getInstance(RuntimeEnvironment.getApplication());
        List<ItemResponse.Item> promos = helper.getPromos();
        // The stored promotions start with ids 6, 5, 4, 3. Three of them fit without a "more"
        // button, and five overflow the four-row limit.
        for (int count : new int[]{3, 5}) {
            helper.putPromos(promos.subList(0, count));
            // A new activity is built on each pass so that it reads the promotions just stored.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            List<String> shown = described(main);
            // The title gains its " more" suffix only when the button shows, so the text to search
            // for depends on the count.
            int title = shown.indexOf(count == 3 ? "News and promotions" : "News and promotions more");
            // With three promotions the last row is reported as type 3 rather than 2, the wide odd
            // last one the test name refers to. With five, only the first four are listed.
            assertEquals(count == 3 ? "[2:6, 2:5, 3:4]" : "[2:6, 2:5, 2:4, 2:3]",
                    shown.subList(title + 1, shown.indexOf("Rewards for points more")).toString());
            assertEquals(count == 3 ? View.GONE : View.VISIBLE,
                    row(main, title).findViewById(R.id.recycler_item_more).getVisibility());
        }
    }

    @Test
    public void qrGiftsTheServerReportsTakenAreDroppedOnResumeAndTheRestListedUnderMore() {
        String email = newEmail();
        Intent intent = signInToMain(email);
        settle(); // the launcher's own check of taken gifts answers first
        // Four QR gifts, ids 1 to 4, are stored locally as if scanned earlier. Only their ids are
        // filled in.
        Info.saveQrRewardsList(RuntimeEnvironment.getApplication(), new Gson().<List<QRInfoRewardsResponse>>fromJson(
                "[{'id':1},{'id':2},{'id':3},{'id':4}]", new TypeToken<List<QRInfoRewardsResponse>>() {}.getType()));
        // The server now reports gift 2 as taken for this user, which the main screen checks when
        // it resumes.
        sServer.takeGift(email, 2);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // "3:4" shows only once the resume-time check has rebuilt the list, since gift 4 is then
        // the odd last row of three.
        waitFor(() -> described(main).contains("3:4"));

        // Gift 2 has been dropped from local storage as well as from the list, leaving 1, 3 and 4.
        assertEquals(3, Info.getQrRewardsList(main).size());
        int title = position(main, "QR gifts more");
        // The three remaining gifts follow their title, and the next section's title comes right
        // after them.
        assertEquals(Arrays.asList("2:1", "2:3", "3:4", "Other more"), described(main).subList(title + 1, title + 5));
        row(main, title).findViewById(R.id.recycler_item_more).performClick();
        // The "more" button starts the full list for a result, and its intent is reused to build
        // that list.
        Intent more = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Arrays.asList("2:1", "2:3", "3:4"),
                described(Robolectric.buildActivity(RecyclerActivity.class, more).setup().get()));
    }

    @Test
    public void aRecreatedMainScreenKeepsItsItemsAndItsRefreshShowsNewOnes() {
        MainActivity main = openMain(newEmail());
        List<String> shown = described(main);
        // The state is written to a Parcel and read back. Anything the screen saves must therefore
        // survive real parceling, not only sit in the Bundle in memory.
        Bundle state = new Bundle();
        main.onSaveInstanceState(state);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        state = parcel.readBundle(MainActivity.class.getClassLoader());

        // Only `onCreate` runs here, so the items can come solely from the restored state, before
        // any resume-time rebuild.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class, main.getIntent()).create(state);
        assertEquals(shown, described(again.get()));

        Helper helper = Helper.getInstance(main);
        // Cutting the stored promotions to three makes the "3:4" row appear only if resuming
        // really refreshes the list.
        helper.putPromos(helper.getPromos().subList(0, 3));
        again.start().postCreate(state).resume().visible();
        waitFor(() -> described(again.get()).contains("3:4"));
    }

    @Test
    public void splashDialogShowsAtMostOnceADay() {
        Intent intent = signInToMain(newEmail());
        // Both screens use the same signed-in intent, and the second is built right after the
        // first.
        MainActivity first = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        MainActivity second = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        // The splash dialog is shown by the first screen and withheld from the second.
        assertNotNull(dialog(first, "dialog:splash"));
        assertNull(dialog(second, "dialog:splash"));
    }

    @Test
    public void bonusCardShowsTheUserIdAndItsResultOpensTheReviewDialog() throws Exception {
        String email = newEmail();
        MainActivity main = openMain(email);
        // Row 1 is the bonus card item.
        row(main, 1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        BonusCardActivity card = Robolectric.buildActivity(BonusCardActivity.class, intent).setup().get();

        // The card's QR code encodes the user's server id as plain decimal text.
        assertEquals(String.valueOf(sServer.user(email).id), qrText((ImageView) card.findViewById(R.id.qr_code)));
        card.findViewById(R.id.bonus_card_done).performClick();
        // Tapping done and pressing back both finish the card with result code 10. A second card
        // built from the same intent checks the back path.
        assertEquals(10, shadowOf(card).getResultCode());
        assertTrue(card.isFinishing());
        BonusCardActivity back = Robolectric.buildActivity(BonusCardActivity.class, intent).setup().get();
        back.onBackPressed();
        assertEquals(10, shadowOf(back).getResultCode());

        // Replaying result 10 to the main screen makes it post the review dialog. Idling the main
        // looper lets that post run before the dialog is looked up.
        shadowOf(main).receiveResult(intent, 10, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(dialog(main, "dialog:review"));
        assertEquals(main.getString(R.string.toast_after_bonus_card), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerOpensEachScreen() {
        MainActivity main = openMain(newEmail());
        NavigationView navigation = (NavigationView) main.findViewById(R.id.nav_view);
        // Each menu id is paired by index with the activity it must start.
        int[] ids = {R.id.nav_qr_reader, R.id.nav_like_fb, R.id.nav_share, R.id.nav_gallery, R.id.nav_support,
                R.id.nav_settings, R.id.nav_about};
        Class<?>[] screens = {QRCodeReaderActivity.class, LikeFBActivity.class, ShareActivity.class,
                PhotoGalleryActivity.class, SupportActivity.class, SettingsActivity.class, AboutActivity.class};
        for (int i = 0; i < ids.length; i++) {
            navigation.getMenu().performIdentifierAction(ids[i], 0);
            // The looper is advanced 300 ms so that a start posted with a delay has run before it
            // is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // The main screen stays open while each drawer screen is started from it.
        assertFalse(main.isFinishing());
    }
}
