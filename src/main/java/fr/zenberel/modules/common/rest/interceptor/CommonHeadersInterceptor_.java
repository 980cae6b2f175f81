/*
 * Factory for the interceptor: each getInstance_ call returns a new instance.
 */
package fr.zenberel.modules.common.rest.interceptor;

import android.content.Context;

public final class CommonHeadersInterceptor_ extends CommonHeadersInterceptor {

    private CommonHeadersInterceptor_() {
    }

    public static CommonHeadersInterceptor_ getInstance_(Context context) {
        return new CommonHeadersInterceptor_();
    }
}
