/*
 * Looks up the row's title, description, date and thumbnail views once when the row is inflated,
 * so binding reuses them.
 */
package com.ixlerel.dev18147.app818463;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one list row.
 */
public final class ItemViewHolder extends RecyclerView.ViewHolder {
    final TextView title;
    final TextView description;
    final TextView date;
    final ImageView thumbnail;

    public ItemViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null for an id that the layout lacks, and the field is then null.
        title = (TextView) itemView.findViewById(R.id.title);
        description = (TextView) itemView.findViewById(R.id.description);
        date = (TextView) itemView.findViewById(R.id.date);
        thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
    }
}
