/*
 * Configures one feed screen on top of RSSActivityBase by answering its hooks. The feed URL, title
 * and theme come from this class's own resources, while link handling, thumbnails, grid spans,
 * decoration and the detail activity are fixed values. onCreate looks up the optional
 * pull-to-refresh view. showLoading and hideLoading drive its spinner, and a pull calls
 * refreshFeed.
 */
package com.ixlerel.dev18147.app818463;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

public class Rss_1607764234_13280c7add extends RSSActivityBase {

	/**
	 * Value returned by getLinkOpenMode; it is set to DETAIL_ACTIVITY at construction and is not
	 * reassigned in this class.
	 */
	int linkOpenMode = RSSActivityBase.LinkOpenMode.DETAIL_ACTIVITY;
	
	@Override
	protected final int getLinkOpenMode() {
		return linkOpenMode;
	}

	@Override
	protected final String getFeedUrl() {
		return getString(R.string.Rss_1607764234_13280c7add_rss_feed_url);
	}

	/**
	 * Read by both isMediaSupported and createAdapter, so changing this one value changes both.
	 */
	private boolean showThumbnails =  true;
	
	@Override
	protected final boolean isMediaSupported() {
		return showThumbnails;
	}

	/**
	 * Static, so one checker serves every instance of this class; isParentReachable hands it this
	 * activity and the "material" tag.
	 */
	private static AndromoActivity.ParentChecker reachabilityChecker = new AndromoActivity.ParentChecker();

	/**
	 * Pull-to-refresh container. It is null until onCreate finds it, and stays null when the
	 * layout has no swipe_container, which is why each use checks for null.
	 */
	private SwipeRefreshLayout swipeRefresh;

	/**
	 * Static, so the binding outlives any single activity instance; each Rss class declares its
	 * own copy of this field.
	 */
	private static RssItemBinding itemBindingUtils;

	@Override
	public ItemBindingUtils getItemBindingUtils() {
		// created lazily and shared by all instances
		if (itemBindingUtils == null) {
			itemBindingUtils = new RssItemBinding();
		}
		return itemBindingUtils;
	}

	@Override
	protected RecyclerView.Adapter createAdapter() {
		// The adapter receives the same showThumbnails flag that isMediaSupported reports, so the
		// two cannot disagree.
		return new EntryListAdapter(this, this, this, showThumbnails, "16:9");
	}
	
	@Override
	protected final String getActivityType() {
		return "RSS";
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Rss_1607764234_13280c7add_activity_title);
	}

	@Override
	protected int getLayoutColumns() {
		return 4;
	}

	@Override
	protected int getLayoutMinSpans() {
		return 4;
	}
	
	@Override
	protected float getLayoutMinSpanSize() {
		return 180 ;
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
	protected int getLayoutMaxSpansPortrait() {
		return 4;
	}

	/**
	 * Landscape allows one more span (5) than the 4 given for portrait.
	 */
	@Override
	protected int getLayoutMaxSpansLandscape() {
		return 5;
	}

	@Override
	protected int getLayoutStyle() {
		return 0;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.rss_main);
	}

	@Override
	protected final int getThemeResourceId() {
		return R.style.ActivityTheme_Rss_1607764234_13280c7add;
	}

	@Override
	protected final Class<?> getDetailActivityClass() {
		return RSSClassicContentActivity.class;
	}

	@Override
	protected float getDecorationSize() {
		return 4f;
	}

	@Override
	protected int getDecorationType() {
		return 1;
	}

	/**
	 * The class names come from a shared array resource, so the list can change without touching
	 * this class.
	 */
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	/**
	 * Stops the refresh spinner; it does nothing while swipeRefresh is null, such as before
	 * onCreate has run.
	 */
	@Override
	protected final void hideLoading() {
		if (swipeRefresh != null) {
			swipeRefresh.setRefreshing(false);
		}
	}

	/**
	 * Starts the spinner under the same null guard, so loading can be signalled even when the
	 * layout lacks the pull-to-refresh view.
	 */
	@Override
	protected final void showLoading() {
		if (swipeRefresh != null) {
			swipeRefresh.setRefreshing(true);
		}
	}

	/**
	 * Up navigation targets this same activity class, built through ActivityIntents.
	 */
	@Override
	protected final Intent getUpIntent() {
		return ActivityIntents.newIntent(this, Rss_1607764234_13280c7add.class);
	}

	@Override
	protected boolean isParentReachable() {
		return reachabilityChecker.isParentReachable(this, "material");
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	/**
	 * Only delegates to the base class; this class keeps no extra state in the bundle.
	 */
	@Override
	protected void onRestoreInstanceState (Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title and the view lookup follow super.onCreate, since findViewById finds nothing
		// until a content view has been set.
		setToolbarTitle(R.string.Rss_1607764234_13280c7add_activity_title);
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		// Without the view no listener is set, and a pull gesture has nothing to trigger.
		if (swipeRefresh != null) {
			swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public final void onRefresh() {
					// A pull gesture always calls refreshFeed(true).
					refreshFeed(true);
				}
			});
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The list menu is inflated before calling super, so the base class sees these items; its
		// return value decides whether the menu is shown.
		getMenuInflater().inflate(R.menu.rss_list_options_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}
}
