/*
 * Central helper for device handling in the app. It turns scanned QR text or share links into add
 * or share info. It binds devices to the account, with retries in the foreground and for LAN-added
 * devices in the background. It reads online, LAN, battery and SD-card state into Device records,
 * maps SDK result codes to strings, builds media file names that carry OSD data, and picks icon
 * resources. A lazily created singleton holds four key sets that stop the same background bind,
 * battery query or LAN check from running twice at once. The background bind loop also checks the
 * delete set when it succeeds.
 */
package com.taltalia.qvfun.publico.sdk;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.taltalia.core.QvCore;
import com.taltalia.core.QvDeviceCore;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.openapi.QvShareSDK;
import com.taltalia.openapi.QvVariates;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.qvfun.BuildConfig;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.database.AppDatabase;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.manage.view.DeviceVerificationCodeModifyActivity;
import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.entity.AppInfo;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceBatterInfo;
import com.taltalia.qvfun.publico.entity.DeviceConfigInfo;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.DeviceQrCodeInfo;
import com.taltalia.qvfun.publico.entity.DeviceQrCodeV2;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.publico.entity.eventBus.MessageDeviceBatterChange;
import com.taltalia.qvfun.publico.entity.subDevices.DeviceAttachmentInfo;
import com.taltalia.qvfun.publico.entity.subDevices.SubChannel;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;
import com.taltalia.qvfun.publico.util.DeviceTypeUtil;
import com.taltalia.qvfun.publico.widget.MyDialog2;
import com.taltalia.qvfun.share.view.FriendsDeviceShareActivity;
import com.taltalia.qvfun.share.view.ShareManageActivity;
import com.taltalia.qvfun.share.view.ShareMoreActivity;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvBase64x;
import com.taltalia.qvlib.util.QvDataUtil;
import com.taltalia.qvlib.util.QvEncrypt;
import com.taltalia.qvlib.util.QvRxJavaUtils;
import com.taltalia.qvlib.util.QvTextUtil;
import com.taltalia.qvlib.util.QvToastUtil;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDeviceHardwareInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Stateless helpers are static. Everything that touches the in-flight key sets runs on the single
 * instance returned by getInstance.
 */
public class DeviceHelper {

	private DeviceHelper() {
	}

