/*
 * Sets up a single RSS feed list screen whose shared behaviour lives in RSSActivityBase; this
 * class only answers its callbacks with a feed URL, title, theme, adapter, grid numbers and a
 * loading indicator. onCreate titles the toolbar and connects the swipe container, so pulling down
 * calls refreshFeed(true), and showLoading and hideLoading toggle that container's spinner.
 * Entries open in RSSClassicContentActivity under the default detail-activity link mode. The
 * binding and parent checker live in static fields shared by all instances.
 */
package com.ixlerel.dev18147.app818463;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;

public class Rss_1607763597_73f11c388c extends RSSActivityBase {

	/**
	 * Used by createAdapter and isMediaSupported alike; it is not saved, so after recreation it is
	 * true again.
	 */
	private boolean showThumbnails = true;
	/**
	 * Created on the first getItemBindingUtils call and then reused by every instance of this
	 * class.
	 */
	private static RssItemBinding itemBindingUtils;
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
	private SwipeRefreshLayout swipeRefresh;
	/**
	 * Not final and package-private; getLinkOpenMode reports its value at call time, matching
	 * getDetailActivityClass by default.
	 */
	int linkOpenMode = RSSActivityBase.LinkOpenMode.DETAIL_ACTIVITY;

	@Override
	protected final int getThemeResourceId() {
		return R.style.ActivityTheme_Rss_1607763597_73f11c388c;
	}

	@Override
	public ItemBindingUtils getItemBindingUtils() {
		if (itemBindingUtils == null)
			itemBindingUtils = new RssItemBinding();
		return itemBindingUtils;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Rss_1607763597_73f11c388c_activity_title);
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		// Without the container no refresh listener is set, and showLoading and hideLoading then
		// do nothing.
		if (swipeRefresh != null) {
			swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override public final void onRefresh() { refreshFeed(true); }
			});
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.rss_main);
	}

	@Override
	protected final Intent getUpIntent() {
		// Points the up navigation back at this class itself.
		return ActivityIntents.newIntent(this, Rss_1607763597_73f11c388c.class);
	}

	@Override
	protected final Class<?> getDetailActivityClass() {
		return RSSClassicContentActivity.class;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		final MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.rss_list_options_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only delegates; neither the thumbnail flag nor the link mode goes into the bundle.
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected final String getActivityTitle() {
		// Uses the same string resource as the toolbar title set in onCreate.
		return getString(R.string.Rss_1607763597_73f11c388c_activity_title);
	}

	@Override
	protected final String getFeedUrl() {
		return getString(R.string.Rss_1607763597_73f11c388c_rss_feed_url);
	}

	@Override
	protected RecyclerView.Adapter createAdapter() {
		// Reuses showThumbnails so the adapter matches what isMediaSupported tells the base
		// class.
		return new EntryListAdapter(this, this, this, showThumbnails, "16:9");
	}

	@Override
	protected final boolean isMediaSupported() {
		return showThumbnails;
	}

	@Override
	protected final String getActivityType() {
		return "RSS";
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isParentReachable(this, "material");
	}

	@Override
	protected final int getLinkOpenMode() {
		return linkOpenMode;
	}

	@Override
	protected final void showLoading() {
		if (swipeRefresh != null)
			swipeRefresh.setRefreshing(true);
	}

	@Override
	protected final void hideLoading() {
		if (swipeRefresh != null)
			swipeRefresh.setRefreshing(false);
	}

	@Override
	protected float getDecorationSize() {
		return 4.0F;
	}

	@Override
	protected int getDecorationType() {
		return 1;
	}

	@Override
	protected int getLayoutColumns() {
		return 4;
	}

	@Override
	protected int getLayoutStyle() {
		return 0;
	}

	@Override
	protected boolean getLayoutMatchNaturalSpanSize() {
		return true;
	}

	@Override
	protected float getLayoutMaxSpanSize() {
		return 0;
	}

	@Override
	protected int getLayoutMinSpans() {
		return 4;
	}

	@Override
	protected float getLayoutMinSpanSize() {
		return 180;
	}

	@Override
	protected int getLayoutMaxSpansPortrait() {
		// Matches the minimum of 4 spans, so portrait is fixed at 4 while landscape may use up to
		// 5.
		return 4;
	}

	@Override
	protected int getLayoutMaxSpansLandscape() {
		return 5;
	}
}
