/*
 * Wraps native CGI calls to a network device in RxJava observables: reading and setting which
 * alarm events a channel supports and has enabled, and managing face databases, face entries, face
 * pictures and face capture searches. Most operations first run checkDevCgiParamValid, which looks
 * up the device's CGI port and resolved IP and writes them into the QvDevice, then build an HTTPS
 * URL from those fields and pass it to a QvJniFunc call. Each public method returns a lazily
 * created Observable that runs on the io scheduler, emits one value and completes, reporting
 * failures as an Integer code or a QvResult code. Two paths differ: getAlarmEventList(QvDevice,
 * int) reports failures through onError, and searchFaceCaptureBySample completes only when a
 * static listener is called back with the search results.
 */
package com.taltalia.qvnet.device;

import android.text.TextUtils;

import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.SDKConst;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvnet.device.entity.QvAlarmEvent;
import com.taltalia.qvnet.device.entity.QvFaceDatabase;
import com.taltalia.qvnet.device.entity.QvFaceDatabaseParam;
import com.taltalia.qvnet.device.entity.QvFaceInfo;
import com.taltalia.qvnet.device.entity.QvFaceSearchPictureInfoEx;
import com.taltalia.qvnet.device.entity.QvFaceSearchPictureParam;
import com.taltalia.qvplayer.jni.QvJniFunc;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields of its own; all per-call state lives in the QvDevice passed in, which the check
 * step changes.
 */
public class QvNetDeviceCoreHelper {

    /**
     * Lazy holder idiom: SingletonInstance is initialised on the first call, and JVM class
     * initialisation makes that happen once even when several threads call at the same time.
     */
    public static QvNetDeviceCoreHelper getInstance() {
        return SingletonInstance.INSTANCE;
    }

    private QvNetDeviceCoreHelper() {
    }

    private static class SingletonInstance {
        private static QvNetDeviceCoreHelper INSTANCE = new QvNetDeviceCoreHelper();
    }

    @NonNull
    private String getDevCgiUrl(@NonNull QvDevice device) {
        // Uses the IP stored by checkDevCgiParamValid, falling back to the raw device address when
        // no resolved IP is stored.
        String ip = TextUtils.isEmpty(device.getParsedIp()) ? device.getIp() : device.getParsedIp();
        String url = "https://" + device.getUsername() + ":" + device.getDeviceConfigPassword() + "@" + ip + ":" + device.getCgiPort() + "/tdkcgi/passwordencryption";
        // The logged form leaves out the username and password segment.
        LogUtil.i("getDevCgiUrl = https://" + ip + ":" + device.getCgiPort() + "/tdkcgi/passwordencryption");
        return url;
    }

    @NonNull
    @Deprecated
    private String getTempTestDevCgiUrl(@NonNull QvDevice device) {
        // Builds the same URL as getDevCgiUrl but logs at debug level; the face operations use
        // this builder, while the URL-based alarm operations use getDevCgiUrl.
        String ip = TextUtils.isEmpty(device.getParsedIp()) ? device.getIp() : device.getParsedIp();
        String url = "https://" + device.getUsername() + ":" + device.getDeviceConfigPassword() + "@" + ip + ":" + device.getCgiPort() + "/tdkcgi/passwordencryption";
        LogUtil.d("getDevCgiUrl = https://" + ip + ":" + device.getCgiPort() + "/tdkcgi/passwordencryption");
        return url;
    }

