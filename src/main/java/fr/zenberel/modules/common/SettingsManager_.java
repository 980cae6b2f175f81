/*
 * Each getInstance_ call makes a new instance, and all of them share the uid stored in Hawk.
 */
package fr.zenberel.modules.common;

import android.content.Context;

public final class SettingsManager_ extends SettingsManager {

    private SettingsManager_() {
    }

    public static SettingsManager_ getInstance_(Context context) {
        return new SettingsManager_();
    }
}
