/*
 * Builds a VideoManager whose cacheManager comes from CacheManager_. Every getInstance_ call
 * returns a new instance.
 */
package fr.zenberel.modules.video.core;

import android.content.Context;

import fr.zenberel.modules.common.cache.CacheManager_;

public final class VideoManager_ extends VideoManager {

    private VideoManager_(Context context) {
        cacheManager = CacheManager_.getInstance_(context);
    }

    public static VideoManager_ getInstance_(Context context) {
        return new VideoManager_(context);
    }
}
