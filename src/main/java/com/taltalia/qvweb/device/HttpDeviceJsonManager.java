/*
 * Wraps a device's JSON command interface in RxJava Observables. Each public method builds a
 * command body, usually through DeviceJsonRequestHelp, sends it through the DeviceJsonApi that
 * RetrofitUtil gives for that device, and turns the reply into SDK entity objects. All traffic
 * goes through three private sendData overloads. Each fails with -1 when the reply has no body,
 * fails with the device's error code when that code is nonzero, and otherwise emits 0, a converted
 * object, or whatever the callback emits. Converters translate in both directions between device
 * strings or 1/0 flags and the SDK's integer codes. Voice upload and file URLs first need an audio
 * session from the device.
 */
package com.taltalia.qvweb.device;

import com.taltalia.publico.QvResetInfo;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDateUtil;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvweb.device.api.DeviceAudioTransApi;
import com.taltalia.qvweb.device.api.DeviceJsonApi;
import com.taltalia.qvweb.device.bean.json.request.DeleteVoiceInfoContent;
import com.taltalia.qvweb.device.bean.json.request.GetAlarmConfigReqContent;
import com.taltalia.qvweb.device.bean.json.request.GetLockInfoContent;
import com.taltalia.qvweb.device.bean.json.request.ModifyVoiceInfoNameContent;
import com.taltalia.qvweb.device.bean.json.request.SetSmartLightContent;
import com.taltalia.qvweb.device.bean.json.request.SetSubDeviceContent;
import com.taltalia.qvweb.device.bean.json.request.SetVoiceInfoContent;
import com.taltalia.qvweb.device.bean.json.request.SetVolumeContent;
import com.taltalia.qvweb.device.bean.json.respond.CreateUnlockQrCodeInfoContent;
import com.taltalia.qvweb.device.bean.json.respond.GetAlarmConfigContent;
import com.taltalia.qvweb.device.bean.json.respond.GetAudioSessionContent;
import com.taltalia.qvweb.device.bean.json.respond.GetDeviceHardwareContent;
import com.taltalia.qvweb.device.bean.json.respond.GetDeviceLightInfoContent;
import com.taltalia.qvweb.device.bean.json.respond.GetDevicePIRConfigContent;
import com.taltalia.qvweb.device.bean.json.respond.GetDeviceUnlockQrCodeInfoContent;
import com.taltalia.qvweb.device.bean.json.respond.GetResetCodeContent;
import com.taltalia.qvweb.device.bean.json.respond.GetSmartLightInfoContent;
import com.taltalia.qvweb.device.bean.json.respond.GetSmartSwitchInfoContent;
import com.taltalia.qvweb.device.bean.json.respond.GetVoiceInfoContent;
import com.taltalia.qvweb.device.bean.json.respond.GetVolumeContent;
import com.taltalia.qvweb.device.bean.json.respond.QvBaseJsonRespond;
import com.taltalia.qvweb.device.bean.json.respond.QvCommonJsonResp;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfoResp;
import com.taltalia.qvweb.device.entity.QvDeviceHardwareInfo;
import com.taltalia.qvweb.device.entity.QvDeviceLightInfo;
import com.taltalia.qvweb.device.entity.QvDeviceLockInfo;
import com.taltalia.qvweb.device.entity.QvDeviceModifyRoomLightName;
import com.taltalia.qvweb.device.entity.QvDeviceModifyRoomName;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceModifyUnlockQrCodeName;
import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchControl;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVoiceInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVolumeInfo;
import com.taltalia.qvweb.device.entity.QvSmartLightInfo;
import com.taltalia.qvweb.publico.utils.OkHttpUtil;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 与http设备通信json协议接口管理类
 */
public class HttpDeviceJsonManager {

    /**
     * Lazy-holder singleton: the JVM creates the instance when this nested class is first loaded,
     * which happens on the first getInstance call, and class initialisation guarantees a single
     * construction even across threads.
     */
    private static class SingletonHolder {
        private static final HttpDeviceJsonManager instance = new HttpDeviceJsonManager();
    }

    /**
     * Every caller shares this one instance; the class keeps no per-call state, so concurrent
     * requests do not interfere through it.
     */
    public static HttpDeviceJsonManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Private so that only the holder above can construct the shared instance.
     */
    private HttpDeviceJsonManager() {}

    /**
     * Maps a device integer flag to a tri-state Boolean: 1 gives true and 0 gives false. Null or
     * any other value, for example 2, gives null, so callers can tell an absent or unknown flag
     * from an explicit false.
     */
    private Boolean getBooleanValue(Integer value) {
        if (value == null) {
            return null;
        }

        switch (value) {
            case 1:
                return true;
            case 0:
                return false;
            default:
                return null;
        }
    }

    /**
     * String flag variant: only the exact lowercase "true" yields true, so "TRUE" or "1" yield
     * false. Null stays null, so a missing field is not reported as false.
     */
    private Boolean getBooleanValue(String value) {
        if (value == null) {
            return null;
        }

        return "true".equals(value);
    }

    /**
     * Unboxes a possibly absent device integer, with null becoming 0.
     */
    private int getIntegerValue(Integer value) {
        return getIntegerValue(value, 0);
    }

    /**
     * Returns the boxed value when present, otherwise the given default, so a missing JSON number
     * never causes an unboxing NullPointerException.
     */
    private int getIntegerValue(Integer value, int defaultValue) {
        return value != null ? value : defaultValue;
    }

    /**
     * Unboxes a possibly absent device double, with null becoming 0.0.
     */
    private double getDoubleValue(Double value) {
        return getDoubleValue(value, 0);
    }

    /**
     * Same null-to-default rule as the integer version, for doubles.
     */
    private double getDoubleValue(Double value, double defaultValue) {
        return value != null ? value : defaultValue;
    }

    /**
     * Inverse of getBooleanValue(Integer): true becomes 1 and false becomes 0. Null stays null so
     * that an unset SDK flag is passed to the request bean as null rather than as 0.
     */
    private Integer toCgiIntBoolean(Boolean bool) {
        return bool != null ? bool ? 1 : 0 : null;
    }

    /**
     * String form of the same conversion: true becomes "true", false becomes "false", and null
     * stays null.
     */
    private String toCgiBoolean(Boolean bool) {
        return bool != null ? bool ? "true" : "false" : null;
    }

    /**
     * Callback for commands whose reply carries only an error code; onSend issues the request on
     * the API handed in by sendData.
     */
    private interface SSendCallback {
        ObservableSource<QvCommonJsonResp> onSend(DeviceJsonApi deviceJsonApi);
    }

    /**
     * Callback for commands with typed reply content T. onRespond converts T into the SDK type R
     * and is called only after the error code has been checked and found to be 0.
     */
    private interface SendCallback<T, R> {
        ObservableSource<QvBaseJsonRespond<T>> onSend(DeviceJsonApi deviceJsonApi);

        R onRespond(T content);
    }

    /**
     * Variant whose onRespond receives the emitter itself, so it can reject a successful reply
     * with its own error. It must call onNext plus onComplete, or an error, itself; if it does
     * neither, the Observable never terminates.
     */
    private interface SendCallback2<T, R> {
        ObservableSource<QvBaseJsonRespond<T>> onSend(DeviceJsonApi deviceJsonApi);

        void onRespond(ObservableEmitter<R> e, T content);
    }

    /**
     * 发送无返回内容的请求, 成功时发出错误码0
     */
    private Observable<Integer> sendData(QvDevice device, SSendCallback sendCallback) {
        // Resolves the device API asynchronously, sends through the callback, then inspects the
        // wrapped reply inside Observable.create so that failures arrive as onError with a numeric
        // code.
        return RetrofitUtil.getDeviceJsonApi(device).flatMap(sendCallback::onSend)
            .flatMap(resp -> Observable.create(e -> {
                // A reply without a body is reported as error -1 after logging, before any field
                // of the body is touched.
                if (resp.getBody() == null) {
                    LogUtil.e("body is null!");
                    EmitterUtils.onError(e, -1);
                    return;
                }

                // Any nonzero device error code is forwarded unchanged as the error value, so
                // callers see the device's own code.
                if (resp.getBody().getError() != 0) {
                    EmitterUtils.onError(e, resp.getBody().getError());
                    return;
                }

                // Only reached when the error code is 0, so success always emits 0 followed by
                // completion.
                e.onNext(resp.getBody().getError());
                e.onComplete();
            }));
    }

