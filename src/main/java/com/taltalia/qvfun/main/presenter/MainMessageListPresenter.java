/*
 * Drives the alarm message list screen: it pages alarm messages from the model with a max-id
 * cursor and a page counter, builds the event-type filter choices from device abilities, toggles
 * normal and edit mode, deletes messages, and looks up recorded video around a chosen alarm.
 * getMessageList stores the filter and the fetched page in mMsgFilter and mMessage, which
 * setCurrentMsgType and queryAlarmRecord read later, so it has to run before either of them. Every
 * model call answers through a callback that pushes results, hints, loading state and errors back
 * to the view.
 */
package com.taltalia.qvfun.main.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.main.MsgFilter;
import com.taltalia.qvfun.main.contract.MainMessageListContract;
import com.taltalia.qvfun.main.model.MainMessageListModel;
import com.taltalia.qvfun.me.bean.Mode;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.sdk.AlarmHelper;
import com.taltalia.qvfun.push.getui.AlarmMessage;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvDataUtil;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;

import java.util.ArrayList;
import java.util.List;

public class MainMessageListPresenter extends BasePresenter<MainMessageListContract.Model, MainMessageListContract.View> implements MainMessageListContract.Presenter {
    /**
     * Flipped by changeMode; a delete that leaves the list empty forces it back to Normal.
     */
    private Mode mMode = Mode.Normal;
    private QvAlarmMsg mMessage;
    private Context mContext;
    /**
     * Paging cursor: "0" with page 0 asks for the first page, and each successful answer replaces
     * both values.
     */
    private String mMaxId = "0";
    private int mPage = 0;
    private MsgFilter mMsgFilter;

    /**
     * Indexes into alarmMessages and into the nine-slot flag array of getAllDeviceAlarmType;
     * TYPE_ZONE_ALARMS (8) has no entry in alarmMessages and expands into zoneAlarms instead.
     */
    private static final int TYPE_RING_ALERT = 0;
    private static final int TYPE_MOTION_DETECTION = 1;
    private static final int TYPE_CRY_DETECTION = 2;
    private static final int TYPE_HUMANOID_DETECTION = 3;
    private static final int TYPE_INDOOR_CALL = 4;
    private static final int TYPE_PIR = 5;
    private static final int TYPE_LOW_POWER = 6;
    private static final int TYPE_TAMPER_ALARMS = 7;
    private static final int TYPE_ZONE_ALARMS = 8;

    /**
     * Entry order must match TYPE_ indexes 0 to 7; the first argument is the event type string
     * that setCurrentMsgType compares with the filter.
     */
    private final AlarmMessage alarmMessages[] = {
            new AlarmMessage(String.valueOf(19), getString(R.string.key_ring_alerts)),
            new AlarmMessage(String.valueOf(2), getString(R.string.key_motion_detection)),
            new AlarmMessage(String.valueOf(21), getString(R.string.key_cry_detection)),
            new AlarmMessage(String.valueOf(23), getString(R.string.key_humanoid_detection)),
            new AlarmMessage(String.valueOf(38), getString(R.string.key_indoor_call)),
            new AlarmMessage(String.valueOf(6), getString(R.string.key_human_body_induction)),
            new AlarmMessage(String.valueOf(48), getString(R.string.key_low_power)),
            new AlarmMessage(String.valueOf(18), getString(R.string.key_tamper))
    };

    /**
     * The first entry has the same event type "6" as the PIR entry in alarmMessages, which is why
     * addZoneAlarm can leave it out.
     */
    private final AlarmMessage zoneAlarms[] = {
            new AlarmMessage(String.valueOf(6), getString(R.string.key_human_body_induction)),
            new AlarmMessage(String.valueOf(16), getString(R.string.key_door_mangentic)),
            new AlarmMessage(String.valueOf(34), getString(R.string.key_gas)),
            new AlarmMessage(String.valueOf(35), getString(R.string.key_smoke)),
            new AlarmMessage(String.valueOf(36), getString(R.string.key_water)),
            new AlarmMessage(String.valueOf(37), getString(R.string.key_custom))
    };

    public MainMessageListPresenter(Context context, MainMessageListModel model, MainMessageListContract.View view) {
        super(model, view);
        this.mContext = context;
    }

