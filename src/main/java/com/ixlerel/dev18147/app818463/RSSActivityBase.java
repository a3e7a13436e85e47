/*
 * Base screen for one RSS feed list. It keeps the feed's channel row in the feed content provider,
 * decides whether to ask RssService to fetch the feed, and shows the channel's entries through a
 * cursor loader. refreshFeed inserts the channel and reads its last_update; when a refresh is due
 * it registers RSSResponseReceiver, blanks last_update and starts the service. Broadcasts carrying
 * the feed URL then drive the refresh indicator, and the response receiver writes the new
 * last_update once the feed is processed. channelId, found by refreshFeed, is shared with the
 * loader query and with the extras sent to the detail screen, so refreshFeed must run before the
 * loader starts. Subclasses supply the feed URL, link-open mode, detail class, loading view and
 * theme.
 */
package com.ixlerel.dev18147.app818463;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

public abstract class RSSActivityBase extends AndromoRecyclerActivity implements LoaderManager.LoaderCallbacks, EntryListAdapter.ItemClickListener, EntryListAdapter.ItemLongClickListener {
    /**
     * Id of the single entry loader; onLoadFinished swaps only cursors that come from this id.
     */
    private static final int ITEM_LOADER_ID = 1;
    /**
     * This screen's own feed, set in onCreate. Both receivers compare broadcast URLs against it.
     */
    private String feedUrl;
    /**
     * Position of this class in R.array.activity_000_classes, found once in onCreate; it stays -1
     * when no entry matches. It selects the list title passed to the detail screen.
     */
    int activityIndex = -1;
    /**
     * Non-null only while a refresh is in flight. refreshFeed returns early while it is set, so
     * this screen runs at most one fetch at a time.
     */
    private RSSResponseReceiver responseReceiver;
    private RSSStartReceiver startReceiver;
    /**
     * Row id of this feed's channel, parsed by refreshFeed from the inserted channel URI; it stays
     * -1 when the channel query returns no row. It is the loader's selection argument and is
     * passed to the detail screen as CHANNELID.
     */
    private long channelId = -1;
    private MenuItem refreshMenuItem;
    /**
     * Set when startRefreshing runs before the options menu exists; onCreateOptionsMenu then
     * expands the refresh item.
     */
    private boolean refreshPending;

    /**
     * Registers only when no start receiver is held, so the calls from onCreate and onResume don't
     * register twice; onPause unregisters it and clears the field.
     */
    private void registerStartReceiver() {
        if (startReceiver == null) {
            IntentFilter startFilter = new IntentFilter("com.ixlerel.dev18147.app818463.intent.action.FEED_STARTING");
            startFilter.addCategory(Intent.CATEGORY_DEFAULT);
            startReceiver = new RSSStartReceiver();
            registerReceiver(startReceiver, startFilter);
        }
    }

    abstract protected int getLinkOpenMode();

