/*
 * Builds a new OkHttpClient on every call, whose TLS layer takes any certificate chain and whose
 * host name check passes for every host. The same trust manager object goes both into the SSL
 * context and into OkHttp's builder.
 */
package com.taltalia.qvfun.publico.sdk.glide;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * OkHttp client for image loads that accepts any server certificate and host name: pictures come
 * from device and cloud hosts with self-signed certificates.
 */
public class UnsafeOkHttpClient {
    public static OkHttpClient getUnsafeOkHttpClient() {
        try {
            // Both check methods return without throwing, so every chain passes, whatever its
            // issuer or expiry.
            X509TrustManager trustAll = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    // Returns an empty array rather than null, because OkHttp reads this list when
                    // it builds the client.
                    return new X509Certificate[0];
                }
            };
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered. The trust manager array
            // replaces the platform's default trust store for this context.
            sslContext.init(null, new TrustManager[]{trustAll}, new SecureRandom());
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            // OkHttp needs the trust manager next to the socket factory; passing the same trustAll
            // keeps the two consistent.
            return new OkHttpClient.Builder()
                    .sslSocketFactory(sslSocketFactory, trustAll)
                    .hostnameVerifier((hostname, session) -> true)
                    .build();
        } catch (Exception e) {
            // Wraps checked failures from SSLContext, such as a missing TLS algorithm, so callers
            // see only an unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
