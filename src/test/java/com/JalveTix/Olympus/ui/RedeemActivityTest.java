/*
 * Tests of redeeming rewards: the price dialog, the points check and deduction, the QR code screen
 * that follows, and how redeeming the welcome and free presents changes the main list. `redeem`
 * opens an item's detail from the main screen and taps redeem. The price dialog, tagged
 * "dialog:reward:price", then decides what happens. Points are read and written through `UserInfo`
 * under the same application, so values set on the main screen apply in the detail screen.
 */
package com.JalveTix.Olympus.ui;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.JalveTix.Olympus.R;
import com.JalveTix.Olympus.db.Helper;
import com.JalveTix.Olympus.utils.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RedeemActivityTest extends MainScreenTestBase {

    /** Opens the reward's detail from the main screen and taps redeem. */
    private static PromoActivity redeem(MainActivity main, String item) {
        PromoActivity promo = PromoActivityTest.openDetail(main, item);
        promo.findViewById(R.id.promo_redeem).performClick();
        // The price dialog is shown through a posted transaction, so the looper is idled before it
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return promo;
    }

    private static String priceText(PromoActivity promo, int id) {
        // The given text view is looked up inside the price dialog's own view.
        return ((TextView) dialog(promo, "dialog:reward:price").getDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void redeemDeductsThePriceAndShowsTheQrCodeUntilClosed() throws Exception {
        String email = newEmail();
        PromoActivity promo = redeem(openMain(email), "2:11");
        clickInDialog(promo, "dialog:reward:price", R.id.dialog_continue);

        // The reward costs 150, so the new user's 500 points drop to 350.
        assertEquals(350, UserInfo.getPoints(promo));
        // Continuing finishes the detail and starts the redeem screen for a result.
        assertTrue(promo.isFinishing());
        Intent intent = shadowOf(promo).getNextStartedActivityForResult().intent;
        RedeemActivity redeem = Robolectric.buildActivity(RedeemActivity.class, intent).setup().get();
        assertEquals("Cappuccino", ((TextView) redeem.findViewById(R.id.redeem_title)).getText().toString());
        // The QR code encodes the user id, an underscore, and the reward id. For example, user 42
        // redeeming reward 11 gives "42_11".
        assertEquals(sServer.user(email).id + "_11", qrText((ImageView) redeem.findViewById(R.id.image)));

        redeem.findViewById(R.id.redeem_done).performClick();
        // Done only asks for confirmation, and the screen finishes after "yes".
        clickInDialog(redeem, "dialog:redeem:close", R.id.dialog_yes);
        assertTrue(redeem.isFinishing());
    }

    @Test
    public void pointsBelowThePriceAreNotEnoughAndPointsEqualToItAre() {
        MainActivity main = openMain(newEmail());
        // One point short of the 150 price.
        UserInfo.savePoints(main, 149);
        PromoActivity promo = redeem(main, "2:11");
        assertEquals("This reward costs 150 points. You do not have enough points yet.",
                priceText(promo, R.id.dialog_promo_no_bonuses));
        clickInDialog(promo, "dialog:reward:price", R.id.dialog_ok);
        // OK in the not-enough dialog leaves the points untouched and the detail open.
        assertEquals(149, UserInfo.getPoints(main));
        assertFalse(promo.isFinishing());

        // Exactly the price is enough, and redeeming spends all of it: 150 - 150 = 0.
        UserInfo.savePoints(main, 150);
        promo = redeem(main, "2:11");
        assertEquals("This reward costs 150 points. Continue?", priceText(promo, R.id.dialog_promo_reward_price));
        clickInDialog(promo, "dialog:reward:price", R.id.dialog_continue);
        assertEquals(0, UserInfo.getPoints(main));
    }

    @Test
    public void firstAndFreePresentsAreRemovedAndTheHiddenRewardTakesTheFreeOnesPlace() {
        MainActivity main = openMain(newEmail());
        // "3:-1" is the welcome reward and "2:-2" the free one. Each is redeemed in turn.
        for (String present : new String[]{"3:-1", "2:-2"}) {
            PromoActivity promo = redeem(main, present);
            clickInDialog(promo, "dialog:reward:price", R.id.dialog_continue);
            // Each detail's result is replayed to the main screen, and 600 ms of looper time lets
            // it rebuild its list.
            shadowOf(main).receiveResult(promo.getIntent(), shadowOf(promo).getResultCode(), null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }

        assertNull(Helper.getInstance(main).getFirstPresent());
        // Both presents are removed from stored data as well as from the list.
        assertNull(Helper.getInstance(main).getProductItem(-2));
        // The welcome section is gone, so the promotions title now follows the bonus card.
        assertEquals(Arrays.asList("Bonus card", "BonusCardRecyclerItem", "News and promotions more"),
                described(main).subList(0, 3));
        int title = position(main, "Rewards for points more");
        // With "2:-2" gone, "2:12", which the main screen did not show before, now shows beside
        // "2:11".
        assertEquals(Arrays.asList("2:11", "2:12", "Other more"), described(main).subList(title + 1, title + 4));
    }
}
