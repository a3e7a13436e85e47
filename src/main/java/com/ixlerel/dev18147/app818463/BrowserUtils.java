package com.ixlerel.dev18147.app818463;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class BrowserUtils {

    /**
     * Opens the url in the browser; ActivityNotFoundException reaches the caller when nothing can.
     */
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
