package com.ixlerel.dev18147.app818463;

import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * A screen whose content is the RecyclerView of rss_main, laid out as a grid. The number of spans
 * follows the screen width and the getLayout… values; getDecoration… give the spacing.
 */
public abstract class AndromoRecyclerActivity extends AndromoActivity {
    private CursorRecyclerAdapter adapter;

    protected abstract RecyclerView.Adapter createAdapter();

    public abstract ItemBindingUtils getItemBindingUtils();

    protected abstract float getDecorationSize();

    protected abstract int getDecorationType();

    protected abstract float getLayoutMaxSpanSize();

    protected abstract float getLayoutMinSpanSize();

    protected abstract int getLayoutColumns();

    protected abstract boolean getLayoutMatchNaturalSpanSize();

    protected abstract int getLayoutMaxSpansPortrait();

    protected abstract int getLayoutMinSpans();

    protected abstract int getLayoutMaxSpansLandscape();

    protected abstract int getLayoutStyle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = (CursorRecyclerAdapter) createAdapter();
        adapter.itemBindingUtils = getItemBindingUtils();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, getSpanCount()));
        if (getDecorationType() != 0) {
            final int space = Math.round(getDecorationSize() * getResources().getDisplayMetrics().density);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.set(space, space, space, space);
                }
            });
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * With a natural span size, as many spans as items of getLayoutMinSpanSize dp fit (and at
     * least enough for items of getLayoutMaxSpanSize dp when that is set), kept between the
     * minimum and the maximum for the orientation; otherwise getLayoutColumns.
     */
    int getSpanCount() {
        if (!getLayoutMatchNaturalSpanSize()) {
            return getLayoutColumns();
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float widthDp = metrics.widthPixels / metrics.density;
        int spans = (int) (widthDp / getLayoutMinSpanSize());
        if (getLayoutMaxSpanSize() > 0) {
            spans = Math.max(spans, (int) Math.ceil(widthDp / getLayoutMaxSpanSize()));
        }
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int maxSpans = landscape ? getLayoutMaxSpansLandscape() : getLayoutMaxSpansPortrait();
        return Math.max(getLayoutMinSpans(), Math.min(spans, maxSpans));
    }

    protected void swapCursor(Cursor cursor) {
        adapter.swapCursor(cursor);
    }
}
