/*
 * Entry that opens BookTableActivity with a plain startActivity, so any Context works. Its title
 * and image come from fixed resources, and its type stays at the base default unless setType
 * changes it. Parcelling is inherited unchanged from the base class.
 */
package com.JalveTix.Olympus.model;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import com.JalveTix.Olympus.R;
import com.JalveTix.Olympus.ui.BookTableActivity;

public class BookTableRecyclerItem extends SpecialRecyclerItem {

    public BookTableRecyclerItem() {
        super(R.string.book_a_table, R.drawable.book_a_table);
    }

    @Override
    public void onClick(Context context) {
        Intent intent = new Intent(context, BookTableActivity.class);
        context.startActivity(intent);
    }

    //Parcelling part
    protected BookTableRecyclerItem(Parcel in) {
        // Restores title, type and image through the base constructor.
        super(in);
    }

    public static final Creator<BookTableRecyclerItem> CREATOR = new Creator<BookTableRecyclerItem>() {
        public BookTableRecyclerItem createFromParcel(Parcel source) {
            return new BookTableRecyclerItem(source);
        }

        public BookTableRecyclerItem[] newArray(int size) {
            return new BookTableRecyclerItem[size];
        }
    };
}
