/*
 * Loads and changes device shares through QvShareSDK and turns SDK results into ShareInfo pairs of
 * a Device and a User. Outgoing shares come from an SDK map of device id to recipients, which is
 * resolved against the local DeviceList. Incoming shares are gathered from local device lists
 * first and then matched to their owners through the friends list. Every call reports through its
 * listener, passing data on success or only the SDK code on failure.
 */
package com.taltalia.qvfun.share.model;

import android.text.TextUtils;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.openapi.QvShareSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvFriendsInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvfun.share.contract.FriendsAllShareContract;
import com.taltalia.qvfun.share.entity.ShareInfo;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendsAllShareModel extends BaseModel implements FriendsAllShareContract.Model {
    @Override
    public void getShareToList(LoadListener<List<ShareInfo>> listener) {
        // The result maps each device id to the users it is shared with, and every pair of device
        // and user becomes one ShareInfo. A failure forwards only the error code.
        QvShareSDK.getInstance().getAllDeviceShareTo(result -> {
            if (!result.retSuccess()) {
                listener.onResult(new QvResult<>(result.getCode()));
                return;
            }

            List<ShareInfo> shareInfoList = new ArrayList<>();
            for (String deviceId : result.getResult().keySet()) {
                List<QvUser> shareToList = result.getResult().get(deviceId);
                // A device id with a null user list is skipped rather than treated as an error.
                if (shareToList == null) {
                    continue;
                }

                for (QvUser user : shareToList) {
                    // The lookup does not depend on the user, so an id missing from DeviceList
                    // logs once and the break drops every user under it. For example, {A:[u1,u2]}
                    // with A unknown yields no entries for A.
                    Device device = DeviceList.getDevice(deviceId);
                    if (device == null) {
                        LogUtil.e("device is null: " + deviceId);
                        break;
                    }
                    shareInfoList.add(new ShareInfo(device, new User(user)));
                }
            }

            listener.onResult(new QvResult<>(shareInfoList));
        });
    }

    /**
     * Matches friendsId against the ids in the friends list and builds a new User from the first
     * match. It returns null when the id is empty or when no friend matches.
     */
    private User findUser(QvFriendsInfo friendsInfo, String friendsId) {
        if (TextUtils.isEmpty(friendsId)) {
            return null;
        }

        List<QvUser> qvUsers = friendsInfo.getUserList();
        for (QvUser qvUser : qvUsers) {
            if (friendsId.equals(qvUser.getId())) {
                return new User(qvUser);
            }
        }
        return null;
    }

    @Override
    public void getShareFormList(LoadListener<List<ShareInfo>> listener) {
        // The candidate devices come only from local state: devices in DeviceList.mList flagged as
        // shared, followed by all devices waiting for acceptance.
        List<Device> shareFormList = new ArrayList<>();
        List<Device> list = DeviceList.mList;
        for (Device device : list) {
            if (device.isShareDevice()) {
                shareFormList.add(device);
            }
        }
        List<Device> waitAcceptList = DeviceList.mWaitAcceptShareList;
        shareFormList.addAll(waitAcceptList);

        // With no candidates, an empty list is returned at once and the friends list is never
        // requested.
        if (shareFormList.size() == 0) {
            listener.onResult(new QvResult<>(Collections.emptyList()));
            return;
        }
        QvShareSDK.getInstance().getFriendsList(friendsInfoResultQvResult -> {
            if (!friendsInfoResultQvResult.retSuccess()) {
                listener.onResult(new QvResult<>(friendsInfoResultQvResult.getCode()));
                return;
            }

            List<ShareInfo> shareInfoList = new ArrayList<>(shareFormList.size());
            for (Device device : shareFormList) {
                User friendsUser = findUser(friendsInfoResultQvResult.getResult(), device.getAccountId());
                // An owner who is not in the friends list still gets a placeholder User with the
                // device's account id, an empty account and the device's memo name, so every
                // device produces a ShareInfo.
                if (friendsUser == null) {
                    friendsUser = new User();
                    friendsUser.setId(device.getAccountId());
                    friendsUser.setAccount("");
                    friendsUser.setMemoName(device.getMemoName());
                }
                shareInfoList.add(new ShareInfo(device, friendsUser));
            }
            listener.onResult(new QvResult<>(shareInfoList));
        });
    }

    @Override
    public void modifyRemark(User user, String remark, SimpleLoadListener listener) {
        QvShareSDK.getInstance().friendsMemoNameEdit(user.toQvUser(), remark, listener);
    }

    @Override
    public void removeShare(ShareInfo shareInfo, SimpleLoadListener listener) {
        QvShareSDK.getInstance().friendsCancelSharedDevices(shareInfo.getUser().toQvUser(),
                Collections.singletonList(shareInfo.getDevice().getCid()), listener);
    }

    @Override
    public void acceptShare(ShareInfo shareInfo, SimpleLoadListener listener) {
    }

    @Override
    public void deleteDevice(Device device, SimpleLoadListener listener) {
        // Deleting a device delegates to DeviceHelper's unbind, and the listener is passed
        // straight through.
        DeviceHelper.getInstance().unbindDevice(device, listener);
    }
}
