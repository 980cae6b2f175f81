package fr.zenberel.modules.common.utils;

import android.content.Context;

import java.util.Date;

public final class DateUtils {

    private DateUtils() {
    }

    /**
     * The day, or the days from start to end; null without a start.
     */
    public static String formatInterval(Context context, Date start, Date end) {
        if (start == null) {
            return null;
        }
        final int flags = android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_SHOW_YEAR;
        return android.text.format.DateUtils.formatDateRange(context, start.getTime(), end != null ? end.getTime() : start.getTime(), flags);
    }

    /**
     * "5 minutes ago", "2 days ago"... in the device's language.
     */
    public static String formatTimeAgo(Context context, Date date) {
        return android.text.format.DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(),
                android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
