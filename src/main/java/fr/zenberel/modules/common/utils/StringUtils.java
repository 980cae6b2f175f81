package fr.zenberel.modules.common.utils;

import android.text.TextUtils;

import java.util.Collection;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean hasLength(String text) {
        return text != null && text.length() > 0;
    }

    public static String stringOrEmpty(String text) {
        return text != null ? text : "";
    }

    public static boolean equals(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }

    /**
     * "a,b,c"; a null collection gives "".
     */
    public static String collectionToCommaDelimitedString(Collection<?> collection) {
        return collectionToDelimitedString(collection, ",");
    }

    public static String collectionToDelimitedString(Collection<?> collection, String delimiter) {
        return collection != null ? TextUtils.join(delimiter, collection) : "";
    }
}
