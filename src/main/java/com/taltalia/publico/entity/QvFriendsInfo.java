/*
 * Immutable pair of an unread friend-request count and the friend list, set by the constructor.
 * The list reference is stored as given.
 */
package com.taltalia.publico.entity;

import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.List;

/**
 * The friends of the account and the number of friend requests not read yet.
 */
public class QvFriendsInfo {
    private final int unreadApply;
    private final List<QvUser> userList;

    public QvFriendsInfo(int unreadApply, List<QvUser> userList) {
        this.unreadApply = unreadApply;
        this.userList = userList;
    }

    public List<QvUser> getUserList() {
        return userList;
    }
}
