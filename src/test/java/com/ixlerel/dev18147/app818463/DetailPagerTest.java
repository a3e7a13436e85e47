/*
 * Robolectric tests for the entry detail pager. They open the feed screen
 * Rss_1598532030_0d772c4f43 while a FeedServer runs, run the RssService intent that the screen
 * starts by hand, tap rows, and build RSSClassicContentActivity from the intent the tap starts.
 * `await` polls by idling the main looper, and `assertShows` compares the current page with the
 * pager cursor's row. The last test drives `getContentText` and `getOptionsMenuResId` directly
 * with a MatrixCursor.
 */
package com.ixlerel.dev18147.app818463;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import java.util.Date;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailPagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Tries up to 250 times, 20 ms apart, idling the main looper each time so work posted from
     * other threads can land. It fails through `assertTrue` if the condition is still false after
     * the last try.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private Rss_1598532030_0d772c4f43 feedScreen() throws Exception {
        Rss_1598532030_0d772c4f43 list = Robolectric.buildActivity(Rss_1598532030_0d772c4f43.class).setup().get();
        // Assumes `setup` started the fetch service. Its intent is taken off the queue and handled
        // synchronously.
        Robolectric.buildIntentService(RssService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // Layout is forced on every try so rows get bound. More than two children are needed
        // because the tests tap position 1 and page to 2.
        await(() -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
            return rv.getChildCount() > 2;
        });
        return list;
    }

    /**
     * `position` is a child index, which equals the adapter position only while the list is
     * scrolled to the top.
     */
    private static void tap(RSSActivityBase list, int position) {
        ((RecyclerView) list.findViewById(R.id.recycler_view)).getChildAt(position).performClick();
    }

    private RSSClassicContentActivity open(Intent intent) throws Exception {
        RSSClassicContentActivity detail = Robolectric.buildActivity(RSSClassicContentActivity.class, intent).setup().get();
        // Waits until the pager has a cursor and the current page's fragment has a view.
        await(() -> detail.pagerAdapter.getCursor() != null && page(detail) != null);
        return detail;
    }

    private static View page(RSSClassicContentActivity detail) {
        int item = detail.viewPager.getCurrentItem();
        // Returns the view of the fragment the adapter holds for the current item, which is null
        // until that fragment's view exists.
        return ((Fragment) detail.pagerAdapter.instantiateItem(detail.viewPager, item)).getView();
    }

    private static void assertShows(RSSClassicContentActivity detail, int position) {
        assertEquals(position, detail.viewPager.getCurrentItem());
        Cursor c = detail.pagerAdapter.getCursor();
        // The cursor is shared with the adapter, so it is moved to the row before each read.
        c.moveToPosition(position);
        View page = page(detail);
        assertEquals(c.getString(c.getColumnIndex("title")), ((TextView) page.findViewById(R.id.title)).getText().toString());
        String date = TimestampUtils.formatRelative(TimestampUtils.parse(c.getString(c.getColumnIndex("pubdate"))), new Date()).toString();
        assertEquals(date, ((TextView) page.findViewById(R.id.date)).getText().toString());
        WebView web = page.findViewById(R.id.content);
        // A page shows its content through `loadDataWithBaseURL`, with the text from
        // `getContentText` as data and the entry link as base URL.
        assertEquals(RSSContentActivity.getContentText(c), shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals(c.getString(c.getColumnIndex("link")), shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
    }

    /** Job: a tap opens the pager at that entry; swipe, share "title: link" and Up to the list. */
    @Test
    public void tapOpensPagerThatSwipesSharesAndGoesUp() throws Exception {
        try (FeedServer server = new FeedServer()) {
            Rss_1598532030_0d772c4f43 list = feedScreen();
            tap(list, 1);
            Intent intent = shadowOf(list).getNextStartedActivity();
            assertEquals(RSSClassicContentActivity.class.getName(), intent.getComponent().getClassName());
            RSSClassicContentActivity detail = open(intent);
            // Tapping row 1 must open the pager at item 1, not at 0.
            assertShows(detail, 1);

            // Setting the current item stands in for a swipe to the next entry.
            detail.viewPager.setCurrentItem(2);
            await(() -> page(detail) != null);
            assertShows(detail, 2);

            assertTrue(detail.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
            Intent share = shadowOf(detail).getNextStartedActivity();
            Cursor c = detail.pagerAdapter.getCursor();
            c.moveToPosition(2);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            // The expected share text is "title: link". A row titled T with link L gives "T: L".
            assertEquals(c.getString(c.getColumnIndex("title")) + ": " + c.getString(c.getColumnIndex("link")),
                    share.getStringExtra(Intent.EXTRA_TEXT));

            // Up from the detail pager leads to the feed screen that opened it. The Up intent is
            // then checked to build that screen.
            assertTrue(detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
            Intent up = shadowOf(detail).getNextStartedActivity();
            assertEquals(Rss_1598532030_0d772c4f43.class.getName(), up.getComponent().getClassName());
            assertNotNull(Robolectric.buildActivity(Rss_1598532030_0d772c4f43.class, up).setup().get());
        }
    }

    /** Job: IN_APP_LINK shows the link itself with a refresh item that reloads; EXTERNAL_BROWSER opens it or toasts. */
    @Test
    public void linkModesOpenInAppOrBrowser() throws Exception {
        try (FeedServer server = new FeedServer()) {
            Rss_1598532030_0d772c4f43 list = feedScreen();
            // The mode is read at tap time, so changing it on the live screen affects the next
            // tap.
            list.linkOpenMode = RSSActivityBase.LinkOpenMode.IN_APP_LINK;
            tap(list, 0);
            Intent intent = shadowOf(list).getNextStartedActivity();
            assertTrue(intent.getBooleanExtra("OPEN_LINK_IN_APP", false));
            RSSClassicContentActivity detail = open(intent);
            Cursor c = detail.pagerAdapter.getCursor();
            c.moveToPosition(0);
            WebView web = page(detail).findViewById(R.id.content);
            // In IN_APP_LINK mode the page loads the link URL itself instead of content data.
            assertEquals(c.getString(c.getColumnIndex("link")), shadowOf(web).getLastLoadedUrl());
            assertNotNull(shadowOf(detail).getOptionsMenu().findItem(R.id.refresh));
            // Reloads are counted before the click so the check is relative to any earlier
            // reloads.
            int reloads = shadowOf(web).getReloadInvocations();
            assertTrue(shadowOf(detail).clickMenuItem(R.id.refresh));
            assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());

            list.linkOpenMode = RSSActivityBase.LinkOpenMode.EXTERNAL_BROWSER;
            tap(list, 0);
            Intent view = shadowOf(list).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(c.getString(c.getColumnIndex("link")), view.getDataString());
            // With activity checking on, a started intent that no activity resolves throws
            // ActivityNotFoundException. So this third tap must end in the error_loading_url
            // toast.
            shadowOf(app).checkActivities(true);
            tap(list, 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(app.getString(R.string.error_loading_url), ShadowToast.getTextOfLatestToast());
        }
    }

    /** Rules: content falls back to description then summary (null and "" missing); menu has refresh only in-app on a row with a link (none before load, on a null link or an empty channel). */
    @Test
    public void contentFallbackAndMenuChoice() {
        String[] cols = {"content", "description", "summary", "link", "title", "pubdate"};
        MatrixCursor c = new MatrixCursor(cols);
        c.addRow(new Object[]{"C", "D", "S", "L", "T", null});
        c.addRow(new Object[]{"", "D", "S", "L", "T", null});
        // Row 2 has an empty link, and row 5 has a null link. Both are used by the menu checks
        // below.
        c.addRow(new Object[]{null, "", "S", "", "T", null});
        c.addRow(new Object[]{null, null, null, "L", "T", null});
        c.addRow(new Object[]{"", "", "", "L", "T", null});
        c.addRow(new Object[]{"C", null, null, null, "T", null});
        // These are the expected texts for rows 0 to 4. Content "" falls to D, content null with
        // description "" falls to S, and all null or all "" give "". Row 5 is not checked here.
        String[] expected = {"C", "D", "S", "", ""};
        for (int i = 0; i < expected.length; i++) {
            c.moveToPosition(i);
            assertEquals(expected[i], RSSContentActivity.getContentText(c));
        }

        ContentValues entry = new ContentValues();
        entry.put("channel_id", 0);
        entry.put("link", "L");
        RuntimeEnvironment.getApplication().getContentResolver().insert(FeedContract.EntryColumns.CONTENT_URI, entry);
        RSSClassicContentActivity detail = Robolectric.buildActivity(RSSClassicContentActivity.class).setup().get();
        int refresh = R.menu.rss_content_options_menu, none = R.menu.rss_content_options_menu_no_refresh;
        detail.openLinkInApp = true;
        // Without a cursor there is no row and so no refresh item. Row 0, in-app with link L, gets
        // refresh. Row 2 with link "" does not.
        detail.pagerAdapter.swapCursor(null);
        assertEquals(none, detail.getOptionsMenuResId());
        detail.pagerAdapter.swapCursor(c);
        assertEquals(refresh, detail.getOptionsMenuResId());
        detail.viewPager.setCurrentItem(2, false);
        assertEquals(none, detail.getOptionsMenuResId());
        // With in-app off, row 0 has no refresh item even though it has a link.
        detail.openLinkInApp = false;
        detail.viewPager.setCurrentItem(0, false);
        assertEquals(none, detail.getOptionsMenuResId());
        detail.openLinkInApp = true;
        // Row 5 has content but a null link, so there is no refresh item. Passing `false` moves
        // the pager without scrolling, so the check sees the new item at once.
        detail.viewPager.setCurrentItem(5, false);
        assertEquals(none, detail.getOptionsMenuResId());
        // An empty cursor with the same columns has no row, so there is no refresh item.
        detail.pagerAdapter.swapCursor(new MatrixCursor(cols));
        assertEquals(none, detail.getOptionsMenuResId());
    }
}
