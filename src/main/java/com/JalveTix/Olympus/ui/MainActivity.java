/*
 * Builds the home screen: a two-column list of sections (bonus card, welcome reward, promotions,
 * point rewards, QR rewards and fixed links) taken from the local database and the locally stored
 * QR reward list. On every resume it asks the server which QR gifts are already taken, drops those
 * from the stored list and refills the shown list in place. It also reads push extras from the
 * launch or new intent to report the push as opened and show a dialog or an animated points label.
 * It handles the review dialog callbacks and the result codes sent back by child screens. On
 * recreation it restores the list, the hidden product and the label from the saved bundle.
 */
package com.JalveTix.Olympus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.JalveTix.Olympus.ApiFactory;
import com.JalveTix.Olympus.Application;
import com.JalveTix.Olympus.R;
import com.JalveTix.Olympus.adapter.RecyclerAdapter;
import com.JalveTix.Olympus.api.model.ItemResponse;
import com.JalveTix.Olympus.api.model.QRInfoRewardsResponse;
import com.JalveTix.Olympus.db.Helper;
import com.JalveTix.Olympus.gcm.PushService;
import com.JalveTix.Olympus.layoutmanager.LayoutManager;
import com.JalveTix.Olympus.model.BonusCardRecyclerItem;
import com.JalveTix.Olympus.model.BonusRecyclerItem;
import com.JalveTix.Olympus.model.BookTableRecyclerItem;
import com.JalveTix.Olympus.model.CallUsRecyclerItem;
import com.JalveTix.Olympus.model.LikeFBRecyclerItem;
import com.JalveTix.Olympus.model.PhotoGalleryRecyclerItem;
import com.JalveTix.Olympus.model.QRRewardsRecyclerItem;
import com.JalveTix.Olympus.model.RecyclerItem;
import com.JalveTix.Olympus.model.SimpleRecyclerItem;
import com.JalveTix.Olympus.model.TitleRecyclerItem;
import com.JalveTix.Olympus.presenter.MainPresenter;
import com.JalveTix.Olympus.ui.dialog.PromoPushDialog;
import com.JalveTix.Olympus.ui.dialog.PushDialog;
import com.JalveTix.Olympus.ui.dialog.ReviewDialog;
import com.JalveTix.Olympus.ui.dialog.SplashDialog;
import com.JalveTix.Olympus.utils.ActivityResults;
import com.JalveTix.Olympus.utils.Info;
import com.JalveTix.Olympus.utils.UserInfo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements ReviewDialog.Callback, View.OnClickListener {
    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate; changing one means
     * changing both sides.
     */
    private static final String SAVE_LABEL_SHOW = "label_show";
    private static final String SAVE_LABEL_MESSAGE = "label_message";
    private static final String SAVE_LABEL_TEXT = "label_text";
    private static final String SAVE_ITEMS = "items";
    private static final String SAVE_HIDDEN_ITEM = "hidden_item";

    /**
     * The points label. It is shown by the delayed start animation or on restore, and hidden again
     * when tapped.
     */
    private View mLabel;

    /**
     * Posted 500 ms after a points push in openAddPointsLabel and removed in onDestroy; loads and
     * starts the slide-in animation on the label.
     */
    private Runnable mAnimationCallback = new Runnable() {
        @Override
        public void run() {
            Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.points_label_start);
            animation.setAnimationListener(mStartAnimation);
            findViewById(R.id.points_label).startAnimation(animation);
        }
    };

    /**
     * Makes the label visible as the start animation begins, so it stays hidden during the 500 ms
     * delay.
     */
    private Animation.AnimationListener mStartAnimation = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            mLabel.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Sets GONE only when the exit animation ends, so the label stays drawn while animating out
     * and then stops taking layout space.
     */
    private Animation.AnimationListener mEndAnimation = new Animation.AnimationListener() {

        @Override
        public void onAnimationEnd(Animation animation) {
            mLabel.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }
    };

    private RecyclerView mRecyclerView;
    /**
     * After onCreate this is the same list object the adapter holds, because qrGiftTakenList
     * clears and refills it rather than building a new one. Replacing it with a new list would
     * leave the adapter showing stale data.
     */
    private List<RecyclerItem> recyclerItems;
    private RecyclerAdapter mAdapter;
    /**
     * Third product (index 2) from the database. It is left out of the visible rewards section and
     * handed to the adapter. It is null when there are two or fewer products, and it is saved and
     * restored with the state.
     */
    private BonusRecyclerItem mHiddenItem;

    /**
     * Presenter owned by Application, so it outlives configuration changes; onDestroy releases it
     * only when the activity is finishing.
     */
    private MainPresenter mMainPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        addBonusesInToolbar();

        recyclerItems = new ArrayList<>();

        mMainPresenter = ((Application) getApplication()).getMainPresenter();

        mLabel = findViewById(R.id.points_label);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // On screens at least 820dp wide, equal side padding keeps the list in an 820dp column.
        // For example, a 1024dp screen gets (1024 - 820) / 2 = 102dp per side, converted back to
        // pixels for setPadding.
        float dpWidth = Info.pixelsToDp(displayMetrics.widthPixels, this);
        if (dpWidth >= 820) {
            int padding = (int) Info.dpToPixel((dpWidth - 820) / 2f, this);
            mRecyclerView.setPadding(padding, mRecyclerView.getPaddingTop(), padding, mRecyclerView.getPaddingBottom());
        }

        // Fresh start. getItems must run before setHiddenProductItem because it is what fills
        // mHiddenItem. Push extras are checked only here, so a rotation does not reopen a dialog
        // or report the push as opened again.
        if (savedInstanceState == null) {
            recyclerItems = getItems();
            mAdapter = new RecyclerAdapter(recyclerItems, this);
            mAdapter.setHiddenProductItem(mHiddenItem);
            mRecyclerView.setAdapter(mAdapter);

            checkPushDialog(getIntent());
        } else {
            // Restore path: the list and hidden item come from the bundle instead of the database,
            // so the adapter starts with what was on screen.
            ArrayList<RecyclerItem> items = savedInstanceState.getParcelableArrayList(SAVE_ITEMS);
            if (items != null) {
                mAdapter = new RecyclerAdapter(items, this);
                recyclerItems = items;
                mHiddenItem = savedInstanceState.getParcelable(SAVE_HIDDEN_ITEM);
                mAdapter.setHiddenProductItem(mHiddenItem);
                mRecyclerView.setAdapter(mAdapter);
            }
            // The label is restored straight to visible, without the start animation, using the
            // two texts saved from its views.
            if (savedInstanceState.getBoolean(SAVE_LABEL_SHOW)) {
                mLabel.setVisibility(View.VISIBLE);
                mLabel.setOnClickListener(this);
                ((TextView) findViewById(R.id.points_label_text)).setText(savedInstanceState.getString(SAVE_LABEL_MESSAGE));
                ((TextView) findViewById(R.id.points_label_points)).setText(savedInstanceState.getString(SAVE_LABEL_TEXT));
            }
        }

        // Two columns; the adapter is passed so the layout manager can consult the items.
        mRecyclerView.setLayoutManager(new LayoutManager(this, 2, mAdapter));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first. The list is rebuilt only once the server
        // answers, so notifyDataSetChanged first redraws the current items without waiting.
        qrGiftTakenList();

        mAdapter.notifyDataSetChanged();
    }

    private void qrGiftTakenList()
    {
        // Sent asynchronously with the user's token; Retrofit delivers the callbacks on the main
        // thread, so the views can be touched there.
        Call<List<QRInfoRewardsResponse>> request = ApiFactory.getLoyaltyService()
                .qrGiftTakenList(UserInfo.getToken(MainActivity.this));
        request.enqueue(new retrofit2.Callback<List<QRInfoRewardsResponse>>() {
            @Override
            public void onResponse(
                    Call<List<QRInfoRewardsResponse>> call,
                    Response<List<QRInfoRewardsResponse>> response
            ) {
                Log.d("response.code()", " == " + response.code());
                // Pruning happens only on 200; other codes skip it but still rebuild the list
                // below.
                if (response.code() == 200) {
                    List<QRInfoRewardsResponse> takenList = response.body();
                    if (takenList.size() > 0) {
                        // Drop locally stored QR rewards that the server reports as already taken
                        List<QRInfoRewardsResponse> qrRewardsList = Info.getQrRewardsList(getApplication().getApplicationContext());
                        for(QRInfoRewardsResponse qr: takenList) {
                            for (int i = 0; i < qrRewardsList.size(); i++) {

                                QRInfoRewardsResponse qr1 = qrRewardsList.get(i);

                                Log.d("qr.getId()", " == " + qr.getId());
                                Log.d("qr1.getId()", " == " + qr1.getId());

                                Log.d("qr.getTitle()", " == " + qr.getTitle());
                                Log.d("qr1.getTitle()", " == " + qr1.getTitle());

                                // Matches by id only; the titles are just logged.
                                if (qr.getId() == qr1.getId()) {
                                    qrRewardsList.remove(i);

                                    Log.d("remove", " == " + qr1.getId());
                                }
                            }
                        }

                        // Written back only when the server returned at least one taken gift.
                        Info.saveQrRewardsList(getApplication().getApplicationContext(), qrRewardsList);
                    }
                }

                // The list is refilled in place. The adapter was built with this same list object,
                // or given it when restored. This runs for every response code, not only 200.
                recyclerItems.clear();
                recyclerItems.addAll(getItems());
                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(Call<List<QRInfoRewardsResponse>> call, Throwable t) {
                // On a network failure the list is not rebuilt and keeps what was drawn in
                // onResume.
                Log.d("onFailure", " == " + t.getMessage());
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("logtag", "onNewIntent");
        checkPushDialog(intent);
    }

    /**
     * Precedence for a push with an id: promotion, then product, then image, then plain text. For
     * example, push id 7 with promotion id 3 reports 7 as opened and shows promotion 3, ignoring
     * any product or image extras.
     */
    private void checkPushDialog(Intent intent) {
        Log.d("logtag", "checkPushDialog");
        if (intent.getExtras() != null) {
            // -1 is the default that marks a missing push id, so any id of zero or above counts.
            int pushId = intent.getIntExtra(PushService.PUSH_ID, -1);
            if (pushId >= 0) {
                sendOpenPush(pushId);

                String text = intent.getStringExtra(PushService.PUSH_MESSAGE);

                int promoId = intent.getIntExtra(PushService.PUSH_PROMOTION_ID, -1);

                if (promoId >= 0) {
                    openPromoDialog(promoId, text);
                } else {
                    int productId = intent.getIntExtra(PushService.PUSH_PRODUCT_ID, -1);

                    if (productId >= 0) {
                        openProductDialog(productId, text);
                    } else {
                        String imageUrl = intent.getStringExtra(PushService.PUSH_IMAGE_URL);

                        if (imageUrl != null) {
                            openPushDialog(text, imageUrl);
                        } else {
                            openPushDialog(text);
                        }
                    }
                }
            } else {
                // With extras but no push id, a POINTS_COUNT of 50 shows the label with "50"
                // formatted by label_points. A count of zero or a missing count falls back to the
                // plain dialog, which shows nothing if the message is null.
                int points = intent.getIntExtra(PushService.POINTS_COUNT, 0);
                String text = intent.getStringExtra(PushService.PUSH_MESSAGE);
                if (points > 0) {
                    openAddPointsLabel(points, text);
                } else {
                    openPushDialog(text);
                }
            }
        } else if (Info.isLastSplash(this)) {
            openSplashDialog();
        }
    }

    private void sendOpenPush(int pushId) {
        mMainPresenter.sendPushOpened(UserInfo.getToken(this), pushId);
    }

    /**
     * Nothing is shown for a null message. setCancelable(false) means back presses and outside
     * taps do not dismiss it.
     */
    private void openPushDialog(String message) {
        if (message != null) {
            PushDialog dialog = PushDialog.newInstance(message);
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), PushDialog.TAG);
        }
    }

    private void openPushDialog(String message, String imageUrl) {
        if (message != null) {
            PushDialog dialog = PushDialog.newInstance(message, imageUrl);
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), PushDialog.TAG);
        }
    }

    private void openSplashDialog() {
        SplashDialog dialog = new SplashDialog();
        dialog.show(getSupportFragmentManager(), SplashDialog.TAG);
    }

    /**
     * The promotion is looked up in the local database. If it is not there, no dialog appears,
     * although the caller has already reported the push as opened.
     */
    private void openPromoDialog(int promoId, String text) {
        ItemResponse.Item promoItem = Helper.getInstance(this).getPromoItem(promoId);
        if (promoItem != null) {
            PromoPushDialog dialog = PromoPushDialog.newInstance(PromoPushDialog.TYPE_PROMOTION, promoItem, text);
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), PromoPushDialog.TAG);
        }
    }

    private void openProductDialog(int productId, String text) {
        ItemResponse.Item productItem = Helper.getInstance(this).getProductItem(productId);
        if (productItem != null) {
            PromoPushDialog dialog = PromoPushDialog.newInstance(PromoPushDialog.TYPE_PRODUCT, productItem, text);
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), PromoPushDialog.TAG);
        }
    }

    /**
     * Both texts are set now while the label is still hidden; the slide-in starts 500 ms later.
     * The click listener lets a tap play the exit animation.
     */
    private void openAddPointsLabel(int points, String text) {
        mLabel.postDelayed(mAnimationCallback, 500);
        mLabel.setOnClickListener(this);
        ((TextView) findViewById(R.id.points_label_text)).setText(text);
        ((TextView) findViewById(R.id.points_label_points)).setText(getString(R.string.label_points, points));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The items are saved only when an adapter exists; the label and hidden item are saved
        // regardless.
        if (mAdapter != null) {
            outState.putParcelableArrayList(SAVE_ITEMS, (ArrayList) mAdapter.getItems());
        }
        outState.putParcelable(SAVE_HIDDEN_ITEM, mHiddenItem);
        // The shown state comes from visibility. Both texts are saved even when the label is
        // hidden, but are only used on restore if it was visible.
        outState.putBoolean(SAVE_LABEL_SHOW, mLabel.getVisibility() == View.VISIBLE);
        outState.putString(SAVE_LABEL_MESSAGE, ((TextView) findViewById(R.id.points_label_text)).getText().toString());
        outState.putString(SAVE_LABEL_TEXT, ((TextView) findViewById(R.id.points_label_points)).getText().toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("requestCode", " == " + requestCode);

        // QR_REWARDS is matched by request code and checked first, so the result-code branches
        // below never run for that request.
        if (requestCode == QR_REWARDS) {
            Log.d("requestCode", " == QR_REWARDS");
            if (Info.getQrRewardsList(getApplicationContext()) != null) {
                // Info.qr_select_qr holds the QR reward picked in the child screen, with -1
                // meaning none. Resetting it after launching PromoActivity keeps a later result
                // from opening the same reward again.
                if(Info.qr_select_qr != -1) {
                    Intent intent = new Intent(getApplication().getApplicationContext(), PromoActivity.class);
                    intent.putExtra(PromoActivity.ARG_ID, Info.qr_select_qr);
                    intent.putExtra(PromoActivity.ARG_CONTENT, PromoActivity.CONTENT_QR_PRODUCT);
                    startActivityForResult(intent, 0);
                    Info.qr_select_qr = -1;
                }
            }
        } else if (resultCode == ActivityResults.TAKE_REVIEW_AFTER_BONUS) {
            openReviewDialog(0);
            Toast.makeText(this, R.string.toast_after_bonus_card, Toast.LENGTH_LONG).show();
        } else if (resultCode == ActivityResults.TAKE_REVIEW) {
            openReviewDialog(0);
        } else if (resultCode == ActivityResults.REMOVE_FIRST_PRESENT) {
            // Both removals wait 500 ms after the result arrives before changing the list.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeFirstPresent();
                }
            }, 500);
        } else if (resultCode == ActivityResults.REMOVE_FREE_PRESENT) {
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeFreePresent();
                }
            }, 500);
        }
    }

    @Override
    protected void onDestroy() {
        // Done before super so a pending label animation posted by openAddPointsLabel never runs
        // against a destroyed activity.
        mLabel.removeCallbacks(mAnimationCallback);
        super.onDestroy();

        // Only a real finish releases the shared presenter; a configuration change keeps it for
        // the next instance.
        if (isFinishing()) {
            Application application = (Application) getApplication();
            mMainPresenter = null;
            application.destroyMainPresenter();
        }
    }

    /**
     * A rating above zero opens the dialog prefilled with it; zero or below opens a blank one, as
     * the result-code branches do by passing 0.
     */
    public void openReviewDialog(float rating) {
        ReviewDialog dialog;
        if (rating > 0) {
            dialog = ReviewDialog.newInstance(rating);
        } else {
            dialog = new ReviewDialog();
        }
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), ReviewDialog.TAG);
    }

    @Override
    public void rate(int rating, String comment, int clubId, int employeeId) {
        Toast.makeText(this, R.string.dialog_review_after, Toast.LENGTH_LONG).show();
        String token = UserInfo.getToken(this);
        mMainPresenter.sendReview(token, rating, comment, clubId, employeeId);
        if (mAdapter != null) {
            mAdapter.removeReviewItem();
        }
    }

    @Override
    public void rateClosed() {
        if (mAdapter != null) {
            mAdapter.insertReviewItem();
            mRecyclerView.scrollToPosition(0);
        }
    }

    private void removeFirstPresent() {
        if (mAdapter != null) {
            mAdapter.removeFirstPresentItem();
        }
    }

    private void removeFreePresent() {
        if (mAdapter != null) {
            mAdapter.removeFreeProductItem();
        }
    }

    @Override
    protected int getNavigationDrawerId() {
        return R.id.nav_main;
    }

    /**
     * Rebuilds every section from the database and the stored QR list on each call, and sets
     * mHiddenItem as a side effect. Section order: bonus card, optional welcome reward,
     * promotions, point rewards, QR rewards, then four fixed links under "other".
     */
    private List<RecyclerItem> getItems() {
        Helper helper = Helper.getInstance(this);

        List<QRInfoRewardsResponse> qrRewardsList = Info.getQrRewardsList(getApplication().getApplicationContext());
        List<ItemResponse.Item> promos = helper.getPromos();
        List<ItemResponse.Item> products = helper.getProducts();
        ItemResponse.Item firstPresent = helper.getFirstPresent();

        List<RecyclerItem> items = new ArrayList<>();

        items.add(new TitleRecyclerItem(R.string.bonus_card, 1));
        items.add(new BonusCardRecyclerItem());

        if (firstPresent != null) {
            items.add(new TitleRecyclerItem(R.string.your_welcome_reward, 0));
            items.add(new BonusRecyclerItem(
                            RecyclerAdapter.TYPE_ITEM_WIDE,
                            firstPresent.getId(),
                            firstPresent.getTitle(),
                            firstPresent.getImageUrl(),
                            firstPresent.getPrice()
                    )
            );
        }

        if (promos.size() > 0) {
            // The more button appears only with more than four promotions, since at most four are
            // listed.
            items.add(new TitleRecyclerItem(R.string.news_and_promotions, promos.size(), RecyclerActivity.CONTENT_PROMO) {
                @Override
                public boolean isMoreButton() {
                    return getItemsCount() > 4;
                }
            });
            // At most four promos are shown; an odd last one takes the full row
            int counter = 0;
            for (ItemResponse.Item promo : promos) {
                counter++;
                // An item is wide only when it is the last of an odd total and is actually
                // reached. With 3 promotions the third is wide. With 5 the loop stops at 4 before
                // counter reaches 5, so none are wide.
                if (counter % 2 != 0 && counter == promos.size()) {
                    items.add(new SimpleRecyclerItem(RecyclerAdapter.TYPE_ITEM_WIDE, promo.getId(), promo.getTitle(), promo.getImageUrl()));
                } else {
                    items.add(new SimpleRecyclerItem(promo.getId(), promo.getTitle(), promo.getImageUrl()));
                }
                if (counter == 4) {
                    break;
                }
            }
        }

        if (products.size() > 0) {
            items.add(new TitleRecyclerItem(R.string.rewards_for_points, products.size(), RecyclerActivity.CONTENT_PRODUCT));
            // At most two products are listed. A single product becomes one wide card, and two
            // products become two normal cards.
            int counter = 0;
            for (ItemResponse.Item product : products) {
                counter++;
                if (counter % 2 != 0 && counter == products.size()) {
                    items.add(new BonusRecyclerItem(RecyclerAdapter.TYPE_ITEM_WIDE, product.getId(), product.getTitle(), product.getImageUrl(), product.getPrice()));
                } else {
                    items.add(new BonusRecyclerItem(product.getId(), product.getTitle(), product.getImageUrl(), product.getPrice()));
                }
                if (counter == 2) {
                    break;
                }
            }
            if (products.size() > 2) {
                ItemResponse.Item hiddenProduct = products.get(2);
                mHiddenItem = new BonusRecyclerItem(hiddenProduct.getId(), hiddenProduct.getTitle(), hiddenProduct.getImageUrl(), hiddenProduct.getPrice());
            }
        }

        // QR rewards are not capped; with an odd count the last is wide. For example, with 5
        // rewards the fifth spans the row.
        if (qrRewardsList.size() > 0) {
            items.add(new TitleRecyclerItem(R.string.rewards_qr, qrRewardsList.size(), RecyclerActivity.CONTENT_QR_PRODUCT));
            int counter = 0;
            for (QRInfoRewardsResponse qr : qrRewardsList) {
                counter++;
                if (counter % 2 != 0 && counter == qrRewardsList.size()) {
                    items.add(new QRRewardsRecyclerItem(RecyclerAdapter.TYPE_ITEM_WIDE, qr.getId(), qr.getTitle(), qr.getImage()));
                } else {
                    items.add(new QRRewardsRecyclerItem(qr.getId(), qr.getTitle(), qr.getImage()));
                }
            }
        }

        // Closing section with four fixed entries.
        items.add(new TitleRecyclerItem(R.string.other, 5, RecyclerActivity.CONTENT_OTHER));
        items.add(new BookTableRecyclerItem());
        items.add(new CallUsRecyclerItem(getSupportFragmentManager()));
        items.add(new PhotoGalleryRecyclerItem());
        items.add(new LikeFBRecyclerItem());

        return items;
    }

    @Override
    public void onClick(View v) {
        // Only the points label is handled; the exit listener hides it when the animation ends.
        if (v.getId() == R.id.points_label) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.points_label_end);
            animation.setAnimationListener(mEndAnimation);
            mLabel.startAnimation(animation);
        }
    }
}
