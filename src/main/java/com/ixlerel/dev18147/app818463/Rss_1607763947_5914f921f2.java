/*
 * Runs one RSS feed list screen through RSSActivityBase, supplying the URL, title, theme, adapter,
 * grid values and loading indicator it requests. onCreate sets the toolbar title and, when the
 * swipe container exists, makes a pull call refreshFeed(true); showLoading and hideLoading start
 * and stop that container's spinner. Entries open in RSSClassicContentActivity under the default
 * detail-activity link mode. The binding and parent checker are static fields, so every instance
 * of this class uses the same objects.
 */
package com.ixlerel.dev18147.app818463;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;

public class Rss_1607763947_5914f921f2 extends RSSActivityBase {

	/**
	 * Feeds both createAdapter and isMediaSupported; it is not saved, so a recreated activity
	 * starts from true again.
	 */
	private boolean showThumbnails = true;
	/**
	 * Filled on the first getItemBindingUtils call and reused afterwards by all instances of this
	 * class.
	 */
	private static RssItemBinding itemBindingUtils;
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
	private SwipeRefreshLayout swipeRefresh;
	/**
	 * Mutable and package-private; getLinkOpenMode returns its current value, and its default
	 * works with getDetailActivityClass.
	 */
	int linkOpenMode = RSSActivityBase.LinkOpenMode.DETAIL_ACTIVITY;

	@Override
	protected final int getThemeResourceId() {
		return R.style.ActivityTheme_Rss_1607763947_5914f921f2;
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
		setToolbarTitle(R.string.Rss_1607763947_5914f921f2_activity_title);
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		// With no swipe container, no refresh listener is attached and showLoading and hideLoading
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
		// Up navigation points at this class itself rather than at a parent from the class-name
		// array.
		return ActivityIntents.newIntent(this, Rss_1607763947_5914f921f2.class);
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
		// Only delegates; the thumbnail flag and link mode are not put in the bundle.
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
		// Same string resource as the toolbar title set in onCreate, keeping both identical.
		return getString(R.string.Rss_1607763947_5914f921f2_activity_title);
	}

	@Override
	protected final String getFeedUrl() {
		return getString(R.string.Rss_1607763947_5914f921f2_rss_feed_url);
	}

	@Override
	protected RecyclerView.Adapter createAdapter() {
		// Uses the same showThumbnails value reported by isMediaSupported, so the adapter and
		// base class match.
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
		// Same as the 4-span minimum, so portrait is fixed at 4 spans while landscape can reach 5.
		return 4;
	}

	@Override
	protected int getLayoutMaxSpansLandscape() {
		return 5;
	}
}