    /**
     * Opens the tapped entry according to getLinkOpenMode. Both detail modes start
     * getDetailActivityClass with the extras RSSContentActivity reads in onCreate and differ only
     * in OPEN_LINK_IN_APP. EXTERNAL_BROWSER hands the link to the browser and leaves intent null,
     * so no extras are added, and any other mode does nothing. Negative positions are ignored.
     */
    @Override
    public final void onClick(Cursor cursor, int position) {
        if (position >= 0) {
            Intent intent = null;
            String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
            switch (getLinkOpenMode()) {
                case LinkOpenMode.DETAIL_ACTIVITY: {
                    intent = new Intent(this, getDetailActivityClass());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("OPEN_LINK_IN_APP", false);
                    break;
                }
                case LinkOpenMode.IN_APP_LINK: {
                    intent = new Intent(this, getDetailActivityClass());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("OPEN_LINK_IN_APP", true);
                    break;
                }
                case LinkOpenMode.EXTERNAL_BROWSER: {
                    try {
                        BrowserUtils.openUrl(this, link);
                    } catch (ActivityNotFoundException e) {
                        // With no activity to open the link, a short error toast is shown instead
                        // of crashing.
                        Toast.makeText(RSSActivityBase.this, R.string.error_loading_url,
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    // do nothing
            }
            if (intent != null) {
                // POSITION and CHANNELID let the detail screen query the same channel and open its
                // pager at the tapped row.
                intent.putExtra("POSITION", position);
                intent.putExtra("CHANNELID", channelId);
                intent.putExtra("FEED_LIST_ACTIVITY_TITLE", ActivityIntents.titleFor(this, activityIndex));
                intent.putExtra("SUPPRESS_ADMOB", false);
                intent.putExtra("SUPPRESS_ADS", false);
                intent.putExtra("UP_INTENT", getUpIntent());
                intent.putExtra("ONLY_SHOW_ITEMS_IN_FEED", false);
                intent.putExtra("ThemeResourceId", getThemeResourceId());
            }
            if (intent != null) {
                try {
                    // If the detail activity can't be found, the tap is dropped without a message.
                    NavigationUtils.startIntent(this, intent);
                } catch (android.content.ActivityNotFoundException ignored) {
                }
            }
        }
    }

    /**
     * Fetches the feed when it is due. It returns at once while a refresh is in flight or when
     * there is no feed URL. An explicit call, from the refresh menu item, skips the five-minute
     * check and the showLoading call.
     */
    public final void refreshFeed(boolean explicitCall) {
        if (responseReceiver != null || feedUrl == null || feedUrl.equals(""))
            return;

        ContentResolver contentResolver = getContentResolver();

        // Always write to the database
        ContentValues channelValues = new ContentValues();
        channelValues.put("title", feedUrl);
        channelValues.put("link", feedUrl);
        // The returned channel URI carries the id that becomes channelId; it is then queried for
        // the stored row so its last_update can be read.
        Uri channelUri = contentResolver.insert(FeedContract.ChannelColumns.CONTENT_URI, channelValues);
        boolean refreshFeed = false;
        String now = TimestampUtils.now();

        String[] channelProjection = null;
        String channelSelection = null;
        String[] channelSelectionArgs = null;
        Cursor channelCursor = contentResolver.query(channelUri, channelProjection, channelSelection,
                channelSelectionArgs, null);

        if (channelCursor != null && channelCursor.moveToFirst()) {
            channelId = ContentUris.parseId(channelUri);
            // Automatic calls refresh only when last_update is empty, can't be parsed, or is more
            // than five minutes old. Example: a last update of 10:00 gives a refreshDate of 10:05.
            // At 10:03 compareTo is positive and nothing happens; at 10:05 it is zero and still
            // nothing happens; at 10:06 it is negative and the feed refreshes.
            if (!explicitCall) {
                String lastUpdate = channelCursor.getString(channelCursor.getColumnIndexOrThrow("last_update"));
                if (lastUpdate != null && !lastUpdate.equals("")) {
                    Date lastDate = TimestampUtils.parse(lastUpdate);
                    if (lastDate != null) {
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(lastDate);
                        cal.add(Calendar.MINUTE, 5);
                        Date refreshDate = cal.getTime();
                        // Stays -1 when the current time can't be parsed, which counts as due.
                        int compare = -1;
                        Date date = TimestampUtils.parse(now);
                        if (refreshDate != null && date != null) {
                            compare = refreshDate.compareTo(date);
                        }
                        if (compare < 0) {
                            refreshFeed = true;
                        }
                    } else {
                        refreshFeed = true;
                    }
                } else {
                    refreshFeed = true;
                }
            } else {
                refreshFeed = true;
            }
        }
        if (channelCursor != null) {
            channelCursor.close();
        }
        // No channel row or not yet due: leave without starting the service.
        if (!refreshFeed) {
            unregisterFeedReceiver();
            return;
        }
        if (!explicitCall) {
            showLoading();
        }

        // The receiver is registered before the service starts, so a broadcast sent right away
        // still reaches it. Its non-null value also blocks further refreshFeed calls until it is
        // unregistered.
        IntentFilter responseFilter = new IntentFilter("com.ixlerel.dev18147.app818463.intent.action.FEED_PROCESSED");
        responseFilter.addCategory(Intent.CATEGORY_DEFAULT);
        responseReceiver = new RSSResponseReceiver();
        registerReceiver(responseReceiver, responseFilter);

        // Blanking last_update marks the fetch as unfinished. If onPause stops the service before
        // the processed broadcast arrives, the next automatic refreshFeed sees an empty value and
        // fetches again; the response receiver writes the real time when processing ends.
        ContentValues values = new ContentValues();
        values.put("last_update", "");
        contentResolver.update(FeedContract.ChannelColumns.CONTENT_URI, values, "_id=?", new String[]{channelId + ""});

        // The service gets the feed URL, the channel row to fill and whether media is wanted;
        // REMOVE_ITEMS_NOT_IN_FEED is always false here.
        Intent rssIntent = new Intent(RSSActivityBase.this, RssService.class);
        rssIntent.putExtra("URL", feedUrl);
        rssIntent.putExtra("CHANNEL_ID", channelId);
        rssIntent.putExtra("MEDIA_SUPPORT", isMediaSupported());
        rssIntent.putExtra("REMOVE_ITEMS_NOT_IN_FEED", false);
        startService(rssIntent);
    }

    abstract protected String getFeedUrl();

    @Override
    public final void onLongClick(Cursor cursor, int position) {
        // The shared text is "title: link" when the link is non-empty. It goes through a chooser.
        if (position >= 0) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
            if (!link.equals("")) {
                link = cursor.getString(cursor.getColumnIndexOrThrow("title")) + ": " + link;
            }
            intent.putExtra(Intent.EXTRA_TEXT, link);
            startActivity(Intent.createChooser(intent, getString(R.string.share_using)));
        }
    }

    abstract protected boolean isMediaSupported();

    abstract protected String getActivityTitle();

    abstract protected String getActivityType();

    @Override
    protected String getActivityTitleForAnalytics() {
        return getActivityTitle();
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return getActivityType();
    }

    abstract protected void hideLoading();

    abstract protected void showLoading();

    abstract protected Class<?> getDetailActivityClass();

    abstract protected Intent getUpIntent();

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    abstract protected int getThemeResourceId();

    /**
     * Does nothing when no refresh is in flight. Clearing the field lets refreshFeed start a new
     * fetch.
     */
    protected final void unregisterFeedReceiver() {
        if (responseReceiver != null) {
            unregisterReceiver(responseReceiver);
            responseReceiver = null;
        }
    }

    /**
     * Expands the refresh item's action view as a busy indicator; before the menu exists it only
     * sets refreshPending.
     */
    protected final void startRefreshing() {
        if (refreshMenuItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshMenuItem);
            refreshPending = false;
        } else {
            refreshPending = true;
        }
    }

    /**
     * Ends every refresh indicator: the menu item, the subclass loading view and any pending
     * expansion.
     */
    protected final void stopRefreshing() {
        if (refreshMenuItem != null) {
            android.support.v4.view.MenuItemCompat.collapseActionView(refreshMenuItem);
        }
        hideLoading();
        refreshPending = false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The order matters. feedUrl must be set before the receivers and refreshFeed compare against
     * it, and refreshFeed sets channelId before initLoader, because onCreateLoader reads channelId
     * for its selection. Without a feed URL no loader is started.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        feedUrl = getFeedUrl();

        // Matches this subclass's full class name against package-relative names; for package p,
        // the entry X matches class p.X.
        if (activityIndex == -1) {
            int index = -1;
            String[] mActivities = getResources().getStringArray(R.array.activity_000_classes);
            String thisClass = this.getClass().getName();
            String prefix = this.getPackageName() + ".";
            int length = mActivities.length;
            for (int i = 0; i < length; i++) {
                if (thisClass.equals(prefix + mActivities[i])) {
                    index = i;
                    break;
                }
            }
            activityIndex = index;
        }

        registerStartReceiver();

        refreshFeed(false);

        if (feedUrl != null && !feedUrl.equals("")) {
            getSupportLoaderManager().initLoader(ITEM_LOADER_ID, null, this);
        }

        // Ads load into contentAdLayout here and again in onDelayedAdLoad.
        AdLoader.load(this,
                (LinearLayout) this.findViewById(R.id.contentAdLayout));
    }

    /**
     * Selects the entries of the current channelId with no sort order given.
     */
    @Override
    public android.support.v4.content.Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        String[] projection = {
                "_id", "title",
                "summary", "description",
                "content", "link",
                "media_link", "pubdate",
                "_data", "thumb"};
        String[] mSelectionArgs = {Long.toString(channelId)};
        String mSelectionClause = "channel_id = ?";
        // Creates a new loader after the initLoader () call
        return new android.support.v4.content.CursorLoader(
                this,  // Parent activity context
                FeedContract.EntryColumns.CONTENT_URI,        // Table to query
                projection,                 // Projection to return
                mSelectionClause,
                mSelectionArgs, null
        );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Applies a startRefreshing call that arrived before the menu existed.
        refreshMenuItem = menu.findItem(R.id.refresh);
        if (refreshPending) {
            startRefreshing();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.load(this,
                (LinearLayout) this.findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadFinished(android.support.v4.content.Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        if (loader.getId() == ITEM_LOADER_ID) {
            swapCursor(cursor);
        }
    }

    @Override
    public void onLoaderReset(android.support.v4.content.Loader loader) {
        swapCursor(null);
    }

    /**
     * The refresh item forces a fetch that ignores the five-minute rule; it still does nothing
     * while a refresh is running.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // noinspection SimplifiableIfStatement
        if (id != R.id.refresh) {
            return super.onOptionsItemSelected(item);
        } else {
            refreshFeed(true);
            return true;
        }
    }

    /**
     * Tears down everything a refresh started: both receivers, the indicator and RssService, so no
     * broadcast is handled while the screen is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (startReceiver != null) {
            unregisterReceiver(startReceiver);
            startReceiver = null;
        }
        unregisterFeedReceiver();
        stopRefreshing();
        stopService(new Intent(this, RssService.class));
    }

    /**
     * Re-registers the start receiver that onPause removed and runs the throttled refresh. On
     * first launch this follows the call in onCreate and returns early if that call already
     * started a fetch.
     */
    @Override
    public void onResume() {
        super.onResume();
        registerStartReceiver();
        refreshFeed(false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Values that getLinkOpenMode returns to choose how onClick opens an entry.
     */
    public static final class LinkOpenMode {
        public static final int DETAIL_ACTIVITY = 1;
        public static final int IN_APP_LINK = 2;
        public static final int EXTERNAL_BROWSER = 3;
    }

    /**
     * Handles the broadcasts for a refresh started by refreshFeed. A processed broadcast for this
     * feed without the STARTING flag ends the refresh: it stops the indicator, unregisters this
     * receiver and stores the current time as the channel's last_update, which starts the
     * five-minute window again.
     */
    public class RSSResponseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String url = intent.getStringExtra("URL");
            boolean startStatus = intent.getBooleanExtra("STARTING", false);
            // A start broadcast, or a processed broadcast for this feed that is still in progress
            boolean processing = intent.getAction().equals("com.ixlerel.dev18147.app818463.intent.action.FEED_STARTING")
                    || (startStatus && url != null && url.equals(feedUrl));
            if (!processing) {
                if (url != null && url.equals(feedUrl)) {
                    stopRefreshing();
                    unregisterFeedReceiver();

                    String now = TimestampUtils.now();
                    ContentResolver contentResolver = getContentResolver();
                    ContentValues values = new ContentValues();
                    values.put("last_update", now);
                    contentResolver.update(FeedContract.ChannelColumns.CONTENT_URI, values, "_id=?", new String[]{channelId + ""});
                }
            } else {
                startRefreshing();
            }
        }
    }

    /**
     * Registered for as long as the screen is resumed, so the indicator appears whenever a start
     * broadcast names this screen's feed, even for a fetch this screen did not start.
     */
    public class RSSStartReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String url = intent.getStringExtra("URL");
            if (url != null && url.equals(feedUrl)) {
                startRefreshing();
            }
        }
    }

}
