/*
 * Checks the start screen under Robolectric. launch() resolves the package's launch intent to
 * StartActivity and sets it up. One test clicks through its feed list. The other goes from its
 * settings menu to the analytics switch and reads what gets logged under the FirebaseAnalytics
 * tag.
 */
package com.ixlerel.dev18147.app818463;

import android.app.Application;
import android.content.Intent;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import com.google.firebase.analytics.FirebaseAnalytics;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private StartActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(StartActivity.class.getName(), intent.getComponent().getClassName());
        // Makes starting an activity not declared in the manifest fail, so the clicks below prove
        // their targets exist.
        shadowOf(app).checkActivities(true);
        return Robolectric.buildActivity(StartActivity.class, intent).setup().get();
    }

    /** Job: the launcher lists the nine feed screens by title and a click opens each one. */
    @Test
    public void launcherListsAndOpensTheNineScreens() {
        StartActivity a = launch();
        ListView list = a.findViewById(R.id.feed_list);
        String[] classes = app.getResources().getStringArray(R.array.activity_000_classes);
        assertEquals(9, list.getCount());
        for (int i = 0; i < 9; i++) {
            // The title of item i is the string resource named after class i plus _activity_title.
            assertEquals(app.getString(app.getResources().getIdentifier(classes[i] + "_activity_title", "string", app.getPackageName())), list.getItemAtPosition(i));
            shadowOf(list).performItemClick(i);
            // getNextStartedActivity consumes one intent, so each click is checked on its own.
            assertEquals(app.getPackageName() + "." + classes[i], shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Joins every message logged under FirebaseAnalytics, then clears all logs, so the next call
     * sees only newer lines.
     */
    private static String takeLog() {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            text.append(item.msg);
        }
        ShadowLog.clear();
        return text.toString();
    }

    /** Job: the settings screen from the start menu has the analytics switch; off logs its event and stops collection, on restarts it. */
    @Test
    public void analyticsSwitchTurnsCollectionOffAndOn() {
        // Collection starts enabled, so the switch is expected to be checked when the screen
        // opens.
        FirebaseAnalytics.getInstance(app).setAnalyticsCollectionEnabled(true);
        StartActivity start = launch();
        assertTrue(start.onOptionsItemSelected(shadowOf(start).getOptionsMenu().findItem(R.id.settings)));
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // The preference fragment sits in the activity's content view.
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
        SwitchPreferenceCompat analytics = (SwitchPreferenceCompat) fragment.findPreference("analytics_enabled");
        assertTrue(analytics.isChecked());
        // Discards earlier log lines so the next read holds only what the click logs.
        takeLog();
        analytics.performClick();
        assertFalse(analytics.isChecked());
        assertTrue(takeLog().contains("Disabled in Prefs"));
        AnalyticsTracker.logEvent("Test", "while off");
        // With collection off, logEvent leaves nothing under the tag.
        assertEquals("", takeLog());
        analytics.performClick();
        assertTrue(analytics.isChecked());
        // Drops the lines from re-enabling so only the event is read next.
        takeLog();
        AnalyticsTracker.logEvent("Test", "while on");
        assertTrue(takeLog().contains("while on"));
    }
}
