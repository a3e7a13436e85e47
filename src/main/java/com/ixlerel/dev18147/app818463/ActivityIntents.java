package com.ixlerel.dev18147.app818463;

import android.content.Context;
import android.content.Intent;

public final class ActivityIntents {

    /**
     * An intent that opens the screen, or brings an open one back to the top.
     */
    public static Intent newIntent(Context context, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * The title of the screen at the index of activity_000_classes; "" for an index outside it.
     */
    public static String titleFor(Context context, int index) {
        String[] titles = context.getResources().getStringArray(R.array.activity_000_titles);
        return index >= 0 && index < titles.length ? titles[index] : "";
    }
}
