/*
 * Carries one feed entry to the row binder. The Builder fills a single FeedItem field by field,
 * including the context, position, mode, config, options and listeners it inherits from ListItem.
 * Each setter returns the builder so calls can be chained, and a field never set keeps its default
 * of null or 0.
 */
package com.ixlerel.dev18147.app818463;

import android.content.Context;

import com.bumptech.glide.load.Key;

import java.util.Date;

/**
 * A feed entry as a list row: title, description, date, thumbnail and media, each image with its
 * cache key and placeholder.
 */
public final class FeedItem extends ListItem {
    CharSequence title;
    String description;
    Date date;
    String thumbnailUrl;
    /**
     * The Glide cache key is kept next to its url and placeholder so the binder can load the image
     * with all three.
     */
    Key thumbnailKey;
    int thumbnailPlaceholder;
    String mediaUrl;
    Key mediaKey;
    int mediaPlaceholder;
    int color;

    public static final class Builder {
        /**
         * The item is created once with the builder, so build returns this same instance every
         * time. A setter called after build still changes the item already handed out.
         */
        private final FeedItem item = new FeedItem();

        public Builder setTitle(CharSequence title) {
            item.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            item.description = description;
            return this;
        }

        public Builder setDate(Date date) {
            item.date = date;
            return this;
        }

        /**
         * The url, key and placeholder are set together, so one call replaces all three; setMedia
         * does the same for the media image.
         */
        public Builder setThumbnail(String url, Key key, int placeholder) {
            item.thumbnailUrl = url;
            item.thumbnailKey = key;
            item.thumbnailPlaceholder = placeholder;
            return this;
        }

        public Builder setMedia(String url, Key key, int placeholder) {
            item.mediaUrl = url;
            item.mediaKey = key;
            item.mediaPlaceholder = placeholder;
            return this;
        }

        public Builder setItemConfig(int itemConfig) {
            item.itemConfig = itemConfig;
            return this;
        }

        public Builder setItemOptions(int itemOptions) {
            item.itemOptions = itemOptions;
            return this;
        }

        public Builder setMode(int mode) {
            item.mode = mode;
            return this;
        }

        public Builder setContext(Context context) {
            item.context = context;
            return this;
        }

        public Builder setPosition(int position) {
            item.position = position;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            item.onItemClickListener = listener;
            return this;
        }

        public Builder setOnItemLongClickListener(OnItemLongClickListener listener) {
            item.onItemLongClickListener = listener;
            return this;
        }

        public Builder setColor(int color) {
            item.color = color;
            return this;
        }

        public FeedItem build() {
            return item;
        }
    }
}
