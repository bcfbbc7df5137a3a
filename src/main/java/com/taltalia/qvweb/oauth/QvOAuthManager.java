/*
 * Supplies OAuth access tokens for a user id. A stored token with more than five minutes left is
 * reused. When only the stored refresh token is still valid, it is used to get new tokens;
 * otherwise a new token is requested with the account and password. The service base URL is taken
 * from QvLocationManager service type 4 on every request, and a changed URL drops the cached
 * Retrofit client. New tokens are saved through QvOAuthSpUtil under the id. The current user comes
 * from the login listener that init registers, and getAccessToken() uses that user.
 */
package com.taltalia.qvweb.oauth;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.taltalia.openapi.QvUserHelper;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.oauth.api.OAuthApi;
import com.taltalia.qvweb.oauth.bean.QvTokenTimeInfo;
import com.taltalia.qvweb.oauth.bean.response.GetTokenResp;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;
import com.taltalia.qvweb.userauth.QvLocationManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import retrofit2.HttpException;

public class QvOAuthManager {
    /**
     * Base URL last reported for service type 4; getApi builds the client against it.
     */
    private String currentUrl;
    /**
     * Logged-in user set by the login listener; null before login and after unInit.
     */
    private QvUser user;
    /**
     * Retrofit client for currentUrl, built lazily and reset to null whenever the URL changes so
     * the next getApi rebuilds it.
     */
    private OAuthApi oAuthApi;
    /**
     * Marker values emitted inside startGetAccessToken to pick the next step; any other emitted
     * string is a cached token passed through unchanged.
     */
    private static final String ORDER_GET_TOKEN = "order_get_token";
    private static final String ORDER_REFRESH_TOKEN = "order_refresh_token";
    private final Gson gson = new Gson();
    /**
     * Guards init so the login listener is registered only once.
     */
    private boolean isInit;

    /**
     * Mapper applied after both the password and refresh requests. It reads both tokens, logs
     * their remaining lifetimes in milliseconds, stores them with the id and credentials, and
     * emits only the access token.
     */
    private Function<GetTokenResp, String> dealWithTokenResp(String id, String user, String pwd) {
        return getTokenResp -> {
            String access = getTokenResp.getAccess_token();
            String refresh = getTokenResp.getRefresh_token();
            long currentTime = System.currentTimeMillis();
            long accessTimeout = getTimeout(access);
            long refreshTimeout = getTimeout(refresh);
            LogUtil.i("current: " + currentTime + " ,access: " + accessTimeout + " ,time: " + (accessTimeout - currentTime) +
                    " ,refresh: " + refreshTimeout + " ,time: " + (refreshTimeout - currentTime));
            //操作：存入本地
            QvOAuthSpUtil.getInstance().setAccountInfo(id, user, pwd, access, refresh);
            return access;
        };
    }

