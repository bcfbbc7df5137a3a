/*
 * Ties the friends-share screen's three parts together. Each of the Presenter's three actions maps
 * to one Model call that reports back through a listener. The View shows the resulting user list,
 * the refresh state and the success of a rename; there is no separate callback for a removed
 * share.
 */
package com.taltalia.qvfun.share.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.share.common.IDeviceShareModel;
import com.taltalia.qvfun.share.common.IDeviceSharePresenter;
import com.taltalia.qvfun.share.common.IDeviceShareView;

import java.util.List;

/**
 * Contract for the users the current device is shared with: list, rename, cancel.
 */
public interface FriendsDeviceShareContract {
    interface Model extends IDeviceShareModel {
        void getShareList(LoadListener<List<User>> listener);
        /**
         * The new remark is sent together with the User it belongs to, and only success or failure
         * comes back.
         */
        void modifyRemark(User user, String remark, SimpleLoadListener listener);
        void removeShare(User user, SimpleLoadListener listener);
    }

    interface View extends IDeviceShareView {
        void showRefresh(Boolean refreshing);
        void showShareList(List<User> userList);
        void showRemarkModifySuccess();
    }

    interface Presenter extends IDeviceSharePresenter {
        void getShareList();
        void modifyRemark(User user, String value);
        void removeShare(User user);
    }
}
