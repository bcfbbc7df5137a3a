/*
 * Stand-in for the handle-based JNI functions of the vendor's native player/P2P library (CGI and
 * device control, face database, file download, player control), which can't be had. Handles
 * lead to the camera stand-ins (com.taltalia.standin.CameraStandIn) named by the url's port (or,
 * on the LAN stream port, by the data key): CGI and device calls are run against the camera's
 * CGI, downloads write the camera's record files, and a player reports what a native player would
 * (2 connecting, 3 connect failed, 4 playing, 6 paused, -29 wrong password), answers in-stream
 * orders through QvPlayerCore.onDeviceCallBack and writes snapshots and recordings as small plain
 * files. The cameras have no face database and no alarm output: those calls answer "not supported".
 */
package com.taltalia.qvplayer.jni;

import com.google.gson.Gson;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvnet.device.entity.QvAlarmOut;
import com.taltalia.qvnet.device.entity.QvFaceDatabase;
import com.taltalia.qvnet.device.entity.QvFaceDatabaseParam;
import com.taltalia.qvnet.device.entity.QvFaceInfo;
import com.taltalia.qvnet.device.entity.QvFaceSearchPictureInfoEx;
import com.taltalia.qvnet.device.entity.QvFaceSearchPictureParam;
import com.taltalia.qvnet.device.entity.QvSystemInfo;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.standin.CameraStandIn;
import com.taltalia.standin.CloudStandIn;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QvJniFunc {
    private static final int FAILED = -1;
    /** The CGI's "not supported" and "wrong user or password" answers. */
    private static final int NOT_SUPPORTED = 1, AUTH_ERROR = 401;
    /** A connection takes this long to come up, a frame this long to arrive (25 fps). */
    private static final long CONNECT_MS = 300, FRAME_MS = 40;
    private static final AtomicLong NEXT = new AtomicLong(1);
    private static final Map<Long, Object> HANDLES = new ConcurrentHashMap<>();
    private static final ScheduledExecutorService REPLIES = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "player stand-in");
        t.setDaemon(true);
        return t;
    });

    /** A connection url: user, password, the camera reached and the url's parameters. */
    public static class Link {
        public String user, password, query = "";
        public CameraStandIn camera;

        /** quii://user[:password]@ip:port/... or https://user:password@ip:port/...; '@' in a password is doubled. */
        public static Link parse(String url, String dataKey) {
            Link link = new Link();
            Matcher m = Pattern.compile("^\\w+://(.*)@([^@/:]+):(\\d+)(/.*)?$").matcher(url == null ? "" : url);
            if (!m.matches()) return link;
            String auth = m.group(1).replace("@@", "@");
            int colon = auth.indexOf(':');
            link.user = colon < 0 ? auth : auth.substring(0, colon);
            link.password = colon < 0 ? "" : auth.substring(colon + 1);
            link.query = m.group(4) == null ? "" : m.group(4);
            int port = Integer.parseInt(m.group(3));
            link.camera = CameraStandIn.atPort(port);
            if (link.camera == null && port == CameraStandIn.LAN_STREAM_PORT) {
                for (CameraStandIn camera : CameraStandIn.all()) {
                    if (camera.dataKey().equals(dataKey)) link.camera = camera;
                }
            }
            return link;
        }

        public int param(String name, int otherwise) {
            Matcher m = Pattern.compile("[/&]" + name + "=(-?\\d+)").matcher(query);
            return m.find() ? Integer.parseInt(m.group(1)) : otherwise;
        }

        boolean reachable() {
            return camera != null && camera.isOnline();
        }

        /** 0, or the code the native library gives for an unreachable camera or a refused login. */
        int login() {
            return !reachable() ? -10007 : camera.accepts(user, password) ? 0 : AUTH_ERROR;
        }

        /** Runs a CGI command; its error, with the reply content in out. */
        int cgi(String command, String content, StringBuilder out) {
            if (!reachable()) return -10007;
            String reply = camera.cgi(user, password, command, content);
            Matcher m = Pattern.compile("<error>(-?\\d+)</error><content>(.*)</content>").matcher(reply);
            if (!m.find()) return FAILED;
            if (out != null) out.append(m.group(2));
            return Integer.parseInt(m.group(1));
        }
    }

    /** A player opened by QvPlayRender: its stream, its state as the connection goes and its files. */
    public static class Player {
        public final long handle = NEXT.getAndIncrement();
        final Link link;
        final QvPlayerCore callback;
        final long opened = System.currentTimeMillis();
        final QvSearchMedia media;
        int stream;
        volatile boolean paused;
        /** Playback: the recorded time at base, the speed it runs at. */
        long at, base, pausedAt;
        int speed = 1;
        String recordFile;
        long recordStart;
        /** A local recording: the time it ends at, -1 for a stream. */
        long localMs = -1;

        private Player(Link link, QvPlayerCore callback, QvSearchMedia media, QvDateTime start) {
            this.link = link;
            this.callback = callback;
            this.media = media;
            this.stream = link.param("ids", 1);
            if (media != null && !media.getFileList().isEmpty()) {
                at = (start != null ? start : media.getFileList().get(0).getStartTime()).parseTime();
            }
            base = opened + CONNECT_MS;
            HANDLES.put(handle, this);
        }

        public static Player open(String url, String dataKey, QvPlayerCore callback) {
            return new Player(Link.parse(url, dataKey), callback, null, null);
        }

        public static Player openPlayback(QvSearchMedia media, String dataKey, QvDateTime start, QvPlayerCore callback) {
            String url = media == null || media.getFileList().isEmpty() ? null : media.getFileList().get(0).getUrl();
            return new Player(Link.parse(url, dataKey), callback, media, start);
        }

        /** A recording on the phone, played from the time it starts for its length. */
        public static Player openLocal(long start, int seconds) {
            Player player = new Player(new Link(), null, null, null);
            player.at = start;
            player.localMs = start + seconds * 1000L;
            return player;
        }

        public static Player get(long handle) {
            Object o = HANDLES.get(handle);
            return o instanceof Player ? (Player) o : null;
        }

        public void close() {
            HANDLES.remove(handle);
        }

        int channel() {
            return media != null ? media.getFileList().get(0).getChNo() : link.param("idc", 1);
        }

        public int state() {
            if (System.currentTimeMillis() - opened < CONNECT_MS) return 2;
            if (localMs >= 0) return paused ? 6 : playbackTime() <= localMs ? 4 : 5;
            if (!link.reachable() || channel() > link.camera.channels.length) return 3;
            if (!link.camera.accepts(link.user, link.password)) return -29;
            if (media == null && stream != 1 && stream != 2) return -42;
            return paused ? 6 : 4;
        }

        String source() {
            return link.camera == null ? "local" : link.camera.uid;
        }

        boolean playing() {
            return state() == 4;
        }

        long playbackTime() {
            long now = paused ? pausedAt : Math.max(base, System.currentTimeMillis());
            return at + (now - base) * speed;
        }

        /** A snapshot: a small plain file naming the camera, channel and the moment shown. */
        public int snapshot(String path, String fileName) {
            if (state() != 4 && state() != 6) return FAILED;
            String shown = media != null ? new QvDateTime(playbackTime()).parseXml() : new QvDateTime(System.currentTimeMillis()).parseXml();
            return write(new File(path, fileName), ("snapshot " + source() + " channel " + channel() + " stream " + stream
                    + " " + shown + "\n").getBytes(StandardCharsets.UTF_8)) ? 0 : FAILED;
        }

        /** The frames received since the recording started, one line each. */
        int stopRecord() {
            if (recordFile == null) return FAILED;
            ByteArrayOutputStream frames = new ByteArrayOutputStream();
            long count = (System.currentTimeMillis() - recordStart) / FRAME_MS;
            for (long i = 0; i < count; i++) {
                byte[] line = String.format("frame %06d %s channel %d stream %d\n", i, source(), channel(), stream)
                        .getBytes(StandardCharsets.UTF_8);
                frames.write(line, 0, line.length);
            }
            boolean ok = write(new File(recordFile), frames.toByteArray());
            recordFile = null;
            return ok ? 0 : FAILED;
        }

        /** An order sent on the stream; the camera's answer comes back as a device callback. */
        int order(int cmd, byte[] data) {
            if (!playing() || link.camera == null) return FAILED;
            byte[] reply = link.camera.order(channel(), cmd, data);
            if (reply != null && callback != null) {
                REPLIES.schedule(() -> callback.onDeviceCallBack(cmd, reply), 20, TimeUnit.MILLISECONDS);
            }
            // a new fps mode (cmd 3): the camera then reports the mode it streams at (cmd 2)
            byte[] fps = cmd == 3 && callback != null ? link.camera.order(channel(), 2, null) : null;
            if (fps != null) REPLIES.schedule(() -> callback.onDeviceCallBack(2, fps), 40, TimeUnit.MILLISECONDS);
            // a door station (ability 47) then sends its sub-device list (cmd 18: 0, 1 and the JSON the cloud lists)
            if (cmd == 6 && callback != null && CloudStandIn.getPort() > 0 && link.camera.hasAbility(47)) {
                REPLIES.schedule(() -> {
                    byte[] json = new Gson().toJson(CloudStandIn.start().subDevices(link.camera.uid)).getBytes(StandardCharsets.UTF_8);
                    byte[] subs = new byte[json.length + 2];
                    subs[1] = 1;
                    System.arraycopy(json, 0, subs, 2, json.length);
                    callback.onDeviceCallBack(18, subs);
                    return null;
                }, 40, TimeUnit.MILLISECONDS);
            }
            return 0;
        }
    }

    static boolean write(File file, byte[] data) {
        File dir = file.getParentFile();
        if (dir != null) dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static Link link(long handle) {
        Object o = HANDLES.get(handle);
        return o instanceof Link ? (Link) o : new Link();
    }

    private static long open(String url) {
        long handle = NEXT.getAndIncrement();
        HANDLES.put(handle, Link.parse(url, null));
        return handle;
    }

    // CGI control, handle based
    public static long deviceCgiCtrlCreat(String url) {
        return open(url);
    }

    public static void deviceCgiCtrlDelete(long handle) {
        HANDLES.remove(handle);
    }

    public static int deviceCGICtrlReboot(long handle) {
        return link(handle).login();
    }

    public static int deviceCGICtrlSetLEDState(long handle, boolean open) {
        Link link = link(handle);
        if (link.login() != 0) return link.login();
        link.camera.cgiJson(link.user, link.password, "set.light.status", "{\"status\":" + (open ? 1 : 0) + "}");
        return 0;
    }

    public static int addPresetByCgi(long handle, int channel, int preset) {
        return link(handle).cgi("set.ptz.preset", "<preset><presetid>" + preset + "</presetid><presetname>" + preset
                + "</presetname></preset>", null);
    }

    public static int deletePresetByCgi(long handle, int channel, int preset) {
        return link(handle).cgi("set.ptz.preset.delete", "<presets><preset><presetid>" + preset + "</presetid></preset></presets>", null);
    }

    public static int queryAlarmOutConfigByCgi(long handle, List<QvAlarmOut> result) {
        int ret = link(handle).login();
        return ret != 0 ? ret : NOT_SUPPORTED;
    }

    public static int setAlarmOutConfigByCgi(long handle, QvAlarmOut alarmOut) {
        return queryAlarmOutConfigByCgi(handle, null);
    }

    public static int queryAllChannelTypeByCgi(long handle, List<QvDevice.Channel> result) {
        Link link = link(handle);
        int ret = link.login();
        if (ret != 0) return ret;
        for (int i = 1; i <= link.camera.channels.length; i++) {
            QvDevice.Channel channel = new QvDevice.Channel(i, link.camera.channels[i - 1]);
            channel.setChannelType(QvDevice.Channel.CHANNEL_TYPE_DIGITAL);
            result.add(channel);
        }
        return 0;
    }

    /** The channel count, or the login's failure (401 for a wrong password). */
    public static int queryChannelNumByCgi(long handle) {
        Link link = link(handle);
        int ret = link.login();
        return ret != 0 ? ret : link.camera.channels.length;
    }

    /** Days of the month starting at searchId (seconds) with records on a channel, as XML. */
    public static String getRecordSearchByCgi(long handle, long searchId, int type, int startIndex, int count) {
        Link link = link(handle);
        int ret = link.login();
        StringBuilder days = new StringBuilder();
        if (ret == 0) {
            String month = new QvDateTime(searchId * 1000).parseXml().substring(0, 7);
            for (CameraStandIn.Record r : link.camera.search(Math.max(1, startIndex), "rec", "all", month + "-01 00:00:00",
                    month + "-31 23:59:59")) {
                String day = r.start.substring(0, 10);
                if (days.indexOf(day) < 0) days.append("<data><date>").append(day).append("</date></data>");
            }
        }
        return "<envelope><body><error>" + ret + "</error><content><datalist>" + days + "</datalist></content></body></envelope>";
    }

    public static int getSystemInfoByCGI(long handle, QvSystemInfo result) {
        return link(handle).login();
    }

    public static int getAlarmEventAbilityByCGI(long handle, int channel, byte[] abilities) {
        return events(link(handle), abilities, null);
    }

    public static int getAlarmEventEnableByCGI(long handle, int channel, byte[] abilities, byte[] enables) {
        return events(link(handle), abilities, enables);
    }

    /** The alarm events of get.system.ability: one byte per event type, 1 for supported or on. */
    private static int events(Link link, byte[] abilities, byte[] enables) {
        StringBuilder reply = new StringBuilder();
        int ret = link.cgi("get.system.ability", "", reply);
        if (ret != 0) return ret;
        String ability = reply.toString().replaceFirst(".*<eventability>(\\d*)</eventability>.*", "$1");
        String enable = reply.toString().replaceFirst(".*<eventenable>(\\d*)</eventenable>.*", "$1");
        for (int i = 0; i < ability.length() && i < abilities.length; i++) {
            abilities[i] = (byte) (ability.charAt(i) - '0');
            if (enables != null && i < enables.length && i < enable.length()) enables[i] = (byte) (enable.charAt(i) - '0');
        }
        return 0;
    }

    // CGI by url
    public static int queryAlarmEventAbilityByCGI(String url, int channel, byte[] abilities) {
        return events(Link.parse(url, null), abilities, null);
    }

    public static int queryAlarmEventEnableByCGI(String url, int channel, byte[] abilities, byte[] enables) {
        return events(Link.parse(url, null), abilities, enables);
    }

    /** Event 0 is motion detection, event 2 human detection. */
    public static int setAlarmEventEnableByCGI(String url, int channel, byte[] enables) {
        Link link = Link.parse(url, null);
        int ret = link.cgi("set.motion.detection", "<channel><id>" + (channel + 1) + "</id><motiondetection><enabled>"
                + (enables.length > 0 && enables[0] == 1) + "</enabled></motiondetection></channel>", null);
        return ret != 0 ? ret : link.cgi("set.human.detection", "<humandetection><enabled>" + (enables.length > 2 && enables[2] == 1)
                + "</enabled></humandetection>", null);
    }

    private static int noFaces(String url) {
        int ret = Link.parse(url, null).login();
        return ret != 0 ? ret : NOT_SUPPORTED;
    }

    public static int addFaceDatabase(String url, QvFaceDatabase database) {
        return noFaces(url);
    }

    public static int modifyFaceDatabase(String url, QvFaceDatabase database) {
        return noFaces(url);
    }

    public static int deleteFaceDatabase(String url, int databaseId) {
        return noFaces(url);
    }

    public static int queryFaceDatabaseList(String url, List<QvFaceDatabase> result) {
        return noFaces(url);
    }

    public static byte[] queryFaceDatabasePicture(String url, int databaseId) {
        return null;
    }

    public static int addFaceInfo(String url, int databaseId, byte[] photo, QvFaceInfo faceInfo) {
        return noFaces(url);
    }

    public static int modifyFaceInfo(String url, int databaseId, QvFaceInfo faceInfo) {
        return noFaces(url);
    }

    public static int deleteFaceInfo(String url, int databaseId) {
        return noFaces(url);
    }

    public static int queryFaceInfoList(String url, int databaseId, QvFaceDatabaseParam param, List<QvFaceInfo> result) {
        return noFaces(url);
    }

    /** The answer would come later through QvNetDeviceCoreHelper's listener; a camera without faces sends none. */
    public static int searchFaceCaptureBySample(String url, QvFaceSearchPictureParam param) {
        return noFaces(url);
    }

    public static byte[] queryFaceCapturePicture(String url, QvFaceSearchPictureInfoEx info) {
        return null;
    }

    // Device control, handle based: 0 when the login fails
    public static long deviceCtrlOpen(String url) {
        long handle = open(url);
        if (link(handle).login() != 0) {
            HANDLES.remove(handle);
            return 0;
        }
        return handle;
    }

    public static void deviceCtrlClose(long handle) {
        HANDLES.remove(handle);
    }

    private static final String[] PTZ = {"up", "down", "left", "right", "stop"};

    public static int devicePtzControl(long handle, int channel, int cmd, int step) {
        Link link = link(handle);
        if (link.login() != 0) return link.login();
        if (cmd < 0 || cmd >= PTZ.length) return NOT_SUPPORTED;
        for (int i = 0; i < Math.max(1, step); i++) link.camera.ptz(PTZ[cmd]);
        return 0;
    }

    public static int addPreset(long handle, int channel, int preset) {
        return addPresetByCgi(handle, channel, preset);
    }

    public static int deletePreset(long handle, int channel, int preset) {
        return deletePresetByCgi(handle, channel, preset);
    }

    public static int queryAlarmOutConfig(long handle, List<QvAlarmOut> result) {
        return queryAlarmOutConfigByCgi(handle, result);
    }

    public static int setAlarmOutConfig(long handle, QvAlarmOut alarmOut) {
        return queryAlarmOutConfigByCgi(handle, null);
    }

    public static int deviceSetSmartLightCfg(long handle, int smartLightModel, int colorModel) {
        Link link = link(handle);
        if (link.login() != 0) return link.login();
        byte[] reply = link.camera.order(1, 12, new byte[20]);
        byte[] set = new byte[20];
        set[0] = (byte) colorModel;
        set[1] = reply[2];
        link.camera.order(1, 13, set);
        return 0;
    }

    public static int deviceQuerySmartLightCfg(long handle, int smartLightModel) {
        Link link = link(handle);
        return link.login() != 0 ? link.login() : link.camera.order(1, 12, new byte[20])[1];
    }

    /** The ability table as the device sends it: command, length, then the bits. */
    public static int querySystemAbilityInfo(long handle, byte[] result) {
        Link link = link(handle);
        if (link.login() != 0) return link.login();
        byte[] bits = link.camera.abilityBits();
        System.arraycopy(bits, 0, result, 0, Math.min(bits.length, result.length));
        return 0;
    }

    public static int queryChannelNum(long handle) {
        return queryChannelNumByCgi(handle);
    }

    /** 1 digital, 0 analog: the cameras' channels are digital. */
    public static int queryChannelType(long handle, int channelNo) {
        Link link = link(handle);
        if (link.login() != 0) return link.login();
        return channelNo >= 1 && channelNo <= link.camera.channels.length ? 1 : FAILED;
    }

    /** The cameras serve HTTPS. */
    public static int deviceQueryHttpsEnable(long handle) {
        Link link = link(handle);
        return link.login() != 0 ? link.login() : 1;
    }

    public static int deviceQueryIsUseHttps(long handle, boolean isUseHttps) {
        return deviceQueryHttpsEnable(handle);
    }

    // File download
    private static class Download {
        Link link;
        QvSearchMedia media;
        String path;
        long started;
    }

    /** path is "filew://local/type=...&pathname=<file or folder>"; the media's files are written into that file or folder. */
    public static long fileDownloadCreate(String encodeKey, String path, QvSearchMedia media) {
        if (media == null || media.getFileList() == null || media.getFileList().isEmpty() || !path.contains("pathname=")) {
            return FAILED;
        }
        Download d = new Download();
        d.link = Link.parse(media.getFileList().get(0).getUrl(), encodeKey);
        d.media = media;
        d.path = path.substring(path.indexOf("pathname=") + 9);
        long handle = NEXT.getAndIncrement();
        HANDLES.put(handle, d);
        return handle;
    }

    public static int fileDownloadStart(long handle) {
        Object o = HANDLES.get(handle);
        if (!(o instanceof Download)) return FAILED;
        Download d = (Download) o;
        if (d.link.login() != 0) return d.link.login();
        // a folder (path ending in a separator) gets each file under its save name
        boolean folder = d.path.endsWith(File.separator);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (QvMediaFile file : d.media.getFileList()) {
            CameraStandIn.Record r = d.link.camera.record(file.getFileName());
            if (r == null) return FAILED;
            byte[] bytes = CameraStandIn.recordBytes(r);
            String name = file.getSaveFileName() != null ? file.getSaveFileName() : file.getFileName();
            if (folder && !write(new File(d.path, name), bytes)) return FAILED;
            data.write(bytes, 0, bytes.length);
        }
        if (!folder && !write(new File(d.path), data.toByteArray())) return FAILED;
        d.started = System.currentTimeMillis();
        return 0;
    }

    public static int fileDownloadStop(long handle) {
        return HANDLES.remove(handle) != null ? 0 : FAILED;
    }

    /** The written file arrives over a second. */
    public static int fileDownloadGetProgress(long handle) {
        Object o = HANDLES.get(handle);
        if (!(o instanceof Download) || ((Download) o).started == 0) return FAILED;
        return (int) Math.min(100, (System.currentTimeMillis() - ((Download) o).started) / 10);
    }

    // Player, handle from QvPlayRender
    public static int getPlayerState(long handle) {
        Player player = Player.get(handle);
        return player == null ? FAILED : player.state();
    }

    public static int setPreviewStrategy(long handle, int strategy) {
        return Player.get(handle) == null ? FAILED : 0;
    }

    public static QvDateTime getPlaybackTime(long handle) {
        Player player = Player.get(handle);
        return player == null || player.media == null && player.localMs < 0 ? null : new QvDateTime(player.playbackTime());
    }

    public static int pausePlayRecord(long handle) {
        Player player = Player.get(handle);
        if (player == null || !player.playing()) return FAILED;
        player.pausedAt = System.currentTimeMillis();
        player.paused = true;
        return 0;
    }

    public static int resumePlayRecord(long handle) {
        Player player = Player.get(handle);
        if (player == null || !player.paused) return FAILED;
        player.at = player.playbackTime();
        player.base = System.currentTimeMillis();
        player.paused = false;
        return 0;
    }

    public static int seekTimePlay(long handle, QvDateTime time) {
        Player player = Player.get(handle);
        if (player == null || player.media == null && player.localMs < 0) return FAILED;
        player.at = time.parseTime();
        player.base = player.pausedAt = System.currentTimeMillis();
        return 0;
    }

    public static int setPlaybackSpeed(long handle, int playMode, int playSpeed) {
        Player player = Player.get(handle);
        if (player == null || player.media == null || playSpeed <= 0) return FAILED;
        player.at = player.playbackTime();
        player.base = System.currentTimeMillis();
        player.speed = playMode < 0 ? -playSpeed : playSpeed;
        return 0;
    }

    /** The cameras send a main (1) and a sub (2) stream; -42 for any other, and the player's state turns -42. */
    public static int switchStream(long handle, int stream) {
        Player player = Player.get(handle);
        if (player == null) return FAILED;
        player.stream = stream;
        return stream != 1 && stream != 2 ? -42 : 0;
    }

    public static int startRecordVideo(long handle, String filePath, String fileName) {
        Player player = Player.get(handle);
        if (player == null || !player.playing()) return FAILED;
        player.recordFile = new File(filePath, fileName).getPath();
        player.recordStart = System.currentTimeMillis();
        return 0;
    }

    public static int stopRecordVideo(long handle) {
        Player player = Player.get(handle);
        return player == null ? FAILED : player.stopRecord();
    }

    public static int transparent(long handle, int cmd, byte[] data, int length) {
        return transparentEx(handle, cmd, data, length);
    }

    public static int transparentEx(long handle, int cmd, byte[] data, int length) {
        Player player = Player.get(handle);
        return player == null ? FAILED : player.order(cmd, data);
    }

    /** command is QvPlayerCore's PTZ_CMD_*: the four directions move the camera while start is 1. */
    public static int ptzControl(long handle, int command, byte[] param, int start) {
        Player player = Player.get(handle);
        if (player == null || !player.playing() || player.link.camera == null) return FAILED;
        if (command < 0 || command >= PTZ.length) return command <= QvPlayerCore.PTZ_CMD_IRIS_CLOSE ? 0 : NOT_SUPPORTED;
        player.link.camera.ptz(start == 1 ? PTZ[command] : "stop");
        return 0;
    }

    /** Bytes a second the stream brings: the main stream more than the sub stream. */
    public static long getPlayerStreamBitRate(long handle) {
        Player player = Player.get(handle);
        return player == null || !player.playing() ? 0 : player.stream == 1 ? 256 * 1024 : 64 * 1024;
    }

    /** Test hook: the camera hangs up its streams (cmd 1) with a reason, e.g. 2 when the channel is taken. */
    public static void hangUp(CameraStandIn camera, int reason) {
        for (Object o : HANDLES.values()) {
            Player player = o instanceof Player ? (Player) o : null;
            if (player != null && player.link.camera == camera && player.callback != null) {
                REPLIES.schedule(() -> player.callback.onDeviceCallBack(1, new byte[]{(byte) reason}), 20, TimeUnit.MILLISECONDS);
            }
        }
    }
}
