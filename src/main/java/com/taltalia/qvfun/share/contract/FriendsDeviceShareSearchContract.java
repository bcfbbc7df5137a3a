/*
 * Declares the contract for finding a user to share one device with, built on the shared
 * device-share Model, View and Presenter bases. The Model looks up a user by account, adds a share
 * and fetches invitation data as a DeviceShareInfo. The View reports found, not-found, self-share,
 * success, share-mode and registration-invite outcomes.
 */
package com.taltalia.qvfun.share.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.share.common.IDeviceShareModel;
import com.taltalia.qvfun.share.common.IDeviceSharePresenter;
import com.taltalia.qvfun.share.common.IDeviceShareView;

public interface FriendsDeviceShareSearchContract {
    interface Model extends IDeviceShareModel {
        void queryUser(String account, LoadListener<User> listener);
        void addShare(User user, SimpleLoadListener listener);
        void shareMore(LoadListener<DeviceShareInfo> listener);
    }

    interface View extends IDeviceShareView {
        void showUserFind(User user);
        void showUserNotFind(String account);
        void showShareSelf();
        void showAddShareSuccess();
        void showShareMode(DeviceShareInfo deviceShareInfo);
        void showRegisterInvite(DeviceShareInfo deviceShareInfo);
    }

    interface Presenter extends IDeviceSharePresenter {
        void queryUser(String account);
        void addShare(User user);
        void showMore();
        void registerInvite();
    }
}