    /**
     * The "all events" choice, type "-1", is inserted at index 0, so device-specific choices start
     * at index 1.
     */
    private void addAllEvent(final List<AlarmMessage> list) {
        AlarmMessage alarmMessage = new AlarmMessage();
        alarmMessage.setAlarmEventName(getString(R.string.key_all_event));
        alarmMessage.setAlarmEventType("-1");
        list.add(0, alarmMessage);
    }

    /**
     *
     * @param pirType pir类型是否为防区，支持防区强制增加pir
     */
    private void addZoneAlarm(List<AlarmMessage> list, boolean pirType) {
        // With pirType true, index 0 is skipped because the PIR choice is already in the list from
        // alarmMessages, which avoids a duplicate "6".
        for (int i = 0; i < zoneAlarms.length; i++) {
            if (i == 0 && pirType) {
                continue;
            }
            list.add(zoneAlarms[i]);
        }
    }

    /**
     * Single-device version: a choice is added for each ability the device reports, in
     * alarmMessages order; a device of model 3 gets only "all events".
     */
    private void getAlarmType(final List<AlarmMessage> list, Device device) {
        list.clear();
        addAllEvent(list);
        if (device.getDeviceModel() != 3)
        {
            if (device.getDeviceAbility().isSupportCall()) {
                list.add(alarmMessages[TYPE_RING_ALERT]);
            }
            if (device.getDeviceAbility().isSupportMotion()) {
                list.add(alarmMessages[TYPE_MOTION_DETECTION]);
            }
            if (device.getDeviceAbility().isSupportCryDetection()) {
                list.add(alarmMessages[TYPE_CRY_DETECTION]);
            }
            if (device.getDeviceAbility().isSupportHumanDetection()) {
                list.add(alarmMessages[TYPE_HUMANOID_DETECTION]);
            }
            if (device.getDeviceAbility().isSupportIndoorTalk()) {
                list.add(alarmMessages[TYPE_INDOOR_CALL]);
            }
            if (device.getDeviceAbility().isSupportPir()) {
                list.add(alarmMessages[TYPE_PIR]);
            }
            if (device.getDeviceAbility().isSupportBatter()) {
                list.add(alarmMessages[TYPE_LOW_POWER]);
            }
            if (device.getDeviceAbility().isSupportTamperAlarm()) {
                list.add(alarmMessages[TYPE_TAMPER_ALARMS]);
            }
            if (device.getDeviceAbility().isSupportZoneAlarm()) {
                    addZoneAlarm(list, device.getDeviceAbility().isSupportPir());
            }
        }
        setCurrentMsgType(list);
    }

    /**
     * 检查告警类型，每个推送类型都要在列表中显现
     */
    private void checkAlarmType(boolean alarmEnable[], int newProp, boolean isSupport) {
        // Only ever sets a flag to true, so calling it for each device leaves the array as the
        // union of all device abilities.
        if (!alarmEnable[newProp] && isSupport) {
            alarmEnable[newProp] = true;
        }
    }

    /**
     * 判断当前设备是否能勾选所有的消息类型
     */
    private boolean isAllEnable(boolean alarmEnable[]) {
        for (boolean isEnable : alarmEnable) {
            if (!isEnable) {
                return false;
            }
        }
        return true;
    }

    /**
     * Finds the index of the filtered event; for list [all(-1), ring(19), motion(2)] and filtered
     * event "2", this calls refreshAlarmType(false, 2), and with no match it passes true and -1.
     */
    private void setCurrentMsgType(List<AlarmMessage> list) {
        boolean isFind = false;
        int type = -1;
        for (int i = 0; i < list.size(); i++) {
            if (mMsgFilter.getFilteredEvent().equals(list.get(i).AlarmEvent)) {
                type = i;
                isFind = true;
                break;
            }
        }
        getV().refreshAlarmType(!isFind, type);
    }

