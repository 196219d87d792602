/*
 * Test entry point that boots the packaged launcher activity under Robolectric with native
 * graphics. It can sign in through the faked Google result and follow the app to the screen it
 * opens next. It then paints that screen, plus any showing dialog fragments centered on a dimmed
 * layer, into one PNG. It prints each visible text so the result can be read without the image.
 */
package com.JalveTix.Olympus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, from its launcher activity, against the server replacement,
 * and saves what the screen shows to target/screen.png (run by name, see README). With
 * -Dlaunch.email=... the launcher plays the sign-in screen and follows the app to the next screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestBase {

    @Test
    public void launch() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();

        // Resolves the launcher through the package manager instead of naming a class, so the
        // manifest decides which screen starts.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        // The first matching activity is taken; the query must find at least one, or get(0)
        // throws.
        Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name)
                .asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the views are laid out
        // and have a size to draw.
        Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
        idle();

        String email = System.getProperty("launch.email");
        if (email != null) {
            // Each click is skipped when its dialog is absent; see click below.
            click(activity, "dialog:emailPerm", R.id.dialog_ok);
            activity.findViewById(R.id.sign_in_button).performClick();
            Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
            // The sign-in start was also recorded as a plain start; removing it lets
            // getNextStartedActivity below return the screen that sign-in leads to.
            shadowOf(activity).getNextStartedActivity();
            // Delivers the chosen e-mail as a successful sign-in result.
            shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK,
                    new Intent().putExtra(GoogleSignIn.EXTRA_EMAIL, email));
            idle();
            click(activity, "dialog:referral", R.id.dialog_referral_no_code);
            idle();
            // Null when the app stayed on the same screen, and then the current activity is
            // captured.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                idle();
            }
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which setup() gave it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Painted first so that transparent window areas come out white in the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(root);
        for (Fragment fragment : ((AppCompatActivity) activity).getSupportFragmentManager().getFragments()) {
            Dialog dialog = fragment instanceof DialogFragment ? ((DialogFragment) fragment).getDialog() : null;
            if (dialog != null && dialog.isShowing()) {
                View view = dialog.getWindow().getDecorView();
                // 0x99 alpha is about 60 percent black, dimming the screen behind each dialog.
                canvas.drawColor(0x99000000);
                canvas.save();
                // Centers the dialog's window over the screen before drawing it.
                canvas.translate((root.getWidth() - view.getWidth()) / 2f, (root.getHeight() - view.getHeight()) / 2f);
                view.draw(canvas);
                canvas.restore();
                System.out.println("Dialog: " + fragment.getClass().getSimpleName());
                printTexts(view);
            }
        }
        // FileOutputStream throws if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }

    /** Clicks in the dialog where it shows: a returning user gets no referral offer. */
    private static void click(Activity activity, String dialogTag, int id) {
        // dialog returns null when no fragment has this tag.
        if (dialog(activity, dialogTag) != null) {
            dialog(activity, dialogTag).getDialog().findViewById(id).performClick();
        }
    }

    private static void idle() throws InterruptedException {
        // Thirty rounds give three seconds of looper time and at least 1.5 seconds of real time,
        // so answers from the server's threads can be posted and then run.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static void printTexts(View view) {
        // Hidden subtrees, whether INVISIBLE or GONE, print nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty texts are printed, depth first in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
