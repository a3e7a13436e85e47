/*
 * Concrete detail screen that pages through a channel's entries in a WebViewPager, one
 * RSSContentFragment for each row. The parent RSSContentActivity owns the loader, cursor and share
 * menu. This class supplies the pager, adapter, layout and menu choice, and marks itself as a
 * detail screen whose parent is reachable.
 */
package com.ixlerel.dev18147.app818463;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import java.util.Date;

public class RSSClassicContentActivity extends RSSContentActivity {

    @Override
    protected final ContentPagerAdapter createPagerAdapter() {
        return new ClassicContentPagerAdapter(this, getSupportFragmentManager());
    }

    @Override
    protected final ViewPager createViewPager() {
        // The pager view in rss_details_main is cast to WebViewPager, so that layout must declare
        // that type.
        return (WebViewPager) findViewById(R.id.pager);
    }

    /**
     * The menu depends on the entry currently shown. In-app mode with a non-empty link gets the
     * menu with refresh; otherwise, including before the cursor has loaded or when it has no row
     * there, the no-refresh menu is used.
     */
    @Override
    protected final int getOptionsMenuResId() {
        String feedLink = "";
        Cursor cursor = pagerAdapter.getCursor();
        if (cursor != null && viewPager != null && cursor.moveToPosition(viewPager.getCurrentItem())) {
            feedLink = cursor.getString(cursor.getColumnIndexOrThrow("link"));
        }
        if (openLinkInApp && feedLink != null && !feedLink.equals("")) {
            return R.menu.rss_content_options_menu;
        } else {
            return R.menu.rss_content_options_menu_no_refresh;
        }
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "RSS Content";
    }

    @Override
    public String[] getParentClassNamesArray() {
        return new String[0];
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.rss_details_main);
    }

    public final class ClassicContentPagerAdapter extends ContentPagerAdapter {

        public ClassicContentPagerAdapter(Context context, FragmentManager fm) {
            super(context, fm);
        }

        /**
         * Builds the page for the cursor's current row. The body comes from getContentText, and
         * the date is a relative string measured against the current time; it stays empty when
         * pubdate is null, empty or can't be parsed. openLinkInApp is passed on so the fragment
         * follows the mode the list screen chose.
         */
        @Override
        public final Fragment createFragment(Cursor cursor) {
            String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
            String content = getContentText(cursor);
            Date pubDate;
            String date = "";
            String pubDateStr = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
            if (pubDateStr != null && !pubDateStr.equals("")) {
                pubDate = TimestampUtils.parse(pubDateStr);
                Date now = new Date();
                if (pubDate != null) {
                    date = TimestampUtils.formatRelative(pubDate, now);
                }
            }
            return RSSContentFragment.newInstance(title, link, content, date, openLinkInApp);
        }
    }
}