    /**
     * Same pipeline as the overload above, but a successful reply's content is converted by
     * onRespond. Because the conversion runs inside Observable.create, any exception it throws,
     * such as a NullPointerException on a missing nested field, reaches the subscriber as onError.
     */
    private <T, R> Observable<R> sendData(
        QvDevice device, SendCallback<T, R> sendCallback
    ) {
        return RetrofitUtil.getDeviceJsonApi(device).flatMap(sendCallback::onSend)
            .flatMap(resp -> Observable.create(e -> {
                if (resp.getBody() == null) {
                    LogUtil.e("body is null!");
                    EmitterUtils.onError(e, -1);
                    return;
                }

                if (resp.getBody().getError() != 0) {
                    EmitterUtils.onError(e, resp.getBody().getError());
                    return;
                }

                // The content may be null if the device sent none; each onRespond implementation
                // decides how to handle that, and most dereference it directly.
                e.onNext(sendCallback.onRespond(resp.getBody().getContent()));
                e.onComplete();
            }));
    }

    /**
     * Overload for SendCallback2: the error checks are the same, but emitting and completing are
     * left entirely to the callback.
     */
    private <T, R> Observable<R> sendData(QvDevice device, SendCallback2<T, R> sendCallback) {
        return RetrofitUtil.getDeviceJsonApi(device).flatMap(sendCallback::onSend)
            .flatMap(resp -> Observable.create(e -> {
                if (resp.getBody() == null) {
                    LogUtil.e("body is null!");
                    EmitterUtils.onError(e, -1);
                    return;
                }

                if (resp.getBody().getError() != 0) {
                    EmitterUtils.onError(e, resp.getBody().getError());
                    return;
                }

                // No onComplete here because the callback owns termination; see setAudioSession
                // for a callback that may end with an error instead.
                sendCallback.onRespond(e, resp.getBody().getContent());
            }));
    }

    /**
     * Converts the SDK light status to the device string: 0 gives "on", 2 gives "auto", and 1 or
     * any other number gives "off". Null stays null. It is the reverse of the mapping in
     * dealWithGetSmartLightInfo.
     */
    private String getLightStatus(Integer status) {
        if (status == null) {
            return null;
        }
        switch (status) {
            case 0:
                return "on";
            case 2:
                return "auto";
            case 1:
            default:
                return "off";
        }
    }

    /**
     * Builds the body for set.floodlight.switch with one LightBean per entry, in the same order.
     * Code, brightness and duration are copied as given and status is translated by
     * getLightStatus. The list must not be null, because its size is read first.
     */
    public SetSmartLightContent createSetSmartLightContent(List<QvSmartLightInfo> lightInfoList) {
        SetSmartLightContent setSmartLightContent = new SetSmartLightContent();

        List<SetSmartLightContent.LightBean> list = new ArrayList<>(lightInfoList.size());
        for (QvSmartLightInfo info: lightInfoList) {
            list.add(new SetSmartLightContent.LightBean(
                info.getCode(),
                getLightStatus(info.getStatus()),
                info.getBrightness(),
                info.getDuration()
            ));
        }
        setSmartLightContent.setLight(list);
        return setSmartLightContent;
    }

    /**
     * 修改子设备名称
     * @param device 设备对象
     * @param code 子设备编号
     * @param name 子设备名称
     */
    public Observable<Integer> setSubDeviceName(QvDevice device, String code, String name) {
        // The device expects a list of sub-devices, so the single code and name pair is wrapped in
        // a one-element list.
        return sendData(device, api -> {
            SetSubDeviceContent content = new SetSubDeviceContent();
            List<SetSubDeviceContent.SubDevListBean> subDevList = new ArrayList<>(1);
            SetSubDeviceContent.SubDevListBean subDevListBean = new SetSubDeviceContent.SubDevListBean();
            subDevListBean.setCode(code);
            subDevListBean.setName(name);
            subDevList.add(subDevListBean);
            content.setSubDevList(subDevList);
            // initRequest combines the device, the command name "set.subdevice.name" and the
            // content into the request sent through the API.
            return api.setSubDeviceName(DeviceJsonRequestHelp.initRequest(device, "set.subdevice.name", content));
        });
    }

    /**
     * 设置智能照明
     * @param device 设备对象
     * @param lightInfoList 灯光信息列表
     */
    public Observable<Integer> setSmartLightInfo(QvDevice device, List<QvSmartLightInfo> lightInfoList) {
        // The body is built inside onSend, so it is created only when the Observable is subscribed
        // and after the device API has been resolved.
        return sendData(device, api -> {
            SetSmartLightContent setSmartLightContent = createSetSmartLightContent(lightInfoList);
            return api.setSmartLightInfo(DeviceJsonRequestHelp.initRequest(device, "set.floodlight.switch", setSmartLightContent));
        });
    }

    /**
     * Converts the device's floodlight reply into SDK entries. The light list must not be null. An
     * empty list returns Collections.emptyList, which cannot be modified, while a non-empty one
     * returns a new ArrayList.
     */
    public List<QvSmartLightInfo> dealWithGetSmartLightInfo(GetSmartLightInfoContent content) {
        if (content.getLight().size() < 1) {
            return Collections.emptyList();
        }

        List<QvSmartLightInfo> list = new ArrayList<>(content.getLight().size());
        for (GetSmartLightInfoContent.LightBean info: content.getLight()) {
            Integer status;
            // Device status string to SDK code: "on" gives 0 and "auto" gives 2. "off", any
            // unknown string and a missing status all give 1. For example, "blink" and null both
            // become 1.
            if (info.getStatus() != null) {
                switch (info.getStatus()) {
                    case "on":
                        status = 0;
                        break;
                    case "auto":
                        status = 2;
                        break;
                    case "off":
                    default:
                        status = 1;
                        break;
                }
            } else {
                status = 1;
            }
            list.add(new QvSmartLightInfo(
                info.getCode(),
                status,
                info.getBrightness(),
                info.getDuration()
            ));
        }
        return list;
    }

    /**
     * 获取智能灯光信息
     * @param device 设备对象
     */
    public Observable<List<QvSmartLightInfo>> getSmartLightInfo(QvDevice device) {
        // Reads the floodlight state with the parameterless get.floodlight.switch command and
        // reuses dealWithGetSmartLightInfo for the conversion.
        return sendData(device, new SendCallback<GetSmartLightInfoContent, List<QvSmartLightInfo>>() {
            @Override
            public ObservableSource<QvBaseJsonRespond<GetSmartLightInfoContent>> onSend(DeviceJsonApi api) {
                return api.getSmartLightInfo(DeviceJsonRequestHelp.getCommonRequest(device, "get.floodlight.switch"));
            }

            @Override
            public List<QvSmartLightInfo> onRespond(GetSmartLightInfoContent content) {
                return dealWithGetSmartLightInfo(content);
            }
        });
    }

    /**
     * throughFDCamera is passed unchanged to DeviceJsonRequestHelp.setInfraredLight, which builds
     * the whole request; success emits 0.
     */
    public Observable<Integer> setInfraredLight(QvDevice device, int throughFDCamera) {
        return sendData(device, api -> {
            return api.setInfraredLight(DeviceJsonRequestHelp.setInfraredLight(device, throughFDCamera));
        });
    }

    /**
     * Deletes unlock QR codes identified by their names in one request; the helper builds the body
     * from the list.
     */
    public Observable<Integer> deleteUnlockQrCodes(QvDevice device, List<String> names) {
        return sendData(device, api -> {
            return api.deleteUnlockQrCodes(DeviceJsonRequestHelp.setDeleteUnlockQrCodesRequest(device, names));
        });
    }

    /**
     * Renames an unlock QR code; the helper takes the fields to send from the given object.
     */
    public Observable<Integer> modifyUnlockQrCodeName(QvDevice device, QvDeviceModifyUnlockQrCodeName modifyUnlockQrCodeName) {
        return sendData(device, api -> {
            return api.modifyUnlockQrCodeName(DeviceJsonRequestHelp.setModifyUnlockQrCodeNameRequest(device, modifyUnlockQrCodeName));
        });
    }

