package com.ixlerel.dev18147.app818463;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sets up the analytics service when the app starts.
 */
public class RssApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AnalyticsTracker.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }
}
