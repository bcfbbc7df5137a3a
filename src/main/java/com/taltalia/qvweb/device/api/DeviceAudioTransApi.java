/*
 * Declares the single upload call, which posts to its own path instead of the CGI. Its session
 * part carries the session string from GetAudioSessionContent, and each subscription to the
 * returned Observable sends the file again.
 */
package com.taltalia.qvweb.device.api;

import com.taltalia.qvweb.device.bean.json.respond.QvCommonJsonResp;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * File uploads to a device. An audio file goes as a multipart form with the upload session id
 * (from set.audio.session) in the part "session" and the file in a part named after the file.
 */
public interface DeviceAudioTransApi {

    @Multipart
    @POST("/tdkfile/audio")
    Observable<QvCommonJsonResp.Body> uploadAudioFile(@Part("session") RequestBody session, @Part MultipartBody.Part file);
}
