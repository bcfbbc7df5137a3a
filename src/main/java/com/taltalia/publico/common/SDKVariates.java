/*
 * Holds the SDK's process-wide runtime state in static fields: app context, session and account
 * ids, server address, media paths, push and audio settings. It also keeps replaceable
 * collaborators for device compatibility, IoT control and P2P. The compat and IoT collaborators
 * start with default implementations, but the P2P manager starts null and must be set through
 * setP2PManager before getP2PManager or SDKConfig.isP2PV2 runs. A shared list of checked device
 * uids can be cleared entirely, pruned of uids that belong to local-mode devices, or trimmed one
 * uid at a time.
 */
package com.taltalia.publico.common;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.compat.QvCompatDefaultManager;
import com.taltalia.compat.QvCompatDefaultManager2;
import com.taltalia.compat.QvCompatManager;
import com.taltalia.compat.QvCompatManager2;
import com.taltalia.iot.control.DefaultIotControl;
import com.taltalia.iot.control.IIotControl;
import com.taltalia.openapi.QvVariates;
import com.taltalia.p2p.QvP2PManager;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.publico.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

public class SDKVariates {
	public static Context applicationContext;
	public static boolean STATE_AUDIO_NS;
	public static boolean STATE_AUDIO_AGC;
	public static boolean STATE_AUDIO_AECM;
	public static Boolean isFilterOemDevice;
	public static String UUID;
	public static String ACCOUNT_ID;
	public static String SESSION_ID;

	/**
	 * 上一次连接的服务器地址，端口
	 */
	public static String ADDRESS;
	public static int PORT;

	public static String VIDEO_PATH = "";// 视频录制保存路径
	public static String ALBUM_PATH = "";// 拍照保存路径
	public static String THUMBNAIL_PATH = "";// 缩略图保存路径
	public static String CID;// 推送渠道
	public static String OEM_ID;
	public static int AUTH_VERSION_CODE;// 认证版本
	public static String ALARM_CLIENT_ID;
	public static int APP_ID;
	public static String NOTIFY_LANGUAGE;
	public static int CLIENT_TYPE;
	public static int PUSH_TOKEN_TYPE;
	public static boolean localMode;
	/**
	 * Both compat managers start as default instances. Their getters throw only after a setter
	 * stores null, while isCompatHsDevice and isCompatLtDevice then just report false.
	 */
	private static QvCompatManager compatManager = new QvCompatDefaultManager();
	private static QvCompatManager2 compatManager2 = new QvCompatDefaultManager2();
	public static String thirdPartyAccountTag;
	private static QvP2PManager p2PManager;
	/**
	 * getCheckedDevUidList recreates this list whenever the field is null, so callers going
	 * through it never receive null.
	 */
	private static volatile List<String> checkedDevUidList = new ArrayList<>();
	private static IIotControl iotControl = new DefaultIotControl();

	public static void clearCheckedDevUidList() {
		getCheckedDevUidList().clear();
	}

	/**
	 * Collects the kept uids in a separate list and then refills the shared list, so the list is
	 * not changed while it is being iterated. A uid is dropped only if some device in
	 * QvVariates.getDeviceList() is in local mode and has that umid. For example, uids [a, b] with
	 * devices {a local, b not local} leave [b], and a uid that matches no device is kept.
	 */
	public static void clearCheckedIpDevUidList() {
		List<String> tempList = new ArrayList<>();
		List<QvDevice> deviceList = QvVariates.getDeviceList();
		for (String uid : getCheckedDevUidList()) {
			boolean isIpDevice = false;
			for (QvDevice device : deviceList) {
				if (device.isLocalMode() && uid.equals(device.getUmid())) {
					isIpDevice = true;
					break;
				}
			}
			if (!isIpDevice) {
				tempList.add(uid);
			}
		}

		checkedDevUidList.clear();
		checkedDevUidList.addAll(tempList);
	}

	public static List<String> getCheckedDevUidList() {
		if (checkedDevUidList == null) {
			checkedDevUidList = new ArrayList<>();
			return checkedDevUidList;
		}
		return checkedDevUidList;
	}

	/**
	 * Passes isCompatHsDevice and isCompatLtDevice to DataUtil.setIntState at indexes 0 and 1,
	 * feeding the first result into the second call. A final state of 0 is returned as null rather
	 * than 0.
	 */
	public static Integer getCompatDeviceInfo() {
		int state = DataUtil.setIntState(0, 0, isCompatHsDevice());
		state = DataUtil.setIntState(state, 1, isCompatLtDevice());
        return state != 0 ? state : null;
    }

	public static QvCompatManager getCompatManager() {
		if (compatManager == null){
			throw new NullPointerException("you need set a compat manager");
		}
		return compatManager;
	}

	public static void setCompatManager(QvCompatManager compatManager) {
		SDKVariates.compatManager = compatManager;
	}

	public static QvCompatManager2 getCompatManager2() {
		if (compatManager2 == null) {
			throw new NullPointerException("you need set a compat manager2");
		}
		return compatManager2;
	}

	public static void setCompatManager2(QvCompatManager2 compatManager2) {
		SDKVariates.compatManager2 = compatManager2;
	}

	public static boolean isCompatDevice() {
		return isCompatHsDevice() || isCompatLtDevice();
	}

	/**
	 * A null manager counts as not compatible here, instead of throwing as getCompatManager does.
	 */
	public static boolean isCompatHsDevice() {
		return compatManager != null && compatManager.isCompat();
	}

	public static boolean isCompatLtDevice() {
		return compatManager2 != null && compatManager2.isCompat();
	}

	public static IIotControl getIotControl() {
		return iotControl;
	}

	public static void setIotControl(IIotControl iotControl) {
		SDKVariates.iotControl = iotControl;
	}

	/**
	 * A null or empty umid is ignored. Otherwise List.remove(Object) deletes only the first equal
	 * entry, so a uid stored twice needs one call per copy.
	 */
	public static void removeCheckedDevUid(String umid) {
		if (TextUtils.isEmpty(umid)) {
			return;
		}
		getCheckedDevUidList().remove(umid);
	}

	/**
	 * The field has no default, so this throws NullPointerException until setP2PManager stores a
	 * non-null manager.
	 */
	public static QvP2PManager getP2PManager() {
		if (p2PManager == null) {
			throw new NullPointerException("you need set a p2p manger");
		}
		return p2PManager;
	}

	public static void setP2PManager(QvP2PManager p2PManager) {
		SDKVariates.p2PManager = p2PManager;
	}
}
