/*
 * Shows a mixed list in a RecyclerView, picking a layout per row from the type code each item
 * reports. getItemViewType reads that code, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the holder and item by the same code and, for item rows, by the item's
 * class. Row clicks start RecyclerActivity or PromoActivity, or call back into MainActivity. The
 * list given to the constructor is kept as is, so the insert and remove methods change the
 * caller's list and then notify the view of the exact positions that changed.
 */
package com.JalveTix.Olympus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.JalveTix.Olympus.R;
import com.JalveTix.Olympus.model.BonusRecyclerItem;
import com.JalveTix.Olympus.model.QRRewardsRecyclerItem;
import com.JalveTix.Olympus.model.RecyclerItem;
import com.JalveTix.Olympus.model.ReviewRecyclerItem;
import com.JalveTix.Olympus.model.SimpleRecyclerItem;
import com.JalveTix.Olympus.model.SpecialRecyclerItem;
import com.JalveTix.Olympus.model.TitleRecyclerItem;
import com.JalveTix.Olympus.ui.MainActivity;
import com.JalveTix.Olympus.ui.PromoActivity;
import com.JalveTix.Olympus.ui.RecyclerActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Codes returned by RecyclerItem.getType; TYPE_ITEM and TYPE_ITEM_WIDE share one layout, and
     * TYPE_ITEM_HALF_HORIZONTAL uses a left-aligned layout with the same holder class.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_ITEM_HALF_HORIZONTAL = 1;
    public static final int TYPE_ITEM = 2;
    public static final int TYPE_ITEM_WIDE = 3;
    public static final int TYPE_REVIEW = 4;
    public static final int TYPE_HEADERIMAGE = 5;

    private List<RecyclerItem> mItems;

    /**
     * Set only by the two-argument constructor; the review rating listener checks it for null
     * before use.
     */
    private MainActivity mActivity;
    /**
     * Item held back until removeFreeProductItem shows it near where the free product entry was.
     */
    private RecyclerItem mHiddenItem;

    public RecyclerAdapter(List<RecyclerItem> items) {
        mItems = items;
    }


    public RecyclerAdapter(List<RecyclerItem> items, MainActivity activity) {
        mItems = items;
        mActivity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_title, parent, false);
            return new TitleViewHolder(view);
        }

        if (viewType == TYPE_ITEM_HALF_HORIZONTAL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_left, parent, false);
            return new ItemViewHolder(view);
        }

        if (viewType == TYPE_ITEM || viewType == TYPE_ITEM_WIDE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item, parent, false);
            return new ItemViewHolder(view);
        }

        if (viewType == TYPE_REVIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_review, parent, false);
            return new ReviewViewHolder(view);
        }


        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The casts below hold because getItemViewType returned this same item's code for this
        // position, so the holder was built for it.
        final RecyclerItem item = mItems.get(position);
        if (item.getType() == TYPE_TITLE) {
            bindTitleItem((TitleViewHolder) holder, (TitleRecyclerItem) item);
        } else if (item.getType() == TYPE_ITEM || item.getType() == TYPE_ITEM_HALF_HORIZONTAL || item.getType() == TYPE_ITEM_WIDE) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Item rows bind by class: SimpleRecyclerItem and SpecialRecyclerItem each have their
            // own binder, and any other class gets no binding.
            if (item instanceof SimpleRecyclerItem) {
                bindSimpleItem(itemHolder, (SimpleRecyclerItem) item);
            } else if (item instanceof SpecialRecyclerItem) {
                bindSpecialItem(itemHolder, (SpecialRecyclerItem) item);
            }
        } else if (item.getType() == TYPE_REVIEW) {
            // Review rows carry no data; only their listeners are set.
            bindReviewItem((ReviewViewHolder) holder);
        }
    }

    private void bindTitleItem(TitleViewHolder holder, final TitleRecyclerItem item) {
        holder.getTitle().setText(item.getTitleResourceId());
        // Both branches set visibility because holders are recycled, so a holder that showed the
        // button for one title must hide it for the next.
        if (item.isMoreButton()) {
            holder.getMoreButton().setVisibility(View.VISIBLE);
            holder.getMoreButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses mActivity rather than the view's context and passes the title item's
                    // content so RecyclerActivity knows what to list.
                    Intent intent = new Intent(mActivity, RecyclerActivity.class);
                    intent.putExtra(RecyclerActivity.CONTENT, item.getContent());
                    mActivity.startActivityForResult(intent, 0);
                }
            });
        } else {
            holder.getMoreButton().setVisibility(View.GONE);
        }
    }

    private void bindSimpleItem(ItemViewHolder holder, final SimpleRecyclerItem item) {
        holder.getTitle().setText(item.getTitle());
        // id and content are copied into finals so each click listener keeps this row's values
        // even after the holder is rebound.
        final int id = item.getId();
        final int content;

        // Bonus items show their count in the stars view; bonus, QR product and any other simple
        // item open PromoActivity with different content codes.
        if (item instanceof BonusRecyclerItem) {
            holder.getStars().setVisibility(View.VISIBLE);
            holder.getStars().setText(String.valueOf(((BonusRecyclerItem) item).getCount()));
            content = PromoActivity.CONTENT_BONUS;
        } else if (item instanceof QRRewardsRecyclerItem) {
            holder.getStars().setVisibility(View.GONE);
            content = PromoActivity.CONTENT_QR_PRODUCT;
        } else {
            holder.getStars().setVisibility(View.GONE);
            content = PromoActivity.CONTENT_PROMO;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view's context must be an Activity here, since startActivityForResult is
                // called on it.
                Activity context = (Activity) view.getContext();
                Intent intent = new Intent(context, PromoActivity.class);
                intent.putExtra(PromoActivity.ARG_ID, id);
                intent.putExtra(PromoActivity.ARG_CONTENT, content);
                context.startActivityForResult(intent, 0);
            }
        });
        // Picasso loads the image asynchronously into the holder's image view.
        Picasso.with(holder.itemView.getContext()).load(item.getImage()).into(holder.getImage());
    }

    private void bindSpecialItem(ItemViewHolder holder, final SpecialRecyclerItem item) {
        // Special items take their title and image from resource ids rather than loaded values.
        holder.getTitle().setText(item.getTitleResourceId());
        Picasso.with(holder.itemView.getContext()).load(item.getImageResourceId()).into(holder.getImage());
        // The stars view can be null if the inflated layout has no view with that id.
        if (holder.getStars() != null) holder.getStars().setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.onClick(view.getContext());
            }
        });
    }

    private void bindReviewItem(ReviewViewHolder holder) {
        // Each bind replaces the previous listener, so only the current holder's handler runs.
        holder.getRatingBar().setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean fromUser) {
                // The fromUser check matters: the setRating reset below fires this listener again
                // with fromUser false, and this check stops that reset from reopening the dialog.
                if (mActivity != null && fromUser) {
                    mActivity.openReviewDialog(ratingBar.getRating());
                    ratingBar.setRating(0.0f);
                }
            }
        });
        holder.getCloseButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes index 0 rather than the holder's position, which matches because
                // insertReviewItem only ever places the review row at index 0.
                mItems.remove(0);
                notifyItemRemoved(0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Logs the list size and position on every call.
        Log.d("mItems.size", " == " + mItems.size());
        Log.d("position", " == " + position);
        return mItems.get(position).getType();
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitle;
        private View mMoreButton;

        public TitleViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView)itemView.findViewById(R.id.recycler_item_title);
            mMoreButton = itemView.findViewById(R.id.recycler_item_more);
        }

        public TextView getTitle() {
            return mTitle;
        }

        public View getMoreButton() {
            return mMoreButton;
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitle;
        private TextView mStars;
        private ImageView mImage;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView)itemView.findViewById(R.id.recycler_item_title);
            mImage = (ImageView)itemView.findViewById(R.id.recycler_item_image);
            mStars = (TextView)itemView.findViewById(R.id.recycler_item_stars);
        }

        public TextView getTitle() {
            return mTitle;
        }

        public ImageView getImage() {
            return mImage;
        }

        public TextView getStars() {
            return mStars;
        }
    }

    class ReviewViewHolder extends RecyclerView.ViewHolder {
        private View mCloseButton;
        private RatingBar mRatingBar;

        public ReviewViewHolder(View itemView) {
            super(itemView);
            mCloseButton = itemView.findViewById(R.id.recycler_close_review);
            mRatingBar = (RatingBar) itemView.findViewById(R.id.rating);
        }

        public View getCloseButton() {
            return mCloseButton;
        }

        public RatingBar getRatingBar() {
            return mRatingBar;
        }
    }

    /**
     * Returns the live list, not a copy, so callers that change it must notify the adapter
     * themselves.
     */
    public List<RecyclerItem> getItems() {
        return mItems;
    }

    public void insertReviewItem() {
        // Keeps at most one review row at the top; the list must not be empty, since get(0) throws
        // on an empty list.
        if (mItems.get(0).getType() != TYPE_REVIEW) {
            mItems.add(0, new ReviewRecyclerItem());
            notifyItemInserted(0);
        }
    }

    public void removeReviewItem() {
        // Same precondition: an empty list makes get(0) throw.
        if(mItems.get(0).getType() == TYPE_REVIEW){
            mItems.remove(0);
            notifyItemRemoved(0);
        }
    }
    // Removes the present bonus item together with the entry just before it.
    public void removeFirstPresentItem () {
        // count is read once, so the loop must stop right after the removals, which the break
        // below does.
        for (int i = 0, count = mItems.size(); i < count; ++i) {
            RecyclerItem item = mItems.get(i);
            // An id of -1 marks the present bonus item.
            if (item instanceof BonusRecyclerItem && ((BonusRecyclerItem)item).getId() == -1) {
                mItems.remove(i);
                // Example: a match at 5 is removed, then --i makes i 4 and removes the entry
                // before it; notifying from 4 with count 2 covers both old positions. A match at
                // index 0 would make this remove(-1), which throws.
                mItems.remove(--i);
                notifyItemRangeRemoved(i, 2);
                break;
            }
        }
    }

    // Removes the free product bonus item and shows the hidden item, if one was set.
    public void removeFreeProductItem () {
        for (int i = 0, count = mItems.size(); i < count; ++i) {
            RecyclerItem item = mItems.get(i);
            // An id of -2 marks the free product item; only the first match is handled.
            if (item instanceof BonusRecyclerItem && ((BonusRecyclerItem)item).getId() == -2) {
                mItems.remove(i);
                notifyItemRemoved(i);
                if (mHiddenItem != null) {
                    // After the removal, index i holds the former next item, so the hidden item
                    // goes after it. Example: free item at 3 removed, old 4 now at 3, hidden
                    // inserted at 4. If the free item was last, the hidden item goes at the end.
                    int at = Math.min(i + 1, mItems.size());
                    mItems.add(at, mHiddenItem);
                    notifyItemInserted(at);
                    // Cleared so the hidden item is inserted only once.
                    mHiddenItem = null;
                }
                break;
            }
        }
    }

    /**
     * Stores the item to show when the free product entry is removed; a second call before that
     * replaces the first item.
     */
    public void setHiddenProductItem(BonusRecyclerItem item) {
        mHiddenItem = item;
    }
}
