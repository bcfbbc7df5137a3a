/*
 * Retrofit interface with two form posts to the same token path. The returned Observables are
 * cold, so a request is sent only on subscription.
 */
package com.taltalia.qvweb.oauth.api;

import com.taltalia.qvweb.oauth.bean.response.GetTokenResp;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * OAuth token service (service type 4). Both calls post a form to the token endpoint; grant_type
 * in the form tells a password login from a refresh.
 */
public interface OAuthApi {
    /**
     * Each map entry becomes one form field. Retrofit rejects null keys and null values.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    Observable<GetTokenResp> getToken(@FieldMap Map<String, String> params);

    /**
     * Same endpoint and signature as getToken; only the contents of the map differ.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    Observable<GetTokenResp> refreshToken(@FieldMap Map<String, String> params);
}
