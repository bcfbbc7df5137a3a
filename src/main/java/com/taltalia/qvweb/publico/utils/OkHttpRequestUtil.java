/*
 * Runs a blocking OkHttp GET and turns the JSON body of a 200 response into an instance of a class
 * the caller supplies, using Gson. doGet adds the query parameters and headers to the URL, then
 * executes the request on the shared normal client. The Observable form defers that work to the io
 * scheduler and emits either one value or an error. The listener form subscribes at once, observes
 * on the main thread, and routes the outcome through QvOpenComHelper.dealWithResult, handing that
 * method the QvObservable it returns.
 */
package com.taltalia.qvweb.publico.utils;

import com.google.gson.Gson;
import com.taltalia.openapi.QvOpenComHelper;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.publico.utils.EmitterUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp请求同步get 工具类
 */

public class OkHttpRequestUtil {
    /**
     * 添加一个 Headers
     * <p>
     * 添加一个 QueryParameters
     * <p>
     * 同步okhttp请求get request (请求放在内存里，等到next的时候再真正请求)
     *
     * @param url         地址
     * @param headersMap  headersMap(无请求头则传null)
     * @param paramsMap   paramsMap(无请求参数则传null)
     * @param classOfT    泛型的实际类型
     * @param loadListener 加载监听
     * @return QvObservable
     */
    public static <T> QvObservable get(String url, Map<String, String> headersMap, Map<String, String> paramsMap,
                                       Class<T> classOfT, LoadListener<T> loadListener) {
        // This object is handed to dealWithResult and returned at once, while the request is still
        // pending on the io thread.
        QvObservable responseData = new QvObservable();
        OkHttpRequestUtil.get(url, headersMap, paramsMap, classOfT)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(QvOpenComHelper.dealWithResult(responseData, loadListener));
        return responseData;
    }

    /**
     * 同步okhttp请求get request (请求放在内存里，等到next的时候再真正请求)
     *
     * @param url         地址
     * @param headersMap  headersMap(无请求头则传null)
     * @param paramsMap   paramsMap(无请求参数则传null)
     * @param classOfT    泛型的实际类型
     * @return requestStatus
     */
    public static <T> Observable<T> get(String url, Map<String, String> headersMap, Map<String, String> paramsMap,
                                        Class<T> classOfT) {
        // Nothing is sent until subscription, and each new subscription issues its own request.
        return Observable.create((ObservableOnSubscribe<T>) emitter -> {
            T data;
            try {
                data = doGet(url, headersMap, paramsMap, classOfT);
            } catch (Exception e) {
                EmitterUtils.onError(emitter, e);
                // Returning here keeps onNext and onComplete from firing after the error has been
                // passed to EmitterUtils.
                return;
            }
            emitter.onNext(data);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 同步okhttp请求get request
     *
     * @param url         地址
     * @param headersMap  headersMap(无请求头则传null)
     * @param paramsMap   paramsMap(无请求参数则传null)
     * @param classOfT    泛型的实际类型
     * @return requestStatus
     * @throws Exception exception
     */
    public static <T> T doGet(String url, Map<String, String> headersMap, Map<String, String> paramsMap,
                              Class<T> classOfT) throws Exception {
        //创建Request.Builder对象用来对Request进行配置
        Request.Builder requestBuilder = new Request.Builder();
        //创建Request对象,Reqeust的配置直接Builder进行配置
        Request request = requestBuilder.url(url).build();
        // Stays null when no header map is given, so the request keeps only the headers the
        // builder already had.
        Headers.Builder headerBuilder = null;
        if (headersMap != null) {
            //不创建新的Headers,而是从request中取出headers,然后加上参数
            headerBuilder = request.headers().newBuilder();
            for (String key : headersMap.keySet()) {
                String value = headersMap.get(key);
                headerBuilder.add(key, value);
            }
        }

        HttpUrl.Builder httpBuilder = request.url().newBuilder();
        if (paramsMap != null) {
            for (String key : paramsMap.keySet()) {
                String value = paramsMap.get(key);
                httpBuilder.addQueryParameter(key, value);
            }
        }

        // The builder still holds the original URL, so the one with the added parameters must be
        // set again before the final build.
        requestBuilder.url(httpBuilder.build());
        //重新创建headers
        if (headerBuilder != null) {
            // Replaces the builder's whole header set with the copy that holds the added entries.
            requestBuilder.headers(headerBuilder.build());
        }
        //创建request完毕.
        request = requestBuilder.build();

        // Every call shares the cached client from getNormalClient, with its 10-second timeouts
        // and body-level logging.
        okhttp3.Call call = OkHttpUtil.getNormalClient().newCall(request);
        //同步请求,得到Response
        Response response = call.execute();
        //返回结果成功
        if (response.code() == 200) {
            //由于返回的都是json，所以内部处理
            return new Gson().fromJson(response.body().string(), classOfT);
        } else {
            // Any status other than 200 throws, including other 2xx codes such as 204. The code is
            // the message, so in the Observable form it arrives through onError.
            throw new IllegalStateException(String.valueOf(response.code()));
        }
    }
}
