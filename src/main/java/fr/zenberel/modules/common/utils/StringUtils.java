/*
 * String helpers that accept null: checks for emptiness, null-safe equality and defaults,
 * conversion from HTML, joining a collection, and putting a search term's matches in bold.
 */
package fr.zenberel.modules.common.utils;

import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import java.util.Collection;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * For every input, hasLength and isEmpty give opposite answers.
     */
    public static boolean hasLength(String text) {
        return text != null && text.length() > 0;
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * The text with every occurrence of highlight, whatever its case, in bold.
     */
    public static CharSequence selectText(CharSequence text, String highlight) {
        if (text == null || isEmpty(highlight)) {
            return text;
        }
        final SpannableStringBuilder selected = new SpannableStringBuilder(text);
        // Matches are searched in lower-cased copies, but the spans go on the original text at the
        // same indices.
        final String lower = text.toString().toLowerCase();
        final String wanted = highlight.toLowerCase();
        // The search resumes after the end of each match, so matches never overlap: in "aaa", "aa"
        // bolds only the first two letters.
        for (int start = lower.indexOf(wanted); start >= 0; start = lower.indexOf(wanted, start + wanted.length())) {
            // EXCLUSIVE_EXCLUSIVE: text inserted at either edge of a match does not become bold.
            selected.setSpan(new StyleSpan(Typeface.BOLD), start, start + wanted.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return selected;
    }

    /**
     * The HTML as styled text; null gives "".
     */
    @SuppressWarnings("deprecation")
    public static CharSequence fromHtml(String html) {
        return html != null ? Html.fromHtml(html) : "";
    }

    public static String stringOrEmpty(String text) {
        return text != null ? text : "";
    }

    public static boolean equals(String first, String second) {
        // Two nulls count as equal; a null and a non-null never do.
        return first == null ? second == null : first.equals(second);
    }

    /**
     * "a,b,c"; a null collection gives "".
     */
    public static String collectionToCommaDelimitedString(Collection<?> collection) {
        return collectionToDelimitedString(collection, ",");
    }

    public static String collectionToDelimitedString(Collection<?> collection, String delimiter) {
        // TextUtils.join uses each element's toString; an empty collection also gives "".
        return collection != null ? TextUtils.join(delimiter, collection) : "";
    }
}
