/*
 * Holds one channel's lock choices for building an unlock QR code: a channel number and name, plus
 * a list of Lock entries that each carry a number, a name and a selected flag. Callers fill the
 * list through getLockList(). They then change entries by lock number with setLockName and
 * setLockSelected, which search the list in order and change only the first entry that matches.
 */
package com.taltalia.qvfun.device.manage.model.bean;

import java.util.ArrayList;
import java.util.List;

public class AddUnlockQrCodeChannelBean {
    private int channelNum;
    private String channelName;
    /**
     * Starts as an empty ArrayList from the constructor, so callers can add to getLockList()
     * directly; setLockList replaces it with whatever list is passed.
     */
    private List<Lock> lockList;

    public AddUnlockQrCodeChannelBean() {
        lockList = new ArrayList<>();
    }

    public String getChannelName() {
        return channelName;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public List<Lock> getLockList() {
        return lockList;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public void setLockList(List<Lock> lockList) {
        this.lockList = lockList;
    }

    /**
     * Searches the list for the lock number. If no lock has that number, nothing changes; if
     * several locks share the number, only the first is renamed.
     */
    public void setLockName(int num, String name) {
        for (Lock l : lockList) {
            if (l.getLockNum() == num) {
                l.setLockName(name);
                break;
            }
        }
    }

    /**
     * Uses the same search as setLockName, so an unknown lock number is silently ignored.
     */
    public void setLockSelected(int num, boolean bSelect) {
        for (Lock l : lockList) {
            if (l.getLockNum() == num) {
                l.setSelected(bSelect);
                break;
            }
        }
    }

    @Override
    public String toString() {
        return "addUnlockQrCodeBean{" +
                "channelNum=" + channelNum +
                ", channelName='" + channelName + '\'' +
                ", lockList=" + lockList +
                '}';
    }

    public static class Lock {
        private int lockNum;
        private String lockName;
        private boolean isSelected;

        public String getLockName() {
            return lockName;
        }

        public int getLockNum() {
            return lockNum;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setLockName(String lockName) {
            this.lockName = lockName;
        }

        public void setLockNum(int lockNum) {
            this.lockNum = lockNum;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        @Override
        public String toString() {
            return "Lock{" +
                    "lockNum=" + lockNum +
                    ", lockName='" + lockName + '\'' +
                    ", isSelected=" + isSelected +
                    '}';
        }
    }
}
