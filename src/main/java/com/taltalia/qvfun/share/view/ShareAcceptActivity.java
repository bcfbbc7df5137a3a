/*
 * Shows an incoming device share and lets the user accept it. processLogic reads a DeviceShareInfo
 * from the intent and hands it to the presenter. The presenter then calls one of the two
 * showBindInfo overloads. The code variant shows the code row and a name input, while the account
 * variant shows the account row and hides the name input. Accept sends the name text to
 * bindDevice, and success returns to the main screen.
 */
package com.taltalia.qvfun.share.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.publico.widget.MyDialog2;
import com.taltalia.qvfun.share.contract.ShareAcceptContract;
import com.taltalia.qvfun.share.model.ShareAcceptModel;
import com.taltalia.qvfun.share.presenter.ShareAcceptPresenter;
import com.taltalia.qvlib.util.LogUtil;

public class ShareAcceptActivity extends TitlebarBaseActivity<ShareAcceptContract.Presenter> implements ShareAcceptContract.View {

    @BindView(R.id.tv_account_id)
    TextView tvAccountId;
    @BindView(R.id.tv_account_id_hint)
    TextView tvAccountIdHint;
    @BindView(R.id.tv_uid)
    TextView tvUid;
    @BindView(R.id.tv_code_hint)
    TextView tvCodeHint;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.et_name)
    EditText etName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_accept;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The title string depends on whether no-login mode is on.
        setTitlebar(getString(AppVariates.isNoLoginMode() ? R.string.key_share_receive : R.string.key_share_receive_sharing));
    }

    @Override
    public void processLogic() {
        super.processLogic();
        DeviceShareInfo deviceShareInfo = getIntent().getParcelableExtra("device_share_info");
        // Without share info the screen closes and the presenter never receives any data.
        if (deviceShareInfo == null) {
            LogUtil.e("info is null!");
            finish();
            return;
        }
        getP().setShareInfo(deviceShareInfo);
    }

    @OnClick(R.id.bt_accept)
    public void onViewClicked() {
        // The name field's text is sent whatever its visibility.
        getP().bindDevice(etName.getText().toString());
    }

    @Override
    public ShareAcceptPresenter createPresenter() {
        return new ShareAcceptPresenter(new ShareAcceptModel(), this);
    }

    @Override
    public void showReAcceptInfo(int account) {
        // A dialog with a title, a message and a confirm button that only dismisses it.
        MyDialog2 dialog = new MyDialog2(mContext);
        dialog.setTitle(account);
        dialog.setMessage(R.string.key_share_re_accept_hint);
        dialog.setPositiveClickListener(R.string.key_dialog_confirm, dialog::dismiss);
        dialog.show();
    }

    @Override
    public void showBindInfo(String uid, String code, String deviceName) {
        // Code variant: shows the code and name input, hides the account row.
        tvCodeHint.setVisibility(View.VISIBLE);
        tvCode.setVisibility(View.VISIBLE);
        tvAccountIdHint.setVisibility(View.GONE);
        tvAccountId.setVisibility(View.GONE);

        tvDeviceName.setVisibility(View.VISIBLE);
        etName.setVisibility(View.VISIBLE);

        tvUid.setText(uid);
        tvCode.setText(code);
    }

    @Override
    public void showBindInfo(String uid, String account) {
        // Account variant: shows the account row, hides the code and name input.
        tvCodeHint.setVisibility(View.GONE);
        tvCode.setVisibility(View.GONE);
        tvAccountIdHint.setVisibility(View.VISIBLE);
        tvAccountId.setVisibility(View.VISIBLE);

        tvDeviceName.setVisibility(View.GONE);
        etName.setVisibility(View.GONE);

        tvUid.setText(uid);
        tvAccountId.setText(account);
    }

    @Override
    public void showBindSuccess() {
        showMessage(R.string.key_share_accept_success);
        // Success shows a message and leaves through backToMain.
        backToMain();
    }
}
