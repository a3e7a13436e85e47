package com.ixlerel.dev18147.app818463;

import android.view.View;

import com.bumptech.glide.Glide;

import java.util.Date;

/**
 * Binds a FeedItem: title, summary, date relative to now in the item's colour, and the thumbnail
 * loaded by Glide under the item's key, with its placeholder while loading or when there is none.
 */
public final class RssItemBinding implements ItemBindingUtils {

    @Override
    public void bind(final ItemViewHolder holder, ListItem item) {
        final FeedItem feedItem = (FeedItem) item;
        holder.title.setText(feedItem.title);
        holder.description.setText(feedItem.description);
        holder.description.setVisibility(feedItem.description == null ? View.GONE : View.VISIBLE);
        holder.date.setText(feedItem.date == null ? "" : TimestampUtils.formatRelative(feedItem.date, new Date()));
        holder.date.setTextColor(feedItem.color);
        Glide.with(feedItem.context)
                .load(feedItem.thumbnailUrl)
                .signature(feedItem.thumbnailKey)
                .placeholder(feedItem.thumbnailPlaceholder)
                .into(holder.thumbnail);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                feedItem.onItemClickListener.onItemClick(view, holder);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return feedItem.onItemLongClickListener.onItemLongClick(holder);
            }
        });
    }
}
