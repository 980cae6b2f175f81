/*
 * Subclasses hand over the generated client's RestClientSupport and RestClientRootUrl.
 * configureRestClient then sets the client's root URL, connection factory and single interceptor
 * from the shared ClientConfig and the injected beans. Each call goes through execute, which turns
 * Spring's unchecked client failures into the checked RestException.
 */
package fr.zenberel.modules.common.rest;

import android.content.Context;

import fr.zenberel.modules.common.config.ClientConfig;
import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.common.rest.exception.RestException;
import fr.zenberel.modules.common.rest.interceptor.CommonHeadersInterceptor;
import fr.zenberel.modules.common.rest.request.BaseHttpRequestFactory;

import java.util.Collections;

import org.androidannotations.rest.spring.api.RestClientRootUrl;
import org.androidannotations.rest.spring.api.RestClientSupport;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

/**
 * Base of the modules' REST proxies: it points their client at the platform API and turns the
 * client's failures into RestException.
 */
public abstract class AbstractRestClientProxy {

    protected CommonHeadersInterceptor commonHeadersInterceptor;
    protected BaseHttpRequestFactory baseHttpRequestFactory;
    protected Context context;

    /**
     * Wraps one client call so that execute can catch its failure in one place.
     */
    protected interface RestExecutor<T> {
        ResultDTO<T> execute();
    }

    protected abstract RestClientSupport getRestClientSupport();

    protected abstract RestClientRootUrl getRestClientRootUrl();

    /**
     * Called once the fields are set: root URL, connection factory and common headers.
     */
    protected void configureRestClient() {
        // The root URL is read from ClientConfig when this runs, so a later change to it does not
        // reach an already configured client.
        getRestClientRootUrl().setRootUrl(ClientConfig.getInstance().rootUrl);
        final RestTemplate restTemplate = getRestClientSupport().getRestTemplate();
        // The factory gives every connection BaseHttpRequestFactory's connect and read timeouts.
        restTemplate.setRequestFactory(baseHttpRequestFactory);
        // The interceptor list is replaced, not added to, so the common-headers interceptor is the
        // only one on the template.
        restTemplate.setInterceptors(Collections.<ClientHttpRequestInterceptor>singletonList(commonHeadersInterceptor));
    }

    protected <T> ResultDTO<T> execute(RestExecutor<T> executor) throws RestException {
        try {
            return executor.execute();
        } catch (RestClientException e) {
            throw new RestException(e);
        }
    }
}
