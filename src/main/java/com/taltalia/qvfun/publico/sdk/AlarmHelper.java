/*
 * Turns alarm records into display text and queues acknowledgements of accepted alarms for batch
 * reporting. A single shared instance maps a numeric alarm type to a localized event label, builds
 * a device label from a custom name plus a source or channel, and parses a channel number out of a
 * dash-separated source string. addAcceptRecord saves each accepted alarm as a type-0 AppTask row.
 * checkAcceptTask later reads all such rows and sends them in one setAlarmRecordState request. It
 * deletes the rows only when that request returns 0, so unsent acknowledgements stay stored until
 * a later call succeeds.
 */
package com.taltalia.qvfun.publico.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.database.AppDatabase;
import com.taltalia.qvfun.publico.entity.AppTask;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.push.entity.AlarmMessageInfo;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;

import java.util.ArrayList;
import java.util.List;

public class AlarmHelper {

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and class
     * initialization runs once, so concurrent first calls all get the same object.
     */
    private static class SingletonHolder {
        private static final AlarmHelper instance = new AlarmHelper();
    }

    public static AlarmHelper getInstance() {
        return SingletonHolder.instance;
    }

    private AlarmHelper() {
    }

    /**
     * Each case picks one string resource, and most cases ignore the other arguments.
     * alarmControlState matters only for type 38, where 0 picks one string and any other value
     * picks the other. source_pos is used only by type 10, and source only by types 47 and 48.
     * Types not listed, including 40 to 44, fall to the default, which appends the raw number:
     * type 40 gives the unknown-alarm text, a space and "40".
     */
    public String getAlarmEventName(Context context, int type, int alarmControlState, String source, String source_pos) {
        String detectName;
        switch (type) {
            case 1:
                detectName = context.getString(R.string.key_device_malfunction);
                break;
            case 2:
                detectName = context.getString(R.string.key_motion_detection);
                break;
            case 3:
                detectName = context.getString(R.string.key_video_occlusion);
                break;
            case 4:
                detectName = context.getString(R.string.key_video_loss);
                break;
            case 5:
                detectName = context.getString(R.string.key_probe);
                break;
            case 6:
                detectName = context.getString(R.string.key_human_body_induction);
                break;
            case 7:
                detectName = context.getString(R.string.key_door_bell);
                break;
            case 8:
                detectName = context.getString(R.string.key_disk_error);
                break;
            case 9:
                detectName = context.getString(R.string.key_disk_full);
                break;
            case 10:
                // source_pos is concatenated as it is, so a null value appears as the text "null".
                detectName = context.getString(R.string.key_cross_line_detection) + " "
                        + context.getString(R.string.key_line) + source_pos;
                break;
            case 11:
                detectName = context.getString(R.string.key_regional_invasion);
                break;
            case 12:
                detectName = context.getString(R.string.key_regional_entry);
                break;
            case 13:
                detectName = context.getString(R.string.key_regional_leave);
                break;
            case 14:
                detectName = context.getString(R.string.key_item_left);
                break;
            case 15:
                detectName = context.getString(R.string.key_item_picking);
                break;
            case 16:
                detectName = context.getString(R.string.key_door_mangentic);
                break;
            case 17:
                detectName = context.getString(R.string.key_infrared);
                break;
            case 18:
                detectName = context.getString(R.string.key_tamper);
                break;
            case 19:
                detectName = context.getString(R.string.key_ring_alerts);
                break;
            case 20:
                detectName = context.getString(R.string.key_call_answered);
                break;
            case 21:
                detectName = context.getString(R.string.key_cry_detection);
                break;
            case 22:
                detectName = context.getString(R.string.key_mobile_tracking);
                break;
            case 23:
                detectName = context.getString(R.string.key_humanoid_detection);
                break;
            case 24:
                detectName = context.getString(R.string.key_move_quickly);
                break;
            case 25:
                detectName = context.getString(R.string.key_face_detection);
                break;
            case 26:
                detectName = context.getString(R.string.key_excurse_detection);
                break;
            case 27:
                detectName = context.getString(R.string.key_parking_detection);
                break;
            case 28:
                detectName = context.getString(R.string.key_people_gather);
                break;
            case 29:
                detectName = context.getString(R.string.key_virtual_focus_detection);
                break;
            case 30:
                detectName = context.getString(R.string.key_scene_change);
                break;
            case 31:
                detectName = context.getString(R.string.key_audio_input_is_abnormal);
                break;
            case 32:
                detectName = context.getString(R.string.key_sound_intensity_rises);
                break;
            case 33:
                detectName = context.getString(R.string.key_sound_intensity_reduce);
                break;
            case 34:
                detectName = context.getString(R.string.key_gas);
                break;
            case 35:
                detectName = context.getString(R.string.key_smoke);
                break;
            case 36:
                detectName = context.getString(R.string.key_water);
                break;
            case 37:
                detectName = context.getString(R.string.key_custom);
                break;
            case 38:
                detectName = alarmControlState == 0 ? context.getString(R.string.key_indoor_call) : context.getString(R.string.key_indoor_call_hang_up);
                break;
            case 39:
                detectName = context.getString(R.string.key_indoor_call_answered);
                break;
            case 45:
                detectName = context.getString(R.string.key_manager_call);
                break;
            case 46:
                detectName = context.getString(R.string.key_manager_call_received);
                break;
            case 47:
                // getSourceName turns a null or empty source into "", so the label ends in a
                // trailing space rather than in "null".
                detectName = context.getString(R.string.key_alarm_type_ring_from) + " " + getSourceName(source);
                break;
            case 48:
                // The resource string serves as a String.format pattern, with the normalized
                // source as its only argument.
                detectName = String.format(context.getString(R.string.key_device_batter_value), getSourceName(source));
                break;
            default:
                detectName = context.getString(R.string.key_unknown_alarm) + " " + type;
        }
        return detectName;
    }

