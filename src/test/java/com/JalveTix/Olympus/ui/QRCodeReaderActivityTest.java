/*
 * Tests of the QR reader, mostly as the main screen's drawer opens it for a result. Scan results
 * are handed straight to its `handleResult`, since the test runs no camera preview. Fields carry
 * state between helpers within a test: `signInAndOpenReader` must run first, because `openReader`
 * reads `mMain` and records the request and controller it uses. Later calls to `openReader`
 * replace the recorded request and reader.
 */
package com.JalveTix.Olympus.ui;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.TextView;

import com.JalveTix.Olympus.AppTestBase;
import com.JalveTix.Olympus.R;
import com.JalveTix.Olympus.adapter.RecyclerAdapter;
import com.JalveTix.Olympus.model.QRRewardsRecyclerItem;
import com.JalveTix.Olympus.model.RecyclerItem;
import com.JalveTix.Olympus.model.TitleRecyclerItem;
import com.JalveTix.Olympus.ui.dialog.QRProblemsDialog;
import com.JalveTix.Olympus.utils.Info;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import me.dm7.barcodescanner.core.BarcodeScannerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QRCodeReaderActivityTest extends AppTestBase {

    /**
     * The main screen the reader is opened from, kept so its lifecycle can be driven.
     */
    private ActivityController<MainActivity> mMain;
    /**
     * The intent and request code the reader was started with, kept so its result can be replayed
     * to the main screen.
     */
    private ShadowActivity.IntentForResult mReaderStart;
    /**
     * Lets the camera test pause, stop and restart the reader.
     */
    private ActivityController<QRCodeReaderActivity> mReader;

    /**
     * The application context under which `Info` stores QR gifts.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    /** Opens the QR reader from the main screen's drawer, with the camera allowed. */
    private QRCodeReaderActivity openReader() {
        ((NavigationView) mMain.get().findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.nav_qr_reader, 0);
        mReaderStart = shadowOf(mMain.get()).getNextStartedActivityForResult();
        // Granting the camera before setup lets the reader start without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        mReader = Robolectric.buildActivity(QRCodeReaderActivity.class, mReaderStart.intent).setup();
        return mReader.get();
    }

    /** The camera the scanner view holds while it runs, or null. */
    private static Object camera(QRCodeReaderActivity reader) {
        try {
            // The scanner view keeps its camera in a private field, so reflection is the only way
            // to see whether it holds one. This ties the test to that field name in the barcode
            // scanner library.
            Field camera = BarcodeScannerView.class.getDeclaredField("mCameraWrapper");
            camera.setAccessible(true);
            // The scanner view is taken to be the first child of the activity's content view.
            return camera.get(((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0));
        } catch (ReflectiveOperationException e) {
            // A missing or unreadable field fails the test rather than reading as "no camera".
            throw new AssertionError(e);
        }
    }

    private QRCodeReaderActivity signInAndOpenReader(String email) {
        mMain = Robolectric.buildActivity(MainActivity.class, signInToMain(email)).setup();
        return openReader();
    }

    /** What the scanner hands over for a printed gift code: base64 of "anything;giftCode". */
    private static void scanGift(QRCodeReaderActivity reader, String giftCode) {
        // The gift code follows a semicolon, and "7" fills the part before it. For example,
        // "OLY-GIFT-WINE" is sent as the base64 of "7;OLY-GIFT-WINE". `NO_WRAP` keeps the encoding
        // free of line breaks.
        scan(reader, Base64.encodeToString(("7;" + giftCode).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
    }

    private static void scan(QRCodeReaderActivity reader, String text) {
        // A ZXing `Result` with no raw bytes and no result points is enough for the reader's
        // handler.
        reader.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
    }

    @Test
    public void scannedGiftIsStoredOpenedAndListedUnderQrGifts() {
        QRCodeReaderActivity reader = signInAndOpenReader(newEmail());
        assertEquals(BaseActivity.QR_REWARDS, mReaderStart.requestCode);
        // The main screen is paused while the reader covers it, so its resume later triggers the
        // list rebuild.
        mMain.pause();

        scanGift(reader, "OLY-GIFT-WINE");
        // The reader finishes only after the server has answered the scan.
        waitFor(reader::isFinishing);
        assertEquals(BaseActivity.QR_REWARDS, shadowOf(reader).getResultCode());

        shadowOf(mMain.get()).receiveResult(mReaderStart.intent, shadowOf(reader).getResultCode(), null);
        Intent open = shadowOf(mMain.get()).getNextStartedActivity();
        // The main screen answers the reader's result by opening the gift's detail with "content"
        // set to 3.
        assertEquals(3, open.getIntExtra("content", 0));
        PromoActivity promo = Robolectric.buildActivity(PromoActivity.class, open).setup().get();
        assertEquals("Glass of wine", ((TextView) promo.findViewById(R.id.promo_title)).getText().toString());

        // Resuming rebuilds the list, which then includes the newly stored gift.
        mMain.resume();
        List<RecyclerItem> items = ((RecyclerAdapter) ((RecyclerView) mMain.get().findViewById(R.id.recycler))
                .getAdapter()).getItems();
        waitFor(() -> indexOfGift(items, 1) > 0);
        // The gift's row sits directly after the QR gifts section title, so its index must be
        // above 0.
        assertEquals(R.string.rewards_qr, ((TitleRecyclerItem) items.get(indexOfGift(items, 1) - 1)).getTitleResourceId());

        reader = openReader();
        reader.onBackPressed();
        // Earlier starts are cleared so that a null below shows that this result started nothing.
        shadowOf(mMain.get()).clearNextStartedActivities();
        shadowOf(mMain.get()).receiveResult(mReaderStart.intent, shadowOf(reader).getResultCode(), null);
        assertNull(shadowOf(mMain.get()).getNextStartedActivity());
    }

    private static int indexOfGift(List<RecyclerItem> items, int id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof QRRewardsRecyclerItem && ((QRRewardsRecyclerItem) items.get(i)).getId() == id) {
                return i;
            }
        }
        // -1 means the gift is not in the list yet.
        return -1;
    }

    @Test
    public void giftProblemsShowTheirMessageAndOkClosesTheReader() {
        String email = newEmail();
        QRCodeReaderActivity reader = signInAndOpenReader(email);
        scanGift(reader, "OLY-GIFT-DESSERT");
        // A problem dialog appears instead of closing the reader. Each case after it reopens the
        // reader because the OK button in `assertProblem` finishes the one before.
        assertProblem(reader, "Sorry, all these gifts have been given away.");

        scanGift(reader = openReader(), "OLY-GIFT-SUMMER");
        assertProblem(reader, "This gift is not available at the moment.");

        scanGift(reader = openReader(), "OLY-GIFT-WINE");
        // Claiming the wine gift succeeds, so scanning it a second time is a duplicate.
        waitFor(reader::isFinishing);
        scanGift(reader = openReader(), "OLY-GIFT-WINE");
        assertProblem(reader, "You already have this gift.");
        // The duplicate scan adds no second entry.
        assertEquals(1, Info.getQrRewardsList(mContext).size());

        // The wine gift is gift 1. With the server marking it used and local storage emptied, a
        // new scan is refused by the server rather than matched against local storage.
        sServer.takeGift(email, 1);
        Info.saveQrRewardsList(mContext, new ArrayList<>());
        scanGift(reader = openReader(), "OLY-GIFT-WINE");
        assertProblem(reader, "You have already used this gift.");
        assertTrue(Info.getQrRewardsList(mContext).isEmpty());
    }

    private static void assertProblem(QRCodeReaderActivity reader, String message) {
        // The dialog is added after the server answers, so the test waits for it by tag.
        waitFor(() -> reader.getFragmentManager().findFragmentByTag(QRProblemsDialog.TAG) != null);
        DialogFragment problem = (DialogFragment) reader.getFragmentManager().findFragmentByTag(QRProblemsDialog.TAG);
        assertEquals(message, ((TextView) problem.getDialog().findViewById(R.id.dialog_take_product)).getText().toString());
        // The reader stays open until OK is tapped, and then finishes with `RESULT_CANCELED`.
        assertFalse(reader.isFinishing());
        problem.getDialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(reader.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(reader).getResultCode());
    }

    @Test
    public void serverErrorShowsItsMessageAndClosesTheReader() {
        QRCodeReaderActivity reader = signInAndOpenReader(newEmail());
        scanGift(reader, "OLY-GIFT-NONE");
        waitFor(reader::isFinishing);
        // A server error is shown as a toast, the reader closes without a dialog, and nothing is
        // stored.
        assertEquals("This QR gift does not exist.", ShadowToast.getTextOfLatestToast());
        assertTrue(Info.getQrRewardsList(mContext).isEmpty());
    }

    @Test
    public void plainTextOpensAsAWebAddress() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The reader is built on its own here, with no main screen behind it.
        QRCodeReaderActivity reader = Robolectric.buildActivity(QRCodeReaderActivity.class).setup().get();
        scan(reader, "www.example.com");
        Intent view = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.example.com", view.getDataString());
    }

    @Test
    public void cameraStopsWhenTheReaderIsLeftAndStartsAgainWhenItIsBack() {
        // Registering camera 0 gives the scanner a camera to open under Robolectric.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        QRCodeReaderActivity reader = signInAndOpenReader(newEmail());
        waitFor(() -> camera(reader) != null);
        mReader.pause().stop();
        // After `pause` and `stop` the scanner view no longer holds its camera.
        assertNull(camera(reader));
        // Coming back runs `restart`, `start` and `resume` in the order Android would use, and the
        // camera is opened again.
        mReader.restart().start().resume();
        waitFor(() -> camera(reader) != null);
    }

    @Test
    public void deniedCameraToastsAndCloses() {
        // With the camera denied, setup makes the reader request the permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        QRCodeReaderActivity reader = Robolectric.buildActivity(QRCodeReaderActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(reader).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);

        // The denial is fed back through the request code the reader itself used.
        reader.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(reader.isFinishing());
        assertEquals("We need camera^(", ShadowToast.getTextOfLatestToast());
    }
}
