/*
 * Displays one item passed as a Parcelable under "item": its title, image and long description,
 * plus a QR code built from the user id and item id. The screen is left only through
 * RedeemCloseDialog. The back key and the done button both open the dialog, and the dialog's
 * callback finishes the activity. After the first layout pass, the app bar is resized to fill
 * whatever height the bottom panel leaves.
 */
package com.JalveTix.Olympus.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.JalveTix.Olympus.R;
import com.JalveTix.Olympus.api.model.ItemResponse;
import com.JalveTix.Olympus.ui.dialog.RedeemCloseDialog;
import com.JalveTix.Olympus.utils.UserInfo;
import com.squareup.picasso.Picasso;

import net.glxn.qrgen.android.QRCode;

public class RedeemActivity extends AppCompatActivity implements View.OnClickListener,
        RedeemCloseDialog.Callback {

    /**
     * Used by the info button to open the end-side drawer, and as the view the start-up toast is
     * posted to.
     */
    private DrawerLayout mDrawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Schedules a resize that runs after layout; see fixImageSize.
        fixImageSize();

        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView image = (ImageView) findViewById(R.id.redeem_image);

        Intent intent = getIntent();
        // The "item" extra is required, because the titles, image, description and QR payload are
        // all read from it.
        ItemResponse.Item item = intent.getParcelableExtra("item");

        ((TextView) findViewById(R.id.redeem_title)).setText(item.getTitle());
        ((TextView) findViewById(R.id.redeem_nav_title)).setText(item.getTitle());

        // Picasso loads the image asynchronously and shows the placeholder drawable until it
        // arrives.
        Picasso.with(this)
                .load(item.getImageUrl())
                .placeholder(R.drawable.placeholder)
                .into(image);


        ((TextView) findViewById(R.id.redeem_large_description)).setText(item.getLargeDescription());

        findViewById(R.id.redeem_info).setOnClickListener(this);
        findViewById(R.id.redeem_done).setOnClickListener(this);

        int userId = UserInfo.getId(this);
        ImageView barCode = (ImageView) findViewById(R.id.image);
        // The QR payload is the user id and the item id joined by an underscore, rendered at 300
        // by 300 pixels. For example, user 42 and item 7 give 42_7.
        Bitmap qrCodeBitmap = QRCode.from(userId + "_" + item.getId()).withSize(300, 300).bitmap();
        barCode.setImageBitmap(qrCodeBitmap);

        // The hint toast appears only on first creation, not after rotation. Posting it to the
        // drawer delays it until the view is attached, and it is placed at the top of the screen.
        if (savedInstanceState == null) {
            mDrawer.post(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(RedeemActivity.this, R.string.toast_redeem_activity, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.TOP, 0, 0);
                    toast.show();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes this screen; it only opens the close dialog.
        // The tag lookup stops repeated back presses from stacking a second dialog while one is
        // showing.
        FragmentManager manager = getSupportFragmentManager();
        Fragment closeDialog = manager.findFragmentByTag(RedeemCloseDialog.TAG);
        if (closeDialog == null) {
            openRedeemCloseDialog();
        }
    }

    /**
     * Sets the app bar height to the screen height minus the bottom panel's measured height; for
     * example, 1920 minus 600 gives 1320. It runs in a post because getHeight is still zero before
     * the first layout.
     */
    private void fixImageSize() {
        final LinearLayout bottomContainer = (LinearLayout) findViewById(R.id.redeem_bottom);
        bottomContainer.post(new Runnable() {
            @Override
            public void run() {
                Resources resources = getResources();

                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                int screenHeight = displayMetrics.heightPixels;

                int bottomHeight = bottomContainer.getHeight();

                AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
                ViewGroup.LayoutParams layoutParams = appBarLayout.getLayoutParams();

                layoutParams.height = screenHeight - bottomHeight;
                appBarLayout.setLayoutParams(layoutParams);
            }
        });
    }

    private void openRedeemCloseDialog() {
        RedeemCloseDialog redeemCloseDialog = new RedeemCloseDialog();
        // Not cancelable, so back presses and outside taps cannot dismiss it; it closes only
        // through its own controls.
        redeemCloseDialog.setCancelable(false);
        redeemCloseDialog.show(getSupportFragmentManager(), RedeemCloseDialog.TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.redeem_info:
                mDrawer.openDrawer(GravityCompat.END);
                break;
            case R.id.redeem_done:
                openRedeemCloseDialog();
                break;
        }
    }

    /**
     * Implements RedeemCloseDialog.Callback by ending this screen.
     */
    @Override
    public void finishActivity() {
        finish();
    }

}
