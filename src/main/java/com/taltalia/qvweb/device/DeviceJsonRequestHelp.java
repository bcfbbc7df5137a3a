/*
 * Static builders for device JSON CGI requests. getCommonRequest makes the header and an empty
 * body, and initRequest adds a content element under that body. Each command method builds its
 * content, either as a Gson tree or as a bean, and passes it on with its command name. Every call
 * returns a new JsonObject and sends nothing.
 */
package com.taltalia.qvweb.device;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.device.bean.json.respond.GetDevicePIRConfigContent;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceModifyRoomLightName;
import com.taltalia.qvweb.device.entity.QvDeviceModifyRoomName;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceModifyUnlockQrCodeName;
import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchControl;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the requests of the device JSON CGI:
 * {@code {"header":{"command":..,"user":..,"password":..,"cgitype":..},"body":{"content":{...}}}},
 * with the same header fields the XML CGI sends. Settings are written with the keys the matching
 * get command answers; fields left null are not sent.
 */
public class DeviceJsonRequestHelp {
    /**
     * One shared Gson, which is thread-safe, so the static builders may be called from any thread.
     */
    private static final Gson GSON = new Gson();
    /**
     * The index is the schedule's week value, 0 monday to 6 sunday; setPIRConfigRequest checks a
     * value against this length before it indexes.
     */
    private static final String[] WEEK = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};

    /**
     * Commands without settings use this result directly. A null device throws
     * NullPointerException, and a null username or password is added as JSON null.
     */
    public static JsonObject getCommonRequest(QvDevice device, String command) {
        JsonObject header = new JsonObject();
        header.addProperty("command", command);
        header.addProperty("user", device.getUsername());
        header.addProperty("password", device.getPassword());
        header.addProperty("cgitype", device.getCgiType());
        JsonObject request = new JsonObject();
        request.add("header", header);
        // The empty body is always present, so initRequest can fetch it with getAsJsonObject and
        // add content to it.
        request.add("body", new JsonObject());
        return request;
    }

    /**
     * content is a bean written by Gson under body/content.
     */
    public static JsonObject initRequest(QvDevice device, String command, Object content) {
        JsonObject request = getCommonRequest(device, command);
        // toJsonTree takes both the JsonObjects built here and beans such as
        // GetDevicePIRConfigContent. A null content gives JSON null under content.
        request.getAsJsonObject("body").add("content", GSON.toJsonTree(content));
        return request;
    }

    /**
     * mode 0 on, 1 off, any other auto.
     */
    public static JsonObject setInfraredLight(QvDevice device, int mode) {
        JsonObject light = new JsonObject();
        // For example, mode 2 gives "auto", and so does -1.
        light.addProperty("mode", mode == 0 ? "on" : mode == 1 ? "off" : "auto");
        JsonObject content = new JsonObject();
        content.add("infraredlight", light);
        return initRequest(device, "set.infrared.light", content);
    }

    /**
     * QR codes are named by their code text.
     */
    public static JsonObject setDeleteUnlockQrCodesRequest(QvDevice device, List<String> qrCodeInfos) {
        JsonObject content = new JsonObject();
        // The string list becomes a JSON array of strings; an empty list sends an empty array.
        content.add("qrcodeinfo", GSON.toJsonTree(qrCodeInfos));
        return initRequest(device, "set.unlock.qrcode.delete", content);
    }

    public static JsonObject setModifyUnlockQrCodeNameRequest(QvDevice device, QvDeviceModifyUnlockQrCodeName info) {
        JsonObject content = new JsonObject();
        content.addProperty("qrcodeinfo", info.getQrCodeInfo());
        content.addProperty("name", info.getName());
        return initRequest(device, "set.unlock.qrcode.name", content);
    }

    public static JsonObject getUnlockQrCode(QvDevice device) {
        return getCommonRequest(device, "get.unlock.qrcode");
    }

    /**
     * The shape get.unlock.qrcode answers a code in; starttime is UTC, times the lifetime.
     */
    public static JsonObject setUnlockQrCodeInfoRequest(QvDevice device, QvDeviceCreateUnlockQrCodeInfo info) {
        // Each channel object holds its own locks array, in list order; a channel with no locks
        // still sends an empty locks array.
        JsonArray channels = new JsonArray();
        for (QvDeviceCreateUnlockQrCodeInfo.Channel channel : info.getChannelList()) {
            JsonArray locks = new JsonArray();
            for (QvDeviceCreateUnlockQrCodeInfo.Lock lock : channel.getLockList()) {
                JsonObject l = new JsonObject();
                l.addProperty("number", lock.getLockNum());
                l.addProperty("name", lock.getName());
                locks.add(l);
            }
            JsonObject c = new JsonObject();
            c.addProperty("number", channel.getChannelNum());
            c.addProperty("name", channel.getChannelName());
            c.add("locks", locks);
            channels.add(c);
        }
        JsonObject content = new JsonObject();
        content.addProperty("name", info.getQrCodeName());
        content.add("channels", channels);
        // starttime, times and usenum are sent as the info object holds them, with no conversion
        // here.
        content.addProperty("starttime", info.getStartTime());
        content.addProperty("times", info.getTimes());
        content.addProperty("usenum", info.getUseNum());
        return initRequest(device, "set.unlock.qrcode", content);
    }

    public static JsonObject setModifyDeviceRoomNameRequest(QvDevice device, List<QvDeviceModifyRoomName> list) {
        // One object per room, in list order, under the singular key "room"; an empty list sends
        // an empty array.
        JsonArray rooms = new JsonArray();
        for (QvDeviceModifyRoomName room : list) {
            JsonObject r = new JsonObject();
            r.addProperty("number", room.getNumber());
            r.addProperty("name", room.getName());
            rooms.add(r);
        }
        JsonObject content = new JsonObject();
        content.add("room", rooms);
        return initRequest(device, "set.room.name", content);
    }

    public static JsonObject setModifyDeviceRoomLightNameRequest(QvDevice device, List<QvDeviceModifyRoomLightName> list) {
        // Each light carries roomnumber and number together; the array goes under the singular key
        // "light".
        JsonArray lights = new JsonArray();
        for (QvDeviceModifyRoomLightName light : list) {
            JsonObject l = new JsonObject();
            l.addProperty("roomnumber", light.getRoomNumber());
            l.addProperty("number", light.getLightNumber());
            l.addProperty("name", light.getName());
            lights.add(l);
        }
        JsonObject content = new JsonObject();
        content.add("light", lights);
        return initRequest(device, "set.room.light.name", content);
    }

    public static JsonObject getDeviceLightInfo(QvDevice device) {
        return getCommonRequest(device, "get.room.light");
    }

    public static JsonObject getDeviceSmartSwitchInfo(QvDevice device) {
        return getCommonRequest(device, "get.smartswitch.info");
    }

    /**
     * One builder for both directions: isAdd picks set.room.add or set.room.delete, and both send
     * number and name.
     */
    public static JsonObject addOrDeleteRoom(QvDevice device, boolean isAdd, String name, int number) {
        JsonObject content = new JsonObject();
        content.addProperty("number", number);
        content.addProperty("name", name);
        return initRequest(device, isAdd ? "set.room.add" : "set.room.delete", content);
    }

    public static JsonObject getHardware(QvDevice device) {
        return getCommonRequest(device, "get.hardware.info");
    }

    public static JsonObject getPIRConfig(QvDevice device) {
        return getCommonRequest(device, "get.pir.config");
    }

    /**
     * Each day of the schedule is sent as its first time range, "time1"; days outside 0..6 are
     * left out.
     */
    public static JsonObject setPIRConfigRequest(QvDevice device, QvDevicePIRConfigInfo info) {
        GetDevicePIRConfigContent content = new GetDevicePIRConfigContent();
        // The bean stores flags as integers, so each boolean becomes 1 or 0.
        content.setEnabled(info.isEnable() ? 1 : 0);
        content.setSensitivity(info.getSensitivity());
        content.setLinkRecord(info.isLinkRecord() ? 1 : 0);
        // A null schedule list leaves the bean's schedule null, and Gson by default leaves null
        // fields out, so no schedule is sent. An empty list sends an empty array.
        if (info.getScheduleList() != null) {
            List<GetDevicePIRConfigContent.ScheduleBean> scheduleList = new ArrayList<>();
            for (QvDevicePIRConfigInfo.Schedule schedule : info.getScheduleList()) {
                // For example, week 2 becomes "wednesday"; week 7 would index past WEEK, so it is
                // skipped.
                if (schedule.getWeek() < 0 || schedule.getWeek() >= WEEK.length) continue;
                GetDevicePIRConfigContent.ScheduleBean.TimeBean time = new GetDevicePIRConfigContent.ScheduleBean.TimeBean();
                time.setEnabled(schedule.isEnable() ? 1 : 0);
                time.setSection(GetDevicePIRConfigContent.ScheduleBean.TimeBean.TIME1);
                time.setStart(schedule.getStart());
                time.setEnd(schedule.getEnd());
                // Each day's list holds exactly one entry, marked TIME1.
                List<GetDevicePIRConfigContent.ScheduleBean.TimeBean> timeList = new ArrayList<>(1);
                timeList.add(time);
                GetDevicePIRConfigContent.ScheduleBean scheduleBean = new GetDevicePIRConfigContent.ScheduleBean();
                scheduleBean.setWeek(WEEK[schedule.getWeek()]);
                scheduleBean.setTime(timeList);
                scheduleList.add(scheduleBean);
            }
            content.setSchedule(scheduleList);
        }
        return initRequest(device, "set.pir.config", content);
    }

    /**
     * floor is sent as given, with no range check here.
     */
    public static JsonObject setCallElevatorRequest(QvDevice device, int floor) {
        JsonObject content = new JsonObject();
        content.addProperty("floor", floor);
        return initRequest(device, "set.elevator.call", content);
    }

    /**
     * status is passed through unchecked.
     */
    public static JsonObject setSetLightStatusRequest(QvDevice device, int status) {
        JsonObject content = new JsonObject();
        content.addProperty("status", status);
        return initRequest(device, "set.light.status", content);
    }

    /**
     * state 1 turns the switch channel on, 0 off.
     */
    public static JsonObject smartSwitchControl(QvDevice device, QvDeviceSmartSwitchControl control) {
        JsonObject content = new JsonObject();
        content.addProperty("roomnumber", control.getRoomNumber());
        content.addProperty("switchnumber", control.getSwitchNumber());
        content.addProperty("switchchnnumber", control.getSwitchChannelNumber());
        content.addProperty("state", control.isOpen() ? 1 : 0);
        return initRequest(device, "set.smartswitch.control", content);
    }

    public static JsonObject modifySmartSwitchName(QvDevice device, QvDeviceModifySmartSwitchName name) {
        JsonArray renames = new JsonArray();
        // Each rename carries its own type and room, switch and channel numbers; they are sent in
        // list order.
        for (QvDeviceModifySmartSwitchName.Rename rename : name.getRenameList()) {
            JsonObject r = new JsonObject();
            r.addProperty("type", rename.getType());
            r.addProperty("roomnumber", rename.getRoomNumber());
            r.addProperty("switchnumber", rename.getSwitchNumber());
            r.addProperty("switchchnnumber", rename.getSwitchChannelNumber());
            r.addProperty("name", rename.getName());
            renames.add(r);
        }
        JsonObject content = new JsonObject();
        content.add("rename", renames);
        return initRequest(device, "set.smartswitch.name", content);
    }

    /**
     * Only the room is sent; this request carries no switch number.
     */
    public static JsonObject addSmartSwitch(QvDevice device, int roomNumber) {
        JsonObject content = new JsonObject();
        content.addProperty("roomnumber", roomNumber);
        return initRequest(device, "set.smartswitch.add", content);
    }

    /**
     * The switch is named by its room number and switch number together.
     */
    public static JsonObject deleteSmartSwitch(QvDevice device, int roomNumber, int switchNumber) {
        JsonObject content = new JsonObject();
        content.addProperty("roomnumber", roomNumber);
        content.addProperty("switchnumber", switchNumber);
        return initRequest(device, "set.smartswitch.delete", content);
    }

    /**
     * mode is the arming mode; the password is sent as the caller encoded it.
     */
    public static JsonObject setSetAlarmStatusRequest(QvDevice device, int mode, String password) {
        JsonObject content = new JsonObject();
        // mode is passed through as an int, unchecked.
        content.addProperty("mode", mode);
        content.addProperty("password", password);
        return initRequest(device, "set.alarm.status", content);
    }
}
