/*
 * Runs before each request that the REST template sends. It sets the two content headers on the
 * request, then hands the request to the rest of the chain unchanged otherwise.
 */
package fr.zenberel.modules.common.rest.interceptor;

import java.io.IOException;
import java.util.Collections;
import java.util.Locale;

import org.androidannotations.annotations.EBean;
import org.springframework.http.HttpRequest;
import org.springframework.http.MediaType;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

/**
 * Asks every platform API call for JSON in the device's language.
 */
@EBean
public class CommonHeadersInterceptor implements ClientHttpRequestInterceptor {

    @Override
    public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
        // setAccept replaces any Accept value already on the request.
        request.getHeaders().setAccept(Collections.singletonList(MediaType.APPLICATION_JSON));
        // Read on every request, so a change of device language applies from the next call; only
        // the bare language code is sent, with no region.
        request.getHeaders().set("Accept-Language", Locale.getDefault().getLanguage());
        return execution.execute(request, body);
    }
}
