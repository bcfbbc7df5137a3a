/*
 * Each public method fills a new Content object with only the fields its command uses.
 * set-record-state is the exception, sending a caller-built object instead. The content goes to
 * getRequestBody, which adds a Header and hands the Envelope to UserAuthRequestHelper to become an
 * okhttp RequestBody. The header's session, client id, client type, OEM id and app id are read
 * from SDKVariates when the request is built. Those values must therefore be in place before any
 * request is made. Every public method declares throws Exception because each one ends in that
 * serialization call.
 */
package com.taltalia.qvweb.Alarm;

import com.taltalia.compat.QvCompatManager;
import com.taltalia.compat.QvCompatManager2;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;
import com.taltalia.qvweb.userauth.UserAuthRequestHelper;
import com.taltalia.qvweb.userauth.bean.request.Envelope;
import com.taltalia.qvweb.userauth.bean.request.Header;

import java.util.List;

import okhttp3.RequestBody;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

/**
 * Builds the XML requests of the alarm service, in the envelope of the user-auth requests: a
 * header naming the command and the client, and the command's content.
 */
public class AlarmRequestHelper {

    /**
     * Logs this client in to push and alarm records for the logged-in account. The push channel
     * and token kind come from the SDK settings; a compat cloud adds its own client data.
     */
    public static RequestBody getLoginReq(QvCompatManager.PushClientInfo clientInfo,
                                          QvCompatManager2.PushClientInfo pushInfo) throws Exception {
        Content content = new Content();
        // The same ALARM_CLIENT_ID also goes into the header's client block.
        content.clientid = SDKVariates.ALARM_CLIENT_ID;
        content.accountid = SDKVariates.ACCOUNT_ID;
        content.cid = SDKVariates.CID;
        content.pushtype = SDKVariates.PUSH_TOKEN_TYPE;
        content.lang = SDKVariates.NOTIFY_LANGUAGE;
        // A negative type means there is no compat client, so neither compat field is sent.
        // pushInfo is used whenever it is non-null, whatever clientInfo holds.
        if (clientInfo != null && clientInfo.getType() >= 0) {
            content.compattype = clientInfo.getType();
            content.compatid = clientInfo.getId();
        }
        if (pushInfo != null) {
            content.compataccount = pushInfo.getAccount();
            content.compattoken = pushInfo.getToken();
        }
        return getRequestBody("login", content);
    }

    /**
     * Unlike login, the client and account ids come from the caller, not from SDKVariates.
     */
    public static RequestBody alarmServerLogoutReq(String clientId, String accountId) throws Exception {
        Content content = new Content();
        content.clientid = clientId;
        content.accountid = accountId;
        return getRequestBody("logout", content);
    }

    /**
     * cloud 1 asks for the cloud-side settings; type and channel name a sensor, a null type the
     * device itself.
     */
    public static RequestBody getAlarmSettingsQueryReq(String devId, int cloud, Integer sensorType, int channel)
            throws Exception {
        Content content = getDeviceContent(devId);
        // cloud and channel are plain ints, so they are always sent. A null sensorType is left out
        // of the request.
        content.cloud = cloud;
        content.sensortype = sensorType;
        content.channel = channel;
        return getRequestBody("query-alarm-config", content);
    }

    /**
     * detail is the bit mask of the alarm kinds pushed; a null detail keeps the server's mask.
     */
    public static RequestBody getAlarmSettingsReq(String devId, Integer sensorChannel, int ifPush, int ifShare,
                                                  Integer sensorType, Long detail) throws Exception {
        Content content = getDeviceContent(devId);
        // sensorChannel and sensorType may be null and are then left out. ifPush and ifShare are
        // always sent.
        content.channel = sensorChannel;
        content.ifpush = ifPush;
        content.ifshare = ifShare;
        content.sensortype = sensorType;
        content.detail = detail;
        return getRequestBody("set-alarm-config", content);
    }

    /**
     * One page of the account's records, newest first, among those up to maxId ("0": up to the
     * newest, which the reply names); null or empty filters match everything.
     */
    public static RequestBody getQueryAlarmListReq(String maxId, int page, int pageSize, List<String> devIds,
                                                   List<String> events, String beginTime, String endTime)
            throws Exception {
        Content content = new Content();
        // page and pageSize are always sent. Each filter argument passed as null is left out of
        // the request.
        content.maxid = maxId;
        content.page = page;
        content.pagesize = pageSize;
        content.devids = devIds;
        content.events = events;
        content.begintime = beginTime;
        content.endtime = endTime;
        return getRequestBody("query-alarm-list", content);
    }

