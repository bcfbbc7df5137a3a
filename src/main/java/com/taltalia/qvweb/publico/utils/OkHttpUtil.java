/*
 * Builds and caches the OkHttp clients this package uses. Each client is a lazily created static
 * singleton with its own mix of timeouts, connection pool, logging interceptor, cookie jar or
 * token header. createBuilder supplies the common base: 10-second timeouts, the shared common pool
 * and retry on connection failure. createBuilder2 instead uses a client-certificate TLS socket
 * factory that initSSL loads once from keystores in the app assets. Most getters use
 * double-checked locking on the class over volatile fields. The file also builds multipart
 * form-data parts and splits long log messages into chunks.
 */
package com.taltalia.qvweb.publico.utils;

import android.content.Context;

import com.taltalia.core.QvCore;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.persistentcookiejar.CookieHelper;
import com.taltalia.qvweb.publico.intercept.AcceptLanguageHeaderInterceptor;

import io.reactivex.annotations.Nullable;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.http.conn.ssl.AllowAllHostnameVerifier;

/**
 * 描述:okhttp工具类
 */
public class OkHttpUtil {

    private static final String TRUSTSTORE_BKS_PASSWORD = "123456";
    private static final String CLIENT_BKS_PASSWORD     = "123456";
    private static final String PROTOCOL_TYPE           = "TLS";
    private static final String CERTIFICATE_FORMAT      = "X509";
    private static final String KEYSTORE_TYPE           = "BKS";

    /**
     * initSSL fills this together with x509TrustManager; both stay null if loading the keystores
     * failed.
     */
    private static SSLSocketFactory             sslSocketFactory;
    private static X509TrustManager             x509TrustManager;
    /**
     * Each client field is written once, inside its getter's lock; volatile ensures the unlocked
     * first check sees a fully built client.
     */
    private static volatile OkHttpClient        mOkHttpClient;
    private static volatile OkHttpClient        mCgiOkHttpClient;
    private static volatile OkHttpClient        mCgiOkHttpClient2;
    private static volatile OkHttpClient        mNormalOkHttpClient;
    private static volatile OkHttpClient        mAuthOkHttpClient;
    private static volatile OkHttpClient        mTokenOkHttpClient;
    private static volatile OkHttpClient        mFileOkHttpClient;
    /**
     * The token interceptor reads this on every request, so calling setToken after the client
     * exists still changes the header on later requests.
     */
    private static String                       token;
    private static final AcceptLanguageHeaderInterceptor mAcceptLanguageHeaderInterceptor = new AcceptLanguageHeaderInterceptor();

    /**
     * Each pool keeps at most 5 idle connections: the CGI pool drops them after 5 seconds idle,
     * the other two after 5 minutes.
     */
    private static final ConnectionPool cgiConnectionPool     = new ConnectionPool(5, 5, TimeUnit.SECONDS);
    private static final ConnectionPool commonConnectionPool  = new ConnectionPool(5, 5, TimeUnit.MINUTES);
    private static final ConnectionPool channelConnectionPool = new ConnectionPool(5, 5, TimeUnit.MINUTES);
    /**
     * A single interceptor instance that logs full bodies, shared by several clients below.
     */
    private static final Interceptor interceptor = new QvHttpLoggingInterceptor(message -> printLog(message))
            .setLevel(QvHttpLoggingInterceptor.Level.BODY);

    //DEBUG_HTTP模式时使用HttpLoggingInterceptor，否则使用QvHttpLoggingInterceptor
    private static final Interceptor cgiInterceptor = SDKConfig.DEBUG_HTTP
            ? new HttpLoggingInterceptor(message -> printCgiLog(message)).setLevel(HttpLoggingInterceptor.Level.BODY)
            : new QvHttpLoggingInterceptor(message -> printCgiLog(message)).setLevel(QvHttpLoggingInterceptor.Level.BODY);

    /**
     * 获取日志拦截器
     *
     * @return Interceptor实例
     */
    public static Interceptor getInterceptor() {
        return interceptor;
    }

