package fr.zenberel.modules.common.cache;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.orhanobut.hawk.Hawk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.androidannotations.annotations.EBean;

/**
 * Runs the work off the main thread and calls back on the main thread. Values are cached in Hawk
 * under their key, with the time they were fetched.
 */
@EBean
public class CacheManager {

    public static final long MAX_AGE = 5 * 60 * 1000L;
    private static final String TIME_SUFFIX = ".time";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface CacheCallback<T> {
        void onDataRetrieved(@NonNull T data, boolean fromCache, @Nullable Exception exception);

        void onDataNotRetrieved(Exception exception);
    }

    public interface AsyncExecutor<T> {
        T execute() throws Exception;
    }

    /**
     * @param key      where the value is cached; null for a value that is never cached
     * @param strategy one of the CacheStrategy constants
     */
    public <T> void execute(@Nullable final String key, int strategy, final AsyncExecutor<T> executor, final CacheCallback<T> callback) {
        final boolean cached = key != null && strategy != CacheStrategy.NO_CACHE;
        final T cachedValue = cached ? Hawk.<T>get(key) : null;
        if (cachedValue != null) {
            deliver(callback, cachedValue, true);
            final Long time = Hawk.get(key + TIME_SUFFIX);
            if (time != null && System.currentTimeMillis() - time < MAX_AGE) {
                return;
            }
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T value = executor.execute();
                    if (cached) {
                        Hawk.put(key, value);
                        Hawk.put(key + TIME_SUFFIX, System.currentTimeMillis());
                    }
                    deliver(callback, value, false);
                } catch (final Exception e) {
                    // A cached value already shown stands; without one the failure is reported.
                    if (cachedValue == null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDataNotRetrieved(e);
                            }
                        });
                    }
                }
            }
        });
    }

    private <T> void deliver(final CacheCallback<T> callback, final T value, final boolean fromCache) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onDataRetrieved(value, fromCache, null);
            }
        });
    }
}
