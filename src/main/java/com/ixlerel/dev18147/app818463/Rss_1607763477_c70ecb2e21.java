/*
 * Configures one RSS feed list screen on top of RSSActivityBase, which calls back into these
 * overrides for the feed address, title, theme, adapter, grid layout numbers and loading
 * indicator. onCreate sets the toolbar title and hooks the layout's swipe container so a pull
 * gesture calls refreshFeed(true). showLoading and hideLoading then drive the same container's
 * spinner. Tapped entries go to RSSClassicContentActivity, since linkOpenMode starts in the
 * detail-activity mode. The item binding and parent checker are static, so all instances of this
 * class share them.
 */
package com.ixlerel.dev18147.app818463;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;

public class Rss_1607763477_c70ecb2e21 extends RSSActivityBase {

	/**
	 * Read by both createAdapter and isMediaSupported, and not written to the saved state, so a
	 * recreated activity starts again from true.
	 */
	private boolean showThumbnails = true;
	/**
	 * Filled lazily by getItemBindingUtils and never reset, so the first binding created serves
	 * every later instance of this class.
	 */
	private static RssItemBinding itemBindingUtils;
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
	private SwipeRefreshLayout swipeRefresh;
	/**
	 * Package-private and not final; getLinkOpenMode returns whatever it holds when called, and
	 * the default goes with getDetailActivityClass.
	 */
	int linkOpenMode = RSSActivityBase.LinkOpenMode.DETAIL_ACTIVITY;

	@Override
	protected final int getThemeResourceId() {
		return R.style.ActivityTheme_Rss_1607763477_c70ecb2e21;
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
		setToolbarTitle(R.string.Rss_1607763477_c70ecb2e21_activity_title);
		// The lookup runs after super.onCreate, so the layout has to be in place by then or the
		// field stays null.
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		// Without the container, pull-to-refresh is never wired, and showLoading and
		// hideLoading do nothing.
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
		// The up intent targets this same class rather than one from the parent class-name array.
		return ActivityIntents.newIntent(this, Rss_1607763477_c70ecb2e21.class);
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
		// Only delegates; showThumbnails and linkOpenMode are not stored in the bundle.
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
		// Reads the same string resource that onCreate puts in the toolbar, so both titles match.
		return getString(R.string.Rss_1607763477_c70ecb2e21_activity_title);
	}

	@Override
	protected final String getFeedUrl() {
		return getString(R.string.Rss_1607763477_c70ecb2e21_rss_feed_url);
	}

	@Override
	protected RecyclerView.Adapter createAdapter() {
		// The thumbnail flag is the same field that isMediaSupported reports, so the adapter
		// and the base class agree.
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
		// Equal to getLayoutMinSpans, so in portrait the minimum and maximum span counts are both
		// 4; only landscape, at 5, leaves a range.
		return 4;
	}

	@Override
	protected int getLayoutMaxSpansLandscape() {
		return 5;
	}
}