    /**
     * Reads all unlock QR codes and copies the device tree of QR codes, channels and locks into
     * the SDK tree of the same shape, keeping the device's order at every level.
     */
    public Observable<QvDeviceUnlockQrCodeInfo> getUnlockQrCodeInfo(QvDevice device) {
        return sendData(device, new SendCallback<GetDeviceUnlockQrCodeInfoContent, QvDeviceUnlockQrCodeInfo>() {
            @Override
            public ObservableSource<QvBaseJsonRespond<GetDeviceUnlockQrCodeInfoContent>> onSend(DeviceJsonApi deviceJsonApi) {
                return deviceJsonApi.getUnlockQrCodeInfo(DeviceJsonRequestHelp.getUnlockQrCode(device));
            }

            @Override
            public QvDeviceUnlockQrCodeInfo onRespond(GetDeviceUnlockQrCodeInfoContent content) {
                QvDeviceUnlockQrCodeInfo info = new QvDeviceUnlockQrCodeInfo();
                info.setUrl(content.getUrl());
                // The qrcodes, channels and locks lists are iterated without null checks, so a
                // missing list ends the stream with an error through sendData.
                for (GetDeviceUnlockQrCodeInfoContent.QrcodesBean qrcodesBean: content.getQrcodes()) {
                    QvDeviceUnlockQrCodeInfo.QrCode qrCode = new QvDeviceUnlockQrCodeInfo.QrCode();
                    qrCode.setQrCodeName(qrcodesBean.getName());
                    for (GetDeviceUnlockQrCodeInfoContent.QrcodesBean.ChannelsBean channelsBean: qrcodesBean.getChannels()) {
                        QvDeviceUnlockQrCodeInfo.Channel channel = new QvDeviceUnlockQrCodeInfo.Channel();
                        channel.setChannelNum(channelsBean.getNumber());
                        channel.setChannelName(channelsBean.getName());
                        for (GetDeviceUnlockQrCodeInfoContent.QrcodesBean.ChannelsBean.LocksBean locksBean: channelsBean.getLocks()) {
                            QvDeviceUnlockQrCodeInfo.Lock lock = new QvDeviceUnlockQrCodeInfo.Lock();
                            lock.setLockNum(locksBean.getNumber());
                            lock.setLockDescribe(locksBean.getName());
                            lock.setNumbers(locksBean.getUsenum());
                            channel.getLockList().add(lock);
                        }
                        qrCode.getChannelList().add(channel);
                    }
                    // Start time and times must be set before the fallback calculation below,
                    // which reads them back from qrCode.
                    qrCode.setStartTime(qrcodesBean.getStarttime());
                    qrCode.setTimes(qrcodesBean.getTimes());
                    // The remaining validity comes from the device when it sends remainperiod;
                    // otherwise it is derived locally.
                    if (qrcodesBean.getRemainperiod() != null) {
                        qrCode.setValidTime(qrcodesBean.getRemainperiod());
                    } else {
                        // Fallback in whole minutes: start time plus times minutes, minus now,
                        // divided by 60000 and plus 1. Example: a start 10 minutes ago with times
                        // 30 gives (30 − 10) × 60000 / 60000 + 1 = 21. Long division truncates
                        // toward zero, and an expired code gives a zero or negative result.
                        qrCode.setValidTime((QvDateUtil.getStringToUtcDate(qrCode.getStartTime()) +  qrCode.getTimes() * 60L * 1000L - System.currentTimeMillis()) / (60L * 1000L) + 1L);
                    }
                    qrCode.setQrCodeInfo(qrcodesBean.getQrcodeinfo());
                    info.getQrCodeList().add(qrCode);
                }
                return info;
            }
        });
    }

    /**
     * Asks the device to create an unlock QR code from the given settings and returns the new QR
     * code data and its URL.
     */
    public Observable<QvDeviceCreateUnlockQrCodeInfoResp> createUnlockQrCodeInfo(QvDevice device, QvDeviceCreateUnlockQrCodeInfo info) {
        return sendData(device, new SendCallback<CreateUnlockQrCodeInfoContent, QvDeviceCreateUnlockQrCodeInfoResp>() {
            @Override
            public ObservableSource<QvBaseJsonRespond<CreateUnlockQrCodeInfoContent>> onSend(DeviceJsonApi api) {
                // The API method name starts with an upper-case S and is used as declared on
                // DeviceJsonApi.
                return api.SetUnlockQrCodeInfo(DeviceJsonRequestHelp.setUnlockQrCodeInfoRequest(device, info));
            }

            @Override
            public QvDeviceCreateUnlockQrCodeInfoResp onRespond(CreateUnlockQrCodeInfoContent content) {
                QvDeviceCreateUnlockQrCodeInfoResp resp = new QvDeviceCreateUnlockQrCodeInfoResp();
                resp.setQrCodeInfo(content.getNewqrcode());
                resp.setUrl(content.getUrl());
                return resp;
            }
        });
    }

    /**
     * Sends a list of room renames in one request; the helper builds the body from the list.
     */
    public Observable<Integer> modifyDeviceRoomName(QvDevice device, List<QvDeviceModifyRoomName> list) {
        return sendData(device, api -> {
            return api.modifyDeviceRoomName(DeviceJsonRequestHelp.setModifyDeviceRoomNameRequest(device, list));
        });
    }

    /**
     * Reads rooms and their lights and copies number, name, status and brightness into the SDK
     * tree in device order. A missing room or lights list ends the stream with an error.
     */
    public Observable<QvDeviceLightInfo> getDeviceLightInfo(QvDevice device) {
        return sendData(device, new SendCallback<GetDeviceLightInfoContent, QvDeviceLightInfo>() {
            @Override
            public ObservableSource<QvBaseJsonRespond<GetDeviceLightInfoContent>> onSend(DeviceJsonApi api) {
                return api.getDeviceLightInfo(DeviceJsonRequestHelp.getDeviceLightInfo(device));
            }

            @Override
            public QvDeviceLightInfo onRespond(GetDeviceLightInfoContent content) {
                QvDeviceLightInfo info = new QvDeviceLightInfo();
                for (GetDeviceLightInfoContent.RoomBean roomBean: content.getRoom()) {
                    QvDeviceLightInfo.Room room = new QvDeviceLightInfo.Room();
                    room.setNumber(roomBean.getNumber());
                    room.setName(roomBean.getName());
                    for (GetDeviceLightInfoContent.RoomBean.LightsBean lightsBean: roomBean.getLights()) {
                        QvDeviceLightInfo.Light light = new QvDeviceLightInfo.Light();
                        light.setNumber(lightsBean.getNumber());
                        light.setName(lightsBean.getName());
                        light.setStatus(lightsBean.getStatus());
                        light.setBrightness(lightsBean.getBrightness());
                        room.getLightList().add(light);
                    }
                    info.getRoomList().add(room);
                }
                return info;
            }
        });
    }

    /**
     * Reads smart switches grouped by room. Each switch's channels are copied into
     * switchChannelList and its declared channel total is copied separately, so the two can differ
     * if the device reports them differently.
     */
    public Observable<QvDeviceSmartSwitchInfo> getDeviceSmartSwitchInfo(QvDevice device) {
        return sendData(device, new SendCallback<GetSmartSwitchInfoContent, QvDeviceSmartSwitchInfo>() {
            @Override
            public ObservableSource<QvBaseJsonRespond<GetSmartSwitchInfoContent>> onSend(DeviceJsonApi api) {
                return api.getDeviceSmartSwitchInfo(DeviceJsonRequestHelp.getDeviceSmartSwitchInfo(device));
            }

            @Override
            public QvDeviceSmartSwitchInfo onRespond(GetSmartSwitchInfoContent content) {
                QvDeviceSmartSwitchInfo info = new QvDeviceSmartSwitchInfo();
                // addStatus is copied as the device reports it; its values are not interpreted
                // here.
                info.setAddStatus(content.getAddStatus());
                for (GetSmartSwitchInfoContent.RoomBean roomBean: content.getRoom()) {
                    QvDeviceSmartSwitchInfo.Room room = new QvDeviceSmartSwitchInfo.Room();
                    room.setNumber(roomBean.getNumber());
                    room.setName(roomBean.getName());
                    for (GetSmartSwitchInfoContent.RoomBean.SwitchsBean switchsBean: roomBean.getSwitchs()) {
                        QvDeviceSmartSwitchInfo.Switch switchInfo = new QvDeviceSmartSwitchInfo.Switch();
                        switchInfo.setNumber(switchsBean.getNumber());
                        switchInfo.setName(switchsBean.getName());
                        // Online is any nonzero value, so 2 counts as online just like 1.
                        switchInfo.setOnline(switchsBean.getOnline() != 0);
                        switchInfo.setSwitchChannelTotal(switchsBean.getSwitchchntotal());
                        for (GetSmartSwitchInfoContent.RoomBean.SwitchsBean.SwitchchnBean switchchResBean: switchsBean.getSwitchchn()) {
                            QvDeviceSmartSwitchInfo.SwitchChannel switchChannel = new QvDeviceSmartSwitchInfo.SwitchChannel();
                            switchChannel.setName(switchchResBean.getName());
                            switchChannel.setNumber(switchchResBean.getNumber());
                            // Channel state follows the same rule: any nonzero value means true.
                            switchChannel.setState(switchchResBean.getState() != 0);
                            switchInfo.getSwitchChannelList().add(switchChannel);
                        }
                        room.getSwitchList().add(switchInfo);
                    }
                    info.getRoomList().add(room);
                }
                return info;
            }
        });
    }

