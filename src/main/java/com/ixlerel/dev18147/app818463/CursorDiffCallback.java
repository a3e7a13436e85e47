package com.ixlerel.dev18147.app818463;

import android.database.Cursor;
import android.support.v7.util.DiffUtil;

/**
 * Compares two cursors row by row from the given start positions: rows are the same item when
 * their _id matches, and have the same contents when every column of the new row holds the same
 * text in the old one.
 */
public final class CursorDiffCallback extends DiffUtil.Callback {
    private final Cursor oldCursor;
    private final Cursor newCursor;
    private final int oldPosition;
    private final int newPosition;

    public CursorDiffCallback(Cursor oldCursor, Cursor newCursor, int oldPosition, int newPosition) {
        this.oldCursor = oldCursor;
        this.newCursor = newCursor;
        this.oldPosition = oldPosition;
        this.newPosition = newPosition;
    }

    @Override
    public int getOldListSize() {
        return oldCursor.getCount() - oldPosition;
    }

    @Override
    public int getNewListSize() {
        return newCursor.getCount() - newPosition;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        oldCursor.moveToPosition(oldPosition + oldItemPosition);
        newCursor.moveToPosition(newPosition + newItemPosition);
        return oldCursor.getLong(oldCursor.getColumnIndexOrThrow("_id"))
                == newCursor.getLong(newCursor.getColumnIndexOrThrow("_id"));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        oldCursor.moveToPosition(oldPosition + oldItemPosition);
        newCursor.moveToPosition(newPosition + newItemPosition);
        for (String column : newCursor.getColumnNames()) {
            int oldIndex = oldCursor.getColumnIndex(column);
            String newValue = newCursor.getString(newCursor.getColumnIndex(column));
            if (oldIndex < 0 || !String.valueOf(oldCursor.getString(oldIndex)).equals(String.valueOf(newValue))) {
                return false;
            }
        }
        return true;
    }
}
