/*
 * Entry that starts PhotoGalleryActivity with a plain startActivity. Its title and image resources
 * are fixed in the constructor, and the type keeps the base default until setType changes it. No
 * state is added, so the parcel holds exactly the three base ints.
 */
package com.JalveTix.Olympus.model;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.JalveTix.Olympus.R;
import com.JalveTix.Olympus.ui.PhotoGalleryActivity;

/**
 * Photo gallery item that opens the photo gallery screen.
 */
public class PhotoGalleryRecyclerItem extends SpecialRecyclerItem {

    public PhotoGalleryRecyclerItem() {
        super(R.string.photo_gallery, R.drawable.photos_gallery_img);
    }

    @Override
    public void onClick(Context context) {
        Intent intent = new Intent(context, PhotoGalleryActivity.class);
        // Because the activity is not started for a result, nothing comes back to the caller.
        context.startActivity(intent);
    }
    //Parcelling part
    protected PhotoGalleryRecyclerItem(Parcel in) {
        // Reads the base fields in their written order: title, type, image.
        super(in);
    }

    public static final Parcelable.Creator<PhotoGalleryRecyclerItem> CREATOR = new Parcelable.Creator<PhotoGalleryRecyclerItem>() {
        public PhotoGalleryRecyclerItem createFromParcel(Parcel source) {
            return new PhotoGalleryRecyclerItem(source);
        }

        public PhotoGalleryRecyclerItem[] newArray(int size) {
            return new PhotoGalleryRecyclerItem[size];
        }
    };
}
