/*
 * Prepares a share invitation for display. It builds or takes a DeviceShareInfo, asks DeviceHelper
 * for two share URLs from it, one for the QR code and one as text, and shows when the share
 * expires. When a URL is given, setShareInfo builds a fresh info owned by the current user;
 * otherwise it uses the one supplied. copy puts text on the system clipboard and confirms it.
 */
package com.taltalia.qvfun.share.presenter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.openapi.QvShareSDK;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvfun.share.contract.ShareMoreContract;
import com.taltalia.qvfun.share.model.ShareMoreModel;
import com.taltalia.qvfun.share.view.ShareMoreActivity;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvDateUtil;

public class ShareMorePresenter extends BasePresenter<ShareMoreModel, ShareMoreActivity>
        implements ShareMoreContract.Presenter {

    public ShareMorePresenter(ShareMoreActivity v) {
        super(new ShareMoreModel(), v);
    }

    @Override
    public void copy(String text) {
        // The clipboard service comes from the activity the view holds; a null manager is logged
        // and nothing is copied.
        ClipboardManager clipboard = (ClipboardManager) getV().getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            LogUtil.e("clipboard manager is null!");
            return;
        }
        // The label is null; only the text is used.
        ClipData clipData = ClipData.newPlainText(null, text);
        clipboard.setPrimaryClip(clipData);

        getV().showMessage(R.string.key_share_copy_success);
    }

    @Override
    public void setShareInfo(String uid, String url, DeviceShareInfo shareInfo) {
        // A non-empty url takes precedence; when it is empty the supplied shareInfo is used as
        // given and must not be null.
        if (!TextUtils.isEmpty(url)){
            getShareInfo(uid, url);
        }else {
            getShareInfo(shareInfo);
        }
    }

    private void getShareInfo(String uid, String url) {
        DeviceShareInfo shareInfo = new DeviceShareInfo();
        shareInfo.setUid(uid);
        shareInfo.setFrom("MsgInvite");
        shareInfo.setAppVersion("1.4");
        // The current user's id becomes the owner, so a user must be stored whenever a url is
        // passed.
        shareInfo.setOwnerId(AppVariates.getUser().getId());
        shareInfo.setUrl(url);
        getShareInfo(shareInfo);
    }

    private void getShareInfo(DeviceShareInfo shareInfo) {
        // The OEM id is set on whichever info is used, including one passed in by the caller,
        // before both URLs are generated from it.
        shareInfo.setOemId("G0083");
        getV().showQRCode(DeviceHelper.getInstance().generateShareUrl(shareInfo, QvShareSDK.INVITE_WAY_QR));
        getV().showTextUrl(DeviceHelper.getInstance().generateShareUrl(shareInfo, "MsgInvite"));
        // An absolute expiry time takes precedence over a minute count; with neither, the time
        // hint is hidden using an empty string. The expiry time is converted through QvDateUtil
        // into a display string.
        if (!TextUtils.isEmpty(shareInfo.getExpireTime())) {
            String expireString =
                    QvDateUtil.getDateToString(QvDateUtil.getStringToUtcDate(shareInfo.getExpireTime()));
            getV().showTimeHint(true, expireString);
        } else {
            if (!TextUtils.isEmpty(shareInfo.getExpireMinutes())) {
                getV().showTimeoutHint(true, shareInfo.getExpireMinutes());
            }else
                getV().showTimeHint(false, "");
        }
    }
}
