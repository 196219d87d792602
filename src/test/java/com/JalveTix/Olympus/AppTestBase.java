package com.JalveTix.Olympus;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;

import com.JalveTix.Olympus.db.Helper;
import com.JalveTix.Olympus.ui.SplashActivity;
import com.JalveTix.Olympus.utils.Info;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import loyaltyserver.LoyaltyServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the server replacement on this machine, the app's statics reset, and
 * the app's own start (SplashActivity) to sign a user in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static LoyaltyServer sServer;
    private static final AtomicInteger sUsers = new AtomicInteger();

    @BeforeClass
    public static void startServer() throws Exception {
        if (sServer == null) {
            sServer = LoyaltyServer.start(0, "stubs/loyaltyserver/data.json");
        }
        System.setProperty("loyalty.base_url", sServer.baseUrl());
    }

    @Before
    public void resetStatics() throws Exception {
        setStatic(ApiFactory.class, "sLoyaltyService", null);
        setStatic(Helper.class, "sInstance", null);
        Info.qr_select_qr = -1;
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** A new e-mail for each call, so that every test signs in a user of its own. */
    protected static String newEmail() {
        return "user" + sUsers.incrementAndGet() + "." + System.nanoTime() + "@example.com";
    }

    /** Runs the main looper, where the network answers arrive, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Lets pending answers arrive for a while, for checks that something did not happen. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected static DialogFragment dialog(Activity activity, String tag) {
        return (DialogFragment) ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    protected static void clickInDialog(Activity activity, String tag, int id) {
        waitFor(() -> dialog(activity, tag) != null && dialog(activity, tag).getDialog() != null);
        dialog(activity, tag).getDialog().findViewById(id).performClick();
    }

    /** Starts the app's launcher activity and signs in as a new user would, up to the referral offer. */
    protected static SplashActivity startAndSignIn(String email) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        clickInDialog(splash, "dialog:emailPerm", R.id.dialog_ok);
        splash.findViewById(R.id.sign_in_button).performClick();
        Intent signIn = shadowOf(splash).getNextStartedActivityForResult().intent;
        shadowOf(splash).getNextStartedActivity();
        shadowOf(splash).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_EMAIL, email));
        return splash;
    }

    /** Signs a new user in from the app's start, skips the referral offer and gives MainActivity's intent. */
    protected static Intent signInToMain(String email) {
        SplashActivity splash = startAndSignIn(email);
        clickInDialog(splash, "dialog:referral", R.id.dialog_referral_no_code);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }
}
