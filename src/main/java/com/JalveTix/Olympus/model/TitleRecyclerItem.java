/*
 * Section title row that holds a title resource id, an item count and an optional content resource
 * id, and always reports the title view type. isMoreButton derives its answer from the count
 * alone. All three ints are parcelled in the order title, count, content, and the protected
 * constructor reads them back in that order.
 */
package com.JalveTix.Olympus.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.JalveTix.Olympus.adapter.RecyclerAdapter;

/**
 * Section title with an item count and an optional content resource.
 */
public class TitleRecyclerItem implements RecyclerItem {
    private int mTitle;
    private int mItemsCount;
    /**
     * Stays 0 when the two-argument constructor is used, and is parcelled as 0 as well.
     */
    private int mContent;

    public TitleRecyclerItem(int title, int itemsCount) {
        mTitle = title;
        mItemsCount = itemsCount;
    }

    public TitleRecyclerItem(int title, int itemsCount, int content) {
        mTitle = title;
        mItemsCount = itemsCount;
        mContent = content;
    }

    /**
     * Strictly greater than two: a count of 3 returns true, while a count of 2, 0 or a negative
     * count returns false.
     */
    public boolean isMoreButton() {
        return mItemsCount > 2;
    }

    /**
     * Visible only to the package and subclasses; outside code relies on isMoreButton instead.
     */
    protected int getItemsCount() {
        return mItemsCount;
    }

    public int getTitleResourceId() {
        return mTitle;
    }

    public int getContent() {
        return mContent;
    }

    @Override
    public int getType() {
        // Fixed regardless of constructor, and the grid lookup gives this type the full row width.
        return RecyclerAdapter.TYPE_TITLE;
    }

    //Parcelling part
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order title, count, content; changing it requires the same change in the protected
        // constructor.
        dest.writeInt(this.mTitle);
        dest.writeInt(this.mItemsCount);
        dest.writeInt(this.mContent);
    }

    protected TitleRecyclerItem(Parcel in) {
        this.mTitle = in.readInt();
        this.mItemsCount = in.readInt();
        // A content of 0 written by the two-argument constructor is read back as 0, so both
        // constructors restore the same way.
        this.mContent = in.readInt();
    }

    public static final Parcelable.Creator<TitleRecyclerItem> CREATOR = new Parcelable.Creator<TitleRecyclerItem>() {
        public TitleRecyclerItem createFromParcel(Parcel source) {
            return new TitleRecyclerItem(source);
        }

        public TitleRecyclerItem[] newArray(int size) {
            return new TitleRecyclerItem[size];
        }
    };
}
