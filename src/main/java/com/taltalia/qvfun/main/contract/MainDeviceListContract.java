/*
 * Declares the model, view and presenter contract for the main device list screen. Presenter
 * methods take user actions such as lighting, alarm, elevator, share and unlock requests, and view
 * methods report lists, refresh state, results and mode back to the screen. Model methods mostly
 * take a cid or Device and report through a LoadListener or SimpleLoadListener. Online changes
 * arrive per cid through DeviceOnlineStatusListener, and a state refresh arrives as an Observable.
 */
package com.taltalia.qvfun.main.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;

import io.reactivex.Observable;

import java.util.List;

public interface MainDeviceListContract {
	int MODE_NOT_LOGIN = 0;
	int MODE_LOGIN = 1;

	interface View extends IView {
		void showDeviceList(List<Device> list);

		void showDeviceListChange();

		void showRefresh(boolean refresh);

		void showSetLightSuccess(boolean success);

		void showDeviceShareCancel(Device device);

		void showNewShareInfo(Device device);

		void showMode(int mode);

		void showEnterUnlockPassword(Device device, int type, int channel);
	}

	interface Presenter extends IPresenter {
		void updateUserInfo();

		void getDeviceList();

		void openLight(Device device, SubDevice subDevice);

		void callElevator(Device device, int channel);

		void setLightStatus(Device device, int status);

		void setAlarmStatus(Device device, int channel, String status);

		void setShareStatus(Device device, boolean share);

		/**
		 * Unlock comes in two overloads, with and without a password, while the model's
		 * deviceUnlock always takes a password argument.
		 */
		void deviceUnlock(Device device, int unlockType, int channel);

		/**
		 * The type and channel passed to showEnterUnlockPassword have the same shape as the
		 * arguments here, so the password overload can repeat a request once a password is
		 * entered.
		 */
		void deviceUnlock(Device device, int unlockType, int channel, String password);

		void checkBindStatus(Device device, DeviceHelper.OnAuthBindCallBack callBack);

		void onBatterInfoChange(String cid);
	}

	interface Model extends IModel {
		void getAuthServerDevList(LoadListener<List<Device>> loadListener);

		void setLightStatus(String cid, int status, SimpleLoadListener loadListener);

		void setAlarmStatus(String cid, int channel, String status, SimpleLoadListener loadListener);

		void setSmartLightStatus(Device device, SubDevice subDevice, boolean isOn, SimpleLoadListener loadListener);

		void setShareStatus(Device device, boolean share, SimpleLoadListener loadListener);

		/**
		 * The listener receives each online change as a cid and an int status, taken straight from
		 * the core's online event.
		 */
		void setDeviceOnlineStatusListener(DeviceOnlineStatusListener deviceOnlineStatusListener);

		void callElevator(String cid, int index, SimpleLoadListener loadListener);

		void deviceUnlock(String cid, int unlockType, int channel, String password, SimpleLoadListener loadListener);

		/**
		 * The implementation emits a single 0 once the states are refreshed, so the value only
		 * marks completion.
		 */
		Observable<Integer> getDeviceState(List<Device> deviceList);
	}

	interface DeviceOnlineStatusListener {
		void onQuery(String cid, int online);
	}
}
