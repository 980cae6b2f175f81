package fr.zenberel.modules.common.cache;

/**
 * How CacheManager.execute uses the cache.
 */
public final class CacheStrategy {

    /**
     * Always fetched, never read from nor written to the cache.
     */
    public static final int NO_CACHE = 0;

    /**
     * A cached value is delivered at once; it is fetched again, and delivered a second time, when
     * there is none or it is older than CacheManager.MAX_AGE.
     */
    public static final int ASYNC_IF_NEEDED = 1;

    private CacheStrategy() {
    }
}
