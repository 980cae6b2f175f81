package fr.zenberel.modules.common.utils;

import android.content.Context;

import java.util.Date;

public final class DateUtils {

    private DateUtils() {
    }

    /**
     * "5 minutes ago", "2 days ago"... in the device's language.
     */
    public static String formatTimeAgo(Context context, Date date) {
        return android.text.format.DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(),
                android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
