/*
 * Turns the callbacks of the parse steps into content provider operations for one channel. begin
 * must run first so the links already stored for the channel are known. For each entry, startEntry
 * clears the per-entry fields, the setters fill them, and endEntry queues an insert or an update.
 * finish applies the queue in one applyBatch and empties it. The per-entry fields are shared, so
 * entries cannot overlap.
 */
package com.ixlerel.dev18147.app818463;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.text.Html;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Collects what the parse steps find in one feed and writes it to the channel's entries in a
 * single batch. An entry is identified by channel and link, so an entry already stored is updated
 * instead of added again.
 */
public class FeedWriter {
    /**
     * Captures the first quoted src of an img tag: <img class="x" src="a.jpg"> gives a.jpg, and an
     * unquoted src does not match.
     */
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]+src\\s*=\\s*[\"']([^\"']+)[\"']",
            Pattern.CASE_INSENSITIVE);

    private final ContentResolver resolver;
    private final long channelId;
    private final boolean mediaSupport;
    private final boolean isPinterest;
    private final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
    /**
     * Holds the links stored before begin plus those inserted during this run; endEntry uses it to
     * choose between insert and update.
     */
    private final Set<String> storedLinks = new HashSet<>();

    private String title;
    private String link;
    private String fallbackLink;
    private String description;
    private String content;
    private String pubDate;
    private String fallbackPubDate;
    private String mediaLink;
    private boolean mediaIsImage;
    private String thumbnail;

    public FeedWriter(ContentResolver resolver, long channelId, boolean mediaSupport, boolean isPinterest) {
        this.resolver = resolver;
        this.channelId = channelId;
        this.mediaSupport = mediaSupport;
        this.isPinterest = isPinterest;
    }

    public void begin() {
        Cursor cursor = resolver.query(FeedContract.EntryColumns.CONTENT_URI, new String[]{"link"},
                "channel_id = ?", new String[]{String.valueOf(channelId)}, null);
        // With a null cursor storedLinks stays empty, and every entry is then inserted.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                storedLinks.add(cursor.getString(0));
            }
            cursor.close();
        }
    }

    /**
     * Applies what was collected so far. Does nothing when nothing was collected.
     */
    public void finish() {
        if (operations.isEmpty()) {
            return;
        }
        try {
            resolver.applyBatch(FeedContract.EntryColumns.CONTENT_URI.getAuthority(), operations);
        } catch (RemoteException | OperationApplicationException e) {
            Log.w("FeedWriter", "Could not store the feed", e);
        }
        // The queue is cleared after a failed batch as well, so those operations are dropped, not
        // retried by a later finish.
        operations.clear();
    }

    public void setChannelTitle(String channelTitle) {
        operations.add(ContentProviderOperation
                .newUpdate(ContentUris.withAppendedId(FeedContract.ChannelColumns.CONTENT_URI, channelId))
                .withValue("title", channelTitle)
                .withYieldAllowed(true)
                .build());
    }

    public void startEntry() {
        // Clearing every field stops a value from the previous entry, such as its link or
        // thumbnail, from carrying over to an entry that lacks it.
        title = link = fallbackLink = description = content = null;
        pubDate = fallbackPubDate = mediaLink = thumbnail = null;
        mediaIsImage = false;
    }

    /**
     * Queues the insert or update of the entry. An entry with neither link nor fallback link is
     * dropped.
     */
    public void endEntry() {
        String entryLink = link != null ? link : fallbackLink;
        if (entryLink == null) {
            return;
        }
        // The published date wins over the fallback date. When TimestampUtils.parse returns null,
        // pubdate is stored as null.
        Date date = TimestampUtils.parse(pubDate != null ? pubDate : fallbackPubDate);

        ContentValues values = new ContentValues();
        values.put("channel_id", channelId);
        values.put("link", entryLink);
        values.put("title", title != null ? title : "");
        values.put("description", description);
        // summary holds the description as plain text, so "<p>Hi <b>all</b></p>" becomes "Hi all".
        values.put("summary", description != null ? plainText(description) : null);
        values.put("content", content);
        values.put("pubdate", date != null ? TimestampUtils.format(date) : null);
        values.put("last_update", TimestampUtils.now());
        if (mediaSupport) {
            // Applies only to Pinterest feeds with no media element. The first img src found in
            // the description becomes the media, marked as an image.
            if (isPinterest && mediaLink == null && description != null) {
                Matcher matcher = IMG_SRC.matcher(description);
                if (matcher.find()) {
                    setMedia(matcher.group(1), true);
                }
            }
            values.put("media_link", mediaLink);
            // An explicit thumbnail wins. Otherwise the media link becomes the thumbnail only when
            // it is an image, such as an image/jpeg enclosure. Media that is not an image leaves
            // thumb null.
            values.put("thumb", thumbnail != null ? thumbnail : mediaIsImage ? mediaLink : null);
        }

        ContentProviderOperation.Builder builder;
        // A known link becomes an update matched on channel and link. A new link is inserted and
        // recorded, so if the same link appears again in this feed, that later copy updates the
        // row queued here and no duplicate is inserted.
        if (storedLinks.contains(entryLink)) {
            builder = ContentProviderOperation.newUpdate(FeedContract.EntryColumns.CONTENT_URI)
                    .withSelection("channel_id = ? AND link = ?",
                            new String[]{String.valueOf(channelId), entryLink});
        } else {
            builder = ContentProviderOperation.newInsert(FeedContract.EntryColumns.CONTENT_URI);
            storedLinks.add(entryLink);
        }
        operations.add(builder.withValues(values).withYieldAllowed(true).build());
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * The link used when the entry has no link of its own, such as an RSS guid or an Atom id.
     */
    public void setFallbackLink(String fallbackLink) {
        this.fallbackLink = fallbackLink;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    /**
     * The date used when the entry has no publication date, such as an Atom updated date.
     */
    public void setFallbackPubDate(String fallbackPubDate) {
        this.fallbackPubDate = fallbackPubDate;
    }

    /**
     * Each call replaces the earlier media, so when an item has both an enclosure and a content
     * element, the one parsed last wins.
     */
    public void setMedia(String url, boolean image) {
        mediaLink = url;
        mediaIsImage = image;
    }

    public void setThumbnail(String url) {
        thumbnail = url;
    }

    private static String plainText(String html) {
        // fromHtml puts U+FFFC where an image was; removing it keeps images out of the plain-text
        // summary.
        return Html.fromHtml(html).toString().replace("\uFFFC", "").trim();
    }
}
