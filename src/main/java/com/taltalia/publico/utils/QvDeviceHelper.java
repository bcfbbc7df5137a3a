/*
 * Converts server responses and device fields into the SDK's device and attachment models, and
 * sorts each device into a model, protocol and category. One shared instance holds three brand
 * tables, which getDeviceModel and getDeviceCategory search in the order VSU, VDP, IOT, along with
 * default values used when nothing matches. getDeviceList builds QvDevice objects, runs each
 * through setDeviceModelInfo, drops shared duplicates and publishes the list through QvVariates.
 * The attachment builders turn channel, lock, light, alarm, switch and elevator entries into
 * QvDeviceAttachmentInfo and sort it at the end. correctDeviceParam re-queries a device's channel
 * count and pushes changes through QvOpenSDK, and a set of QvPlayerCore objects receives
 * updateDeviceInfo calls by uid.
 */
package com.taltalia.publico.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.openapi.QvVariates;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAbility;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.device.bean.respond.GetDeviceAttachmentResp;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.userauth.bean.json.response.GetSubDeviceListResp;
import com.taltalia.qvweb.userauth.bean.response.DevDynamicPwdResp;
import com.taltalia.qvweb.userauth.bean.response.DeviceListResp;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Singleton whose brand tables, defaults and listener set live in the single instance, so changes
 * made through the setters or the returned maps affect every later caller.
 */
public class QvDeviceHelper {
    /**
     * Keys are exact devType strings and lookups are case-sensitive; values are category codes.
     * More than one key can share a code, as PT and IOT both map to 0. A match here sets model 2.
     */
    private Map<String, Integer> listIOT = new HashMap<>();//非VSU/VDP设备品牌
    /**
     * A devType found here gives model 1 with the table's category, and the protocol stays at
     * defaultProtocol.
     */
    private Map<String, Integer> listVDP = new HashMap<>();//VDP设备品牌(模式1)
    /**
     * A match here gives model 3 and protocol 1. Codes are shared, as XVR and UVR map to 5 and IPC
     * and V-BULLET map to 6.
     */
    private Map<String, Integer> listVSU = new HashMap<>();//VSU云设备品牌(模式3)

    /**
     * These three values seed every DeviceInfo that getDeviceModel creates, so they are the result
     * for any device that no rule matches. Changing them through the setters changes that
     * fallback.
     */
    private int defaultModel = 2;
    private int defaultProtocol = 0;
    private int defaultCategory = 0;

    /**
     * Despite its name this field is a HashSet, so adding the same core twice keeps one entry.
     * Entries stay until removeDeviceInfoChangeListener is called.
     */
    private Set<QvPlayerCore> deviceInfoChangeListenerMap = new HashSet<>();

    /**
     * Shared Gson instance that encodes and decodes the HsInfo JSON used as a cloud device's
     * dynamic password.
     */
    private Gson gson = new Gson();

    /**
     * Holder idiom: the JVM builds the instance during class initialisation on the first
     * getInstance call, and builds it only once.
     */
    private static class SingletonHolder {
        private static final QvDeviceHelper instance = new QvDeviceHelper();
    }

    /**
     * Fills the brand tables once. Entries added later through getListIOT/getListVDP/getListVSU go
     * into these same maps.
     */
    private QvDeviceHelper() {
        listIOT.put("PT", 0);
        listIOT.put("CARD", 1);
        listIOT.put("BULLET", 3);//枪机
        listIOT.put("VR", 4);//VR
        listIOT.put("IOT", 0);

        listVDP.put("IDS", 2);//IDS
        listVDP.put("ODS", 13);//ODS
        listVDP.put("BOX", 12);//BOX

        listVSU.put("V-BULLET", 6);//V-BULLET
        listVSU.put("TUBE", 7);//TUBE
        listVSU.put("HEMISPHERE", 8);//HEMISPHERE
        listVSU.put("CONCH", 9);//CONCH
        listVSU.put("FLYSAUCER", 10);//FLYSAUCER
        listVSU.put("UVR", 5);//UVR
        listVSU.put("NVR", 11);//NVR
        listVSU.put("XVR", 5);//XVR
        listVSU.put("IPC", 6);//IPC
    }

    public static QvDeviceHelper getInstance() {
        return QvDeviceHelper.SingletonHolder.instance;
    }

    /**
     * 获取设备通道数
     */
    public void getChannelNum(String uid, LoadListener<Integer> listener) {
        // Delegates to QvDeviceSDK, and the count comes back through the listener. The QvDevice
        // overload below is the one correctDeviceParam uses.
        QvDeviceSDK.getInstance().getChannelNum(uid, listener);
    }

    public void getChannelNum(QvDevice device, LoadListener<Integer> listener) {
        QvDeviceSDK.getInstance().getChannelNum(device, listener);
    }

