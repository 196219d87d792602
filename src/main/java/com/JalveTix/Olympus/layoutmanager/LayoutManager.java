/*
 * Grid layout manager that sizes each cell from the adapter's view type. Title, review,
 * half-horizontal, wide and header-image rows take the full row, and any other type takes a single
 * cell. The adapter and span count are stored at construction and read by the lookup each time a
 * position is measured.
 */
package com.JalveTix.Olympus.layoutmanager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import com.JalveTix.Olympus.adapter.RecyclerAdapter;

public class LayoutManager extends GridLayoutManager {

    private RecyclerAdapter mAdapter;
    private int mSpanCount;

    public LayoutManager(Context context, int spanCount, RecyclerAdapter adapter) {
        super(context, spanCount);
        // The lookup is installed before mSpanCount and mAdapter are assigned, which works because
        // it reads them only when getSpanSize is called.
        setSpanSizeLookup(new Lookup());

        mSpanCount = spanCount;
        mAdapter = adapter;
    }

    private class Lookup extends SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            // Without an adapter, every position gets one cell.
            if (mAdapter == null) return 1;

            // With spanCount 2, a title row returns 2 and fills the row, while a plain item
            // returns 1 and shares the row with the next.
            int type = mAdapter.getItemViewType(position);

            // These view types take the full row width
            return (type == RecyclerAdapter.TYPE_TITLE
                    || type == RecyclerAdapter.TYPE_REVIEW
                    || type == RecyclerAdapter.TYPE_ITEM_HALF_HORIZONTAL
                    || type == RecyclerAdapter.TYPE_ITEM_WIDE
                    || type == RecyclerAdapter.TYPE_HEADERIMAGE) ? mSpanCount : 1;
        }
    }

}
