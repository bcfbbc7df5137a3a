/*
 * Checks whether a URL answers a GET request and reports the result as a boolean on the main
 * thread. An RxJava task on the io scheduler starts the request on its own thread and waits at
 * most three seconds for it. It then reads whatever response code the Connection has stored. A
 * code of 0 means no code arrived in time or the request failed, and is reported as unavailable.
 * Any other code, including error statuses such as 404 or 500, is reported as available. The
 * callback runs exactly once per call, from onNext or onError.
 */
package com.taltalia.qvweb.publico.utils;

import com.taltalia.publico.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class NetWorkUtils {
    public static void isNetWorkAvailableOfGet(final String urlStr, final CallBack callBack) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                Connection connection = new Connection(urlStr);
                Thread thread = new Thread(connection);
                thread.start();
                // join returns after three seconds even if the request is still running; that
                // thread carries on, but its later result is never read.
                thread.join(3000); //限时3秒
                // get and set are both synchronized, so this thread sees the code written by the
                // request thread even when join timed out.
                e.onNext(connection.get());
                e.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Integer integer) {
                        LogUtil.i("check connect ret = " + integer);
                        // Only a 0 counts as down; for example, a 503 still reports true, because
                        // the server did answer.
                        if (integer == 0) {
                            callBack.isAvailable(false);
                        } else {
                            callBack.isAvailable(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached when the subscribe body throws, for example if the wait in join
                        // is interrupted.
                        LogUtil.printStackTrace(e);
                        callBack.isAvailable(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private static class Connection implements Runnable {
        private String urlStr;

        public Connection(String str) {
            urlStr = str;
        }

        /**
         * Stays at its default of 0 when the URL, the connect call or getResponseCode throws,
         * which is how failures turn into "unavailable".
         */
        private int responseCode;

        public synchronized int get() {
            return this.responseCode;
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            try {
                URL url = new URL(urlStr);
                connection = (HttpURLConnection) url.openConnection();
                if (urlStr.startsWith("https")) {
                    trustAllHosts((HttpsURLConnection) connection);
                    ((HttpsURLConnection) connection).getHostnameVerifier();
                    ((HttpsURLConnection) connection).setHostnameVerifier(DO_NOT_VERIFY);
                }
                connection.setRequestMethod("GET");

                connection.connect();
                set(connection.getResponseCode());
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            } finally {
                if (connection != null) {
                    try {
                        // For error statuses, getInputStream throws an IOException. It is caught
                        // here so that disconnect below still runs.
                        connection.getInputStream().close();
                    } catch (IOException e) {
                        LogUtil.printStackTrace(e);
                    }
                    connection.disconnect();
                }
            }
        }

        public synchronized void set(int retCode) {
            this.responseCode = retCode;
        }


    }

    private static final TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }

        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }
    }};

    private static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    };

    private static SSLSocketFactory trustAllHosts(HttpsURLConnection connection) {
        SSLSocketFactory oldFactory = connection.getSSLSocketFactory();
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustAllCerts, new SecureRandom());
            connection.setSSLSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return oldFactory;
    }

    /**
     * Always invoked on the Android main thread, because results are observed through
     * AndroidSchedulers.mainThread().
     */
    public interface CallBack {
        void isAvailable(boolean isAvailable);
    }
}
