/*
 * Checks whether a URL answers a GET within a time limit, and resolves a domain to its first IPv4
 * address. isNetWorkAvailableOfGet wraps the check in an Observable subscribed on the io
 * scheduler. On subscription it starts a Connection on its own thread, joins it with the timeout,
 * then reads the response code the thread recorded. Any non-zero code counts as reachable, so
 * error statuses such as 404 or 500 also yield true.
 */
package com.taltalia.publico.utils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class QvNetUtil {
    private static final HostnameVerifier DO_NOT_VERIFY = (s, sslSession) -> true;
    private static final TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {

        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }};

    /*
     * 五秒超时
     */
    public static Observable<Boolean> isNetWorkAvailableOfGet(String url) {
        // Default timeout of 5 seconds.
        return isNetWorkAvailableOfGet(url, 5);
    }

    /**
     * Returns the first IPv4 address among the resolved ones; an IPv6-only host or a failed lookup
     * yields an empty string.
     */
    public static String queryIpv4FromDomain(String domain){
        try {
            InetAddress[] address = InetAddress.getAllByName(domain);
            if (address != null && address.length > 0) {
                for (InetAddress inetAddress: address) {
                    if (inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static SSLSocketFactory trustAllHosts(HttpsURLConnection connection) {
        SSLSocketFactory oldFactory = connection.getSSLSocketFactory();

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustAllCerts, new SecureRandom());
            connection.setSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
        return oldFactory;
    }

    /**
     * Checks whether the url answers a GET request with a response code
     * @param timeout seconds
     */
    public static Observable<Boolean> isNetWorkAvailableOfGet(String url, int timeout) {
        LogUtil.d("isNetWorkAvailableOfGet: " + url + " ,timeout: " + timeout);
        // The body runs at each subscription; it always emits exactly one value and then
        // completes, and never signals an error.
        return Observable.<Boolean>create(e -> {
            Integer code;
            try {
                Connection connection = new Connection(url);
                Thread t = new Thread(connection);
                t.start();
                // Waits at most timeout × 1000 ms, for example 5000 ms for 5. If the thread is
                // still running, get() returns 0 and the result is false while the thread keeps
                // going. A timeout of 0 makes join wait with no limit.
                t.join(timeout * 1000);
                code = connection.get();
            } catch (Exception exception) {
                code = null;
                LogUtil.e(exception.toString());
            }
            LogUtil.i("ret code: " + code);
            // code is null only after an exception and 0 when no response was recorded in time;
            // for example, 200 or 404 gives true and 0 gives false.
            e.onNext(!(code == null || code == 0));
            e.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Performs one GET on a worker thread; the response code is written there and read by the
     * waiting caller, so get and set are synchronized.
     */
    private static class Connection implements Runnable {
        private String urlStr;
        /**
         * Stays 0 until a response code arrives, and the caller reads that as unreachable.
         */
        private int responseCode;

        public Connection(String url) {
            urlStr = url;
        }

        public synchronized int get() {
            return responseCode;
        }

        public synchronized void set(int code) {
            responseCode = code;
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            try {
                URL url = new URL(urlStr);
                connection = (HttpURLConnection)url.openConnection();
                if (urlStr.startsWith("https")) {
                    HttpsURLConnection s_connection = (HttpsURLConnection) connection;
                    trustAllHosts(s_connection);
                    HostnameVerifier old = s_connection.getHostnameVerifier();
                    s_connection.setHostnameVerifier(DO_NOT_VERIFY);
                }
                connection.setRequestMethod("GET");
                // The code is stored only after getResponseCode returns; any exception before then
                // leaves it at 0.
                connection.connect();
                set(connection.getResponseCode());

            } catch (Exception e) {
                LogUtil.e("net check fail: " + e.toString());
            } finally {
                // Runs on success and failure alike; a failure to close the input stream is
                // logged, and disconnect still follows.
                if (connection != null) {
                    try {
                        connection.getInputStream().close();
                    } catch (IOException e) {
                        LogUtil.e("close net fail: " + e.toString());
                    }
                    connection.disconnect();
                }
            }
        }
    }
}
