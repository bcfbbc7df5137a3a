/*
 * Keeps one static, process-wide list of users, with lookups by id and two ways to replace its
 * contents. setUserList merges by account: when an incoming user matches a user already held, the
 * old object is updated and kept. The list is then sorted with User.compareTo. updateUserList
 * swaps in the new contents without merging or sorting.
 */
package com.taltalia.qvfun.publico.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserList {
    public static List<User> mUserList = new ArrayList<>();

    /**
     * Linear scan that returns the first user whose id equals userId, or null. Every stored user
     * needs a non-null id because equals is called on it.
     */
    public static User getUser(String userId) {
        for (int i = 0; i < mUserList.size(); i++) {
            User user = mUserList.get(i);
            if (user.getId().equals(userId)) {
                return user;
            }
        }
        return null;
    }
    
    public static boolean isContainUser(User currentUser) {
        for (int i = 0; i < mUserList.size(); i++) {
            User user = mUserList.get(i);
            if (user.getId().equals(currentUser.getId())) return true;
        }
        return false;
    }

    public static void setUserList(List<User> userList) {
        
        // Passing the shared list itself returns early; otherwise clear() below would empty the
        // source before addAll copies it.
        if (userList == mUserList) return;
        
        for (int i = 0; i < userList.size(); i++) {
            for (int j = 0; j < mUserList.size(); j++) {
                // 通过帐号匹配，更新已有用户的信息
                if (mUserList.get(j).getAccount().equals(userList.get(i).getAccount())) {
                    User newUser = userList.get(i);
                    User oldUser = mUserList.get(j);
                    UserList.updateUser(oldUser, newUser, false);
                    userList.set(i, oldUser);
                    break;
                }
            }
        }
        
        // Stored users whose account is missing from the incoming list are dropped. The result
        // follows the incoming order until the sort.
        mUserList.clear();
        mUserList.addAll(userList);
        Collections.sort(mUserList);
    }
    
    /**
     * Copies only account, nick, memo name, status and token. Going through setMemoName also
     * recomputes the old user's sort keys.
     */
    private static void updateUser(User oldUser, User newUser, boolean refreshMemoName) {
        oldUser.setAccount(newUser.getAccount());
        oldUser.setNick(newUser.getNick());
        oldUser.setMemoName(newUser.getMemoName());
        oldUser.setStatus(newUser.getStatus());
        oldUser.setToken(newUser.getToken());
    }

    public static void updateUserList(List<User> userList) {
        // Unlike setUserList, this neither reuses existing objects nor sorts.
        if (userList == mUserList) return;
        mUserList.clear();
        mUserList.addAll(userList);
    }
}
