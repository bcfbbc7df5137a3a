/*
 * Searches for another user by account and shares the current device with them. Typed text passes
 * the account format check and goes to the presenter's queryUser. The presenter answers with
 * showUserFind or showUserNotFind. Each of these hides both result panels, shows one, and sets
 * currentUser. currentUser is the only state that the result callbacks and the click handler
 * share. From there, an arrow tap shares with the found user, and the other buttons open
 * ShareMoreActivity through the presenter, either for more share modes or to invite a sign-up.
 */
package com.taltalia.qvfun.share.view;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.common.InputCheckHelper;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.taltalia.qvfun.share.common.BaseDeviceShareActivity;
import com.taltalia.qvfun.share.contract.FriendsDeviceShareSearchContract;
import com.taltalia.qvfun.share.model.FriendsDeviceShareSearchModel;
import com.taltalia.qvfun.share.presenter.FriendsDeviceShareSearchPresenter;
import com.taltalia.qvlib.util.QvTextUtil;

public class FriendsDeviceShareSearchActivity extends BaseDeviceShareActivity<FriendsDeviceShareSearchContract.Presenter> implements FriendsDeviceShareSearchContract.View {

    @BindView(R.id.cev_account)
    MyCheckEditView cevAccount;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.cl_user_info)
    ConstraintLayout clUserInfo;
    @BindView(R.id.tv_not_find_hint)
    TextView tvNotFindHint;
    @BindView(R.id.cl_user_not_find)
    ConstraintLayout clUserNotFind;
    @BindView(R.id.tv_more_share)
    TextView tvMoreShare;

    /**
     * Null until a search succeeds, and reset to null by a failed search.
     */
    private User currentUser;

    @Override
    public int getLayoutId() {
        return R.layout.activity_friends_device_share_search;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Puts the device name into the formatted title string.
        setTitlebar(String.format(getString(R.string.key_share_device_x), getDevice().getDeviceName()));
        // setFlags replaces every paint flag with the underline alone, so anti-aliasing has to be
        // turned back on afterwards.
        tvMoreShare.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvMoreShare.getPaint().setAntiAlias(true);
    }

    @Override
    public void processLogic() {
        super.processLogic();
        // Focuses the account field so the user can type straight away.
        cevAccount.getEtInput().requestFocus();
    }

    @Override
    public FriendsDeviceShareSearchContract.Presenter createPresenter() {
        return new FriendsDeviceShareSearchPresenter(new FriendsDeviceShareSearchModel(), this);
    }

    @Override
    public void setListener() {
        super.setListener();
        // The search starts from the edit view's end click, not from a separate button.
        cevAccount.setEndClickListener(view -> checkInput());
        InputCheckHelper.setAccountInputFilter(cevAccount);
        InputCheckHelper.setNotEmptyCheck(cevAccount, R.string.key_username_cannot_empty);
    }

    private void checkInput() {
        // If the format check fails, no query is sent.
        if (!InputCheckHelper.checkAccountFormat(cevAccount, cevAccount.getInputText())) return;
        getP().queryUser(cevAccount.getInputText());
    }

    @Override
    public void showUserNotFind(String account) {
        hideSoftInput();
        // Cleared so an arrow tap cannot share with the result of an earlier search.
        currentUser = null;
        // Hiding both panels first means exactly one of them is visible after each result.
        hideAllResult();
        clUserNotFind.setVisibility(View.VISIBLE);
        // Passes the searched account to setClickText2 as a ClickBlock with the link colour,
        // alongside the not-found hint text.
        QvTextUtil.setClickText2(tvNotFindHint, getString(R.string.key_user_not_exist_hint),
                new QvTextUtil.ClickBlock(account, false, R.color.link, null));
    }

    @Override
    public void showUserFind(User user) {
        hideSoftInput();
        currentUser = user;
        hideAllResult();
        clUserInfo.setVisibility(View.VISIBLE);

        // Fills the found panel from the user just stored in currentUser.
        tvAccount.setText(currentUser.getAccount());
        tvRemark.setText(currentUser.getMemoName());
    }

    @Override
    public void showAddShareSuccess() {
        showMessage(R.string.key_save_success);
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void showShareMode(DeviceShareInfo shareInfo) {
        // Starts ShareMoreActivity with the device cid and the share info.
        startActivity(ShareMoreActivity.class, intent -> {
            intent.putExtra("intent_device_uid", device.getCid());
            intent.putExtra("intent_device_share_info", shareInfo);
        });
    }

    @Override
    public void showRegisterInvite(DeviceShareInfo shareInfo) {
        startActivity(ShareMoreActivity.class, intent -> {
            intent.putExtra("intent_device_uid", device.getCid());
            intent.putExtra("intent_device_share_info", shareInfo);
            // The invite path uses the same extras as showShareMode, plus this flag.
            intent.putExtra("intent_is_invite_sign_up", true);
        });
    }

    @Override
    public void showShareSelf() {
        // Shows a snack bar and stays on the search page.
        showSnackBar(R.string.key_share_device_failed_hint1);
    }

    private void hideAllResult() {
        clUserInfo.setVisibility(View.GONE);
        clUserNotFind.setVisibility(View.GONE);
    }

    @OnClick({R.id.tv_more_share, R.id.iv_arrow, R.id.bt_invite, R.id.cl_background})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        // Dispatches on the view id, because all four click targets share this one handler.
        if (viewId == R.id.tv_more_share) {
            getP().showMore();
        } else if (viewId == R.id.iv_arrow && currentUser != null) {
            // currentUser is null until a search has succeeded; the arrow does nothing then.
            getP().addShare(currentUser);
        } else if (viewId == R.id.bt_invite) {
            // Asks the presenter to start the invite flow.
            getP().registerInvite();
        } else if (viewId == R.id.cl_background) {
            // A tap on the background only closes the keyboard.
            hideSoftInput();
        }
    }
}
