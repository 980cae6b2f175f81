package fr.zenberel.modules.common.utils;

import android.content.Context;
import android.util.TypedValue;

public final class ResourceUtil {

    private ResourceUtil() {
    }

    /**
     * The colour that the context's theme gives to the attribute.
     */
    public static int getColor(Context context, int attrResId) {
        final TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attrResId, value, true);
        return value.data;
    }
}
