/*
 * Models the unlock QR codes of a device as a tree: each QR code lists channels, and each channel
 * lists locks with their remaining uses. Every list is created empty and has only a getter, so
 * callers fill it by adding to the returned live list. The three nested types are Serializable,
 * and so are their ArrayList lists, so a whole QrCode can be serialized with its channels and
 * locks. The outer class is not Serializable.
 */
package com.taltalia.qvweb.device.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The unlock QR codes of a device and the address they open.
 */
public class QvDeviceUnlockQrCodeInfo {
    private String url;
    /**
     * The getter returns this same list and there is no setter, so callers add codes to it in
     * place.
     */
    private List<QrCode> qrCodeList = new ArrayList<>();

    public void setUrl(String url) {
        this.url = url;
    }

    public List<QrCode> getQrCodeList() {
        return qrCodeList;
    }

    /**
     * times is the lifetime in minutes; validTime the minutes left.
     */
    public static class QrCode implements Serializable {
        private String qrCodeName;
        /**
         * Same pattern: callers add channels through getChannelList, and the list is never
         * replaced.
         */
        private List<Channel> channelList = new ArrayList<>();
        private String startTime;
        private int times;
        /**
         * Held as a long even though times is an int, so the remaining minutes are not limited to
         * the int range.
         */
        private long validTime;
        private String qrCodeInfo;

        public String getQrCodeName() {
            return qrCodeName;
        }

        public void setQrCodeName(String qrCodeName) {
            this.qrCodeName = qrCodeName;
        }

        public List<Channel> getChannelList() {
            return channelList;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public int getTimes() {
            return times;
        }

        public void setTimes(int times) {
            this.times = times;
        }

        public long getValidTime() {
            return validTime;
        }

        public void setValidTime(long validTime) {
            this.validTime = validTime;
        }

        public String getQrCodeInfo() {
            return qrCodeInfo;
        }

        public void setQrCodeInfo(String qrCodeInfo) {
            this.qrCodeInfo = qrCodeInfo;
        }
    }

    public static class Channel implements Serializable {
        private int channelNum;
        private String channelName;
        /**
         * Locks are added through getLockList, and the list is never replaced.
         */
        private List<Lock> lockList = new ArrayList<>();

        public int getChannelNum() {
            return channelNum;
        }

        public void setChannelNum(int channelNum) {
            this.channelNum = channelNum;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public List<Lock> getLockList() {
            return lockList;
        }
    }

    /**
     * numbers is how many times the code may still open the lock.
     */
    public static class Lock implements Serializable {
        private int lockNum;
        private String lockDescribe;
        private int numbers;

        public int getLockNum() {
            return lockNum;
        }

        public void setLockNum(int lockNum) {
            this.lockNum = lockNum;
        }

        public String getLockDescribe() {
            return lockDescribe;
        }

        public void setLockDescribe(String lockDescribe) {
            this.lockDescribe = lockDescribe;
        }

        public int getNumbers() {
            return numbers;
        }

        public void setNumbers(int numbers) {
            this.numbers = numbers;
        }
    }
}
