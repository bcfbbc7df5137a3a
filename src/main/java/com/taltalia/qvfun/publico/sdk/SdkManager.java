/*
 * Starts and wires the device SDK once per process and reports the login outcome through EventBus.
 * init returns early if initState is set, then sets up push, audio and the online-status listener.
 * It derives storage directories by Android version, clears the record and QR caches, and
 * configures and starts QvOpenSDK with server, key and paths. After that it registers login
 * handling, loads stored devices for status queries and registers the network callback. Login
 * finishes asynchronously after SDK init: no-login mode retries noLoginInit with growing delays,
 * and otherwise stored credentials are used. Each result is posted as MessageLoginState after a
 * wait.
 */
package com.taltalia.qvfun.publico.sdk;

import android.app.Application;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.taltalia.core.QvCore;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.p2pv1.QvP2PClientV1;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.database.AppDatabase;
import com.taltalia.qvfun.publico.base.SimpleObserver;
import com.taltalia.qvfun.publico.common.AppConfig;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.entity.AppInfo;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.MessageLoginState;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.entity.eventBus.MessageNetworkChange;
import com.taltalia.qvfun.publico.util.SpUtil;
import com.taltalia.qvfun.push.PushHelper;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvBase64;
import com.taltalia.qvlib.util.QvEncryptKeyStoreUtil;
import com.taltalia.qvlib.util.QvFileUtils;
import com.taltalia.qvlib.util.QvMediaStoreUtil;
import com.taltalia.qvlib.util.QvRxJavaUtils;
import com.taltalia.qvlib.util.QvSystemUtil;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SdkManager {
    /**
     * Set true at the start of init and never reset, so later init calls return at once even if
     * startup failed partway.
     */
    private boolean initState = false;

    private static class SingletonHolder {
        private static final SdkManager instance = new SdkManager();
    }

    public static SdkManager getInstance() {
        return SingletonHolder.instance;
    }

    private SdkManager() {
    }

    public boolean isInitState() {
        LogUtil.i("is init : " + initState);
        return initState;
    }

    /**
     * In no-login mode an empty User is installed and isLoginSuccess is set true before the SDK
     * finishes starting; the real check happens in the init listener.
     */
    private void initLogin() {
        if (AppVariates.isNoLoginMode()) {
            User user = new User();
            AppVariates.setUser(user);
            AppVariates.isLoginSuccess = true;
        }
        // Login must wait for SDK init to complete. In account mode, a missing username or
        // password reports failure without any request. Otherwise userLogin runs, and only a
        // result of 0 marks login as successful.
        QvOpenSDK.getInstance().setInitListener(() -> {
            LogUtil.i("onComplete");
            if (AppVariates.isNoLoginMode()) { // 一键登录模式下初始化完成后再初始化自定义的服务
                checkNoLogin();
            } else {
                String username = AppInfo.getInstance().getUsername();
                String password = AppInfo.getInstance().getPassword();
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    sendLoginState(false);
                    return;
                }
                UserHelper.getInstance().userLogin(username, password, loginRet -> {
                    boolean loginState = loginRet == 0;
                    AppVariates.isLoginSuccess = loginState;
                    sendLoginState(loginState);
                });
            }
        });
    }

    /**
     * Counts failed noLoginInit attempts. It is never reset on success, so a later failure
     * continues from the earlier count.
     */
    private int checkTime = 0;

    /**
     * Stops retrying if no-login mode is no longer active. Each failure waits min(++checkTime, 15)
     * before the next attempt, giving 1, 2, 3 and so on up to 15. It retries until ret is 0;
     * failures post no login state, only success posts true.
     */
    private void checkNoLogin() {
        if (!AppVariates.isNoLoginMode()) {
            LogUtil.i("not in no login mode");
            return;
        }
        LogUtil.i("checkNoLogin " + checkTime);
        QvOpenSDK.getInstance().noLoginInit(ret -> {
            LogUtil.i("no login ret = " + ret);
            if (ret == 0) {
                sendLoginState(true);
            } else {
                int nextTime = Math.min(++checkTime, 15);
                RxJavaUtils.Wait(nextTime, () -> checkNoLogin());
            }
        });
    }

    private void preConnect() {
        LogUtil.i("preConnect");
        // On an IO thread, replaces DeviceList.mList with every stored device and passes their
        // cids to QvCore for status queries; the main-thread observer only logs. The online
        // listener looks devices up in DeviceList, so updates for devices not yet loaded are
        // ignored.
        Observable.<Integer>create(e -> {
            List<Device> tempList = AppDatabase.getDeviceAllInfoList();
            DeviceList.mList.clear();
            DeviceList.mList.addAll(tempList);
            List<String> list = new ArrayList<>(tempList.size());
            for (Device device : tempList) {
                LogUtil.i("addQuery: " + device.getKey());
                list.add(device.getCid());
            }
            QvCore.getInstance().addQueryList(list);
            e.onNext(0);
            e.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        LogUtil.i("preConnect success");
                    }
                });
    }

    private void setDeviceOnlineStatusListener() {
        // Each status update goes to the matching device in DeviceList, and unknown cids are
        // ignored. Only bound, non-battery devices that are P2P-online get a preconnect. LAN-added
        // devices that are online on the LAN get their LAN connection set.
        QvCore.getInstance().addOnlineListener(onlineStatus -> {
            String cid = onlineStatus.getUid();
            Device device = DeviceList.getDevice(cid);
            if (device == null) {
                return;
            }
            device.setStatus(onlineStatus);
            if (device.isP2pOnline() && device.isBindDevice() && !device.isBatterDevice()) {
                QvDeviceSDK.getInstance().preConnect(cid);
            }

            if (device.isLanAddType() && device.isLanOnline()) {
                DeviceHelper.getInstance().setLanConnectDevice(device, onlineStatus);
            }
        });
    }

    private void setNetChangeListener() {
        // Forwards every network state change as a MessageNetworkChange on the default EventBus.
        QvOpenSDK.getInstance().setNetworkCallback(state -> EventBus.getDefault().post(new MessageNetworkChange(state)));
    }

    public void init() {
        if (initState) { // 已经初始化过了
            return;
        }
        // Set before any work, so a second call returns even if a later step throws.
        initState = true;
        LogUtil.i("init sdk");
        Application application = QvBaseApp.getInstance();
        PushHelper.InitPush(application);
        QvCore.getInstance().setAudioParam(true, true, true);
        setDeviceOnlineStatusListener();
        QvMediaStoreUtil.setPath(application.getString(R.string.app_name));
        String osdImgDir = application.getFilesDir() + File.separator + "thumbnail" + File.separator;
        String path, movPath;
        // Below Android 10 (Q), media goes under an app-name folder on the SD card path. On
        // Android 10 it goes to the app-specific external Pictures and Movies directories. From
        // Android 11 (R) it goes to img and mov inside the internal files directory. In every
        // branch, device thumbnails sit in device_thumbnail under the image path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            path = QvSystemUtil.getSdCardPath() + application.getString(R.string.app_name) + File.separator + "image" + File.separator;
            movPath = QvSystemUtil.getSdCardPath() + application.getString(R.string.app_name) + File.separator + "video" + File.separator;
            AppVariates.deviceThumbnailDir = path + "device_thumbnail" + File.separator;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            path = application.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator;
            movPath = application.getExternalFilesDir(Environment.DIRECTORY_MOVIES) + File.separator;
            AppVariates.deviceThumbnailDir = path + "device_thumbnail" + File.separator;
        } else {
            path = application.getFilesDir() + File.separator + "img" + File.separator;
            movPath = application.getFilesDir() + File.separator + "mov" + File.separator;
            AppVariates.deviceThumbnailDir = application.getFilesDir() + File.separator + "img" + File.separator + "device_thumbnail" + File.separator;
        }
        AppVariates.presetPath = application.getFilesDir() + File.separator + "presetSnapShot" + File.separator;
        AppVariates.recordCachePath = application.getFilesDir().getAbsolutePath() + File.separatorChar + "record" + File.separator;
        AppVariates.channelThumbnailDir = application.getFilesDir().getAbsolutePath() + File.separator + "channel_thumbnail" + File.separator;
        AppVariates.qrCodeCachePath = application.getCacheDir() + File.separator + "qrcode" + File.separator;
        // Creates the QR and thumbnail directories, then empties the record and QR caches; the
        // record directory is not created here.
        QvFileUtils.mkdir(AppVariates.qrCodeCachePath);
        QvFileUtils.mkdir(AppVariates.deviceThumbnailDir);
        QvFileUtils.delAllFile(AppVariates.recordCachePath);
        QvFileUtils.delAllFile(AppVariates.qrCodeCachePath);
        // The key is the Base64 of OEM_ID, "&4083&" and 0 joined as one string, encoded with the
        // platform default charset.
        String key = QvBase64.encode((AppConfig.OEM_ID + "&4083&" + 0).getBytes());
        // The port is fixed at 443 and saved on every start; a saved service IP is used when
        // present, else AppConfig.SERVER_ADDRESS.
        String ip = SpUtil.getInstance().getAppServiceIp();
        int port = 443;
        SpUtil.getInstance().setAppServicePort(port);
        if (TextUtils.isEmpty(ip)) {
            ip = AppConfig.SERVER_ADDRESS;
        }
        // Every setting is chained before start(application), which comes last so the SDK starts
        // with the full configuration.
        QvOpenSDK.getInstance()
                .setEncryptKey(QvEncryptKeyStoreUtil.get())
                .setFilePath(path, movPath, osdImgDir)
                .setService(ip, port)
                .setKey(key)
                .setFishEyeKey("YOUR_FISHEYE_KEY")
                .setAuthMode(AppVariates.getAuthMode())
                .setAuthVersionCode(AppConfig.AUTH_VERSION_CODE)
                .setP2PManager(QvP2PClientV1.getInstance())
                .setLoginDirectShareMode(true)
                .start(application);
        LogUtil.i("start");
        // The login init listener, the device preload and the network callback are all registered
        // after start.
        initLogin();
        preConnect();
        setNetChangeListener();
        QvDeviceOsdInfo.supportFixSize = true;
    }

    /**
     * Delegates to QvOpenSDK.reconnect and does not check initState.
     */
    public void reconnectP2p() {
        QvOpenSDK.getInstance().reconnect();
    }

    /**
     * Posts MessageLoginState through QvRxJavaUtils.Wait with 2 as the delay, not immediately.
     */
    private void sendLoginState(boolean state) {
        LogUtil.i("sendLoginState : " + state);
        QvRxJavaUtils.Wait(2, () -> EventBus.getDefault().post(new MessageLoginState(state)));
    }
}
