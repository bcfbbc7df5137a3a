/*
 * Mutable bean, filled through setters and read through getters, with no checks on any value.
 */
package com.taltalia.publico.entity;

import java.util.List;

/**
 * One page of alarm records with the paging marks the server returns.
 */
public class QvAlarmMsg {
    /**
     * Null until setList is called. The list is stored as given, so the caller's list and this one
     * are the same object.
     */
    private List<QvAlarmMsgItem> list;
    private String maxId;
    private int unreadCnt;
    private int totalCnt;

    public List<QvAlarmMsgItem> getList() {
        return list;
    }

    public void setList(List<QvAlarmMsgItem> list) {
        this.list = list;
    }

    public String getMaxId() {
        return maxId;
    }

    public void setMaxId(String maxId) {
        this.maxId = maxId;
    }

    public int getUnreadCnt() {
        return unreadCnt;
    }

    public void setUnreadCnt(int unreadCnt) {
        this.unreadCnt = unreadCnt;
    }

    public int getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(int totalCnt) {
        this.totalCnt = totalCnt;
    }
}
