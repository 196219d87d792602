/*
 * Runs end-to-end Robolectric tests of the splash screen against the shared loyalty test server
 * sServer. Each test starts SplashActivity, sometimes signing in through the base-class helpers,
 * then waits for a started activity or for a dialog with a known fragment tag. It then checks what
 * reached the server or was saved in UserInfo. Tests change shared state: the loyalty.base_url
 * system property, the fields of department "31", and ApiFactory's static service. restoreServer
 * puts the URL, version and maintenance flag back after each test.
 */
package com.JalveTix.Olympus.ui;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.JalveTix.Olympus.ApiFactory;
import com.JalveTix.Olympus.AppTestBase;
import com.JalveTix.Olympus.Application;
import com.JalveTix.Olympus.R;
import com.JalveTix.Olympus.db.Helper;
import com.JalveTix.Olympus.gcm.RegistrationIntentService;
import com.JalveTix.Olympus.ui.dialog.EmulatorDetectedDialog;
import com.JalveTix.Olympus.ui.dialog.OldVersionAppDialog;
import com.JalveTix.Olympus.ui.dialog.TechnicalWorksDialog;
import com.JalveTix.Olympus.utils.UserInfo;
import com.google.android.gms.iid.InstanceID;

import loyaltyserver.LoyaltyServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestBase {

    /**
     * The application context; pointAppAt casts it to the project's Application, so the test
     * relies on Robolectric building that class.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    @After
    public void restoreServer() {
        // Runs after every test, so a test that moves the app to another server or changes
        // department "31" does not leak that into the next one.
        System.setProperty("loyalty.base_url", sServer.baseUrl());
        // The baseline version: with it the check passes and the splash goes on to the main
        // screen, while 0.0.3.A in returningUserVersionCheckLoadsItemsOrStops shows the
        // old-version dialog.
        sServer.department("31").app_version = "0.0.2.A";
        sServer.department("31").maintenance = false;
    }

    private static SplashActivity start() {
        // setup() drives create, start and resume, so the splash's startup work is already queued
        // when this returns.
        return Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    private static String startedClass(SplashActivity splash) {
        // It peeks first so that waiting does not consume the intent; getNextStartedActivity then
        // consumes it, so a second call on the same splash waits for a further start.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    private static void assertStays(SplashActivity splash, String tag, Class<?> dialog) {
        waitFor(() -> dialog(splash, tag) != null);
        assertTrue(dialog.isInstance(dialog(splash, tag)));
        // The settle before the check lets queued work finish, so the null proves the splash
        // really stopped at the dialog rather than just not yet moving on.
        settle();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** Clicks "enter code" in the dialog of the tag and sends the code. */
    private static void enterCode(SplashActivity splash, String tag, String code) {
        clickInDialog(splash, tag, R.id.dialog_referral_enter_code);
        // It waits for both the fragment and its Dialog, because the code field is looked up in
        // the created dialog's views.
        waitFor(() -> dialog(splash, "dialog:referral:enter") != null
                && dialog(splash, "dialog:referral:enter").getDialog() != null);
        ((EditText) dialog(splash, "dialog:referral:enter").getDialog().findViewById(R.id.dialog_referral_code)).setText(code);
        clickInDialog(splash, "dialog:referral:enter", R.id.dialog_ok);
    }

    /** Points the app (Application's API, the splash presenter built on it, ApiFactory) at a URL. */
    private void pointAppAt(String url) throws Exception {
        // The property is set first so the Application, presenter and service rebuilt after it
        // pick up the new URL.
        System.setProperty("loyalty.base_url", url);
        ((Application) mContext).onCreate();
        ((Application) mContext).destroySplashPresenter();
        setStatic(ApiFactory.class, "sLoyaltyService", null);
    }

    @Test
    public void newUserSignsInAndReachesTheMainScreen() {
        String email = newEmail();
        Intent main = signInToMain(email);

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(email, UserInfo.getEmail(mContext));
        assertEquals(sServer.user(email).bonus, UserInfo.getPoints(mContext));
        assertFalse(Helper.getInstance(mContext).getPromos().isEmpty());
    }

    @Test
    public void consentNoClosesTheAppYesAfterARotationAndCancelledSignInKeepTheSplash() {
        SplashActivity declined = start();
        clickInDialog(declined, "dialog:emailPerm", R.id.dialog_no);
        assertTrue(declined.isFinishing());

        // recreate() stands in for a rotation: the consent dialog must survive the activity being
        // rebuilt for the OK click to find it.
        SplashActivity rotated = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().recreate().get();
        clickInDialog(rotated, "dialog:emailPerm", R.id.dialog_ok);
        assertFalse(rotated.isFinishing());
        assertEquals(View.VISIBLE, rotated.findViewById(R.id.sign_in_button).getVisibility());

        // A null e-mail means the sign-in screen answers with no account; the GoogleSignIn stub
        // then fails with status 12501, which the splash shows as the toast " code = 12501".
        SplashActivity cancelled = startAndSignIn(null);
        assertEquals(" code = 12501", ShadowToast.getTextOfLatestToast());
        settle();
        assertFalse(cancelled.isFinishing());
        assertEquals(View.VISIBLE, cancelled.findViewById(R.id.sign_in_button).getVisibility());
        assertNull(UserInfo.getToken(mContext));
    }

    @Test
    public void anotherUsersReferralCodeOpensTheMainScreen() {
        String email = newEmail();
        SplashActivity splash = startAndSignIn(email);
        enterCode(splash, "dialog:referral", "384921");

        assertEquals(MainActivity.class.getName(), startedClass(splash));
        assertEquals(384921, sServer.user(email).referred_by);
    }

    @Test
    public void wrongOrOwnReferralCodeOffersToEnterAgainOrCancel() {
        String email = newEmail();
        SplashActivity splash = startAndSignIn(email);
        enterCode(splash, "dialog:referral", "1");
        // The first code "1" is rejected and opens the not-valid dialog; entering the user's own
        // referral code from it is rejected as well.
        enterCode(splash, "dialog:referral:not:valid", String.valueOf(sServer.user(email).referral_code));
        // The check on isRemoving skips the dismissed not-valid dialog and waits for the one shown
        // after the second rejection.
        waitFor(() -> dialog(splash, "dialog:referral:not:valid") != null
                && !dialog(splash, "dialog:referral:not:valid").isRemoving());
        assertNull(shadowOf(splash).getNextStartedActivity());

        clickInDialog(splash, "dialog:referral:not:valid", R.id.dialog_cancel);
        assertEquals(MainActivity.class.getName(), startedClass(splash));
        // Cancelling reaches the main screen without a referrer, so the server keeps the default
        // 0.
        assertEquals(0, sServer.user(email).referred_by);
    }

    @Test
    public void returningUserVersionCheckLoadsItemsOrStops() throws Exception {
        String email = newEmail();
        signInToMain(email);
        // The bonus is changed on the server after sign-in, so 777 in UserInfo proves the second
        // start fetched the points again.
        sServer.user(email).bonus = 777;
        assertEquals(MainActivity.class.getName(), startedClass(start()));
        assertEquals(777, UserInfo.getPoints(mContext));

        sServer.department("31").app_version = "0.0.3.A";
        assertStays(start(), "dialog:oldVersion", OldVersionAppDialog.class);
        sServer.department("31").maintenance = true;
        // The version is still 0.0.3.A here, so with both conditions set the maintenance dialog is
        // the one shown, under the same tag as the emulator dialog.
        assertStays(start(), "dialog:emulatorDetected", TechnicalWorksDialog.class);

        // A check answered with an error (a server without the department) still loads the items.
        Path data = Files.createTempFile("departments", ".json");
        data.toFile().deleteOnExit();
        Files.write(data, "{\"departments\": {}}".getBytes());
        // Port 0 lets the system pick a free port; the file gives the server no departments, so
        // the version check gets an error.
        LoyaltyServer other = LoyaltyServer.start(0, data.toString());
        try {
            System.setProperty("loyalty.base_url", other.baseUrl());
            // Only ApiFactory's cached service is cleared here, unlike pointAppAt, which also
            // rebuilds the Application's API and the splash presenter.
            setStatic(ApiFactory.class, "sLoyaltyService", null);
            sServer.user(email).bonus = 888;
            assertEquals(MainActivity.class.getName(), startedClass(start()));
            assertEquals(888, UserInfo.getPoints(mContext));
        } finally {
            // Stopping in finally keeps a failed assertion from leaving the second server running.
            other.stop();
        }
    }

    @Test
    public void unknownTokenSignsInAgainWithTheSavedEmail() {
        String email = newEmail();
        signInToMain(email);
        // A token the server does not know makes the next start sign in again; the new token must
        // map back to the saved e-mail on the server.
        UserInfo.saveToken(mContext, "stale");

        assertEquals(MainActivity.class.getName(), startedClass(start()));
        String token = UserInfo.getToken(mContext);
        assertNotEquals("stale", token);
        assertEquals(email, sServer.userByToken(token).email);
    }

    @Test
    public void withoutServerALoadedUserGoesToMainAndANewOneSeesNoConnection() throws Exception {
        signInToMain(newEmail());
        int port;
        // Binding to port 0 and closing the socket yields a port with nothing listening, so
        // requests to it fail to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        pointAppAt("http://127.0.0.1:" + port + "/");
        assertEquals(MainActivity.class.getName(), startedClass(start()));

        // With the default preferences cleared, the next sign-in has no saved data to fall back
        // on, and without a server it ends in the no-connection dialog.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().clear().commit();
        SplashActivity splash = startAndSignIn(newEmail());
        waitFor(() -> dialog(splash, "dialog:no:connection") != null);
    }

    @Test
    public void emulatorShowsItsDialogAndLoadsNothing() {
        // "ranchu" is the hardware name Android emulators report, which the splash must detect
        // before asking for consent or showing sign-in.
        ShadowBuild.setHardware("ranchu");
        SplashActivity splash = start();

        assertStays(splash, "dialog:emulatorDetected", EmulatorDetectedDialog.class);
        assertNull(dialog(splash, "dialog:emailPerm"));
        assertEquals(View.GONE, splash.findViewById(R.id.sign_in_button).getVisibility());
    }

    @Test
    public void pushTokenReachesTheServerWithTheUsersToken() throws Exception {
        String email = newEmail();
        signInToMain(email);
        // Reaching the main screen started RegistrationIntentService on the application; the test
        // takes that intent to run the service itself.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());

        // handleIntent runs the service's work directly, and the test then waits until the server
        // lists the InstanceID token among the user's push registrations.
        Robolectric.buildIntentService(RegistrationIntentService.class, service).create().handleIntent();
        String gcmToken = InstanceID.getInstance(mContext).getToken(null, null, null);
        waitFor(() -> sServer.user(email).push_registrations.contains(gcmToken));
    }
}
