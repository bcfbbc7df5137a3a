/*
 * Shows a paged list of alarm messages that the user can filter by device, event type and date
 * through a three-tab drop-down menu, delete by selection or all at once, and open in a playback
 * screen. The filter state lives in one MsgFilter, and each filter change, pull-to-refresh or
 * load-more passes it to the presenter's getMessageList. The presenter answers through view
 * callbacks such as showMessageView, stopRefresh and refreshAlarmType. The device and event
 * drop-down lists are built with a synthetic "all" entry at index 0, which the click handlers
 * treat specially. Both lists are rebuilt each time the fragment resumes or is shown again.
 */
package com.taltalia.qvfun.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.main.MsgFilter;
import com.taltalia.qvfun.main.adapter.AlarmInfoAdapter;
import com.taltalia.qvfun.main.common.MainBaseFragment;
import com.taltalia.qvfun.main.contract.MainMessageListContract;
import com.taltalia.qvfun.main.model.MainMessageListModel;
import com.taltalia.qvfun.main.presenter.MainMessageListPresenter;
import com.taltalia.qvfun.me.bean.Mode;
import com.taltalia.qvfun.playback.view.PlaybackActivity;
import com.taltalia.qvfun.publico.adapter.GirdDropDownBaseAdapter;
import com.taltalia.qvfun.publico.adapter.GirdDropDownDeviceAdapter;
import com.taltalia.qvfun.publico.adapter.GirdDropDownMsgTypeAdapter;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.widget.DropDownMenu;
import com.taltalia.qvfun.publico.widget.MyDialog2;
import com.taltalia.qvfun.publico.widget.XRefreshView.XRefreshView;
import com.taltalia.qvfun.publico.widget.stickyListHeaders.StickyListHeadersListView;
import com.taltalia.qvfun.push.getui.AlarmMessage;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MainMessageListFragment extends MainBaseFragment<MainMessageListContract.Presenter> implements MainMessageListContract.View {
    /**
     * Device id given to the synthetic "all devices" entry and set as the initial device filter.
     */
    public static final String ALL_DEVICE = "DEFAULT_DEVICE_ID";
    /**
     * Date filter value meaning no date restriction; onSelectedDate compares against it to choose
     * the tab label.
     */
    public static final String ALL_DATE = "DEFAULT_ALL_DATE";

    @BindView(R.id.listview)
    XRefreshView xRefreshView;
    @BindView(R.id.iv_select_all)
    ImageView ivSelectAll;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.lv_alarm)
    StickyListHeadersListView lvAlarm;
    @BindView(R.id.dropDownMenu)
    DropDownMenu mDropDownMenu;
    @BindView(R.id.alarm_info_hint)
    FrameLayout alarmInfoHint;

    private AlarmInfoAdapter mAdapter;
    /**
     * Item count last reported by the scroll listener; the bottom load-more check compares the
     * last visible position with it.
     */
    private int mTotalItemCount;
    private GirdDropDownBaseAdapter mDeviceAdapter,mMsgTypeAdapter;
    /**
     * Tab labels for the device, event and date tabs, in the same order as popupViews.
     */
    private String[] headers = new String[3];
    private List<View> popupViews = new ArrayList<>();
    private List<Device> mDevices = new ArrayList<>();
    private List<AlarmMessage> msgType = new ArrayList<>();
    private MsgFilter msgFilter = new MsgFilter();
    private String selectedTime, selectedTimeShow;
    /**
     * Last refresh time saved by stopRefresh and handed back to the refresh view in setListener.
     */
    private long alarmInfoLastRefreshTime;
    private String dateStr;
    /**
     * Set by onHiddenChanged so onResume skips reloading while the fragment is hidden.
     */
    private boolean isHide = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_message), false);
        setRightBtn(R.drawable.main_selector_btn_file_mangement_edit, v -> {
            getP().changeMode();
        });
        initDropDownView();
        mAdapter = new AlarmInfoAdapter(getActivity(), Mode.Normal);
    }

    @Override
    public MainMessageListContract.Presenter createPresenter() {
        return new MainMessageListPresenter(getActivity(), new MainMessageListModel(), this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data) {
            String deleteMessage = data.getStringExtra("deleteMessage");
            if (!TextUtils.isEmpty(deleteMessage)) {
                getP().deleteMessage(deleteMessage);
            }
        }
    }

    @Override
    public void processLogic() {
        lvAlarm.setVisibility(View.VISIBLE);
        getP().getMessageList(true, msgFilter);
        getP().getAllDeviceAlarmType(msgType, mDevices);
        mMsgTypeAdapter.notifyDataSetChanged();
        lvAlarm.setAdapter(mAdapter);
    }

    private void initDropDownView() {
        //初始化类型及选项框
        ListView deviceView = new ListView(mContext);
        addAllDevices();
        msgFilter.setFilteredDevId(ALL_DEVICE);
        headers[0] = getString(R.string.key_all_device);
        mDevices.addAll(DeviceList.mList);
        mDeviceAdapter = new GirdDropDownDeviceAdapter(mContext, mDevices);
        deviceView.setDividerHeight(0);
        deviceView.setAdapter(mDeviceAdapter);

        ListView msgTypeView = new ListView(mContext);
        msgTypeView.setDividerHeight(0);
        // Replaces the field's list before the adapter is built, so the adapter and later calls
        // share this new instance.
        msgType = new ArrayList<>();
        addAllEvent();
        msgFilter.setFilteredEvent("-1");
        headers[1] = getString(R.string.key_all_event);
        mMsgTypeAdapter = new GirdDropDownMsgTypeAdapter(mContext, msgType);
        msgTypeView.setAdapter(mMsgTypeAdapter);

        msgFilter.setFilteredDate(ALL_DATE);
        headers[2] = getString(R.string.key_all_date);
        View pickerView = LayoutInflater.from(mContext).inflate(R.layout.view_date_picker, null);
        DatePicker datePicker = (DatePicker) pickerView.findViewById(R.id.datepicker);
        TextView tvAllDay = (TextView) pickerView.findViewById(R.id.tv_all_day);
        ViewGroup mSpinners = (ViewGroup) datePicker.getChildAt(0);
        // If the picker lacks the expected child views, the method returns here, before the popup
        // views, click listeners and setDropDownMenu are set up.
        if (mSpinners == null) {
            return;
        }
        View mSpinner = mSpinners.getChildAt(0);
        if (mSpinner == null) {
            return;
        }
        // 隐藏日期选择器内部布局的第一个子视图
        mSpinner.setVisibility(View.GONE);

        popupViews.add(deviceView);
        popupViews.add(msgTypeView);
        popupViews.add(pickerView);

        deviceView.setOnItemClickListener((parent, view, position, id) -> {
            mDeviceAdapter.setCheckItem(position);

            // Position 0 restores the generic header text; any other position shows that device's
            // name.
            mDropDownMenu.setTabText(position == 0 ? headers[0] : mDevices.get(position).getDeviceName());
            // Choosing the "all" entry stores an empty id instead of ALL_DEVICE. On the next
            // showDeviceList no device matches an empty id, so the filter is reset to entry 0's
            // id.
            msgFilter.setFilteredDevId(position == 0 ? "" : mDevices.get(position).getCid());
            LogUtil.i("chosen deviceID:" + mDevices.get(position).getCid());
            mDropDownMenu.closeMenu();
            // Event types are reloaded for the new device choice before the message list is
            // fetched again.
            getP().getAllDeviceAlarmType(msgType, mDevices);
            mMsgTypeAdapter.notifyDataSetChanged();
            getP().getMessageList(true, msgFilter);
        });
        msgTypeView.setOnItemClickListener((parent, view, position, id) -> {
            mMsgTypeAdapter.setCheckItem(position);
            mDropDownMenu.setTabText(position == 0 ? headers[1] : msgType.get(position).getAlarmEventName());
            // The "all" entry carries the event type "-1", the same value initDropDownView sets as
            // the starting filter.
            msgFilter.setFilteredEvent(msgType.get(position).getAlarmEventType());
            LogUtil.i("chosen event:" +msgType.get(position).getAlarmEventType());
            mDropDownMenu.closeMenu();
            getP().getMessageList(true, msgFilter);

        });

        tvAllDay.setOnClickListener(v -> {
            selectedTime=ALL_DATE;
            onSelectedDate();
        });
        // 获得Calendar对象
        Calendar calendar = Calendar.getInstance();
        // The picker opens on today's date. monthOfYear is zero-based, so 1 is added: month index
        // 2 and day 5 give selectedTimeShow "03-05", and selectedTime is the year followed by
        // "-03-05".
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), (view, year, monthOfYear, dayOfMonth) -> {
            String month = String.format(Locale.ENGLISH, "%02d", monthOfYear + 1);
            String day = String.format(Locale.ENGLISH, "%02d", dayOfMonth);
            selectedTimeShow = month + "-" + day;
            selectedTime = year + "-" + selectedTimeShow;
            onSelectedDate();
        });
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews);
    }

    private void addAllEvent() {
        AlarmMessage allEvent = new AlarmMessage();
        allEvent.setAlarmEventName(getString(R.string.key_all_event));
        allEvent.setAlarmEventType("-1");
        msgType.add(0, allEvent);
    }

    private void addAllDevices() {
        Device allDevice = new Device();
        allDevice.setDeviceName(getString(R.string.key_all_device));
        allDevice.setCid(ALL_DEVICE);
        mDevices.add(0, allDevice);
    }

    /**
     * selectedTime must already be set by one of the two date listeners. ALL_DATE shows the
     * generic date label, and any other value shows only month and day.
     */
    private void onSelectedDate(){
        mDropDownMenu.setTabText(selectedTime.equals(ALL_DATE) ? getString(R.string.key_all_date) : selectedTimeShow);
        msgFilter.setFilteredDate(selectedTime);
        LogUtil.i("chosen date:" + selectedTime);
        mDropDownMenu.closeMenu();
        getP().getMessageList(true, msgFilter);
    }

    @Override
    public void refreshAlarmType(boolean isReset, int index) {
        if (isReset) {
            mMsgTypeAdapter.setCheckItem(0);
            mDropDownMenu.setCurrent_tab_position(2);
            mDropDownMenu.setTabText(headers[1]);
            mDropDownMenu.setCurrent_tab_position(-1);
            msgFilter.setFilteredEvent(msgType.get(0).getAlarmEventType());
        } else mMsgTypeAdapter.setCheckItem(index);
    }

    @Override
    public void updateUserInfo() {
        msgFilter.clear();
        if(mMsgTypeAdapter!=null) mMsgTypeAdapter.setCheckItem(0);
        if(mDeviceAdapter!=null) mDeviceAdapter.setCheckItem(0);
        if (mDropDownMenu !=null) {
            mDropDownMenu.setCurrent_tab_position(-1);
            for (int i = 0; i < 3; i++) {
                mDropDownMenu.setTabText(i, headers[i]);
            }
        }
        if (mAdapter != null && mAdapter.getAlarmList() != null) {
            mAdapter.getAlarmList().getList().clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHide = hidden;
        if (!hidden) {
            showDeviceList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHide) {
            showDeviceList();
        }
    }

    @Override
    public void setListener() {
        lvAlarm.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mTotalItemCount = totalItemCount;
            }
        });
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onLoadMore() {
                getP().getMessageList(false, msgFilter);
            }

            @Override
            public void onRefresh() {
                getP().getMessageList(true, msgFilter);
            }
        });
        // Refresh is allowed only when the first row is at the top of the list.
        xRefreshView.setOnTopRefreshTime(() -> lvAlarm.getFirstVisiblePosition() == 0);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.restoreLastRefreshTime(alarmInfoLastRefreshTime);

        xRefreshView.setOnTopRefreshTime(() -> lvAlarm.getFirstVisiblePosition() == 0);
        // Load-more triggers when the last row is visible; for example, with 20 items it triggers
        // when the last visible position is 19.
        xRefreshView.setOnBottomLoadMoreTime(() -> lvAlarm.getLastVisiblePosition() == mTotalItemCount - 1);
        mAdapter.setOnItemInfoListener(new AlarmInfoAdapter.OnItemGetAlarmInfoListener() {
            @Override
            public void onListener(int position) {
                getP().queryAlarmRecord(position);
            }

            @Override
            public void onItemSelectStateChangeListener(int count) {
                // No selection switches the delete icon to its "delete all" form, matching
                // onViewClicked, which then offers to delete everything under the current filter.
                showDeleteMode(count == 0);
                showSelectMode(mAdapter.isAllSelected());
            }
        });
    }

    @OnClick({R.id.iv_select_all, R.id.iv_delete})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.iv_select_all:
                mAdapter.selectAll();
                break;
            case R.id.iv_delete:
                if (null == mAdapter.getSelectedMsg() || mAdapter.getSelectedMsg().size() <= 0) {
                    MyDialog2.Builder.ShowCommonDialog(mContext, R.string.key_delete_all_hint,
                            () -> getP().deleteAllMessage(msgFilter));
                } else {
                    MyDialog2.Builder.ShowCommonDialog(mContext, R.string.key_delete_hint,
                            () -> getP().deleteMessages(mAdapter.getSelectedMsg()));
                }
                break;
        }
    }

    @Override
    public void showMessageView(QvAlarmMsg alarmMsg) {
        // The list holds every page loaded: one that is not a whole number of full pages of 15
        // ended with a short page, so load-more is turned off. A null result leaves the adapter
        // data unchanged.
        if (alarmMsg == null || alarmMsg.getList() == null) {
            xRefreshView.setPullLoadEnable(false);
        } else {
            // For example, 30 messages (two full pages) leave load-more on, while 37 or 0 turn it
            // off.
            if (alarmMsg.getList().isEmpty() || alarmMsg.getList().size() % 15 != 0) xRefreshView.setPullLoadEnable(false);
            else xRefreshView.setPullLoadEnable(true);
            mAdapter.setData(alarmMsg);
        }
    }

    @Override
    public void changeMode(Mode mode) {
        if (mode == Mode.Normal) {
            llBottom.setVisibility(View.GONE);
            setRightBtnDrawable(R.drawable.main_selector_btn_file_mangement_edit);
        } else {
            llBottom.setVisibility(View.VISIBLE);
            setRightBtnDrawable(R.drawable.preview_selector_btn_bottom_close);
        }
        setBottomVisible(mode == Mode.Normal);
        mAdapter.setMode(mode);
    }

    /**
     * Rebuilds both drop-down lists from scratch with only their "all" entries. When logged in, it
     * appends DeviceList.mList, keeps the device filter if that id is still present, and fetches
     * messages and event types. When not logged in, it hides the list, shows the hint and fetches
     * nothing.
     */
    private void showDeviceList() {
        mDevices.clear();
        addAllDevices();
        msgType.clear();
        addAllEvent();
        if (AppVariates.isLoginSuccess) {
            lvAlarm.setVisibility(View.VISIBLE);
            mDevices.addAll(DeviceList.mList);
            boolean isExist = false;
            int chosenDeviceIndex = -1;
            for (Device device : mDevices) {
                if (device.getCid().equals(msgFilter.getFilteredDevId())) {
                    // indexOf returns the first element equal to device, which is the one just
                    // matched when devices are not duplicated.
                    chosenDeviceIndex = mDevices.indexOf(device);
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                // The chosen device is no longer listed, so the filter falls back to the "all"
                // entry's id and the device tab label is reset.
                msgFilter.setFilteredDevId(mDevices.get(0).getCid());
                mDeviceAdapter.setCheckItem(0);
                mDropDownMenu.setCurrent_tab_position(0);
                mDropDownMenu.setTabText(headers[0]);
                mDropDownMenu.setCurrent_tab_position(-1);
            } else mDeviceAdapter.setCheckItem(chosenDeviceIndex);

            getP().getMessageList(true, msgFilter);
            getP().getAllDeviceAlarmType(msgType, mDevices);
        } else {
            lvAlarm.setVisibility(View.GONE);
            showHint(true);
        }
        mDeviceAdapter.notifyDataSetChanged();
        mMsgTypeAdapter.notifyDataSetChanged();
    }

    /**
     * The icon changes only while the button is visible. True selects the "delete all" icon.
     */
    public void showDeleteMode(boolean isVideoSelected) {
        if (ivDelete.getVisibility() == View.VISIBLE) {
            ivDelete.setImageResource(isVideoSelected ? R.drawable.alarm_selector_all_delete
                    : R.drawable.alarm_list_selector_btn_delete);
        }
    }

    /**
     * The icon changes only while the button is visible, showing whether every row is selected.
     */
    public void showSelectMode(boolean isAllSelected) {
        if (ivSelectAll.getVisibility() == View.VISIBLE) {
            ivSelectAll.setImageResource(isAllSelected ? R.drawable.publico_select_all_pre :
                    R.drawable.publico_select_all);
        }
    }

    @Override
    public void stopRefresh() {
        xRefreshView.clearOffset();
        xRefreshView.stopRefresh();
        // The time is kept in a field so a later setListener can restore it into the refresh view.
        alarmInfoLastRefreshTime = xRefreshView.getLastRefreshTime();
        xRefreshView.stopLoadMore();
    }

    @Override
    public void startPlayBackActivity(Intent intent) {
        // Request code 0 routes the playback result back to onActivityResult.
        startActivityForResult(intent, 0);
    }

    @Override
    public void showQueryRecordSuccess(String CID, int channelNo, QvSearchMedia searchMedia) {
        // The extras name the device, channel and found recording for the playback activity.
        Intent intent = new Intent(mContext, PlaybackActivity.class);
        intent.putExtra("intent_device_uid", CID);
        intent.putExtra("intent_device_channel_num", channelNo);
        intent.putExtra("intent_record_info", searchMedia);
        startPlayBackActivity(intent);
    }

    @Override
    public void showHint(boolean isShow) {
        alarmInfoHint.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

}
