/*
 * Logs whether analytics was turned on or off, then switches Firebase analytics collection to
 * match, but only when the Firebase instance exists. The new value is always accepted.
 */
package com.ixlerel.dev18147.app818463;

import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;

@SuppressWarnings("WeakerAccess")
final class AnalyticsPreferenceListener implements Preference.OnPreferenceChangeListener {

    final PreferenceFragmentCompat fragment;

    AnalyticsPreferenceListener(PreferenceFragmentCompat fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // The cast unboxes a Boolean, so a null value throws NullPointerException and a
        // non-Boolean value throws ClassCastException.
        boolean enabled = (boolean) newValue;

        if (enabled) {
            AnalyticsTracker.logEvent("Analytics", "Enabled in Prefs");
        } else {
            AnalyticsTracker.logEvent("Analytics", "Disabled in Prefs");
        }

        if (AnalyticsTracker.firebaseAnalytics != null) {
            // Switch analytics collection on or off
            AnalyticsTracker.firebaseAnalytics.setAnalyticsCollectionEnabled(enabled);
        }

        // Returning true lets the preference store the new value.
        return true;
    }
}
