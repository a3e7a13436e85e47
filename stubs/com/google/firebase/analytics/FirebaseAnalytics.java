// Stand-in for the Firebase Analytics service, which is not served here. It keeps the collection
// switch (saved across starts) and writes each event to the log only while collection is on.
package com.google.firebase.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private final SharedPreferences preferences;

    private FirebaseAnalytics(Context context) {
        preferences = context.getSharedPreferences("firebase_analytics", Context.MODE_PRIVATE);
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        preferences.edit().putBoolean("collection_enabled", enabled).apply();
    }

    public void logEvent(String name, Bundle params) {
        if (preferences.getBoolean("collection_enabled", true)) {
            Log.i("FirebaseAnalytics", name + " " + params);
        }
    }
}
