/*
 * Shows the rows of a cursor in a RecyclerView. swapCursor replaces the cursor, then either
 * dispatches the subclass's calculateDiff or redraws the whole list. onCreateViewHolder inflates
 * itemLayout for each row. onBindViewHolder asks buildItem for the row's item and passes it to
 * itemBindingUtils. The adapter reads that field without setting it, so it must be set before the
 * first bind, as AndromoRecyclerActivity does. One cursor serves every position, and getCursorAt
 * leaves it on the row asked for.
 */
package com.ixlerel.dev18147.app818463;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * RecyclerView adapter over a cursor. Each row is built by buildItem and bound by the screen's
 * ItemBindingUtils. With diffEnabled, swapping cursors dispatches only what changed.
 */
public abstract class CursorRecyclerAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    protected boolean diffEnabled;
    protected final ColorScheme colorScheme = new ColorScheme();
    protected int itemConfig;
    protected int itemOptions;
    protected final Settings settings = new Settings();
    ItemBindingUtils itemBindingUtils;
    private final ItemLayout itemLayout;
    private Cursor cursor;

    public CursorRecyclerAdapter(ItemLayout itemLayout, String aspectRatio) {
        this.itemLayout = itemLayout;
    }

    public abstract ListItem buildItem(Context context, Cursor cursor, int position);

    protected abstract DiffUtil.DiffResult calculateDiff(Cursor oldCursor, Cursor newCursor, int oldPosition, int newPosition);

    public void swapCursor(Cursor newCursor) {
        Cursor oldCursor = cursor;
        cursor = newCursor;
        // The diff runs only when both cursors exist and the old one is still open. The first
        // cursor, a swap to null and a closed old cursor each redraw every row.
        if (diffEnabled && oldCursor != null && newCursor != null && !oldCursor.isClosed()) {
            // Both start positions are 0, so the diff compares every row of each cursor.
            calculateDiff(oldCursor, newCursor, 0, 0).dispatchUpdatesTo(this);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * The cursor moved to the given row, or null when there is no such row.
     */
    public Cursor getCursorAt(int position) {
        // moveToPosition fails for any position outside 0..count-1, so position 5 on a 5-row
        // cursor gives null.
        if (cursor == null || !cursor.moveToPosition(position)) {
            return null;
        }
        return cursor;
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(itemLayout.layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // On a missing row buildItem receives null, and a null item leaves the holder's views
        // unbound.
        ListItem item = buildItem(holder.itemView.getContext(), getCursorAt(position), position);
        if (item != null) {
            itemBindingUtils.bind(holder, item);
        }
    }

    public static final class ColorScheme {
        int primaryColor;

        public void setPrimaryColor(int primaryColor) {
            this.primaryColor = primaryColor;
        }
    }

    public static final class Settings {
        public int mode;
    }
}
