/*
 * Builds request bodies for device binding and for listing, sharing, inviting and setting
 * visibility of sub-devices. Each public builder fills a content bean from its arguments. It wraps
 * the bean in an Envelope whose header comes from initHeader with the command name, and returns
 * that Envelope inside a QvRequestBody with 1 as the second argument. Headers read session, client
 * and app identifiers from SDKVariates at build time, and getRequestBody(envelope, seq) restamps
 * an existing envelope with the current session and a given sequence.
 */
package com.taltalia.qvweb.userauth;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo.SubDevice;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.userauth.bean.QvRequestBody;
import com.taltalia.qvweb.userauth.bean.json.request.AcceptSubDevsShareInviteReqContent;
import com.taltalia.qvweb.userauth.bean.json.request.BindDeviceV2Content;
import com.taltalia.qvweb.userauth.bean.json.request.GenerateSubDevsShareInviteReqContent;
import com.taltalia.qvweb.userauth.bean.json.request.GetSubDeviceListReqContent;
import com.taltalia.qvweb.userauth.bean.json.request.SetSubDeviceVisibilityReqContent;
import com.taltalia.qvweb.userauth.bean.json.request.ShareSubDevicesReqContent;
import com.taltalia.qvweb.userauth.bean.json.request.ShareSubDevicesReqContent.Items;
import com.taltalia.qvweb.userauth.bean.request.Envelope;
import com.taltalia.qvweb.userauth.bean.request.Header;

import java.util.ArrayList;
import java.util.List;

public class UserAuthJsonRequestHelper {

    /**
     * Written into every header; VERSION is public and mutable and stays empty until a caller sets
     * it.
     */
    public static final String FLAG = "tdkcloud";
    public static String VERSION = "";
    private static final String CONTENT_TYPE_JSON = "application/json;charset=utf-8";

    /**
     * Command names placed in the header to select the operation.
     */
    private static final String COMMAND_BIND_DEVICE_V2 = "device-bind-v2";
    private static final String COMMAND_GET_SUB_DEVICE = "get-subdev-list";

    private static final String COMMAND_SHARE_SUB_DEVICES = "share-subdevs";
    private static final String COMMAND_GENERATE_SUB_DEVS_SHARE_INVITATION = "generate-subdevs-share-invitation";
    private static final String COMMAND_ACCEPT_SUB_DEVS_SHARE_INVITATION = "accept-subdevs-share-invitation";

    private static final String COMMAND_SET_SUB_DEVICE_VISIBILITY = "set-subdev-visibility";

    /**
     * Used only by getJsonString.
     */
    private static Gson gson = new Gson();

    public static QvRequestBody bindDeviceV2(QvDevice qvDevice, String resetCode) {
        BindDeviceV2Content content = new BindDeviceV2Content();
        // Encryption type 1 maps to "sha2-256"; any other value sends "plain".
        content.setEncway(qvDevice.getTypeOfPwdEncrypted() == 1 ? "sha2-256" : "plain");
        content.setDuid(qvDevice.getUmid());
        content.setDevicename(qvDevice.getDevName());
        content.setAuthcode(qvDevice.getAuthCode());
        // A reset code sets the bind type to 1; without one, bind type and reset code keep the
        // bean's defaults.
        if(!TextUtils.isEmpty(resetCode)) {
            content.setBindtype(1);
            content.setResetcode(resetCode);
        }
        Envelope<BindDeviceV2Content> envelope = new Envelope<>(initHeader(COMMAND_BIND_DEVICE_V2), content);
        return getRequestBody(envelope);
    }

    public static QvRequestBody getSubDeviceList(List<String> deviceIdList) {
        // Defaults to type 0, so neither the accept-share flag nor the device type filter is set.
        return getSubDeviceList(deviceIdList, 0);
    }

    public static QvRequestBody getSubDeviceList(List<String> deviceIdList, int type) {
        return getSubDeviceList(deviceIdList,type,null);
    }

    public static QvRequestBody getSubDeviceList(List<String> deviceIdList, int type, List<Integer> deviceTypeList) {
        GetSubDeviceListReqContent content = new GetSubDeviceListReqContent();
        content.setDeviceid(deviceIdList);
        // Only type 1 sets acceptSubShare to 1 and passes the type list; type 2 with list [3]
        // sends both as null.
        content.setAcceptSubShare(type == 1 ? type : null);
        content.setDeviceTypeList(type==1?deviceTypeList:null);
        Envelope<GetSubDeviceListReqContent> envelope = new Envelope<>(initHeader(COMMAND_GET_SUB_DEVICE), content);
        return getRequestBody(envelope);
    }