    /**
     * isAdd, name and number are all passed through to DeviceJsonRequestHelp.addOrDeleteRoom,
     * which builds the request.
     */
    public Observable<Integer> addOrDeleteRoom(QvDevice device, boolean isAdd, String name, int number) {
        return sendData(device, api -> {
            return api.addOrDeleteRoom(DeviceJsonRequestHelp.addOrDeleteRoom(device, isAdd, name, number));
        });
    }

    /**
     * Reads talk and prompt output volume with get.audio.outvolume.
     */
    public Observable<QvDeviceVolumeInfo> getVolumeInfo(QvDevice device) {
        return sendData(device, new SendCallback<GetVolumeContent, QvDeviceVolumeInfo>() {
            @Override
            public ObservableSource<QvBaseJsonRespond<GetVolumeContent>> onSend(DeviceJsonApi api) {
                return api.getVolumeInfo(DeviceJsonRequestHelp.getCommonRequest(device, "get.audio.outvolume"));
            }

            @Override
            public QvDeviceVolumeInfo onRespond(GetVolumeContent content) {
                QvDeviceVolumeInfo info = new QvDeviceVolumeInfo();
                // A missing talk or prompt section leaves that field unset on the result. Inside a
                // section, a missing max, min or current level becomes 0.
                if (content.getTalk() != null) {
                    info.setTalk(new QvDeviceVolumeInfo.Info(
                        content.getTalk().getMax_level() != null ? content.getTalk().getMax_level() : 0,
                        content.getTalk().getMin_level() != null ? content.getTalk().getMin_level() : 0,
                        content.getTalk().getLevel() != null ? content.getTalk().getLevel() : 0
                    ));
                }
                if (content.getPrompt() != null) {
                    info.setPrompt(new QvDeviceVolumeInfo.Info(
                        content.getPrompt().getMax_level() != null ? content.getPrompt().getMax_level() : 0,
                        content.getPrompt().getMin_level() != null ? content.getPrompt().getMin_level() : 0,
                        content.getPrompt().getLevel() != null ? content.getPrompt().getLevel() : 0
                    ));
                }
                return info;
            }
        });
    }

    /**
     * Reads battery and charging data from the device.
     */
    public Observable<QvDeviceHardwareInfo> getHardwareInfo(QvDevice device) {
        return sendData(device, new SendCallback<GetDeviceHardwareContent, QvDeviceHardwareInfo>() {
            @Override
            public ObservableSource<QvBaseJsonRespond<GetDeviceHardwareContent>> onSend(DeviceJsonApi api) {
                return api.getHardwareInfo(DeviceJsonRequestHelp.getHardware(device));
            }

            @Override
            public QvDeviceHardwareInfo onRespond(GetDeviceHardwareContent content) {
                QvDeviceHardwareInfo info = new QvDeviceHardwareInfo();
                info.setBatQuality(content.getBatQuantity());
                // The device reports the temperature in tenths of a degree, so 253 becomes 25.3.
                info.setVoltmeterTemp(content.getVoltameterTemp() / 10.0);

                // Charge source codes 0 to 3 are kept as they are, and any other value becomes -1
                // so callers can detect an unknown source.
                switch (content.getChargeSource()) {
                    case 1:
                        info.setChargeSource(1);
                        break;
                    case 2:
                        info.setChargeSource(2);
                        break;
                    case 3:
                        info.setChargeSource(3);
                        break;
                    case 0:
                        info.setChargeSource(0);
                        break;
                    default:
                        info.setChargeSource(-1);
                        break;
                }

                // The raw status is set first and then overwritten by the normalised value below,
                // so only that value remains: 1 stays 1 and any other value, for example 2,
                // becomes 0.
                info.setChargeStatus(content.getChargeStatus());
                if (content.getChargeStatus() == 1) {
                    info.setChargeStatus(1);
                } else {
                    info.setChargeStatus(0);
                }
                return info;
            }
        });
    }

    /**
     * Upload runs in a fixed order: set.audio.session must succeed first, because its session ID
     * is sent with the file. Only then is the separate file-transfer API built and the multipart
     * request posted. Success emits 0 and a nonzero reply code becomes the error.
     */
    public Observable<Integer> addVoiceFile(QvDevice device, String fileName, File file) {
        return setAudioSession(device)
            .flatMap(sessionID -> {
                DeviceAudioTransApi deviceAudioTransApi;
                try {
                    String baseUrl = SDKConfig.CGI_PROTOCOL + "://" + device.getUseIp() + ":" + device.getCgiPort() + "/";
                    deviceAudioTransApi = RetrofitUtil.getFileTransRetrofit(baseUrl).create(DeviceAudioTransApi.class);
                } catch (Exception ex) {
                    LogUtil.printStackTrace(ex);
                    deviceAudioTransApi = null;
                }

                if (deviceAudioTransApi == null) {
                    LogUtil.e("file api is null!");
                    // The failure is reported as a plain Throwable whose message is the code
                    // -10016, not through EmitterUtils, because there is no emitter at this point.
                    return Observable.error(new Throwable(String.valueOf(-10016)));
                }
                // The file is sent as a form part and the session ID as a separate text part; both
                // use the multipart/form-data media type.
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // fileName is used both as the form field name and as the file name of the
                // uploaded part.
                MultipartBody.Part body = OkHttpUtil.createFormData(fileName, fileName, requestFile);
                RequestBody name = RequestBody.create(MediaType.parse("multipart/form-data"), sessionID);
                return deviceAudioTransApi.uploadAudioFile(name, body);
            }).flatMap(resp -> Observable.create(e -> {
                if (resp.getError() == 0) {
                    e.onNext(0);
                    e.onComplete();
                } else {
                    EmitterUtils.onError(e, resp.getError());
                }
            }));
    }

    /**
     * Fetches the current audio session string with get.audio.session. The file URL builders below
     * use it; it does not allocate an upload slot.
     */
    private Observable<String> getAudioSession(QvDevice device) {
        return sendData(device, new SendCallback<GetAudioSessionContent, String>() {
            @Override
            public ObservableSource<QvBaseJsonRespond<GetAudioSessionContent>> onSend(DeviceJsonApi api) {
                return api.getAudioSession(DeviceJsonRequestHelp.getCommonRequest(device, "get.audio.session"));
            }

            @Override
            public String onRespond(GetAudioSessionContent content) {
                return content.getSession();
            }
        });
    }

    /**
     * Opens an upload session with set.audio.session. It uses SendCallback2 because a reply can
     * succeed at the protocol level and still be refused.
     */
    private Observable<String> setAudioSession(QvDevice device) {
        return sendData(device, new SendCallback2<GetAudioSessionContent, String>() {
            @Override
            public ObservableSource<QvBaseJsonRespond<GetAudioSessionContent>> onSend(DeviceJsonApi api) {
                return api.setAudioSession(DeviceJsonRequestHelp.getCommonRequest(device, "set.audio.session"));
            }

            @Override
            public void onRespond(ObservableEmitter<String> e, GetAudioSessionContent content) {
                // A fileid of "-1" is treated as a refusal and ends the stream with error -10027,
                // so addVoiceFile never uploads without a usable session.
                if ("-1".equals(content.getFileid())) {
                    EmitterUtils.onError(e, -10027);
                } else {
                    e.onNext(content.getSession());
                    e.onComplete();
                }
            }
        });
    }

    public Observable<String> getAudioFileUrl(QvDevice device, QvDeviceVoiceInfo.File file) {
        return getAudioSession(device).map(session ->
            SDKConfig.CGI_PROTOCOL
                + "://"
                + device.getUseIp()
                + ":"
                + device.getCgiPort()
                + "/tdkfile/audio/"
                + session
                + "/"
                + file.getId()
        );
    }

