/*
 * Declares the MVP contract for a screen that lists device shares. The Model loads share lists and
 * edits remarks, removes or accepts shares and deletes devices, and it reports each result through
 * a listener callback. The View receives lists, a remark-success signal and a refresh flag. The
 * Presenter exposes one getShareList plus a boolean setMode, while the Model offers two separate
 * list loaders.
 */
package com.taltalia.qvfun.share.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.share.entity.ShareInfo;

import java.util.List;

public interface FriendsAllShareContract {
    interface Model extends IModel {
        void getShareToList(LoadListener<List<ShareInfo>> listener);
        void getShareFormList(LoadListener<List<ShareInfo>> listener);
        void modifyRemark(User user, String remark, SimpleLoadListener listener);
        void removeShare(ShareInfo shareInfo, SimpleLoadListener listener);
        void acceptShare(ShareInfo shareInfo, SimpleLoadListener listener);
        void deleteDevice(Device device, SimpleLoadListener listener);
    }

    interface View extends IView {
        void showShareList(List<ShareInfo> shareInfoList);
        void showRemarkModifySuccess();
        void showRefresh(Boolean refreshing);
    }

    interface Presenter extends IPresenter{
        void setMode(boolean isToShare);
        void getShareList();
        void modifyRemark(User user, String remark);
        void removeShare(ShareInfo shareInfo);
        void acceptShare(ShareInfo shareInfo);
    }
}
