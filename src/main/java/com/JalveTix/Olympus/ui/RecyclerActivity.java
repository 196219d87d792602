/*
 * Shows a two-column grid of cards whose content is chosen by the integer extra under CONTENT: a
 * fixed set of cards, promotions or priced products read from the local Helper store, or QR
 * rewards from Info. On first creation it builds the RecyclerItem list and hands it to a
 * RecyclerAdapter. After recreation it restores that list from the saved bundle instead, so the
 * store is not read again. Side padding is set before any items so large screens keep a bounded
 * grid width, and the layout manager is attached last because it takes the adapter.
 */
package com.JalveTix.Olympus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;

import com.JalveTix.Olympus.R;
import com.JalveTix.Olympus.adapter.RecyclerAdapter;
import com.JalveTix.Olympus.api.model.ItemResponse;
import com.JalveTix.Olympus.api.model.QRInfoRewardsResponse;
import com.JalveTix.Olympus.db.Helper;
import com.JalveTix.Olympus.layoutmanager.LayoutManager;
import com.JalveTix.Olympus.model.BonusRecyclerItem;
import com.JalveTix.Olympus.model.BookTableRecyclerItem;
import com.JalveTix.Olympus.model.CallUsRecyclerItem;
import com.JalveTix.Olympus.model.FindUsRecyclerItem;
import com.JalveTix.Olympus.model.LeaveFeedbackRecyclerItem;
import com.JalveTix.Olympus.model.LikeFBRecyclerItem;
import com.JalveTix.Olympus.model.PhotoGalleryRecyclerItem;
import com.JalveTix.Olympus.model.QRRewardsRecyclerItem;
import com.JalveTix.Olympus.model.RecyclerItem;
import com.JalveTix.Olympus.model.ReferFriendsRecyclerItem;
import com.JalveTix.Olympus.model.SimpleRecyclerItem;
import com.JalveTix.Olympus.utils.Info;

import java.util.ArrayList;
import java.util.List;

public class RecyclerActivity extends BaseActivity {

    /**
     * Values for the CONTENT extra. An absent extra falls back to CONTENT_OTHER; any other value
     * matches no case, so the grid starts with an empty list.
     */
    public static final int CONTENT_OTHER = 0;
    public static final int CONTENT_PROMO = 1;
    public static final int CONTENT_PRODUCT = 2;
    public static final int CONTENT_QR_PRODUCT = 3;
    public static final String CONTENT = "content";
    /**
     * Bundle key for the adapter's items, so a restored screen shows exactly what the adapter held
     * rather than a fresh read.
     */
    private static final String SAVED_ITEMS = "items";

