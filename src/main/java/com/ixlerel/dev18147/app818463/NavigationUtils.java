package com.ixlerel.dev18147.app818463;

import android.app.Activity;
import android.content.Intent;

public final class NavigationUtils {

    /**
     * Starts the intent from the activity; ActivityNotFoundException reaches the caller.
     */
    public static void startIntent(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