	/**
	 * Holder idiom: SingletonHolder is initialized by the JVM on the first call, so the instance
	 * is created lazily and exactly once without explicit locking.
	 */
	public static DeviceHelper getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Cuts the name at the first '.', splits it on '_' and reports true if any segment contains
	 * "OSD". For example, "1700_cidab_OSDxyz.jpg" gives segments 1700, cidab and OSDxyz, so the
	 * result is true. A "_FOSD" segment written by getFileName also matches.
	 */
	public static boolean CheckDeviceOsdInfoFromFileName(String name) {
		if (TextUtils.isEmpty(name)) {
			return false;
		}
		String nameWithoutExtension = name.contains(".") ? name.substring(0, name.indexOf(".")) : name;
		String[] array = nameWithoutExtension.split("_");
		for (String item : array) {
			if (item.contains("OSD")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Parses the OSD payload written by getFileName or GetSaveChannelThumbnailFileName. It drops
	 * the extension at the last '.' and keeps only the last path segment. It splits that on '_',
	 * Base64-decodes the text after "OSD" in the first segment that decodes, and wraps the bytes
	 * in QvDeviceOsdInfo. The leading segment is then read as the timestamp. It returns null on
	 * empty input, when no segment decodes, or when the info rejects the bytes.
	 */
	public static QvDeviceOsdInfo GetDeviceOsdInfoFromFileName(String name) {
		if (TextUtils.isEmpty(name)) {
			return null;
		}
		String nameWithoutSuffix = name.contains(".") ? name.substring(0, name.lastIndexOf(".")) : name;
		// File.separator is used as a regex here; a single separator character such as '/' is
		// matched literally.
		String[] array = nameWithoutSuffix.split(File.separator);
		String[] array2;
		if (array.length > 1) {
			String lastText = array[array.length - 1];
			array2 = lastText.split("_");
		} else {
			array2 = nameWithoutSuffix.split("_");
		}

		byte[] OSDData = null;

		// A segment that contains "OSD" but fails to decode is skipped and the next one is tried.
		// The loop stops at the first success.
		for (String text : array2) {
			if (text.contains("OSD")) {
				try {
					// For a "FOSD..." segment, indexOf("OSD") still finds the marker, so skipping
					// three characters also drops the leading F along with the marker.
					OSDData = QvBase64x.decode(text.substring(text.indexOf("OSD") + 3));
					break;
				} catch (Exception ignore) {
				}
			}
		}
		if (OSDData == null) {
			return null;
		}
		QvDeviceOsdInfo osdInfo = new QvDeviceOsdInfo(OSDData);
		if (osdInfo.getData() == null) {
			return null;
		}

		// The first '_' segment is the millisecond time that the name builders put first. If it
		// cannot be parsed, the time stays unset but the OSD info is still returned.
		try {
			LogUtil.i("Time=" + array2[0]);
			long time = Long.parseLong(array2[0]);
			osdInfo.setTime(time);
		} catch (Exception e) {
			LogUtil.e(e.toString());
		}
		return osdInfo;
	}

	/**
	 * Reads the second '_' field with the pattern yyyy-MM-dd-HH-mm-ss and returns epoch
	 * milliseconds. A name with fewer than two fields also falls back to the current time.
	 * fileName must be non-null.
	 */
	public static long GetRemoteFileDate(String fileName){
		String[] names = fileName.split("_");
		Date date = null;
		if (names.length >= 2) {
			// HH is the 24-hour field. If names[1] cannot be parsed, the current time is used
			// instead of failing.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.ENGLISH);
			try {
				date = simpleDateFormat.parse(names[1]);
			} catch (Exception e) {
				LogUtil.e(e.toString());
			}
		}
		return date != null ? date.getTime() : System.currentTimeMillis();
	}

	/**
	 * Builds "<now millis>_<getCompressMD5(channel uid)>[_OSD<Base64 osd data>].jpg". The time
	 * comes first and the OSD segment is marked, so GetDeviceOsdInfoFromFileName can read both
	 * back. A null channel yields an empty name.
	 */
	public static String GetSaveChannelThumbnailFileName(QvDeviceOsdInfo osdInfo, Channel channel){
		if (channel == null){
			return "";
		} else {
			if (osdInfo != null){
				return System.currentTimeMillis() + "_" + QvEncrypt.getCompressMD5(channel.getUid()) + "_OSD" + QvBase64x.encode(osdInfo.getData()) + ".jpg";
			} else {
				return System.currentTimeMillis() + "_" + QvEncrypt.getCompressMD5(channel.getUid()) + ".jpg";
			}
		}
	}
	/**
	 * The caller supplies the time, so a picture and its related files can share one timestamp.
	 * Only the ".jpg" suffix differs from GetSaveVideoFileName.
	 */
	public static String GetSavePictureFileName(long time, QvDeviceOsdInfo osdInfo, Device device) {
		String fileName = getFileName(time, osdInfo, device) + ".jpg";
		LogUtil.i("file name: " + fileName);
		return fileName;
	}

	/**
	 * Same name as GetSavePictureFileName but with the ".mp4" suffix.
	 */
	public static String GetSaveVideoFileName(long time, QvDeviceOsdInfo osdInfo, Device device) {
		String fileName = getFileName(time, osdInfo, device) + ".mp4";
		LogUtil.i("file name: " + fileName);
		return fileName;
	}

	/**
	 * 处理QR二维码信息
	 */
	public static void dealWithQrInfo(String qrInfo, QrInfoCallBack callBack) {
		// Formats are tried in a fixed order: the JSON V2 code, then the space-separated
		// four-token code, then a share link. JSON text that contains spaces could also split into
		// four tokens, so V2 must be tried first. Exactly one callback method is invoked per call.
		// noFind(true) is used for empty or unrecognised input.
		if (TextUtils.isEmpty(qrInfo)) {
			callBack.noFind(true);
			return;
		}
		DeviceAddInfo info = getDeviceQrCodeInfoV2(qrInfo);
		if (info != null) {
			callBack.findDeviceAddInfo(info);
			return;
		}
		DeviceQrCodeInfo qrCodeInfo = getDeviceQrCodeInfo(qrInfo);
		if (qrCodeInfo != null) {
			info = new DeviceAddInfo();
			info.setApName(qrCodeInfo.getApName());
			// The AP password is filled from the uid, as in the V2 path.
			info.setApPassword(qrCodeInfo.getUid());
			info.setUid(qrCodeInfo.getUid());
			info.setAuthCode(qrCodeInfo.getAuthCode());
			info.setType(qrCodeInfo.getModel());
			info.setDeviceConfigInfo(DeviceTypeUtil.getInstance().getDeviceConfigInfo(qrCodeInfo.getModel()));
			callBack.findDeviceAddInfo(info);
			return;
		}
		DeviceShareInfo shareInfo = getShareInfo(qrInfo);

		if (shareInfo != null) {
			// When a share link is rejected, a toast has already been shown here, so noFind(false)
			// tells the caller not to show another one. A device already stored locally is refused
			// the same way.
			if (SDKConfig.getLoginMode() != shareInfo.getType()) { //登录模式不同
				QvToastUtil.showL(R.string.key_share_device_failed_hint);
				LogUtil.i("login mode different ,current mode:" + SDKConfig.getLoginMode() + "share from mode:" + shareInfo.getType());
				callBack.noFind(false);
				return;
			}
			if (AppDatabase.getDevice(shareInfo.getUid()) != null) { //已创建
				QvToastUtil.showL(R.string.key_device_exist);
				callBack.noFind(false);
				return;
			}
			callBack.findDeviceShareInfo(shareInfo);
			return;
		}
		callBack.noFind(true);
	}

	/**
	 * Removes the device from the in-memory list, then deletes its database record. A LAN-added
	 * device is also marked in backgroundBindDeleteSet. If its background bind later succeeds, the
	 * server binding is then undone instead of kept.
	 */
	private void deleteDeviceInfo(Device device) {
		LogUtil.e("delete device = " + device.getKey());
		DeviceList.deviceRemove(device);
		if (device.isLanAddType()) {
			getInstance().deleteBindDeviceBackground(device);
		}
		device.delete();
	}

	/**
	 * Returns the single character at index as a string. It returns "" when results is null or
	 * index is past the end; callers fall to their default branch for "". Example: with "b10",
	 * index 0 gives "b" and index 3 gives "".
	 */
	private static String findTargetString(String results, int index) {
		return results != null && index < results.length() ? results.substring(index, index + 1) : "";
	}

	/**
	 * Goes through Double.toString so the decimal value is the printed one, not the exact binary
	 * expansion, then rounds HALF_UP to two places. Example: 1.005 becomes "1.01", while new
	 * BigDecimal(1.005) would round to "1.00".
	 */
	private String format(double d) {
		BigDecimal bigDecimal = new BigDecimal(Double.toString(d));
		return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
	}

	/**
	 * Maps the device category to a type icon. It returns null for a null or unmapped category so
	 * that callers can fall back to getDeviceIcon2. Category -100 shares the ods icon with 13.
	 */
	private Integer getDeviceIcon(Device device) {
		if (device.getDeviceCategory() != null) {
			switch (device.getDeviceCategory()) {
				case 0:
				case 1:
				case 3:
				case 4:
					return R.drawable.device_icon_type_iot;
				case 2:
					return R.drawable.device_icon_type_ids;
				case 5:
				case 11:
					return R.drawable.device_icon_type_xvr;
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
					return R.drawable.device_icon_type_ipc;
				case 12:
					return R.drawable.device_icon_type_box;
				case 13:
				case -100:
					return R.drawable.device_icon_type_ods;
				default:
					return null;
			}
		}
		LogUtil.i("device category is null");
		return null;
	}

	/**
	 * Fallback by device model: 1, 2 and 3 have icons, and any other model gives null so that the
	 * caller picks its own default.
	 */
	private Integer getDeviceIcon2(Device device) {
		switch (device.getDeviceModel()) {
			case 1:
				//门铃
				return R.drawable.device_icon_type_ids;
			case 2:
				//门锁
				return R.drawable.device_icon_type_iot;
			case 3:
				//NVR
				return R.drawable.device_icon_type_xvr;
			default:
				//默认
				return null;
		}
	}

	/**
	 * Splits on single spaces and discards empty tokens, so runs of spaces are tolerated. It needs
	 * at least four tokens, passes the first four to DeviceQrCodeInfo in order, and ignores any
	 * extra tokens.
	 */
	private static DeviceQrCodeInfo getDeviceQrCodeInfo(String qrInfo) {
		if (TextUtils.isEmpty(qrInfo)) {
			return null;
		}
		String[] array = qrInfo.split(" ");
		List<String> list = new ArrayList<>();
		for (String s : array) {
			if (!TextUtils.isEmpty(s)) {
				list.add(s);
			}
		}
		if (list.size() < 4) {
			return null;
		}
		return new DeviceQrCodeInfo(list.get(0), list.get(1), list.get(2), list.get(3));
	}

	/**
	 * Parses the JSON V2 code with Gson. Any parse exception, including a null parse result, or an
	 * empty u field means the text is not V2. The uid and AP password both come from u, the AP
	 * name from a, the auth code from c and the type from m. When DeviceTypeUtil has no config for
	 * m, one is built from the descriptor string d, read one character at a time.
	 */
	private static DeviceAddInfo getDeviceQrCodeInfoV2(String qrInfo) {
		if (TextUtils.isEmpty(qrInfo)) {
			return null;
		}
		DeviceQrCodeV2 qrInfoV2 = null;
		Gson gson = new Gson();
		try {
			qrInfoV2 = gson.fromJson(qrInfo, DeviceQrCodeV2.class);
			LogUtil.i("v2 info: " + qrInfoV2.toString());
			if (TextUtils.isEmpty(qrInfoV2.getU())) {
				qrInfoV2 = null;
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
			qrInfoV2 = null;
		}
		if (qrInfoV2 == null) {
			return null;
		}
		DeviceAddInfo result = null;
		try {
			result = new DeviceAddInfo();
			result.setApName(qrInfoV2.getA());
			result.setApPassword(qrInfoV2.getU());
			result.setUid(qrInfoV2.getU());
			result.setAuthCode(qrInfoV2.getC());
			result.setType(qrInfoV2.getM());
			DeviceTypeUtil util = DeviceTypeUtil.getInstance();
			DeviceConfigInfo configInfo = util.getDeviceConfigInfo(qrInfoV2.getM());
			if (configInfo == null) {
				configInfo = new DeviceConfigInfo();
				// Character 0 of d selects model and category. "a", an unknown character, or an
				// empty or missing d all give model 2, category 0.
				String modelStr = findTargetString(qrInfoV2.getD(), 0);
				switch (modelStr) {
					case "b":
						configInfo.setModel(1);
						configInfo.setCategory(2);
						break;
					case "c":
						configInfo.setModel(1);
						configInfo.setCategory(13);
						break;
					case "d":
						configInfo.setModel(3);
						configInfo.setCategory(6);
						break;
					case "e":
						configInfo.setModel(3);
						configInfo.setCategory(5);
						break;
					case "f":
						configInfo.setModel(1);
						configInfo.setCategory(12);
						break;
					case "a":
					default:
						configInfo.setModel(2);
						configInfo.setCategory(0);
						break;
				}

				configInfo.setType(qrInfoV2.getM());
				configInfo.setAlias(qrInfoV2.getM());
				// Character 1 equal to "0" sets configDefault to -1 and skips characters 2 to 4.
				// Otherwise, character 2 picks configDefault ("0" gives 2, "1" gives 1, anything
				// else gives 0), and characters 3 and 4 equal to "0" enable support flags 2 and 1.
				// Example: d = "b100" gives model 1, category 2, configDefault 2, support 2 true,
				// support 1 false.
				if (findTargetString(qrInfoV2.getD(), 1).equals("0")) {
					configInfo.setConfigDefault(-1);
				} else {
					switch (findTargetString(qrInfoV2.getD(), 2)) {
						case "0":
							configInfo.setConfigDefault(2);
							break;
						case "1":
							configInfo.setConfigDefault(1);
							break;
						default:
							configInfo.setConfigDefault(0);
							break;
					}
					configInfo.setSupport(2, findTargetString(qrInfoV2.getD(),3).equals("0"));
					configInfo.setSupport(1, findTargetString(qrInfoV2.getD(),4).equals("0"));
				}
			}
			result.setDeviceConfigInfo(configInfo);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
			result = null;
		}
		LogUtil.i("device add info: " + (result != null ? result.toString() : "null"));
		return result;
	}

	/**
	 * Layout is "<time>_cid<getCompressMD5(cid)>", followed by "_FOSD<Base64>" when the OSD device
	 * type is 1, or "_OSD<Base64>" otherwise. Both markers contain "OSD", so the file-name parsers
	 * above find either one. device must be non-null.
	 */
	private static String getFileName(long time, QvDeviceOsdInfo osdInfo, Device device) {
		String fileName;
		if (osdInfo != null) {
			if (osdInfo.getDeviceType() == 1) {
				fileName = time + "_cid" + QvEncrypt.getCompressMD5(device.getCid()) + "_FOSD" + QvBase64x.encode(osdInfo.getData());
			} else {
				fileName = time + "_cid" + QvEncrypt.getCompressMD5(device.getCid()) + "_OSD" + QvBase64x.encode(osdInfo.getData());
			}
		} else {
			fileName = time + "_cid" + QvEncrypt.getCompressMD5(device.getCid());
		}
		return fileName;
	}

	/**
	 * Finds the position of channel id, then walks the list cyclically from the next position and
	 * returns the first enabled channel. It stops on reaching the starting position, so the
	 * current channel itself is never returned. Example: ids [1,2,3] with enabled [T,F,T] and id 3
	 * give channel 1. A one-element list, an unknown id or a missing list gives null.
	 */
	public static SubChannel getNextChannel(Device device, int id) {
		if (device.getUseDeviceAttachmentInfo() == null || device.getUseDeviceAttachmentInfo().getChannelList() == null) {
			return null;
		}
		List<SubChannel> list = device.getUseDeviceAttachmentInfo().getChannelList();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getId() == id) {
				int next = i + 1;
				if (next >= list.size()){
					next = 0;
				}
				while (next != i) {
					if (list.get(next).isEnable()){
						return list.get(next);
					}
					next++;
					if (next >= list.size()){
						next = 0;
					}
				}
				return null;
			}
		}
		return null;
	}

	/**
	 * Only the first card in the list is examined. As a side effect, the card id is stored on the
	 * device. Status 1 means not formatted, 4 means usable, and any other value reports an error.
	 * Sizes are divided by 1024 before the "GB" suffix. Example: total 30720 and free 10240 give
	 * "20.00GB/30.00GB".
	 */
	private String getSdState(List<QvDeviceAllInfo.Info> list, Device device) {
		if (list == null) {
			return QvBaseApp.getInstance().getString(R.string.key_no_sd_card);
		}
		if (list.size() > 0) {
			QvDeviceAllInfo.Info info = list.get(0);
			if (!info.isExist()) {
				return QvBaseApp.getInstance().getString(R.string.key_no_sd_card);
			}
			device.setTfCardId(info.getId());
			if (info.getStatus() == 1) {
				return QvBaseApp.getInstance().getString(R.string.key_device_manager_format_sd_not_format);
			} else if (info.getStatus() != 4) {
				return QvBaseApp.getInstance().getString(R.string.key_device_manager_format_sd_card_error);
			} else {
				double total = info.getTotal() / 1024.0;
				double inc = (info.getTotal() - info.getFree()) / 1024.0;

				return format(inc) + "GB/" + format(total) + "GB";
			}
		}
		return QvBaseApp.getInstance().getString(R.string.key_no_sd_card);
	}

	/**
	 * Requires both "DeviceId" and "OemId" in the text, and "invite_nologin" anywhere sets type 1.
	 * The query part starts after the first '?'; with no '?', the whole text is used. It must
	 * split on '&' into at least two parts. Each part is matched by substring containment, not
	 * exact key, and its value is everything after the first '='. Example:
	 * "...?InviteCode=ab&DeviceId=X&OemId=7" sets share code "ab", uid "X" and OEM id "7".
	 * Filtered OEM ids give null.
	 */
	public static DeviceShareInfo getShareInfo(String qrInfo) {
		LogUtil.i("getShareInfo: " + qrInfo);
		DeviceShareInfo shareInfo;
		if (qrInfo == null || !qrInfo.contains("DeviceId") || !qrInfo.contains("OemId")) {
			return null;
		}
		int loginMode = qrInfo.contains("invite_nologin") ? 1 : 0;
		String content = qrInfo.substring(qrInfo.indexOf("?") + 1);
		String[] params = content.split("&");
		if (params.length < 2) {
			return null;
		}
		shareInfo = new DeviceShareInfo();
		shareInfo.setType(loginMode);
		try {
			for (String param : params) {
				if (param.contains("InviteCode")) {
					shareInfo.setShareCode(param.substring(param.indexOf("=") + 1));
				}
				if (param.contains("OwnerId")) {
					shareInfo.setOwnerId(param.substring(param.indexOf("=") + 1));
				}
				if (param.contains("OemId")) {
					shareInfo.setOemId(param.substring(param.indexOf("=") + 1));
				}
				if (param.contains("AppVersion")) {
					shareInfo.setAppVersion(param.substring(param.indexOf("=") + 1));
				}
				if (param.contains("DeviceId")) {
					shareInfo.setUid(param.substring(param.indexOf("=") + 1));
				}
				if (param.contains("From")) {
					shareInfo.setFrom(param.substring(param.indexOf("=") + 1));
				}
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
			return null;
		}
		if (QvDeviceHelper.getInstance().isFilterDevice(shareInfo.getOemId())) {
			shareInfo = null;
			LogUtil.i("oem id error");
		}
		return shareInfo;
	}

	/**
	 * Channels are numbered from 1, with cameras first and CCTV channels after them. Example: 2
	 * cameras and 4 CCTV channels make channels 3 to 6 CCTV, while 2 and 7 are not.
	 */
	public static boolean isCctv(int channelNum, Device device) {
		if (channelNum <= 0 || channelNum > device.getDeviceCameraNum() + device.getDeviceCctvNum()) {
			return false;
		}
		return channelNum > device.getDeviceCameraNum() && channelNum <= device.getDeviceCameraNum() + device.getDeviceCctvNum();
	}

	/**
	 * 获取分享链接
	 */
	private void noLoginDirectShare(WeakReference<BaseActivity> activity, String uid) {
		// The activity must still be alive when this is called, since it is dereferenced before
		// the request. The reply checks the weak reference again because the screen may have
		// closed while the link was being fetched.
		activity.get().showLoading();
		QvShareSDK.getInstance().noLoginShareGetLink(result -> {
			if (activity.get() == null) {
				return;
			}
			activity.get().hideLoading();
			if (result.retSuccess()) {
				Intent intent = new Intent(activity.get(), ShareMoreActivity.class);
				intent.putExtra("intent_device_uid", uid);
				intent.putExtra("intent_url", result.getResult());
				activity.get().startActivity(intent);
			} else {
				activity.get().showResult(result.getCode());
			}
		});
	}

	/**
	 * Adapts the add info to the four-argument saveDevice: name, auth code and type.
	 */
	private Device saveDevice(QvDevice qvDevice, DeviceAddInfo info) {
		return saveDevice(qvDevice, info.getName(), info.getAuthCode(), info.getType());
	}

	/**
	 * 更改解锁密码
	 */
	private void showChangeUnlockPassword(WeakReference<BaseActivity> activity, Device device, boolean isShare) {
		// Confirming opens the verification-code screen for this device with request code 1. The
		// modify type is 1 when the device supports no-login share and 0 otherwise. The cancel
		// action does nothing.
		if (activity.get() == null) {
			return;
		}
		MyDialog2.Builder.GenerateCommonDialog(activity.get(), R.string.key_init_pwd_hint, () -> {
			Intent intent = new Intent(activity.get(), DeviceVerificationCodeModifyActivity.class);
			intent.putExtra("intent_device_uid", device.getCid());
			intent.putExtra("intent_modify_type", device.getDeviceAbility().isSupportNoLoginShare() ? 1 : 0);
			intent.putExtra("intent_is_share_device", isShare);
			activity.get().startActivityForResult(intent, 1);
		}, () -> {
		}).show();
	}

	/**
	 * QvCore keeps the online listeners and the uids being polled; this method and the three that
	 * follow only forward to it.
	 */
	public void addOnlineListener(QvOnlineDeviceHelper.DeviceOnlineStatusListener deviceOnlineStatusListener) {
		QvCore.getInstance().addOnlineListener(deviceOnlineStatusListener);
	}

	public void addQuery(String uid) {
		QvCore.getInstance().addQuery(uid);
	}

	public void removeOnlineListener(QvOnlineDeviceHelper.DeviceOnlineStatusListener deviceOnlineStatusListener) {
		QvCore.getInstance().removeOnlineListener(deviceOnlineStatusListener);
	}

	public void removeQuery(String uid) {
		QvCore.getInstance().removeQuery(uid);
	}

	/**
	 * 绑定设备
	 */
	public void bindDevice(DeviceAddInfo info, boolean isAddPre, LoadListener<BindRet> listener) {
		// isAddPre allows four retries of the eligible failure codes; otherwise a single attempt
		// is made.
		bindDevice(info, isAddPre ? 4 : 0, listener);
	}

	/**
	 * 后台配置
	 */
	public void bindDeviceBackground(Device device, int time) {
		// First hands the device's LAN address to the SDK. Fetching the status can sleep about a
		// second in total when none is cached. The device key then guards against a second loop:
		// if a background bind is already running for the key, this call returns without starting
		// another.
		LogUtil.i("bindDeviceBackground: " + device.getKey() + " " + time);
		setLanConnectDevice(device, getDirectDeviceStatus(device.getCid(), true));
		if (backgroundBindSet == null) {
			backgroundBindSet = new HashSet<>();
		}
		if (backgroundBindSet.contains(device.getKey())) {
			return;
		}
		backgroundBindSet.add(device.getKey());
		bindDeviceBackground(device.getKey(), device, time);
	}

	/**
	 * 绑定局域网设备
	 */
	public void bindDeviceOnLan(DeviceAddInfo info) {
		// Creates a local-only device with addType 4. The name comes from the type, then the
		// config alias, then the uid; getDeviceConfigInfo must be non-null when the type is empty.
		// After saving, it starts a background bind with 18 attempts and fetches the full device
		// info without waiting for either.
		Device device = new Device();
		device.setAddType(4);
		device.setAuthCode(info.getAuthCode());
		device.setUserId(AppInfo.getInstance().getAccountId());
		device.setCid(info.getUid());
		device.setType(info.getType());
		if (!TextUtils.isEmpty(info.getType())) {
			device.setDeviceName(info.getType());
		} else {
			if (!TextUtils.isEmpty(info.getDeviceConfigInfo().getAlias())) {
				device.setDeviceName(info.getDeviceConfigInfo().getAlias());
			} else {
				device.setDeviceName(info.getUid());
			}
		}
		if (info.isConfigDevice()) {
			// 扫描二维码的为出厂密码
			device.setDefaultOutAuthCode(info.getAuthCode());
		}
		device.save();
		DeviceList.deviceAdd(device);
		getInstance().bindDeviceBackground(device, 18);
		getInstance().getDeviceAllInfo(device, (SimpleLoadListener) i -> LogUtil.i("get all info ret = " + i));
	}

	/**
	 * Removing the key makes the pending background loop stop at its next check. backgroundBindSet
	 * must already exist, that is, bindDeviceBackground must have run.
	 */
	public void cancelBindDeviceBackground(Device device) {
		backgroundBindSet.remove(device.getKey());
	}

	/**
	 * Null and non-battery devices are ignored. The cid stays in batterQuerySet until
	 * getBatterInfo gets a reply, so repeated calls during a query are dropped.
	 */
	public void checkBatterInfo(Device device) {
		if (device == null) {
			return;
		}
		if (!device.isBatterDevice()){
			return;
		}
		if (batterQuerySet == null){
			batterQuerySet = new HashSet<>();
		}
		if (batterQuerySet.contains(device.getCid())){
			LogUtil.i("batter info querying... " + device.getCid());
			return;
		}
		batterQuerySet.add(device.getCid());
		getBatterInfo(device, i -> LogUtil.i("update batter info ret: " + i));
	}

	/**
	 * 检查绑定情况
	 */
	public void checkBindState(BaseActivity activity, Device device, OnAuthBindCallBack callBack) {
		// An already-bound device gets the callback at once. A share device gets no callback at
		// all. Otherwise the user is asked for the device password and a single bind attempt is
		// made; the callback fires only if that bind succeeds.
		if (device.isBindDevice()) {
			callBack.onDeviceBind();
			return;
		}
		if (device.isShareDevice()) {
			LogUtil.i("is share device");
			return;
		}
		WeakReference<BaseActivity> weakReference = new WeakReference<>(activity);

		MyDialog2 dialog = new MyDialog2(weakReference.get());
		dialog.setTitle(R.string.key_enter_password);
		dialog.setEtInputLimit(16, "[<>]");
		dialog.setShowOrHideEdit(true);
		dialog.setEditHintText(R.string.key_password_length_hint);
		// Empty input returns without dismissing, so the dialog stays open for another try.
		dialog.setPositiveClickListener(R.string.key_dialog_confirm, () -> {
			String authCode = dialog.getEditText();
			if (TextUtils.isEmpty(authCode)) {
				return;
			}
			DeviceAddInfo info = new DeviceAddInfo(device.getCid(), authCode, device.getDeviceName());
			if (weakReference.get() == null) {
				return;
			}
			dialog.dismiss();
			weakReference.get().showLoading();
			getInstance().bindDevice(info, false, result -> {
				if (weakReference.get() == null) {
					return;
				}
				weakReference.get().hideLoading();
				if (result.retSuccess()) {
					callBack.onDeviceBind();
				} else {
					weakReference.get().showResult(result.getCode());
				}
			});
		});
		dialog.show();
	}

	/**
	 * 检查局域网连接
	 */
	public void checkLanConnectAble(String localIp, String authCode, SimpleLoadListener listener) {
		// Only one connectable check per IP runs at a time. A second call for the same IP while
		// one is pending returns without ever calling its listener. The IP is released before the
		// listener runs, so the listener may start a new check.
		LogUtil.i("checkLanConnectAble: " + localIp);
		if (lanConnectCheckSet == null) {
			lanConnectCheckSet = new HashSet<>();
		}
		if (lanConnectCheckSet.contains(localIp)) {
			LogUtil.i("query...");
			return;
		}
		lanConnectCheckSet.add(localIp);
		QvDeviceSDK.getInstance().checkDeviceConnectable(localIp, 443, authCode, i -> {
			LogUtil.i("ret = " + i);
			lanConnectCheckSet.remove(localIp);
			listener.onResult(i);
		});
	}

	/**
	 * 检测局域网在线
	 */
	public boolean checkLanOnline(String uid) {
		// Can block the calling thread for about a second while an uncached status is queried and
		// retried.
		return checkLanOnline(getInstance().getDirectDeviceStatus(uid));
	}

	public void checkUnlockPasswordDefault(BaseActivity activity, Device device, SimpleLoadListener listener) {
		checkUnlockPasswordDefault(activity, device, false, listener);
	}

	public void checkUnlockPasswordDefault(BaseActivity activity, Device device, boolean isShare, SimpleLoadListener listener) {
		checkUnlockPasswordDefault(new WeakReference<>(activity), device, isShare, listener);
	}

	/**
	 * Both values go through EncodeDevicePassword before being compared. An empty value on either
	 * side gives false.
	 */
	public boolean compareDevicePassword(String current, String input) {
		if (TextUtils.isEmpty(current) || TextUtils.isEmpty(input)) {
			LogUtil.i("input is null");
			return false;
		}
		return com.taltalia.publico.utils.QvEncrypt.EncodeDevicePassword(current).equals(com.taltalia.publico.utils.QvEncrypt.EncodeDevicePassword(input));
	}

	/**
	 * Marks the key so that a background bind which later succeeds unbinds the device instead.
	 * Entries are not removed anywhere in this class.
	 */
	public void deleteBindDeviceBackground(Device device) {
		if (backgroundBindDeleteSet == null) {
			backgroundBindDeleteSet = new HashSet<>();
		}
		backgroundBindDeleteSet.add(device.getKey());
	}

	/**
	 * Appends each non-empty field as "Key=value&", then From last without '&'. Example: code
	 * "ab", uid "X" and no from give "<url>?InviteCode=ab&DeviceId=X&". getShareInfo reads this
	 * back because split drops the trailing empty part.
	 */
	public String generateShareUrl(DeviceShareInfo qrInfo, String from) {
		LogUtil.i("generateShareUrl: " + qrInfo.toString());
		StringBuilder url = new StringBuilder();

		url.append(qrInfo.getUrl());
		url.append("?");

		if (!TextUtils.isEmpty(qrInfo.getShareCode())) {
			url.append("InviteCode=");
			url.append(qrInfo.getShareCode());
			url.append("&");
		}
		if (!TextUtils.isEmpty(qrInfo.getOwnerId())) {
			url.append("OwnerId=");
			url.append(qrInfo.getOwnerId());
			url.append("&");
		}
		if (!TextUtils.isEmpty(qrInfo.getOemId())) {
			url.append("OemId=");
			url.append(qrInfo.getOemId());
			url.append("&");
		}
		if (!TextUtils.isEmpty(qrInfo.getUid())) {
			url.append("DeviceId=");
			url.append(qrInfo.getUid());
			url.append("&");
		}
		if (!TextUtils.isEmpty(from)) {
			url.append("From=");
			url.append(from);
		}
		LogUtil.i("url = " + url.toString());
		return url.toString();
	}

	/**
	 * Returns null when the battery info is unavailable. Charge status 1 selects the charging set,
	 * or the solar-panel set when the charge source is 3. Levels use the thresholds >94, >81, >61,
	 * >41, >21 and >10. Example: power 82 gives level 6, 81 gives level 5, and 10 gives level 1.
	 */
	public Integer getBatterIconRes(Device device){
		DeviceBatterInfo info = device.getBatterInfo();
		if (!info.isAvailable()) {
			return null;
		}
		int power = info.getPower();
		if (info.getChargeStatus() == 1) {
			if (info.getChargeSource() != 3) {
				if (power > 94) {
					return R.drawable.icon_device_batter_charge_7;
				} else if (power > 81) {
					return R.drawable.icon_device_batter_charge_6;
				} else if (power > 61) {
					return R.drawable.icon_device_batter_charge_5;
				} else if (power > 41) {
					return R.drawable.icon_device_batter_charge_4;
				} else if (power > 21) {
					return R.drawable.icon_device_batter_charge_3;
				} else if (power > 10) {
					return R.drawable.icon_device_batter_charge_2;
				} else {
					return R.drawable.icon_device_batter_charge_1;
				}
			} else {
				if (power > 94) {
					return R.drawable.icon_device_batter_solar_panel_7;
				} else if (power > 81) {
					return R.drawable.icon_device_batter_solar_panel_6;
				} else if (power > 61) {
					return R.drawable.icon_device_batter_solar_panel_5;
				} else if (power > 41) {
					return R.drawable.icon_device_batter_solar_panel_4;
				} else if (power > 21) {
					return R.drawable.icon_device_batter_solar_panel_3;
				} else if (power > 10) {
					return R.drawable.icon_device_batter_solar_panel_2;
				} else {
					return R.drawable.icon_device_batter_solar_panel_1;
				}
			}
		} else {
			if (power > 94) {
				return R.drawable.icon_device_batter_7;
			} else if (power > 81) {
				return R.drawable.icon_device_batter_6;
			} else if (power > 61) {
				return R.drawable.icon_device_batter_5;
			} else if (power > 41) {
				return R.drawable.icon_device_batter_4;
			} else if (power > 21) {
				return R.drawable.icon_device_batter_3;
			} else if (power > 10) {
				return R.drawable.icon_device_batter_2;
			} else {
				return R.drawable.icon_device_batter_1;
			}
		}
	}

	/**
	 * Whatever the result, the cid is released from batterQuerySet first, so checkBatterInfo can
	 * query again. Stored values are rewritten only when the info is unavailable or charge status,
	 * source or power changed; a new temperature alone does not trigger a write. A change posts
	 * MessageDeviceBatterChange. The listener gets 0 on any successful reply, changed or not.
	 */
	public void getBatterInfo(Device device, SimpleLoadListener listener) {
		LogUtil.i("getBatterInfo: " + device.getCid());
		QvDeviceSDK.getInstance().getHardwareInfo(device.getCid(), result -> {
			if (batterQuerySet != null){
				batterQuerySet.remove(device.getCid());
			}
			if (!result.retSuccess()) {
				listener.onResult(result.getCode());
				return;
			}
			DeviceBatterInfo info = device.getBatterInfo();
			QvDeviceHardwareInfo hardwareInfo = result.getResult();
			if (!info.isAvailable() || (info.getChargeStatus() != hardwareInfo.getChargeStatus()) || (info.getChargeSource() != hardwareInfo.getChargeSource()) || (info.getPower() != hardwareInfo.getBatQuality())) {
				info.setPower(hardwareInfo.getBatQuality());
				info.setChargeSource(hardwareInfo.getChargeSource());
				info.setChargeStatus(hardwareInfo.getChargeStatus());
				info.setVoltmeterTemp(hardwareInfo.getVoltmeterTemp());
				// If the info is still not available after the new values are set, it is inserted
				// with save() and the device's battery info is reset. Otherwise the existing row
				// is updated.
				if (!info.isAvailable()) {
					info.save();

					device.resetBatterInfo();
				} else {
					info.update();
				}
				EventBus.getDefault().post(new MessageDeviceBatterChange(device.getCid()));
			}
			listener.onResult(0);
		});
	}

	/**
	 * Uses category icons, with share variants for shared devices. A null, unmapped or -100
	 * category falls through to the model switch, which has no share variants and defaults to the
	 * iot icon.
	 */
	public int getCategoryImageRes(Device device) {
		if (device == null) {
			return R.drawable.main_btn_device_select;
		}
		Integer dstType = device.getDeviceCategory();
		boolean isShare = device.isFromShare();
		if (dstType != null) {
			switch (device.getDeviceCategory()) {
				case 0:
				case 1:
				case 3:
				case 4:
					return isShare ? R.drawable.device_icon_iot_share : R.drawable.device_icon_iot;
				case 2:
					return isShare ? R.drawable.device_icon_ids_share : R.drawable.device_icon_ids;
				case 5:
				case 11:
					return isShare ? R.drawable.device_icon_xvr_share : R.drawable.device_icon_xvr;
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
					return isShare ? R.drawable.device_icon_ipc_share : R.drawable.device_icon_ipc;
				case 12:
					return isShare ? R.drawable.device_icon_box_share : R.drawable.device_icon_box;
				case 13:
					return isShare ? R.drawable.device_icon_ods_share : R.drawable.device_icon_ods;
				default:
					break;
			}
		} else {
			LogUtil.i("device category is null");
		}
		switch (device.getDeviceModel()) {
			case 1:
				//门铃
				return R.drawable.device_icon_ids;
			case 2:
				//门锁
				return R.drawable.device_icon_iot;
			case 3:
				//NVR
				return R.drawable.device_icon_xvr;
			default:
				//默认
				return R.drawable.device_icon_iot;
		}
	}

	/**
	 * Same category-then-model chain as getCategoryImageRes3; the two differ only in the fallback,
	 * which is the iot icon here.
	 */
	public int getCategoryImageRes2(Device device) {
		if (device == null) {
			return R.drawable.device_icon_type_iot;
		}
		Integer result = getDeviceIcon(device);
		if (result != null) {
			return result;
		}
		result = getDeviceIcon2(device);
		if (result != null) {
			return result;
		}
		//默认
		return R.drawable.device_icon_type_iot;
	}

	/**
	 * Same chain as getCategoryImageRes2, but a null device or unmatched model falls back to the
	 * ids icon.
	 */
	public int getCategoryImageRes3(Device device) {
		if (device == null) {
			return R.drawable.device_icon_type_ids;
		}
		Integer result = getDeviceIcon(device);
		if (result != null) {
			return result;
		}
		result = getDeviceIcon2(device);
		if (result != null) {
			return result;
		}

		//默认
		return R.drawable.device_icon_type_ids;
	}

	/**
	 * 获取设备所有信息
	 */
	public void getDeviceAllInfo(Device device, SimpleLoadListener listener) {
		// Reduces the full result to its code. The cast picks the LoadListener overload, since a
		// one-argument lambda fits both listener types.
		getDeviceAllInfo(device, (LoadListener<QvDeviceAllInfo>) result -> listener.onResult(result.getCode()));
	}

	/**
	 * 获取设备所有信息
	 */
	public void getDeviceAllInfo(Device device, LoadListener<QvDeviceAllInfo> listener) {
		// On a non-zero code, only the code is reported and the device is left untouched.
		// Otherwise many fields are copied onto the device and persisted with update(). The model
		// is kept unless a non-empty one arrives, and the ability data is stored and reset only
		// when present. For battery devices, the listener waits for getBatterInfo, and a battery
		// failure code replaces the success result. listener may be null.
		QvDeviceSDK.getInstance().getDeviceAllInfo(device.getCid(), result -> {
			if (result.getCode() != 0) {
				if (listener != null) {
					listener.onResult(new QvResult<>(result.getCode()));
				}
				return;
			}
			QvDeviceAllInfo info = result.getResult();
			device.setScreenFlip(info.getScreenFilpState() == 1);
			device.setVideoSwitch(info.getVideoSwitchState() == 1);
			device.setMotionDetection(info.isMotionDetectionEnabled());
			device.setMotionDetectionSensitivity(info.getMotionDetectionSensitivity());
			device.setMotionDetectionRange(info.getMotionDetectionRange());
			device.setMoveDetection(info.isMoveDetection());
			device.setCryDetection(info.isCryingDetection());
			device.setCrySensitivity(info.getCryDetectionSensitivity());
			device.setHumanDetection(info.isHumanDetection());
			device.setHumanTrace(info.isHumanTraceInfo());
			device.setLedLightEnable(info.isLedStatus());
			device.setMac(info.getMac());
			device.setCurrentVersion(info.getVersion());
			device.setCurrentVersionReleaseTime(info.getReleaseDate());
			if (!TextUtils.isEmpty(info.getModel())) {
				device.setDeviceType(info.getModel());
			}
			device.setTimeZone(info.getTimeZone());
			try {
				// A non-numeric upgrade status is logged and leaves the previous value.
				device.setUpgradeStatus(Integer.valueOf(info.getUpgradeStatus()));
			} catch (Exception e) {
				LogUtil.e(e.toString());
			}
			device.setLatestVersion(info.getLatestVersion());
			if (!TextUtils.isEmpty(info.getDevAbility())) {
				device.setTransparentBasedata(info.getDevAbility());
				device.resetAbilityInfo();
			}
			int videoProgram = info.getVideoProgram();
			device.setVideoProgram(videoProgram);
			// Program details are stored only for video program 2.
			if (videoProgram == 2) {
				device.setVideoProgramInfo(info.getVideoProgramInfos());
			}
			device.setSummerTime("on".equals(info.getSummerTime()));
			if (info.isFormatting()) {
				device.setSdCardState(QvBaseApp.getInstance().getString(R.string.key_device_manager_format_sd_formatting));
			} else {
				device.setSdCardState(getSdState(info.getTfCardInfoList(), device));
			}
			device.setNetworkConfigInfo(info.getNetworkConfigInfo());
			device.setSsid(info.getSsid());
			device.setRssi(info.getRssi());
			device.setInfraredLightMode(info.getInfraredLightMode());
			device.update();
			if (device.isBatterDevice()) {
				getBatterInfo(device, i -> {
					if (listener == null) {
						return;
					}
					if (i != 0) {
						listener.onResult(new QvResult<>(i));
					} else {
						listener.onResult(result);
					}
				});
			} else {
				if (listener != null) {
					listener.onResult(result);
				}
			}
		});
	}

	/**
	 * Devices with a cached status get it set directly. The remaining cids are sent to QvCore in
	 * one batched query, and nothing is sent when all were cached. The call does not wait for
	 * answers.
	 */
	public void getDirectDeviceStatus(List<Device> list) {
		List<String> query = new ArrayList<>();
		for (Device device : list) {
			QvDeviceOnlineStatus status = QvOnlineDeviceHelper.getInstance().getOnlineStatus(device.getCid());
			if (status == null) {
				query.add(device.getCid());
			} else {
				device.setStatus(status);
			}
		}
		if (query.size() < 1) {
			return;
		}
		QvCore.getInstance().addQueryList(query);
	}

	/**
	 * 校时
	 */
	public void timeSync(Device device) {
		// Fire-and-forget form with no listener.
		timeSync(device, null);
	}

	/**
	 * 校时
	 */
	public void timeSync(Device device, SimpleLoadListener listener) {
		// A null device reports -10004, which getSdkResult shows as illegal input. Sync is forced
		// unless the device is in local mode or was added on the LAN (addType 4). After success,
		// needTimeSync is cleared and persisted, but only if it was set.
		if (device == null) {
			if (listener != null) {
				listener.onResult(-10004);
			}
			return;
		}
		LogUtil.i("timeSync: " + device.getCid());
		boolean force = !device.isLocalMode() && device.getAddType() != 4;
		QvDeviceSDK.getInstance().timeSync(device.getCid(), force, i -> {
			if (i == 0) {
				if (device.isNeedTimeSync()) {
					device.setNeedTimeSync(false);
					device.update();
				}
			}
			if (listener != null) {
				listener.onResult(i);
			}
		});
	}

	public void checkUnlockPasswordDefault(WeakReference<BaseActivity> activity, Device device, boolean isShare, SimpleLoadListener listener) {
		// A failed check calls nothing. A default password opens the change dialog instead of
		// calling the listener. The listener receives 0 only when the password is not the default,
		// so callers such as shareDevice proceed only in that case.
		checkUnlockPasswordDefault(activity, device, result -> {
			if (!result.retSuccess()) {
				return;
			}
			if (result.getResult()) {
				showChangeUnlockPassword(activity, device, isShare);
			} else {
				listener.onResult(0);
			}
		});
	}

	/**
	 * 校验解锁密码是否为默认密码
	 */
	public void checkUnlockPasswordDefault(BaseActivity activity, Device device, LoadListener<Boolean> listener) {
		// Wraps the activity so that the asynchronous reply does not hold it strongly.
		checkUnlockPasswordDefault(new WeakReference<>(activity), device, listener);
	}

	public String getSdkResult(int code) {
		// Shows the success text for code 0.
		return getSdkResult(code, true);
	}

	/**
	 * 校验解锁密码是否为默认密码
	 */
	public void checkUnlockPasswordDefault(WeakReference<BaseActivity> activity, Device device, LoadListener<Boolean> listener) {
		// A null device produces no callback. The current value is the unlock password when
		// no-login share is supported, otherwise the auth code, and both it and the factory code
		// are encoded. With a known factory code, any difference means not default. Without one,
		// an empty value or one accepted by checkNumber means not default.
		if (device == null) {
			return;
		}
		boolean isSupport = device.getDeviceAbility().isSupportNoLoginShare();
		String current = com.taltalia.publico.utils.QvEncrypt.EncodeDevicePassword(isSupport ? device.getUnlockPassword() : device.getAuthCode());
		String defaultPwd = com.taltalia.publico.utils.QvEncrypt.EncodeDevicePassword(device.getDefaultOutAuthCode());

		LogUtil.i("default empty: " + TextUtils.isEmpty(defaultPwd) + " ,current empty: " + TextUtils.isEmpty(current));
		if (!TextUtils.isEmpty(defaultPwd)) {
			if (!defaultPwd.equals(current)) {
				listener.onResult(new QvResult<>(false));
				return;
			}
		} else {
			if (TextUtils.isEmpty(current) || QvTextUtil.checkNumber(current)) {
				listener.onResult(new QvResult<>(false));
				return;
			}
		}
		// Without no-login share support, the local comparison decides. Otherwise the device
		// itself confirms the unlock password, and the activity must be alive to show loading.
		if (!isSupport) {
			listener.onResult(new QvResult<>(true));
		} else {
			activity.get().showLoading();
			QvDeviceSDK.getInstance().checkUnlockPassword(device.getCid(), device.getUnlockPassword(), result -> {
				if (activity.get() == null) {
					return;
				}
				activity.get().hideLoading();
				if (!result.retSuccess()) {
					activity.get().showResult(result.getCode());
					return;
				}
				// When the device rejects the stored unlock password, it is cleared and persisted,
				// and the result is reported as not default.
				if (!result.getResult()) {
					device.setUnlockPassword("");
					device.update();
					listener.onResult(new QvResult<>(false));
				} else {
					listener.onResult(new QvResult<>(true));
				}
			});
		}
	}

	/**
	 * 0 gives null when isShowSuccess is false, so callers can skip a success toast. Unmapped
	 * codes give the generic failure text plus " : " and the code; for example, 12345 gives "<fail
	 * text> : 12345". Several codes share the device-auth-incorrect text: 100100003, 100152003,
	 * -10010, -10028 and 401.
	 */
	public String getSdkResult(int code, boolean isShowSuccess) {
		Integer resId;
		switch (code) {
			case -1:
				resId = R.string.key_ret_fail;
				break;
			case 0:
				if (isShowSuccess) {
					resId = R.string.key_ret_success;
				} else {
					return null;
				}
				break;
			case -999:
				resId = R.string.key_ret_connect_service_fail;
				break;
			case -10005:
				resId = R.string.key_ret_no_login;
				break;
			case -10006:
				resId = R.string.key_ret_no_device;
				break;
			case -10004:
				resId = R.string.key_ret_illegal_input;
				break;
			case 100101001:
				resId = R.string.key_ret_auth_account_not_active;
				break;
			case 100101116:
			case 100101112:
				resId = R.string.key_ret_auth_verify_code_incorrect;
				break;
			case 100100003:
				resId = R.string.key_ret_auth_device_auth_incorrect; // 设备密码错误！
				break;
			case 100101102:
				resId = R.string.key_ret_auth_conflict_mobile;
				break;
			case 100101119:
				resId = R.string.key_ret_auth_unauthorized;
				break;
			case 100101100:
				resId = R.string.key_ret_auth_conflict_username;
				break;
			case 100000002:
				resId = R.string.key_ret_auth_invalid_mobile;
				break;
			case 100000000:
				resId = R.string.key_ret_auth_invalid_username;
				break;
			case 100000003:
				resId = R.string.key_ret_auth_invalid_password;
				break;
			case 100000001:
				resId = R.string.key_ret_auth_invalid_email;
				break;
			case 100000004:
				resId = R.string.key_ret_auth_invalid_nickname;
				break;
			case 100000005:
				resId = R.string.key_ret_auth_invalid_address;
				break;
			case 100152002:
				resId = R.string.key_ret_auth_device_already_bind;
				break;
			case 100152004:
				resId = R.string.key_sdk_device_no_exist;
				break;
			case 100101002:
				resId = R.string.key_sdk_account_locking;
				break;
			case -10009:
			case 100100002:
				resId = R.string.key_ret_account_not_exist;
				break;
			case 100152003:
				resId = R.string.key_ret_auth_device_auth_incorrect;
				break;
			case 100152005:
				resId = R.string.key_ret_auth_device_never_online;
				break;
			case 100101101:
				resId = R.string.key_sdk_email_be_used;
				break;
			case 100101120:
				resId = R.string.key_sdk_auth_send_sms_frequently;
				break;
			case 100101113:
				resId = R.string.key_sdk_auth_code_unlikeness_phone_number_error;
				break;
			case 100152007:
				resId = R.string.key_share_accept_used_hint; // 设备(s)分享已使用、已删除，接收分享失败
				break;
			case 100151007:
				resId = R.string.key_share_accept_fail_hint; // 设备(s)接收分享失败
				break;
			case -10012:
			case -10011:
				resId = R.string.key_connect_timeout;
				break;
			case -10010:
				resId = R.string.key_ret_auth_device_auth_incorrect;
				break;
			case -10008:
				resId = R.string.key_ret_device_offline;
				break;
			case -10028:
			case 401:
				resId = R.string.key_ret_auth_device_auth_incorrect;
				break;
			case -10024:
				resId = R.string.key_ret_device_offline;
				break;
			case 100108000:
				resId = R.string.key_sdk_third_error;
				break;
			case -10007:
				resId = R.string.key_ret_connect_device_fail;
				break;
			default:
				resId = null;
				break;
		}
		return resId != null ? QvBaseApp.getInstance().getString(resId) : QvBaseApp.getInstance().getString(R.string.key_ret_fail) + " : " + code;
	}

	/**
	 * An unknown umid creates a new row. A known device has its cached ability and permission info
	 * reset. A known LAN-added device (addType 4) is deleted and saved again as a fresh
	 * server-bound row. The model is only overwritten when non-zero, and the result is always
	 * added to DeviceList.
	 */
	public Device saveDevice(QvDevice info, String name, String authCode, String type) {
		// 免登录模式下补全账号ID
		if (AppVariates.isNoLoginMode() && TextUtils.isEmpty(AppInfo.getInstance().getAccountId()) && QvVariates.getUser() != null) {
			AppInfo.getInstance().setAccountId(QvVariates.getUser().getId());
			AppInfo.getInstance().update();
		}
		Device device = DeviceList.getDevice(info.getUmid());
		boolean save = false;
		if (device == null) {
			save = true;
			device = new Device();
		} else {
			device.resetAbilityInfo();
			device.resetDevicePermissionInfo();
			if (device.getAddType() == 4) {
				save = true;
				device.delete();
			}
		}
		device.setCid(info.getUmid());
		device.setDeviceName(name);
		device.setAuthCode(authCode);
		device.setType(type);
		device.setPermission("init");
		device.setAddType(AppVariates.getAuthMode());
		device.setBingToSever(true);
		device.setTransparentBasedata(info.getTransparentBasedata());
		device.setIsDefaultOutAuthCode(info.getIsDefaultOutAuthcode());
		device.setDefaultOutAuthCode(info.getDefaultOutAuthcode());
		if (info.getDeviceModel() != 0){
			device.setDeviceModel(info.getDeviceModel());
		}
		if (save) {
			device.save();
		} else {
			device.update();
		}
		DeviceList.deviceAdd(device);
		return device;
	}

	/**
	 * A null status is logged and nothing is set. Otherwise the device's LAN IP and auth code are
	 * registered with QvOpenSDK.
	 */
	public void setLanConnectDevice(Device device, QvDeviceOnlineStatus status) {
		if (status == null) {
			LogUtil.e("status is null!");
			return;
		}
		LogUtil.i("setLanConnectDevice: " + device.getKey() + " " + status.getLocalIp());
		QvOpenSDK.getInstance().setLocalDevice(device.getCid(), status.getLocalIp(), device.getAuthCode());
	}

	/**
	 * 设置子设备可见性
	 */
	public void setSubDeviceVisibility(Device device, List<SubDevice> list, Set<String> showSet, SimpleLoadListener listener) {
		// A sub-device is visible exactly when its code is in showSet, and an empty list reports 0
		// at once. Logged-in mode sends the visibility to the server first and updates local rows
		// only when the server returns 0. The listener always receives the server code.
		if (list.size() < 1) {
			LogUtil.i("no sub device");
			listener.onResult(0);
			return;
		}
		// 免登录模式只更新本地
		if (AppVariates.isNoLoginMode()) {
			for (SubDevice subDevice : list) {
				subDevice.setVisibility(showSet.contains(subDevice.getCode()));
				subDevice.update();
			}
			listener.onResult(0);
		} else {
			List<QvDeviceAttachmentInfo.SubDevice> setList = new ArrayList<>(list.size());
			for (SubDevice subDevice : list) {
				QvDeviceAttachmentInfo.SubDevice sub = subDevice.toQvSubDevice();
				sub.setVisibility(showSet.contains(subDevice.getCode()));
				setList.add(sub);
			}
			QvOpenSDK.getInstance().setSubDeviceVisibility(device.getCid(), setList, i -> {
				if (i == 0) {
					for (SubDevice subDevice : list) {
						subDevice.setVisibility(showSet.contains(subDevice.getCode()));
						subDevice.update();
					}
				}
				listener.onResult(i);
			});
		}
	}

	public void shareDevice(BaseActivity activity, String uid) {
		// An unknown uid does nothing. For unlock-capable devices, the share screen opens only
		// after the default-password check confirms a non-default password.
		Device device = DeviceList.getDevice(uid);
		if (device == null) {
			return;
		}
		if (device.getDeviceAbility().isSupportUnlock()) {
			WeakReference<BaseActivity> weakReference = new WeakReference<>(activity);
			getInstance().checkUnlockPasswordDefault(weakReference, device, true, i -> {
				if (weakReference.get() == null) {
					return;
				}
				startShareDevice(weakReference.get(), uid);
			});
		} else {
			startShareDevice(activity, uid);
		}
	}

	public void showDeviceSign(int strength, ImageView wifiImage) {
		// Only the magnitude matters. 50 or less shows wifi_4, 60 or less wifi_3, 70 or less
		// wifi_2, and anything above wifi_1. Example: -65 gives wifi_2.
		int l = Math.abs(strength);
		if (l <= 50) {
			wifiImage.setImageResource(R.drawable.wifi_4);
		} else if (l <= 60) {
			wifiImage.setImageResource(R.drawable.wifi_3);
		} else if (l <= 70) {
			wifiImage.setImageResource(R.drawable.wifi_2);
		} else {
			wifiImage.setImageResource(R.drawable.wifi_1);
		}
	}

	/**
	 * 开始分享设备
	 */
	public void startShareDevice(BaseActivity activity, String uid) {
		// No-login mode opens the share management screen; otherwise the friends-share screen
		// opens.
		Intent intent = new Intent(activity, AppVariates.isNoLoginMode() ? ShareManageActivity.class : FriendsDeviceShareActivity.class);
		intent.putExtra("intent_device_uid", uid);
		activity.startActivity(intent);
	}

	/**
	 * 解绑设备
	 */
	public void unbindDevice(Device device, SimpleLoadListener listener) {
		// A server-bound device is deleted locally only when the server unbind returns 0, and the
		// listener receives that code. A local-only device is deleted at once and the listener
		// gets 0.
		if (device.isBingToSever()) {
			QvOpenSDK.getInstance().unbindDevice(device.getCid(), i -> {
				if (i == 0) {
					getInstance().deleteDeviceInfo(device);
				}
				listener.onResult(i);
			});
		} else {
			getInstance().deleteDeviceInfo(device);
			listener.onResult(0);
		}
	}

	/**
	 * Result of a successful bind; the only construction in this class passes true.
	 */
	public static class BindRet {
		private boolean needConfig;

		public BindRet(boolean needConfig) {
			this.needConfig = needConfig;
		}

		public boolean isNeedConfig() {
			return needConfig;
		}
	}

	/**
	 * Called by checkBindState once the device is bound.
	 */
	public interface OnAuthBindCallBack {
		void onDeviceBind();
	}

	/**
	 * Holds the singleton created on first getInstance.
	 */
	private static class SingletonHolder {
		private static final DeviceHelper instance = new DeviceHelper();
	}

	/**
	 * 绑定设备
	 *
	 * @param time 剩余重试次数
	 */
	public void bindDevice(DeviceAddInfo info, int time, LoadListener<BindRet> listener) {
		// A missing name is filled from the type, else the uid, and written back into info. Only
		// failure codes 100152003 and 100152005 are retried, after a Wait(5) pause with time
		// reduced by one. Example: time 4 allows up to five attempts. After a successful bind,
		// success is reported once attachment setup finishes, whatever that setup returned.
		LogUtil.i("bindDevice: " + info.toString());
		if (TextUtils.isEmpty(info.getName())) {
			info.setName(!TextUtils.isEmpty(info.getType()) ? info.getType() : info.getUid());
			LogUtil.i("set device name: " + info.getName());
		}
		QvOpenSDK.getInstance().bindDevice(info.getUid(), info.getName(), info.getAuthCode(), result -> {
			if (result.getCode() == 0) {
				boolean initModeInfo = false;
				// Checked before saveDevice adds the device to the list. For a device that was
				// already there, no-login mode then skips reloading its sub-devices.
				if (DeviceList.getDevice(info.getUid()) != null) { //本地已存在
					initModeInfo = true;
				}
				Device device = getInstance().saveDevice(result.getResult(), info);
				getInstance().initDeviceAttachmentInfo(device, initModeInfo, i -> {
					LogUtil.i("initDeviceAttachmentInfo ret: " + i);
					BindRet ret = new BindRet(true);
					listener.onResult(new QvResult<>(ret));
				});
			} else if (time > 0) {
				if (result.getCode() == 100152003 || result.getCode() == 100152005) {
					QvRxJavaUtils.Wait(5, () -> bindDevice(info, time - 1, listener));
				} else {
					listener.onResult(new QvResult<>(result.getCode()));
				}
			} else {
				listener.onResult(new QvResult<>(result.getCode()));
			}
		});
	}

	/**
	 * 检测局域网在线
	 */
	//根据返回状态判断设备是否在线
	public boolean checkLanOnline(QvDeviceOnlineStatus status) {
		if (status == null) {
			return false;
		}
		if (status.getDirectMode() <= 0) {
			return false; //不支持直连
		}
		return !TextUtils.isEmpty(status.getLocalIp()) && !status.getLocalIp().equals("0.0.0.0") && (status.getStatus() == 1 || status.getStatus() == 2 || status.getStatus() == 4);
	}

	/**
	 * 检测P2P设备在线
	 */
	//根据返回状态判断设备是否在线
	public boolean checkP2POnline(int status) {
		// P2P-online covers statuses 3 and 4; status 4 also counts as LAN-online in
		// checkLanOnline.
		switch (status) {
			case 3:
			case 4:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Keys of devices with a background bind loop in progress. Created on first use; removing a
	 * key stops the loop.
	 */
	private volatile Set<String> backgroundBindSet;
	/**
	 * Keys of devices deleted locally while a background bind may still succeed; read when the
	 * bind succeeds.
	 */
	private Set<String> backgroundBindDeleteSet;
	/**
	 * IPs with a connectable check in progress; used to drop duplicate checks.
	 */
	private Set<String> lanConnectCheckSet;
	/**
	 * Cids with a battery query in progress; filled by checkBatterInfo and cleared by
	 * getBatterInfo.
	 */
	private Set<String> batterQuerySet;

	private CompositeDisposable disposableBackgroundBind;

	/**
	 * One round of the background loop. It stops if the key was removed or no attempts remain, in
	 * which case it releases the key. Otherwise it binds once from the device's stored fields. On
	 * failure, it waits and recurses with time reduced by one, so 18 allows up to 18 attempts.
	 */
	private void bindDeviceBackground(String uid, Device device, int time) {
		if (!backgroundBindSet.contains(uid)) {
			LogUtil.i("cancel");
			return;
		}
		if (time <= 0) {
			LogUtil.i("time out");
			backgroundBindSet.remove(uid);
			return;
		}
		DeviceAddInfo info = new DeviceAddInfo();
		info.setUid(device.getCid());
		info.setAuthCode(device.getAuthCode());
		info.setType(device.getType());
		info.setName(device.getDeviceName());
		getInstance().bindDevice(info, false, result -> {
			if (result.retSuccess()) {
				// The device was deleted locally while binding, so the new server binding is
				// undone. The current list copy is preferred when present.
				if (backgroundBindDeleteSet != null && backgroundBindDeleteSet.contains(uid)) {
					LogUtil.i("device unbind");
					Device dbDevice = DeviceList.getDevice(device.getCid());
					unbindDevice(dbDevice != null ? dbDevice : device, i -> LogUtil.i("delete ret = " + i));
				} else {
					backgroundBindSet.remove(uid);
					LogUtil.i("background bind success");
				}
			} else {
				// The device is re-read after the wait so that edits made meanwhile, such as a new
				// auth code, are used.
				QvRxJavaUtils.Wait(5, () -> {
					Device dbDevice = DeviceList.getDevice(device.getCid());
					getInstance().bindDeviceBackground(uid, dbDevice != null ? dbDevice : device, time - 1);
				});
			}
		});
	}

	/**
	 * 检查初始化子设备情况
	 *
	 * @param checkExisted 是否检测设备已经添加了
	 */
	public void initDeviceAttachmentInfo(Device device, boolean checkExisted, SimpleLoadListener listener) {
		// Skipped with 0 when BuildConfig.AUTH_CODE is below 2. Known abilities without attachment
		// support also return 0, but unknown abilities still query. The first returned attachment
		// record is saved, and an empty list gives -1. Visibility is then applied through
		// setSubDeviceVisibility, which reports to listener.
		if (BuildConfig.AUTH_CODE.intValue() < 2) {
			listener.onResult(0);
			return;
		}
		if (!TextUtils.isEmpty(device.getTransparentBasedata())) { // 基础能力集不为空
			//判断是否支持子设备列表
			if (!device.getDeviceAbility().isSupportAttachmentInfo()) {
				LogUtil.i("not support attachment");
				listener.onResult(0);
				return;
			}
		}
		if (AppVariates.isNoLoginMode() && checkExisted) {
			LogUtil.i("device added");
			listener.onResult(0);
			return;
		}
		List<String> uid = new ArrayList<>(1);
		uid.add(device.getCid());
		QvOpenSDK.getInstance().getSubDeviceList(uid, result -> {
			if (!result.retSuccess()) {
				listener.onResult(result.getCode());
				return;
			}
			if (result.getResult().size() == 0) {
				LogUtil.e("not found info");
				listener.onResult(-1);
				return;
			}
			DeviceAttachmentInfo attachmentInfo = new DeviceAttachmentInfo(result.getResult().get(0));
			attachmentInfo.save();
			Set<String> showSet = new HashSet<>();
			int addType = 0;
			List<SubDevice> subDeviceList = attachmentInfo.getAllSubDeviceList();
			for (SubDevice subDevice : subDeviceList) {
				if (subDevice.getType() == 0) {
					// For type-0 sub-devices, only the first of each subType becomes visible,
					// tracked as flags in addType keyed by subType+1. Example: subTypes [0,0,1]
					// show the first and third. Other types are all shown.
					if (QvDataUtil.getIntState(addType, subDevice.getSubType() + 1)) { //已添加
						continue;
					}
					addType = QvDataUtil.setIntState(addType, subDevice.getSubType() + 1, true);
					showSet.add(subDevice.getCode());
				} else {
					showSet.add(subDevice.getCode());
				}
			}
			getInstance().setSubDeviceVisibility(device, subDeviceList, showSet, listener);
		});
	}

	/**
	 * Sets the flag in memory only. timeSync clears it and persists after a successful sync.
	 * Unknown cids are ignored.
	 */
	public void initTimeSync(String cid) {
		LogUtil.i("init time sync: " + cid);
		Device device = DeviceList.getDevice(cid);
		if (device == null) {
			return;
		}
		device.setNeedTimeSync(true);
	}

	/**
	 * 判断是否是我的设备
	 */
	public boolean isMyDevice(String currentUid, String targetUid) {
		// Compares only the last four characters of the two uids, and both must be longer than
		// four. Example: "ABCD1234" and "XY1234" match. currentUid must be non-null.
		String current;
		String target;
		boolean isEquals = false;
		if (targetUid != null && targetUid.length() > 4 && currentUid.length() > 4) {
			current = targetUid.substring(targetUid.length() - 4, targetUid.length());
			target = currentUid.substring(currentUid.length() - 4, currentUid.length());

			LogUtil.i("current = " + current + "  target: " + target);
			isEquals = current.equals(target);
		}
		return isEquals;
	}

	/**
	 * 查询设备绑定状态
	 */
	public Observable<Boolean> queryDeviceBindState(DeviceAddInfo info) {
		// Emits whether the server bind status is above 0, or an error carrying the failing code.
		// The work runs on io and results are delivered on the main thread.
		return Observable.create((ObservableEmitter<Boolean> emitter) -> QvOpenSDK.getInstance().getDeviceBindStatus(info.getUid(), result -> {
			if (result.getCode() == 0) {
				emitter.onNext(result.getResult() > 0);
				emitter.onComplete();
			} else {
				EmitterUtils.onError(emitter, result.getCode());
			}
		})).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * 查询设备状态（绑定状态 + 在线状态）
	 */
	public Observable<Integer> queryDeviceState(DeviceAddInfo info) {
		// Combines bind state with getDeviceStatus, whose 0 to 3 match the DEVICE_STATUS_
		// constants. A bound device treats LAN and P2P alike as online, while an unbound one keeps
		// LAN separate. Example: bound with status 3 gives 6.
		return Observable.zip(queryDeviceBindState(info), getDeviceStatus(info.getUid(), info.getAuthCode()), (isBind, status) -> {
			int state;
			if (isBind) {
				switch (status) {
					case DEVICE_STATUS_ONLINE_P2P:
					case DEVICE_STATUS_ONLINE_LAN:
						state = DEVICE_STATE_ONLINE_BIND;
						break;
					case DEVICE_STATUS_UNKNOWN_P2P:
						state = DEVICE_STATE_UNKNOWN_BIND;
						break;
					default:
						state = DEVICE_STATE_OFFLINE_BIND;
						break;
				}
			} else {
				switch (status) {
					case DEVICE_STATUS_ONLINE_P2P:
						state = DEVICE_STATE_ONLINE_UNBIND;
						break;
					case DEVICE_STATUS_ONLINE_LAN:
						state = DEVICE_STATE_LAN_ONLINE_UNBIND;
						break;
					case DEVICE_STATUS_UNKNOWN_P2P:
						state = DEVICE_STATE_UNKNOWN_UNBIND;
						break;
					default:
						state = DEVICE_STATE_OFFLINE_UNBIND;
						break;
				}
			}
			return state;
		}).subscribeOn(Schedulers.io());
	}

	/**
	 * 查询局域网通信状态
	 */
	public Observable<Integer> getDeviceStateWithLocal(String uid) {
		// Polls the LAN search results every 3000 ms until the uid appears, then emits 0 and
		// completes. It emits nothing until then and ends silently on disposal.
		return Observable.create((ObservableEmitter<Integer> emitter) -> {
			while (!emitter.isDisposed()) {
				List<QvDevice> result = QvDeviceCore.getInstance().getLanSearchDevices();
				if (emitter.isDisposed()) {
					return;
				}
				if (result == null) {
					LogUtil.i("search ret : null");
				} else {
					LogUtil.i("search... size = " + result.size());
					for (QvDevice device : result) {
						LogUtil.i("uid: " + device.getUmid());
						if (device.getUmid().equals(uid)) {
							emitter.onNext(0);
							emitter.onComplete();
							return;
						}
					}
				}
				try {
					Thread.sleep(3000);
				} catch (Exception e) {
					LogUtil.e("time out");
				}
			}
		}).subscribeOn(Schedulers.io());
	}

	/**
	 * The SDK cache clear and the six-unit LAN search setting take effect when this is called, not
	 * when it is subscribed. After one second, up to five rounds one second apart each fetch the
	 * status, which can block. P2P-online ends the loop early. A LAN-online status starts a
	 * connectable check.
	 */
	public Observable<Integer> getDeviceStatus(String uid, String authCode) {
		QvOnlineDeviceHelper helper = QvOnlineDeviceHelper.getInstance();
		helper.clearLocalDevice();
		helper.setLanSearchTime(6);
		return Observable.timer(1L, TimeUnit.SECONDS, Schedulers.io()).flatMap(aLong -> Observable.create((ObservableEmitter<Integer> emitter) -> {
			QvDeviceOnlineStatus status = null;
			for (int i = 0; i < 5; i++) {
				if (emitter.isDisposed()) {
					return;
				}
				status = DeviceHelper.getInstance().getDirectDeviceStatus(uid);
				// status is never null, because getDirectDeviceStatus substitutes a -1 status.
				if (DeviceHelper.getInstance().checkP2POnline(status.getStatus())) { //P2P在线就返回
					break;
				}
				if (DeviceHelper.getInstance().checkLanOnline(status)) {
					DeviceHelper.getInstance().checkLanConnectAble(status.getLocalIp(), authCode, i1 -> {
						if (emitter.isDisposed()) {
							return;
						}
						// 401 still proves the device answered on the LAN, so it counts as
						// LAN-online (2). Completing the emitter disposes it, and the isDisposed
						// checks then end the loop.
						if (i1 == 0 || i1 == 401) {
							emitter.onNext(2);
							emitter.onComplete();
						}
					});
				}
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					LogUtil.e(e.toString());
					break;
				}
			}
			if (emitter.isDisposed()) {
				return;
			}
			// Final mapping: -1 and 1 give 3 (unknown), 3 and 4 give 1 (P2P), and anything else
			// gives 0 (offline).
			switch (status.getStatus()) {
				case -1:
				case 1:
					emitter.onNext(3);
					break;
				case 3:
				case 4:
					emitter.onNext(1);
					break;
				default:
					emitter.onNext(0);
					break;
			}
			emitter.onComplete();
		}));
	}

	/**
	 * 获取直连的状态
	 */
	public QvDeviceOnlineStatus getDirectDeviceStatus(String uid) {
		// Retrying form; see the private overload for the blocking behaviour.
		return getDirectDeviceStatus(uid, true);
	}

	/**
	 * Reads the throwable message as an integer code and returns its text, with success text shown
	 * for 0. A null throwable, a null message or a non-numeric message gives null.
	 */
	public String getSdkResult(Throwable throwable) {
		if (throwable == null) {
			return null;
		}
		if (throwable.getMessage() != null) {
			Integer code = null;
			try {
				code = Integer.parseInt(throwable.getMessage());
			} catch (Exception ignore) {

			}
			if (code != null) {
				return getSdkResult(code);
			}
		}
		return null;
	}

	/**
	 * Deterministic per channel: a SHA-256 of "<cid>_<channelNum>", so each new snapshot reuses
	 * the same name. GetSaveChannelThumbnailFileName, by contrast, time-stamps each file.
	 */
	public String getSnapThumbnailName(Channel channel) {
		return QvEncrypt.sha256(channel.getDevice().getCid() + "_" + channel.getChannelNum()) + ".jpg";
	}

	/**
	 * When nothing is cached, it queues a query and sleeps 500 ms. With isRetry set it tries once
	 * more, so it blocks about one second at most. The result is never null: a fallback status of
	 * -1 is returned for the uid.
	 */
	private QvDeviceOnlineStatus getDirectDeviceStatus(String uid, boolean isRetry) {
		QvDeviceOnlineStatus status = QvOnlineDeviceHelper.getInstance().getOnlineStatus(uid);
		if (status != null) {
			LogUtil.i("getDirectDeviceStatus: " + uid + " = " + status.getStatus());
		} else {
			LogUtil.i("getDirectDeviceStatus: no find uid");
			QvCore.getInstance().addQuery(uid);
			try {
				Thread.sleep(500);
				if (isRetry) {
					return getDirectDeviceStatus(uid, false);
				}
			} catch (Exception e) {
				LogUtil.e(e.toString());
			}
		}
		return status == null ? new QvDeviceOnlineStatus(uid, -1) : status;
	}

	public interface OnDeviceShareCallBack {
		void onShareToFirends(String uid);

		void onMoreShare(String uid);

		void onNoLoginShareManage(String uid);
	}

	/**
	 * dealWithQrInfo invokes exactly one of these per call. noFind's flag is false when a toast
	 * was already shown.
	 */
	public interface QrInfoCallBack {
		void findDeviceAddInfo(DeviceAddInfo info);

		void findDeviceShareInfo(DeviceShareInfo info);

		void noFind(boolean showToast);
	}

	/**
	 * Values emitted by queryDeviceState, one per combination of bind state and online state.
	 */
	public static final int DEVICE_STATE_OFFLINE_UNBIND = 0;//设备脱机
	public static final int DEVICE_STATE_ONLINE_UNBIND = 1;//设备在线
	public static final int DEVICE_STATE_ONLINE_BIND = 2;//设备在线
	public static final int DEVICE_STATE_OFFLINE_BIND = 3;//设备脱机
	public static final int DEVICE_STATE_LAN_ONLINE_UNBIND = 4;//设备局域网在线
	public static final int DEVICE_STATE_UNKNOWN_UNBIND = 5;//未知
	public static final int DEVICE_STATE_UNKNOWN_BIND = 6;//未知

	public static final int FUNCTION_CLOSE_QUICK_UNLOCK = 1;

	/**
	 * Values emitted by getDeviceStatus and matched in queryDeviceState; 0 is the default branch
	 * there.
	 */
	public static final int DEVICE_STATUS_OFFLINE = 0;
	public static final int DEVICE_STATUS_ONLINE_P2P = 1;
	public static final int DEVICE_STATUS_ONLINE_LAN = 2;
	public static final int DEVICE_STATUS_UNKNOWN_P2P = 3;
}
