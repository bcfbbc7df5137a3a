/*
 * Wraps one native CGI control handle for a single device. The constructors and setters gather
 * connection settings, and createCgiCtrl turns them into a URL and asks the native layer for a
 * handle, which it stores in mAddr. Each device operation first checks that handle and reports
 * -10007 when it is zero, so createCgiCtrl must succeed before any operation is called, and
 * deleteDeviceCtrlCore releases it. Operations run their native call on a new thread and deliver
 * the result to the listener on the Android main thread. All subscriptions go into one shared
 * CompositeDisposable, and stream errors whose message is "401" become code 401 while any other
 * error becomes -1.
 */
package com.taltalia.core;

import android.text.TextUtils;

import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAbility;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.Base64;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvnet.device.QvNetDeviceCoreHelper;
import com.taltalia.qvnet.device.entity.QvAlarmEvent;
import com.taltalia.qvnet.device.entity.QvAlarmOut;
import com.taltalia.qvnet.device.entity.QvSystemInfo;
import com.taltalia.qvplayer.jni.QvJniFunc;
import com.taltalia.qvweb.device.bean.respond.SystemAbilityInfoResp;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class QvDeviceCgiCtrlCore {
	/**
	 * These defaults apply to the no-argument constructor until setters change them; they are read
	 * only when createCgiCtrl builds the URL.
	 */
	private String mIp = "127.0.0.1";
	private int mCgiPort = 0;
	private String mUsername = "adminapp";
	private String mPassword = "";
	/**
	 * Native handle from deviceCgiCtrlCreat; zero means not created, which isCreated checks and
	 * every operation passes to its native call.
	 */
	private long mAddr = 0;
	/**
	 * Selects the encryption path segment in createCgiCtrl; set from device abilities in the
	 * device constructor or by setEncryption.
	 */
	private boolean isEncrypted = false;
	private int deviceModel = 0;
	/**
	 * Built by createCgiCtrl and includes the username and password, so it must not be logged
	 * unmasked.
	 */
	private String url;
	private int cloudType = 1;
	private boolean isLocalMode = false;
	/**
	 * Chooses https or http as the URL scheme; the device constructor always overwrites this
	 * default.
	 */
	private boolean isHttpsEnable = true;
	private CompositeDisposable mDisposables = new CompositeDisposable();

	/**
	 * Maps a raw native return code to the SDK's code space; most operations pass native results
	 * through this before the listener sees them.
	 */
	public static int convertCgiError(int code) {
		return QvNetDeviceCoreHelper.getInstance().convertCgiError(code);
	}

	/**
	 * Packs capabilities into a 14-byte mask, setting individual bits per feature, then
	 * Base64-encodes it; bytes with no matching capability stay zero. A null ability yields an
	 * empty string. Example: talk in and out both "1" plus talkFlag 1 gives byte 2 = 0x04 and byte
	 * 10 = 0x20.
	 */
	public static String convertToTransparentAbility(SystemAbilityInfoResp.Ability ability, int talkFlag, int uDiskMode) {
		if (ability == null) return "";

		byte[] ptAbility = new byte[14];
		SystemAbilityInfoResp.Talk talk = ability.getTalk();
		if (talk != null) {
			// Both directions must be "1"; a device with only one of them gets no talk bit.
			if ("1".equals(talk.getTalkIn()) && "1".equals(talk.getTalkOut())) {
				ptAbility[2] |= 0x04; // talk
			}
		}
		SystemAbilityInfoResp.AlarmLink alarmLink = ability.getAlarmLink();
		if (alarmLink != null && alarmLink.getActionMask() != null) {
			if ("1".equals(alarmLink.getActionMask().getSmartLight())) {
				ptAbility[6] |= 0x02; // led
			}
			if ("1".equals(alarmLink.getActionMask().getAlarmOut())) {
				ptAbility[6] |= 0x80; // alarm out
			}
		}
		// The alarm-in fallback runs only when no alarm-out value exists at all, so an explicit
		// "0" in the action mask keeps the bit clear even if alarm-in is "1".
		if (alarmLink == null || alarmLink.getActionMask() == null || alarmLink.getActionMask().getAlarmOut() == null) {
			if (ability.getAlarm() != null && ability.getAlarm().getAlarmAbility() != null) {
				if ("1".equals(ability.getAlarm().getAlarmAbility().getAlarmIn())) {
					ptAbility[6] |= 0x80; // alarm out
				}
			}
		}

		SystemAbilityInfoResp.Optional optional = ability.getOptional();
		if (optional != null) {
			SystemAbilityInfoResp.Mask_3 mask3 = optional.getMask_3();
			if (mask3 != null) {
				if ("1".equals(mask3.getAbility_zerochannelpreview())) {
					// support zero channel preview
					ptAbility[6] |= 0x20;
				}
				// Backward support sets two bits at once, 0x08 | 0x04 = 0x0C in byte 7.
				if ("1".equals(mask3.getAbility_backward())) {
					// support backward
					ptAbility[7] |= 0x08;
					ptAbility[7] |= 0x04;
				}
			}
			SystemAbilityInfoResp.Mask_4 mask4 = optional.getMask_4();
			// Bit 0x20 of byte 13 is set when cli2ipc is "0", missing, or mask4 is null; only a
			// non-"0" value leaves it clear. When optional itself is null this block is skipped
			// and the bit stays clear.
			if (mask4 != null && mask4.getAbility_cli2ipc() != null) {
				if ("0".equals(mask4.getAbility_cli2ipc())) {
					ptAbility[13] |= 0x20;
				}
			} else {
				ptAbility[13] |= 0x20;
			}
		}
		if (ability.getRecord() != null && ability.getRecord().getRecStreamType() != null) {
			if ("1".equals(ability.getRecord().getRecStreamType().getAbility_mutex())) {
				ptAbility[7] |= 0x01;
			}
		}
		// talkFlag must equal exactly 1, whereas uDiskMode counts as on for any non-zero value.
		if (talkFlag == 1) {
			ptAbility[10] |= (1 << 5);
		}
		if (uDiskMode != 0) {
			ptAbility[11] |= (1 << 0);
		}
		return Base64.encode(ptAbility);
	}

	/**
	 * Returns true when the response cannot be used: a non-zero error, no content, or no system
	 * section. The response and its body must be non-null.
	 */
	public static boolean isNoSupportEncryptProtocol(SystemAbilityInfoResp systemAbilityInfoResp) {
		// 返回数据有问题，表示不支持该接口
		return systemAbilityInfoResp.getBody().getError() != 0 || systemAbilityInfoResp.getBody().getContent() == null
				|| systemAbilityInfoResp.getBody().getContent().getSystem() == null;
	}

	/**
	 * Matches on the exception message text, not a type; the code is wrapped in a QvResult with no
	 * payload.
	 */
	private <T> void dealOnError(Throwable e, LoadListener<T> listener) {
		LogUtil.e("dealCgiCtrl onError = " + e.getMessage());
		if ("401".equals(e.getMessage())) {
			LogUtil.i("auth code error");
			listener.onResult(new QvResult<>(401));
		} else {
			LogUtil.printStackTrace(e);
			listener.onResult(new QvResult<>(-1));
		}
	}

	/**
	 * Same mapping as the generic version, but hands a plain int to a SimpleLoadListener.
	 */
	private void dealOnError(Throwable e, SimpleLoadListener listener) {
		LogUtil.e("dealCgiCtrl onError = " + e.getMessage());
		if ("401".equals(e.getMessage())) {
			LogUtil.i("auth code error");
			listener.onResult(401);
		} else {
			LogUtil.printStackTrace(e);
			listener.onResult(-1);
		}
	}

	/**
	 * 获取 CD 的 Disposables
	 *
	 * @return Disposables
	 */
	private CompositeDisposable getDisposables() {
		// Recreates the container if it was ever null, so subscribers can always register.
		if (mDisposables == null) {
			mDisposables = new CompositeDisposable();
		}
		return mDisposables;
	}

	/**
	 * Never returns null, so callers can use the result without a check.
	 */
	private String getUrl() {
		return (url == null) ? "" : url;
	}

	private boolean isCreated() {
		return mAddr != 0;
	}

	public QvDeviceCgiCtrlCore() {
	}

	/**
	 * Leaves encryption off, deviceModel 0, cloudType 1 and HTTPS on, from the field defaults.
	 */
	public QvDeviceCgiCtrlCore(String ip, int port, String username, String password) {
		mIp = ip;
		mCgiPort = port;
		mUsername = username;
		mPassword = password;
	}

	public QvDeviceCgiCtrlCore(@NonNull QvDevice device) {
		// -1 is passed straight through as the config index to getDeviceConfigPassword.
		this(device, -1);
	}

	public QvDeviceCgiCtrlCore(@NonNull QvDevice device, int configIndex) {
		mIp = device.getUseIp();
		mCgiPort = device.getCgiPort();
		mUsername = device.getUsername();
		mPassword = device.getDeviceConfigPassword(configIndex);
		QvDeviceAbility deviceAbility = QvOpenSDK.getInstance().getDeviceAbility(device);
		// HS devices without ability data count as encrypted for any CGI type other than 2,
		// otherwise they use ability 69; other devices use ability 24 and are unencrypted when no
		// ability object exists.
		if (device.isHsDevice()) {
			if (deviceAbility == null || TextUtils.isEmpty(deviceAbility.getData())) {
				isEncrypted = device.getCgiType() != 2;
			} else {
				isEncrypted = deviceAbility.getSupportStatus(69);
			}
		} else {
			isEncrypted = deviceAbility != null && deviceAbility.getSupportStatus(24);
		}
		deviceModel = device.getDeviceModel();

		cloudType = device.getCloudType();
		isLocalMode = device.isLocalMode();
		// First branch: cloudType 2, or local mode with model 3, follows the device's CGI scheme,
		// where 0 means http. Second: remote cloudType 1 model 3 devices with transparent base
		// data but no HTTPS ability fall back to http. Everything else follows
		// SDKConfig.CGI_PROTOCOL.
		if (cloudType == 2
				|| (device.isLocalMode() && deviceModel == 3)) {
			isHttpsEnable = device.getCgiScheme() != 0;
		} else if (!device.isLocalMode()
				&& device.getCloudType() == 1
				&& device.getDeviceModel() == 3
				&& !TextUtils.isEmpty(device.getTransparentBasedata())
				&& !device.getQvDeviceAbility().isOpenHttpsEnable()) {
			isHttpsEnable = false; // 透传方式下转直连，ip模式并且阉割设备不支持https的功能 则以http访问
		} else {
			isHttpsEnable = "https".equals(SDKConfig.CGI_PROTOCOL);
		}
	}

	/**
	 * Template for the asynchronous operations below: check the handle, run the native call on its
	 * own new thread, and report on the main thread.
	 */
	public void addPreset(int channelNo, int presetNo, SimpleLoadListener listener) {
		if (!isCreated()) {
			listener.onResult(-10007);
			return;
		}

		Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
					// The raw native code is converted before it is emitted, so the listener sees
					// SDK codes.
					int ret = convertCgiError(QvJniFunc.addPresetByCgi(mAddr, channelNo, presetNo));
					LogUtil.d("addPreset ret = " + ret);
					emitter.onNext(ret);
					emitter.onComplete();
				}).subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Integer>() {
					@Override
					public void onSubscribe(Disposable disposable) {
						// Registered in the shared container so it can be disposed together with
						// the other calls.
						getDisposables().add(disposable);
					}

					@Override
					public void onNext(Integer integer) {
						listener.onResult(integer);
					}

					@Override
					public void onError(Throwable throwable) {
						dealOnError(throwable, listener);
					}

					@Override
					public void onComplete() {

					}
				});
	}

	/**
	 * Returns -10007 for a non-positive port, 0 if a handle already exists, and -1 when the native
	 * create returns zero. Because of the early return, settings changed afterwards apply only
	 * after deleteDeviceCtrlCore and a new call here.
	 */
	public int createCgiCtrl() {
		if (mCgiPort <= 0) return -10007;
		if (mAddr != 0) return 0;

		String standard;
		if (isHttpsEnable) {
			standard = "https";
		} else {
			standard = "http";
		}
		// The password goes through getCorrectPassword before it is embedded in the URL userinfo.
		String correctPassword = QvDeviceCtrlCore.getCorrectPassword(mPassword);
		if (isEncrypted) {
			// Model 1 always gets pwdencryp; otherwise model 3 or cloudType 2 gets
			// passwordencryption. Example: model 1 with cloudType 2 uses pwdencryp, and model 2
			// with cloudType 2 uses passwordencryption.
			if (deviceModel != 1 && (deviceModel == 3
					|| cloudType == 2)) {
				url = standard + "://" + mUsername + ":" + correctPassword + "@" + mIp + ":" + mCgiPort + "/tdkcgi/passwordencryption";
			} else {
				url = standard + "://" + mUsername + ":" + correctPassword + "@" + mIp + ":" + mCgiPort + "/tdkcgi/pwdencryp";
			}
		} else {
			url = standard + "://" + mUsername + ":" + correctPassword + "@" + mIp + ":" + mCgiPort + "/tdkcgi";
		}
		// The native layer receives the full URL, including credentials.
		mAddr = QvJniFunc.deviceCgiCtrlCreat(url);
		// the password is masked so it never reaches the log
		LogUtil.i("createCgiCtrl url = " + url.replace(":" + correctPassword + "@", ":***@"));
		return (mAddr == 0) ? -1 : 0;
	}

	/**
	 * Does nothing if no handle exists; resetting mAddr makes later operations report -10007 and
	 * lets createCgiCtrl build a new handle.
	 */
	public void deleteDeviceCtrlCore() {
		if (!isCreated()) return;
		QvJniFunc.deviceCgiCtrlDelete(mAddr);
		mAddr = 0;
	}

	public void deletePreset(int channelNo, int presetNo, SimpleLoadListener listener) {
		if (!isCreated()) {
			listener.onResult(-10007);
			return;
		}

		Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
					// Same flow as addPreset, with the native code converted before delivery.
					int ret = convertCgiError(QvJniFunc.deletePresetByCgi(mAddr, channelNo, presetNo));
					LogUtil.i("deletePreset ret = " + ret);
					emitter.onNext(ret);
					emitter.onComplete();
				}).subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Integer>() {
					@Override
					public void onSubscribe(Disposable disposable) {
						getDisposables().add(disposable);
					}

					@Override
					public void onNext(Integer integer) {
						listener.onResult(integer);
					}

					@Override
					public void onError(Throwable throwable) {
						dealOnError(throwable, listener);
					}

					@Override
					public void onComplete() {
					}
				});
	}

	public void deviceReboot(SimpleLoadListener listener) {
		if (!isCreated()) {
			listener.onResult(-10007);
			return;
		}

		Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
					// The reboot result is emitted raw, without convertCgiError.
					emitter.onNext(QvJniFunc.deviceCGICtrlReboot(mAddr));
					emitter.onComplete();
				}).subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Integer>() {
					@Override
					public void onSubscribe(Disposable disposable) {
						getDisposables().add(disposable);
					}

					@Override
					public void onNext(Integer integer) {
						listener.onResult(integer);
					}

					@Override
					public void onError(Throwable throwable) {
						dealOnError(throwable, listener);
					}

					@Override
					public void onComplete() {
					}
				});
	}

	public void deviceSetLedState(boolean open, SimpleLoadListener listener) {
		if (!isCreated()) {
			listener.onResult(-10007);
			return;
		}

		Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
					// As with reboot, the LED result is delivered without conversion.
					emitter.onNext(QvJniFunc.deviceCGICtrlSetLEDState(mAddr, open));
					emitter.onComplete();
				}).subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Integer>() {
					@Override
					public void onSubscribe(Disposable disposable) {
						getDisposables().add(disposable);
					}

					@Override
					public void onNext(Integer integer) {
						listener.onResult(integer);
					}

					@Override
					public void onError(Throwable throwable) {
						dealOnError(throwable, listener);
					}

					@Override
					public void onComplete() {
					}
				});
	}

	/**
	 * The helper supplies the observable, so only delivery is moved to the main thread here; the
	 * thread the work runs on is set by the helper.
	 */
	public void getAlarmEventList(int stream, boolean isSupportOnce, LoadListener<List<QvAlarmEvent>> listener) {
		if (!isCreated()) {
			listener.onResult(new QvResult<>(-10007));
			return;
		}

		QvNetDeviceCoreHelper.getInstance().getAlarmEventList(mAddr, stream, isSupportOnce)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<QvResult<List<QvAlarmEvent>>>() {
					@Override
					public void onSubscribe(@NonNull Disposable disposable) {
						getDisposables().add(disposable);
					}

					@Override
					public void onNext(@NonNull QvResult<List<QvAlarmEvent>> listQvResult) {
						listener.onResult(listQvResult);
					}

					@Override
					public void onError(@NonNull Throwable throwable) {
						dealOnError(throwable, listener);
					}

					@Override
					public void onComplete() {
					}
				});
	}

	public void getAlarmOutConfig(LoadListener<List<QvAlarmOut>> listener) {
		if (!isCreated()) {
			listener.onResult(new QvResult<>(-10007));
			return;
		}

		// The native call fills tmpResult, and the list is emitted together with the code even
		// when the code signals failure.
		Observable.create((ObservableOnSubscribe<QvResult<List<QvAlarmOut>>>) emitter -> {
					List<QvAlarmOut> tmpResult = new ArrayList<>();
					int ret = convertCgiError(QvJniFunc.queryAlarmOutConfigByCgi(mAddr, tmpResult));
					LogUtil.i("getAlarmOutConfig ret = " + ret);
					emitter.onNext(new QvResult<>(ret, tmpResult));
					emitter.onComplete();
				}).subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<QvResult<List<QvAlarmOut>>>() {
					@Override
					public void onSubscribe(Disposable disposable) {
						getDisposables().add(disposable);
					}

					@Override
					public void onNext(QvResult<List<QvAlarmOut>> listQvResult) {
						listener.onResult(listQvResult);
					}

					@Override
					public void onError(Throwable throwable) {
						dealOnError(throwable, listener);
					}

					@Override
					public void onComplete() {
					}
				});
	}

	public void getAllChannelType(LoadListener<List<QvDevice.Channel>> listener) {
		if (!isCreated()) {
			listener.onResult(new QvResult<>(-10007));
			return;
		}

		// Same shape as getAlarmOutConfig; getChannelType relies on this list and its code.
		Observable.create((ObservableOnSubscribe<QvResult<List<QvDevice.Channel>>>) emitter -> {
					List<QvDevice.Channel> tmpResult = new ArrayList<>();
					int ret = convertCgiError(QvJniFunc.queryAllChannelTypeByCgi(mAddr, tmpResult));
					LogUtil.i("getAllChannelType ret = " + ret);
					emitter.onNext(new QvResult<>(ret, tmpResult));
					emitter.onComplete();
				}).subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<QvResult<List<QvDevice.Channel>>>() {
					@Override
					public void onSubscribe(Disposable disposable) {
						getDisposables().add(disposable);
					}

					@Override
					public void onNext(QvResult<List<QvDevice.Channel>> listQvResult) {
						listener.onResult(listQvResult);
					}

					@Override
					public void onError(Throwable throwable) {
						dealOnError(throwable, listener);
					}

					@Override
					public void onComplete() {
					}
				});
	}

	public void getChannelNum(LoadListener<Integer> listener) {
		if (!isCreated()) {
			listener.onResult(new QvResult<>(-10007));
			return;
		}

		Observable.create((ObservableOnSubscribe<QvResult<Integer>>) emitter -> {
					// The native value is either a count or an error. Negative values and 401 are
					// converted as errors; anything else is a count raised to at least 1. Example:
					// 0 gives code 0 with count 1, and 401 gives convertCgiError(401).
					int value = QvJniFunc.queryChannelNumByCgi(mAddr);
					QvResult<Integer> qvResult;
					if (value < 0 || value == 401) {
						qvResult = new QvResult<>(convertCgiError(value));
					} else {
						qvResult = new QvResult<>(0, Math.max(value, 1));
					}
					LogUtil.i("getChannelNum ret = " + value + " ,result code = " + qvResult.getCode() + " ,channelNum = " + qvResult.getResult());
					emitter.onNext(qvResult);
					emitter.onComplete();
				}).subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<QvResult<Integer>>() {
					@Override
					public void onSubscribe(@NonNull Disposable disposable) {
						getDisposables().add(disposable);
					}

					@Override
					public void onNext(@NonNull QvResult<Integer> integerQvResult) {
						listener.onResult(integerQvResult);
					}

					@Override
					public void onError(@NonNull Throwable throwable) {
						dealOnError(throwable, listener);
					}

					@Override
					public void onComplete() {

					}
				});
	}

	/**
	 * Derived from getAllChannelType; type 3 is the fallback when the lookup fails or finds
	 * nothing.
	 */
	public void getChannelType(int channelNo, LoadListener<Integer> listener) {
		if (!isCreated()) {
			listener.onResult(new QvResult<>(-10007));
			return;
		}

		getAllChannelType(listQvResult -> {
			int type = 3;
			if (listQvResult.getCode() == 0) {
				List<QvDevice.Channel> channels = listQvResult.getResult();
				// Channel numbers above the list size skip the search, and a number with no
				// matching entry also leaves type 3.
				if (channelNo > channels.size()) {
					type = 3;
				} else {
					for (QvDevice.Channel channel : channels) {
						if (channel.getChannel() == channelNo) {
							type = channel.getChannelType();
							break;
						}
					}
				}
			}
			// The code from getAllChannelType is passed on, so a failure still arrives with type 3
			// alongside its error code.
			listener.onResult(new QvResult<>(listQvResult.getCode(), type));
		});
	}

	public void getRecordSearch(long searchId, int stream, boolean isNewCgiType,
							    int startIndex, int count, LoadListener<String> listener) {
		if (!isCreated()) {
			listener.onResult(new QvResult<>(-10007));
			return;
		}

		Observable.create((ObservableOnSubscribe<String>) emitter -> {
					// Under the new CGI type, stream 2 is sent to the native layer as 1; other
					// streams pass unchanged.
					int type = stream;
					if (stream == 2 && isNewCgiType) {
						type = 1;
					}
					String xml = QvJniFunc.getRecordSearchByCgi(mAddr, searchId, type, startIndex, count);
					emitter.onNext(xml);
					emitter.onComplete();
				}).subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<String>() {
					@Override
					public void onSubscribe(Disposable disposable) {
						getDisposables().add(disposable);
					}

					@Override
					public void onNext(String xml) {
						// The XML string is wrapped as-is, without inspection.
						listener.onResult(new QvResult<>(xml));
					}

					@Override
					public void onError(Throwable throwable) {
						dealOnError(throwable, listener);
					}

					@Override
					public void onComplete() {
					}
				});
	}

	public void getSystemInfo(LoadListener<QvSystemInfo> listener) {
		if (!isCreated()) {
			listener.onResult(new QvResult<>(-10007));
			return;
		}
		Observable.create((ObservableOnSubscribe<QvResult<QvSystemInfo>>) emitter -> {
					QvSystemInfo systemInfo = new QvSystemInfo();
					// The raw code is kept here and converted in onNext only when it is non-zero.
					int code = QvJniFunc.getSystemInfoByCGI(mAddr, systemInfo);
					emitter.onNext(new QvResult<>(code, systemInfo));
					emitter.onComplete();
				}).subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<QvResult<QvSystemInfo>>() {
					@Override
					public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
						getDisposables().add(disposable);
					}

					@Override
					public void onNext(QvResult<QvSystemInfo> systemInfoQvResult) {
						// On success the filled info object is delivered; on failure only the
						// converted code is sent, and the info is dropped.
						if (systemInfoQvResult.getCode() == 0) {
							listener.onResult(systemInfoQvResult);
						} else {
							int code = convertCgiError(systemInfoQvResult.getCode());
							listener.onResult(new QvResult<>(code));
						}
					}

					@Override
					public void onError(Throwable throwable) {
						// Same 401/-1 mapping as dealOnError, written inline, but without logging
						// the error message first.
						if ("401".equals(throwable.getMessage())) {
							LogUtil.i("auth code error");
							listener.onResult(new QvResult<>(401));
						} else {
							LogUtil.printStackTrace(throwable);
							listener.onResult(new QvResult<>(-1));
						}
					}

					@Override
					public void onComplete() {
					}
				});
	}

	public void setAlarmOutConfig(QvAlarmOut alarmOut, SimpleLoadListener listener) {
		if (!isCreated()) {
			listener.onResult(-10007);
			return;
		}

		Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
					// The native code is converted before it is emitted, as in addPreset.
					int ret = convertCgiError(QvJniFunc.setAlarmOutConfigByCgi(mAddr, alarmOut));
					LogUtil.i("setAlarmOutConfig ret = " + ret);
					emitter.onNext(ret);
					emitter.onComplete();
				}).subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Integer>() {
					@Override
					public void onSubscribe(Disposable disposable) {
						getDisposables().add(disposable);
					}

					@Override
					public void onNext(Integer integer) {
						listener.onResult(integer);
					}

					@Override
					public void onError(Throwable throwable) {
						dealOnError(throwable, listener);
					}

					@Override
					public void onComplete() {
					}
				});
	}

	/**
	 * Setters only change fields; the URL uses them at the next createCgiCtrl, which rebuilds only
	 * after deleteDeviceCtrlCore.
	 */
	public void setCgiPort(int cgiPort) {
		mCgiPort = cgiPort;
	}

	/**
	 * Overrides the encryption flag derived by the device constructor.
	 */
	public void setEncryption(boolean isEncrypted) {
		this.isEncrypted = isEncrypted;
	}

	public void setIp(String ip) {
		mIp = ip;
	}

	public void setPassword(String password) {
		mPassword = password;
	}

	public void setUsername(String username) {
		mUsername = username;
	}
}
