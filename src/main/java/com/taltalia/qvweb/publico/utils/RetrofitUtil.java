/*
 * Builds Retrofit service proxies for device CGI endpoints, the user auth server and alarm
 * servers, and picks an XML or Gson converter and an OkHttp client from OkHttpUtil for each use.
 * Each getDirect* method first looks the proxy up in a static HashMap and builds it only on a
 * miss, so every caller shares these maps. The device maps keep one proxy per address key. The
 * user and alarm maps are cleared before each insert, so they hold at most the proxy for the
 * latest address. The Observable-returning variants call the matching getDirect* method on
 * subscription on the IO scheduler, then emit the proxy and complete, or emit an error code
 * through EmitterUtils when it returns null.
 */
package com.taltalia.qvweb.publico.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.Alarm.api.AlarmApi;
import com.taltalia.qvweb.device.api.DeviceApi;
import com.taltalia.qvweb.device.api.DeviceJsonApi;
import com.taltalia.qvweb.userauth.DownChannelManager;
import com.taltalia.qvweb.userauth.api.UserApi;
import com.taltalia.qvweb.userauth.api.UserJsonApi;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public abstract class RetrofitUtil {
    /**
     * Keyed by protocol, host, port and log flag, so the same device with logging on and off gets
     * two proxies on different clients.
     */
    private static final Map<String, DeviceApi> deviceApiMap = new HashMap<>();
    private static final Map<String, DeviceJsonApi> deviceJsonApiMap = new HashMap<>();
    /**
     * Each of the user and alarm maps holds at most one entry, since it is cleared before every
     * put.
     */
    private static final Map<String, UserApi> userApiMap = new HashMap<>();
    private static final Map<String, UserJsonApi> userJsonApiMap = new HashMap<>();
    private static final Map<String, AlarmApi> alarmApiMap = new HashMap<>();

    /**
     * Builds a new Gson and converter factory on every call; the JSON builders below all use it.
     */
    protected static GsonConverterFactory getGsonConverterFactory(){
        GsonBuilder gsonBuilder = new GsonBuilder();
        //设置支持该特性，Gson将HTML字符转义：”&”、”=”、”>”、”<”和”'”被替换为\ u0026、\ u003d、\ u003e、\ u003c和\ u0027
        //这里new Gson为默认，设置该值为false
        gsonBuilder.disableHtmlEscaping();
        Gson gson = gsonBuilder.create();
        return GsonConverterFactory.create(gson);
    }

    /**
     * Gson converter and RxJava2 call adapter on the client OkHttpUtil provides for file transfer.
     */
    public static Retrofit getFileTransRetrofit(String baseUrl){
        return new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(getGsonConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(OkHttpUtil.getFileTransInstance())
                .build();
    }

    /**
     * Same converter and adapter setup as the file-transfer builder, on the client OkHttpUtil
     * provides for tokens.
     */
    public static Retrofit getTokenRetrofit(String baseUrl){
        return new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(getGsonConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(OkHttpUtil.getTokenInstance())
                .build();
    }

    /**
     * XML converter; enableLog picks getDeviceCgiInstance with the application context when true,
     * and getDeviceCgiInstance2 when false.
     */
    public static Retrofit getRetrofit(String baseUrl, boolean enableLog) {
        return new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(enableLog ? OkHttpUtil.getDeviceCgiInstance(SDKVariates.applicationContext) :
                        OkHttpUtil.getDeviceCgiInstance2())
                .build();
    }

    public static Retrofit getAuthRetrofit(String baseUrl, Context context){
        return new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(OkHttpUtil.getAuthInstanceWithCookie(context))
                .build();
    }

    /**
     * Same cookie client as getAuthRetrofit but with the Gson converter, for JSON auth endpoints.
     */
    public static Retrofit getAuthJsonRetrofit(String baseUrl, Context context){
        return new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(getGsonConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(OkHttpUtil.getAuthInstanceWithCookie(context))
                .build();
    }

    /**
     * Has no converter or call adapter, so its service methods are limited to Retrofit's built-in
     * types, such as Call with ResponseBody or RequestBody.
     */
    public static Retrofit getAuthUpRetrofit(String baseUrl, Context context){
        return new Retrofit.Builder().baseUrl(baseUrl)
                .client(OkHttpUtil.getAuthInstanceWithCookie(context))
                .build();
    }
    
    /**
     * Always uses the getDeviceCgiInstance client, the same one getRetrofit uses when enableLog is
     * true.
     */
    public static Retrofit getJsonRetrofit(String baseUrl){
        return new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(getGsonConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(OkHttpUtil.getDeviceCgiInstance(SDKVariates.applicationContext))
                .build();
    }

    public static Retrofit getAlarmRetrofit(String baseUrl, Context context) {
        return new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(OkHttpUtil.getAlarmInstanceWithCookie(context))
                .build();
    }

    /**
     * Defaults enableLog to true.
     */
    public static Observable<DeviceApi> getDeviceApi(QvDevice device){
        return getDeviceApi(device, true);
    }

    /**
     * Runs only when subscribed: the proxy is looked up on an IO thread and delivered on IO. A
     * null proxy, meaning a non-positive CGI port, is emitted as error code -10000.
     */
    public static Observable<DeviceApi> getDeviceApi(QvDevice device, boolean enableLog) {
        return Observable.create((ObservableOnSubscribe<DeviceApi>) emitter -> {
            DeviceApi api = getDirectDeviceApi(device, enableLog);
            if (api == null){
                EmitterUtils.onError(emitter, -10000);
            }else {
                emitter.onNext(api);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    public static Observable<DeviceJsonApi> getDeviceJsonApi(QvDevice device){
        return Observable.create((ObservableOnSubscribe<DeviceJsonApi>) emitter -> {
            DeviceJsonApi api = getDirectDeviceJsonApi(device);
            if (api == null){
                EmitterUtils.onError(emitter, -10000);
            }else {
                emitter.onNext(api);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    public static DeviceApi getDirectDeviceApi(QvDevice device){
        return getDirectDeviceApi(device, true);
    }

    public static DeviceApi getDirectDeviceApi(QvDevice device, boolean enableLog){
        // A zero or negative port gives null, which the Observable wrappers turn into error
        // -10000.
        if (device.getCgiPort() <= 0) {
            LogUtil.e( "port error : " + device.getCgiPort());
            return null;
        }
        // Starts from the SDK's default CGI protocol.
        String ips = SDKConfig.CGI_PROTOCOL;
        if (device.isHsDevice()) {
            ips = "http";
        }
        // HS devices, and VSU devices in local mode, take the scheme from getCgiScheme: nonzero
        // gives https and zero gives http. Every HS device reaches this branch, so for HS devices
        // this result replaces the "http" set just above. Other devices keep
        // SDKConfig.CGI_PROTOCOL.
        if (device.isHsDevice() || (device.isLocalMode() && device.isVsuDevice())) {
            ips = device.getCgiScheme() != 0 ? "https" : "http";
        }
        String ip = device.getUseIp();
        String key = "" + ips + ip + device.getCgiPort() + (enableLog ? "_log-open" : "_log-close");
        DeviceApi api = deviceApiMap.get(key);
        if (api == null) {
            api = getRetrofit(ips + "://" + ip + ":" + device.getCgiPort() + "/", enableLog).create(DeviceApi.class);
            deviceApiMap.put(key, api);
        }
        return api;
    }

    /**
     * Always uses SDKConfig.CGI_PROTOCOL. Unlike getDirectDeviceApi, it ignores the device type
     * and scheme.
     */
    public static DeviceJsonApi getDirectDeviceJsonApi(QvDevice device){
        if (device.getCgiPort() <= 0) {
            LogUtil.e("port error : " + device.getCgiPort());
            return null;
        }
        String ip = device.getUseIp();
        String key = ip + device.getCgiPort();
        DeviceJsonApi api = deviceJsonApiMap.get(key);
        if (api == null) {
            api = getJsonRetrofit(SDKConfig.CGI_PROTOCOL + "://" + ip + ":" + device.getCgiPort() + "/").create(DeviceJsonApi.class);
            deviceJsonApiMap.put(key, api);
        }
        return api;
    }

    public static Observable<UserApi> getUserApi(){
        return Observable.create((ObservableOnSubscribe<UserApi>) emitter -> {
            UserApi api = getDirectUserApi();
            if (api == null){
                EmitterUtils.onError(emitter, -10000);
            }else {
                emitter.onNext(api);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    /**
     * The base URL comes from DownChannelManager's current request URL. If that is null or empty,
     * the method logs and returns null, and getUserApi turns this into error -10000.
     */
    public static UserApi getDirectUserApi(){
        String address = DownChannelManager.getInstance().getRequestUrl();
        if (TextUtils.isEmpty(address)){
            LogUtil.e("auth address is null");
            return null;
        }

        UserApi api = userApiMap.get(address);
        if (api == null) {
            // Clearing before the insert means a changed request URL drops the previous proxy.
            // Only the proxy for the current address stays cached.
            userApiMap.clear();
            api = getAuthRetrofit(address, SDKVariates.applicationContext).create(UserApi.class);
            userApiMap.put(address, api);
        }
        return api;
    }

    public static Observable<UserJsonApi> getUserJsonApi(){
        return Observable.create((ObservableOnSubscribe<UserJsonApi>) emitter -> {
            UserJsonApi api = getDirectUserJsonApi();
            if (api == null){
                EmitterUtils.onError(emitter, -10000);
            }else {
                emitter.onNext(api);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    /**
     * Same flow as getDirectUserApi, but it builds a Gson-backed proxy and caches it in its own
     * single-entry map.
     */
    public static UserJsonApi getDirectUserJsonApi(){
        String address = DownChannelManager.getInstance().getRequestUrl();
        if (TextUtils.isEmpty(address)){
            LogUtil.e("auth address is null");
            return null;
        }

        UserJsonApi api = userJsonApiMap.get(address);
        if (api == null) {
            userJsonApiMap.clear();
            api = getAuthJsonRetrofit(address, SDKVariates.applicationContext).create(UserJsonApi.class);
            userJsonApiMap.put(address, api);
        }
        return api;
    }

    /**
     * Unlike the user and device wrappers, a null proxy here, meaning an empty address, is emitted
     * as error code -10019.
     */
    public static Observable<AlarmApi> getAlarmApi(String address){
        return Observable.create((ObservableOnSubscribe<AlarmApi>) emitter -> {
            AlarmApi api = getDirectAlarmApi(address);
            if (api == null){
                EmitterUtils.onError(emitter, -10019);
            }else {
                emitter.onNext(api);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    /**
     * The address is passed in rather than read from DownChannelManager. An empty or null address
     * returns null.
     */
    public static AlarmApi getDirectAlarmApi(String address) {
        if (TextUtils.isEmpty(address)){
            LogUtil.e("alarm url is null");
            return null;
        }

        AlarmApi api = alarmApiMap.get(address);
        if (api == null) {
            // Switching to a new alarm address discards the cached proxy for the old one.
            alarmApiMap.clear();
            api = getAlarmRetrofit(address, SDKVariates.applicationContext).create(AlarmApi.class);
            alarmApiMap.put(address, api);
        }
        return api;
    }

    /**
     * Built on the first subscription and then kept for the life of the process, so later calls
     * reuse it whatever url they pass.
     */
    public static AlarmApi alarmTestApi;
    public static Observable<AlarmApi> getAlarmTestApi(String url) {
        return Observable.create(new ObservableOnSubscribe<AlarmApi>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<AlarmApi> emitter) throws Exception {
                if (alarmTestApi == null) {
                    synchronized (this) {
                        if (alarmTestApi == null) {
                            // Uses its own client from createBuilder2 with a 30 s connect timeout,
                            // 60 s read and write timeouts and OkHttpUtil's interceptor, plus the
                            // XML converter.
                            Retrofit retrofit = new Retrofit.Builder()
                                    .baseUrl(url)
                                    .addConverterFactory(SimpleXmlConverterFactory.create())
                                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                                    .client(OkHttpUtil.createBuilder2()
                                            .connectTimeout(30, TimeUnit.SECONDS)
                                            .readTimeout(60, TimeUnit.SECONDS)
                                            .writeTimeout(60, TimeUnit.SECONDS)
                                            .addInterceptor(OkHttpUtil.getInterceptor())
                                            .build())
                                    .build();
                            alarmTestApi = retrofit.create(AlarmApi.class);
                        }
                    }
                }
                emitter.onNext(alarmTestApi);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

}
