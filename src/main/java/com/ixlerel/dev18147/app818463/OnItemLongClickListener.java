/*
 * Receives a long click on a row, given by its holder.
 */
package com.ixlerel.dev18147.app818463;

public interface OnItemLongClickListener {
    boolean onItemLongClick(ItemViewHolder holder);
}