    /**
     * Reads the voice message settings: the current file, the playback mode and the list of stored
     * files.
     */
    public Observable<QvDeviceVoiceInfo> getVoiceInfo(QvDevice device) {
        return sendData(device, new SendCallback<GetVoiceInfoContent, QvDeviceVoiceInfo>() {
            @Override
            public ObservableSource<QvBaseJsonRespond<GetVoiceInfoContent>> onSend(DeviceJsonApi api) {
                return api.getVoiceInfo(DeviceJsonRequestHelp.getCommonRequest(device, "get.voice.message"));
            }

            @Override
            public QvDeviceVoiceInfo onRespond(GetVoiceInfoContent content) {
                QvDeviceVoiceInfo info = new QvDeviceVoiceInfo();
                // A missing current file id becomes 0.
                info.setCurrentFileId(getIntegerValue(content.getCurrenrVoiceFileid()));

                // "auto" gives mode 0 and "manul" gives mode 1. Any other string, or no mode at
                // all, leaves the entity's default mode untouched.
                if (content.getMode() != null) {
                    switch (content.getMode()) {
                        case "auto":
                            info.setMode(0);
                            break;
                        case "manul":
                            info.setMode(1);
                            break;
                    }
                }

                // The file list is created only when the device sends one, so a missing list
                // leaves fileList unset instead of empty; a missing file id becomes 0.
                if (content.getFilelist() != null) {
                    info.setFileList(new ArrayList<>());
                    for (GetVoiceInfoContent.FilelistBean fileBean: content.getFilelist()) {
                        QvDeviceVoiceInfo.File file = new QvDeviceVoiceInfo.File();
                        file.setId(getIntegerValue(fileBean.getFileid()));
                        file.setName(fileBean.getName());
                        info.getFileList().add(file);
                    }
                }
                return info;
            }
        });
    }

    /**
     * Deletes voice files by id only; names in the given list are ignored. The list must not be
     * null.
     */
    public Observable<Integer> deleteVoiceInfo(QvDevice device, List<QvDeviceVoiceInfo.File> fileList) {
        return sendData(device, api -> {
            DeleteVoiceInfoContent content = new DeleteVoiceInfoContent();

            List<DeleteVoiceInfoContent.FilelistBean> list = new ArrayList<>(fileList.size());
            for (QvDeviceVoiceInfo.File file: fileList) {
                list.add(new DeleteVoiceInfoContent.FilelistBean(file.getId()));
            }

            content.setFilelist(list);
            return api.deleteVoiceInfo(DeviceJsonRequestHelp.initRequest(device, "set.voice.message.clear", content));
        });
    }

    public Observable<String> getRecordFileUrl(QvDevice device, QvMediaFile file) {
        return getAudioSession(device).map(session ->
            SDKConfig.CGI_PROTOCOL
                + "://"
                + device.getUseIp()
                + ":"
                + device.getCgiPort()
                + "/tdkfile/video/"
                + session
                + "/"
                + CgiUtils.toCgiOccurType(file.getRecordType())
                + "/"
                + file.getFileName()
        );
    }

    /**
     * Sends id and new name pairs for every given file in one set.voice.message.name request.
     */
    public Observable<Integer> modifyVoiceInfoName(QvDevice device, List<QvDeviceVoiceInfo.File> fileList) {
        return sendData(device, api -> {
            ModifyVoiceInfoNameContent content = new ModifyVoiceInfoNameContent();
            List<ModifyVoiceInfoNameContent.FilelistBean> list = new ArrayList<>(fileList.size());
            for (QvDeviceVoiceInfo.File file: fileList) {
                list.add(new ModifyVoiceInfoNameContent.FilelistBean(file.getId(), file.getName()));
            }

            content.setFilelist(list);
            return api.modifyVoiceInfoName(DeviceJsonRequestHelp.initRequest(device, "set.voice.message.name", content));
        });
    }

    /**
     * Mode 0 is sent as "auto" and mode 1 as "manul"; any other value leaves the mode unset in the
     * body. The current voice file id is always sent.
     */
    public Observable<Integer> setVoiceInfo(QvDevice device, int mode, int currentVoiceFileId) {
        return sendData(device, api -> {
            SetVoiceInfoContent content = new SetVoiceInfoContent();
            switch (mode) {
                case 0:
                    content.setMode("auto");
                    break;
                case 1:
                    content.setMode("manul");
                    break;
            }

            content.setVoice(new SetVoiceInfoContent.VoiceBean(currentVoiceFileId));
            return api.setVoiceInfo(DeviceJsonRequestHelp.initRequest(device, "set.voice.message", content));
        });
    }

    /**
     * Only the level of each section is sent, not its max or min. A null talk or prompt section is
     * left out of the body, so only the sections present are set.
     */
    public Observable<Integer> setVolumeInfo(QvDevice device, QvDeviceVolumeInfo volumeInfo) {
        return sendData(device, api -> {
            SetVolumeContent content = new SetVolumeContent();
            if (volumeInfo.getTalk() != null) {
                SetVolumeContent.TalkBean bean = new SetVolumeContent.TalkBean();
                bean.setLevel(volumeInfo.getTalk().getLevel());
                content.setTalk(bean);
            }

            if (volumeInfo.getPrompt() != null) {
                SetVolumeContent.PromptBean bean = new SetVolumeContent.PromptBean();
                bean.setLevel(volumeInfo.getPrompt().getLevel());
                content.setPrompt(bean);
            }

            return api.setVolumeInfo(DeviceJsonRequestHelp.initRequest(device, "set.audio.outvolume", content));
        });
    }

    /**
     * Reads the PIR settings; enabled and link-record are true only when the device sends exactly
     * 1.
     */
    public Observable<QvDevicePIRConfigInfo> getPIRConfig(QvDevice device) {
        return sendData(device, new SendCallback<GetDevicePIRConfigContent, QvDevicePIRConfigInfo>() {
            @Override
            public ObservableSource<QvBaseJsonRespond<GetDevicePIRConfigContent>> onSend(DeviceJsonApi api) {
                return api.getPIRConfig(DeviceJsonRequestHelp.getPIRConfig(device));
            }

            @Override
            public QvDevicePIRConfigInfo onRespond(GetDevicePIRConfigContent content) {
                // These fields are compared as numbers directly, so a missing enabled, sensitivity
                // or linkRecord value ends the stream with an error instead of defaulting.
                QvDevicePIRConfigInfo info = new QvDevicePIRConfigInfo(content.getEnabled() == 1, content.getSensitivity(), content.getLinkRecord() == 1);
                if (content.getSchedule() != null) {
                    List<QvDevicePIRConfigInfo.Schedule> list = new ArrayList<>();
                    for (GetDevicePIRConfigContent.ScheduleBean scheduleBean: content.getSchedule()) {
                        // Only the first time entry of each day is used. An empty time list
                        // throws, and sendData reports that as an error.
                        GetDevicePIRConfigContent.ScheduleBean.TimeBean timeBean = scheduleBean.getTime().get(0);
                        QvDevicePIRConfigInfo.Schedule schedule = new QvDevicePIRConfigInfo.Schedule();
                        schedule.setEnable(timeBean.getEnabled() > 0);
                        schedule.setStart(timeBean.getStart());
                        schedule.setEnd(timeBean.getEnd());
                        // Weekday names map to 0 for Monday through 6 for Sunday, and any other
                        // name gives -1. A null week throws, because switch on a null String
                        // fails.
                        switch (scheduleBean.getWeek()) {
                            case "monday":
                                schedule.setWeek(0);
                                break;
                            case "tuesday":
                                schedule.setWeek(1);
                                break;
                            case "wednesday":
                                schedule.setWeek(2);
                                break;
                            case "thursday":
                                schedule.setWeek(3);
                                break;
                            case "friday":
                                schedule.setWeek(4);
                                break;
                            case "saturday":
                                schedule.setWeek(5);
                                break;
                            case "sunday":
                                schedule.setWeek(6);
                                break;
                            default:
                                schedule.setWeek(-1);
                                break;
                        }
                        list.add(schedule);
                    }
                    info.setScheduleList(list);
                }
                return info;
            }
        });
    }

