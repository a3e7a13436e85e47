package com.ixlerel.dev18147.app818463;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeUtils {

    /**
     * The colour that the context's theme gives the attribute, or 0 when it gives none.
     */
    public static int getColorAttr(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        return value.data;
    }
}
