/*
 * Declares the same four Retrofit uploads as UserApi, but each takes an Envelope. The converter
 * registered on the Retrofit instance turns it into the body, instead of the caller doing so.
 */
package com.taltalia.qvweb.userauth.api;

import com.taltalia.qvweb.userauth.bean.request.Envelope;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Up channel of the user-auth session for JSON requests, on the same paths as UserApi; Gson
 * writes the envelope.
 */
public interface UserJsonApi {
    @POST("auth/user;jus_duplex=up")
    Observable<ResponseBody> upChannel(@Body Envelope body);

    @POST("auth/nologin;jus_duplex=up")
    Observable<ResponseBody> upChannelForFreeLogin(@Body Envelope body);

    @POST("auth/user/deli;jus_duplex=up")
    Observable<ResponseBody> upChannelForDeli(@Body Envelope body);

    /**
     * Shares upChannel's path, so this call and upChannel produce the same request.
     */
    @POST("auth/user;jus_duplex=up")
    Observable<ResponseBody> upChannelForThird(@Body Envelope body);
}
