package fr.zenberel.modules.common.language;

import java.util.Locale;

public final class LanguageHelper {

    private LanguageHelper() {
    }

    /**
     * The device's language as its two-letter ISO 639-1 code, such as "fr".
     */
    public static String getLanguageISO2Value() {
        return Locale.getDefault().getLanguage();
    }
}
