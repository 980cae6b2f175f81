/*
 * Runs CacheManager.execute under the fixed key "key" and records each callback as one string: the
 * value with " cached" or " fetched", or the exception's message, plus " off main" when the
 * callback ran off the main looper. The executor counts its runs in a shared counter, so the tests
 * can tell a fetched value from a cached one. Each call idles the main looper until a new delivery
 * appears, so calls and their results stay in order.
 */
package fr.zenberel.modules.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import fr.zenberel.modules.common.cache.CacheManager;
import fr.zenberel.modules.common.cache.CacheManager_;
import fr.zenberel.modules.common.cache.CacheStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cache strategies that the modules' managers rest on, and their main-thread callbacks. */
@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    private final CacheManager manager = CacheManager_.getInstance_(RuntimeEnvironment.getApplication());
    /**
     * Each successful fetch returns "v" plus this count, so "v2" marks the second fetch to run.
     */
    private final AtomicInteger fetches = new AtomicInteger();
    /**
     * The assertions compare this list as a whole, so a callback run off the main thread fails
     * them through its " off main" suffix.
     */
    private final List<String> deliveries = new ArrayList<>();

    /**
     * When fail is true, the executor throws before touching the counter, so a failed fetch adds
     * no "v" number.
     */
    private void execute(int strategy, final boolean fail) throws InterruptedException {
        // The size before the call lets the wait below tell a new delivery from earlier ones.
        final int before = deliveries.size();
        manager.execute("key", strategy, new CacheManager.AsyncExecutor<String>() {
            @Override
            public String execute() throws Exception {
                if (fail) {
                    throw new Exception("down");
                }
                return "v" + fetches.incrementAndGet();
            }
        }, new CacheManager.CacheCallback<String>() {
            @Override
            public void onDataRetrieved(@NonNull String data, boolean fromCache, @Nullable Exception exception) {
                deliveries.add(data + (fromCache ? " cached" : " fetched") + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main"));
            }

            @Override
            public void onDataNotRetrieved(Exception exception) {
                deliveries.add(exception.getMessage() + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main"));
            }
        });
        // At most 500 rounds of a 10 ms sleep, letting the background fetch finish, then running
        // posted main-thread work: about 5 s. The loop ends silently, and a missing delivery then
        // shows in the assertions.
        for (int i = 0; i < 500 && deliveries.size() == before; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void freshCacheIsDeliveredWithoutFetchingAndNoCacheAlwaysFetches() throws Exception {
        // The first call has nothing cached, so it fetches v1. The second finds v1 and runs no
        // fetch. NO_CACHE fetches v2. The expected last "v1 cached" shows that v2 did not replace
        // the cached value.
        execute(CacheStrategy.ASYNC_IF_NEEDED, false);
        execute(CacheStrategy.ASYNC_IF_NEEDED, false);
        execute(CacheStrategy.NO_CACHE, false);
        execute(CacheStrategy.ASYNC_IF_NEEDED, false);
        assertEquals(List.of("v1 fetched", "v1 cached", "v2 fetched", "v1 cached"), deliveries);
        assertEquals(2, fetches.get());
    }

    @Test
    public void failureWithoutCachedValueIsReportedOnTheMainThread() throws Exception {
        // With nothing cached and the fetch throwing, only the failure's message is expected, with
        // no " off main".
        execute(CacheStrategy.ASYNC_IF_NEEDED, true);
        assertEquals(List.of("down"), deliveries);
    }
}
