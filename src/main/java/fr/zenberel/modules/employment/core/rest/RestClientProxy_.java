/*
 * Builds a RestClientProxy bound to an Android Context. It fills in the inherited interceptor,
 * request factory and context, creates a new RestClient_, and only then calls configureRestClient.
 */
package fr.zenberel.modules.employment.core.rest;

import android.content.Context;

import fr.zenberel.modules.common.rest.interceptor.CommonHeadersInterceptor_;
import fr.zenberel.modules.common.rest.request.BaseHttpRequestFactory_;

public final class RestClientProxy_
        extends RestClientProxy
{

    private Context context_;

    private RestClientProxy_(Context context) {
        context_ = context;
        init_();
    }

    public static RestClientProxy_ getInstance_(Context context) {
        return new RestClientProxy_(context);
    }

    private void init_() {
        commonHeadersInterceptor = CommonHeadersInterceptor_.getInstance_(context_);
        baseHttpRequestFactory = BaseHttpRequestFactory_.getInstance_(context_);
        context = context_;
        restClient = new RestClient_(context_);
        {
            configureRestClient();
        }
    }

    /**
     * Switches to another Context by running init_ again. This creates a fresh RestClient_ and
     * fetches the helpers anew, so anything set directly on the previous client does not carry
     * over.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
