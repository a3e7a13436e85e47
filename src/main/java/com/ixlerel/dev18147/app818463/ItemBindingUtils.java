package com.ixlerel.dev18147.app818463;

/**
 * Binds a built list item onto the views of its row.
 */
public interface ItemBindingUtils {
    void bind(ItemViewHolder holder, ListItem item);
}