    /**
     * Callers chain more settings onto the returned builder, and later calls replace these. For
     * example, getDeviceCgiInstance swaps commonConnectionPool for cgiConnectionPool.
     */
    public static OkHttpClient.Builder createBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .connectionPool(commonConnectionPool)
                .hostnameVerifier(new AllowAllHostnameVerifier())
                .retryOnConnectionFailure(true);
        // If building the SSL context throws, the error is logged and the builder is returned
        // without a custom socket factory.
        try {
            // 创建一个不验证证书链的证书信任管理器。
            final X509TrustManager trustManager = new X509TrustManager() {
                @Override
                public void checkClientTrusted(final X509Certificate[] chain,
                                               final String authType) throws CertificateException {
                }
                @Override
                public void checkServerTrusted(final X509Certificate[] chain,
                                               final String authType) throws CertificateException {
                }
                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };

            final SSLContext sslContext = SSLContext.getInstance("TLS");
            // 用上面的TrustManager初始化SSLContext
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            // 获得SSLSocketFactory对象
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            builder.sslSocketFactory(sslSocketFactory, trustManager);

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return builder;
    }

    public static OkHttpClient.Builder createBuilder2() {
        // Loads the TLS material first. If that failed, sslSocketFactory is still null, and
        // OkHttp's sslSocketFactory call below throws a NullPointerException.
        initSSL();

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .connectionPool(channelConnectionPool)
                .hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
                .sslSocketFactory(sslSocketFactory, x509TrustManager)
                .retryOnConnectionFailure(true);

        return builder;
    }

