/*
 * Lists the users one device is shared with and lets the user remove a share, edit a remark name
 * or add a new share. The device is looked up in DeviceList by the intent extra intent_device_uid,
 * and the screen closes when no device matches. The presenter loads the list on start, on
 * pull-to-refresh and after the search screen returns, and answers through showShareList,
 * showRefresh and showRemarkModifySuccess. Adapter callbacks and clicks only open dialogs or the
 * search screen; each change is sent through the presenter.
 */
package com.taltalia.qvfun.share.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.widget.MyDialog2;
import com.taltalia.qvfun.share.adapter.FriendShareDeviceAdapter;
import com.taltalia.qvfun.share.common.BaseDeviceShareActivity;
import com.taltalia.qvfun.share.contract.FriendsDeviceShareContract;
import com.taltalia.qvfun.share.model.FriendsDeviceShareModel;
import com.taltalia.qvfun.share.presenter.FriendsDeviceSharePresenter;

import java.util.ArrayList;
import java.util.List;

public class FriendsDeviceShareActivity extends BaseDeviceShareActivity<FriendsDeviceShareContract.Presenter> implements FriendsDeviceShareContract.View {
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_account_share)
    TextView tvAccountShare;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.srl_main)
    SwipeRefreshLayout srlMain;

    /**
     * The adapter shares this list instance, so showShareList fills it in place.
     */
    private List<User> mUserList = new ArrayList<>();
    private FriendShareDeviceAdapter adapter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded only when request code 0, the one used for the search screen, comes
        // back with result code 0.
        if (requestCode == 0 && resultCode == 0) {
            getP().getShareList();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The device name is formatted into the key_share_device_x string to make the title.
        setTitlebar(String.format(getString(R.string.key_share_device_x), getDevice().getDeviceName()));
        adapter = new FriendShareDeviceAdapter(this, mUserList);
        rvList.setAdapter(adapter);
        rvList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void processLogic() {
        // device is declared in BaseDeviceShareActivity; it is filled here from the uid extra, and
        // a missing or unknown uid gives null.
        device = DeviceList.getDevice(getIntent().getStringExtra("intent_device_uid"));
        if (device == null) {
            finish();
            return;
        }
        getP().getShareList();
    }

    @Override
    public void setListener() {
        srlMain.setOnRefreshListener(() -> getP().getShareList());
        adapter.setListener(new FriendShareDeviceAdapter.OnClickListener() {
            @Override
            public void onItemDelete(User user) {
                showShareCancel(user);
            }

            @Override
            public void onItemEdit(User user) {
                showRemarkModifyDialog(user);
            }
        });
    }

    private void showOption(User user) {
        String[] arr = {getString(R.string.key_modify_remark_name), getString(R.string.key_cancel_share)};
        AlertDialog.Builder builderList = new AlertDialog.Builder(this);
        // Choice 0 edits the remark name; choice 1 removes the share at once, without the
        // confirmation that showShareCancel asks for.
        builderList.setItems(arr, (dialog, which) -> {
            switch (which) {
                case 0:
                    showRemarkModifyDialog(user);
                    break;
                case 1:
                    getP().removeShare(user);
                    break;
            }
        });
        builderList.show();
    }

    private void showShareCancel(User user) {
        // The prompt is the cancel-share string with a question mark appended, and removal runs
        // only when the user confirms.
        MyDialog2.Builder.GenerateCommonDialog(mContext, getString(R.string.key_cancel_share) + "?", () -> getP().removeShare(user)).show();
    }

    private void showRemarkModifyDialog(User user) {
        MyDialog2 dialog2 = new MyDialog2(this);
        dialog2.setTitle(R.string.key_modify_remark_name);
        dialog2.setEditHintText(R.string.key_remark_name);
        // Same input limit and pattern as the remark dialog in FriendAllShareFragment.
        dialog2.setEtInputLimit(60, "[<>]");
        dialog2.setEditTrim(true);
        dialog2.setPositiveClickListener(R.string.key_dialog_confirm, () -> {
            // An empty name keeps the dialog open; the presenter shows the hint.
            if (!TextUtils.isEmpty(dialog2.getEditText())) dialog2.dismiss();
            getP().modifyRemark(user, dialog2.getEditText());
        });

        dialog2.setNegativeClickListener(R.string.key_cancel, dialog2::dismiss);
        dialog2.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friends_share;
    }

    @Override
    public FriendsDeviceSharePresenter createPresenter() {
        return new FriendsDeviceSharePresenter(new FriendsDeviceShareModel(), this);
    }

    @Override
    public void showRefresh(Boolean refreshing) {
        srlMain.setRefreshing(refreshing);
    }

    @Override
    public void showShareList(List<User> list) {
        // With 0 users the hint shows and both the header and the list are hidden; with one or
        // more the opposite applies.
        boolean isEmpty = list.size() == 0;
        tvHint.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        tvAccountShare.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        rvList.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        // The contents are replaced and the whole data set is redrawn.
        mUserList.clear();
        mUserList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showRemarkModifySuccess() {
        showMessage(R.string.key_modify_success);
    }
    @OnClick(R.id.tv_add)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                // Request code 0 here is the value onActivityResult checks before reloading.
                startActivityForResult(FriendsDeviceShareSearchActivity.class, 0);
                break;
        }
    }
}