    /**
     * Returns 0 on success, otherwise the first failing step's code: -4 for a null device or an
     * empty username or IP, -10007 when no positive port is found, -34 when the address does not
     * resolve. On success it also writes the port and resolved IP into the device, so the URL
     * builders give a usable URL only after this has run.
     */
    private int checkDevCgiParamValid(QvDevice Device) {
        if (Device == null || TextUtils.isEmpty(Device.getUsername()) || TextUtils.isEmpty(Device.getIp())) {
            return -4;
        }
        int port = QvDeviceSDK.getInstance().queryDevicePort(Device, false);
        if (port <= 0) {
            return -10007;
        }
        // Stored on the device because getDevCgiUrl and getTempTestDevCgiUrl read the port from
        // there.
        Device.setCgiPort(port);
        String IP = QvDeviceSDK.getInstance().queryDomainParsedIp(Device.getIp());
        if (TextUtils.isEmpty(IP)) {
            return -34;
        }
        Device.setParsedIp(IP);
        return 0;
    }

    /**
     * Sends the channel to the native query unchanged and emits the list directly rather than
     * inside a QvResult.
     */
    public Observable<List<QvAlarmEvent>> getAlarmEventList(@NonNull QvDevice device, int channel) {
        return Observable.create((ObservableOnSubscribe<List<QvAlarmEvent>>) emitter -> {
            // Indexed by event type: the native call sets a byte to 1 where the channel supports
            // that event or has it enabled.
            byte[] abilities = new byte[SDKConst.QV_MAX_ALARM_ABILITY];
            byte[] enables = new byte[SDKConst.QV_MAX_ALARM_ABILITY];
            // The device is checked first, so the URL uses a freshly looked up CGI port and parsed
            // IP. A nonzero result goes to the subscriber as an error, not as a result code.
            int ret = checkDevCgiParamValid(device);
            if (ret != 0) {
                EmitterUtils.onError(emitter, ret);
                return;
            }
            // A nonzero native code goes to onError as it is, without passing through
            // convertCgiError.
            int err = QvJniFunc.queryAlarmEventEnableByCGI(getDevCgiUrl(device), channel, abilities, enables);
            if (err != 0) {
                EmitterUtils.onError(emitter, err);
                return;
            }
            List<QvAlarmEvent> alarmEventList = new ArrayList<>();
            // Only supported event types become list entries, each carrying its index as the event
            // type and whether its enable byte is 1.
            for (int i = 0; i < SDKConst.QV_MAX_ALARM_ABILITY ; i ++) {
                if (abilities[i] == 1) {
                    alarmEventList.add(new QvAlarmEvent(i, enables[i] == 1));
                }
            }
            emitter.onNext(alarmEventList);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Returns the check code when the check fails, otherwise the native return code as it comes,
     * so callers cannot tell from the value alone which step failed.
     */
    private int syncAddFaceDatabase(@NonNull QvDevice device, @NonNull QvFaceDatabase qvFaceDatabase) {
        int ret = checkDevCgiParamValid(device);
        if (ret != 0) {
            return ret;
        }
        return QvJniFunc.addFaceDatabase(getTempTestDevCgiUrl(device), qvFaceDatabase);
    }

    /**
     * Nothing runs until subscription; a nonzero code arrives through onNext as an ordinary value,
     * not as an error.
     */
    public Observable<Integer> addFaceDatabase(@NonNull QvDevice device, @NonNull QvFaceDatabase qvFaceDatabase) {
        return Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            emitter.onNext(syncAddFaceDatabase(device, qvFaceDatabase));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Same check-then-call pattern as syncAddFaceDatabase, with the database identified by id.
     */
    private int syncDeleteFaceDatabase(@NonNull QvDevice device, int databaseId) {
        int ret = checkDevCgiParamValid(device);
        if (ret != 0) {
            return ret;
        }
        return QvJniFunc.deleteFaceDatabase(getTempTestDevCgiUrl(device), databaseId);
    }

    /**
     * Emits the delete result code once and completes, on the io scheduler.
     */
    public Observable<Integer> deleteFaceDatabase(@NonNull QvDevice device, int databaseId) {
        return Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            emitter.onNext(syncDeleteFaceDatabase(device, databaseId));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The passed database object supplies the new values sent to the device.
     */
    private int syncModifyFaceDatabase(@NonNull QvDevice device, @NonNull QvFaceDatabase qvFaceDatabase) {
        int ret = checkDevCgiParamValid(device);
        if (ret != 0) {
            return ret;
        }
        return QvJniFunc.modifyFaceDatabase(getTempTestDevCgiUrl(device), qvFaceDatabase);
    }

    /**
     * Emits the modify result code once and completes, on the io scheduler.
     */
    public Observable<Integer> modifyFaceDatabase(@NonNull QvDevice device, @NonNull QvFaceDatabase qvFaceDatabase) {
        return Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            emitter.onNext(syncModifyFaceDatabase(device, qvFaceDatabase));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The QvResult holds either an error code (check or native) or the list of databases.
     */
    private QvResult<List<QvFaceDatabase>> syncQueryFaceDatabaseList(@NonNull QvDevice device) {
        int ret = checkDevCgiParamValid(device);
        if (ret != 0) {
            return new QvResult<>(ret);
        }
        ArrayList<QvFaceDatabase> result = new ArrayList<>();
        // The native call fills the list passed in; on a nonzero return only the code is kept and
        // the list is dropped.
        ret = QvJniFunc.queryFaceDatabaseList(getTempTestDevCgiUrl(device), result);
        if (ret != 0) {
            return new QvResult<>(ret);
        }
        return new QvResult<>(result);
    }

    /**
     * Emits a single QvResult, so callers check its code rather than handling onError.
     */
    public Observable<QvResult<List<QvFaceDatabase>>> queryFaceDatabaseList(@NonNull QvDevice device) {
        return Observable.create((ObservableOnSubscribe<QvResult<List<QvFaceDatabase>>>) emitter -> {
            emitter.onNext(syncQueryFaceDatabaseList(device));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The photo bytes and face info are passed straight through to the native call with no checks
     * here.
     */
    private int syncAddFaceInfo(@NonNull QvDevice device, int databaseId, byte[] photo, QvFaceInfo qvFaceInfo) {
        int ret = checkDevCgiParamValid(device);
        if (ret != 0) {
            return ret;
        }
        return QvJniFunc.addFaceInfo(getTempTestDevCgiUrl(device), databaseId, photo, qvFaceInfo);
    }

    /**
     * Emits the add result code once and completes, on the io scheduler.
     */
    public Observable<Integer> addFaceInfo(@NonNull QvDevice device, int databaseId, byte[] photo, QvFaceInfo qvFaceInfo) {
        return Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            emitter.onNext(syncAddFaceInfo(device, databaseId, photo, qvFaceInfo));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Updates the face entry described by qvFaceInfo in the given database.
     */
    private int syncModifyFaceInfo(@NonNull QvDevice device, int databaseId, QvFaceInfo qvFaceInfo) {
        int ret = checkDevCgiParamValid(device);
        if (ret != 0) {
            return ret;
        }
        return QvJniFunc.modifyFaceInfo(getTempTestDevCgiUrl(device), databaseId, qvFaceInfo);
    }

    /**
     * Emits the modify result code once and completes, on the io scheduler.
     */
    public Observable<Integer> modifyFaceInfo(@NonNull QvDevice device, int databaseId, QvFaceInfo qvFaceInfo) {
        return Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            emitter.onNext(syncModifyFaceInfo(device, databaseId, qvFaceInfo));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Takes only a database id, which the native call uses to choose what to delete.
     */
    private int syncDeleteFaceInfo(@NonNull QvDevice device, int databaseId) {
        int ret = checkDevCgiParamValid(device);
        if (ret != 0) {
            return ret;
        }
        return QvJniFunc.deleteFaceInfo(getTempTestDevCgiUrl(device), databaseId);
    }

    /**
     * Emits the delete result code once and completes, on the io scheduler.
     */
    public Observable<Integer> deleteFaceInfo(@NonNull QvDevice device, int databaseId) {
        return Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            emitter.onNext(syncDeleteFaceInfo(device, databaseId));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The param object is handed to the native call to shape the query; the list is filled in
     * place as in syncQueryFaceDatabaseList.
     */
    private QvResult<List<QvFaceInfo>> syncQueryFaceInfoList(@NonNull QvDevice device, int databaseId, QvFaceDatabaseParam qvFaceDatabaseParam) {
        int ret = checkDevCgiParamValid(device);
        if (ret != 0) {
            return new QvResult<>(ret);
        }
        ArrayList<QvFaceInfo> result = new ArrayList<>();
        int err = QvJniFunc.queryFaceInfoList(getTempTestDevCgiUrl(device), databaseId, qvFaceDatabaseParam, result);
        if (err != 0) {
            return new QvResult<>(err);
        }
        return new QvResult<>(result);
    }

    /**
     * Emits a single QvResult holding either the face entries or an error code.
     */
    public Observable<QvResult<List<QvFaceInfo>>> queryFaceInfoList(@NonNull QvDevice device, int databaseId, QvFaceDatabaseParam qvFaceDatabaseParam) {
        return Observable.create((ObservableOnSubscribe<QvResult<List<QvFaceInfo>>>) emitter -> {
            emitter.onNext(syncQueryFaceInfoList(device, databaseId, qvFaceDatabaseParam));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The native call returns bytes instead of a code, so a null array is reported as code -1.
     */
    private QvResult<byte[]> syncQueryFaceDatabasePicture(@NonNull QvDevice device, int databaseId) {
        int ret = checkDevCgiParamValid(device);
        if (ret != 0) {
            return new QvResult<>(ret);
        }
        byte[] result = QvJniFunc.queryFaceDatabasePicture(getTempTestDevCgiUrl(device), databaseId);
        if (result == null) {
            return new QvResult<>(-1);
        }
        return new QvResult<>(result);
    }

    /**
     * Emits one QvResult with the picture bytes or a code, then completes.
     */
    public Observable<QvResult<byte[]>> queryFaceDatabasePicture(@NonNull QvDevice device, int databaseId) {
        return Observable.create((ObservableOnSubscribe<QvResult<byte[]>>) emitter -> {
            emitter.onNext(syncQueryFaceDatabasePicture(device, databaseId));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Callback through which the native search delivers its results after
     * searchFaceCaptureBySample starts it.
     */
    public interface OnSearchFaceCaptureListener {
        void onComplete(QvResult<List<QvFaceSearchPictureInfoEx>> listQvResult);
    }

    /**
     * Static, so one listener is shared across the process; each search replaces whatever listener
     * an earlier search installed.
     */
    public static OnSearchFaceCaptureListener sJniSearchFaceCaptureListener;

    public static void setOnSearchFaceCaptureListener(OnSearchFaceCaptureListener l) {
        sJniSearchFaceCaptureListener = l;
    }

    public static OnSearchFaceCaptureListener getOnSearchFaceCaptureListener() {
        return sJniSearchFaceCaptureListener;
    }

    /**
     * On a failed check it emits the code and completes at once without installing a listener or
     * starting the search.
     */
    public Observable<QvResult<List<QvFaceSearchPictureInfoEx>>> searchFaceCaptureBySample(QvDevice device, QvFaceSearchPictureParam qvFaceSearchPictureParam) {
        return Observable.create((ObservableOnSubscribe<QvResult<List<QvFaceSearchPictureInfoEx>>>) emitter -> {
            int ret = checkDevCgiParamValid(device);
            if (ret != 0) {
                emitter.onNext(new QvResult<>(ret));
                emitter.onComplete();
                return;
            }
            // Set before the native call so that results delivered during or after that call reach
            // this emitter; the emitter completes only when the listener runs.
            setOnSearchFaceCaptureListener(listQvResult -> {
                emitter.onNext(listQvResult);
                emitter.onComplete();
            });
            QvJniFunc.searchFaceCaptureBySample(getTempTestDevCgiUrl(device), qvFaceSearchPictureParam);
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Any failure, whether from the check or a null picture, is reported as code -1.
     */
    private QvResult<byte[]> syncQueryFaceCapturePicture(@NonNull QvDevice device, QvFaceSearchPictureInfoEx qvFaceSearchPictureInfoEx) {
        int ret = checkDevCgiParamValid(device);
        if (ret != 0) {
            return new QvResult<>(-1);
        }
        byte[] setResultRet = QvJniFunc.queryFaceCapturePicture(getTempTestDevCgiUrl(device), qvFaceSearchPictureInfoEx);
        return setResultRet == null ? new QvResult<>(-1) : new QvResult<>(setResultRet);
    }

    /**
     * Emits one QvResult with the capture picture bytes or -1, then completes.
     */
    public Observable<QvResult<byte[]>> queryFaceCapturePicture(@NonNull QvDevice device, QvFaceSearchPictureInfoEx qvFaceSearchPictureInfoEx) {
        return Observable.create((ObservableOnSubscribe<QvResult<byte[]>>) emitter -> {
            emitter.onNext(syncQueryFaceCapturePicture(device, qvFaceSearchPictureInfoEx));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * set alarm events
     * @param alarmEvents alarm events
     * @return 0 if success, otherwise an error code
     */
    public Observable<Integer> setQvAlarmEventList(QvDevice device, int chl, List<QvAlarmEvent> alarmEvents) {
        // A failed check is emitted as its code and the observable completes without contacting
        // the device.
        return Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            int ret = checkDevCgiParamValid(device);
            if (ret != 0) {
                emitter.onNext(ret);
                emitter.onComplete();
                return;
            }
            // Starts all zero, so every event type that is missing from the list or marked
            // disabled is sent as disabled. For example, events (2, enabled) and (5, disabled)
            // give a 1 at index 2 and 0 everywhere else. An event type outside
            // 0..QV_MAX_ALARM_ABILITY-1 throws, and Observable.create passes that to onError.
            byte[] enables = new byte[SDKConst.QV_MAX_ALARM_ABILITY];
            for (QvAlarmEvent event : alarmEvents) {
                if (event.isEnable()) {
                    enables[event.getEventType()] = 1;
                }
            }
            // The native call gets chl - 1, while the query methods in this class pass their
            // channel unchanged.
            ret = QvJniFunc.setAlarmEventEnableByCGI(getDevCgiUrl(device), chl - 1, enables);
            emitter.onNext(ret);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Maps native CGI codes to SDK codes. Codes not listed fall back to -1; 0, -45 and -46 map to
     * themselves. For example -3 gives -30, and -9, having no case, gives -1.
     */
    public static int convertCgiError(int error) {
        int customError = -1;
        switch (error) {
            case 0:
                customError = 0;
                break;
            case 1:
                customError = -10;
                break;
            case -2:
                customError = -33;
                break;
            case -3:
                customError = -30;
                break;
            case -4:
                customError = -29;
                break;
            case -5:
                customError = -31;
                break;
            case -6:
                customError = -400;
                break;
            case -7:
                customError = -401;
                break;
            case -8:
                customError = -35;
                break;
            case -10:
                customError = -402;
                break;
            case -12:
                customError = -403;
                break;
            case -45:
                customError = -45;
                break;
            case -46:
                customError = -46;
                break;
        }
        LogUtil.i("convertCgiError cgiErr = " + error + ", sdkErr = " + customError);
        return customError;
    }

    /**
     * query alarm events
     * to check if event ability exists, you check if it is in the list
     * to check enable of an ability, you check its enable flag
     * @param queryEnable false: query event ability
     *                    true : query enable of ability
     * @return result with code 0 if success
     */
    private QvResult<List<QvAlarmEvent>> syncQueryQvAlarmEventList(@NonNull QvDevice device, int chl, boolean queryEnable) {
        // A failed check code is returned as it is, while native failures are mapped through
        // convertCgiError.
        int ret = checkDevCgiParamValid(device);
        LogUtil.i("queryQvAlarmEventList checkDevCgiParamValid ret = " + ret);
        if (ret != 0) {
            return new QvResult<>(ret);
        }
        ArrayList<QvAlarmEvent> alarmEvents = new ArrayList<>();
        byte[] abilities = new byte[SDKConst.QV_MAX_ALARM_ABILITY];
        byte[] enables = new byte[SDKConst.QV_MAX_ALARM_ABILITY];
        // When queryEnable is false only the ability query runs, the enables array stays all zero,
        // and every listed event reports disabled.
        int err = queryEnable ?
                QvJniFunc.queryAlarmEventEnableByCGI(getDevCgiUrl(device), chl, abilities, enables) : QvJniFunc.queryAlarmEventAbilityByCGI(getDevCgiUrl(device), chl, abilities);
        if (err != 0) {
            return new QvResult<>(convertCgiError(err));
        }

        // Example: abilities {0,1,1} with enables {0,1,0} give events (1, enabled) and (2,
        // disabled); index 0 is left out because it is unsupported.
        for (int i = 0; i < SDKConst.QV_MAX_ALARM_ABILITY ; i ++) {
            if (abilities[i] == 1) {
                alarmEvents.add(new QvAlarmEvent(i, enables[i] == 1));
            }
        }
        return new QvResult<>(alarmEvents);
    }

    /**
     * Emits one QvResult from syncQueryQvAlarmEventList and completes, on the io scheduler.
     */
    public Observable<QvResult<List<QvAlarmEvent>>> queryQvAlarmEventList(@NonNull QvDevice device, int chl, boolean queryEnable) {
        return Observable.create((ObservableOnSubscribe<QvResult<List<QvAlarmEvent>>>) emitter -> {
            emitter.onNext(syncQueryQvAlarmEventList(device, chl, queryEnable));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * query alarm events
     * to check if event ability exists, you check if it is in the list
     * to check enable of an ability, you check its enable flag
     * @param devHandle device handle
     * @param chl  channel
     * @param queryEnable  false: query event ability
     *                      true : query enable of ability
     * @return result with code 0 if success
     */
    public Observable<QvResult<List<QvAlarmEvent>>> getAlarmEventList(long devHandle, int chl, boolean queryEnable) {
        // Works from a device handle rather than a URL, so there is no check step and the device
        // fields are not changed.
        return Observable.create((ObservableOnSubscribe<QvResult<List<QvAlarmEvent>>>) emitter -> {
            List<QvAlarmEvent> events = new ArrayList<>();
            byte[] abilities = new byte[SDKConst.QV_MAX_ALARM_ABILITY];
            byte[] enables = new byte[SDKConst.QV_MAX_ALARM_ABILITY];
            int err = queryEnable ?
                    QvJniFunc.getAlarmEventEnableByCGI(devHandle, chl, abilities, enables) : QvJniFunc.getAlarmEventAbilityByCGI(devHandle, chl, abilities);
            // Built empty and filled through setters: on failure only the converted code is set,
            // on success code 0 and the event list.
            QvResult<List<QvAlarmEvent>> result = new QvResult<>();
            if (err != 0) {
                result.setCode(convertCgiError(err));
            } else {
                // Same decoding as syncQueryQvAlarmEventList: one event per index whose ability
                // byte is 1, enabled when its enable byte is 1.
                for (int i = 0; i < SDKConst.QV_MAX_ALARM_ABILITY; i++) {
                    if (abilities[i] == 1) {
                        events.add(new QvAlarmEvent(i, enables[i] == 1));
                    }
                }
                result.setCode(0);
                result.setResult(events);
            }
            emitter.onNext(result);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

}
