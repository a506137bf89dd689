package com.cyletia.NewYearVideoMaker.slideshow.video_maker.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** An adapter over its own copy of the items, whose order DynamicGridView changes by dragging. */
public abstract class BaseDynamicGridAdapter extends BaseAdapter {
    protected Context mContext;
    private final ArrayList<Object> mItems = new ArrayList<>();
    private final int mColumnCount;

    protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
        mContext = context;
        mColumnCount = columnCount;
        // Copied, so reordering never changes the caller's list.
        mItems.addAll(items);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes when it is moved.
        return position;
    }

    public int getColumnCount() {
        return mColumnCount;
    }

    public List<Object> getItems() {
        // The live list, not a copy; editing it needs notifyDataSetChanged to show.
        return mItems;
    }

    /** Moves the item at originalPosition to newPosition; the items between shift by one. */
    public void reorderItems(int originalPosition, int newPosition) {
        // A newPosition at or past the end is ignored. Example: [A, B, C, D] with (0, 2) gives [B,
        // C, A, D].
        if (newPosition < getCount()) {
            mItems.add(newPosition, mItems.remove(originalPosition));
            notifyDataSetChanged();
        }
    }

    /**
     * Every position accepts a dragged item unless a subclass says otherwise.
     */
    public boolean canReorder(int position) {
        return true;
    }
}
