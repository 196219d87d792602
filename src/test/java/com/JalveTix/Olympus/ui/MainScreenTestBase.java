/*
 * Helpers for tests that drive the main screen's `RecyclerView` and the screens reached from it.
 * `openMain` returns only after the list has been rebuilt on resume. `items`, `described`,
 * `position` and `row` read that list, or the list of any activity with the same view id. `qrText`
 * decodes the QR bitmap an `ImageView` shows.
 */
package com.JalveTix.Olympus.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.JalveTix.Olympus.AppTestBase;
import com.JalveTix.Olympus.R;
import com.JalveTix.Olympus.adapter.RecyclerAdapter;
import com.JalveTix.Olympus.model.RecyclerItem;
import com.JalveTix.Olympus.model.SimpleRecyclerItem;
import com.JalveTix.Olympus.model.TitleRecyclerItem;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;

/** Helpers for the screens reached from the main screen. */
public abstract class MainScreenTestBase extends AppTestBase {

    /** Signs a new user in from the app's start and opens the main screen once its list is rebuilt on resume. */
    protected static MainActivity openMain(String email) {
        // The controller is driven step by step so that an item from the list built in `onCreate`
        // can be captured before resume rebuilds it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, signInToMain(email));
        // Index 1 is the bonus card item.
        RecyclerItem card = items(controller.create().get()).get(1);
        MainActivity main = controller.start().postCreate(null).resume().visible().get();
        // The comparison is by identity: the rebuild replaces the item object, so a new object at
        // index 1 shows that resume has refreshed the list.
        waitFor(() -> items(main).get(1) != card);
        return main;
    }

    protected static List<RecyclerItem> items(Activity activity) {
        // The adapter must be the app's `RecyclerAdapter`; any other adapter fails the cast.
        return ((RecyclerAdapter) list(activity).getAdapter()).getItems();
    }

    /** The items as "title text[ more]", "type:id" or the class name. */
    protected static List<String> described(Activity activity) {
        List<String> result = new ArrayList<>();
        for (RecyclerItem item : items(activity)) {
            if (item instanceof TitleRecyclerItem) {
                TitleRecyclerItem title = (TitleRecyclerItem) item;
                result.add(activity.getString(title.getTitleResourceId()) + (title.isMoreButton() ? " more" : ""));
            } else if (item instanceof SimpleRecyclerItem) {
                // For example, a simple item of type 2 with id 6 reads "2:6".
                result.add(item.getType() + ":" + ((SimpleRecyclerItem) item).getId());
            } else {
                // Items with neither a title nor an id are told apart by their simple class name,
                // for example "BookTableRecyclerItem".
                result.add(item.getClass().getSimpleName());
            }
        }
        return result;
    }

    protected static int position(Activity activity, String description) {
        // A description that is not listed gives -1.
        return described(activity).indexOf(description);
    }

    /** The laid-out row of the list at that position. */
    protected static View row(Activity activity, int position) {
        RecyclerView list = list(activity);
        // A `RecyclerView` creates a view holder only for a position it has laid out. Scrolling to
        // the position and forcing a 480 by 800 measure and layout makes that holder exist;
        // otherwise `findViewHolderForAdapterPosition` returns null.
        list.scrollToPosition(position);
        list.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(800, EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler);
    }

    /** The text of the QR code an ImageView shows. */
    protected static String qrText(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The pixels are copied row by row with the bitmap's width as stride, which is the packed
        // ARGB array ZXing's `RGBLuminanceSource` expects.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // The hybrid binarizer turns luminance into black and white before the QR reader decodes
        // it. If no code is found, ZXing throws and the test fails.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
