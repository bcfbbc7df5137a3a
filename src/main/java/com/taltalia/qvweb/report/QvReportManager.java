/*
 * Uploads problem-report log files through a Retrofit API that is rebuilt only when its URL
 * changes. Each request first resolves a log-service URL in getLogUrl. In P2P V2 mode it asks
 * QvLocationManager for service type 7 and falls back to the baseUrl given to init; otherwise it
 * uses baseUrl directly. getReportStatus stores the server's logDemandId, and uploadFile sends it
 * with the file, so the status call is expected to run before an upload. The app-info URL follows
 * the same lookup with service type 3 and baseAppInfoUrl.
 */
package com.taltalia.qvweb.report;

import android.text.TextUtils;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;
import com.taltalia.qvweb.report.api.QvReportApi;
import com.taltalia.qvweb.report.bean.GetReportStatus;
import com.taltalia.qvweb.report.bean.QvReportCommonResp;
import com.taltalia.qvweb.userauth.QvLocationManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 上传问题报告
 */
public class QvReportManager {
	/**
	 * Client for JSON calls, built for currentUrl; it is set to null after a failed build, so
	 * getApi then emits an error.
	 */
	private QvReportApi api;
	/**
	 * Client for multipart uploads, cached against currentFileUrl separately from api.
	 */
	private QvReportApi apiFile;
	private String currentUrl;
	private String currentFileUrl;
	private String baseUrl;
	private String baseAppInfoUrl;
	private String clientId;
	/**
	 * Set only by getReportStatus and sent as a form part by uploadFile.
	 */
	private String logDemandId;

	/**
	 * Holder idiom: the instance is created on the first getInstance call, lazily and only once.
	 */
	private static class SingletonHolder {
		private static final QvReportManager instance = new QvReportManager();
	}

	public static QvReportManager getInstance() {
		return SingletonHolder.instance;
	}

	private QvReportManager() {
	}

	/**
	 * Reuses api while the resolved URL equals currentUrl, otherwise builds a new client.
	 * currentUrl changes only after a successful build, so a failed build is tried again on the
	 * next call. Emits error code -1 when no client is available.
	 */
	private Observable<QvReportApi> getApi() {
		return getLogUrl().flatMap(url -> Observable.create(emitter -> {
			if (!Objects.equals(currentUrl, url)) {
				try {
					api = RetrofitUtil.getJsonRetrofit(url).create(QvReportApi.class);
					currentUrl = url;
				} catch (Exception e) {
					LogUtil.e(e.toString());
					api = null;
				}
			}

			if (api != null) {
				emitter.onNext(api);
				emitter.onComplete();
			} else {
				EmitterUtils.onError(emitter, -1);
			}
		}));
	}

	/**
	 * Same caching as getApi, but for the file-transfer client and tracked by currentFileUrl.
	 */
	private Observable<QvReportApi> getFileApi() {
		return getLogUrl().flatMap(url -> Observable.create(emitter -> {
			if (!Objects.equals(currentFileUrl, url)) {
				try {
					apiFile = RetrofitUtil.getFileTransRetrofit(url).create(QvReportApi.class);
					currentFileUrl = url;
				} catch (Exception e) {
					LogUtil.e(e.toString());
					apiFile = null;
				}
			}

			if (apiFile != null) {
				emitter.onNext(apiFile);
				emitter.onComplete();
			} else {
				EmitterUtils.onError(emitter, -1);
			}
		}));
	}

	/**
	 * Emits one URL on the io scheduler; a null baseUrl is replaced first because RxJava rejects
	 * null items.
	 */
	private Observable<String> getLogUrl() {
		if (baseUrl == null) baseUrl = "";
		if (SDKConfig.isP2PV2()) {
			return Observable.<String>create(emitter -> QvLocationManager.getInstance().getCurrentService(7, result -> {
				LogUtil.i("result: "+result.getCode());
				if (result.retSuccess()) {
					emitter.onNext(result.getResult());
				} else {
					emitter.onNext(baseUrl);
				}
				emitter.onComplete();
			})).subscribeOn(Schedulers.io());
		} else {
			return Observable.just(baseUrl).subscribeOn(Schedulers.io());
		}
	}