    public static QvRequestBody shareSubDevices(QvDevice qvDevice, QvUser qvUser, List<? extends SubDevice> subDeviceList) {
        ShareSubDevicesReqContent content = new ShareSubDevicesReqContent();
        content.setDuid(qvDevice.getUmid());
        // The device name is sent as the memo.
        content.setMemo(qvDevice.getDevName());
        // The user id must be a decimal int string, or Integer.parseInt throws
        // NumberFormatException before any body is built.
        content.setUuid(Integer.parseInt(qvUser.getId()));
        final List<Items> items = new ArrayList<>();
        // One item per sub-device, copying code, powers, weekdays and periods; an empty list sends
        // an empty items list.
        for (SubDevice subDevice : subDeviceList) {
            final Items item = new Items();
            item.setSubcode(subDevice.getCode());
            item.setPowers(subDevice.getPowers());
            item.setWeekdays(subDevice.getWeekdays());
            item.setPeriods(subDevice.getPeriods());
            items.add(item);
        }
        content.setItems(items);
        Envelope<ShareSubDevicesReqContent> envelope = new Envelope<>(initHeader(COMMAND_SHARE_SUB_DEVICES), content);
        return getRequestBody(envelope);
    }

    /**
     * Same item mapping as shareSubDevices, but without a user id.
     */
    public static QvRequestBody generateSubDevsShareInvite(QvDevice qvDevice, List<? extends SubDevice> subDeviceList) {
        GenerateSubDevsShareInviteReqContent content = new GenerateSubDevsShareInviteReqContent();
        content.setDuid(qvDevice.getUmid());
        content.setMemo(qvDevice.getDevName());
        final List<GenerateSubDevsShareInviteReqContent.Item> items = new ArrayList<>();
        for (SubDevice subDevice : subDeviceList) {
            final GenerateSubDevsShareInviteReqContent.Item item = new GenerateSubDevsShareInviteReqContent.Item();
            item.setSubcode(subDevice.getCode());
            item.setPowers(subDevice.getPowers());
            item.setWeekdays(subDevice.getWeekdays());
            item.setPeriods(subDevice.getPeriods());
            items.add(item);
        }
        content.setItems(items);
        Envelope<GenerateSubDevsShareInviteReqContent> envelope = new Envelope<>(initHeader(COMMAND_GENERATE_SUB_DEVS_SHARE_INVITATION), content);
        return getRequestBody(envelope);
    }

    public static QvRequestBody acceptSubDevsShareInvite(String inviteCode,String uuid,String Memo,String duid) {
        // uuid follows the same parseInt rule as in shareSubDevices.
        AcceptSubDevsShareInviteReqContent content = new AcceptSubDevsShareInviteReqContent(inviteCode,Integer.parseInt(uuid),Memo,duid);
        Envelope<AcceptSubDevsShareInviteReqContent> envelope = new Envelope<>(initHeader(COMMAND_ACCEPT_SUB_DEVS_SHARE_INVITATION), content);
        return getRequestBody(envelope);
    }

    public static QvRequestBody setSubDeviceVisibility(String duid, List<SubDevice> subDevices) {
        SetSubDeviceVisibilityReqContent content = new SetSubDeviceVisibilityReqContent();
        content.setDuid(duid);
        final List<SetSubDeviceVisibilityReqContent.ItemsBean> items = new ArrayList<>();
        for (SubDevice subDevice : subDevices) {
            final SetSubDeviceVisibilityReqContent.ItemsBean item = new SetSubDeviceVisibilityReqContent.ItemsBean();
            // A null visibility counts as hidden and is sent as 0.
            item.setVisible(subDevice.getVisibility()!=null&&subDevice.getVisibility() ? 1 : 0);
            item.setParentsubcode(subDevice.getParentCode());
            item.setSubcode(subDevice.getCode());
            items.add(item);
        }
        content.setItems(items);

        Envelope<SetSubDeviceVisibilityReqContent> envelope = new Envelope<>(initHeader(COMMAND_SET_SUB_DEVICE_VISIBILITY), content);
        return getRequestBody(envelope);
    }

    private static String getJsonString(Object object) {
        return gson.toJson(object);
    }

    private static QvRequestBody getSimpleRequest(String command) {
        // Envelope with null content for commands that carry no payload.
        return getRequestBody(new Envelope(initHeader(command), null));
    }

    private static Header initHeader(String command) {
        // Seq starts at 0, and SESSION_ID is read now, so a body built before a session change
        // keeps the old value unless restamped.
        Header header = new Header(FLAG, VERSION, command, 0, SDKVariates.SESSION_ID, "",
                new Header.Client(SDKVariates.ALARM_CLIENT_ID, SDKVariates.CLIENT_TYPE, SDKVariates.OEM_ID, SDKVariates.APP_ID));

        return header;
    }

    private static QvRequestBody getRequestBody(Envelope<?> envelope) {
        return new QvRequestBody(envelope, 1);
    }

    /**
     * Mutates and returns the same envelope, setting the current session id and the caller's
     * sequence number.
     */
    public static Envelope getRequestBody(Envelope<?> envelope, int seq) {
        envelope.getHeader().setSession(SDKVariates.SESSION_ID);
        envelope.getHeader().setSeq(seq);
        return envelope;
    }
}
