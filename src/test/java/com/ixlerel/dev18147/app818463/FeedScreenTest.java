/*
 * Robolectric tests for the feed list screens. Each test builds a screen while a FeedServer runs,
 * runs the RssService intent the screen starts, and waits for RecyclerView rows by idling the main
 * looper and forcing layout. They cover every screen in activity_000_classes, pull and menu
 * refresh, tap and long press, the feed a resumed screen fetches, and the five-minute throttle on
 * automatic fetches, driven through the channel's last_update. They also cover how
 * EntryListAdapter reports row changes on a cursor swap.
 */
package com.ixlerel.dev18147.app818463;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.MatrixCursor;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowLooper main = shadowOf(app.getMainLooper());

    private ActivityController<Rss_1598532030_0d772c4f43> tech() {
        return Robolectric.buildActivity(Rss_1598532030_0d772c4f43.class).setup();
    }

    /**
     * Fails unless the next started service is RssService, then handles its intent synchronously.
     * It returns the intent so tests can read its URL and CHANNEL_ID extras.
     */
    private Intent fetch() {
        Intent svc = shadowOf(app).getNextStartedService();
        assertEquals(RssService.class.getName(), svc.getComponent().getClassName());
        Robolectric.buildIntentService(RssService.class, svc).create().handleIntent();
        return svc;
    }

    /**
     * Polls up to 250 times, 20 ms apart. It returns only when the adapter holds exactly `count`
     * rows and the wanted child exists, so a partly loaded list is never read.
     */
    private ItemViewHolder row(Activity a, int index, int count) throws InterruptedException {
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        for (int i = 0; i < 250; i++) {
            main.idle();
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
            if (rv.getAdapter().getItemCount() == count && rv.getChildCount() > index) {
                return (ItemViewHolder) rv.getChildViewHolder(rv.getChildAt(index));
            }
            Thread.sleep(20);
        }
        throw new AssertionError("rows: " + rv.getAdapter().getItemCount());
    }

    /** Job: each of the nine screens fetches its feed through RssService and shows its entries; Up leads to the start screen. */
    @Test
    public void eachScreenShowsItsFeed() throws Exception {
        try (FeedServer server = new FeedServer()) {
            for (String name : app.getResources().getStringArray(R.array.activity_000_classes)) {
                // The URL resource is named after the class plus "_rss_feed_url". If the name is
                // missing, `getIdentifier` returns 0 and `getString` throws.
                String url = app.getString(app.getResources().getIdentifier(name + "_rss_feed_url", "string", app.getPackageName()));
                // The substring keeps the leading slash of the URL's last segment. Paths.get joins
                // it under stubs/feeds as one file path.
                String xml = new String(Files.readAllBytes(Paths.get("stubs/feeds", url.substring(url.lastIndexOf('/')))), "UTF-8");
                // Matches the first title after each item or entry start tag, so the channel's own
                // title before them is not counted. The number of matches is the row count the
                // screen must reach.
                Matcher m = Pattern.compile("<(item|entry)[ >][\\s\\S]*?<title>(.*?)</title>").matcher(xml);
                assertTrue(m.find());
                String first = m.group(2);
                int count = 1;
                while (m.find()) {
                    count++;
                }
                ActivityController<?> c = Robolectric.buildActivity(Class.forName(app.getPackageName() + "." + name).asSubclass(Activity.class)).setup();
                assertEquals(url, fetch().getStringExtra("URL"));
                // The screen's class name is the assertion message, so a failure names the screen.
                assertEquals(name, first, row((Activity) c.get(), 0, count).title.getText().toString());
                AppCompatActivity screen = (AppCompatActivity) c.get();
                assertEquals(StartActivity.class.getName(), screen.getSupportParentActivityIntent().getComponent().getClassName());
                assertTrue((screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
                // Each screen is destroyed before the next is built, so one screen's started
                // service cannot be mistaken for the next one's.
                c.pause().stop().destroy();
            }
        }
    }

    /** Job: pull-to-refresh and the refresh item fetch again within five minutes; the item shows progress until FEED_PROCESSED. */
    @Test
    public void pullAndMenuRefreshFetchAgain() throws Exception {
        try (FeedServer server = new FeedServer()) {
            Rss_1598532030_0d772c4f43 a = tech().get();
            fetch();
            row(a, 0, 3);
            ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(a.findViewById(R.id.swipe_container), "mListener")).onRefresh();
            // A pull must start a new fetch right after the first one, unlike opening or resuming.
            fetch();
            main.idle();
            MenuItem item = shadowOf(a).getOptionsMenu().findItem(R.id.refresh);
            assertTrue(a.onOptionsItemSelected(item));
            Intent svc = shadowOf(app).getNextStartedService();
            Robolectric.buildIntentService(RssService.class, svc).create().get().onHandleIntent(svc);
            // Steps through one task at a time, up to 20, so the state where the item is expanded
            // is caught before the remaining tasks collapse it.
            for (int i = 0; i < 20 && !item.isActionViewExpanded(); i++) {
                main.runOneTask();
            }
            assertTrue(item.isActionViewExpanded());
            main.idle();
            assertFalse(item.isActionViewExpanded());
        }
    }

    /** Job: a tap opens the entry at its position in the detail pager; a long press shares its link. */
    @Test
    public void tapOpensEntryAndLongPressSharesLink() throws Exception {
        try (FeedServer server = new FeedServer()) {
            Rss_1598532030_0d772c4f43 a = tech().get();
            // The default -1 makes a missing extra fail the later comparison.
            long channel = fetch().getLongExtra("CHANNEL_ID", -1);
            row(a, 1, 3).itemView.performClick();
            Intent open = shadowOf(a).getNextStartedActivity();
            assertEquals(RSSClassicContentActivity.class.getName(), open.getComponent().getClassName());
            // The detail intent uses the extra "CHANNELID", which is spelled differently from the
            // service's "CHANNEL_ID".
            assertEquals(1, open.getIntExtra("POSITION", -1));
            assertEquals(channel, open.getLongExtra("CHANNELID", -2));
            // A long press must return true and start a chooser wrapping an ACTION_SEND whose text
            // holds row 0's link from the stub feed.
            assertTrue(row(a, 0, 3).itemView.performLongClick());
            Intent chooser = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://localhost:8765/tech/paper-cranes"));
        }
    }

    /** Rule: a screen keeps its own feed after another screen opens, so resuming it fetches its own feed. */
    @Test
    public void resumedScreenFetchesItsOwnFeed() {
        // The first screen is paused before the second is built, then resumed after it.
        ActivityController<Rss_1598532030_0d772c4f43> c = tech().pause();
        Robolectric.buildActivity(Rss_1607763251_4ded27817f.class).setup();
        // Drains every service the two screens started without running any. This leaves the queue
        // empty, so the next service can only come from the resume.
        while (shadowOf(app).getNextStartedService() != null) {
        }
        c.resume();
        assertEquals(app.getString(R.string.Rss_1598532030_0d772c4f43_rss_feed_url), shadowOf(app).getNextStartedService().getStringExtra("URL"));
    }

    private void lastUpdate(long channel, int minutesAgo) {
        ContentValues v = new ContentValues();
        // Writes a last_update that is `minutesAgo` before now in the stored format. For example,
        // 4 gives 240000 ms earlier. The L suffix keeps the product in long arithmetic.
        v.put("last_update", TimestampUtils.format(new Date(System.currentTimeMillis() - minutesAgo * 60000L)));
        // This update goes through the provider's channels collection URI with the id as its
        // selection.
        app.getContentResolver().update(FeedContract.ChannelColumns.CONTENT_URI, v, "_id=?", new String[]{"" + channel});
    }

    /** Rule: opening or resuming fetches nothing within five minutes of the last fetch, and fetches after. */
    @Test
    public void automaticRefreshIsThrottledForFiveMinutes() throws Exception {
        try (FeedServer server = new FeedServer()) {
            ActivityController<Rss_1598532030_0d772c4f43> c = tech();
            long channel = fetch().getLongExtra("CHANNEL_ID", -1);
            c.pause().stop().destroy();
            // A new screen built right after a fetch must not start another fetch.
            c = tech();
            assertNull(shadowOf(app).getNextStartedService());
            // Four minutes falls inside the five-minute window and six falls outside it. The
            // resume at six must fetch the same channel.
            lastUpdate(channel, 4);
            c.pause().resume();
            assertNull(shadowOf(app).getNextStartedService());
            lastUpdate(channel, 6);
            c.pause().resume();
            assertEquals(channel, fetch().getLongExtra("CHANNEL_ID", -1));
        }
    }

    private static MatrixCursor cursor(String... titles) {
        MatrixCursor c = new MatrixCursor(new String[]{"_id", "title"});
        for (String title : titles) {
            // The id is the title's first character code, so "B" and "B2" share id 66 and count as
            // the same row with a changed title.
            c.addRow(new Object[]{(int) title.charAt(0), title});
        }
        return c;
    }

    /** Rule: CursorDiffCallback matches rows by _id and compares their columns, so a swap notifies the new row and the changed one only. */
    @Test
    public void diffNotifiesOnlyTheChangedRow() {
        EntryListAdapter adapter = new EntryListAdapter(app, null, null, false, "16:9");
        adapter.swapCursor(cursor("A", "B", "C"));
        final List<String> events = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onChanged() { events.add("all"); }
            public void onItemRangeChanged(int start, int count) { events.add("changed " + start + "+" + count); }
            public void onItemRangeInserted(int start, int count) { events.add("inserted " + start + "+" + count); }
            public void onItemRangeRemoved(int start, int count) { events.add("removed"); }
        });
        // Old rows are A, B and C; new rows are N, A, B2 and C. The expected events list B's
        // change at old index 1 before N's insertion at 0. The absence of "all" means no full
        // data-set change was sent.
        adapter.swapCursor(cursor("N", "A", "B2", "C"));
        assertEquals("[changed 1+1, inserted 0+1]", events.toString());
    }
}
