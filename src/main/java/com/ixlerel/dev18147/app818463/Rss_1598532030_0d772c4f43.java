/*
 * Configures one RSS list screen for RSSActivityBase by overriding its hooks with fixed values:
 * the feed URL and title from string resources, the theme, layout, detail activity, link mode, and
 * the grid and decoration numbers. onCreate finds the swipe container and turns a pull gesture
 * into refreshFeed(true), while showLoading and hideLoading toggle its spinner. The ParentChecker
 * and RssItemBinding are static, so every instance of this class shares them.
 */
package com.ixlerel.dev18147.app818463;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;

public class Rss_1598532030_0d772c4f43 extends RSSActivityBase {
	private SwipeRefreshLayout refreshLayout;
	private boolean showThumbnails = true;
	private static com.ixlerel.dev18147.app818463.AndromoActivity.ParentChecker parentReachability = new com.ixlerel.dev18147.app818463.AndromoActivity.ParentChecker();
	private static RssItemBinding itemBindingUtils = null;
	/**
	 * Returned by getLinkOpenMode; the field is not final, so it can be changed after
	 * construction.
	 */
	int linkOpenMode = RSSActivityBase.LinkOpenMode.DETAIL_ACTIVITY;

	@Override
	protected final int getLinkOpenMode() {
		return linkOpenMode;
	}

	@Override
	protected final int getThemeResourceId() {
		return R.style.ActivityTheme_Rss_1598532030_0d772c4f43;
	}

	@Override
	protected final String getActivityType() {
		return "RSS";
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Rss_1598532030_0d772c4f43_activity_title);
	}
	
	@Override
	protected final String getFeedUrl() {
		return getString(R.string.Rss_1598532030_0d772c4f43_rss_feed_url);
	}
	
	@Override
	protected final boolean isMediaSupported() {
		return showThumbnails;
	}

	@Override
	protected final void hideLoading() {
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(false);
		}
	}

	@Override
	protected final void showLoading() {
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(true);
		}
	}

	@Override
	protected RecyclerView.Adapter createAdapter() {
		// showThumbnails is always true in this class. "16:9" is passed to the adapter as given.
		return new EntryListAdapter(this, this, this, showThumbnails,
				"16:9");
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.rss_main);
	}

	@Override
	protected final Class<?> getDetailActivityClass() {
		return RSSClassicContentActivity.class;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Rss_1598532030_0d772c4f43_activity_title);

		// findViewById returns null if rss_main has no swipe_container; then no refresh listener
		// is attached and both loading hooks do nothing.
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);

		if (refreshLayout != null) {
			refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					refreshFeed(true);
				}
			});
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.rss_list_options_menu, menu);
		// The base result is returned so its own menu handling still applies after the list
		// options are inflated.
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * This override and the two after it only call the superclass and add no behavior.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected float getDecorationSize() {
		return 4;
	}

	@Override
	protected int getDecorationType() {
		return 1;
	}

	@Override
	protected float getLayoutMaxSpanSize() {
		return 0;
	}

	@Override
	protected float getLayoutMinSpanSize() {
		return 180;
	}

	@Override
	protected int getLayoutColumns() {
		return 4;
	}

	@Override
	protected boolean getLayoutMatchNaturalSpanSize() {
		return true;
	}

	@Override
	protected int getLayoutMaxSpansPortrait() {
		// Portrait max and min spans are both 4, while landscape allows up to 5.
		return 4;
	}

	@Override
	protected int getLayoutMinSpans() {
		return 4;
	}

	@Override
	protected int getLayoutMaxSpansLandscape() {
		return 5;
	}
	
	@Override
	protected int getLayoutStyle() {
		return 0;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	
	@Override
	protected boolean isParentReachable() {
		// The shared checker is asked with the fixed key "material".
		return parentReachability.isParentReachable(this, "material");
	}

	@Override
	public ItemBindingUtils getItemBindingUtils() {
		// Created on the first call; because the field is static, later instances reuse the same
		// object.
		if (itemBindingUtils == null) {
			itemBindingUtils = new RssItemBinding();
		}
		
		return itemBindingUtils;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(com.ixlerel.dev18147.app818463.R.array.activity_000_classes);
	}
	
	@Override
	protected final Intent getUpIntent() {
		// The up intent targets this same activity class.
		return com.ixlerel.dev18147.app818463.ActivityIntents.newIntent(this, Rss_1598532030_0d772c4f43.class);
	}
}
