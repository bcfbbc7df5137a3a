/*
 * Connects the device list screen to the open SDK, the device SDK, the core and the share helper.
 * getAuthServerDevList wraps each QvDevice from the server in a Device and lets only one request
 * run at a time. The setter, elevator and unlock methods forward their arguments to QvDeviceSDK
 * and hand the caller's listener straight through, so results reach the caller unchanged.
 */
package com.taltalia.qvfun.main.model;

import android.content.Context;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.core.QvCore;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.main.contract.MainDeviceListContract;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvfun.publico.sdk.ShareHelper;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvweb.device.entity.QvSmartLightInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainDeviceListModel extends BaseModel implements MainDeviceListContract.Model {

	/**
	 * True from the moment a list request starts until its callback runs, and shared by every
	 * caller of getAuthServerDevList.
	 */
	private boolean isQueryAuth = false;
	private Context mContext;

	public MainDeviceListModel(Context context) {
		this.mContext = context;
	}

	@Override
	public void getAuthServerDevList(LoadListener<List<Device>> listener) {
		LogUtil.i("getAuthServerDevList");
		if (isQueryAuth) { // 已经发起了一次请求，不要重复发起
			LogUtil.e("query...");
			// The dropped caller's listener is never invoked, so it must get the list from the
			// request already in flight.
			return;
		}
		isQueryAuth = true;
		QvOpenSDK.getInstance().getDeviceList(result -> {
			// Cleared before the code is checked, so a failed request also lets the next call go
			// through.
			isQueryAuth = false;
			LogUtil.i("getDeviceList ret = " + result.getCode());
			if (result.getCode() != 0) {
				// On failure the listener gets a result holding only the error code and no list.
				listener.onResult(new QvResult<>(result.getCode()));
			} else {
				List<Device> deviceList = new ArrayList<>();
				for (QvDevice qvDevice : result.getResult()) {
					deviceList.add(new Device(qvDevice));
				}
				listener.onResult(new QvResult<>(deviceList));
			}
		});
	}

	@Override
	public Observable<Integer> getDeviceState(List<Device> deviceList) {
		// Nothing runs until subscription; the blocking status query then runs on the io
		// scheduler, and the single 0 emitted only signals that it finished.
		return Observable.create((ObservableOnSubscribe<Integer>) e -> {
			DeviceHelper.getInstance().getDirectDeviceStatus(deviceList);
			e.onNext(0);
			e.onComplete();
		}).subscribeOn(Schedulers.io());
	}

	@Override
	public void setLightStatus(String cid, int status, SimpleLoadListener loadListener) {
		QvDeviceSDK.getInstance().setLightStatus(cid, status, loadListener);
	}

	@Override
	public void setAlarmStatus(String cid, int channel, String config, SimpleLoadListener loadListener) {
		QvDeviceSDK.getInstance().setAlarmStatus(cid, channel, config, loadListener);
	}

	@Override
	public void setSmartLightStatus(Device device, SubDevice subDevice, boolean isOn, SimpleLoadListener loadListener) {
		// Sends one entry, keyed by the sub device's code with the requested on or off flag; the
		// last two fields are left null.
		QvSmartLightInfo smartLightInfo = new QvSmartLightInfo(subDevice.getCode(), isOn, null, null);
		QvDeviceSDK.getInstance().setSmartLightInfo(device.getCid(), Collections.singletonList(smartLightInfo), loadListener);
	}

	@Override
	public void setShareStatus(Device device, boolean share, SimpleLoadListener listener) {
		// The share choice maps to the audit status ShareHelper expects: accepting sends 1,
		// declining sends 2.
		int status;
		if (share) {
			status = 1;
		} else {
			status = 2;
		}
		ShareHelper.deviceAuditShare(device, status, listener);
	}

	@Override
	public void setDeviceOnlineStatusListener(MainDeviceListContract.DeviceOnlineStatusListener deviceOnlineStatusListener) {
		// Each call adds one more listener to the core, and each event is translated from its uid
		// and status into the contract's cid and int form.
		QvCore.getInstance().addOnlineListener(deviceOnlineStatus -> deviceOnlineStatusListener.onQuery(deviceOnlineStatus.getUid(), deviceOnlineStatus.getStatus()));
	}

	@Override
	public void callElevator(String cid, int index, SimpleLoadListener loadListener) {
		QvDeviceSDK.getInstance().callElevator(cid, index, loadListener);
	}

	@Override
	public void deviceUnlock(String cid, int unlockType, int channel, String password, SimpleLoadListener loadListener) {
		QvDeviceSDK.getInstance().deviceUnlock(cid, unlockType, channel, password, loadListener);
	}
}
