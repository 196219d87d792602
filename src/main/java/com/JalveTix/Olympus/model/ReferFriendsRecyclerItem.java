package com.JalveTix.Olympus.model;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.JalveTix.Olympus.R;
import com.JalveTix.Olympus.ui.ShareActivity;

/**
 * Opens the share screen to refer friends.
 */
public class ReferFriendsRecyclerItem extends SpecialRecyclerItem {


    /**
     * Keeps the default type 2, so it takes one grid cell.
     */
    public ReferFriendsRecyclerItem() {
        super(R.string.refer_your_friends, R.drawable.share_logo);

    }

    /**
     * A plain startActivity, so no result comes back to the caller.
     */
    @Override
    public void onClick(Context context) {
        Intent intent = new Intent(context, ShareActivity.class);
        context.startActivity(intent);
    }



//Parcelling part

    public ReferFriendsRecyclerItem(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<ReferFriendsRecyclerItem> CREATOR = new Parcelable.Creator<ReferFriendsRecyclerItem>() {
        public ReferFriendsRecyclerItem createFromParcel(Parcel source) {
            return new ReferFriendsRecyclerItem(source);
        }

        public ReferFriendsRecyclerItem[] newArray(int size) {
            return new ReferFriendsRecyclerItem[size];
        }
    };

}
