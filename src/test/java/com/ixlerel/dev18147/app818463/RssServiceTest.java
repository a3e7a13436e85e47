/*
 * Drives RssService end to end under Robolectric. Each test inserts a channel row through the
 * content resolver and runs the service synchronously with an intent carrying the feed URL, the
 * channel id and two flags. It then reads back channel and entry rows, broadcasts and toasts.
 * Feeds come from a FeedServer opened per test on the port in HOST. The helpers rely on the
 * provider returning the existing channel id when a known link is inserted again, so repeated
 * fetches of one URL land in one channel.
 */
package com.ixlerel.dev18147.app818463;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RssServiceTest {
    private static final String HOST = "http://localhost:8765/";
    /**
     * The service's broadcast actions are this prefix plus STARTING or PROCESSED.
     */
    private static final String ACTION = "com.ixlerel.dev18147.app818463.intent.action.FEED_";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    /** Job: each kind of feed becomes entries with their fields, the channel takes the feed's title, both broadcasts go out. */
    @Test
    public void fetchTurnsEachKindOfFeedIntoEntries() throws Exception {
        // Per case: the feed path under HOST, the expected channel title and one entry's link
        // under HOST. Then come that entry's title, summary, content, pubdate, media link and
        // thumb. The gzip case is served compressed, so the service must decode it to match.
        String[][] cases = {
                {"tech.xml", "Technology News", "tech/paper-cranes", "Pocket Robot Learns to Fold Paper Cranes",
                        "A palm-sized robot folded a hundred paper cranes in one afternoon.", null, "2026-01-12 09:30:00", "thumb.png", "thumb.png"},
                {"science.xml", "Science Daily", "science/green-comet", "New Comet Has a Green Tail",
                        "Amateur astronomers spotted the comet from a rooftop garden.", null, "2026-02-02 20:40:00", "thumb.png", "thumb.png"},
                {"world.xml", "World Headlines", "world/river-cleanup", "River Cleanup Draws a Thousand Volunteers",
                        "Volunteers collected bottles, tyres and one old bicycle.", null, "2026-06-13 10:20:00", null, null},
                {"music.xml", "Music", "music/vinyl", "Record Shop Reopens After Renovation",
                        "New shelves, a listening corner and the same old cat.",
                        "<p>The listening corner has two armchairs and a turntable.</p>", "2026-09-11 09:30:00", null, null},
                {"gzip/photos.xml", "Photography", "photos/harbour-fog", "Fog Over the Harbour",
                        "Early morning fog hides the cranes of the harbour.", null, "2026-05-09 06:10:00", null, "thumb.png"}};
        try (FeedServer server = new FeedServer()) {
            for (String[] c : cases) {
                long id = fetch(HOST + c[0], true, false);
                assertEquals(c[1], column(resolver.query(ContentUris.withAppendedId(
                        FeedContract.ChannelColumns.CONTENT_URI, id), null, null, null, null), "title").get(0));
                assertEquals(3, links(id).size());
                // Indexes 3 to 8 line up with cols below; a .png value is expected as an absolute
                // URL, so thumb.png becomes HOST plus thumb.png.
                List<String> expected = new ArrayList<>(Arrays.asList(c).subList(3, 9));
                expected.replaceAll(v -> v != null && v.endsWith(".png") ? HOST + v : v);
                String[] cols = {"title", "summary", "content", "pubdate", "media_link", "thumb"};
                List<String> actual = new ArrayList<>();
                for (String col : cols) {
                    actual.add(column(entries(id, "link = ?", HOST + c[2]), col).get(0));
                }
                assertEquals(c[0], expected, actual);
                // Broadcasts pile up over the loop, so only the last two are checked as this
                // fetch's: STARTING, then PROCESSED carrying the URL.
                List<Intent> sent = shadowOf(app).getBroadcastIntents();
                assertEquals(ACTION + "STARTING", sent.get(sent.size() - 2).getAction());
                assertEquals(ACTION + "PROCESSED", sent.get(sent.size() - 1).getAction());
                assertEquals(HOST + c[0], sent.get(sent.size() - 1).getStringExtra("URL"));
            }
        }
    }

    /** Job: a second fetch of a changed feed updates the stored entry in the same channel instead of adding rows. */
    @Test
    public void secondFetchUpdatesRatherThanDuplicates() throws Exception {
        try (FeedServer server = new FeedServer()) {
            String body = feed("tech.xml");
            // Serves the text of tech.xml at a new path, so entry links still come from its
            // content under tech/.
            server.put("/again.xml", body);
            long id = fetch(HOST + "again.xml", true, false);
            server.put("/again.xml", body.replace("Fold Paper Cranes", "Fold Paper Boats"));
            // The repeated fetch must reuse the channel id, keep three entries and leave the
            // changed title on the existing link.
            assertEquals(id, fetch(HOST + "again.xml", true, false));
            assertEquals(3, links(id).size());
            assertEquals(Arrays.asList("Pocket Robot Learns to Fold Paper Boats"),
                    column(entries(id, "link = ?", HOST + "tech/paper-cranes"), "title"));
        }
    }

    /** Errors: bad XML, unknown host, malformed URLs each toast, even after a GC; FEED_PROCESSED still sent. */
    @Test
    public void failuresEndInTheirToast() throws Exception {
        // The cases are bad XML, a host in the .invalid domain, which never resolves, and a space
        // in the authority whose parse error text is itself the expected toast. The last is a URL
        // with no scheme.
        String[][] cases = {
                {HOST + "bad.xml", app.getString(R.string.error_parsing_xml)},
                {"http://feeds.example.invalid/rss.xml", app.getString(R.string.unable_to_resolve_host)},
                {"http://local host/rss.xml", "Illegal character in authority at index 7: http://local host/rss.xml"},
                {"feeds/rss.xml", app.getString(R.string.invalid_url_unable_to_process_data)}};
        try (FeedServer server = new FeedServer()) {
            // A body cut off inside a closing tag.
            server.put("/bad.xml", "<rss><channel><title>Broken</chan");
            for (int i = 0; i < cases.length; i++) {
                IntentServiceController<RssService> service = Robolectric.buildIntentService(
                        RssService.class, intent(cases[i][0], channel(cases[i][0]), true, false)).create();
                System.gc();
                service.handleIntent();
                // Runs what the service posted to the main looper, so its toast is counted before
                // the checks.
                shadowOf(Looper.getMainLooper()).idle();
                String toast = ShadowToast.getTextOfLatestToast();
                // Toast counts accumulate across cases, so case i must leave exactly i + 1, one
                // toast per failure.
                assertEquals(cases[i][0], i + 1, ShadowToast.shownToastCount());
                assertEquals(cases[i][0], cases[i][1], toast);
                List<Intent> sent = shadowOf(app).getBroadcastIntents();
                assertEquals(ACTION + "PROCESSED", sent.get(sent.size() - 1).getAction());
            }
        }
    }

    /** Sniffing: a feed whose root is not in the first 1024 bytes still gets the RSS and the Atom steps, from byte 0. */
    @Test
    public void unrecognisedRootGetsRssAndAtomSteps() throws Exception {
        // Replacing the first ?> inserts a 1107-character comment after it (<!-- plus 1100 spaces
        // plus -->). The root element then starts past byte 1024, yet each padded feed must still
        // give three entries.
        String pad = "?><!--" + new String(new char[1100]).replace('\0', ' ') + "-->";
        try (FeedServer server = new FeedServer()) {
            for (String name : new String[]{"tech.xml", "world.xml"}) {
                server.put("/padded/" + name, feed(name).replaceFirst("\\?>", pad));
                assertEquals(name, 3, links(fetch(HOST + "padded/" + name, true, false)).size());
            }
        }
    }

    /** Provider: inserting a known channel link returns its uri and changes nothing; a new link gets a new uri. */
    @Test
    public void knownChannelInsertReturnsSameUri() {
        // channel() stores the URL as title; the second insert's other title must not replace it,
        // as the single-row query below shows.
        long id = channel(HOST + "tech.xml");
        ContentValues values = new ContentValues();
        values.put("title", "Other title");
        values.put("link", HOST + "tech.xml");
        assertEquals(ContentUris.withAppendedId(FeedContract.ChannelColumns.CONTENT_URI, id),
                resolver.insert(FeedContract.ChannelColumns.CONTENT_URI, values));
        assertEquals(Arrays.asList(HOST + "tech.xml"),
                column(resolver.query(FeedContract.ChannelColumns.CONTENT_URI, null, null, null, null), "title"));
        assertNotEquals(id, channel(HOST + "world.xml"));
    }

    /** Cleanup: REMOVE_ITEMS_NOT_IN_FEED deletes this channel's entries the fetch did not see, keeps the rest and other channels'; a failed fetch deletes none. */
    @Test
    public void removeItemsNotInFeedDeletesOnlyUnseenEntriesOfTheChannel() throws Exception {
        // Both channels get an entry with an old last_update; tech also gets one whose link its
        // feed contains.
        long other = channel(HOST + "science.xml");
        long id = channel(HOST + "tech.xml");
        oldEntry(other, HOST + "science/old");
        oldEntry(id, HOST + "tech/old");
        oldEntry(id, HOST + "tech/paper-cranes");
        try (FeedServer server = new FeedServer()) {
            // missing.xml is not served, so this fetch fails with REMOVE_ITEMS_NOT_IN_FEED set,
            // and both old tech entries must survive.
            Robolectric.buildIntentService(RssService.class, intent(HOST + "missing.xml", id, true, true)).create().handleIntent();
            assertEquals(Arrays.asList(HOST + "tech/old", HOST + "tech/paper-cranes"), links(id));
            // fetch() inserts tech.xml again and gets id back, so this run cleans the same
            // channel.
            fetch(HOST + "tech.xml", true, true);
        }
        // Links come sorted by entries(): tech/old is gone, paper-cranes is kept and the feed's
        // other two entries are added.
        assertEquals(Arrays.asList(HOST + "tech/editor-10", HOST + "tech/paper-cranes", HOST + "tech/solar-keyboard"), links(id));
        assertEquals(Arrays.asList(HOST + "science/old"), links(other));
    }

    /** Provider: a fetch's writes notify a cursor open on the entries uri, so open lists reload. */
    @Test
    public void fetchNotifiesOpenEntriesCursor() throws Exception {
        Cursor cursor = resolver.query(FeedContract.EntryColumns.CONTENT_URI, null, null, null, null);
        // A one-element array so the anonymous observer can set it.
        boolean[] changed = {false};
        // With a null handler onChange runs on the notifying thread, so the flag is set by the
        // time fetch returns.
        cursor.registerContentObserver(new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changed[0] = true;
            }
        });
        try (FeedServer server = new FeedServer()) {
            fetch(HOST + "tech.xml", true, false);
        }
        assertTrue(changed[0]);
        cursor.close();
    }

    /** Media rule: without MEDIA_SUPPORT no media link or thumb is stored. */
    @Test
    public void mediaStoredOnlyWithMediaSupport() throws Exception {
        try (FeedServer server = new FeedServer()) {
            long id = fetch(HOST + "tech.xml", false, false);
            // Selection 1 takes every entry of the channel: three media links plus three thumbs
            // make the six nulls.
            List<String> stored = column(entries(id, "1"), "media_link");
            stored.addAll(column(entries(id, "1"), "thumb"));
            assertEquals(Arrays.asList(null, null, null, null, null, null), stored);
        }
    }

    /**
     * Inserts the channel, or gets the existing id for a known link. It then runs the service
     * synchronously on this thread and drains the main looper, so posted work such as toasts
     * happens before the caller checks.
     */
    private long fetch(String url, boolean media, boolean remove) {
        long id = channel(url);
        Robolectric.buildIntentService(RssService.class, intent(url, id, media, remove)).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        return id;
    }

    private Intent intent(String url, long id, boolean media, boolean remove) {
        return new Intent(app, RssService.class).putExtra("URL", url).putExtra("CHANNEL_ID", id)
                .putExtra("MEDIA_SUPPORT", media).putExtra("REMOVE_ITEMS_NOT_IN_FEED", remove);
    }

    /**
     * Uses the URL as both title and link; a successful fetch later sets the feed's own title.
     * Returns the id parsed from the uri the provider gives back.
     */
    private long channel(String url) {
        ContentValues values = new ContentValues();
        values.put("title", url);
        values.put("link", url);
        return ContentUris.parseId(resolver.insert(FeedContract.ChannelColumns.CONTENT_URI, values));
    }

    private void oldEntry(long channelId, String link) {
        ContentValues values = new ContentValues();
        values.put("channel_id", channelId);
        values.put("link", link);
        values.put("title", "old");
        // A minimal entry: channel, link, title and an old last_update.
        values.put("last_update", "2000-01-01 00:00:00");
        resolver.insert(FeedContract.EntryColumns.CONTENT_URI, values);
    }

    private Cursor entries(long channelId, String selection, String... args) {
        List<String> all = new ArrayList<>(Arrays.asList(args));
        // The channel id goes first because channel_id = ? leads the selection; callers pass 1 as
        // the selection for all rows. Rows are sorted by link, which the list assertions depend
        // on.
        all.add(0, String.valueOf(channelId));
        return resolver.query(FeedContract.EntryColumns.CONTENT_URI, null, "channel_id = ? AND " + selection,
                all.toArray(new String[0]), "link");
    }

    private List<String> links(long channelId) {
        return column(entries(channelId, "1"), "link");
    }

    /**
     * Reads the named column from every row, then closes the cursor. No rows gives an empty list,
     * so a test's get(0) then throws.
     */
    private static List<String> column(Cursor cursor, String name) {
        List<String> values = new ArrayList<>();
        while (cursor.moveToNext()) {
            values.add(cursor.getString(cursor.getColumnIndexOrThrow(name)));
        }
        cursor.close();
        return values;
    }

    /**
     * Reads a feed from stubs/feeds as UTF-8 text, for serving a changed copy through put().
     */
    private static String feed(String name) throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/feeds", name)), StandardCharsets.UTF_8);
    }
}
