/*
 * Holds the request to create an unlock QR code as nested channels, each with its own locks, and
 * converts it into a QvDeviceUnlockQrCodeInfo.QrCode. The caller fills the name, start time,
 * times, useNum and the channel list through setters, then calls toQvDeviceUnlockQrCodeInfoQrCode,
 * which copies the channel and lock tree one to one. Channel and Lock here are separate types from
 * the nested types of the same names in QvDeviceUnlockQrCodeInfo. The conversion reads their
 * private fields directly, which Java allows within the enclosing class.
 */
package com.taltalia.qvweb.device.entity;

import java.util.List;

/**
 * A new unlock QR code: its name, the locks it opens, its start (UTC) and lifetime, and how often
 * it may be used.
 */
public class QvDeviceCreateUnlockQrCodeInfo {
    private String qrCodeName;
    private List<Channel> channelList;
    private int times;
    private String startTime;
    /**
     * useNum is one count for the whole request, with no count per lock; the conversion copies it
     * onto every lock.
     */
    private int useNum;

    public String getQrCodeName() {
        return qrCodeName;
    }

    public void setQrCodeName(String qrCodeName) {
        this.qrCodeName = qrCodeName;
    }

    public List<Channel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getUseNum() {
        return useNum;
    }

    public void setUseNum(int useNum) {
        this.useNum = useNum;
    }

    /**
     * The code as the device will list it, still without its code text; each lock may be used useNum
     * times and the whole lifetime is left.
     */
    public QvDeviceUnlockQrCodeInfo.QrCode toQvDeviceUnlockQrCodeInfoQrCode() {
        QvDeviceUnlockQrCodeInfo.QrCode qrCode = new QvDeviceUnlockQrCodeInfo.QrCode();
        qrCode.setQrCodeName(qrCodeName);
        qrCode.setStartTime(startTime);
        qrCode.setTimes(times);
        // validTime starts equal to times, so times 24 gives both times 24 and validTime 24.
        qrCode.setValidTime(times);
        // channelList and each channel's lockList must be non-null, or this loop throws
        // NullPointerException. An empty channelList gives a code with no channels. The order of
        // channels and locks is kept.
        for (Channel channel : channelList) {
            QvDeviceUnlockQrCodeInfo.Channel c = new QvDeviceUnlockQrCodeInfo.Channel();
            c.setChannelNum(channel.channelNum);
            c.setChannelName(channel.channelName);
            for (Lock lock : channel.lockList) {
                QvDeviceUnlockQrCodeInfo.Lock l = new QvDeviceUnlockQrCodeInfo.Lock();
                l.setLockNum(lock.lockNum);
                // The request's lock name becomes the description of the converted lock.
                l.setLockDescribe(lock.name);
                // Every lock gets the same count: useNum 3 with two channels of two locks each
                // gives four locks, each set to 3.
                l.setNumbers(useNum);
                c.getLockList().add(l);
            }
            qrCode.getChannelList().add(c);
        }
        return qrCode;
    }

    public static class Channel {
        private int channelNum;
        private String channelName;
        private List<Lock> lockList;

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

        public void setLockList(List<Lock> lockList) {
            this.lockList = lockList;
        }
    }

    public static class Lock {
        private int lockNum;
        private String name;

        public int getLockNum() {
            return lockNum;
        }

        public void setLockNum(int lockNum) {
            this.lockNum = lockNum;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