    public static RequestBody getUpdateAlarmListReadedReq(List<String> ids) throws Exception {
        Content content = new Content();
        content.ids = ids;
        return getRequestBody("read-alarm-list", content);
    }

    public static RequestBody getDelAlarmListReq(List<String> ids) throws Exception {
        Content content = new Content();
        content.ids = ids;
        return getRequestBody("delete-alarm-list", content);
    }

    /**
     * Deletes every record of the device between the two times.
     */
    public static RequestBody getDelAlarmListReq(String devId, String beginTime, String endTime) throws Exception {
        // Shares the delete-alarm-list command with the id-based overload. Here the device id and
        // the time range pick the records instead of a list of ids.
        Content content = getDeviceContent(devId);
        content.begintime = beginTime;
        content.endtime = endTime;
        return getRequestBody("delete-alarm-list", content);
    }

    /**
     * Asks the service to raise a test alarm of the given type on a device channel.
     */
    public static RequestBody sendTestMessage(String devId, String name, int type, int channel) throws Exception {
        Content content = getDeviceContent(devId);
        content.name = name;
        content.sensortype = type;
        content.channel = channel;
        return getRequestBody("send-test-message", content);
    }

    public static RequestBody setRecordState(int state, List<AlarmSetRecordStateReqContent.Record> records)
            throws Exception {
        // AlarmSetRecordStateReqContent is accepted here because getRequestBody takes any Object
        // as content.
        return getRequestBody("set-record-state", new AlarmSetRecordStateReqContent(state, records));
    }

    /**
     * Starts a Content whose only field is the device id, for the commands aimed at one device.
     */
    private static Content getDeviceContent(String devId) {
        Content content = new Content();
        content.devid = devId;
        return content;
    }

    private static RequestBody getRequestBody(String command, Object content) throws Exception {
        // Flag and version are shared with the user-auth requests. The client block always uses
        // ALARM_CLIENT_ID, even for logout, whose content may name a different client id.
        Header header = new Header(UserAuthRequestHelper.FLAG, UserAuthRequestHelper.VERSION, command, 0,
                SDKVariates.SESSION_ID, "", new Header.Client(SDKVariates.ALARM_CLIENT_ID, SDKVariates.CLIENT_TYPE,
                SDKVariates.OEM_ID, SDKVariates.APP_ID));
        return UserAuthRequestHelper.getRequestBody(new Envelope<>(header, content), 0);
    }

    /**
     * Content of the alarm commands; unset fields stay null and are left out.
     */
    private static class Content {
        /**
         * Every field is a reference type, numbers included, so an unset field is null. A
         * primitive int would always be written, even as 0.
         */
        @Element(required = false)
        private String clientid;
        @Element(required = false)
        private String accountid;
        @Element(required = false)
        private String cid;
        @Element(required = false)
        private Integer pushtype;
        @Element(required = false)
        private String lang;
        @Element(required = false)
        private Integer compattype;
        @Element(required = false)
        private String compatid;
        @Element(required = false)
        private String compataccount;
        @Element(required = false)
        private String compattoken;
        @Element(required = false)
        private String devid;
        @Element(required = false)
        private String name;
        @Element(required = false)
        private Integer cloud;
        @Element(required = false)
        private Integer channel;
        @Element(required = false)
        private Integer sensortype;
        @Element(required = false)
        private Integer ifpush;
        @Element(required = false)
        private Integer ifshare;
        @Element(required = false)
        private Long detail;
        @Element(required = false)
        private String maxid;
        @Element(required = false)
        private Integer page;
        @Element(required = false)
        private Integer pagesize;
        /**
         * Each list is written as a wrapper element named after the field, holding one item
         * element per string.
         */
        @ElementList(required = false, entry = "item")
        private List<String> devids;
        @ElementList(required = false, entry = "item")
        private List<String> events;
        @Element(required = false)
        private String begintime;
        @Element(required = false)
        private String endtime;
        @ElementList(required = false, entry = "item")
        private List<String> ids;
    }
}
