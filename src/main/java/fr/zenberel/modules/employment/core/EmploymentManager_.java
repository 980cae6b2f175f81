/*
 * Builds an EmploymentManager around a context and fills its REST proxy and cache manager from
 * their own getInstance_ factories. rebind swaps the context and fetches both again, and each
 * getInstance_ call creates a new manager.
 */
package fr.zenberel.modules.employment.core;

import android.content.Context;

import fr.zenberel.modules.common.cache.CacheManager_;
import fr.zenberel.modules.employment.core.rest.RestClientProxy_;

public final class EmploymentManager_ extends EmploymentManager {
    private Context context_;

    private EmploymentManager_(Context context) {
        context_ = context;
        init_();
    }

    public static EmploymentManager_ getInstance_(Context context) {
        return new EmploymentManager_(context);
    }

    private void init_() {
        restClientProxy = RestClientProxy_.getInstance_(context_);
        cacheManager = CacheManager_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
