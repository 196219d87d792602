/*
 * Simple list item with no fields of its own beyond id, type, title and image. It exists as a
 * separate class with its own CREATOR, so parcelled instances come back as this class rather than
 * the base.
 */
package com.JalveTix.Olympus.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QRRewardsRecyclerItem extends SimpleRecyclerItem {

    public QRRewardsRecyclerItem(int id, String title, String image) {
        super(id, title, image);
    }

    public QRRewardsRecyclerItem(int type, int id, String title, String image) {
        super(type, id, title, image);
    }

    //Parcelling part
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adds nothing, so the parcel layout is the base one: id, type, title, image.
        super.writeToParcel(dest, flags);
    }

    protected QRRewardsRecyclerItem(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<QRRewardsRecyclerItem> CREATOR = new Parcelable.Creator<QRRewardsRecyclerItem>() {
        public QRRewardsRecyclerItem createFromParcel(Parcel source) {
            return new QRRewardsRecyclerItem(source);
        }

        public QRRewardsRecyclerItem[] newArray(int size) {
            return new QRRewardsRecyclerItem[size];
        }
    };
}