    /**
     * Assigned in onCreate from either the built or the restored list, and read again in
     * onSaveInstanceState.
     */
    private RecyclerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler);

        addBonusesInToolbar();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            // Up navigation just finishes this screen; it does not start a parent activity.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Padding is applied before the adapter is set, so the first layout already uses the
        // centred width.
        fixResponsiveRecyclerView(recyclerView);

        // Only a fresh start builds items; on recreation the saved list replaces all of the switch
        // below.
        if (savedInstanceState == null) {
            List<RecyclerItem> items = new ArrayList<>();

            Helper helper = Helper.getInstance(this);

            Intent intent = getIntent();
            int content = intent.getIntExtra(CONTENT, CONTENT_OTHER);
            switch (content) {
                case CONTENT_OTHER:
                    getSupportActionBar().setTitle(R.string.other);

                    items.add(new BookTableRecyclerItem());
                    items.add(new CallUsRecyclerItem(getSupportFragmentManager()));
                    items.add(new FindUsRecyclerItem(getSupportFragmentManager()));
                    items.add(new LeaveFeedbackRecyclerItem());
                    items.add(new PhotoGalleryRecyclerItem());
                    items.add(new LikeFBRecyclerItem());

                    // The last card of the fixed set is given the wide type; the six before it
                    // keep their default type.
                    ReferFriendsRecyclerItem referFriends = new ReferFriendsRecyclerItem();
                    referFriends.setType(RecyclerAdapter.TYPE_ITEM_WIDE);
                    items.add(referFriends);
                    break;
                case CONTENT_PROMO:
                    getSupportActionBar().setTitle(R.string.news_and_promotions);

                    // An empty promotion list skips the loop and leaves the grid empty.
                    List<ItemResponse.Item> promos = helper.getPromos();
                    if (promos.size() > 0) {
                        int counter = 0;
                        for (ItemResponse.Item item : promos) {
                            // counter is 1-based, so it equals the size on the last item. With 5
                            // promos, items 1 to 4 get the default type and item 5 is wide; with 4
                            // promos none is wide.
                            counter++;
                            // a lone last item in an odd-sized list is shown big
                            if (counter % 2 != 0 && counter == promos.size()) {
                                items.add(new SimpleRecyclerItem(
                                        RecyclerAdapter.TYPE_ITEM_WIDE,
                                        item.getId(),
                                        item.getTitle(),
                                        item.getImageUrl()));
                                continue;
                            }

                            items.add(new SimpleRecyclerItem(
                                    item.getId(),
                                    item.getTitle(),
                                    item.getImageUrl()));
                        }
                    }
                    break;
                case CONTENT_PRODUCT:
                    getSupportActionBar().setTitle(R.string.rewards_for_points);

                    List<ItemResponse.Item> products = helper.getProducts();
                    if (products.size() > 0) {
                        int counter = 0;
                        for (ItemResponse.Item item : products) {
                            counter++;
                            // Same odd-last rule as promotions. With 3 products, the third becomes
                            // a wide BonusRecyclerItem; both wide and normal cards carry the
                            // price.
                            if (counter % 2 != 0 && counter == products.size()) {
                                items.add(new BonusRecyclerItem(
                                        RecyclerAdapter.TYPE_ITEM_WIDE,
                                        item.getId(),
                                        item.getTitle(),
                                        item.getImageUrl(),
                                        item.getPrice()));
                                continue;
                            }

                            items.add(new BonusRecyclerItem(
                                    item.getId(),
                                    item.getTitle(),
                                    item.getImageUrl(),
                                    item.getPrice()));
                        }
                    }
                    break;
                case CONTENT_QR_PRODUCT:
                    getSupportActionBar().setTitle(R.string.rewards_qr);

                    // QR rewards come from Info with the application context, not from Helper.
                    List<QRInfoRewardsResponse> qrInfos = Info.getQrRewardsList(getApplication().getApplicationContext());
                    if (qrInfos.size() > 0) {
                        int counter = 0;
                        for (QRInfoRewardsResponse qrInfoItem : qrInfos) {
                            counter++;
                            // Same pairing rule applies. A single QR reward is wide on its own,
                            // because counter 1 is odd and equals size 1.
                            if (counter % 2 != 0 && counter == qrInfos.size()) {
                                items.add(new QRRewardsRecyclerItem(
                                        RecyclerAdapter.TYPE_ITEM_WIDE,
                                        qrInfoItem.getId(),
                                        qrInfoItem.getTitle(),
                                        qrInfoItem.getImage()));
                                continue;
                            }

                            items.add(new QRRewardsRecyclerItem(
                                    qrInfoItem.getId(),
                                    qrInfoItem.getTitle(),
                                    qrInfoItem.getImage()));
                        }
                    }
                    break;
            }

            // The adapter holds this list from here on, and onSaveInstanceState saves whatever it
            // contains.
            mAdapter = new RecyclerAdapter(items);
            recyclerView.setAdapter(mAdapter);
        } else {
            List<RecyclerItem> savedItems = savedInstanceState.getParcelableArrayList(SAVED_ITEMS);
            if (savedItems != null) {
                mAdapter = new RecyclerAdapter(savedItems);
                recyclerView.setAdapter(mAdapter);
            }
        }

        // The grid uses two columns. The layout manager is given mAdapter, so it must be created
        // after the adapter is assigned.
        recyclerView.setLayoutManager(new LayoutManager(this, 2, mAdapter));
    }

    /**
     * Centres the grid on wide screens by padding both sides with half the width above 820. The
     * width is converted with Info.pixelsToDp before the comparison, and the padding is converted
     * back with Info.dpToPixel. For a width of 1000, the excess is 180, so 90 goes on each side,
     * leaving 820 between them. Narrower screens keep the layout's own padding, and top and bottom
     * padding are kept unchanged.
     */
    private void fixResponsiveRecyclerView(RecyclerView recyclerView) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        float dpWidth = Info.pixelsToDp(displayMetrics.widthPixels, this);
        if (dpWidth >= 820) {
            int extra = (int) Info.dpToPixel((dpWidth - 820) / 2, this);
            recyclerView.setPadding(extra, recyclerView.getPaddingTop(),
                    extra, recyclerView.getPaddingBottom());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the adapter's current items, which must be Parcelable, for the restore path in
        // onCreate.
        outState.putParcelableArrayList(SAVED_ITEMS, (ArrayList<? extends Parcelable>) mAdapter.getItems());
    }

    @Override
    protected int getNavigationDrawerId() {
        // Reports nav_main as this screen's navigation drawer id.
        return R.id.nav_main;
    }

}
