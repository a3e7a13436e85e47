/*
 * Defines the content URIs of the RSSFeed provider for channels and entries, each carrying
 * BaseColumns' _ID and _COUNT names. Entries also get a separate entrieslist path.
 */
package com.ixlerel.dev18147.app818463;

import android.net.Uri;
import android.provider.BaseColumns;

public final class FeedContract {

    public static final class ChannelColumns implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://com.ixlerel.dev18147.app818463.provider.RSSFeed/channels");
    }

    public static final class EntryColumns implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://com.ixlerel.dev18147.app818463.provider.RSSFeed/entries");
        public static final Uri LIST_URI = Uri.parse("content://com.ixlerel.dev18147.app818463.provider.RSSFeed/entrieslist");
    }

}
