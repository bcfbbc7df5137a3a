/*
 * Reads a get-device-list reply: Content holds a list of Device items, and each Device may carry
 * an AuthChannel wrapper that lists channels by number and name. Every element is optional and
 * unknown ones are skipped because all roots are non-strict, so a missing field leaves an int at
 * 0, an Integer or String at null and a list empty.
 */
package com.taltalia.qvweb.userauth.bean.response;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Reply to get-device-list: the devices of the account, owned and shared, with their dynamic
 * passwords, keys, share rights and authorised channels.
 */
@Root(name = "envelope", strict = false)
public class DeviceListResp extends UserAuthComResp {
    /**
     * Null when the reply has no content element.
     */
    @Element(required = false)
    private Content content;

    public Content getContent() {
        return content;
    }

    @Root(strict = false)
    public static class Content {
        /**
         * Starts empty, so a reply with no deviceList element yields an empty list; its entries
         * are named item.
         */
        @ElementList(required = false, entry = "item")
        private List<Device> deviceList = new ArrayList<>();

        public List<Device> getDeviceList() {
            return deviceList;
        }
    }

    @Root(strict = false)
    public static class Device {
        @Element(required = false)
        private String id;
        @Element(required = false)
        private String name;
        /**
         * Field names must equal the element names, so this class reads passwordExpired and
         * dynamicPassword where DevDynamicPwdResp reads pwdExpired and dynamicPwd.
         */
        @Element(required = false)
        private String authCode;
        @Element(required = false)
        private String passwordExpired;
        @Element(required = false)
        private String dataEncodeKey;
        @Element(required = false)
        private String transparentBasedata;
        /**
         * Primitive, so an absent element reads as 0; DevDynamicPwdResp starts the same field at
         * -1 to mark absence.
         */
        @Element(required = false)
        private int isDefaultOutAuthcode;
        @Element(required = false)
        private String defaultOutAuthCode;
        /**
         * Primitive here but Integer in DevDynamicPwdResp, so a missing fromShare reads as 0 in
         * this list.
         */
        @Element(required = false)
        private int fromShare;
        @Element(required = false)
        private String accountId;
        @Element(required = false)
        private String memoName;
        @Element(required = false)
        private String powers;
        @Element(required = false)
        private String periods;
        @Element(required = false)
        private String weekdays;
        /**
         * isRead, shareNum and shareLimits read 0 when absent; nothing here checks shareNum
         * against shareLimits.
         */
        @Element(required = false)
        private int isRead;
        @Element(required = false)
        private int shareNum;
        @Element(required = false)
        private int shareLimits;
        /**
         * Integer, unlike Friend.shareState in AllDeviceShareToResp, so a missing state is null
         * here.
         */
        @Element(required = false)
        private Integer shareState;
        @Element(required = false)
        private String model;
        @Element(required = false)
        private String type;
        /**
         * Primitive int here, Integer in DevDynamicPwdResp and text in DevBindResp.
         */
        @Element(required = false)
        private int channelNum;
        /**
         * Null when the device has no authChannel element.
         */
        @Element(required = false)
        private AuthChannel authChannel;
        /**
         * Integer, so absence stays null and is not read as 0.
         */
        @Element(required = false)
        private Integer isHsDevice;
        @Element(required = false)
        private String dynamicPassword;
        @Element(required = false)
        private String shareMode;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAuthCode() {
            return authCode;
        }

        public String getPasswordExpired() {
            return passwordExpired;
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

        public int getFromShare() {
            return fromShare;
        }

        public String getAccountId() {
            return accountId;
        }

        public String getMemoName() {
            return memoName;
        }

        public String getPowers() {
            return powers;
        }

        public String getPeriods() {
            return periods;
        }

        public String getWeekdays() {
            return weekdays;
        }

        public int getIsRead() {
            return isRead;
        }

        public int getShareNum() {
            return shareNum;
        }

        public int getShareLimits() {
            return shareLimits;
        }

        public Integer getShareState() {
            return shareState;
        }

        public String getModel() {
            return model;
        }

        public String getType() {
            return type;
        }

        public int getChannelNum() {
            return channelNum;
        }

        public AuthChannel getAuthChannel() {
            return authChannel;
        }

        public Integer getIsHsDevice() {
            return isHsDevice;
        }

        public String getDynamicPassword() {
            return dynamicPassword;
        }

        public String getShareMode() {
            return shareMode;
        }

        @Root(strict = false)
        public static class AuthChannel {
            /**
             * Read as sent and not checked against the size of itemList.
             */
            @Element(required = false)
            private int count;
            /**
             * Starts empty; the wrapper element is named itemList, with item entries.
             */
            @ElementList(required = false, entry = "item")
            private List<Item> itemList = new ArrayList<>();

            public int getCount() {
                return count;
            }

            public List<Item> getItemList() {
                return itemList;
            }
        }

        @Root(strict = false)
        public static class Item {
            /**
             * Primitive, so an item without a channel element reads as 0.
             */
            @Element(required = false)
            private int channel;
            @Element(required = false)
            private String name;

            public int getChannel() {
                return channel;
            }

            public String getName() {
                return name;
            }
        }
    }
}
