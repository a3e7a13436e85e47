/*
 * Shows a preference fragment built from R.xml.preferences in the activity's content view, with Up
 * in the action bar. Changes to the analytics_enabled preference go to an
 * AnalyticsPreferenceListener built with the fragment.
 */
package com.ixlerel.dev18147.app818463;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceFragmentCompat;

/**
 * Settings, reached from the start screen's menu: the analytics switch.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A new fragment is added only on first creation. After recreation the fragment manager
        // restores the existing one, and replacing it would discard the restored state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.preferences, rootKey);
            // analytics_enabled must exist in R.xml.preferences, or `findPreference` returns null
            // and this call fails.
            findPreference("analytics_enabled").setOnPreferenceChangeListener(new AnalyticsPreferenceListener(this));
        }
    }
}
