package com.JalveTix.Olympus.model;

import android.os.Parcelable;

/**
 * Common interface for list items; the type decides which view type an item is shown with.
 */
public interface RecyclerItem extends Parcelable {
    /**
     * LayoutManager fills the whole row for types 0, 1, 3, 4 and 5.
     */
    int getType();
}
