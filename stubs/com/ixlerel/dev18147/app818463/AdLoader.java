// Stand-in for the ad service, which is not rebuilt here: it shows no ad and leaves the slot empty.
package com.ixlerel.dev18147.app818463;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {

    public static void load(Activity activity, LinearLayout adLayout) {
        load(activity, adLayout, AdConstants.Placements.CONTENT, false);
    }

    public static void load(Activity activity, LinearLayout adLayout, String placement, boolean suppressAdMob) {
        if (adLayout != null) {
            adLayout.removeAllViews();
        }
    }
}
