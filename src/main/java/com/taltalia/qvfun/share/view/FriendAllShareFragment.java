/*
 * Lists device shares for one direction in a pull-to-refresh list. The same class serves both tabs
 * of FriendAllShareMangerActivity, with the mode taken from an is_manager flag in its arguments.
 * initView reads the flag and builds the adapter over shareInfoList, and processLogic gives the
 * presenter the mode and asks for the list. The presenter answers through showShareList,
 * showRefresh and showRemarkModifySuccess. Adapter callbacks delete a share after confirmation,
 * edit a remark name, or open FriendAcceptShareActivity by handing the item over through
 * ShareVariates.shareInfo.
 */
package com.taltalia.qvfun.share.view;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.BaseFragment;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.widget.MyDialog2;
import com.taltalia.qvfun.share.adapter.FriendAllShareAdapter;
import com.taltalia.qvfun.share.contract.FriendsAllShareContract;
import com.taltalia.qvfun.share.entity.ShareInfo;
import com.taltalia.qvfun.share.model.FriendsAllShareModel;
import com.taltalia.qvfun.share.model.ShareVariates;
import com.taltalia.qvfun.share.presenter.FriendsAllSharePresenter;
import com.taltalia.qvlib.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class FriendAllShareFragment extends BaseFragment<FriendsAllShareContract.Presenter> implements FriendsAllShareContract.View {
    /**
     * The adapter holds this same list instance, so showShareList changes it in place instead of
     * replacing it.
     */
    private List<ShareInfo> shareInfoList = new ArrayList<>();
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.srl_main)
    SwipeRefreshLayout srlMain;
    private FriendAllShareAdapter allShareAdapter;
    private boolean isManager;

    /**
     * The mode travels in the arguments, so the system can recreate the fragment from saved state.
     */
    public FriendAllShareFragment() {
    }

    public FriendAllShareFragment(boolean isManager) {
        Bundle args = new Bundle();
        args.putBoolean("is_manager", isManager);
        setArguments(args);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // With no arguments, as when the empty constructor is used directly, the mode falls back
        // to false.
        isManager = getArguments() != null && getArguments().getBoolean("is_manager");
        allShareAdapter = new FriendAllShareAdapter(mContext, shareInfoList, isManager);
        rvList.setAdapter(allShareAdapter);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
    }


    @Override
    public void onResume() {
        super.onResume();
        if (ShareVariates.isShareInfoChange) {
            // The static flag is cleared before the reload, so a later resume reloads again only
            // if the flag has been set anew.
            ShareVariates.isShareInfoChange = false;
            getP().getShareList();
        }
    }

    @Override
    public void processLogic() {
        // The mode is given to the presenter before the first getShareList call.
        getP().setMode(isManager);
        getP().getShareList();
    }

    @Override
    public void setListener() {
        allShareAdapter.setListener(new FriendAllShareAdapter.OnClickListener() {
            @Override
            public void onDelete(ShareInfo shareInfo) {
                // The share is removed only when the user confirms the delete dialog; dismissing
                // the dialog sends nothing.
                MyDialog2.Builder.GenerateCommonDialog(
                        mContext,
                        R.string.key_delete_hint,
                        () -> getP().removeShare(shareInfo))
                        .show();
            }

            @Override
            public void onEdit(ShareInfo shareInfo) {
                showRemarkModifyDialog(shareInfo.getUser());
            }

            @Override
            public void onShare(ShareInfo shareInfo) {
                // This slot is read and emptied by FriendAcceptShareActivity.processLogic, so it
                // must be set before the activity starts.
                ShareVariates.shareInfo = shareInfo;
                startTargetActivity(FriendAcceptShareActivity.class);
            }
        });

        // A pull reloads the whole list; the presenter drives the spinner through showRefresh.
        srlMain.setOnRefreshListener(() -> getP().getShareList());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_friend_all_share;
    }

    @Override
    public void showRefresh(Boolean refreshing) {
        srlMain.setRefreshing(refreshing);
    }

    @Override
    public FriendsAllShareContract.Presenter createPresenter() {
        return new FriendsAllSharePresenter(new FriendsAllShareModel(), this);
    }

    @Override
    public void showShareList(List<ShareInfo> list) {
        LogUtil.i("showShareList size = " + list.size());
        // The contents are replaced and the adapter is told the whole data set changed; an empty
        // result leaves an empty list.
        shareInfoList.clear();
        shareInfoList.addAll(list);
        allShareAdapter.notifyDataSetChanged();
    }

    @Override
    public void showRemarkModifySuccess() {
        showMessage(R.string.key_modify_success);
    }

    private void showRemarkModifyDialog(User user) {
        MyDialog2 dialog2 = new MyDialog2(mContext);
        dialog2.setTitle(R.string.key_modify_remark_name);
        dialog2.setEditHintText(R.string.key_remark_name);
        // The input starts with the user's current memo name, so the user edits the existing
        // value.
        dialog2.setEtMessage(user.getMemoName());
        // The dialog is given a limit of 60 and the pattern [<>] for its input check.
        dialog2.setEtInputLimit(60, "[<>]");
        dialog2.setEditTrim(true);
        dialog2.setPositiveClickListener(R.string.key_dialog_confirm, () -> {
            // Empty input shows a hint and leaves the dialog open; nothing reaches the presenter
            // until a name is entered.
            if (TextUtils.isEmpty(dialog2.getEditText())) {
                showMessage(R.string.key_no_name_hint);
                return;
            }
            dialog2.dismiss();
            getP().modifyRemark(user, dialog2.getEditText());
        });

        dialog2.setNegativeClickListener(R.string.key_cancel, dialog2::dismiss);
        dialog2.show();
    }
}
