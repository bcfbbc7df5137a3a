/*
 * Reads the get-device-token reply and its pushed twin into one optional Content, which holds the
 * device's password, keys and rights and, for sub-device sharing, a list of ShareSubDev entries.
 * ShareSubDev is also the base that AllDeviceShareToResp extends with a channel number, so fields
 * added here appear in both replies. Roots are non-strict, so undeclared elements are skipped.
 */
package com.taltalia.qvweb.userauth.bean.response;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Reply to get-device-token, and the cloud's own push of the same command when a device's
 * password changes: the device's dynamic password, keys and share rights; for a device shared
 * by sub-device, the password and rights of each shared sub-device.
 */
@Root(name = "envelope", strict = false)
public class DevDynamicPwdResp extends UserAuthComResp {
    /**
     * Null when the reply or push has no content element.
     */
    @Element(required = false)
    private Content content;

    public Content getContent() {
        return content;
    }

    @Root(strict = false)
    public static class Content {
        @Element(required = false)
        private String deviceid;
        @Element(required = false)
        private String dynamicPwd;
        @Element(required = false)
        private String pwdExpired;
        @Element(required = false)
        private String dataEncodeKey;
        @Element(required = false)
        private String transparentBasedata;
        /**
         * Starts at -1 so an absent element stays -1 and can be told apart from a sent 0; the same
         * field in DevBindResp and DeviceListResp reads 0 when absent.
         */
        @Element(required = false)
        private int isDefaultOutAuthcode = -1;
        @Element(required = false)
        private String defaultOutAuthCode;
        @Element(required = false)
        private String authCode;
        @Element(required = false)
        private String powers;
        @Element(required = false)
        private String weekdays;
        @Element(required = false)
        private String periods;
        /**
         * channelNum, isHsDevice and fromShare are Integer, so each stays null when its element is
         * missing.
         */
        @Element(required = false)
        private Integer channelNum;
        @Element(required = false)
        private Integer isHsDevice;
        @Element(required = false)
        private Integer fromShare;
        /**
         * Kept as the raw text sent; nothing here interprets it.
         */
        @Element(required = false)
        private String shareMode;
        /**
         * Not initialised, so it is null, not empty, when no shareSubDevs element is sent; its
         * entries are named item.
         */
        @ElementList(required = false, entry = "item")
        private List<ShareSubDev> shareSubDevs;

        public String getDeviceid() {
            return deviceid;
        }

        public String getDynamicPwd() {
            return dynamicPwd;
        }

        public String getPwdExpired() {
            return pwdExpired;
        }

        public String getDataEncodeKey() {
            return dataEncodeKey;
        }

        public String getTransparentBasedata() {
            return transparentBasedata;
        }

        public int getIsDefaultOutAuthcode() {
            return isDefaultOutAuthcode;
        }

        public String getDefaultOutAuthCode() {
            return defaultOutAuthCode;
        }

        public String getAuthCode() {
            return authCode;
        }

        public String getPowers() {
            return powers;
        }

        public String getWeekdays() {
            return weekdays;
        }

        public String getPeriods() {
            return periods;
        }

        public Integer getChannelNum() {
            return channelNum;
        }

        public Integer getIsHsDevice() {
            return isHsDevice;
        }

        public Integer getFromShare() {
            return fromShare;
        }

        public String getShareMode() {
            return shareMode;
        }

        public List<ShareSubDev> getShareSubDevs() {
            return shareSubDevs;
        }
    }

    /**
     * Holds one shared sub-device's password and rights; element names follow the field names
     * exactly, so its password is read from dynamicPassword, not from dynamicPwd as in Content.
     */
    @Root(strict = false)
    public static class ShareSubDev {
        @Element(required = false)
        private String subcode;
        @Element(required = false)
        private String dynamicPassword;
        @Element(required = false)
        private String powers;
        @Element(required = false)
        private String weekdays;
        @Element(required = false)
        private String periods;

        public String getSubcode() {
            return subcode;
        }

        public String getDynamicPassword() {
            return dynamicPassword;
        }

        public String getPowers() {
            return powers;
        }

        public String getWeekdays() {
            return weekdays;
        }

        public String getPeriods() {
            return periods;
        }
    }
}
