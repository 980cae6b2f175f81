package fr.zenberel.modules.common.rest.request;

import org.androidannotations.annotations.EBean;
import org.springframework.http.client.SimpleClientHttpRequestFactory;

/**
 * Platform API connections, given up after TIMEOUT ms without an answer.
 */
@EBean
public class BaseHttpRequestFactory extends SimpleClientHttpRequestFactory {

    private static final int TIMEOUT = 15000;

    public BaseHttpRequestFactory() {
        setConnectTimeout(TIMEOUT);
        setReadTimeout(TIMEOUT);
    }
}
