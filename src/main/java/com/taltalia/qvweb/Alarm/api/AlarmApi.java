/*
 * Retrofit interface for the alarm service. Each method posts a prepared body to a path relative
 * to the service's base address. It returns an Observable that emits the XML envelope, parsed into
 * the matching response class.
 */
package com.taltalia.qvweb.Alarm.api;

import com.taltalia.qvweb.Alarm.bean.response.AlarmCommonHandleResp;
import com.taltalia.qvweb.Alarm.bean.response.AlarmListQueryResp;
import com.taltalia.qvweb.Alarm.bean.response.AlarmLoginResp;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Alarm service (service type 1). Each call posts an XML envelope from AlarmRequestHelper; the
 * session is the cookie the login sets.
 */
public interface AlarmApi {
    @POST("alarm/login")
    Observable<AlarmLoginResp> loginAlarm(@Body RequestBody body);

    @POST("alarm/logout")
    Observable<AlarmCommonHandleResp> alarmServerLogout(@Body RequestBody body);

    /**
     * The push switch and the alarm-kind mask come back in AlarmCommonHandleResp.Content as ifpush
     * and detail.
     */
    @POST("alarm/config/query")
    Observable<AlarmCommonHandleResp> queryAlarmSettings(@Body RequestBody body);

    @POST("alarm/config/set")
    Observable<AlarmCommonHandleResp> setAlarmPush(@Body RequestBody body);

    /**
     * This is the only call with a list reply: a page of records, maxid and the unread and total
     * counts, in AlarmListQueryResp.
     */
    @POST("alarm/record/query")
    Observable<AlarmListQueryResp> queryAlarmList(@Body RequestBody body);

    @POST("alarm/record/read")
    Observable<AlarmCommonHandleResp> updateReadedAlarmList(@Body RequestBody body);

    @POST("alarm/record/delete")
    Observable<AlarmCommonHandleResp> deleteAlarmList(@Body RequestBody body);

    /**
     * The content of this body is AlarmSetRecordStateReqContent: one state for all the records it
     * lists.
     */
    @POST("alarm/record/state")
    Observable<AlarmCommonHandleResp> setRecordState(@Body RequestBody body);

    @POST("alarm/test")
    Observable<AlarmCommonHandleResp> sendTestMessage(@Body RequestBody body);
}
