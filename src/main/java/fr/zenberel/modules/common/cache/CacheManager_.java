/*
 * Each getInstance_ call makes a new instance, and all of them share the static executor.
 */
package fr.zenberel.modules.common.cache;

import android.content.Context;

public final class CacheManager_ extends CacheManager {

    private CacheManager_() {
    }

    public static CacheManager_ getInstance_(Context context) {
        return new CacheManager_();
    }
}
