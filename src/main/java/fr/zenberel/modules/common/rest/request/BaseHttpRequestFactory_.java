/*
 * Each getInstance_ call builds a new request factory that carries the same timeouts.
 */
package fr.zenberel.modules.common.rest.request;

import android.content.Context;

public final class BaseHttpRequestFactory_ extends BaseHttpRequestFactory {

    private BaseHttpRequestFactory_() {
    }

    public static BaseHttpRequestFactory_ getInstance_(Context context) {
        return new BaseHttpRequestFactory_();
    }
}
