package fr.zenberel.modules.common.utils;

import android.content.Context;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Duration;

public final class DateUtils {

    private DateUtils() {
    }

    /**
     * "4:05", or "1:02:03" from an hour on.
     */
    public static String formatDuration(Duration duration) {
        final long seconds = duration.getStandardSeconds();
        return seconds >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The day in full words of the device's language, such as "December 17, 2026".
     */
    public static String formatFullDate(DateTime date) {
        return DateFormat.getDateInstance(DateFormat.LONG).format(date.toDate());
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