	/**
	 * Synchronous variant: uses the URL QvLocationManager already holds for type 3, and falls back
	 * to baseAppInfoUrl when that URL is empty.
	 */
	public String directGetAppInfoUrl() {
		if (SDKConfig.isP2PV2()) {
			String url = QvLocationManager.getInstance().getCurrentUrl(3);
			return TextUtils.isEmpty(url) ? baseAppInfoUrl : url;
		} else {
			return baseAppInfoUrl;
		}
	}

	/**
	 * Asynchronous variant: in P2P V2 mode the listener gets the looked-up result on success, and
	 * otherwise a result wrapping baseAppInfoUrl.
	 */
	public void getAppInfoUrl(LoadListener<String> listener) {
		if (SDKConfig.isP2PV2()) {
			QvLocationManager.getInstance().getCurrentService(3, result -> {
				LogUtil.i("result: "+result.getCode());
				if (result.retSuccess()) {
					listener.onResult(result);
				} else {
					listener.onResult(new QvResult<>(baseAppInfoUrl));
				}
			});
		} else {
			listener.onResult(new QvResult<>(baseAppInfoUrl));
		}
	}

	/**
	 * Sets the fallback log URL and registers service type 7, the type getLogUrl later queries.
	 */
	public void init(String baseUrl) {
		this.baseUrl = baseUrl;
		QvLocationManager.getInstance().addQueryServiceType(7, true);
	}

	public void initAppInfo(String baseAppInfoUrl) {
		this.baseAppInfoUrl = baseAppInfoUrl;
		QvLocationManager.getInstance().addQueryServiceType(3, true);
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public void getReportStatus(LoadListener<Boolean> listener) {
		// A missing client id falls back to SDKVariates.ALARM_CLIENT_ID and is kept in clientId
		// for later calls.
		if (TextUtils.isEmpty(clientId)) {
			clientId = SDKVariates.ALARM_CLIENT_ID;
		}
		getApi()
				.flatMap(api -> api.getReportStatus(clientId))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<QvReportCommonResp<GetReportStatus>>() {
					@Override
					public void onSubscribe(@NonNull Disposable d) {

					}

					@Override
					public void onNext(@NonNull QvReportCommonResp<GetReportStatus> bean) {
						// Recording means a status of exactly 1, and a null status counts as not
						// recording. A non-zero code or missing data passes the server code to the
						// listener instead of a Boolean.
						if (bean.getCode() == 0 && bean.getData() != null) {
							logDemandId = bean.getData().getLogDemandId();
							boolean isRecording = bean.getData().getStatus() != null && bean.getData().getStatus() == 1;
							listener.onResult(new QvResult<>(isRecording));
						} else {
							int code = bean.getCode();
							listener.onResult(new QvResult<>(code));
						}
					}

					@Override
					public void onError(@NonNull Throwable e) {
						LogUtil.e(e.toString());
						// URL, client or network failures all report -1.
						listener.onResult(new QvResult<>(-1));
					}

					@Override
					public void onComplete() {

					}
				});
	}

	public void uploadFile(File file, SimpleLoadListener listener) {
		getFileApi()
				.flatMap(api -> {
					// Both parts use multipart/form-data; the file part is named "file" and keeps
					// the file's own name.
					RequestBody requestBodyFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
					MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBodyFile);
					RequestBody requestBodyDemandId = RequestBody.create(MediaType.parse("multipart/form-data"), logDemandId);
					return api.uploadFile(requestBodyDemandId, body);
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<QvReportCommonResp<Object>>() {
					@Override
					public void onSubscribe(@NonNull Disposable d) {

					}

					@Override
					public void onNext(@NonNull QvReportCommonResp<Object> bean) {
						// The listener receives the server code unchanged; failures before any
						// response give -1.
						listener.onResult(bean.getCode());
					}

					@Override
					public void onError(@NonNull Throwable e) {
						LogUtil.printStackTrace(e);
						listener.onResult(-1);
					}

					@Override
					public void onComplete() {

					}
				});
	}
}
