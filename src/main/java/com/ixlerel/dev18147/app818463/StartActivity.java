/*
 * Lists the titles from activity_000_titles. On a tap it builds a class name from the package name
 * and the class at the same position in activity_000_classes, then starts that activity with an
 * intent from ActivityIntents through NavigationUtils. The options menu adds a settings item that
 * opens SettingsActivity. The remaining overrides answer the base activity's questions about
 * analytics title and type, detail mode, parent and toolbar.
 */
package com.ixlerel.dev18147.app818463;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The start screen: lists the feed screens of activity_000_classes by title and opens the one
 * chosen. It is the parent that the feed screens' Up returns to.
 */
public class StartActivity extends AndromoActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_start);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = (ListView) findViewById(R.id.feed_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.activity_000_titles)));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The titles array and the classes array must line up by position and be the same length.
        // A tap at position 2 opens the package name plus "." plus the third class name. A title
        // with no class at its index throws ArrayIndexOutOfBoundsException.
        String className = getPackageName() + "." + getParentClassNamesArray()[position];
        try {
            NavigationUtils.startIntent(this, ActivityIntents.newIntent(this, Class.forName(className)));
        } catch (ClassNotFoundException e) {
            // A listed name with no matching class fails the tap with IllegalStateException
            // instead of doing nothing.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.start_options_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.settings) {
            NavigationUtils.startIntent(this, new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.app_name);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Start";
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}
