/*
 * Base detail screen that shows one channel's entries side by side in a ViewPager and lets the
 * user share the current one. onCreate reads the extras a list screen sends (start position,
 * channel id, title, link mode, ad flags, up intent, feed filter), builds the pager through the
 * subclass hooks and starts loader 1. onLoadFinished hands the cursor to the pager adapter and
 * jumps to startPosition, which onPageSelected keeps up to date. Subclasses choose the menu and
 * the fragments, and this class handles sharing and up navigation.
 */
package com.ixlerel.dev18147.app818463;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

public abstract class RSSContentActivity extends AndromoActivity implements LoaderManager.LoaderCallbacks, ViewPager.OnPageChangeListener {
    String activityTitle = "";
    protected ViewPager viewPager;
    protected ContentPagerAdapter pagerAdapter;
    boolean openLinkInApp = false;
    private Intent upIntent;
    int activityIndex = -1;
    /**
     * Zero when the screen was started without extras; otherwise it is the channel row id the list
     * screen sends.
     */
    private long channelId = 0;
    /**
     * Page to show after each load. It starts from POSITION and then follows the user's swipes.
     */
    private int startPosition = -1;
    private boolean suppressAdMob;
    private boolean suppressAds;
    private boolean onlyShowItemsInFeed = false;

    /**
     * Picks the first non-empty value of content, description and summary. Example: an empty
     * content, a null description and a set summary give the summary. If all three are missing the
     * result is an empty string, never null.
     */
    protected static String getContentText(Cursor cursor) {
        String content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
        if (content == null || content.equals("")) {
            content = cursor.getString(cursor.getColumnIndexOrThrow("description"));
        }
        if (content == null || content.equals("")) {
            content = cursor.getString(cursor.getColumnIndexOrThrow("summary"));
            if (content == null) {
                content = "";
            }
        }
        return content;
    }

    abstract protected ContentPagerAdapter createPagerAdapter();

    @Override
    public final void onPageSelected(int position) {
        // A later load keeps the page the user is on.
        startPosition = position;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    abstract protected ViewPager createViewPager();

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    abstract protected int getOptionsMenuResId();

    @Override
    protected String getActivityTitleForAnalytics() {
        return activityTitle;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // Each key has its own default; a missing title gives null, which the check below turns
        // into an empty string.
        if (extras != null) {
            startPosition = extras.getInt("POSITION", 0);
            channelId = extras.getLong("CHANNELID", -1);
            activityTitle = extras.getString("FEED_LIST_ACTIVITY_TITLE");
            openLinkInApp = extras.getBoolean("OPEN_LINK_IN_APP", false);
            suppressAdMob = extras.getBoolean("SUPPRESS_ADMOB", false);
            suppressAds = extras.getBoolean("SUPPRESS_ADS", false);
            upIntent = extras.getParcelable("UP_INTENT");
            onlyShowItemsInFeed = extras.getBoolean("ONLY_SHOW_ITEMS_IN_FEED", false);
        }

        if (activityTitle == null) {
            activityTitle = "";
        }
        setToolbarTitle(activityTitle);

        // The pager and adapter are built before initLoader because onLoadFinished uses both.
        viewPager = createViewPager();
        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = createPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        getSupportLoaderManager().initLoader(1, null, this);

        // Ads load only when SUPPRESS_ADS was not set, and SUPPRESS_ADMOB is passed on to
        // AdLoader.
        if (!suppressAds) {
            AdLoader.load(this,
                    (LinearLayout) this.findViewById(R.id.contentAdLayout), AdConstants.Placements.CONTENT, suppressAdMob);
        }
    }

    @Override
    public android.support.v4.content.Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        String[] projection = {
                "_id", "title",
                "summary", "description",
                "content", "link",
                "media_link", "pubdate",
                "_data", "thumb"};
        String mSelectionClause = "channel_id = ?";
        String[] mSelectionArgs = {Long.toString(channelId)};
        // With ONLY_SHOW_ITEMS_IN_FEED, entries are limited to those whose last_update is at or
        // after the date saved under the channel id in the RssRefreshDates preferences. The
        // comparison runs in SQL on the stored strings, and with no saved date all of the
        // channel's entries are shown.
        if (onlyShowItemsInFeed) {
            SharedPreferences preferences = getSharedPreferences("com.ixlerel.dev18147.app818463.RssRefreshDates", MODE_PRIVATE);
            String last = null;
            if (preferences != null) {
                last = preferences.getString(Long.toString(channelId), null);
            }
            if (last != null) {
                mSelectionClause += " AND last_update >= ?";
                mSelectionArgs = new String[]{Long.toString(channelId), last};
            }
        }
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
        // The subclass picks the base menu, and the share item is then always added and shown in
        // the action bar.
        getMenuInflater().inflate(getOptionsMenuResId(), menu);
        MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (item != null) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        if (!suppressAds) {
            AdLoader.load(this,
                    (LinearLayout) this.findViewById(R.id.contentAdLayout), AdConstants.Placements.CONTENT, suppressAdMob);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadFinished(android.support.v4.content.Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        if (loader.getId() == 1) {
            if (pagerAdapter != null) {
                pagerAdapter.swapCursor(cursor);
            }
            if (viewPager != null) {
                // Jumps without animation to startPosition, which on the first load is the row the
                // user tapped.
                viewPager.setCurrentItem(startPosition, false);
            }
        }
    }

    @Override
    public void onLoaderReset(android.support.v4.content.Loader loader) {
        pagerAdapter.swapCursor(null);
    }

    /**
     * Home with an up intent navigates there. Share builds text from the current row: the title,
     * then ": " when the title is non-empty, then the link. It sends ACTION_SEND directly, without
     * a chooser, and returns true even when the cursor is empty and nothing is sent.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                if (upIntent != null) {
                    NavigationUtils.startIntent(this, upIntent);
                    return true;
                }
        }
        // Without an up intent, home falls through to sharing
        if (id != R.id.share && id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        } else {
            int position = viewPager.getCurrentItem();
            Cursor cursor = pagerAdapter.getCursor();
            Intent intent = null;
            if (position >= 0 && cursor != null && cursor.getCount() > 0) {
                cursor.moveToPosition(position);
                String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                String body = String.valueOf(title);
                if (!body.equals("")) {
                    body += ": ";
                }
                body += link;
                intent.putExtra(Intent.EXTRA_TEXT, body);
            }
            if (intent != null) {
                startActivity(intent);
            }
            return true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
