/*
 * Pages over a cursor. swapCursor stores the rows and refreshes the pager, and getCount reports
 * zero until a cursor is set. getItem moves the one shared cursor to the page's row before passing
 * it to the subclass's createFragment.
 */
package com.ixlerel.dev18147.app818463;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * One page for each row of the cursor; createFragment builds the page of the row it is given.
 */
public abstract class ContentPagerAdapter extends FragmentStatePagerAdapter {
    private Cursor cursor;

    public ContentPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    public abstract Fragment createFragment(Cursor cursor);

    public Cursor getCursor() {
        return cursor;
    }

    public void swapCursor(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // The cursor is moved again for every page, so createFragment has to read the row's values
        // before it returns.
        cursor.moveToPosition(position);
        return createFragment(cursor);
    }

    @Override
    public int getCount() {
        return cursor == null ? 0 : cursor.getCount();
    }
}
