/*
 * Serves channels and entries from rssfeed.db through content URIs. The UriMatcher turns each URI
 * into a code, `table` maps that code to a table, and id URIs get their id added in front of the
 * caller's selection and arguments. `query` reads through `openHelper` and registers each cursor
 * on a table-wide notification URI. The insert, update and delete methods write through
 * `database`, then pass that same URI set to `addPendingUri` through `addPendingUris`. An insert
 * of a channel whose link is already stored writes nothing and reports nothing.
 */
package com.ixlerel.dev18147.app818463;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Stores the channels and their entries in rssfeed.db. entrieslist is a read-only view of the
 * entries. A channel is kept once per link.
 */
public class RSSFeedProvider extends SQLiteContentProvider {
    /**
     * URIs under any other authority get NO_MATCH, so `match` throws for them.
     */
    private static final String AUTHORITY = "com.ixlerel.dev18147.app818463.provider.RSSFeed";
    private static final String CHANNELS_TABLE = "channels";
    private static final String ENTRIES_TABLE = "entries";
    /**
     * `table` sends CHANNELS and CHANNEL_ID to the channels table and every other code,
     * ENTRIES_LIST included, to the entries table.
     */
    private static final int CHANNELS = 1;
    private static final int CHANNEL_ID = 2;
    private static final int ENTRIES = 3;
    private static final int ENTRY_ID = 4;
    private static final int ENTRIES_LIST = 5;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "channels", CHANNELS);
        // "#" matches only a numeric segment, so a URI such as channels/abc throws in `match`. The
        // number becomes the first `_id` argument in `idSelectionArgs`.
        MATCHER.addURI(AUTHORITY, "channels/#", CHANNEL_ID);
        MATCHER.addURI(AUTHORITY, "entries", ENTRIES);
        MATCHER.addURI(AUTHORITY, "entries/#", ENTRY_ID);
        // entrieslist reads the entries table itself and differs only in its notification URI.
        // `writableMatch` refuses it for update and delete, and `insertInternal` has no case for
        // it.
        MATCHER.addURI(AUTHORITY, "entrieslist", ENTRIES_LIST);
    }

    @Override
    public SQLiteOpenHelper createOpenHelper(Context context) {
        return new DatabaseHelper(context);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // An unknown URI throws here, before any database is opened.
        int match = match(uri);
        Uri notificationUri;
        if (match == CHANNELS || match == CHANNEL_ID) {
            notificationUri = FeedContract.ChannelColumns.CONTENT_URI;
        } else {
            // Only entry queries get a default order, newest pubdate first. Channel queries keep
            // the caller's order, which may be null.
            notificationUri = match == ENTRIES_LIST ? FeedContract.EntryColumns.LIST_URI
                    : FeedContract.EntryColumns.CONTENT_URI;
            if (sortOrder == null) {
                sortOrder = "pubdate DESC";
            }
        }
        // For example, entries/7 with selection "channel_id = ?" and args {"3"} becomes "_id = ?
        // AND (channel_id = ?)" with {"7", "3"}.
        if (match == CHANNEL_ID || match == ENTRY_ID) {
            selection = idSelection(selection);
            selectionArgs = idSelectionArgs(uri, selectionArgs);
        }
        Cursor cursor = openHelper.getReadableDatabase().query(table(match), projection, selection,
                selectionArgs, null, null, sortOrder);
        // The cursor is registered on the table-wide URI, not on the queried one. So a cursor from
        // channels/5 listens on the same channels URI that `addPendingUris` passes on after any
        // channel write.
        cursor.setNotificationUri(getContext().getContentResolver(), notificationUri);
        return cursor;
    }

    /**
     * Inserting a channel whose link is already stored returns that channel's URI and changes
     * nothing.
     */
    @Override
    public Uri insertInternal(Uri uri, ContentValues values) {
        // Uses `match` rather than `writableMatch`, but only the two collection codes have cases.
        // Id URIs and entrieslist reach the default branch and throw.
        switch (match(uri)) {
            case CHANNELS: {
                // The lookup by link is what keeps one channel per link, because the table has no
                // unique constraint.
                Cursor cursor = database.query(CHANNELS_TABLE, new String[]{"_id"}, "link = ?",
                        new String[]{values.getAsString("link")}, null, null, null);
                try {
                    // Returns before the insert and before `addPendingUris`, so a repeated channel
                    // writes nothing and reports no change.
                    if (cursor.moveToFirst()) {
                        return ContentUris.withAppendedId(FeedContract.ChannelColumns.CONTENT_URI, cursor.getLong(0));
                    }
                } finally {
                    // Closes the lookup cursor on both paths, the early return and the
                    // fall-through to the insert.
                    cursor.close();
                }
                long id = database.insert(CHANNELS_TABLE, null, values);
                addPendingUris(CHANNELS_TABLE);
                return ContentUris.withAppendedId(FeedContract.ChannelColumns.CONTENT_URI, id);
            }
            case ENTRIES: {
                long id = database.insert(ENTRIES_TABLE, null, values);
                addPendingUris(ENTRIES_TABLE);
                return ContentUris.withAppendedId(FeedContract.EntryColumns.CONTENT_URI, id);
            }
            default:
                throw new IllegalArgumentException("Cannot insert into " + uri);
        }
    }

    @Override
    public int updateInternal(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // entrieslist is rejected before any write. Collection URIs apply the caller's selection
        // to the whole table, and a null selection means every row.
        int match = writableMatch(uri);
        if (match == CHANNEL_ID || match == ENTRY_ID) {
            selection = idSelection(selection);
            selectionArgs = idSelectionArgs(uri, selectionArgs);
        }
        int count = database.update(table(match), values, selection, selectionArgs);
        // URIs are passed on even when `count` is 0.
        addPendingUris(table(match));
        return count;
    }

    @Override
    public int deleteInternal(Uri uri, String selection, String[] selectionArgs) {
        int match = writableMatch(uri);
        if (match == CHANNEL_ID || match == ENTRY_ID) {
            selection = idSelection(selection);
            selectionArgs = idSelectionArgs(uri, selectionArgs);
        }
        int count = database.delete(table(match), selection, selectionArgs);
        // As in update, the URIs are passed on whether or not a row was deleted.
        addPendingUris(table(match));
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Returns null for every URI, known or not.
        return null;
    }

    /**
     * Throws instead of returning NO_MATCH, so callers never branch on -1.
     */
    private static int match(Uri uri) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return match;
    }

    private static int writableMatch(Uri uri) {
        int match = match(uri);
        if (match == ENTRIES_LIST) {
            throw new IllegalArgumentException("Read-only URI " + uri);
        }
        return match;
    }

    private static String table(int match) {
        return match == CHANNELS || match == CHANNEL_ID ? CHANNELS_TABLE : ENTRIES_TABLE;
    }

    private static String idSelection(String selection) {
        // The caller's selection is wrapped in brackets so that an OR inside it stays under the id
        // test. For example, "a = 1 OR b = 2" becomes "_id = ? AND (a = 1 OR b = 2)". A null or
        // empty selection leaves "_id = ?" alone.
        return TextUtils.isEmpty(selection) ? "_id = ?" : "_id = ? AND (" + selection + ")";
    }

    private static String[] idSelectionArgs(Uri uri, String[] selectionArgs) {
        // A null args array counts as empty. For example, channels/12 with null args gives {"12"},
        // and with {"x"} gives {"12", "x"}.
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        args[0] = uri.getLastPathSegment();
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, count);
        }
        return args;
    }

    private void addPendingUris(String table) {
        // Entry writes report both entry URIs because entrieslist reads the same table. A channel
        // write reports only the channels URI.
        if (table.equals(CHANNELS_TABLE)) {
            addPendingUri(FeedContract.ChannelColumns.CONTENT_URI);
        } else {
            addPendingUri(FeedContract.EntryColumns.CONTENT_URI);
            addPendingUri(FeedContract.EntryColumns.LIST_URI);
        }
    }

    /**
     * Creates the channels and entries tables. There is only one schema version so far.
     */
    private static final class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // Version 1. Because `onUpgrade` is empty, raising this number alone would leave
            // existing tables unchanged.
            super(context, "rssfeed.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // `link` has no UNIQUE constraint. Only the lookup in `insertInternal` keeps it
            // single.
            db.execSQL("CREATE TABLE channels (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, link TEXT,"
                    + " last_update TEXT)");
            // `channel_id` is a plain integer with no foreign key, so deleting a channel leaves
            // its entries in place.
            db.execSQL("CREATE TABLE entries (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER,"
                    + " title TEXT, summary TEXT, description TEXT, content TEXT, link TEXT, media_link TEXT,"
                    + " thumb TEXT, pubdate TEXT, _data TEXT, last_update TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
