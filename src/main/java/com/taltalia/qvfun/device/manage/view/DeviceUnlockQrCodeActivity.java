/*
 * Shows a device's unlock QR codes in a vertical list that can be refreshed by swiping. The list
 * is backed by the static UnlockQrCodeList.qrCodeList, which the adapter is built with and which
 * the detail screen also searches. The presenter's getUnlockQrCode is started on first load, on
 * every resume, on swipe and after the add screen returns. showQrCodeList, the contract's view
 * callback, refills the shared list and the hint. Tapping a row opens the detail screen keyed by
 * the code's info string. A new intent carrying such a key removes the matching entry locally.
 */
package com.taltalia.qvfun.device.manage.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.adapter.DeviceUnlockQrCodeAdapter;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.DeviceUnlockQrCodeContract;
import com.taltalia.qvfun.device.manage.model.DeviceUnlockQrCodeModel;
import com.taltalia.qvfun.device.manage.presenter.DeviceUnlockQrCodePresenter;
import com.taltalia.qvfun.publico.entity.UnlockQrCodeList;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;

import java.util.List;

public class DeviceUnlockQrCodeActivity extends BaseDeviceActivity<DeviceUnlockQrCodeContract.Presenter> implements DeviceUnlockQrCodeContract.View {
    @BindView(R.id.rv_exist_qr_code)
    RecyclerView rvQrCode;
    @BindView(R.id.tv_exist_qr_code)
    TextView tvHint;
    @BindView(R.id.srl_main)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Created in initView and then used by setListener and by every list update, so those steps
     * need initView to have run first.
     */
    private DeviceUnlockQrCodeAdapter deviceUnlockQrCodeAdapter;

    @Override
    public DeviceUnlockQrCodeContract.Presenter createPresenter() {
        return new DeviceUnlockQrCodePresenter(new DeviceUnlockQrCodeModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_unlock_qr_code;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_unlock_qr_code));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvQrCode.setLayoutManager(linearLayoutManager);

        // The adapter receives the shared static list; the methods below change that list in place
        // and then call notifyDataSetChanged rather than handing the adapter a new list.
        deviceUnlockQrCodeAdapter = new DeviceUnlockQrCodeAdapter(this, UnlockQrCodeList.qrCodeList);
        rvQrCode.setAdapter(deviceUnlockQrCodeAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one onViewClicked uses to open the add screen; a result that comes
        // back without a data intent does not trigger a reload.
        if (requestCode == 0 && data != null) {
            getP().getUnlockQrCode();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The key is a code's info string, under the same extra name that the row click and the
        // detail screen use; a null key leaves the list untouched.
        String key = intent.getStringExtra("intent_unlock_qr_code_info");
        if (key != null) {
            // Removes at most the first entry whose info matches; breaking right after remove
            // keeps the for-each iterator from stepping over the changed list.
            for (QvDeviceUnlockQrCodeInfo.QrCode qrCode : UnlockQrCodeList.qrCodeList) {
                if (key.equals(qrCode.getQrCodeInfo())) {
                    UnlockQrCodeList.qrCodeList.remove(qrCode);
                    break;
                }
            }
            deviceUnlockQrCodeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen returns to the front, so changes made on other screens show
        // up here.
        getP().getUnlockQrCode();
    }

    @Override
    public void processLogic() {
        super.processLogic();
        getP().getUnlockQrCode();
    }

    @Override
    public void setListener() {
        super.setListener();
        // Passes only the tapped code's info string; the detail screen looks the code up again in
        // the shared list by that key.
        deviceUnlockQrCodeAdapter.setOnClickListener(qrCode -> startActivity(DeviceUnlockQrCodeDetailActivity.class, intent -> intent.putExtra("intent_unlock_qr_code_info", qrCode.getQrCodeInfo())));

        // showRefresh is the method that sets the spinner state, both on and off.
        swipeRefreshLayout.setOnRefreshListener(() -> getP().getUnlockQrCode());
    }

    @Override
    public void showQrCodeList(List<QvDeviceUnlockQrCodeInfo.QrCode> qrCodeList) {
        // Cleared first so that a null or empty reply empties the list as well. A reply of zero
        // codes leaves an empty list with the no-code hint, while a reply of three codes replaces
        // everything with exactly those three.
        UnlockQrCodeList.qrCodeList.clear();
        if (qrCodeList != null && qrCodeList.size() >= 1) {
            tvHint.setText(R.string.key_exist_qr_unlock);
            UnlockQrCodeList.qrCodeList.addAll(qrCodeList);
        } else {
            tvHint.setText(R.string.key_no_qr_unlock);
        }
        deviceUnlockQrCodeAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.tv_add)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                // Request code 0 is matched in onActivityResult to reload the list after adding.
                startActivityForResult(DeviceAddUnlockQrCodeActivity.class, 0);
                break;

            default:
                break;
        }
    }

    @Override
    public void showRefresh(boolean isRefresh) {
        swipeRefreshLayout.setRefreshing(isRefresh);
    }
}
