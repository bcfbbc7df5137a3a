/*
 * Retrofit calls of the log report service, each answering with the common reply inside an RxJava
 * Observable. The demand id from getReportStatus is what uploadFile sends back.
 */
package com.taltalia.qvweb.report.api;

import com.taltalia.qvweb.report.bean.GetReportStatus;
import com.taltalia.qvweb.report.bean.QvReportCommonResp;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Log report service (service type 7): asks whether this client's log is wanted and uploads it.
 */
public interface QvReportApi {
    @GET("log/status")
    Observable<QvReportCommonResp<GetReportStatus>> getReportStatus(@Query("client_id") String clientId);

    /**
     * The file part has no name in its annotation, so the MultipartBody.Part must carry its own
     * form name and file name.
     */
    @Multipart
    @POST("log/upload")
    Observable<QvReportCommonResp<Object>> uploadFile(@Part("log_demand_id") RequestBody logDemandId,
                                                      @Part MultipartBody.Part file);
}
