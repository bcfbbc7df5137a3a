/*
 * Adapts OkHttp's HttpLoggingInterceptor. The constructor wraps the SDK logger, setLevel maps the
 * SDK level onto OkHttp's by name, and intercept hands each call straight to the wrapped
 * interceptor.
 */
package com.taltalia.qvweb.publico.utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * The SDK's HTTP log interceptor: OkHttp's logging interceptor behind the SDK's own Logger and
 * Level types, so the callers do not depend on the logging library's names.
 */
public class QvHttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    public interface Logger {
        void log(String message);
    }

    private final HttpLoggingInterceptor delegate;

    public QvHttpLoggingInterceptor(Logger logger) {
        delegate = new HttpLoggingInterceptor(logger::log);
    }

    public QvHttpLoggingInterceptor setLevel(Level level) {
        // The mapping goes by constant name, so every Level name must match one of OkHttp's. An
        // unmatched name makes valueOf throw IllegalArgumentException.
        delegate.setLevel(HttpLoggingInterceptor.Level.valueOf(level.name()));
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return delegate.intercept(chain);
    }
}
