package fr.zenberel.modules.common.model.item;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonProperty;

import fr.zenberel.modules.common.utils.DateUtils;

import java.util.Date;

import org.joda.time.Interval;

/**
 * A news item or an event: published on a date, an event also runs from startDate to endDate.
 */
public class Article extends BaseItem {

    private Date publishDate;
    @JsonProperty
    private Date startDate;
    @JsonProperty
    private Date endDate;

    public Date getPublishDate() {
        return publishDate;
    }

    /**
     * The event's dates when it runs within the interval; null for an article that is no event or
     * an event outside the interval.
     */
    public String computeFormattedDate(Context context, Interval interval) {
        if (startDate == null) {
            return null;
        }
        final long end = endDate != null ? endDate.getTime() : startDate.getTime();
        if (end < interval.getStartMillis() || startDate.getTime() >= interval.getEndMillis()) {
            return null;
        }
        return DateUtils.formatInterval(context, startDate, endDate);
    }
}
