/*
 * Builds an InformManager whose context, settings, REST client and cache manager come from their
 * own factories. reportIssue is moved off the caller's thread, and the superclass method does the
 * actual work.
 */
package fr.zenberel.modules.inform.core;

import android.content.Context;

import fr.zenberel.modules.common.SettingsManager_;
import fr.zenberel.modules.common.cache.CacheManager;
import fr.zenberel.modules.common.cache.CacheManager_;
import fr.zenberel.modules.inform.core.model.InformSheet;
import fr.zenberel.modules.inform.core.model.UserProfile;
import fr.zenberel.modules.inform.core.rest.RestClientProxy_;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Wires the context and beans, and runs reportIssue on a background thread, one report at a time.
 */
public final class InformManager_ extends InformManager {

    private InformManager_(Context context) {
        this.context = context;
        settings = SettingsManager_.getInstance_(context);
        restClient = RestClientProxy_.getInstance_(context);
        cacheManager = CacheManager_.getInstance_(context);
    }

    public static InformManager_ getInstance_(Context context) {
        // Every call creates a new manager; no instance is shared.
        return new InformManager_(context);
    }

    @Override
    public void reportIssue(final String category, final String subCategory, final InformSheet inform, final UserProfile profile, final CacheManager.CacheCallback<String> callback) {
        // Queued with no delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "reportIssue") {
            @Override
            public void execute() {
                try {
                    InformManager_.super.reportIssue(category, subCategory, inform, profile, callback);
                } catch (final Throwable e) {
                    // Any throwable, errors included, goes to the default uncaught-exception
                    // handler with the worker thread, as if it had escaped that thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
