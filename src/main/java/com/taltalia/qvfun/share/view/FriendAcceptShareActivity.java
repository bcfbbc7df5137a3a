/*
 * Shows one pending device share offered by a friend and lets the user accept or refuse it. The
 * ShareInfo arrives through the static ShareVariates.shareInfo slot, not the intent, so the caller
 * must fill that slot before starting this screen. processLogic takes the share and empties the
 * slot, and a button click sends the decision through ShareHelper.deviceAuditShare. Only a zero
 * result updates the device's status, the shared change flag and, on acceptance, the DeviceList
 * collections, and then closes the screen.
 */
package com.taltalia.qvfun.share.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qing.mvpart.mvp.IPresenter;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvfun.publico.sdk.ShareHelper;
import com.taltalia.qvfun.share.entity.ShareInfo;
import com.taltalia.qvfun.share.model.ShareVariates;

public class FriendAcceptShareActivity extends TitlebarBaseActivity {
    @BindView(R.id.v_header)
    View vHeader;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_memo_name)
    TextView tvMemoName;
    @BindView(R.id.tv_device)
    TextView tvDevice;
    @BindView(R.id.bt_accept)
    Button btAccept;
    @BindView(R.id.bt_refuse)
    Button btRefuse;
    @BindView(R.id.iv_device_icon)
    ImageView ivDeviceIcon;
    /**
     * Kept for the activity's whole life because the click handler reads it after the static slot
     * has been emptied.
     */
    private ShareInfo shareInfo;

    @Override
    public void initView(Bundle bundle) {
        setTitlebar(getString(R.string.key_device_share));
    }

    @Override
    public void processLogic() {
        super.processLogic();
        shareInfo = ShareVariates.shareInfo;
        // If nothing was handed over, for example when the activity is recreated after the slot
        // was already consumed, the screen closes before any view is filled or request made.
        if (shareInfo == null) {
            finish();
            return;
        }
        // Emptying the slot makes the hand-off one-shot, so a later start without a fresh share
        // closes at once instead of showing this one again.
        ShareVariates.shareInfo = null;
        User user = shareInfo.getUser();
        tvAccount.setText(user.getAccount());
        tvMemoName.setText(user.getMemoName());
        tvDevice.setText(shareInfo.getDevice().getDeviceName());
        // DeviceHelper picks the icon resource from the device object itself.
        ivDeviceIcon.setImageResource(DeviceHelper.getInstance().getCategoryImageRes2(shareInfo.getDevice()));
    }


    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_accept_share;
    }


    /**
     * Accept and refuse both call deviceAuditShare, with status 1 and 2 respectively.
     */
    @OnClick({R.id.bt_accept, R.id.bt_refuse})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_accept:
                setShareStatus(true);
                break;
            case R.id.bt_refuse:
                setShareStatus(false);
                break;
        }
    }

    private void setShareStatus(final boolean isAccepted) {
        // The loading indicator stays up until the callback below runs; if the views are unbound
        // by then it is never hidden.
        showLoading();
        ShareHelper.deviceAuditShare(shareInfo.getDevice(), isAccepted ? 1 : 2, result -> {
            // views already unbound, the activity is gone
            if (tvAccount == null) return;
            hideLoading();
            // Every result code is shown to the user, but only 0 leads to the local updates below.
            showResult(result);
            if (result == 0) {
                shareInfo.getDevice().setShareStatus(isAccepted ? 1 : 2);
                // FriendAllShareFragment reads this flag in onResume and reloads its list when it
                // is set.
                ShareVariates.isShareInfoChange = true;
                // Only acceptance moves the device from the waiting list into the main list; a
                // refused device stays in mWaitAcceptShareList with its status set to 2.
                if (isAccepted) {
                    DeviceList.mWaitAcceptShareList.remove(shareInfo.getDevice());
                    DeviceList.mList.add(shareInfo.getDevice());
                }
                // On a nonzero result the screen stays open so the user can try again.
                finish();
            }
        });
    }
}
