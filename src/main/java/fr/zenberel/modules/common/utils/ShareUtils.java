package fr.zenberel.modules.common.utils;

import android.content.Context;
import android.content.Intent;

public final class ShareUtils {

    private ShareUtils() {
    }

    /**
     * Lets the user pick an app to share the URL with, or the title when there is no URL.
     */
    public static void shareUrlOrText(Context context, String title, String url) {
        final Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, StringUtils.hasLength(url) ? url : title);
        context.startActivity(Intent.createChooser(share, title));
    }
}
