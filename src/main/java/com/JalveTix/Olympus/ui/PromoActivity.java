/*
 * Shows one promo, bonus product or QR reward on a detail screen, chosen by the ARG_CONTENT and
 * ARG_ID extras. On a fresh start onCreate loads the item from the Helper database or, for QR
 * rewards, from the list kept by Info. On recreation it restores the item from saved state. All
 * views are then filled from mItem, the state that every handler shares. Redeeming goes through
 * RewardPriceDialog, whose continueReward callback deducts points, opens RedeemActivity and
 * finishes with a result. A self-rescheduling Runnable pulses the zoom icon between onResume and
 * onPause.
 */
package com.JalveTix.Olympus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.JalveTix.Olympus.R;
import com.JalveTix.Olympus.api.model.ItemResponse;
import com.JalveTix.Olympus.api.model.QRInfoRewardsResponse;
import com.JalveTix.Olympus.db.Helper;
import com.JalveTix.Olympus.ui.dialog.PromoHelpDialog;
import com.JalveTix.Olympus.ui.dialog.RewardPriceDialog;
import com.JalveTix.Olympus.utils.ActivityResults;
import com.JalveTix.Olympus.utils.Info;
import com.JalveTix.Olympus.utils.UserInfo;
import com.squareup.picasso.Picasso;

/**
 * The activity is its own click listener, reward-dialog callback, animation listener and pulse
 * Runnable, so posting this to ic_zoom runs run().
 */
public class PromoActivity extends AppCompatActivity implements View.OnClickListener, RewardPriceDialog.Callback, Animation.AnimationListener, Runnable {

    /**
     * Intent extra keys: ARG_ID is read with -1 as default, and ARG_CONTENT with 0 as default.
     */
    public static final String ARG_ID = "id";
    public static final String ARG_CONTENT = "content";

    /**
     * Select where onCreate gets the item: bonus products and promos come from the Helper
     * database, QR products from the Info rewards list.
     */
    public static final int CONTENT_BONUS = 2;
    public static final int CONTENT_PROMO = 1;

    public static final int CONTENT_QR_PRODUCT = 3;

    private static final String STATE_ITEM = "item";

    private ImageView image;
    private ImageView ic_zoom;
    private DrawerLayout mDrawer;
    private ItemResponse.Item mItem;

