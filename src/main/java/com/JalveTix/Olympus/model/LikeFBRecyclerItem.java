/*
 * Entry that opens LikeFBActivity with a plain startActivity, so any Context is accepted. Its
 * title and image are fixed resource ids, and its type is the base default unless setType is
 * called. Parcelling uses the base class's three ints unchanged.
 */
package com.JalveTix.Olympus.model;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.JalveTix.Olympus.R;
import com.JalveTix.Olympus.ui.LikeFBActivity;

public class LikeFBRecyclerItem extends SpecialRecyclerItem {

    public LikeFBRecyclerItem() {
        super(R.string.menu_like_fb, R.drawable.fb_like_group);
    }

    @Override
    public void onClick(Context context) {
        Intent intent = new Intent(context, LikeFBActivity.class);
        // No extras are passed to the started screen.
        context.startActivity(intent);
    }

    //Parcelling part
    protected LikeFBRecyclerItem(Parcel in) {
        // Reads title, type and image in the base class's order.
        super(in);
    }

    public static final Parcelable.Creator<LikeFBRecyclerItem> CREATOR = new Parcelable.Creator<LikeFBRecyclerItem>() {
        public LikeFBRecyclerItem createFromParcel(Parcel source) {
            return new LikeFBRecyclerItem(source);
        }

        public LikeFBRecyclerItem[] newArray(int size) {
            return new LikeFBRecyclerItem[size];
        }
    };
}
