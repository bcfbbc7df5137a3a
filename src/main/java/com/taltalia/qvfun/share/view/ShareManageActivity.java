/*
 * Shows the share entries of one device and lets the user create, edit, delete and open them. All
 * data work is delegated to ShareManagePresenter through ShareManageContract. The same
 * deviceShareInfoList instance is handed to the presenter in setDevice and to the adapter. The
 * show methods only notify the adapter, so entries reach the screen only through changes made to
 * that one instance. device is the inherited field of TitlebarBaseDeviceActivity. processLogic
 * must call setDevice before getShareInfo, and must attach the adapter before the first refresh
 * callback.
 */
package com.taltalia.qvfun.share.view;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseDeviceActivity;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.publico.widget.MyDialog2;
import com.taltalia.qvfun.share.adapter.ShareDeviceAdapter;
import com.taltalia.qvfun.share.contract.ShareManageContract;
import com.taltalia.qvfun.share.model.ShareManageModel;
import com.taltalia.qvfun.share.presenter.ShareManagePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 *共享设备管理界面
 */
public class ShareManageActivity extends TitlebarBaseDeviceActivity<ShareManageContract.Presenter> implements ShareManageContract.View {

    @BindView(R.id.rv_main)
    RecyclerView rvMain;

    @BindView(R.id.srl_main)
    SwipeRefreshLayout srlMain;

    @BindView(R.id.fab_add)
    FloatingActionButton ivAdd;

    /**
     * Never reassign this list: the presenter and the adapter both hold this reference.
     */
    private List<DeviceShareInfo> deviceShareInfoList = new ArrayList<>();
    private ShareDeviceAdapter shareDeviceAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_manage;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_share_management));
    }

    @Override
    public ShareManageContract.Presenter createPresenter() {
        return new ShareManagePresenter(new ShareManageModel(), this);
    }

    @Override
    public void processLogic() {
        super.processLogic();
        // Gives the presenter the device and the shared list before any fetch, so getShareInfo at
        // the end of this method has a target.
        getP().setDevice(device, deviceShareInfoList);
        shareDeviceAdapter = new ShareDeviceAdapter(mContext, deviceShareInfoList, device, new ShareDeviceAdapter.OnClickListener() {
            @Override
            public void onCloseClick(DeviceShareInfo deviceShareInfo) {
                // Deletion runs only after the user confirms the common dialog.
                MyDialog2.Builder.ShowCommonDialog(mContext, R.string.key_delete_hint, () -> getP().deleteShareInfo(deviceShareInfo));
            }

            @Override
            public void onEditClick(DeviceShareInfo deviceShareInfo) {
                // Editing reuses the create dialog with isCreate set to false.
                showDetail(false, deviceShareInfo);
            }

            @Override
            public void onItemClick(DeviceShareInfo deviceShareInfo) {
                startActivity(ShareMoreActivity.class, intent -> {
                    intent.putExtra("intent_device_share_info", deviceShareInfo);
                });
            }
        });
        rvMain.setLayoutManager(new LinearLayoutManager(mContext));
        rvMain.setAdapter(shareDeviceAdapter);
        // Fetches after the adapter is attached, so the presenter's refresh callback has an
        // adapter to notify.
        getP().getShareInfo();
    }

    @Override
    public void setListener() {
        super.setListener();
        // The add button asks the presenter to generate an entry, and pull-to-refresh fetches the
        // list again.
        ivAdd.setOnClickListener(view -> getP().generateShareInfo());
        srlMain.setOnRefreshListener(() -> getP().getShareInfo());
    }

    @Override
    public void setRefresh(boolean isRefresh) {
        srlMain.setRefreshing(isRefresh);
    }

    @Override
    public void showDetail(boolean isCreate, DeviceShareInfo deviceShareInfo) {
        // The dialog edits a new object that carries only the name, powers and all-permission
        // flag. The listed entry is not handed to the dialog. On save, modify receives both the
        // original entry and the edited copy.
        DeviceShareInfo shareInfo = new DeviceShareInfo();
        shareInfo.setName(deviceShareInfo.getName());
        shareInfo.setPowers(deviceShareInfo.getPowers());
        shareInfo.setAllPermission(deviceShareInfo.isAllPermission());
        ShareDetailDialog shareDetailDialog = new ShareDetailDialog(mContext, shareInfo, device);
        shareDetailDialog.setClickListener(info -> {
            // The dialog is dismissed before the presenter call, so a slow request does not leave
            // it open.
            shareDetailDialog.dismiss();
            if (isCreate) {
                getP().createShareInfo(info);
            } else {
                getP().modifyShareInfo(deviceShareInfo, info);
            }
        });
        shareDetailDialog.show();
    }

    @Override
    public void showQrCode(DeviceShareInfo deviceShareInfo) {
        startActivity(ShareMoreActivity.class, intent -> {
            intent.putExtra("intent_device_share_info", deviceShareInfo);
        });
    }

    @Override
    public void showShareInfo() {
        shareDeviceAdapter.notifyDataSetChanged();
        // The title bar's right button shows only while there are fewer than 100 entries: 99 shows
        // it, 100 hides it.
        mTitlebar.getRightImageButton().setVisibility(deviceShareInfoList.size() < 100 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showShareInfoCreate() {
        // Assumes the new entry was appended at the end: with 5 entries, position 4 is announced.
        // At 100 entries the add button is hidden.
        shareDeviceAdapter.notifyItemInserted(deviceShareInfoList.size() - 1);
        ivAdd.setVisibility(deviceShareInfoList.size() < 100 ? View.VISIBLE : View.GONE);
    }
}
