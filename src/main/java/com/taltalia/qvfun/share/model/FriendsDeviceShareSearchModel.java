/*
 * Backs the share-search flow for the device returned by getDevice. It looks up a user by account,
 * shares the device with that user and requests an invitation code. Each SDK result is wrapped for
 * the listener, and a failure passes only the code.
 */
package com.taltalia.qvfun.share.model;

import com.taltalia.openapi.QvShareSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.share.common.BaseDeviceShareModel;
import com.taltalia.qvfun.share.contract.FriendsDeviceShareSearchContract;

import java.util.Collections;

public class FriendsDeviceShareSearchModel extends BaseDeviceShareModel
        implements FriendsDeviceShareSearchContract.Model {
    @Override
    public void queryUser(String account, LoadListener<User> listener) {
        // A successful search wraps the SDK's user in a new User. The account string goes to the
        // SDK unchanged.
        QvShareSDK.getInstance().friendsSearch(account, qvResult -> {
            if (qvResult.retSuccess()) {
                listener.onResult(new QvResult<>(new User(qvResult.getResult())));
            } else {
                listener.onResult(new QvResult<>(qvResult.getCode()));
            }
        });
    }

    @Override
    public void addShare(User user, SimpleLoadListener listener) {
        // Shares the device with exactly one user by wrapping that user in a singleton list.
        QvShareSDK.getInstance().deviceAddShare(getDevice().getCid(), Collections.singletonList(user.toQvUser()), listener);
    }

    @Override
    public void shareMore(LoadListener<DeviceShareInfo> listener) {
        // The returned invitation result is paired with the device cid into a DeviceShareInfo.
        // getDevice is read again inside the callback, so the device has to stay set until the
        // callback runs.
        QvShareSDK.getInstance().shareDeviceGetInvitationCode(getDevice().getCid(), qvResult -> {
            if (qvResult.retSuccess()) {
                DeviceShareInfo deviceShareInfo = new DeviceShareInfo(getDevice().getCid(), qvResult.getResult());
                listener.onResult(new QvResult<>(deviceShareInfo));
            } else {
                listener.onResult(new QvResult<>(qvResult.getCode()));
            }
        });
    }
}