    /**
     * Maps null and empty to "" so the concatenation and formatting above never print "null".
     */
    private String getSourceName(String source) {
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        return source;
    }

    /**
     * For types other than 38, 39 and 47, appends ": " plus alarmSource, or the channel number
     * when the source is empty and the channel is positive. For example, name "Cam" with an empty
     * source and channel 3 gives "Cam: 3", while channel 0 or -1 leaves "Cam". For the three
     * excluded types the name comes back unchanged, and doorBellIp is never read.
     */
    public String getAlarmDeviceName(int type, int channelNum, String customAlarmName, String alarmSource, String doorBellIp) {
        if (!(type == 38 || type == 39 || type == 47)) {
            if (!TextUtils.isEmpty(alarmSource)) {
                customAlarmName = customAlarmName + ": " + alarmSource;
            } else if (channelNum > 0) {
                customAlarmName = customAlarmName + ": " + channelNum;
            }
        }
        return customAlarmName;
    }

    /**
     * A non-empty source wins in both branches and is parsed for its channel. Otherwise a device
     * whose model is 3 gets deviceChannelNum + 1 (channel 0 becomes 1), and every other case,
     * including a null device, gets deviceChannelNum unchanged.
     */
    public int getChannelNum(Device device, String source, int deviceChannelNum) {
        int channelNum = -1;
        if (device != null && device.getDeviceModel() == 3) {
            if (!TextUtils.isEmpty(source)) {
                channelNum = getChannelNameFromSource(source);
            } else {
                channelNum = deviceChannelNum + 1;
            }
        } else {
            if (!TextUtils.isEmpty(source)) {
                channelNum = getChannelNameFromSource(source);
            } else {
                channelNum = deviceChannelNum;
            }
        }
        return channelNum;
    }

    /**
     * Splits on "-" and stops at the first piece containing 'C' or 'U' anywhere, then parses
     * everything after that piece's first character. For example, "D1-C05" gives 5. If no piece
     * matches, or the first matching piece fails to parse (as with "XC", which leaves "C"), the
     * result is -1; later pieces are not tried.
     */
    private int getChannelNameFromSource(String source) {
        if (source == null) {
            return -1;
        }
        String[] sourceArry = source.split("-");
        for (String temp : sourceArry) {
            if (temp.contains("C") || temp.contains("U")) {
                int channelNum = -1;
                try {
                    channelNum = Integer.parseInt(temp.substring(1));
                } catch (Exception e) {
                    LogUtil.e(e.toString());
                }
                return channelNum;
            }
        }
        return -1;
    }

    /**
     * Stores the acknowledgement locally instead of sending it, so it persists until
     * checkAcceptTask reports it. Type 0 is the category checkAcceptTask queries, and uid (the
     * cid) and arg4 (the alarm id) are the two fields it sends.
     */
    public void addAcceptRecord(AlarmMessageInfo msgInfo) {
        if (msgInfo == null) return;
        AppTask task = new AppTask();
        task.setType(0);
        task.setUid(msgInfo.getCid());
        task.setChannel(msgInfo.getChannel());
        task.setArg4(msgInfo.getAlarmId());
        task.save();
    }

    public void checkAcceptTask() {
        // Convenience overload whose listener only logs the result code.
        checkAcceptTask(ret -> LogUtil.i("checkAcceptTask ret = " + ret));
    }

    public void checkAcceptTask(SimpleLoadListener listener) {
        // Loads every queued type-0 task; an empty list reports 0 at once without any request.
        List<AppTask> list = AppDatabase.getAppTask(0);
        int count = list.size();
        if (count <= 0) { // 没有任务
            listener.onResult(0);
            return;
        }
        LogUtil.i("App task: " + count);
        // Task ids are collected alongside the records, so that exactly the rows sent are deleted
        // and tasks saved after this query remain.
        List<Integer> l = new ArrayList<>(count);
        List<AlarmSetRecordStateReqContent.Record> recordList = new ArrayList<>();
        for (AppTask task : list) {
            recordList.add(new AlarmSetRecordStateReqContent.Record(task.getUid(), task.getArg4()));
            l.add(task.getId());
        }
        // Sends all records in one request, with 10 as the first argument. On any non-zero ret the
        // tasks stay stored and are sent again on the next call. The listener receives ret in both
        // cases, after the deletion when the request succeeded.
        QvOpenSDK.getInstance().setAlarmRecordState(10, recordList, ret -> {
            if (ret == 0) { // 批量处理成功删除任务
                AppDatabase.deleteAppTask(l);
            }
            listener.onResult(ret);
        });
    }
}
