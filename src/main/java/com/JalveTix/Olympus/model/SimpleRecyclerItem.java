/*
 * List item holding an id, a view type, a title string and an image string, with the type
 * defaulting to the plain item type. Getters expose the values, and setType can change the type
 * later. The parcel layout is id, type, title, image, which subclasses extend by appending after
 * calling super.
 */
package com.JalveTix.Olympus.model;

import android.os.Parcel;

import com.JalveTix.Olympus.adapter.RecyclerAdapter;

public class SimpleRecyclerItem implements RecyclerItem {

    /**
     * This default survives only with the three-argument constructor; the four-argument one
     * overwrites it.
     */
    private int mType = RecyclerAdapter.TYPE_ITEM;
    private int mId;
    private String mTitle;
    private String mImage;

    public SimpleRecyclerItem(int type, int id, String title, String image) {
        mId = id;
        mType = type;
        mTitle = title;
        mImage = image;
    }

    public SimpleRecyclerItem(int id, String title, String image) {
        mId = id;
        mTitle = title;
        mImage = image;
    }

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getImage() {
        return mImage;
    }

    @Override
    public int getType() {
        return mType;
    }

    /**
     * Lets a caller show the same item with another view type after creation, for example a wide
     * row.
     */
    public void setType(int type) {
        mType = type;
    }

    //Parcelling part
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order id, type, title, image must match the read order in the protected
        // constructor; subclasses such as BonusRecyclerItem append their fields after these four.
        dest.writeInt(this.mId);
        dest.writeInt(this.mType);
        // writeString accepts null, so a null title or image is read back as null.
        dest.writeString(this.mTitle);
        dest.writeString(this.mImage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected SimpleRecyclerItem(Parcel in) {
        this.mId = in.readInt();
        this.mType = in.readInt();
        this.mTitle = in.readString();
        this.mImage = in.readString();
    }

    /**
     * Builds only the base class; each subclass declares its own CREATOR so that it is restored as
     * itself.
     */
    public static final Creator<SimpleRecyclerItem> CREATOR = new Creator<SimpleRecyclerItem>() {
        public SimpleRecyclerItem createFromParcel(Parcel source) {
            return new SimpleRecyclerItem(source);
        }

        public SimpleRecyclerItem[] newArray(int size) {
            return new SimpleRecyclerItem[size];
        }
    };
}