    /**
     * Writes PIR settings; the helper builds the whole body from the given entity.
     */
    public Observable<Integer> setPIRConfig(QvDevice device, QvDevicePIRConfigInfo info) {
        return sendData(device, api -> {
            return api.setPIRConfig(DeviceJsonRequestHelp.setPIRConfigRequest(device, info));
        });
    }

    /**
     * Reads lock states. A missing lock array gives an empty list, not an error.
     */
    public Observable<List<QvDeviceLockInfo>> getLockInfo(QvDevice device) {
        return sendData(device, new SendCallback<GetLockInfoContent, List<QvDeviceLockInfo>>() {
            @Override
            public ObservableSource<QvBaseJsonRespond<GetLockInfoContent>> onSend(DeviceJsonApi api) {
                return api.getLockInfo(DeviceJsonRequestHelp.getCommonRequest(device, "get.lock.status"));
            }

            @Override
            public List<QvDeviceLockInfo> onRespond(GetLockInfoContent content) {
                List<QvDeviceLockInfo> list = new ArrayList<>();
                if (content.getLock() != null) {
                    for (GetLockInfoContent.LockBean bean: content.getLock()) {
                        QvDeviceLockInfo info = new QvDeviceLockInfo();
                        // The entity is added to the list before it is filled, which does not
                        // matter here because the list is only returned at the end.
                        list.add(info);
                        info.setId(getIntegerValue(bean.getId()));
                        info.setName(bean.getName());
                        // Lock time bounds and current value are optional. When the time object is
                        // present, each missing number becomes 0.0.
                        if (bean.getTime() != null) {
                            QvDeviceLockInfo.Time time = new QvDeviceLockInfo.Time();
                            time.setMin(getDoubleValue(bean.getTime().getMin()));
                            time.setMax(getDoubleValue(bean.getTime().getMax()));
                            time.setCurrent(getDoubleValue(bean.getTime().getValue()));
                            info.setTime(time);
                        }
                    }
                }
                return list;
            }
        });
    }

    /**
     * Reuses the reply bean type as the request body. For each lock only name, id and the current
     * time value are sent; min and max are never written.
     */
    public Observable<Integer> setLockInfo(QvDevice device, List<QvDeviceLockInfo> list) {
        return sendData(device, api -> {
            GetLockInfoContent content = new GetLockInfoContent();
            List<GetLockInfoContent.LockBean> lockList = new ArrayList<>(list.size());
            // The list is attached before it is filled; because the same list object is filled
            // afterwards, the body still carries all locks.
            content.setLock(lockList);
            for (QvDeviceLockInfo info: list) {
                GetLockInfoContent.LockBean lock = new GetLockInfoContent.LockBean();
                lock.setName(info.getName());
                lock.setId(info.getId());

                if (info.getTime() != null) {
                    lock.setTime(new GetLockInfoContent.LockBean.TimeBean());
                    lock.getTime().setValue(info.getTime().getCurrent());
                }

                lockList.add(lock);
            }
            return api.setLockInfo(DeviceJsonRequestHelp.initRequest(device, "set.lock.status", content));
        });
    }

    /**
     * The floor is passed unchanged to the helper; success emits 0.
     */
    public Observable<Integer> callElevator(QvDevice device, int floor) {
        return sendData(device, api -> {
            return api.callElevator(DeviceJsonRequestHelp.setCallElevatorRequest(device, floor));
        });
    }

    /**
     * Reads the reset code and wraps it in a QvResetInfo unchanged.
     */
    public Observable<QvResetInfo> getResetCode(QvDevice device) {
        return sendData(device, new SendCallback<GetResetCodeContent, QvResetInfo>() {
            @Override
            public ObservableSource<QvBaseJsonRespond<GetResetCodeContent>> onSend(DeviceJsonApi api) {
                return api.getResetCode(DeviceJsonRequestHelp.getCommonRequest(device, "get.reset.code"));
            }

            @Override
            public QvResetInfo onRespond(GetResetCodeContent content) {
                return new QvResetInfo(content.getCode());
            }
        });
    }

    /**
     * The status integer is passed through to the helper as it is; no mapping is applied here.
     */
    public Observable<Integer> setLightStatus(QvDevice device, int status) {
        return sendData(device, api -> {
            return api.setLightStatus(DeviceJsonRequestHelp.setSetLightStatusRequest(device, status));
        });
    }

    /**
     * Sends a switch control command described entirely by the given control object.
     */
    public Observable<Integer> smartSwitchControl(QvDevice device, QvDeviceSmartSwitchControl control) {
        return sendData(device, api -> {
            return api.smartSwitchControl(DeviceJsonRequestHelp.smartSwitchControl(device, control));
        });
    }

    /**
     * Renames a smart switch or channel as described by the given object.
     */
    public Observable<Integer> modifySmartSwitchName(QvDevice device, QvDeviceModifySmartSwitchName modifySmartSwitchName) {
        return sendData(device, api -> {
            return api.modifySmartSwitchName(DeviceJsonRequestHelp.modifySmartSwitchName(device, modifySmartSwitchName));
        });
    }

