/*
 * Keeps a long-lived down channel to the auth service open and passes each streamed response body
 * to a listener on the main thread. changeService sets the base URL and group. start then loops on
 * a new thread, running a GET whose path depends on the login mode, posting each 200 body through
 * MyHandler and signalling init-complete once per connection cycle. A 404 clears the auth cookie
 * and retries after one second; other errors re-search the service and retry after three seconds.
 * checkConnect lets callers poll until the channel is ready.
 */
package com.taltalia.qvweb.userauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.persistentcookiejar.CookieHelper;
import com.taltalia.qvweb.publico.utils.OkHttpUtil;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownChannelManager {
	private OnDownChannelListener downChannelListener;
	private String requestUrl;
	/**
	 * Cleared by stop, which ends the request loop once its current call returns.
	 */
	private boolean isRunning = false;//处于建立连接的状态
	/**
	 * Set again by init, stop, restart and a 404, so the next successful response fires
	 * init-complete again.
	 */
	private boolean notInit = true;//处于第一次建立连接的状态
	private int mGroupId = 0;//当前分组id
	/**
	 * Set after each 200 response, and cleared on errors, stop and restart.
	 */
	private boolean isConnected = false;//是否已建立连接
	/**
	 * Holds the running channel subscription and any pending retry timers; clearing it cancels
	 * both.
	 */
	private final CompositeDisposable compositeDisposable = new CompositeDisposable();
	private static final int DOWN_CHANNEL_HANDLE = 1;
	private static final int DOWN_CHANNEL_INIT_COMPLETE = 2;//初始化完成
	/**
	 * A HashSet, so a listener added twice is notified once; only release empties it.
	 */
	private final HashSet<onDownChannelInitListener> downChannelInitListenerSet = new HashSet<>();
	/**
	 * Bound to the main looper, so listener callbacks run on the UI thread.
	 */
	private final MyHandler myHandler = new MyHandler(Looper.getMainLooper(), this);
	private Context mContext;

	private static class SingletonHolder {
		private static final DownChannelManager instance = new DownChannelManager();
	}

	public static DownChannelManager getInstance() {
		return DownChannelManager.SingletonHolder.instance;
	}

	private DownChannelManager() {
	}

	public void init(Context context, OnDownChannelListener onDownChannelListener) {
		mContext = context;
		notInit = true;
		downChannelListener = onDownChannelListener;
	}

	public void changeService(String url, int groupId) {
		LogUtil.i("changeService: " + url + " , " + groupId);

		if (Objects.equals(requestUrl, url) && Objects.equals(mGroupId, groupId)) return;
		//同一分组下地址变化时，只要当前连接正常就不重新建立连接
		if (groupId == mGroupId && !TextUtils.isEmpty(requestUrl) && !Objects.equals(requestUrl, url) && isConnected()) {
			LogUtil.i("current connect normal");
			return;
		}

		// Otherwise the old connection and its auth cookie are torn down before switching; for
		// example, a new groupId always reconnects even if the current link is up.
		stop();
		requestUrl = url;
		mGroupId = groupId;
		start();
	}

	/**
	 * @param isLoginCheck 是否需要验证登录, 为true时会额外验证登录
	 */
	public Observable<Long> checkConnect(boolean isLoginCheck, OnCheckLoginListener listener) {
		// Polls once per second for up to SDKConfig.WAIT_AUTH_CONNECT_TIME_OUT rounds, emitting 0
		// and completing once ready, or error -999 when the rounds run out. In the first round, an
		// initialized but disconnected channel gets up to five extra seconds to reconnect.
		return Observable.<Long>create(emitter -> {
			boolean needWaitSDKConnect = true;
			for (int i = 0; i < SDKConfig.WAIT_AUTH_CONNECT_TIME_OUT; i++) {
				if (needWaitSDKConnect && !isConnected()) {
					//已初始化但连接断开时，先等待连接重新建立
					for (int j = 0; j < 5; j++) {
						if (!isInit() || isConnected()) break;
						LogUtil.i("wait connect: " + j);
						SystemClock.sleep(1000);
					}
					needWaitSDKConnect = false;
				}

				boolean serviceUrlEmpty = TextUtils.isEmpty(requestUrl);
				boolean notInitComplete = !isInit();
				boolean notHttpLogin = !listener.isLogin();

				// On the fifth round (i == 4) with still no URL, ask for one re-search of service
				// type 0.
				if (serviceUrlEmpty && i == 4) QvLocationManager.getInstance().researchCurrentService(0);

				if (isLoginCheck) {
					//服务器地址为空、长连接没建好、未登录都会重新检测
					if (serviceUrlEmpty || notInitComplete || notHttpLogin) {
						LogUtil.i("wait login "+ (i+1) + " : " + serviceUrlEmpty + " " + notInitComplete + " " + notHttpLogin);
						SystemClock.sleep(1000);
						continue;
					}
				} else {
					//没有login检测需求下，只检测服务器地址和长连接初始化情况
					if (serviceUrlEmpty || notInitComplete) {
						LogUtil.i("wait down channel "+ (i+1) + " : " + serviceUrlEmpty + " " + notInitComplete);
						SystemClock.sleep(1000);
						continue;
					}
				}

				// Restarts the loop if it has exited; the disposal check keeps items from reaching
				// a cancelled subscriber.
				if (!isRunning()) start(); //连接已退出时重新启动
				if (emitter.isDisposed()) return;
				emitter.onNext(0L);
				emitter.onComplete();
				return;
			}
			EmitterUtils.onError(emitter, -999);
		}).subscribeOn(Schedulers.io());
	}

	public boolean isConnected() {
		return isConnected;
	}

	/**
	 * Makes the next changeService differ and reconnect; a running connection is not stopped here.
	 */
	public void clearService() {
		requestUrl = "";
		mGroupId = 0;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public boolean isRunning() {
		return isRunning;
	}

	/**
	 * Full reconnect that also tells the listener the cookie was cleared, so init-complete fires
	 * again.
	 */
	public void restart() {
		stop();
		downChannelListener.onCookieClear();
		notInit = true;
		isConnected = false;
		start();
	}

	/**
	 * Clearing first disposes any previous loop and pending retries, so at most one channel runs.
	 * With an empty URL, isRunning is left unchanged.
	 */
	public void start() {
		//清除之前的连接
		compositeDisposable.clear();

		if (TextUtils.isEmpty(requestUrl)) {
			LogUtil.e("auth url is null!");
			return;
		}
		isRunning = true;
		Observable.create((ObservableOnSubscribe<ResponseBody>) emitter -> {
			OkHttpClient client = OkHttpUtil.getAuthInstanceWithCookie(mContext);
			Request.Builder builder = new Request.Builder();
			// Login mode picks the endpoint path; unknown modes use the same path as mode 2.
			switch (SDKConfig.getLoginMode()) {
				case 2:
					builder.url(requestUrl + "auth/user;jus_duplex=down");
					break;
				case 1:
					builder.url(requestUrl + "auth/nologin;jus_duplex=down");
					break;
				case 3:
					builder.url(requestUrl + "auth/user/deli;jus_duplex=down");
					break;
				default:
					builder.url(requestUrl + "auth/user;jus_duplex=down");
					break;
			}
			Request request = builder.build();
			// Each pass is one request whose body goes to the main thread unread; the next request
			// starts as soon as execute returns.
			while (isRunning) {
				Call call = client.newCall(request);
				Response response;
				try {
					response = call.execute();
				} catch (Exception e) {
					LogUtil.e(e.toString());
					//无法连接服务器，连接耗时过长，断开连接等情况
					EmitterUtils.onError(emitter, -1);
					return;
				}

				//在断开Http连接的情况下会直接进入这一块
				if (emitter.isDisposed()) {
					LogUtil.e("Down Channel stop");
					response.close();
					return;
				}

				int ret = response.code();
				// A non-200 ends the loop with the status as the error message, and onError parses
				// it to pick the retry path.
				if (ret != 200) {
					//状态码异常时不做循环
					LogUtil.i("ret: code = " + ret);
					response.close();
					EmitterUtils.onError(emitter, ret);
					return;
				}

				//处理流推送
				Message message = Message.obtain();
				message.what = DOWN_CHANNEL_HANDLE;
				message.obj = response.body();
				myHandler.sendMessage(message);

				isConnected = true;

				//初始化完成的标志，在这里的作用为首次完成长连建立
				if (notInit) {
					// notInit turns false here, so init listeners fire only once per cycle.
					LogUtil.i("down channel init complete");
					myHandler.sendEmptyMessage(DOWN_CHANNEL_INIT_COMPLETE);
					notInit = false;
				}
			}
		})
				.subscribeOn(Schedulers.newThread())
				.subscribe(new Observer<ResponseBody>() {
					@Override
					public void onSubscribe(Disposable d) {
						compositeDisposable.add(d);
					}

					@Override
					public void onNext(ResponseBody responseBody) {

					}

					@Override
					public void onError(Throwable e) {
						LogUtil.i("connect error : " + e.getMessage());
						isConnected = false;
						compositeDisposable.clear();
						// Digit-only messages carry the HTTP status from the loop.
						if (TextUtils.isDigitsOnly(e.getMessage())) {
							if (Integer.parseInt(e.getMessage()) == 404){
								//404时清理cookie，稍后重新建立连接
								CookieHelper.getInstance().clearAuthCookie();
								downChannelListener.onCookieClear();
								notInit = true;

								waitAndStart();
								return;
							}
						}
						// Any other failure, such as -1 from a thrown execute, triggers a
						// re-search and a retry after three seconds.
						researchLocal();
					}

					@Override
					public void onComplete() {

					}

				});
	}

	private void waitAndStart() {
		LogUtil.i("retry");
		// The timer joins compositeDisposable, so stop or the next start cancels a pending retry.
		RxJavaUtils.WaitEx2(1000, () -> {
			LogUtil.i("waitAndStart, start");
			start();
		}).attachCompositeDisposable(compositeDisposable);
	}

	private void researchLocal() {
		LogUtil.i("researchLocal");
		QvLocationManager.getInstance().researchCurrentService(0);
		RxJavaUtils.WaitEx2(3000, () -> {
			LogUtil.i("researchLocal, start");
			start();
		}).attachCompositeDisposable(compositeDisposable);

	}

	/**
	 * Resets every flag and clears the auth cookie, so the next connection starts without it.
	 */
	public void stop() {
		notInit = true;
		isConnected = false;
		isRunning = false;
		compositeDisposable.clear();
		
		CookieHelper.getInstance().clearAuthCookie();
	}

	public boolean isInit() {
		return !notInit;
	}

	public void setDownChannelInitListener(onDownChannelInitListener listener) {
		downChannelInitListenerSet.add(listener);
		LogUtil.i("set size = " + downChannelInitListenerSet.size());
	}

	/**
	 * 向UI主线程发送数据
	 */
	private static class MyHandler extends Handler {
		/**
		 * A weak reference, so a pending message does not keep the manager reachable.
		 */
		private final WeakReference<DownChannelManager> weakReference;

		public MyHandler(Looper looper, DownChannelManager manager) {
			super(looper);
			weakReference = new WeakReference<>(manager);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DownChannelManager manager = weakReference.get();
			if (manager != null) {
				switch (msg.what) {
					case DOWN_CHANNEL_HANDLE:
						// The body is passed on as is; it is not read or closed here.
						manager.downChannelListener.onReceiveMessage((ResponseBody) msg.obj);
						break;
					case DOWN_CHANNEL_INIT_COMPLETE:
						for (onDownChannelInitListener listener : manager.downChannelInitListenerSet) {
							if (listener != null) listener.initComplete();
						}
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * Drops all init listeners and then stops; downChannelListener stays set.
	 */
	public void release() {
		LogUtil.i("release down channel");

		downChannelInitListenerSet.clear();

		stop();
	}

	/**
	 * onCookieClear is called on restart and after a 404.
	 */
	public interface OnDownChannelListener {
		void onReceiveMessage(ResponseBody message);

		void onCookieClear();
	}

	public interface onDownChannelInitListener {
		void initComplete();
	}

	/**
	 * Queried once per polling round when checkConnect runs with the login check.
	 */
	public interface OnCheckLoginListener {
		boolean isLogin();
	}
}