    /**
     * Set only for CONTENT_QR_PRODUCT, to the saved reward whose id equals ARG_ID.
     */
    private QRInfoRewardsResponse qrInfoRewards;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo);
        Button bookButton = (Button) findViewById(R.id.promo_book);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        addBonusesInToolbar();
        fixImageSize();
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        image = (ImageView) findViewById(R.id.promo_image);
        ic_zoom = (ImageView) findViewById(R.id.ic_zoom);

        image.setOnClickListener(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int promoId = getIntent().getIntExtra(ARG_ID, -1);

        int content = getIntent().getIntExtra(ARG_CONTENT, 0);

        // A null bundle means a fresh start, so the item is loaded from its source; otherwise the
        // parcelled copy from onSaveInstanceState is used and no lookup is repeated.
        if (savedInstanceState == null) {
            Log.d("=============", "== " + (savedInstanceState == null));
            Helper helper = Helper.getInstance(this);
            // Callers must pass one of the three CONTENT_ values: with any other value mItem stays
            // null here and the title lookup below dereferences it.
            if (content == CONTENT_BONUS) {
                Log.d("=============", " == CONTENT_BONUS");
                mItem = helper.getProductItem(promoId);
            } else if (content == CONTENT_PROMO) {
                Log.d("=============", " == CONTENT_PROMO");
                mItem = helper.getPromoItem(promoId);
                bookButton.setVisibility(View.VISIBLE);
            }else if (content == CONTENT_QR_PRODUCT) {
                Log.d("=============", " == CONTENT_QR_PRODUCT");
                // With no saved QR rewards there is nothing to show, so the activity finishes and
                // returns before any view is bound to mItem.
                if (Info.getQrRewardsList(getApplication().getApplicationContext()).size() == 0) {
                    finish();
                    return;
                }

                // The loop does not stop at a match, so with duplicate ids the last matching
                // reward wins.
                for (QRInfoRewardsResponse i : Info.getQrRewardsList(getApplication().getApplicationContext())) {
                    Log.d("-----------------------","--------------------------- ");
                    Log.d("i.getId()"," == "+i.getId());
                    Log.d("id"," == "+promoId);

                    if (i.getId() == promoId) {
                        this.qrInfoRewards = i;
                    }
                }
                Log.d("qrInfoRewards"," == "+(qrInfoRewards == null));

                if (qrInfoRewards == null) {
                    finish();
                    return;
                }

                if (mItem == null) {
                    mItem = new ItemResponse.Item();
                }

                // Copies the reward into an Item so the shared view code below reads one type; the
                // reward's article becomes the small description.
                mItem.setId(qrInfoRewards.getId());
                mItem.setImage_url(qrInfoRewards.getImage());
                mItem.setLarge_description(qrInfoRewards.getDescription());
                mItem.setSmall_description(qrInfoRewards.getArticle());
                mItem.setTitle(qrInfoRewards.getTitle());
            }
        } else {
            Log.d("=============", " == else");
            mItem = savedInstanceState.getParcelable(STATE_ITEM);
            // Visibility is not part of the restored state, so the book button is shown again for
            // promos.
            if (content == CONTENT_PROMO) bookButton.setVisibility(View.VISIBLE);
        }

        // Bonus products show the redeem button and the price in points; the price is read from
        // mItem, so this block must run after the item is loaded or restored.
        if (content == CONTENT_BONUS) {
            View redeem = findViewById(R.id.promo_redeem);
            redeem.setVisibility(View.VISIBLE);
            redeem.setOnClickListener(this);

            TextView tx = (TextView) findViewById(R.id.promo_price);
            tx.setVisibility(View.VISIBLE);
            tx.setText(String.valueOf(mItem.getPrice()));
            // Only on a fresh start: after recreation the fragment manager restores the help
            // dialog that was already shown, and showing it again would stack a second copy.
            if (savedInstanceState == null) {
                openHelpDialog();
            }
        }

        // QR rewards get the redeem button but no price text.
        if (content == CONTENT_QR_PRODUCT) {
            View redeem = findViewById(R.id.promo_redeem);
            redeem.setVisibility(View.VISIBLE);
            redeem.setOnClickListener(this);

            if (savedInstanceState == null) {
                openHelpDialog();
            }
        }

        ((TextView) findViewById(R.id.promo_title)).setText(mItem.getTitle());
        ((TextView) findViewById(R.id.promo_nav_title)).setText(mItem.getTitle());

        Picasso.with(this).
                load(mItem.getImageUrl())
                .placeholder(R.drawable.placeholder)
                .into(image);
        ((TextView) findViewById(R.id.promo_small_description)).setText(mItem.getSmallDescription());

        ((TextView) findViewById(R.id.promo_large_description)).setText(mItem.getLargeDescription());
        findViewById(R.id.promo_info).setOnClickListener(this);
        bookButton.setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the item so that recreation skips the database and reward-list lookups;
        // putParcelable requires ItemResponse.Item to be Parcelable.
        outState.putParcelable(STATE_ITEM, mItem);
    }

    /***
     * fix image, because layout height
     * **/
    private void fixImageSize() {
        // Posting to promo_bottom defers the measurement until that view has been laid out; read
        // earlier, getHeight() would return 0. The app bar gets the screen height minus the bottom
        // panel: a 1920 px screen and a 700 px panel give 1220 px.
        findViewById(R.id.promo_bottom).post(new Runnable() {
            @Override
            public void run() {
                int screenHeight = getResources().getDisplayMetrics().heightPixels;
                LinearLayout bottom = (LinearLayout) findViewById(R.id.promo_bottom);
                int h = screenHeight - bottom.getHeight();
                findViewById(R.id.app_bar).getLayoutParams().height = h;
            }
        });

    }
    /***
     * APPBAR
     * **/
    private void addBonusesInToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Inflated with the toolbar as parent for its layout params but not attached; addView
        // attaches it at the end, vertically centred. The points count is read once, when the
        // activity is created.
        TextView textView = (TextView) getLayoutInflater().inflate(R.layout.points, toolbar, false);
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(
                Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;

        textView.setText(String.valueOf(UserInfo.getPoints(this)));
        toolbar.addView(textView, layoutParams);
    }

    private void openHelpDialog() {
        new PromoHelpDialog().show(getSupportFragmentManager(), PromoHelpDialog.TAG);
    }

    private void openRewardPriceDialog() {
        // Not cancelable, so back and outside taps do not dismiss it; continueReward is the
        // callback for going on with the redemption.
        RewardPriceDialog dialog = RewardPriceDialog.newInstance(mItem.getPrice());
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), RewardPriceDialog.TAG);
    }

    private void openFullPromoImage(Bundle args) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        PromoPhotoFragment fr = new PromoPhotoFragment();
        fr.setArguments(args);
        fr.show(transaction, "PromoPhotoFragment");
    }

    @Override
    public void onBackPressed() {
        // Back first closes the info drawer opened from promo_info, and only then does normal back
        // handling.
        if (mDrawer.isDrawerOpen(GravityCompat.END)) {
            mDrawer.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.promo_book:
                startActivity(new Intent(getApplicationContext(), BookTableActivity.class));
                break;
            case R.id.promo_info:
                mDrawer.openDrawer(GravityCompat.END);
                break;
            case R.id.promo_redeem:
                openRewardPriceDialog();
                break;
            case R.id.promo_image:
                // These keys must match the ones PromoPhotoFragment reads in onCreateView.
                Bundle args = new Bundle();
                args.putString("imageUrl", mItem.getImageUrl());
                args.putString("promoName", mItem.getTitle());
                args.putString("promoDesc", mItem.getSmallDescription());
                openFullPromoImage(args);
                break;
        }
    }

    @Override
    public void continueReward() {
        Intent intent = new Intent(this, RedeemActivity.class);
        intent.putExtra("item", mItem);
        // Points are deducted here, before RedeemActivity runs: 500 points and a price of 200
        // leave 300. This method makes no balance check.
        UserInfo.savePoints(this, UserInfo.getPoints(this) - mItem.getPrice());
        startActivityForResult(intent, 0);

        // Ids -1 and -2 mark the first and free presents. Their database rows are deleted, and the
        // result code is set before finish() so the calling activity receives it.
        if (mItem.getId() == -1) { // first present
            Helper.getInstance(this).deleteFirstPresent();
            setResult(ActivityResults.REMOVE_FIRST_PRESENT);
        } else if (mItem.getId() == -2) { // free present
            Helper.getInstance(this).deleteFreePresent();
            setResult(ActivityResults.REMOVE_FREE_PRESENT);
        }

        finish();
    }

    //animation
    @Override
    public void onAnimationStart(Animation animation) {
        // Each pulse start schedules the next run() 3 s later, so the icon pulses every 3 s for as
        // long as the chain lives.
        ic_zoom.postDelayed(this, 3000);
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void run() {
        Animation scale = AnimationUtils.loadAnimation(this, R.anim.pulse1);
        scale.setAnimationListener(this);
        ic_zoom.startAnimation(scale);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the pulse chain 1 s after the screen comes back to the front.
        ic_zoom.postDelayed(this, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes any pending run() so no pulse is scheduled while paused; onResume starts a new
        // chain.
        ic_zoom.removeCallbacks(this);
    }
}