    /**
     *
     * @param list 回传的告警事件列表
     * @param list2 所有设备列表
     *
     * 1、所有单设备都不支持，只显示全部事件；
     * 2、所有设备都支持所有类型的告警，显示所有的按键
     * 3、只有部分设备支持某几种类型的告警，显示任一设备支持的类型
     */
    @Override
    public void getAllDeviceAlarmType(List<AlarmMessage> list, List<Device> list2) {

        // When the filter names a device present in list2, that device alone decides the choices;
        // an id not found falls through to the union over all devices.
        if (!TextUtils.isEmpty(mMsgFilter.getFilteredDevId())) {
            LogUtil.i("getAlarmType: "+mMsgFilter.getFilteredDevId());
            for ( Device device: list2) {
                if (device.getCid().equals(mMsgFilter.getFilteredDevId())) {
                    getAlarmType(list, device);
                    return;
                }
            }

        }

        list.clear();
        addAllEvent(list);
        // One slot per TYPE_ constant, 0 to 8.
        boolean[] isAlarmEnable = new boolean[9];

        for (Device device : list2) {
            if (device.getDeviceModel() != 3)
            {
                DeviceAbility ability = device.getDeviceAbility();
                checkAlarmType(isAlarmEnable, TYPE_RING_ALERT, ability.isSupportCall());
                checkAlarmType(isAlarmEnable, TYPE_MOTION_DETECTION, ability.isSupportMotion());
                checkAlarmType(isAlarmEnable, TYPE_CRY_DETECTION, ability.isSupportCryDetection());
                checkAlarmType(isAlarmEnable, TYPE_HUMANOID_DETECTION, ability.isSupportHumanDetection());
                checkAlarmType(isAlarmEnable, TYPE_INDOOR_CALL, ability.isSupportIndoorTalk());
                checkAlarmType(isAlarmEnable, TYPE_PIR, ability.isSupportPir());
                checkAlarmType(isAlarmEnable, TYPE_LOW_POWER, ability.isSupportBatter());
                checkAlarmType(isAlarmEnable, TYPE_TAMPER_ALARMS, ability.isSupportTamperAlarm());
                checkAlarmType(isAlarmEnable, TYPE_ZONE_ALARMS, ability.isSupportZoneAlarm());
            }

            // Stops scanning devices once every slot is set, since further devices cannot add
            // anything.
            if (isAllEnable(isAlarmEnable)) {
                break;
            }
        }

        // Only slots 0 to 7 map to alarmMessages; e.g. device A with motion and PIR plus device B
        // with zone alarms gives all, motion, PIR, then the zone choices without their PIR entry.
        for (int i = 0; i < 8; i++) {
            if (isAlarmEnable[i]) {
                list.add(alarmMessages[i]);
            }
        }

        if (isAlarmEnable[TYPE_ZONE_ALARMS]) {
            addZoneAlarm(list, isAlarmEnable[TYPE_PIR]);
        }
        setCurrentMsgType(list);
    }

    @Override
    public void changeMode() {
        changeMode(mMode == Mode.Normal ? Mode.Edit : Mode.Normal);
    }

    private void changeMode(Mode mode) {
        mMode = mode;
        getV().changeMode(mode);
    }

    @Override
    public void deleteMessage(String id) {
        getM().deleteMessage(id, result -> {
            // Deleting the last item leaves edit mode and reloads from the first page with the
            // current filter.
            if (result.getList() == null || result.getList().size() == 0) {
                changeMode(Mode.Normal);
                getMessageList(true,mMsgFilter);
            } else {
                getV().showMessageView(result);
            }
        });
    }

    @Override
    public void deleteMessages(List<QvAlarmMsgItem> ids) {
        getV().showLoading();

        getM().deleteMessages(ids, result -> {
            if (result.getList() == null || result.getList().size() == 0) {
                changeMode(Mode.Normal);
                getMessageList(true,mMsgFilter);

            } else {
                getV().showMessageView(result);
            }
            getV().hideLoading();
        });
    }

    @Override
    public void deleteAllMessage(MsgFilter filter) {
        getV().showLoading();

        getM().deleteAllMessage(filter, result -> {
            // Unlike the other deletes, mode is reset whatever the result holds.
            changeMode(Mode.Normal);
            getV().showMessageView(result);
            getV().hideLoading();
        });
    }

