/*
 * Fetches employment data for the current source through the REST proxy in three ways. Job offer
 * searches run through the cache manager without caching. Job title lookups are direct blocking
 * calls. The module configuration is cached per source and refreshed asynchronously when needed.
 * Each call uses getSourceId(), so the source must be set before any of them.
 */
package fr.zenberel.modules.employment.core;

import fr.zenberel.modules.common.AbstractManager;
import fr.zenberel.modules.common.cache.CacheManager;
import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.common.rest.exception.RestException;
import fr.zenberel.modules.employment.core.model.EmploymentConfiguration;
import fr.zenberel.modules.employment.core.model.EmploymentSearch;
import fr.zenberel.modules.employment.core.model.JobTitles;
import fr.zenberel.modules.employment.core.rest.RestClientProxy;

import java.util.Locale;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class EmploymentManager extends AbstractManager {
    /**
     * Formatted with Locale.US so the id is written in ASCII digits; source id 42 gives
     * "ModuleEmployment_42_contractTypes".
     */
    private static final String CACHE_KEY_CONTRACT_TYPES = "ModuleEmployment_%d_contractTypes";

    @Bean
    RestClientProxy restClientProxy;

    @Bean
    CacheManager cacheManager;

    /**
     * Uses no cache key and the NO_CACHE strategy, so every search goes to the server and the
     * result or error reaches the caller through the callback.
     */
    public void getEmployment(final String jobTitle, final String contractTypes, final long limit, final long page, final CacheManager.CacheCallback<EmploymentSearch> callback) {
        cacheManager.execute(null, CacheStrategy.NO_CACHE, new CacheManager.AsyncExecutor<EmploymentSearch>() {
            @Override
            public EmploymentSearch execute() throws Exception {
                return restClientProxy.getEmployment(getSourceId(), jobTitle, contractTypes, limit, page);
            }
        }, callback);
    }

    /**
     * Goes straight to the REST proxy, bypassing the cache manager, so it runs on the caller's
     * thread and any failure is thrown to the caller as a RestException.
     */
    public JobTitles getJobTitles(String jobTitle) throws RestException {
        return restClientProxy.getJobTitles(getSourceId(), jobTitle);
    }

    public void getEmploymentConfiguration(CacheManager.CacheCallback<EmploymentConfiguration> callback) {
        final String cacheKey = String.format(Locale.US, CACHE_KEY_CONTRACT_TYPES, getSourceId());
        cacheManager.execute(cacheKey, CacheStrategy.ASYNC_IF_NEEDED, new CacheManager.AsyncExecutor<EmploymentConfiguration>() {
            @Override
            public EmploymentConfiguration execute() throws Exception {
                return restClientProxy.getEmployment(getSourceId());
            }
        }, callback);
    }
}