    /**
     * Reads one alarm type's detailed configuration. The request carries alarmType, and the reply
     * is turned into a QvAlarmConfig whose parts are filled only when the matching JSON sections
     * exist.
     */
    public Observable<QvAlarmConfig> getAlarmConfig(QvDevice device, int alarmType) {
        return sendData(device, new SendCallback<GetAlarmConfigContent, QvAlarmConfig>() {
            @Override
            public ObservableSource<QvBaseJsonRespond<GetAlarmConfigContent>> onSend(DeviceJsonApi api) {
                GetAlarmConfigReqContent content = new GetAlarmConfigReqContent();
                content.setAlarmType(alarmType);
                return api.getAlarmConfig(DeviceJsonRequestHelp.initRequest(device, "get.alarm.detailInfo", content));
            }

            @Override
            public QvAlarmConfig onRespond(GetAlarmConfigContent content) {
                QvAlarmConfig config = new QvAlarmConfig();
                // The type echoed by the device takes precedence; the requested type is the
                // fallback when the reply omits it.
                if (content.getAlarmtype() != null) {
                    config.setType(content.getAlarmtype());
                } else {
                    config.setType(alarmType);
                }
                // Everything apart from the type needs config.channel, so a reply without it
                // returns a config holding only the type.
                if (content.getConfig() != null && content.getConfig().getChannel() != null) {
                    GetAlarmConfigContent.ConfigBean.ChannelBean bean = content.getConfig().getChannel();
                    config.setId(getIntegerValue(bean.getId()));
                    // Flags go through getBooleanValue, so a missing flag stays null on the config
                    // rather than becoming false.
                    config.setEnable(getBooleanValue(bean.getEnabled()));
                    config.setSensitivity(bean.getSensitivity());
                    config.setMaxSensitivity(bean.getMax_sensitivity());
                    config.setSiren(getBooleanValue(bean.getWhistle_enabled()));
                    config.setAlarmLight(getBooleanValue(bean.getAlarmlight_enabled()));
                    config.setTrack(getBooleanValue(bean.getMove_enabled()));
                    // A Record is created only when record_enabled is present, and its level list
                    // starts empty.
                    if (bean.getRecord_enabled() != null) {
                        config.setRecord(new QvAlarmConfig.Record(
                            getBooleanValue(bean.getRecord_enabled()),
                            bean.getRecord_latch(),
                            new ArrayList<>()
                        ));
                    }
                    // Levels and the detection region are read only when the level list is present
                    // and a Record was created above, so a reply without record_enabled never
                    // yields a region either.
                    if (bean.getLevellist() != null && config.getRecord() != null) {
                        // Levels are copied only when record_latch is zero or greater.
                        if (bean.getRecord_latch() >= 0) {
                            for (GetAlarmConfigContent.ConfigBean.ChannelBean.LevellistBean item : bean.getLevellist()) {
                                config.getRecord().getLevelList().add(new QvAlarmConfig.Level(item.getId(), item.getValue()));
                            }
                        }

                        if (bean.getRegion() != null) {
                            // The region becomes a row by col grid of 0 and 1 and starts all
                            // zeros. It is filled only if the data list has at least row strings.
                            // Each string must have at least col characters, or that row stays
                            // zero.
                            int row = bean.getRegion().getRownum(), col = bean.getRegion().getColnum();
                            int[][] data = new int[row][col];
                            if (bean.getRegion().getDatalist() != null && bean.getRegion().getDatalist().size() >= row) {
                                for (int i = 0; i < row; i++) {
                                    if (bean.getRegion().getDatalist().get(i).getData().length() >= col) {
                                        for (int j = 0; j < col; j++) {
                                            // Any character other than '0' counts as 1. Example:
                                            // row 2, col 3 with data "010" and "1x0" gives 0,1,0
                                            // and 1,1,0.
                                            data[i][j] = bean.getRegion().getDatalist().get(i).getData().charAt(j) != '0' ? 1 : 0;
                                        }
                                    }
                                }
                            }
                            config.setRegion(new QvAlarmConfig.Region(row, col, data));
                        }
                    }

                    // Schedules are read into two shapes. scheduleList keeps only the first time
                    // entry of each day, while dayList keeps every entry of each day. Schedule
                    // mode, interval and smart filter are read inside this block, so they are only
                    // read when a schedule array is present.
                    if (bean.getSchedule() != null) {
                        List<QvAlarmConfig.Schedule> scheduleList = new ArrayList<>();
                        for (GetDevicePIRConfigContent.ScheduleBean scheduleBean: bean.getSchedule()) {
                            // As in getPIRConfig, an empty time list for a day throws and becomes
                            // a stream error.
                            GetDevicePIRConfigContent.ScheduleBean.TimeBean timeBean = scheduleBean.getTime().get(0);
                            QvAlarmConfig.Schedule schedule = new QvAlarmConfig.Schedule();
                            schedule.setEnable(timeBean.getEnabled() > 0);
                            schedule.setStart(timeBean.getStart());
                            schedule.setEnd(timeBean.getEnd());
                            switch (scheduleBean.getWeek()) {
                                case "monday":
                                    schedule.setWeek(0);
                                    break;
                                case "tuesday":
                                    schedule.setWeek(1);
                                    break;
                                case "wednesday":
                                    schedule.setWeek(2);
                                    break;
                                case "thursday":
                                    schedule.setWeek(3);
                                    break;
                                case "friday":
                                    schedule.setWeek(4);
                                    break;
                                case "saturday":
                                    schedule.setWeek(5);
                                    break;
                                case "sunday":
                                    schedule.setWeek(6);
                                    break;
                                default:
                                    schedule.setWeek(-1);
                                    break;
                            }
                            scheduleList.add(schedule);
                        }
                        config.setScheduleList(scheduleList);

                        List<QvAlarmConfig.Day> dayList = new ArrayList<>();
                        // Second pass over the same array, building one Day per weekday entry with
                        // all of its time sections.
                        for (GetDevicePIRConfigContent.ScheduleBean scheduleBean: bean.getSchedule()) {
                            QvAlarmConfig.Day day = new QvAlarmConfig.Day();
                            List<QvAlarmConfig.Schedule> scheduleList1 = new ArrayList<>();
                            day.setScheduleList(scheduleList1);
                            dayList.add(day);

                            switch (scheduleBean.getWeek()) {
                                case "monday":
                                    day.setWeek(0);
                                    break;
                                case "tuesday":
                                    day.setWeek(1);
                                    break;
                                case "wednesday":
                                    day.setWeek(2);
                                    break;
                                case "thursday":
                                    day.setWeek(3);
                                    break;
                                case "friday":
                                    day.setWeek(4);
                                    break;
                                case "saturday":
                                    day.setWeek(5);
                                    break;
                                case "sunday":
                                    day.setWeek(6);
                                    break;
                                default:
                                    day.setWeek(-1);
                                    break;
                            }

                            for (GetDevicePIRConfigContent.ScheduleBean.TimeBean timeBean: scheduleBean.getTime()) {
                                QvAlarmConfig.Schedule schedule = new QvAlarmConfig.Schedule();
                                schedule.setEnable(timeBean.getEnabled() > 0);
                                schedule.setStart(timeBean.getStart());
                                schedule.setEnd(timeBean.getEnd());
                                // The section name "time1" to "time6" is stored in the Schedule's
                                // week field as 1 to 6. Any other section leaves that field at its
                                // default. setAlarmConfig reads the field back the same way.
                                switch (timeBean.getSection()) {
                                    case "time1":
                                        schedule.setWeek(1);
                                        break;
                                    case "time2":
                                        schedule.setWeek(2);
                                        break;
                                    case "time3":
                                        schedule.setWeek(3);
                                        break;
                                    case "time4":
                                        schedule.setWeek(4);
                                        break;
                                    case "time5":
                                        schedule.setWeek(5);
                                        break;
                                    case "time6":
                                        schedule.setWeek(6);
                                        break;
                                }
                                scheduleList1.add(schedule);
                            }
                        }
                        config.setDayList(dayList);

                        // "all-day" gives 0, "daytime" 1 and "night" 2. "custom" or any unknown
                        // string gives 3, and a missing mode gives -1.
                        if (content.getConfig().getChannel().getSchedule_mode() != null) {
                            switch (content.getConfig().getChannel().getSchedule_mode()) {
                                case "all-day":
                                    config.setScheduleMode(0);
                                    break;
                                case "daytime":
                                    config.setScheduleMode(1);
                                    break;
                                case "night":
                                    config.setScheduleMode(2);
                                    break;
                                case "custom":
                                default:
                                    config.setScheduleMode(3);
                                    break;
                            }
                        } else {
                            config.setScheduleMode(-1);
                        }

                        GetAlarmConfigContent.ConfigBean.ChannelBean.IntervalBean intervalBean = content.getConfig().getChannel().getInterval();
                        if (intervalBean != null) {
                            QvAlarmConfig.Interval interval = new QvAlarmConfig.Interval();
                            interval.setRange(intervalBean.getRange());
                            // The interval range is copied as it is, and a missing interval value
                            // becomes 0.
                            interval.setValue(intervalBean.getValue() != null ? intervalBean.getValue() : 0);
                            config.setInterval(interval);
                        }

                        // Pedestrian and vehicle filter values are copied unchanged when the smart
                        // filter section exists.
                        GetAlarmConfigContent.ConfigBean.ChannelBean.SmartFilterBean smartFilterBean = content.getConfig().getChannel().getSmart_filter();
                        if (smartFilterBean != null) {
                            QvAlarmConfig.SmartFilter smartFilter = new QvAlarmConfig.SmartFilter();
                            smartFilter.setPeds(smartFilterBean.getPeds());
                            smartFilter.setVehc(smartFilterBean.getVehc());
                            config.setSmartFilter(smartFilter);
                        }
                    }
                }
                return config;
            }
        });
    }

