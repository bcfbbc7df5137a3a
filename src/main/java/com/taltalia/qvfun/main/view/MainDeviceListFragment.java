/*
 * Shows the signed-in user's devices as a list of channel rows and routes each row action to the
 * presenter or to another screen. The presenter supplies the device list through showDeviceList.
 * The adapter, item spacing and view pool are built on the first call, and later calls only notify
 * the adapter. The list is reloaded on swipe, on resume through updateUserInfo, and when the
 * fragment becomes visible again, with a reload skipped while a refresh is still running. Preview
 * and call actions go through the presenter's checkBindStatus before the target screen opens.
 * Attachment clicks are dispatched by click type to presenter calls or password dialogs. showMode
 * switches between the login prompt and the device views.
 */
package com.taltalia.qvfun.main.view;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.account.view.activity.LoginActivity;
import com.taltalia.qvfun.device.manage.view.DeviceConfigActivity;
import com.taltalia.qvfun.device.manage.view.DeviceRoomActivity;
import com.taltalia.qvfun.main.adapter.DeviceAdapter;
import com.taltalia.qvfun.main.common.MainBaseFragment;
import com.taltalia.qvfun.main.contract.MainDeviceListContract;
import com.taltalia.qvfun.main.model.MainDeviceListModel;
import com.taltalia.qvfun.main.presenter.MainDeviceListPresenter;
import com.taltalia.qvfun.main.view.view.DeviceFunctionPopupWindow;
import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.common.AppConfig;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.eventBus.MessageDeviceBatterChange;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvfun.publico.util.MyRecyclerView;
import com.taltalia.qvfun.publico.widget.MyDialog2;
import com.taltalia.qvfun.publico.widget.MyUnlockDialog;
import com.taltalia.qvfun.push.view.PushCallActivity;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvPermissionUtils;
import com.taltalia.qvlib.util.QvTextUtil;
import com.taltalia.qvlib.util.ScreenUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainDeviceListFragment extends MainBaseFragment<MainDeviceListContract.Presenter> implements MainDeviceListContract.View,
        DeviceFunctionPopupWindow.FunctionListener {

    @BindView(R.id.fl_device)
    FrameLayout flDevice;
    @BindView(R.id.bt_device_add)
    Button btDeviceAdd;
    @BindView(R.id.fl_device_add)
    FrameLayout flDeviceAdd;
    @BindView(R.id.srl_main)
    SwipeRefreshLayout srlMain;
    @BindView(R.id.rv_list)
    MyRecyclerView rvList;
    @BindView(R.id.tv_channel_number)
    TextView channelNum;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.ll_channel_all)
    LinearLayout llChannelAll;
    @BindView(R.id.iv_device_type)
    ImageView ivIcon;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;

    @BindView(R.id.ll_main_title)
    LinearLayout llMainTitle;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_no_login)
    TextView tvNoLogin;

    private DeviceAdapter mAdapter;
    /**
     * The list the presenter last delivered. It is read by the item decoration and the empty-state
     * check. The adapter receives this reference only when it is first created; later updates call
     * myNotifyDataSetChanged without passing the list again.
     */
    private List<Device> deviceList;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_devices), false);
    }

    @Override
    public void processLogic() {

    }

    @Override
    public void setListener() {
        // 设置当前按钮的功能
        setRightBtn(R.drawable.publico_selector_btn_add, view -> addDevice());
        // 下拉刷新事件回调
        srlMain.setOnRefreshListener(() -> getP().getDeviceList());
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @OnClick({R.id.tv_login, R.id.tv_no_login, R.id.bt_device_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                startActivity(LoginActivity.class);
                break;
            case R.id.tv_no_login:
                noLoginInit();
                break;
            case R.id.bt_device_add:
                addDevice();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceive(MessageDeviceBatterChange message) {
        LogUtil.i("onMessageReceive MessageDeviceBatterChange: " + message.getUid());
        // Battery changes are acted on only while the fragment is resumed. Events that arrive
        // while it is paused are logged and dropped, and onResume reloads the whole list through
        // updateUserInfo anyway.
        if (this.isResumed()) {
            getP().onBatterInfoChange(message.getUid());
        }else {
            LogUtil.i("not resume");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads when the fragment becomes visible, but skips the request if a swipe refresh is
        // already in progress, so two requests are not sent together.
        if (!hidden && !srlMain.isRefreshing()) {
            // 重新刷新设备列表
            getP().getDeviceList();
        }
    }

    @Override
    public void onSetting(Device device) {
        LogUtil.i("onSetting");
        startActivity(DeviceConfigActivity.class, i -> i.putExtra("intent_device_uid", device.getCid()));
    }

    @Override
    public void onShare(Device device) {
        LogUtil.i("onShare");
        DeviceHelper.getInstance().shareDevice((BaseActivity) mContext, device.getCid());
    }

    @Override
    public void onArrange(Device device) {
        // Flips the device's vertical display flag and saves it with update(). When the new value
        // is false, the floating title bar is hidden, the adapter's current device is cleared and
        // the list scrolls so the device's row is at the top before the adapter is notified.
        boolean arrangeMode = !device.isVerticalShowType();
        device.setVerticalShowType(arrangeMode);
        device.update();
        if (!arrangeMode) {
            llMainTitle.setVisibility(View.GONE);
            mAdapter.setCurrentDevice(null);
            scrollToPosition(mAdapter.getPosition(device));
        }
        mAdapter.myNotifyDataSetChanged();
    }

    private void addDevice() {
        QvPermissionUtils.launchCamera(mContext, () -> startActivity(new Intent(mContext, ScannerActivity.class)));
    }

    @Override
    public void showDeviceList(List<Device> deviceList) {
        this.deviceList = deviceList;
        showDeviceListChange();
    }

    @Override
    public void showDeviceListChange() {
        // The adapter is created only once. On later calls it already holds its data, and only a
        // refresh of the rows is needed.
        if (mAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Each adapter position is a channel, not a device, so the device is found
                    // through the channel's owner. The spacing depends on that device's display
                    // mode.
                    Channel channel = mAdapter.getChannelList().get(parent.getChildAdapterPosition(view));
                    Device device = channel.getDevice();
                    // A multi-channel device shown vertically gets 10dp side insets on every
                    // channel. The very first row of the list also gets a 20dp top inset, except
                    // when that row is the device's last channel, which keeps only the side
                    // insets.
                    if (device.isHaveMultiChannel() && device.isVerticalShowType()) {
                        if (device.getChannelList().get(device.getChannelList().size() - 1).equals(channel)) {
                            outRect.set(ScreenUtil.dip2px(mContext, 10), 0, ScreenUtil.dip2px(mContext, 10), 0);
                        } else if (parent.getChildAdapterPosition(view) == 0) {
                            outRect.set(ScreenUtil.dip2px(mContext, 10), ScreenUtil.dip2px(mContext, 20), ScreenUtil.dip2px(mContext, 10), 0);
                        } else{
                            outRect.set(ScreenUtil.dip2px(mContext, 10), 0, ScreenUtil.dip2px(mContext, 10), 0);
                        }
                    } else {
                        // Other rows get a 10dp top inset on the first row of the list and a 10dp
                        // bottom inset on each row whose device is the last device in deviceList.
                        // The size check keeps get(size - 1) from running on an empty list.
                        if (parent.getChildAdapterPosition(view) == 0) {
                            outRect.set(0, ScreenUtil.dip2px(mContext, 10), 0, 0);
                        } else if (deviceList.size() > 0 && device.equals(deviceList.get(deviceList.size() - 1))) {
                            outRect.set(0, 0, 0, ScreenUtil.dip2px(mContext, 10));
                        }
                    }
                }
            });
            rvList.setLayoutManager(layoutManager);
            mAdapter = new DeviceAdapter(mContext, this, rvList, llMainTitle, deviceList);
            // 设置监听事件
            mAdapter.setOnItemClickListener(new DeviceAdapter.OnItemClickListener() {

                @Override
                public void onCallFunction(View view, Device device) {
                    showDeviceFunctionPopWindow(device, view);
                }

                @Override
                public void onCallInner(Device device) {
                    // 呼叫室内机，检查绑定状态后跳转界面
                    getP().checkBindStatus(device, () -> startActivity(PushCallActivity.class, intent -> {
                        intent.putExtra("intent_device_uid", device.getCid());
                    }));
                }

                @Override
                public void onPreviewChannel(Channel channel) {
                    // The preview is opened with both the device id and the channel number, so the
                    // preview screen starts on that channel; onPreviewDevice passes only the
                    // device id.
                    getP().checkBindStatus(channel.getDevice(), () -> startActivity(AppConfig.ACTIVITY_PREVIEW, intent -> {
                        intent.putExtra("intent_device_uid", channel.getDevice().getCid());
                        intent.putExtra("intent_device_channel_num", channel.getChannelNum());
                    }));
                }

                @Override
                public void onPreviewDevice(Device device) {
                    getP().checkBindStatus(device, () -> startActivity(AppConfig.ACTIVITY_PREVIEW, intent ->
                            intent.putExtra("intent_device_uid", device.getCid())));
                }
            });

            mAdapter.setAttachmentClickListener((device, subDevice, clickType, pos) ->
                    onAttachmentClick(device, subDevice, clickType, pos));

            // A dedicated pool keeps up to 16 recycled views of view type 0. It is set before the
            // adapter so that the adapter's rows use it.
            RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
            pool.setMaxRecycledViews(0, 16);
            rvList.setRecycledViewPool(pool);
            rvList.setAdapter(mAdapter);
        } else {
            mAdapter.myNotifyDataSetChanged();
        }
        // The swipe container is made visible on every call. An empty list hides the recycler view
        // and the floating title and shows the add button; a non-empty list does the reverse for
        // the list and the button.
        srlMain.setVisibility(View.VISIBLE);

        if (deviceList.size() == 0) {
            rvList.setVisibility(View.GONE);
            btDeviceAdd.setVisibility(View.VISIBLE);
            llMainTitle.setVisibility(View.GONE);
        } else {
            rvList.setVisibility(View.VISIBLE);
            btDeviceAdd.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches an attachment action by clickType. Types 0 and 2 read pos[0], so callers must
     * pass at least one position for them, or an ArrayIndexOutOfBoundsException is thrown. Types 4
     * and 0 use the sub-device id as the channel or door number.
     */
    private void onAttachmentClick(Device device, SubDevice subDevice, int clickType, int... pos) {
        switch (clickType) {
            // 预览
            case 4:
                startActivity(AppConfig.ACTIVITY_PREVIEW, intent -> {
                    intent.putExtra("intent_device_uid", device.getCid());
                    intent.putExtra("intent_device_channel_num", subDevice.getId());
                });
                break;
            // 房间
            case 5:
                startActivity(DeviceRoomActivity.class, intent -> {
                    intent.putExtra("intent_device_uid", device.getCid());
                });
                break;
            // 开锁
            case 0:
                getP().deviceUnlock(device, pos[0], subDevice.getId());
                break;
            // 开灯
            case 3:
                getP().openLight(device, subDevice);
                break;
            // 呼梯
            case 1:
                getP().callElevator(device, subDevice.getId());
                break;
            // 布撤防
            case 2:
                showEnterAlarmPassword(device, pos[0]);
                break;
            default:
                break;
        }
    }

    /**
     * After the plain scroll, scrollToPositionWithOffset with offset 0 lines the item's top up
     * with the top of the list, rather than only bringing it into view. It returns early if no
     * layout manager is set.
     */
    private void scrollToPosition(int position) {
        rvList.scrollToPosition(position);
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) rvList.getLayoutManager();
        if (mLayoutManager == null) {
            return;
        }
        mLayoutManager.scrollToPositionWithOffset(position, 0);
    }


    private void showEnterAlarmPassword(Device device, final int status) {
        MyDialog2 dialog = new MyDialog2(mContext);
        dialog.setTitle(R.string.key_enter_password);
        dialog.setEtInputLimit(16, "[<>]");
        dialog.setEditHintText(R.string.key_password_length_hint);
        // The dialog is dismissed first, and the typed text is then read and sent with the
        // requested arm or disarm status for that device.
        dialog.setPositiveClickListener(R.string.key_dialog_confirm, () -> {
            dialog.dismiss();
            getP().setAlarmStatus(device, status, dialog.getEditText());
        });
        dialog.setShowOrHideEdit(true);
        dialog.setNegativeClickListener(R.string.key_cancel, dialog::dismiss);
        dialog.show();
    }

    private void showDeviceFunctionPopWindow(Device device, View view) {
        DeviceFunctionPopupWindow popwindow = new DeviceFunctionPopupWindow(mContext, device);
        popwindow.setFunctionListener(this);
        popwindow.showPopupWindow(view);
    }

    @Override
    public void showEnterUnlockPassword(Device device, final int clickPosition, int channel) {
        MyUnlockDialog dialog = new MyUnlockDialog(mContext);
        // Sends the entered password through the four-argument deviceUnlock, unlike the call
        // without a password in onAttachmentClick.
        dialog.setOnUnlockListener(password -> getP().deviceUnlock(device, clickPosition, channel, password));
        dialog.show();
    }

    @Override
    public void showSetLightSuccess(boolean on) {
        if (on) {
            showMessage(R.string.key_shortcut_light_on);
        } else {
            showMessage(R.string.key_shortcut_light_off);
        }
    }

    @Override
    public void showRefresh(boolean isShow) {
        srlMain.setRefreshing(isShow);
    }

    /**
     * Points the floating title bar at the given device. Each call replaces the previous click
     * listeners, so the bar always acts on the most recently shown device.
     */
    public void updateSuspensionBar(Device device) {
        llChannelAll.setOnClickListener(v -> mAdapter.previewDevice(device));
        tvDeviceName.setText(device.getDeviceName());
        ivSetting.setOnClickListener(v -> showDeviceFunctionPopWindow(device, v));
        channelNum.setText(String.valueOf(device.getChannelNum()));
        ivIcon.setImageResource(DeviceHelper.getInstance().getCategoryImageRes(device));
    }

    @Override
    public MainDeviceListContract.Presenter createPresenter() {
        return new MainDeviceListPresenter(new MainDeviceListModel(getActivity()), this);
    }

    @Override
    public void showMode(int mode) {
        // Mode 1 shows the device views and the add button in the title bar. Mode 0 shows only the
        // login prompt. tvNoLogin is hidden in both modes, and any other value leaves the views
        // unchanged.
        switch (mode) {
            case 1:
                flDevice.setVisibility(View.VISIBLE);
                flDeviceAdd.setVisibility(View.VISIBLE);
                mTitlebar.getRightImageButton().setVisibility(View.VISIBLE);
                tvLogin.setVisibility(View.GONE);
                tvNoLogin.setVisibility(View.GONE);
                break;
            case 0:
                tvLogin.setVisibility(View.VISIBLE);
                tvNoLogin.setVisibility(View.GONE);
                flDevice.setVisibility(View.GONE);
                flDeviceAdd.setVisibility(View.GONE);
                mTitlebar.getRightImageButton().setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void showNewShareInfo(Device device) {
        // Builds two link-coloured text blocks from the sharer's memo name and the device name,
        // which are attached to the request message further down.
        QvTextUtil.ClickBlock blockShareAccount = new QvTextUtil.ClickBlock(device.getMemoName(), false,
                R.color.link, null);
        QvTextUtil.ClickBlock blockDevice = new QvTextUtil.ClickBlock(device.getDeviceName(), false,
                R.color.link, null);
        MyDialog2 dialog = new MyDialog2(mContext);
        dialog.setMessage(getString(R.string.key_share_request_info));
        dialog.setPositiveClickListener(R.string.key_accept, () -> {
            dialog.dismiss();
            getP().setShareStatus(device, true);
        });
        dialog.setNegativeClickListener(R.string.key_ignore, () -> {
            dialog.dismiss();
            getP().setShareStatus(device, false);
        });
        dialog.setMessageClickBlock2(blockShareAccount, blockDevice);
        // Cancelling the dialog, for example with back, is treated like Ignore and declines the
        // share.
        dialog.setOnCancelListener(dialog1 -> getP().setShareStatus(device, false));
        dialog.show();
    }

    @Override
    public void updateUserInfo() {
        // Updates the user info and then reloads the device list unless a swipe refresh is already
        // running.
        getP().updateUserInfo();
        if (!srlMain.isRefreshing()) {
            getP().getDeviceList();
        }
    }


    @Override
    public void showDeviceShareCancel(Device device) {
        LogUtil.i("showDeviceShareCancel");
        String msg = getString(R.string.key_share_cancel) + ": " + device.getDeviceName();
        MyDialog2 dialog = new MyDialog2(mContext);
        dialog.setMessage(msg);
        dialog.setPositiveClickListener(R.string.key_dialog_confirm, dialog::dismiss);
        dialog.show();
    }
}