    /**
     * Re-reads the channel count for a device and, if the count or the transparent data changed,
     * writes the change to local storage or to the cloud and notifies listeners. The listener
     * always gets a QvResult: the device on success, the error code on failure. The device must be
     * non-null and have a non-null QvDeviceAbility, because showInfo is called on it.
     */
    public void correctDeviceParam(QvDevice device, LoadListener<QvDevice> listener){
        int oldChannelNum = device.getChannelNum();
        String oldTransparentData = device.getTransparentBasedata();
        // The old channel count and transparent data are captured before the query, because
        // getChannelNum(device, ...) may update the same device object. The comparison below
        // depends on these saved values.
        getChannelNum(device, channelNumResult -> {
            // Code 0 is success; any other code goes to the failure branch below.
            if (channelNumResult.getCode() == 0) {
                int channelNum = channelNumResult.getResult();
                String transparentData = device.getTransparentBasedata();
                LogUtil.d("correctDeviceParam success " +
                        " uid = " + device.getUmid() +
                        ", cgiScheme = " + device.getCgiScheme() +
                        ", cgiType = " + device.getCgiType() +
                        ", oldChannelNum = " + oldChannelNum +
                        ", newChannelNum = " + channelNum +
                        ", oldTransParentData = " + oldTransparentData +
                        ", newTransparentData = " + transparentData);
                device.getQvDeviceAbility().showInfo();
                // The change check compares with TextUtils.equals, which also accepts a device
                // whose transparent data was null before the call.
                if (oldChannelNum != channelNum || !TextUtils.equals(oldTransparentData, transparentData)) {
                    device.setChannelNum(channelNum);
                    // If the new transparent data is empty, the old value stays, but the new
                    // channel count is still saved and pushed.
                    if (!TextUtils.isEmpty(transparentData)) {//transparentData不为空，才设置transparentData
                        device.setTransparentBasedata(transparentData);
                    }
                    // Local-mode devices are saved and notified at once. Cloud devices are
                    // notified only after updateHsDevice reports 0; any other result removes the
                    // uid from the checked list instead.
                    if (device.isLocalMode()) {
                        QvOpenSDK.getInstance().updateIpDeviceInfo(device, false, null);
                        QvOpenSDK.getInstance().notifyDeviceInfoChange(device);
                    } else {
                        QvOpenSDK.getInstance().updateHsDevice(device, updateResult -> {
                            if (updateResult == 0) {
                                QvOpenSDK.getInstance().notifyDeviceInfoChange(device);
                            } else {
                                SDKVariates.getCheckedDevUidList().remove(device.getUmid());
                            }
                        });
                    }
                }
                // Called right after the update is started, without waiting for the updateHsDevice
                // callback, and also when nothing changed.
                listener.onResult(new QvResult<>(device));
            } else {
                LogUtil.e("correctDeviceParam fail " +
                        " uid = " + device.getUmid() +
                        ", ret = " + channelNumResult.getCode());
                // On a failed query the uid is removed from SDKVariates' checked list before the
                // error code is passed on.
                SDKVariates.getCheckedDevUidList().remove(device.getUmid());
                listener.onResult(new QvResult<>(channelNumResult.getCode()));
            }
        });
    }

    /**
     * 解析设备模式、类型、协议
     */
    @Deprecated
    public DeviceInfo getDeviceModel(String devType, String transParentData) {
        // Treats the device as cloud type 1 with one channel and no model name.
        return getDeviceModel(devType, transParentData, false, 1, "");
    }

    @Deprecated
    public DeviceInfo getDeviceModel(String devType, String transParentData, boolean isHsDevice, int channelNum) {
        // Same as the five-argument form with an empty model name.
        return getDeviceModel(devType, transParentData, isHsDevice, channelNum, "");
    }

    @Deprecated
    public DeviceInfo getDeviceModel(String devType, String transParentData, boolean isHsDevice, int channelNum, String model) {
        // Maps the boolean to cloud type 2 when true and to 1 when false, then uses the int-based
        // rules.
        return getDeviceModel(devType, transParentData, isHsDevice ? 2 : 1, channelNum, model);
    }

