package com.ixlerel.dev18147.app818463;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends the app's events to the analytics service, once RssApplication has set it at start.
 */
public final class AnalyticsTracker {
    static FirebaseAnalytics firebaseAnalytics;

    public static void logEvent(String category, String action) {
        if (firebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("category", category);
            params.putString("action", action);
            firebaseAnalytics.logEvent("app_event", params);
        }
    }
}
