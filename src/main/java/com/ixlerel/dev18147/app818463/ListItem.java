package com.ixlerel.dev18147.app818463;

import android.content.Context;

/**
 * One built row of a list, with the listeners that its view hands clicks to.
 */
public abstract class ListItem {
    Context context;
    int position;
    int mode;
    int itemConfig;
    int itemOptions;
    OnItemClickListener onItemClickListener;
    OnItemLongClickListener onItemLongClickListener;
}