    private Observable<OAuthApi> getApi() {
        // This check runs when getApi is called, not on subscription; an empty URL fails at once
        // with -10016.
        if (TextUtils.isEmpty(currentUrl)) {
            return Observable.error(new Throwable(String.valueOf(-10016)));
        } else {
            return Observable.create((ObservableOnSubscribe<OAuthApi>) emitter -> {
                // The client is created on an io thread at subscription. A failure is logged and
                // leaves oAuthApi null, which ends the stream with error -1 instead of throwing.
                if (oAuthApi == null) {
                    try {
                        oAuthApi = RetrofitUtil.getJsonRetrofit(currentUrl).create(OAuthApi.class);
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                }
                OAuthApi api = oAuthApi;
                if (api != null) {
                    emitter.onNext(api);
                    emitter.onComplete();
                } else {
                    EmitterUtils.onError(emitter, -1);
                }
            }).subscribeOn(Schedulers.io());
        }
    }

    public static QvOAuthManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Returns 0 for a null token, a token without a second segment, or a payload that fails to
     * parse; every caller then treats the token as already expired.
     */
    private long getTimeout(String token) {
        // token以.分隔为3段
        // 分别是header，payload，signature
        if (token != null) {
            try {
                // 把payload给解析出来
                String[] strings = token.split("\\.");
                byte[] bytes = Base64.decode(strings[1], Base64.URL_SAFE);
                String temp = new String(bytes);
                QvTokenTimeInfo tokenTime = gson.fromJson(temp, QvTokenTimeInfo.class);
                // exp is in seconds and becomes epoch milliseconds, e.g. exp 1000 gives 1000000.
                return tokenTime.getExp() * 1000L;
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
        return 0;
    }

    private Observable<GetTokenResp> getToken(String user, String pwd) {
        // Password-grant form; LinkedHashMap keeps the fields in insertion order.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("grant_type", "password");
        map.put("client_id", SDKVariates.ALARM_CLIENT_ID);
        map.put("client_type", String.valueOf(SDKVariates.CLIENT_TYPE));
        map.put("oemid", SDKVariates.OEM_ID);
        map.put("appid", String.valueOf(SDKVariates.APP_ID));
        map.put("usr", user);
        map.put("pwd", pwd);
        map.put("region_id", String.valueOf(QvLocationManager.getInstance().getCurrentRegionId()));
        // Sends 2 in no-login mode and 1 otherwise.
        map.put("client_flag", SDKConfig.isNoLoginMode() ? "2" : "1");
        return getApi().flatMap(oAuthApi -> oAuthApi.getToken(map));
    }

    private Observable<GetTokenResp> refreshToken(String refreshToken) {
        // The refresh grant sends only the grant type and the refresh token.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("grant_type", "refresh_token");
        map.put("refresh_token", refreshToken);
        return getApi().flatMap(oAuthApi -> oAuthApi.refreshToken(map));
    }

    private Observable<String> startGetAccessToken(String id, String user, String pwd) {
        // Each subscription first gets the service-4 URL, then picks one of three paths in the
        // emitter, then runs that path in the flatMap below.
        return QvLocationManager.getInstance().getCurrentService(4).flatMap(url -> Observable.create((ObservableEmitter<String> emitter) -> {
            // A different URL replaces currentUrl and discards oAuthApi, so later calls go to the
            // new host.
            if (!Objects.equals(currentUrl, url)) {
                currentUrl = url;
                oAuthApi = null;
            }
            // A missing URL, id or user name fails with -10016 before any token lookup; the
            // password is not checked here.
            if (TextUtils.isEmpty(currentUrl) || TextUtils.isEmpty(id) || TextUtils.isEmpty(user)) {
                EmitterUtils.onError(emitter, -10016);
            } else {
                String accessToken = QvOAuthSpUtil.getInstance().getAuthAccessToken(id);
                //操作：存在本地，是否过期
                if (!TextUtils.isEmpty(accessToken)) {
                    long accessTimeout = getTimeout(accessToken);
                    // The token must outlive now by more than 300000 ms. One expiring in four
                    // minutes (240000 ms) falls through to the refresh check.
                    if (accessTimeout - System.currentTimeMillis() > 5 * 60 * 1000) {// accessTimeout 判断access token是否过期，过期了就再获取新的token
                        //未过期
                        LogUtil.i("use cache token");
                        emitter.onNext(accessToken);
                        emitter.onComplete();
                        return;
                    } else {
                        //access token过期
                        //操作：存在本地，refresh token是否过期
                        String refreshToken = QvOAuthSpUtil.getInstance().getAuthRefreshToken(id);
                        long refreshTimeout = getTimeout(refreshToken);
                        if (refreshTimeout - System.currentTimeMillis() > 5 * 60 * 1000) {// refreshTimeout判断refresh token是否过期，过期了就再获取新的token
                            //refresh token未过期
                            //操作：refresh token获取
                            emitter.onNext(ORDER_REFRESH_TOKEN);//使用refresh token去获取新的access token
                            emitter.onComplete();
                            return;
                        }
                    }
                }
                //操作：本地无可用token，直接获取
                emitter.onNext(ORDER_GET_TOKEN);
                emitter.onComplete();
            }
        }).flatMap(flag -> {
            // Both network paths store the new tokens through dealWithTokenResp. The default
            // branch emits the cached access token as it is.
            switch (flag) {
                case ORDER_REFRESH_TOKEN: {
                    // The refresh token is read again from storage, not carried over from the
                    // check above.
                    String refreshToken = QvOAuthSpUtil.getInstance().getAuthRefreshToken(id);
                    return refreshToken(refreshToken).map(dealWithTokenResp(id, user, pwd));
                }
                case ORDER_GET_TOKEN: {
                    return getToken(user, pwd).map(dealWithTokenResp(id, user, pwd));
                }
                default: {
                    return Observable.just(flag);
                }
            }
        }));
    }

    public void clearCurrentToken() {
        // Does nothing when no user is logged in.
        if (user != null) {
            clearToken(user.getId());
        }
    }

    public void clearToken(String id) {
        LogUtil.i("clearToken: " + id);
        // Removes the stored tokens and credentials for the id, so the next request for it takes
        // the password-grant path.
        QvOAuthSpUtil.getInstance().clearAccountInfo(id);
    }

    public Observable<String> getAccessToken() {
        // Before login or after logout, this fails with -10016 without touching the network.
        if (user == null || TextUtils.isEmpty(user.getId())) {
            LogUtil.e("user info is null");
            return Observable.error(new Throwable(String.valueOf(-10016)));
        }
        return getAccessToken(user.getId(), user.getAccount(), user.getPwd());
    }

    public void init() {
        // Only the first call registers service type 4 and the login listener; later calls return
        // at once.
        if (isInit) {
            return;
        } else {
            isInit = true;
        }
        QvLocationManager.getInstance().addQueryServiceType(4, true);
        QvUserHelper.getInstance().addUserLoginInterface(new QvUserHelper.QvUserLoginListener() {
            @Override
            public void onLogin(QvUser userInfo) {
                user = userInfo;
            }

            @Override
            public void onLogout() {
                // Logout only drops the in-memory user; stored tokens stay until clearToken is
                // called.
                unInit();

            }
        });
    }

    public void unInit() {
        user = null;
        LogUtil.i("unInit");
    }

    private QvOAuthManager() {

    }

    /**
     * Runs the lookup on an io thread and retries at most once. After a failure, if a token is
     * stored for the id, it is cleared and the chain restarts, which then requests a fresh token
     * by password. With no stored token, an HTTP 403 stops at once. Any other error makes
     * QvLocationManager look up service 4 again, and then the chain stops.
     */
    public Observable<String> getAccessToken(String id, String user, String pwd) {
        return startGetAccessToken(id, user, pwd)
                .subscribeOn(Schedulers.io())
                .retry(1, throwable -> {
                    if (TextUtils.isEmpty(QvOAuthSpUtil.getInstance().getAuthAccessToken(id))){
                        if (throwable instanceof HttpException && ((HttpException) throwable).code() == HttpURLConnection.HTTP_FORBIDDEN){
                            return false;
                        }
                    }else {
                        clearToken(id);
                        LogUtil.i("clear cache, retry");
                        return true;
                    }
                    QvLocationManager.getInstance().researchCurrentService(4);
                    return false;
                });
    }

    private static class SingletonHolder {
        /**
         * The JVM creates the single instance on the first getInstance call.
         */
        private static final QvOAuthManager instance = new QvOAuthManager();
    }
}
