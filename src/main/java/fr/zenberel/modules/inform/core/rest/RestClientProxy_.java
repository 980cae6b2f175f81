/*
 * Builds a RestClientProxy for a context: it fills the proxy's header interceptor, request
 * factory, context and rest client, then calls configureRestClient.
 */
package fr.zenberel.modules.inform.core.rest;

import android.content.Context;

import fr.zenberel.modules.common.rest.interceptor.CommonHeadersInterceptor_;
import fr.zenberel.modules.common.rest.request.BaseHttpRequestFactory_;

public final class RestClientProxy_ extends RestClientProxy {

    private RestClientProxy_(Context context) {
        commonHeadersInterceptor = CommonHeadersInterceptor_.getInstance_(context);
        baseHttpRequestFactory = BaseHttpRequestFactory_.getInstance_(context);
        this.context = context;
        restClient = new RestClient_(context);
        // Runs only after all four fields above are set.
        configureRestClient();
    }

    public static RestClientProxy_ getInstance_(Context context) {
        // Each call builds a new proxy, with its own new RestClient_.
        return new RestClientProxy_(context);
    }
}
