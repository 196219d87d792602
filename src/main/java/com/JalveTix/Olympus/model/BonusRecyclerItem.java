/*
 * List item that adds an integer count to the id, type, title and image of a simple item. The
 * count is parcelled after the base fields, so writing and reading must both let the base class go
 * first.
 */
package com.JalveTix.Olympus.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BonusRecyclerItem extends SimpleRecyclerItem {

    private int mCount;

    /**
     * Leaves the type at the base class default.
     */
    public BonusRecyclerItem(int id, String title, String image, int count) {
        super(id, title, image);
        mCount = count;
    }

    public BonusRecyclerItem(int type, int id, String title, String image, int count) {
        super(type, id, title, image);
        mCount = count;
    }

    public int getCount() {
        return mCount;
    }

    //Parcelling part
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written last, so the parcel constructor must read it only after super(in) has consumed
        // the four base fields.
        dest.writeInt(this.mCount);
    }

    protected BonusRecyclerItem(Parcel in) {
        super(in);
        this.mCount = in.readInt();
    }

    public static final Parcelable.Creator<BonusRecyclerItem> CREATOR = new Parcelable.Creator<BonusRecyclerItem>() {
        public BonusRecyclerItem createFromParcel(Parcel source) {
            return new BonusRecyclerItem(source);
        }

        public BonusRecyclerItem[] newArray(int size) {
            return new BonusRecyclerItem[size];
        }
    };
}
