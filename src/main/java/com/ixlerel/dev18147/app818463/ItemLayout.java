package com.ixlerel.dev18147.app818463;

/**
 * The layout resource that each row of a list is inflated from.
 */
public final class ItemLayout {
    final int layoutResId;

    public ItemLayout(int layoutResId) {
        this.layoutResId = layoutResId;
    }
}
