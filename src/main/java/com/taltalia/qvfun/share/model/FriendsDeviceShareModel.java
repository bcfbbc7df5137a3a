/*
 * Lists, renames and removes the users that one device is shared with. It uses the device held by
 * BaseDeviceShareModel through getDevice and calls QvShareSDK. On success the listener gets data,
 * and on failure it gets the SDK code.
 */
package com.taltalia.qvfun.share.model;

import com.taltalia.openapi.QvShareSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.share.common.BaseDeviceShareModel;
import com.taltalia.qvfun.share.contract.FriendsDeviceShareContract;
import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendsDeviceShareModel extends BaseDeviceShareModel implements FriendsDeviceShareContract.Model {
    @Override
    public void getShareList(LoadListener<List<User>> listener) {
        // The device must be set before this call, because its cid selects which shares are
        // fetched. Each QvUser becomes a User in SDK order, and on failure only the code is
        // passed, so listeners must check success before reading the list.
        QvShareSDK.getInstance().getDeviceShared(getDevice().getCid(), result -> {
            if (result.retSuccess()) {
                List<QvUser> qvUserList = result.getResult();
                List<User> userList = new ArrayList<>(qvUserList.size());
                for (QvUser qvUser : qvUserList) {
                    userList.add(new User(qvUser));
                }
                listener.onResult(new QvResult<>(userList));
            } else {
                listener.onResult(new QvResult<>(result.getCode()));
            }
        });
    }

    @Override
    public void modifyRemark(User user, String remark, SimpleLoadListener listener) {
        QvShareSDK.getInstance().friendsMemoNameEdit(user.toQvUser(), remark, listener);
    }

    @Override
    public void removeShare(User user, SimpleLoadListener listener) {
        // Cancels the share for exactly one user on this device by wrapping that user in a
        // one-element list.
        QvShareSDK.getInstance().deviceCancelShare(getDevice().getCid(),
                Collections.singletonList(user.toQvUser()), listener);
    }
}