    /**
     * Decides model, protocol and category in priority order. Cloud types 2 and 3 return fixed
     * values. Otherwise a non-empty devType is looked up in the brand tables. Only when devType is
     * empty are the transparent ability data and the model name used. Any field that no rule sets
     * keeps its default.
     */
    public DeviceInfo getDeviceModel(String devType, String transParentData, int cloudType, int channelNum, String model) {
        DeviceInfo info = new DeviceInfo(defaultModel, defaultProtocol, defaultCategory);
        if (cloudType == 2) {//VSU设备
            info.setModel(3);
            info.setProtocolType(1);
            // Example: cloudType 2 with channelNum 4 gives model 3, protocol 1, category 5; with
            // channelNum 1 or 0 the category is 6.
            info.setCategory(channelNum <= 1 ? 6 : 5);
            return info;
        } else if (cloudType == 3) {//VDP设备
            // The protocol is not set here, so a VDP cloud device keeps defaultProtocol.
            info.setModel(1);
            info.setCategory(2);
            return info;
        }

        Integer category = null;
        // When devType is present, the transparent data and the model name are ignored even if the
        // tables have no match.
        if (!TextUtils.isEmpty(devType)) {//设备品牌型号存在，则按设备品牌解析
            category = listVSU.get(devType);//优先判断是否VSU设备
            if (category != null) {
                info.setModel(3);
                info.setProtocolType(1);
                info.setCategory(category);
                return info;
            }

            category = listVDP.get(devType);//判断是否VDP设备
            if (category != null) {
                info.setModel(1);
                info.setCategory(category);
                return info;
            }

            // An IOT match does not return early, but nothing after this branch changes info, so
            // the result is the same. A devType missing from all three tables leaves the defaults
            // untouched.
            category = listIOT.get(devType);//判断是否IOT设备
            if (category != null) {
                info.setModel(2);
                info.setCategory(category);
            }
        } else if (!TextUtils.isEmpty(transParentData)) {
            try {
                // Ability parsing or the support lookups may throw. The catch below logs the error
                // and returns whatever has been set so far.
                QvDeviceAbility deviceAbility = new QvDeviceAbility("", transParentData);
                // When ability 21 is supported, model 1 is chosen and the model-name check is
                // skipped.
                if (deviceAbility.getSupportStatus(21)) {
                    info.setModel(1);
                }
                else  {//按设备型号名称判断
                    // If the name is empty, the model stays defaultModel and the switch below
                    // works on that value.
                    if (!TextUtils.isEmpty(model)) {
                        // Upper-casing makes the check case-insensitive. Example: "nvr-8" becomes
                        // "NVR-8", which gives model 3 and later protocol 1, category 5. "ipc-01"
                        // gives model 3, category 6.
                        model = model.toUpperCase();
                        if (model.contains("NVR") || model.contains("UVR")){
                            category = 5;
                            info.setModel(3);
                        }else if (model.contains("IPC")){
                            category = 6;

                            info.setModel(3);
                        }else {
                            info.setModel(2);
                        }
                    }

                }
                // The category depends on the model chosen above. A model other than 1, 2 or 3,
                // which can only come from a changed defaultModel, leaves the category at its
                // default.
                switch (info.getModel()){
                    case 2:{
                        // The checks run in order, so a device that supports ability 26 gets
                        // category 4 whatever its ability 3 status is.
                        if (deviceAbility.getSupportStatus(26)) {//支持VR
                            info.setCategory(4);
                        }else if (!deviceAbility.getSupportStatus(3)) {//是否支持PTZ
                            info.setCategory(1);
                        }else {
                            info.setCategory(0);
                        }
                        break;
                    }
                    case 1:
                        // Category 12 when ability 27 is set, otherwise 2, matching the BOX and
                        // IDS codes in listVDP.
                        if (deviceAbility.getSupportStatus(27)) { //BOX
                            info.setCategory(12);
                        }else {
                            info.setCategory(2);
                        }
                        break;
                    case 3:
                        info.setProtocolType(1);
                        // category is still null when model 3 came from defaultModel rather than
                        // from the name, and then defaultCategory is kept.
                        if (category != null) {
                            info.setCategory(category);
                        }
                        break;
                }
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
        }
        return info;
    }

    /**
     * Returns the part of the comma-separated SDKVariates.OEM_ID before the first comma, or ""
     * when OEM_ID is null.
     */
    public String getFirstOemId(){
        if(SDKVariates.OEM_ID == null){
            return "";
        }
        String[] split = SDKVariates.OEM_ID.split(",");
        String firstId  = "";
        try {
            // The catch covers an empty split result: for an OEM_ID of "," split returns no
            // elements and the method returns "".
            firstId = split[0];
        } catch (Exception e) {
            LogUtil.i(e.toString());
        }
        return firstId;
    }

    //是否根据厂家过滤设备
    public boolean isFilterDevice(String oemId){
        // The filter switch is worked out on the first call and cached in
        // SDKVariates.isFilterOemDevice. Later changes to OEM_ID or to the protocol flag do not
        // reset it.
        if (SDKVariates.isFilterOemDevice == null){
            if (!SDKConfig.NEW_ADD_DEVICE_PROTOCOL){
                SDKVariates.isFilterOemDevice = true;
            }else {
                // With the new add-device protocol, filtering is on only when the SDK's own OEM_ID
                // is not a main-factory id.
                SDKVariates.isFilterOemDevice = !isMainOem(SDKVariates.OEM_ID);
            }
            LogUtil.i("is filter device: " +SDKVariates.isFilterOemDevice);
        }
        // With filtering off, every device is accepted and oemId is not examined.
        if(!SDKVariates.isFilterOemDevice) {
            return false;
        }
        if (isMainOem(oemId)) {//总厂设备
            // Under the new protocol, devices with a main-factory id are never filtered.
            if (SDKConfig.NEW_ADD_DEVICE_PROTOCOL){
                return false;
            }
            // Substring match on the raw OEM_ID string. Example: OEM_ID "1234,5678" with oemId
            // "5678" contains it, so the result is false and the device is kept; oemId "9999"
            // returns true and the device is filtered.
            if (SDKVariates.OEM_ID != null && SDKVariates.OEM_ID.contains(oemId)) {
                return false;
            } else {
                return true;
            }
        } else {
            //兼容子厂商设备
            if (SDKVariates.OEM_ID != null && SDKVariates.OEM_ID.contains(oemId)) {
                return false;
            } else {
                return true;
            }
        }
    }

    //是否是总厂的oemId 多个oemId中只判断第一个
    public boolean isMainOem(String oemId){
        // Null or empty input is never treated as a main-factory id.
        if(TextUtils.isEmpty(oemId)){
            return false;
        }
        String[] split = oemId.split(",");
        boolean isMain=false;
        try {
            // True when the first "0000" in the first id starts exactly four characters before its
            // end. Example: "12340000" gives 8 - 4 = 4, so true; "00001234" gives 8 - 0 = 8, so
            // false.
            isMain = "0000".length() == split[0].length()- split[0].indexOf("0000");
        } catch (Exception e) {
            LogUtil.i(e.toString());
        }
        return isMain;
    }


    /**
     * Builds one Channel per channel number, starting at 1, for devices with more than one
     * channel.
     */
    public List<QvDevice.Channel> generateChannelInfo(QvDevice device) {
        int chCount = device.getChannelNum();
        // Devices with a count of 0 or 1 get null, not an empty list.
        if(chCount > 1){
            List<QvDevice.Channel> chList = new ArrayList<>(chCount);
            for (int i = 1; i <= chCount; i++) {
                // Example for a device named "Door" with 3 channels: names "1", "2", "3" when
                // ACCEPT_SUB_SHARE is set, otherwise "Door:1", "Door:2", "Door:3".
                if(SDKConfig.ACCEPT_SUB_SHARE){
                    chList.add(new QvDevice.Channel(i, String.valueOf(i)));
                }else {
                    chList.add(new QvDevice.Channel(i, device.getDevName() + ":" + i));
                }
            }
            return chList;
        }
        return null;
    }

    /**
     * 用设备用户名和密码生成动态密码
     */
    public String generateHsDeviceDynamicPassword(QvDevice device) {
        // Stores the device's username and password as HsInfo JSON.
        // setHsDeviceInfoFromDynamicPassword reads the same form back.
        HsInfo hsInfo = new HsInfo(device.getUsername(), device.getPassword());
        return gson.toJson(hsInfo);
    }

    public void setHsDeviceInfoFromDynamicPassword(QvDevice device, String dynamicPassword){
        // Null or empty input leaves the device's credentials unchanged.
        if (TextUtils.isEmpty(dynamicPassword)) return;
        try {
            // Malformed JSON or a null parse result ends up in the catch, and the device keeps its
            // current credentials.
            HsInfo hsInfo = gson.fromJson(dynamicPassword, HsInfo.class);
            device.setUsername(hsInfo.getUser());
            device.setPassword(hsInfo.getPwd());
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
    }

    /**
     * 设备配件点播信息
     */
    public QvDeviceAttachmentInfo generateDeviceAttachmentInfo(QvDevice device) {
        // Builds attachment info for a direct device from its QvDevice channel list. Every entry
        // is an enabled cctv channel, subType 1, with cctvType -1.
        QvDeviceAttachmentInfo info = new QvDeviceAttachmentInfo(true);
        info.setUid(device.getUmid());
        info.setSupportSimultaneousPreview(true);
        List<QvDeviceAttachmentInfo.Channel> channels = new ArrayList<>();
        List<QvDevice.Channel> chList = device.getChannelList();
        // With no channel list, a single channel 1 named after the device is made, so the result
        // always has at least one channel.
        if (chList == null || chList.size() <= 0) {
            //无通道列表时，生成单个默认通道
            QvDeviceAttachmentInfo.Channel channel = new QvDeviceAttachmentInfo.Channel();
            channel.setSubType(1);
            channel.setId(1);
            channel.setName(device.getDevName());
            // The code is "cctv_" plus the channel number; channel 3 becomes "cctv_3".
            channel.setCode("cctv_" + 1);
            channel.setEnable(true);
            channel.setCctvType(-1);
            channels.add(channel);
        } else {
            for (QvDevice.Channel ch : chList) {
                QvDeviceAttachmentInfo.Channel channel = new QvDeviceAttachmentInfo.Channel();
                channel.setSubType(1);
                channel.setId(ch.getChannel());
                channel.setName(ch.getName());
                channel.setCode("cctv_" + ch.getChannel());
                channel.setEnable(true);
                channel.setCctvType(-1);
                channels.add(channel);
            }
        }

        info.setChannelList(channels);
        // The profile counts come from the number of channels just built.
        QvDeviceAttachmentInfo.Profile profile = new QvDeviceAttachmentInfo.Profile(channels.size(), 0, channels.size(), 0, 0, 0);
        info.setProfile(profile);
        return info;
    }

    public List<QvDeviceAttachmentInfo> getAttachmentInfo(GetSubDeviceListResp resp) {
        // A missing response or a non-zero header result gives null, not an empty list.
        if (resp == null || resp.getHeader() == null || resp.getHeader().getResult() != 0) return null;
        List<QvDeviceAttachmentInfo> quvAttachmentInfoList = new ArrayList<>();
        for (GetSubDeviceListResp.ContentBean contentBean : resp.getContent()) {
            // Each entry is built with isDevice true, so any matching direct device in QvVariates
            // gets the new info attached.
            quvAttachmentInfoList.add(getAttachmentInfo(contentBean, true));
        }
        return quvAttachmentInfoList;
    }

    public Observable<QvDeviceAttachmentInfo> getDeviceAttachmentInfo(GetDeviceAttachmentResp resp) {
        // The body is read when someone subscribes, not when this method is called, and it is read
        // again on each subscription.
        return Observable.create(emitter -> {
            GetDeviceAttachmentResp.Body resultBody = resp.getBody();
            // A non-zero body error ends the stream through EmitterUtils.onError, without onNext
            // or onComplete.
            if (resultBody.getError() != 0) {
                EmitterUtils.onError(emitter, resultBody.getError());
                return;
            }
            QvDeviceAttachmentInfo quvAttachmentInfo = getDeviceAttachmentInfoEx(resultBody);
            emitter.onNext(quvAttachmentInfo);
            emitter.onComplete();
        });
    }

    /**
     * Converts a device-attachment body into QvDeviceAttachmentInfo. Each section (channels,
     * elevators, alarm, smart switch) is filled only when present, and the lists are sorted at the
     * end. The body's content must not be null.
     */
    public QvDeviceAttachmentInfo getDeviceAttachmentInfoEx(GetDeviceAttachmentResp.Body resultBody) {
        GetDeviceAttachmentResp.Content areaContent = resultBody.getContent();
        QvDeviceAttachmentInfo attachmentInfo = new QvDeviceAttachmentInfo(false);
        GetDeviceAttachmentResp.ChannelInfo channelInfo = areaContent.getChannelInfo();

        if (channelInfo != null) {
            if (channelInfo.getAbility() != null) {
                // Switch-direct is on for any value above 0.
                attachmentInfo.setSwitchDirect(channelInfo.getAbility().getSwitchDirectly() > 0);
            }

            QvDeviceAttachmentInfo.Profile profile = new QvDeviceAttachmentInfo.Profile();
            profile.setTotalChannelNum(channelInfo.getTotalNum());
            profile.setCamNum(channelInfo.getCamNum());
            profile.setCctvNum(channelInfo.getCctvNum());
            profile.setIpgNum(channelInfo.getIpgNum());
            profile.setManageNum(channelInfo.getManagenum());
            attachmentInfo.setProfile(profile);

            List<QvDeviceAttachmentInfo.Channel> channelList = new ArrayList<>();
            for (GetDeviceAttachmentResp.Channel respChannel : channelInfo.getChannelList()) {
                QvDeviceAttachmentInfo.Channel attachmentChannel = new QvDeviceAttachmentInfo.Channel();
                // An unknown type string keeps subType 0, the same value as "cam".
                int subType = 0;
                switch (respChannel.getType()) {
                    case "cam":
                        subType = 0;
                        break;
                    case "cctv":
                        subType = 1;
                        break;
                    case "ipg":
                        subType = 2;
                        break;
                    case "ep":
                        subType = 4;
                        break;
                    case "manage":
                        subType = 3;
                        break;
                    case "telephone":
                        subType = 6;
                        break;
                    case "iot":
                        subType = 5;
                        break;
                }
                attachmentChannel.setSubType(subType);
                attachmentChannel.setId(respChannel.getNum());
                attachmentChannel.setName(respChannel.getName());
                //兼容服务器返回的enable字段中，没有这个字段的处理。
                attachmentChannel.setEnable(respChannel.getEnable() == null || respChannel.getEnable() > 0);
                // Unlike enable and monEnable, talkEnable has no null fallback here.
                attachmentChannel.setTalkEnable(respChannel.getTalkEnable() > 0);
                attachmentChannel.setCctvType(respChannel.getCctvType());
                //兼容服务器返回的monenable字段中，没有这个字段的处理。
                attachmentChannel.setVideo(respChannel.getMonEnable() == null || respChannel.getMonEnable() > 0);

                List<QvDeviceAttachmentInfo.Lock> channelLockList = new ArrayList<>();
                // A channel must carry a lock list; an empty list gives the channel an empty list.
                for (GetDeviceAttachmentResp.Lock respLock : respChannel.getLockList()) {
                    QvDeviceAttachmentInfo.Lock attachmentLock = new QvDeviceAttachmentInfo.Lock();
                    attachmentLock.setId(respLock.getNum());
                    attachmentLock.setName(respLock.getName());
                    // Any non-zero value counts as enabled; the same rule is used for elevators,
                    // alarm and smart switch.
                    attachmentLock.setEnable(respLock.getEnable() != 0);
                    channelLockList.add(attachmentLock);
                }
                attachmentChannel.setLockList(channelLockList);

                channelList.add(attachmentChannel);
            }
            attachmentInfo.setChannelList(channelList);
        }

        GetDeviceAttachmentResp.ElevatorInfo elevatorInfo = areaContent.getElevatorInfo();
        if (elevatorInfo != null) {
            List<QvDeviceAttachmentInfo.Elevator> elevatorList = new ArrayList<>();
            for (GetDeviceAttachmentResp.Elevator respElevator : elevatorInfo.getElevatorlist()) {
                QvDeviceAttachmentInfo.Elevator elevator = new QvDeviceAttachmentInfo.Elevator();
                elevator.setEnable(respElevator.getEnable() != 0);
                elevator.setId(respElevator.getNumber());
                elevatorList.add(elevator);
            }
            attachmentInfo.setElevatorList(elevatorList);
        }

        GetDeviceAttachmentResp.Alarm alarm = areaContent.getAlarm();
        if (alarm != null) {
            List<QvDeviceAttachmentInfo.AlarmInfo> alarmInfoList = new ArrayList<>(1);
            QvDeviceAttachmentInfo.AlarmInfo alarmInfo = new QvDeviceAttachmentInfo.AlarmInfo();
            alarmInfo.setEnable(alarm.getEnable() != 0);
            alarmInfo.setMode(alarm.getMode());
            alarmInfo.setNumbers(alarm.getNumbers());
            // This path always sets arming type 3, which is also the default that the sub-device
            // list path uses when the field is absent.
            alarmInfo.setArmingType(3);
            alarmInfoList.add(alarmInfo);
            attachmentInfo.setAlarmInfoList(alarmInfoList);
        }

        GetDeviceAttachmentResp.SmartSwitch smartSwitch = areaContent.getSmartSwitch();
        if (smartSwitch != null) {
            List<QvDeviceAttachmentInfo.SmartSwitch> smartSwitchList = new ArrayList<>(1);
            QvDeviceAttachmentInfo.SmartSwitch attachmentSmartSwitch = new QvDeviceAttachmentInfo.SmartSwitch();
            attachmentSmartSwitch.setEnable(smartSwitch.getEnable() != 0);
            attachmentSmartSwitch.setRoom(smartSwitch.getRoom());
            attachmentSmartSwitch.setTotal(smartSwitch.getSwitchNum());
            smartSwitchList.add(attachmentSmartSwitch);
            attachmentInfo.setSmartSwitchList(smartSwitchList);
        }

        //对点播信息列表中信息进行排序
        attachmentInfo.sortList();

        return attachmentInfo;
    }

    /**
     * Builds attachment info from one sub-device list entry. It runs two passes over subdevlist:
     * the first builds channels and records their children codes, and the second attaches locks
     * and lights to the channel that lists them, or to top-level lists otherwise.
     */
    public QvDeviceAttachmentInfo getAttachmentInfo(GetSubDeviceListResp.ContentBean content, boolean isDevice) {
        QvDeviceAttachmentInfo attachmentInfo = new QvDeviceAttachmentInfo(isDevice);
        attachmentInfo.setUid(content.getDuid());

        if (isDevice) {// 是直连设备配件在直连信息中设置。
            QvDevice directDevice = QvVariates.getDirectDevice(content.getDuid());
            if (directDevice != null) {
                // The device holds this same object, so everything filled in below is also visible
                // through the device.
                directDevice.setQvDeviceAttachmentInfo(attachmentInfo);
            }
        }

        // 设置配件类型
        if (content.getProfile() != null) {
            if (content.getProfile().getChns() != null) {
                GetSubDeviceListResp.ContentBean.ProfileBean.ChnsBean chnsBean = content.getProfile().getChns();
                // 设置设备能力。
                if (chnsBean.getAbility() != null) {
                    attachmentInfo.setSwitchDirect(chnsBean.getAbility().getSwitchdirectly() > 0);
                }

                QvDeviceAttachmentInfo.Profile profile = new QvDeviceAttachmentInfo.Profile();
                profile.setTotalChannelNum(chnsBean.getTotal());

                for (GetSubDeviceListResp.ContentBean.ProfileBean.ChnsBean.CatalogsBean catalogsBean : chnsBean.getCatalogs()) {

                    // -1 marks an unknown type, which updates no count. Types such as "telephone"
                    // and "iot" are not counted in the profile.
                    int subType = -1;
                    switch (catalogsBean.getType()) {
                        case "cam":
                            subType = 0;
                            break;
                        case "cctv":
                            subType = 1;
                            break;
                        case "ipg":
                            subType = 2;
                            break;
                        case "ep":
                            subType = 4;
                            break;
                        case "manage":
                            subType = 3;
                            break;
                    }

                    switch (subType) {
                        case 0:
                            profile.setCamNum(catalogsBean.getTotal());
                            break;
                        case 1:
                            profile.setCctvNum(catalogsBean.getTotal());
                            break;
                        case 2:
                            profile.setIpgNum(catalogsBean.getTotal());
                            break;
                        case 4:
                            profile.setEpNum(catalogsBean.getTotal());
                            break;
                        case 3:
                            profile.setManageNum(catalogsBean.getTotal());
                            break;
                    }
                }
                attachmentInfo.setProfile(profile);
            }
        }

        // 遍历通道信息
        if (content.getSubdevlist() != null) {
            List<QvDeviceAttachmentInfo.Channel> channelList = new ArrayList<>();
            for (GetSubDeviceListResp.ContentBean.SubdevlistBean subdevlistBean : content.getSubdevlist()) {
                // The first pass handles only "chn" entries, so every channel exists before the
                // second pass searches for parents.
                if (!"chn".equals(subdevlistBean.getType())) {
                    continue;
                }

                // This placeholder list is replaced by channelList as soon as the loop ends.
                if (attachmentInfo.getChannelList() == null) {
                    attachmentInfo.setChannelList(new ArrayList<>());
                }

                QvDeviceAttachmentInfo.Channel channel = new QvDeviceAttachmentInfo.Channel();
                // initSubDeviceData already sets enable. It is set again below with the same rule.
                initSubDeviceData(channel, subdevlistBean);

                // 初始化通道数据
                channel.setTalkEnable(subdevlistBean.getTalkenable() > 0);
                // Any value above 0 means enabled. Example: monenable 0 makes the channel
                // non-video, and monenable 2 makes it video.
                channel.setVideo(subdevlistBean.getMonenable() > 0);
                channel.setCctvType(subdevlistBean.getCctvsrc());
                channel.setEnable(subdevlistBean.getEnable() > 0);

                // Same mapping as the attachment body: an unknown or unlisted subtype keeps 0.
                int subType = 0;
                switch (subdevlistBean.getSubtype()) {
                    case "cam":
                        subType = 0;
                        break;
                    case "cctv":
                        subType = 1;
                        break;
                    case "ipg":
                        subType = 2;
                        break;
                    case "ep":
                        subType = 4;
                        break;
                    case "manage":
                        subType = 3;
                        break;
                    case "telephone":
                        subType = 6;
                        break;
                    case "iot":
                        subType = 5;
                        break;
                }
                channel.setSubType(subType);

                // These children codes are how findParentChannel later ties a lock or light to
                // this channel.
                if (subdevlistBean.getChildren() != null) {
                    if (channel.getChildrenVisibilityMap() == null) {
                        channel.setChildrenVisibilityMap(new HashMap<>());
                    }

                    for (GetSubDeviceListResp.ContentBean.SubdevlistBean.ChildrenBean childrenBean : subdevlistBean.getChildren()) {
                        channel.getChildrenVisibilityMap().put(childrenBean.getCode(), childrenBean.getVisible());
                    }
                }

                channelList.add(channel);
            }
            attachmentInfo.setChannelList(channelList);

            // Runs after every channel is in channelList, so parent lookups see all of them.
            for (GetSubDeviceListResp.ContentBean.SubdevlistBean subdevlistBean : content.getSubdevlist()) {
                if (subdevlistBean.getType().equals("chn")) {
                    continue;
                }

                switch (subdevlistBean.getType()) {
                    case "lock": {
                        // null means no channel lists this code, and the lock then goes into the
                        // device-level lock list.
                        QvDeviceAttachmentInfo.Channel channel = findParentChannel(channelList, subdevlistBean.getCode());
                        QvDeviceAttachmentInfo.Lock lock = new QvDeviceAttachmentInfo.Lock();
                        initSubDeviceData(lock, subdevlistBean);

                        if (channel != null) {
                            if (channel.getLockList() == null) {
                                channel.setLockList(new ArrayList<>(2));
                            }
                            // The lock is tagged with its parent channel's code before it goes
                            // into that channel's list.
                            lock.setParentCode(channel.getCode());
                            channel.getLockList().add(lock);
                        } else {
                            if (attachmentInfo.getLockList() == null) {
                                attachmentInfo.setLockList(new ArrayList<>());
                            }
                            attachmentInfo.getLockList().add(lock);
                        }
                    }
                    break;

                    case "alarm": {
                        if (attachmentInfo.getAlarmInfoList() == null) {
                            attachmentInfo.setAlarmInfoList(new ArrayList<>());
                        }
                        QvDeviceAttachmentInfo.AlarmInfo alarmInfo = new QvDeviceAttachmentInfo.AlarmInfo();
                        initSubDeviceData(alarmInfo, subdevlistBean);
                        // Missing fields default to mode 0, area count 0 and arming type 3.
                        alarmInfo.setMode(subdevlistBean.getMode() != null ? subdevlistBean.getMode() : 0);
                        alarmInfo.setNumbers(subdevlistBean.getAreaNum() != null ? subdevlistBean.getAreaNum() : 0);
                        alarmInfo.setArmingType(subdevlistBean.getArmingType() != null ? subdevlistBean.getArmingType() : 3);
                        attachmentInfo.getAlarmInfoList().add(alarmInfo);
                    }
                    break;

                    // Switch panels and elevators take only the shared fields from
                    // initSubDeviceData and always go into device-level lists.
                    case "switchpanel": {
                        if (attachmentInfo.getSmartSwitchList() == null) {
                            attachmentInfo.setSmartSwitchList(new ArrayList<>());
                        }
                        QvDeviceAttachmentInfo.SmartSwitch smartSwitch = new QvDeviceAttachmentInfo.SmartSwitch();
                        initSubDeviceData(smartSwitch, subdevlistBean);
                        attachmentInfo.getSmartSwitchList().add(smartSwitch);
                    }
                    break;

                    case "elevator": {
                        if (attachmentInfo.getElevatorList() == null) {
                            attachmentInfo.setElevatorList(new ArrayList<>());
                        }
                        QvDeviceAttachmentInfo.Elevator elevator = new QvDeviceAttachmentInfo.Elevator();
                        initSubDeviceData(elevator, subdevlistBean);
                        attachmentInfo.getElevatorList().add(elevator);
                    }
                    break;

                    case "light": {
                        QvDeviceAttachmentInfo.Channel channel = findParentChannel(channelList, subdevlistBean.getCode());
                        QvDeviceAttachmentInfo.SmartLight smartLight = new QvDeviceAttachmentInfo.SmartLight();
                        initSubDeviceData(smartLight, subdevlistBean);
                        // Two-step mapping. Example: "backlight" maps to 2 and then to light
                        // subType 1. "toplight", unknown strings and anything else end up as 0.
                        int subType;
                        switch (subdevlistBean.getSubtype()) {
                            case "toplight":
                                subType = 1;
                                break;
                            case "backlight":
                                subType = 2;
                                break;
                            case "channellight":
                                subType = 3;
                                break;
                            case "publiclight":
                                subType = 4;
                                break;
                            default:
                                subType = -1;
                                break;
                        }

                        switch (subType) {
                            case 2:
                                smartLight.setSubType(1);
                                break;
                            case 3:
                                smartLight.setSubType(2);
                                break;
                            case 4:
                                smartLight.setSubType(3);
                                break;
                            default:
                                smartLight.setSubType(0);
                                break;
                        }

                        // As with locks, a light under a channel gets that channel's code as
                        // parent; otherwise it goes into the device-level light list.
                        if (channel != null) {
                            if (channel.getLightList() == null) {
                                channel.setLightList(new ArrayList<>());
                            }
                            smartLight.setParentCode(channel.getCode());
                            channel.getLightList().add(smartLight);
                        } else {
                            if (attachmentInfo.getSmartLightList() == null) {
                                attachmentInfo.setSmartLightList(new ArrayList<>());
                            }
                            attachmentInfo.getSmartLightList().add(smartLight);
                        }
                    }
                    break;
                }
            }
        }

        // Sorted after both passes, so channels and sub-devices added in either pass are ordered
        // together.
        attachmentInfo.sortList();

        return attachmentInfo;
    }

    /**
     * Copies the fields every sub-device kind shares: name, code, id, enable, visibility, password
     * and the power, period and weekday limits.
     */
    private <T extends QvDeviceAttachmentInfo.SubDevice> void initSubDeviceData(T subDevice, GetSubDeviceListResp.ContentBean.SubdevlistBean subdevlistBean) {
        subDevice.setName(subdevlistBean.getName());
        subDevice.setCode(subdevlistBean.getCode());
        subDevice.setId(subdevlistBean.getId());

        // Any value above 0 counts as enabled.
        subDevice.setEnable(subdevlistBean.getEnable() > 0);

        // A missing visible field is kept as null rather than false, so the visibility stays
        // unknown.
        subDevice.setVisibility(subdevlistBean.getVisible() == null ? null : subdevlistBean.getVisible() > 0);

        subDevice.setPassword(subdevlistBean.getDynamicPassword());
        subDevice.setPowers(subdevlistBean.getPowers());
        subDevice.setPeriods(subdevlistBean.getPeriods());
        subDevice.setWeekdays(subdevlistBean.getWeekdays());
    }

    /**
     * Looks the brand up in the same order as getDeviceModel, VSU then VDP then IOT, and returns
     * -1 when no table has it. A null devType also gives -1, since HashMap.get accepts null keys.
     */
    public int getDeviceCategory(String devType){
        Integer category;
        category = listVSU.get(devType);//VSU设备品牌(模式3)
        if (category != null) {
            return category;
        }
        category = listVDP.get(devType);//VDP设备品牌(模式1)
        if (category != null) {
            return category;
        }
        category = listIOT.get(devType);//非VSU/VDP设备品牌
        if (category != null) {
            return category;
        }
        return -1;
    }

    /**
     * Builds one QvDevice per server entry, sets its cloud type, credentials and model info, then
     * removes shared copies of devices that are also owned. The final list is stored in QvVariates
     * and returned.
     */
    public List<QvDevice> getDeviceList(DeviceListResp resp) {
        List<QvDevice> deviceList = new ArrayList<>();
        Set<String> umids = new HashSet<>();//当前列表中的所有非共享设备ID
        // A null response or missing list still results in an empty list being stored in
        // QvVariates.
        if (resp != null && resp.getContent() != null && resp.getContent().getDeviceList() != null){
            for (DeviceListResp.Device device : resp.getContent().getDeviceList()) {
                QvDevice quvDevice = new QvDevice();
                quvDevice.setUmid(device.getId());
                quvDevice.setDevName(device.getName());
                quvDevice.setAuthCode(device.getAuthCode());
                quvDevice.setPwdExpiredTime(device.getPasswordExpired());
                quvDevice.setDataEncodeKey(device.getDataEncodeKey());
                quvDevice.setTransparentBasedata(device.getTransparentBasedata());
                quvDevice.setIsDefaultOutAuthcode(device.getIsDefaultOutAuthcode());
                quvDevice.setDefaultOutAuthcode(device.getDefaultOutAuthCode());
                quvDevice.setFromShare(device.getFromShare());
                quvDevice.setAccountId(device.getAccountId());
                quvDevice.setMemoName(device.getMemoName());
                quvDevice.setPowers(device.getPowers());
                quvDevice.setPeriods(device.getPeriods());
                quvDevice.setWeekdays(device.getWeekdays());
                quvDevice.setIsRead(device.getIsRead());
                quvDevice.setShareNum(device.getShareNum());
                quvDevice.setShareLimits(device.getShareLimits());
                quvDevice.setShareState(device.getShareState() != null?device.getShareState():-1);
                quvDevice.setModel(device.getModel());
                quvDevice.setType(device.getType());
                quvDevice.setChannelNum(device.getChannelNum());
                if (device.getAuthChannel() != null) {
                    // The capacity comes from the server's count, while the entries come from the
                    // item list.
                    List<QvDevice.Channel> channelList = new ArrayList<>(device.getAuthChannel().getCount());
                    for (DeviceListResp.Device.Item item : device.getAuthChannel().getItemList()) {
                        channelList.add(new QvDevice.Channel(item.getChannel(), item.getName()));
                    }
                    quvDevice.setChannelList(channelList);
                }
                // A missing cloud-type field is treated as cloud type 1.
                if(device.getIsHsDevice() != null){
                    quvDevice.setDeviceCloudTypeInfo(device.getIsHsDevice());
                }else {
                    quvDevice.setCloudType(1);
                }
                // For cloud type 1 the dynamic password is stored as the password as-is; other
                // types parse it as HsInfo JSON to get the username and password.
                if (quvDevice.getCloudType() == 1) {
                    quvDevice.setPassword(device.getDynamicPassword());
                }else {
                    QvDeviceHelper.getInstance().setHsDeviceInfoFromDynamicPassword(quvDevice, device.getDynamicPassword());
                }
                // Runs after the type, model, channel count, transparent data and cloud type are
                // set, because getDeviceModel reads all of them.
                QvDeviceHelper.getInstance().setDeviceModelInfo(quvDevice);
                if (!TextUtils.isEmpty(device.getShareMode())){
                    quvDevice.setShareMode(device.getShareMode());
                }
                // Only ids of owned devices are collected; they decide which shared entries are
                // dropped below.
                if (!quvDevice.isShareDevice()) {
                    umids.add(quvDevice.getUmid());
                }
                deviceList.add(quvDevice);
            }
        } else {
            LogUtil.e("param is null");
        }

        //过滤与非共享设备ID重复的共享设备
        Iterator<QvDevice> iterator = deviceList.iterator();
        // Example: [A owned, A shared, B shared] becomes [A owned, B shared]. Duplicate owned
        // entries and duplicate shared-only entries are both kept.
        while (iterator.hasNext()) {
            QvDevice device = iterator.next();
            if(device.isShareDevice()){
                if(umids.contains(device.getUmid())) {
                    LogUtil.i("remove duplicate device: " + device.getUmid());
                    iterator.remove();
                }
            }
        }

        // Stores the list in the global device list that getDirectDevice lookups in this class
        // use.
        QvVariates.setDeviceList(deviceList);
        return deviceList;
    }

    /**
     * Copies the results of getDeviceModel onto the device. A null device is ignored.
     */
    public void setDeviceModelInfo(QvDevice qvDevice) {
        if (qvDevice == null) return;
        DeviceInfo deviceInfo = getDeviceModel(qvDevice.getType(), qvDevice.getTransparentBasedata(), qvDevice.getCloudType(),qvDevice.getChannelNum(),qvDevice.getModel());
        qvDevice.setDeviceModel(deviceInfo.getModel());
        qvDevice.setProtocolType(deviceInfo.getProtocolType());
        qvDevice.setDeviceCategory(deviceInfo.getCategory());
    }

    /**
     * Returns the first channel whose children map has the code, so if two channels list the same
     * code, the earlier one gets the sub-device.
     */
    private QvDeviceAttachmentInfo.Channel findParentChannel(List<QvDeviceAttachmentInfo.Channel> channelList, String code) {
        for (QvDeviceAttachmentInfo.Channel channel : channelList) {
            if (channel.getChildrenVisibilityMap() != null && channel.getChildrenVisibilityMap().containsKey(code)) {
                return channel;
            }
        }
        return null;
    }

    /**
     * 更新共享设备的点播信息，包括动态密码和权限
     */
    public void updateAttachmentInfo(DevDynamicPwdResp resp) {
        // Applies the dynamic passwords and limits from a shared-device response to the channels
        // of a device already in QvVariates. A failed or empty response leaves everything
        // unchanged.
        if (resp == null || resp.getHeader() == null || resp.getHeader().getResult() != 0) {
            return;
        }
        DevDynamicPwdResp.Content content = resp.getContent();
        if (content == null) return;

        // 只处理共享子设备的。
        if(content.getFromShare() != null && content.getFromShare() == 1 &&
                "subdev".equals(content.getShareMode())){
            // Only shared responses with share mode "subdev" reach this point; with no sub-device
            // entries nothing changes.
            List<DevDynamicPwdResp.ShareSubDev> shareSubDevList = content.getShareSubDevs();
            if (shareSubDevList == null || shareSubDevList.size() <= 0) {
                return;
            }

            // The device must already have attachment info with a channel list, for example from
            // getAttachmentInfo.
            QvDevice quvDevice = QvVariates.getDirectDevice(content.getDeviceid());
            if (quvDevice == null || quvDevice.getQvDeviceAttachmentInfo() == null ||
                    quvDevice.getQvDeviceAttachmentInfo().getChannelList() == null) {
                return;
            }

            // Channels whose code matches no shared subcode are dropped. Example: channels cctv_1
            // and cctv_2 with one share for cctv_2 leave only cctv_2, with that share's password,
            // powers, weekdays and periods.
            List<QvDeviceAttachmentInfo.Channel> channelList = new ArrayList<>();
            for (QvDeviceAttachmentInfo.Channel channel : quvDevice.getQvDeviceAttachmentInfo().getChannelList()) {
                for (DevDynamicPwdResp.ShareSubDev shareSubDev : shareSubDevList) {
                    if (shareSubDev.getSubcode() != null && shareSubDev.getSubcode().equals(channel.getCode())) {
                        channel.setPassword(shareSubDev.getDynamicPassword());
                        channel.setPowers(shareSubDev.getPowers());
                        channel.setWeekdays(shareSubDev.getWeekdays());
                        channel.setPeriods(shareSubDev.getPeriods());
                        channelList.add(channel);
                        break;
                    }
                }
            }
            // The matched channel objects are the same ones from the old list, changed in place
            // and kept in their original order.
            quvDevice.getQvDeviceAttachmentInfo().setChannelList(channelList);
        }
    }

    /**
     * Registered cores receive updateDeviceInfo calls for their uid until they are removed.
     */
    public void addDeviceInfoChangeListener(QvPlayerCore core) {
        deviceInfoChangeListenerMap.add(core);
    }

    public void removeDeviceInfoChangeListener(QvPlayerCore core) {
        deviceInfoChangeListenerMap.remove(core);
    }

    public void updateDeviceInfo(String uid) {
        LogUtil.i("updateDeviceInfo: size = " + deviceInfoChangeListenerMap.size());
        for (QvPlayerCore core : deviceInfoChangeListenerMap) {
            // Only cores whose getCid equals uid are updated; null entries are skipped.
            if (core != null && core.getCid().equals(uid)) {
                core.updateDeviceInfo();
            }
        }
    }

    public int getDefaultModel() {
        return defaultModel;
    }

    /**
     * Affects only DeviceInfo objects created after the call.
     */
    public void setDefaultModel(int defaultModel) {
        this.defaultModel = defaultModel;
    }

    public void setDefaultProtocol(int defaultProtocol) {
        this.defaultProtocol = defaultProtocol;
    }

    public int getDefaultCategory() {
        return defaultCategory;
    }

    public void setDefaultCategory(int defaultCategory) { this.defaultCategory = defaultCategory; }

    /**
     * Returns the live table, so adding entries changes getDeviceModel and getDeviceCategory
     * results.
     */
    public Map<String, Integer> getListIOT() {
        return listIOT;
    }
    public Map<String, Integer> getListVDP() {
        return listVDP;
    }
    public Map<String, Integer> getListVSU() {
        return listVSU;
    }

    /**
     * Result of getDeviceModel: a model, protocol type and category.
     */
    public static class DeviceInfo{
        private int model;
        private int protocolType;
        private int category;

        public DeviceInfo(int model, int protocolType, int category) {
            this.model = model;
            this.protocolType = protocolType;
            this.category = category;
        }

        public int getCategory() {
            return category;
        }

        public int getModel() {
            return model;
        }

        public int getProtocolType() {
            return protocolType;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        /**
         * The model and protocol setters are package-private, while the category setter is public.
         */
        void setModel(int model) {
            this.model = model;
        }

        void setProtocolType(int protocolType) {
            this.protocolType = protocolType;
        }
    }
}