    @Override
    public void getMessageList(boolean isRefresh, MsgFilter filter) {
        getV().showLoading();

        // Kept for later use by setCurrentMsgType and the delete callbacks.
        mMsgFilter = filter;
        if (isRefresh) {
            mMaxId = "0";
            mPage = 0;
        }

        // the page asked for, so that two answers to the same page don't skip the next one
        final int page = mPage;
        getM().getMessageList(mMaxId, page, filter, result -> {
            // Answers that arrive after the view is gone are dropped.
            if (!isViewAttached()) {
                return;
            }

            switch (result.getCode()) {
                case 0:
                    mMessage = result.getResult();
                    // The next non-refresh request continues from the returned max id.
                    mMaxId = mMessage.getMaxId();
                    mPage = page + 1;
                    getV().showHint(mMessage.getList() == null || !(mMessage.getList().size() > 0));
                    break;
                // These two codes only show the empty hint, without an error, and leave mMessage
                // as it was.
                case -10014:
                case -10005:
                    getV().showHint(true);
                    break;
                default:
                    getV().showHint(true);
                    getV().showError(result.getCode(), R.string.key_get_alarm_info);
                    break;
            }
            getV().hideLoading();
            getV().stopRefresh();

            // Runs for every code, so after a failure the view gets the last successful page
            // again, or null if none has loaded yet.
            getV().showMessageView(mMessage);
        });
    }

    @Override
    public void queryAlarmRecord(int position) {
        // position indexes the list of the last fetched page held in mMessage.
        if (mMessage.getList() == null) {
            LogUtil.i("queryAlarmRecord return");
            return;
        }
        QvAlarmMsgItem msgItem = mMessage.getList().get(position);
        // The state is read as a number with 1 as fallback; any other value sends readMessage for
        // this one item, whose answer refreshes the view independently of the video lookup below.
        if (QvDataUtil.getNumValue(msgItem.getMsgState(), 1) == 1) {
            LogUtil.i("ready to read alarm msg");
        } else {
            final List<QvAlarmMsgItem> list = new ArrayList<>();
            list.add(msgItem);
            getM().readMessage(list, result -> getV().showMessageView(result));
        }

        // Of the checks below, only a missing device tells the user; the others just log and
        // return.
        final Device device = DeviceList.getDevice(msgItem.getDevId());
        if (device == null) {
            getV().showMessage(mContext.getString(R.string.key_ret_no_device));
            LogUtil.i("device == null");
            return;
        }
        if (!device.getDeviceAbility().isSupportRecord()) {
            LogUtil.i("no ability");
            return;
        }
        if (!device.getDevicePermissionInfo().allowPlayback()) {
            LogUtil.i("no permission");
            return;
        }

        if (DeviceList.mList == null) {
            LogUtil.i("DeviceList.mList == null");
            return;
        }

        getV().showLoading();

        // Channel is worked out by AlarmHelper from the alarm's source and channel number.
        int channelNum = AlarmHelper.getInstance().getChannelNum(device, msgItem.getSource(), msgItem.getChNum());

        QvDateTime start = new QvDateTime(msgItem.getTime());
        QvDateTime end = new QvDateTime(msgItem.getTime());
        // Other models search from the alarm time to the same time; model 3 widens the range by
        // 5000 parseTime units on each side, so time t becomes t-5000 to t+5000.
        if (device.getDeviceModel() == 3){
            start = new QvDateTime(start.parseTime() - 5000);
            end = new QvDateTime(end.parseTime() + 5000);
        }
        QvSearchParam param = new QvSearchParam(
                1, 255, 1, channelNum, start, end);
        getM().queryAlarmRecord(device, param, result -> {
            // Skips the update if the view is gone by the time the search answers.
            if (getV() == null) {
                return;
            }

            getV().hideLoading();
            if (result.getCode() == 0) {
                // A successful search with no files shows the empty-video message instead of
                // opening playback.
                if (result.getResult().getFileList().size() < 1) {
                    getV().showMessage(R.string.key_get_alarm_video_empty);
                } else {
                    getV().showQueryRecordSuccess(msgItem.getDevId(), channelNum,
                            result.getResult());
                }
            } else {
                getV().showError(result.getCode(), R.string.key_get_alarm_video_failed);
            }
        });
    }
}
