/*
 * Shows one feed entry in a WebView. newInstance stores title, link, content, date and
 * openLinkInApp as fragment arguments, which survive recreation of the fragment. onCreateView
 * reads them back to pick the mode. In the live mode the page at the link loads with JavaScript
 * and the menu is enabled. Otherwise the stored HTML is shown under the title and date. webView is
 * kept in a field so the refresh item can reload it.
 */
package com.ixlerel.dev18147.app818463;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * One entry of the detail pager: its title, date and content as HTML, or, when the link opens in
 * the app, the linked page itself, which the refresh item reloads.
 */
public class RSSContentFragment extends Fragment {
    private WebView webView;

    public static RSSContentFragment newInstance(String title, String link, String content, String date, boolean openLinkInApp) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("link", link);
        args.putString("content", content);
        args.putString("date", date);
        args.putBoolean("openLinkInApp", openLinkInApp);
        RSSContentFragment fragment = new RSSContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.rss_content_fragment, container, false);
        webView = (WebView) view.findViewById(R.id.content);
        if (args.getBoolean("openLinkInApp")) {
            // Only the live mode asks for menu callbacks, so onOptionsItemSelected and its reload
            // run only for a loaded page.
            setHasOptionsMenu(true);
            view.findViewById(R.id.title).setVisibility(View.GONE);
            view.findViewById(R.id.date).setVisibility(View.GONE);
            webView.getSettings().setJavaScriptEnabled(true);
            // A plain WebViewClient keeps links clicked in the page inside this WebView instead of
            // passing them to another app.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(args.getString("link"));
        } else {
            ((TextView) view.findViewById(R.id.title)).setText(args.getString("title"));
            ((TextView) view.findViewById(R.id.date)).setText(args.getString("date"));
            // The entry link is the base URL, so a relative src such as img/a.png in the content
            // resolves against the entry's own address.
            webView.loadDataWithBaseURL(args.getString("link"), args.getString("content"), "text/html", "utf-8", null);
        }
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh) {
            webView.reload();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