    /**
     * Writes an alarm configuration. It reuses the reply bean type as the request body and fills
     * it from the SDK config, mirroring getAlarmConfig. Maximum sensitivity and the record levels
     * are not written.
     */
    public Observable<Integer> setAlarmConfig(QvDevice device, QvAlarmConfig config) {
        return sendData(device, api -> {
            GetAlarmConfigContent getAlarmConfigContent = new GetAlarmConfigContent();
            getAlarmConfigContent.setAlarmtype(config.getType());
            GetAlarmConfigContent.ConfigBean configBean = new GetAlarmConfigContent.ConfigBean();
            getAlarmConfigContent.setConfig(configBean);
            GetAlarmConfigContent.ConfigBean.ChannelBean channelBean = new GetAlarmConfigContent.ConfigBean.ChannelBean();
            configBean.setChannel(channelBean);
            channelBean.setId(config.getId());
            // toCgiIntBoolean keeps null flags as null, so unset SDK flags are not written as 0.
            channelBean.setEnabled(toCgiIntBoolean(config.getEnable()));
            channelBean.setSensitivity(config.getSensitivity());
            channelBean.setWhistle_enabled(toCgiIntBoolean(config.getSiren()));
            channelBean.setAlarmlight_enabled(toCgiIntBoolean(config.getAlarmLight()));
            channelBean.setMove_enabled(toCgiIntBoolean(config.getTrack()));
            // Record settings are written only when the config has a Record; its enabled flag and
            // latch are sent.
            if (config.getRecord() != null) {
                channelBean.setRecord_enabled(toCgiIntBoolean(config.getRecord().isEnable()));
                channelBean.setRecord_latch(config.getRecord().getRecordLatch());
            }
            // The region grid is written back as one string per row, with any value above 0 as
            // '1'. Example: rows 0,2,0 and 1,0,0 become "010" and "100".
            if (config.getRegion() != null) {
                GetAlarmConfigContent.ConfigBean.ChannelBean.RegionBean regionBean = new GetAlarmConfigContent.ConfigBean.ChannelBean.RegionBean();
                channelBean.setRegion(regionBean);
                regionBean.setRownum(config.getRegion().getRowNum());
                regionBean.setColnum(config.getRegion().getColNum());
                int[][] data = config.getRegion().getData();
                // The initial capacity comes from rownum, but the number of strings written
                // follows the actual data rows.
                List<GetAlarmConfigContent.ConfigBean.ChannelBean.RegionBean.DatalistBean> datalistBeans = new ArrayList<>(regionBean.getRownum());
                regionBean.setDatalist(datalistBeans);
                StringBuilder datalistBuilder = new StringBuilder();
                for (int[] dataItem: data) {
                    // One builder is reused for every row and cleared first, so no characters leak
                    // from the previous row.
                    datalistBuilder.delete(0, datalistBuilder.length());
                    for (int subItem : dataItem) {
                        datalistBuilder.append(subItem > 0 ? '1' : '0');
                    }
                    datalistBeans.add(new GetAlarmConfigContent.ConfigBean.ChannelBean.RegionBean.DatalistBean(datalistBuilder.toString()));
                }
            }

            // dayList takes priority over scheduleList. When both are set only the per-day form
            // with multiple sections is sent, and the flat list is used only when dayList is null.
            if (config.getDayList() != null) {
                List<GetDevicePIRConfigContent.ScheduleBean> scheduleList = new ArrayList<>();
                for (QvAlarmConfig.Day day: config.getDayList()) {
                    GetDevicePIRConfigContent.ScheduleBean scheduleBean = new GetDevicePIRConfigContent.ScheduleBean();
                    // Day 0 to 6 maps back to "monday" to "sunday".
                    switch (day.getWeek()) {
                        case 0:
                            scheduleBean.setWeek("monday");
                            break;
                        case 1:
                            scheduleBean.setWeek("tuesday");
                            break;
                        case 2:
                            scheduleBean.setWeek("wednesday");
                            break;
                        case 3:
                            scheduleBean.setWeek("thursday");
                            break;
                        case 4:
                            scheduleBean.setWeek("friday");
                            break;
                        case 5:
                            scheduleBean.setWeek("saturday");
                            break;
                        case 6:
                            scheduleBean.setWeek("sunday");
                            break;
                        default:
                            // A day outside 0 to 6 is skipped completely, so it sends no schedule
                            // entry rather than one with no weekday.
                            continue;
                    }

                    List<GetDevicePIRConfigContent.ScheduleBean.TimeBean> timeList = new ArrayList<>(6);
                    for (QvAlarmConfig.Schedule schedule: day.getScheduleList()) {
                        GetDevicePIRConfigContent.ScheduleBean.TimeBean timeBean = new GetDevicePIRConfigContent.ScheduleBean.TimeBean();
                        // The Schedule week field is read as the section index here: 1 to 6 give
                        // "time1" to "time6", and any other value leaves the section unset.
                        switch (schedule.getWeek()) {
                            case 1:
                                timeBean.setSection("time1");
                                break;
                            case 2:
                                timeBean.setSection("time2");
                                break;
                            case 3:
                                timeBean.setSection("time3");
                                break;
                            case 4:
                                timeBean.setSection("time4");
                                break;
                            case 5:
                                timeBean.setSection("time5");
                                break;
                            case 6:
                                timeBean.setSection("time6");
                                break;
                        }

                        timeBean.setEnabled(schedule.isEnable() ? 1 : 0);
                        timeBean.setStart(schedule.getStart());
                        timeBean.setEnd(schedule.getEnd());
                        timeList.add(timeBean);
                    }
                    scheduleBean.setTime(timeList);
                    scheduleList.add(scheduleBean);
                }

                channelBean.setSchedule(scheduleList);
            } else if (config.getScheduleList() != null) {
                List<GetDevicePIRConfigContent.ScheduleBean> scheduleList = new ArrayList<>();
                for (QvAlarmConfig.Schedule schedule: config.getScheduleList()) {
                    GetDevicePIRConfigContent.ScheduleBean scheduleBean = new GetDevicePIRConfigContent.ScheduleBean();
                    switch (schedule.getWeek()) {
                        case 0:
                            scheduleBean.setWeek("monday");
                            break;
                        case 1:
                            scheduleBean.setWeek("tuesday");
                            break;
                        case 2:
                            scheduleBean.setWeek("wednesday");
                            break;
                        case 3:
                            scheduleBean.setWeek("thursday");
                            break;
                        case 4:
                            scheduleBean.setWeek("friday");
                            break;
                        case 5:
                            scheduleBean.setWeek("saturday");
                            break;
                        case 6:
                            scheduleBean.setWeek("sunday");
                            break;
                        default:
                            continue;
                    }

                    List<GetDevicePIRConfigContent.ScheduleBean.TimeBean> timeList = new ArrayList<>(1);
                    GetDevicePIRConfigContent.ScheduleBean.TimeBean timeBean = new GetDevicePIRConfigContent.ScheduleBean.TimeBean();
                    timeBean.setEnabled(schedule.isEnable() ? 1 : 0);
                    timeBean.setSection("time1");
                    timeBean.setStart(schedule.getStart());
                    timeBean.setEnd(schedule.getEnd());
                    timeList.add(timeBean);
                    scheduleBean.setTime(timeList);
                    scheduleList.add(scheduleBean);
                }

                channelBean.setSchedule(scheduleList);
            }

            // Modes 0 to 3 are written as "all-day", "daytime", "night" and "custom". Any other
            // value, including the -1 that getAlarmConfig sets when the mode was absent, leaves
            // schedule_mode unset.
            switch (config.getScheduleMode()) {
                case 0:
                    channelBean.setSchedule_mode("all-day");
                    break;
                case 1:
                    channelBean.setSchedule_mode("daytime");
                    break;
                case 2:
                    channelBean.setSchedule_mode("night");
                    break;
                case 3:
                    channelBean.setSchedule_mode("custom");
                    break;
            }

            // Only the interval value is sent; the range read by getAlarmConfig is not written
            // back.
            if (config.getInterval() != null) {
                GetAlarmConfigContent.ConfigBean.ChannelBean.IntervalBean intervalBean = new GetAlarmConfigContent.ConfigBean.ChannelBean.IntervalBean();
                intervalBean.setValue(config.getInterval().getValue());
                channelBean.setInterval(intervalBean);
            }

            // The smart filter's pedestrian and vehicle values are copied back unchanged.
            if (config.getSmartFilter() != null) {
                GetAlarmConfigContent.ConfigBean.ChannelBean.SmartFilterBean smartFilterBean = new GetAlarmConfigContent.ConfigBean.ChannelBean.SmartFilterBean();
                smartFilterBean.setPeds(config.getSmartFilter().getPeds());
                smartFilterBean.setVehc(config.getSmartFilter().getVehc());
                channelBean.setSmart_filter(smartFilterBean);
            }

            return api.setAlarmConfig(DeviceJsonRequestHelp.initRequest(device, "set.alarm.detailInfo", getAlarmConfigContent));
        });
    }

    /**
     * The channel number is passed to the helper, which builds the add request.
     */
    public Observable<Integer> addSmartSwitch(QvDevice device, int channelNum) {
        return sendData(device, api -> {
            return api.addSmartSwitch(DeviceJsonRequestHelp.addSmartSwitch(device, channelNum));
        });
    }

    /**
     * Identifies the switch to delete by channel number and switch number, both passed to the
     * helper.
     */
    public Observable<Integer> deleteSmartSwitch(QvDevice device, int channelNum, int switchNum) {
        return sendData(device, api -> {
            return api.deleteSmartSwitch(DeviceJsonRequestHelp.deleteSmartSwitch(device, channelNum, switchNum));
        });
    }

    /**
     * Sends a list of light renames within rooms in one request.
     */
    public Observable<Integer> modifyDeviceRoomLightName(QvDevice device, List<QvDeviceModifyRoomLightName> list) {
        return sendData(device, api -> {
            return api.modifyDeviceRoomLightName(DeviceJsonRequestHelp.setModifyDeviceRoomLightNameRequest(device, list));
        });
    }

    /**
     * The alarm type and the status string are passed unchanged to the helper; no mapping is
     * applied to status here.
     */
    public Observable<Integer> setAlarmStatus(QvDevice device, int alarmType, String status) {
        return sendData(device, api -> {
            return api.setAlarmStatus(DeviceJsonRequestHelp.setSetAlarmStatusRequest(device, alarmType, status));
        });
    }
}