    /**
     * Wraps the text in double quotes and escapes line feeds, carriage returns and quotes as %0A,
     * %0D and %22. For example, a"b becomes "a%22b".
     */
    private static StringBuilder appendQuotedString(StringBuilder result,
                                                    String key) {
        result.append('\"');
        for (int i = 0, size = key.length(); i < size; i++) {
            char ch = key.charAt(i);
            switch (ch) {
                case '\n':
                    result.append("%0A");
                    break;
                case '\r':
                    result.append("%0D");
                    break;
                case '\"':
                    result.append("%22");
                    break;
                default:
                    result.append(ch);
                    break;
            }
        }
        result.append('\"');
        return result;
    }
    /**
     * 获得MultipartBody.Part
     *
     * @param name        参数名字
     * @param filename    文件名
     * @param requestBody requestBody
     */
    public static MultipartBody.Part createFormData(String name, @Nullable String filename,
                                                    RequestBody requestBody) {
        if (name == null) {
            throw new NullPointerException("name == null");
        }
        // For name "file" and filename "a.txt", the header value becomes: form-data; name="file";
        // filename="a.txt".
        StringBuilder disposition = new StringBuilder("form-data; name=");
        appendQuotedString(disposition, name);

        if (filename != null) {
            disposition.append("; filename=");
            appendQuotedString(disposition, filename);
        }

        // The header is built through the reflective of() below, which can return null if it
        // fails.
        Headers headers = of("Content-Disposition", disposition.toString());
        return MultipartBody.Part.create(headers, requestBody);
    }
    /**
     * 获得okhttp.headers实例
     *
     * @param namesAndValues
     * @return headers
     */
    private static Headers of(String... namesAndValues) {
        if (namesAndValues == null) {
            throw new NullPointerException("namesAndValues == null");
        }
        if (namesAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("Expected alternating header names and values");
        }

        // Make a defensive copy and clean it up.
        namesAndValues = namesAndValues.clone();
        for (int i = 0; i < namesAndValues.length; i++) {
            if (namesAndValues[i] == null) {
                throw new IllegalArgumentException("Headers cannot be null");
            }
            namesAndValues[i] = namesAndValues[i].trim();
        }
        Headers headers = null;
        try {
            Constructor<Headers> ctr = Headers.class.getDeclaredConstructor(String[].class);
            ctr.setAccessible(true);
            headers = ctr.newInstance(new Object[]{namesAndValues});

        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
        return headers;
    }
    /**
     * The alarm cookie jar is initialised inside the lock, just before the client that uses it is
     * built; the context matters only on the first call. The 30 and 60-second timeouts here
     * replace the 10-second defaults from createBuilder2. The language interceptor is added before
     * the logger, so the logged request already carries its header.
     */
    public static OkHttpClient getAlarmInstanceWithCookie(Context context) {
        if (mOkHttpClient == null) {
            synchronized (OkHttpUtil.class) {
                if (mOkHttpClient == null) {
                    CookieHelper.getInstance().initAlarmCookieJar(context);
                    LogUtil.i("cookiejar:" + CookieHelper.getInstance().toString());

                    mOkHttpClient = createBuilder2()
                            .addInterceptor(mAcceptLanguageHeaderInterceptor)
                            .cookieJar(CookieHelper.getInstance().getAlarmCookieJar())
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(60, TimeUnit.SECONDS)
                            .writeTimeout(60, TimeUnit.SECONDS)
                            .addInterceptor(interceptor)
                            .build();
                }
            }
        }
        return mOkHttpClient;
    }

    public static OkHttpClient getDeviceCgiInstance(Context context) {
        if (mCgiOkHttpClient == null) {
            synchronized (OkHttpUtil.class) {
                if (mCgiOkHttpClient == null) {
                    // Adds the CGI logger chosen by SDKConfig.DEBUG_HTTP and replaces the common
                    // pool with the short-lived CGI pool.
                    mCgiOkHttpClient = createBuilder()
                            .addInterceptor(cgiInterceptor)
                            .connectionPool(cgiConnectionPool)
                            .build();
                }
            }
        }
        return mCgiOkHttpClient;
    }

    public static OkHttpClient getDeviceCgiInstance2() {
        if (mCgiOkHttpClient2 == null) {
            synchronized (OkHttpUtil.class) {
                if (mCgiOkHttpClient2 == null) {
                    // BASIC level logs only the request and response lines, without headers or
                    // bodies.
                    mCgiOkHttpClient2 = createBuilder()
                            .connectionPool(cgiConnectionPool)
                            .addInterceptor(new HttpLoggingInterceptor(message -> printCgiLog(message))
                                    .setLevel(HttpLoggingInterceptor.Level.BASIC))
                            .build();
                }
            }
        }
        return mCgiOkHttpClient2;
    }

    public static OkHttpClient getNormalClient() {
        if (mNormalOkHttpClient == null) {
            mNormalOkHttpClient = createBuilder()
                    .addInterceptor(getInterceptor())
                    .build();
        }

        return mNormalOkHttpClient;
    }

    public static OkHttpClient requestUrlByHttps(Context context) {
        // Builds a new client on every call, with no caching, but still shares
        // commonConnectionPool with the other createBuilder clients.
        return createBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build();
    }
    /**
     * Follows the same pattern as the alarm client, with the auth cookie jar and a 20-second write
     * timeout.
     */
    public static OkHttpClient getAuthInstanceWithCookie(Context context) {
        if (mAuthOkHttpClient == null) {
            synchronized (OkHttpUtil.class) {
                if (mAuthOkHttpClient == null) {
                    CookieHelper.getInstance().initAuthCookieJar(context);
                    LogUtil.i("cookiejar:" + CookieHelper.getInstance().toString());

                    mAuthOkHttpClient = createBuilder2()
                            .addInterceptor(mAcceptLanguageHeaderInterceptor)
                            .cookieJar(CookieHelper.getInstance().getAuthCookieJar())
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(60, TimeUnit.SECONDS)
                            .writeTimeout(20, TimeUnit.SECONDS)
                            .addInterceptor(interceptor)
                            .build();
                }
            }
        }
        return mAuthOkHttpClient;
    }

    public static SSLSocketFactory getSslSocketFactory() {
        // Returns null if initSSL could not load the keystores.
        initSSL();
        return sslSocketFactory;
    }

    /**
     * Returns early once both fields are set, so the assets are read only once. A failure leaves
     * the fields null, and the next call tries again. The client keystore supplies the certificate
     * this client presents, while the truststore decides which server certificates are accepted.
     * The assets are read through SDKVariates.applicationContext, which must be set before the
     * first call.
     */
    private static void initSSL() {
        if (sslSocketFactory != null && x509TrustManager != null) {
            return;
        }

        try {
            // 服务器端需要验证的客户端证书，其实就是客户端的keystore
            KeyStore keyStore = KeyStore.getInstance(KEYSTORE_TYPE);
            KeyStore trustStore = KeyStore.getInstance(KEYSTORE_TYPE);//客户端信任的服务器端证书
            InputStream ksIn = SDKVariates.applicationContext.getAssets().open(QvCore.CLIENT_PRI_KEY);
            InputStream tsIn = SDKVariates.applicationContext.getAssets().open(QvCore.TRUSTSTORE_PUB_KEY);
            keyStore.load(ksIn, CLIENT_BKS_PASSWORD.toCharArray());
            trustStore.load(tsIn, TRUSTSTORE_BKS_PASSWORD.toCharArray());
            ksIn.close();
            tsIn.close();

            SSLContext sslContext = SSLContext.getInstance(PROTOCOL_TYPE);

            TrustManagerFactory trustManagerFactory = TrustManagerFactory
                    .getInstance(CERTIFICATE_FORMAT);//生成客户端信任服务器证书的工厂

            KeyManagerFactory keyManagerFactory = KeyManagerFactory
                    .getInstance(CERTIFICATE_FORMAT);//客户端生成的证书的工厂

            trustManagerFactory.init(trustStore);

            keyManagerFactory.init(keyStore, "123456".toCharArray());

            sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);

            sslSocketFactory = sslContext.getSocketFactory();

            // The first trust manager from the factory is cast to X509TrustManager and passed to
            // OkHttp together with the socket factory.
            x509TrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];


        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     *
     * 设置token
     * @param token
     */
    public static void setToken(String token){
        // Call this with a non-null value before requests go through the token client, because
        // OkHttp's addHeader rejects a null value.
        OkHttpUtil.token = token;
    }

    public static OkHttpClient getTokenInstance(){
        if (mTokenOkHttpClient == null) {
            synchronized (OkHttpUtil.class) {
                if (mTokenOkHttpClient == null) {

                    mTokenOkHttpClient = createBuilder()
                            .addInterceptor(chain -> {
                                // addHeader appends rather than replaces, so a token header
                                // already on the request is kept alongside this one.
                                Request request = chain.request().newBuilder().addHeader("token",token).build();
                                return chain.proceed(request);
                            })
                            .addInterceptor(interceptor)
                            .build();
                }
            }
        }
        return mTokenOkHttpClient;
    }

    public static OkHttpClient getFileTransInstance() {
        if (mFileOkHttpClient == null) {
            synchronized (OkHttpUtil.class) {
                if (mFileOkHttpClient == null) {
                    // Logs headers only, so file-transfer bodies are never written to the log.
                    Interceptor fileListInterceptor = new HttpLoggingInterceptor(message -> printLog(message))
                            .setLevel(HttpLoggingInterceptor.Level.HEADERS);
                    mFileOkHttpClient = createBuilder()
                            .addInterceptor(fileListInterceptor)
                            .build();
                }
            }
        }
        return mFileOkHttpClient;
    }

    private static void printCgiLog(String message) {
        // Splits the message into 2800-character pieces through recursion; a 6000-character
        // message logs as 2800, 2800 and 400 characters.
        if (message.length() > 2800) {
            LogUtil.i("okhttp-CGI", message.substring(0, 2800));
            printCgiLog(message.substring(2800));
        } else
            LogUtil.i("okhttp-CGI", message);
    }

    private static void printLog(String message) {
        // Splits the message the same way as printCgiLog, but under the "okhttp" tag.
        if (message.length() > 2800) {
            LogUtil.i("okhttp", message.substring(0, 2800));
            printLog(message.substring(2800));
        } else
            LogUtil.i("okhttp", message);
    }
}
