/*
 * OkHttp interceptor that sends each request on with one header set.
 */
package com.taltalia.qvweb.publico.intercept;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the device's current language as Accept-Language to every request, so the servers answer
 * messages in that language.
 */
public class AcceptLanguageHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // The locale is read on every request, so a language change applies to the next call. For
        // example, US English sends "en-US". header() replaces any existing Accept-Language value
        // instead of adding a second one.
        Request request = chain.request().newBuilder()
                .header("Accept-Language", Locale.getDefault().toLanguageTag())
                .build();
        return chain.proceed(request);
    }
}
