package com.ixlerel.dev18147.app818463;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of every screen: applies the theme passed in the ThemeResourceId extra, sets the content
 * view through the setContentView() hook, shows Up when the parent screen is reachable and logs a
 * screen event.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    protected abstract void setContentView();

    public abstract String[] getParentClassNamesArray();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    public void onDelayedAdLoad() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int themeResourceId = getIntent().getIntExtra("ThemeResourceId", 0);
        if (themeResourceId != 0) {
            setTheme(themeResourceId);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        if (getHandleCustomWindowColor()) {
            getWindow().setStatusBarColor(ThemeUtils.getColorAttr(this, R.attr.colorPrimaryDark));
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (!isToolbarEnabled()) {
                actionBar.hide();
            }
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }
        AnalyticsTracker.logEvent(isDetailActivity() ? "Detail Screen" : "Screen",
                getActivityTypeForAnalytics() + ": " + getActivityTitleForAnalytics());
    }

    protected void setToolbarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    protected void setToolbarTitle(int titleResId) {
        setToolbarTitle(getString(titleResId));
    }

    /**
     * The parent of a screen is the start screen, which lists the classes named in
     * getParentClassNamesArray; it is reachable when this screen's class is one of them.
     */
    public static class ParentChecker {

        public boolean isParentReachable(AndromoActivity activity, String navigationStyle) {
            String className = activity.getClass().getSimpleName();
            for (String parentChild : activity.getParentClassNamesArray()) {
                if (className.equals(parentChild)) {
                    return true;
                }
            }
            return false;
        }
    }
}
