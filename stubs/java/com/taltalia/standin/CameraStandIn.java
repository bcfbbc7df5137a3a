/*
 * Stand-in for an IP camera of the vendor, which can't be had. Each one runs an HTTPS server on a
 * free loopback port (self-signed key stubs/resources/camera-server.p12; the SDK's device client
 * trusts any and checks no host name), and as a camera on the LAN the same at an address of its
 * own, 127.x.y.z (Linux routes all of 127/8 to lo), on that port and on 443, serving the device
 * CGI /tdkcgi (XML and JSON, told apart by content type) and the file paths /tdkfile/...; it
 * checks the user and password every request carries, keeps what the app writes and answers
 * every read from that state. The native P2P/player stand-ins
 * (com.taltalia.qvplayer.jni.QvJniApi, QvJniFunc, QvPlayRender, AudioPlayerManager and
 * com.taltalia.p2pv1.QvP2PV1StandIn) reach the running cameras through find(), atPort() and all().
 * A camera registers itself with the cloud stand-in when that runs; setOnline(false) takes it off
 * the network, stop() ends it.
 */
package com.taltalia.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.taltalia.publico.utils.QvEncrypt;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CameraStandIn {
    /** The stream port the SDK uses for a camera met on the LAN; the player tells cameras apart by data key there. */
    public static final int LAN_STREAM_PORT = 34567;
    /** CGI errors: wrong user or password (the SDK's 401 path), unknown command, bad argument, wrong old device or unlock password. */
    static final int AUTH_ERROR = 401, NOT_SUPPORTED = 1, BAD_ARGUMENT = -2, WRONG_PASSWORD = -24,
            WRONG_LOCK_PASSWORD = -3;
    private static final Map<String, CameraStandIn> CAMERAS = new ConcurrentHashMap<>();
    private static final String[] WEEK = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};
    private static final int TF_TOTAL_MB = 30436;
    /** The next LAN address tried, from a random start so that test runs side by side rarely meet. */
    private static final AtomicInteger NEXT_HOST = new AtomicInteger(2 + new Random().nextInt(1 << 22));

    public final String uid, model;
    public final String[] channels;
    /** The device password as the SDK sends it: QvEncrypt.EncodeDevicePassword(auth code). */
    private volatile String password;
    private volatile boolean online = true;
    private final HttpsServer server;
    /** The camera's address on the LAN, which the LAN search reports. */
    public final InetAddress address;
    private final List<HttpsServer> lanServers = new ArrayList<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Document doc;
    /** XML settings by name (the command without get./set.), each a content element. */
    private final Map<String, Element> xml = new HashMap<>();
    /** JSON settings by name. */
    private final Map<String, JsonObject> json = new HashMap<>();
    private final List<Record> records = new ArrayList<>();
    private final Map<String, List<Record>> sessions = new HashMap<>();
    /** The stream (1 main, 2 sub, -1 both) each record search asked for. */
    private final Map<String, Integer> streams = new HashMap<>();
    private final TreeMap<Integer, int[]> presets = new TreeMap<>();
    private final Map<Integer, String> presetNames = new HashMap<>();
    private final Map<Integer, byte[]> voices = new LinkedHashMap<>();
    final int[] position = {0, 0};
    private String version = "V1.0.0 build 20230301", latestVersion = "V1.1.0 build 20240115";
    private long upgradeStart, formatEnd, clockOffset;
    /** The unlock password the camera leaves the factory with; a door station's maker records it as its default outdoor code. */
    private static final String FACTORY_UNLOCK_PASSWORD = "123456";
    private String unlockPassword = QvEncrypt.sha256(FACTORY_UNLOCK_PASSWORD);
    /** How often a lock opened (an unlock with the right password). */
    public volatile int unlocks;
    /** Test hook: the lock is out of reach and answers no unlock order. */
    public volatile boolean lockSilent;
    private final String resetCode;
    int fpsMode, smartLightMode, smartLightTime = 30;
    /** The room a smart switch pairs into while smartswitch.info's addStatus is 1 (0 idle, 2 bound elsewhere). */
    private int pairingRoom;
    private boolean lightSearching;
    private int nextId = 1;
    /** The talk link the camera holds, null when free. */
    public volatile String talker;
    /** On its own hotspot (AP set-up): the phone reaches it on the LAN, the P2P server does not. */
    public volatile boolean hotspot;

    public static class Record {
        public int channel;
        public String type, occur, start, end;
        long sizeKb;

        /** chN_yyyy-MM-dd-HH-mm-ss: the app reads the record's time from the name's second field. */
        public String fileName() {
            return "ch" + channel + "_" + start.replaceAll("[^0-9]", "-") + ("pic".equals(type) ? ".jpg" : ".mp4");
        }
    }

    private CameraStandIn(String uid, String authCode, String model, String[] channels) throws Exception {
        this.uid = uid;
        this.model = model;
        this.channels = channels.length == 0 ? new String[]{uid} : channels;
        this.password = QvEncrypt.EncodeDevicePassword(authCode);
        this.resetCode = String.valueOf(100000 + Math.abs(uid.hashCode()) % 900000);
        doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        initState();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = CameraStandIn.class.getResourceAsStream("/camera-server.p12")) {
            keys.load(in, "123456".toCharArray());
        }
        // the platform's providers: under Robolectric the same TLS (Conscrypt) as the app's client
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "123456".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = listen(ssl, InetAddress.getLoopbackAddress(), 0);
        address = lan(ssl);
    }

    private HttpsServer listen(SSLContext ssl, InetAddress host, int port) throws IOException {
        HttpsServer s = HttpsServer.create(new InetSocketAddress(host, port), 32);
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        s.setExecutor(executor);
        s.createContext("/", this::serve);
        return s;
    }

    /** Takes the next free LAN address: listens there on the camera's port and on 443. */
    private InetAddress lan(SSLContext ssl) throws IOException {
        for (int tries = 0; ; tries++) {
            int n = NEXT_HOST.getAndIncrement();
            InetAddress host = InetAddress.getByAddress(new byte[]{127, (byte) (n >> 16), (byte) (n >> 8), (byte) n});
            HttpsServer atPort = null;
            try {
                atPort = listen(ssl, host, port());
                lanServers.add(listen(ssl, host, 443));
                lanServers.add(atPort);
                return host;
            } catch (BindException e) {
                if (atPort != null && String.valueOf(e.getMessage()).contains("denied")) { // 443 needs root
                    lanServers.add(atPort);
                    return host;
                }
                if (atPort != null) atPort.stop(0);
                if (tries > 50) throw e;
            }
        }
    }

    /**
     * Starts a camera on a free loopback port and registers it with the cloud stand-in if that
     * runs. channels are the channel names (one channel named after the uid when none is given).
     */
    public static CameraStandIn start(String uid, String authCode, String model, String... channels) throws Exception {
        CameraStandIn camera = new CameraStandIn(uid, authCode, model, channels);
        camera.server.start();
        camera.lanServers.forEach(HttpsServer::start);
        CameraStandIn old = CAMERAS.put(uid, camera);
        if (old != null) old.close();
        if (CloudStandIn.getPort() > 0) {
            CloudStandIn.start().registerDevice(uid, authCode, model, camera.channels.length);
        }
        return camera;
    }

    /** Ends the camera: it goes offline for good and leaves the registry. */
    public void stop() {
        setOnline(false);
        CAMERAS.remove(uid, this);
        close();
    }

    /**
     * Takes the camera off the network or back: offline it answers nothing, searches miss it and
     * the cloud stand-in (if it runs) sees it offline.
     */
    public void setOnline(boolean online) {
        this.online = online;
        if (CloudStandIn.getPort() > 0) {
            try {
                CloudStandIn.start().setOnline(uid, online);
            } catch (Exception ignored) {
                // the cloud never knew this camera
            }
        }
    }

    private void close() {
        server.stop(0);
        lanServers.forEach(s -> s.stop(0));
        executor.shutdownNow();
    }

    public static CameraStandIn find(String uid) {
        return uid == null ? null : CAMERAS.get(uid);
    }

    /** The camera listening on this loopback port, null if none. */
    public static CameraStandIn atPort(int port) {
        for (CameraStandIn camera : CAMERAS.values()) {
            if (camera.port() == port) return camera;
        }
        return null;
    }

    public static Collection<CameraStandIn> all() {
        return CAMERAS.values();
    }

    public boolean isOnline() {
        return online;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The data key the camera encrypts its streams with; the cloud stand-in hands out the uid. */
    public String dataKey() {
        return uid;
    }

    public String password() {
        return password;
    }

    /** Users the camera knows: the app's (adminapp2), the P2P one (adminapp) and none (cloud devices). */
    public boolean accepts(String user, String pwd) {
        boolean knownUser = user == null || user.isEmpty() || "adminapp2".equals(user) || "adminapp".equals(user);
        return online && knownUser && password.equals(pwd);
    }

    /** The default outdoor code the cloud hands out: a door station's factory unlock password, none for other cameras. */
    public String defaultOutAuthCode() {
        return "IDS".equals(model) ? FACTORY_UNLOCK_PASSWORD : null;
    }

    public synchronized String deviceName() {
        return text(section("system.general"), "system/general/devicename");
    }

    // ---- what a test does to the camera ----

    /** A record on the card: type "rec" or "pic", occur "schedule", "manual" or "alarm", times "yyyy-MM-dd HH:mm:ss". */
    public synchronized void addRecord(int channel, String type, String occur, String start, String end) {
        Record r = new Record();
        r.channel = channel;
        r.type = type;
        r.occur = occur;
        r.start = start;
        r.end = end;
        r.sizeKb = "pic".equals(type) ? 200 : Math.max(1, seconds(end) - seconds(start)) * 64;
        records.add(r);
    }

    /** A smart switch with the given number of channels is paired into a room the app put in pairing mode. */
    public synchronized void pairSmartSwitch(String name, int switchChannels) {
        JsonObject state = jsonSection("smartswitch.info");
        JsonObject r = find(state.getAsJsonArray("room"), "number", pairingRoom);
        if (state.get("addStatus").getAsInt() != 1 || r == null) throw new IllegalStateException("no room is pairing");
        JsonArray switches = r.getAsJsonArray("switchs");
        JsonObject s = new JsonObject();
        s.addProperty("number", switches.size() + 1);
        s.addProperty("name", name);
        s.addProperty("online", 1);
        s.addProperty("switchchntotal", switchChannels);
        JsonArray chn = new JsonArray();
        for (int i = 0; i < switchChannels; i++) {
            chn.add(parse("{\"name\":\"" + name + " " + (i + 1) + "\",\"number\":" + i + ",\"state\":0}"));
        }
        s.add("switchchn", chn);
        switches.add(s);
        state.addProperty("addStatus", 0);
    }

    /** The switch that answers the pairing is bound to another gateway already (addStatus 2). */
    public synchronized void pairSmartSwitchBoundElsewhere() {
        jsonSection("smartswitch.info").addProperty("addStatus", 2);
    }

    /** A new light answers the app's search (set.smartlight.mode type 1): it joins online and off. */
    public synchronized void pairSmartLight(String name) {
        if (!lightSearching) throw new IllegalStateException("no light search runs");
        Element info = section("smartlight.info");
        int num = 1;
        for (Element light : children(info, "light")) num = Math.max(num, Integer.parseInt(text(light, "num")) + 1);
        info.appendChild(doc.importNode(parseXml("<light><name>" + escape(name) + "</name><state>2</state><num>" + num + "</num></light>"), true));
        lightSearching = false;
    }

    /** The camera hears a sound-wave Wi-Fi config: it joins that network and comes online at the cloud. */
    public synchronized void hearSoundWave(String ssid, String wifiPassword) {
        Element wifi = section("wifi.info");
        put(wifi, "wifi/ssid", ssid);
        put(wifi, "wifi/password", wifiPassword);
        put(wifi, "wifi/mode", "wifi");
        setOnline(true);
    }

    /** Joins the network set by the app and reaches the cloud; off its hotspot that takes a restart of some seconds. */
    private void rejoin() {
        try {
            Thread.sleep(hotspot ? 8000 : 0);
        } catch (InterruptedException e) {
            return;
        }
        hotspot = false;
        setOnline(true);
    }

    // ---- state ----

    private void initState() {
        String name = channels[0];
        StringBuilder motion = new StringBuilder(), alarmMd = new StringBuilder(), lost = new StringBuilder(),
                recordConfig = new StringBuilder(), fps = new StringBuilder(), schedule = new StringBuilder(),
                alarmSchedule = new StringBuilder();
        // motion and cry sensitivities are levels 1-6, as the app's sensitivity bars set them
        for (int i = 1; i <= channels.length; i++) {
            motion.append("<channel><id>").append(i).append("</id><motiondetection><enabled>true</enabled>"
                    + "<sensitivity>3</sensitivity><range>1,6</range><whistleenable>false</whistleenable>"
                    + "<alarmlightenable>false</alarmlightenable></motiondetection></channel>");
            alarmMd.append("<channel><id>").append(i).append("</id><enabled>true</enabled><sensitivity>50</sensitivity></channel>");
            lost.append("<channel><id>").append(i).append("</id><enabled>false</enabled></channel>");
            recordConfig.append("<channel><id>").append(i).append("</id><recordconfig><stream>1</stream><audio>true</audio></recordconfig></channel>");
            fps.append("<channel><id>").append(i).append("</id><fps><stream>25</stream><stream>15</stream></fps></channel>");
        }
        for (String day : WEEK) {
            schedule.append("<").append(day).append("><time><type>standard</type><start>00:00:00</start><end>23:59:59</end></time></")
                    .append(day).append(">");
            alarmSchedule.append("<").append(day).append(">");
            for (int t = 1; t <= 6; t++) {
                alarmSchedule.append("<time").append(t).append("><enabled>").append(t == 1).append("</enabled><start>00:00:00</start>"
                        + "<end>23:59:59</end></time").append(t).append(">");
            }
            alarmSchedule.append("</").append(day).append(">");
        }
        define("video.mirror", "<mirror><value>close</value><supported>close,up_down</supported></mirror>"
                + "<rotate><value>r0</value><supported>r0,r90,r180,r270</supported></rotate>");
        define("video.switch", "<vionoff><value>video_on</value></vionoff>");
        define("system.general", "<system><general><devicename>" + escape(name) + "</devicename><language>English</language></general></system>");
        define("time.zone", "<time><timezone>GMT+08:00</timezone><datetime/><dstset><enabled>false</enabled>"
                + "<type><value>week</value><supported>date,week</supported></type>"
                + "<start><year>0</year><month>3</month><day>0</day><week>5</week><hour>2</hour><minute>0</minute></start>"
                + "<end><year>0</year><month>10</month><day>0</day><week>5</week><hour>3</hour><minute>0</minute></end></dstset></time>");
        define("time.summertime", "<summertime><value>off</value></summertime>");
        define("motion.detection", motion.toString());
        define("alarm.motiondetection", alarmMd.toString());
        define("alarm.videolost", lost.toString());
        define("alarm.schedule", "<channel><motiondetection><schedule>" + alarmSchedule + "</schedule></motiondetection></channel>");
        define("record.schedule", "<channel><recordconfig><recordcontrol>schedule</recordcontrol><schedule>" + schedule
                + "</schedule></recordconfig></channel>");
        define("record.config", recordConfig.toString());
        define("video.fps", "<fpsmode>0</fpsmode><channels>" + fps + "</channels>");
        define("move.detection", "<enabled>false</enabled>");
        define("cry.detection", "<crydetection><enabled>false</enabled><sensitivity>3</sensitivity></crydetection>");
        define("human.detection", "<humandetection><enabled>false</enabled><whistleenable>false</whistleenable>"
                + "<alarmlightenable>false</alarmlightenable></humandetection>");
        define("human.trace", "<enabled>false</enabled>");
        define("network.config", "<network><address>127.0.0.1</address><dhcp>true</dhcp><submask>255.0.0.0</submask>"
                + "<gateway>127.0.0.1</gateway></network>");
        define("wifi.info", "<wifi><ssid>Home</ssid><password/><mode>wifi</mode><rssi>-48</rssi></wifi>");
        define("connect.mode", "<mode>0</mode>");
        define("smartlight.info", "<room>1</room><lightnum>2</lightnum><light><name>Light 1</name><state>2</state><num>1</num></light>"
                + "<light><name>Light 2</name><state>2</state><num>2</num></light>");
        jsonDefine("floodlight.switch", "{\"light\":[{\"code\":\"1\",\"status\":\"off\",\"brightness\":50,\"duration\":30}]}");
        jsonDefine("audio.outvolume", "{\"talk\":{\"max_level\":100,\"min_level\":0,\"level\":60},"
                + "\"prompt\":{\"max_level\":100,\"min_level\":0,\"level\":60}}");
        jsonDefine("voice.message", "{\"currenrVoiceFileid\":0,\"mode\":\"auto\",\"filelist\":[]}");
        StringBuilder pir = new StringBuilder();
        for (String day : WEEK) {
            pir.append(pir.length() == 0 ? "" : ",").append("{\"week\":\"").append(day).append("\",\"time\":[{\"enabled\":1,"
                    + "\"section\":\"time1\",\"start\":\"00:00:00\",\"end\":\"23:59:59\"}]}");
        }
        jsonDefine("pir.config", "{\"enabled\":1,\"linkRecord\":1,\"sensitivity\":60,\"schedule\":[" + pir + "]}");
        jsonDefine("lock.status", "{\"lock\":[{\"id\":1,\"name\":\"Lock 1\",\"time\":{\"min\":1,\"max\":10,\"value\":3}}]}");
        jsonDefine("infrared.light", "{\"infraredlight\":{\"mode\":\"auto\"}}");
        jsonDefine("light.status", "{\"status\":0}");
        jsonDefine("alarm.status", "{\"mode\":0}");
        jsonDefine("elevator.call", "{\"floor\":0}");
        jsonDefine("hardware.info", "{\"batQuantity\":86,\"voltameterTemp\":25,\"chargeSource\":0,\"chargeStatus\":0}");
        jsonDefine("unlock.qrcode", "{\"qrcodes\":[]}");
        jsonDefine("smartswitch.info", "{\"addStatus\":0,\"room\":[]}");
        jsonDefine("room.light", "{\"room\":[]}");
        jsonDefine("subdevice.name", "{\"subdevlist\":[]}");
    }

    private void define(String name, String content) {
        xml.put(name, (Element) doc.importNode(parseXml("<content>" + content + "</content>"), true));
    }

    private void jsonDefine(String name, String content) {
        json.put(name, parse(content).getAsJsonObject());
    }

    private Element section(String name) {
        return xml.get(name);
    }

    JsonObject jsonSection(String name) {
        return json.get(name);
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) {
        try (HttpExchange ex = exchange) {
            if (!online) return;
            byte[] request = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] answer;
            if (path.startsWith("/tdkcgi") && type != null && type.contains("json")) {
                answer = jsonCgi(request).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            } else if (path.startsWith("/tdkcgi")) {
                answer = xmlCgi(request).getBytes(StandardCharsets.UTF_8);
                type = "application/xml; charset=utf-8";
                if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("QVEncoding"))) {
                    ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                    try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                        gzip.write(answer);
                    }
                    answer = zipped.toByteArray();
                    ex.getResponseHeaders().set("Content-Encoding", "gzip");
                }
            } else if (path.equals("/tdkfile/audio") && "POST".equals(ex.getRequestMethod())) {
                answer = upload(type, request).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            } else {
                answer = download(path);
                type = "application/octet-stream";
            }
            if (answer == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, answer.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(answer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** One XML CGI request as the native CGI client sends it; the reply envelope as the camera answers it. */
    public String cgi(String user, String pwd, String command, String content) {
        return xmlCgi(("<envelope><header><command>" + command + "</command>" + (user == null ? "" : "<user>" + escape(user) + "</user>")
                + "<password>" + escape(pwd) + "</password></header><body><content>" + content + "</content></body></envelope>")
                .getBytes(StandardCharsets.UTF_8));
    }

    /** One JSON CGI request as the native CGI client sends it; the reply as the camera answers it. */
    public String cgiJson(String user, String pwd, String command, String content) {
        JsonObject header = new JsonObject();
        header.addProperty("command", command);
        header.addProperty("user", user);
        header.addProperty("password", pwd);
        return jsonCgi(("{\"header\":" + header + ",\"body\":{\"content\":" + content + "}}").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * An in-stream order (DeviceOrderHelper's commands, or 0: the transparent PTZ protocol's one
     * byte, QvPlayerCore's PTZ_CMD_UP to PTZ_CMD_STOP) on a stream of a channel, answered from
     * the camera's state in the byte layout the SDK reads; null when no answer is due.
     */
    public synchronized byte[] order(int channel, int cmd, byte[] data) {
        switch (cmd) {
            case 0:
                ptz(new String[]{"up", "down", "left", "right", "stop"}[data[0]]);
                return null;
            case 2:
                return new byte[]{0, (byte) fpsMode};
            case 3:
                fpsMode = data[0];
                return new byte[]{0};
            case 4: {
                if (lockSilent) return null;
                String pwd = new String(data, 16, data.length - 16, StandardCharsets.UTF_8);
                return new byte[]{(byte) (unlockPassword.equals(hashed(pwd)) ? 0 : 1), 0};
            }
            case 5:
                return new byte[]{0, (byte) (version.equals(latestVersion) ? 3 : 2)};
            case 6: {
                int n = channels.length, states = (n + 7) / 8;
                byte[] info = new byte[4 + states + n];
                info[1] = (byte) n;
                info[2] = (byte) n;
                for (int i = 0; i < states; i++) info[4 + i] = (byte) 0xff;
                for (int i = 0; i < n; i++) info[4 + states + i] = 1;
                return info;
            }
            case 9: {
                int ch = data[0] & 0xff;
                // byte 3: 1 while a talk keeps the call on the old channel
                return new byte[]{(byte) (ch >= 1 && ch <= channels.length ? 0 : 1), (byte) ch, 0, (byte) (talker != null ? 1 : 0)};
            }
            case 11:
                return new byte[]{0, (byte) channel, 0};
            case 12:
            case 13: {
                if (cmd == 13) {
                    smartLightMode = data[0];
                    smartLightTime = data[1];
                }
                byte[] light = new byte[21];
                light[1] = (byte) smartLightMode;
                light[2] = (byte) smartLightTime;
                light[6] = (byte) data[5];
                return light;
            }
            case 14:
                return new byte[]{0, data[0], 0x03};
            default:
                return null;
        }
    }

    // ---- XML CGI ----

    private synchronized String xmlCgi(byte[] request) {
        int error = 0;
        String content;
        try {
            Element envelope = parseXml(new String(request, StandardCharsets.UTF_8));
            Element header = child(envelope, "header");
            Element body = child(envelope, "body");
            Element in = body == null ? null : child(body, "content");
            if (!accepts(text(header, "user"), text(header, "password"))) {
                error = AUTH_ERROR;
                content = "";
            } else {
                content = xmlCommand(text(header, "command"), in == null ? parseXml("<content/>") : in);
            }
        } catch (CgiError e) {
            error = e.code;
            content = "";
        } catch (Exception e) {
            error = BAD_ARGUMENT;
            content = "";
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><envelope><body><error>" + error + "</error><content>" + content
                + "</content></body></envelope>";
    }

    private String xmlCommand(String command, Element in) throws Exception {
        switch (command) {
            case "get.device.allinfo":
                return allInfo();
            case "get.device.secret":
                return "<tdc>" + password + "</tdc><key>" + dataKey() + "</key>";
            case "get.device.info":
                return info();
            case "get.device.qrcode":
                return "<qrcode>" + escape(uid) + "</qrcode>";
            case "get.system.ability":
                return ability();
            case "get.storage.info":
                return tfCard();
            case "set.storage.format": {
                // formatting true: a format already runs and this one is refused
                if (!"1".equals(text(in, "diskid"))) throw new CgiError(BAD_ARGUMENT);
                boolean busy = formatting();
                if (!busy) {
                    records.clear();
                    formatEnd = System.currentTimeMillis() + 1500;
                }
                return "<formatting>" + busy + "</formatting>";
            }
            case "get.attachment.info":
                return attachments();
            case "get.upgrade.version":
                return "<version>" + latestVersion + "</version><time>2024-01-15 00:00:00</time>";
            case "get.upgrade.status":
                // the version on offer, as get.upgrade.version names it
                return "<state>" + upgradeState() + "</state><version>" + latestVersion + "</version><time>2024-01-15 00:00:00</time>";
            case "get.upgrade.process":
                // -2 once the upgrade is over and the new version runs
                return "<process>" + (upgradeState() == 5 ? -2 : upgradeProcess()) + "</process>";
            case "set.upgrade.start":
                if (upgradeState() != 4) throw new CgiError(BAD_ARGUMENT);
                upgradeStart = System.currentTimeMillis();
                return "";
            case "get.time.zone":
                return "<time><timezone>" + text(section("time.zone"), "time/timezone") + "</timezone><datetime>" + now()
                        + "</datetime></time>";
            case "set.time.zone": {
                String datetime = text(in, "time/datetime");
                if (datetime != null) {
                    clockOffset = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(datetime).getTime() - System.currentTimeMillis();
                }
                Element dst = child(in, "dstset");
                if (dst != null) merge(child(section("time.zone"), "time"), wrap("time", dst));
                Element time = child(in, "time");
                if (time != null) merge(section("time.zone"), in);
                return "";
            }
            case "set.time.summertime":
                merge(section("time.summertime"), in);
                return "";
            case "get.osd.timetitle":
                return "<datalist><data><streamtype>1</streamtype><locationx>16</locationx><locationy>16</locationy>"
                        + "<titlewidth>560</titlewidth><titleheight>48</titleheight><videowidth>1920</videowidth><videoheight>1080</videoheight></data>"
                        + "<data><streamtype>2</streamtype><locationx>8</locationx><locationy>8</locationy><titlewidth>200</titlewidth>"
                        + "<titleheight>18</titleheight><videowidth>640</videowidth><videoheight>360</videoheight></data></datalist>";
            case "get.video.fps":
                return fps(intText(in, "channel", -1), intText(in, "stream", -1));
            case "set.video.fps":
                setFps(in);
                return "";
            case "get.ptz.position":
                return "<position><positionx><value>" + position[0] + "</value><range>0,355</range></positionx><positiony><value>"
                        + position[1] + "</value><range>0,90</range></positiony></position>";
            case "set.ptz.control":
                ptz(text(in, "ptz/action"));
                return "";
            case "get.ptz.preset": {
                StringBuilder list = new StringBuilder("<presetlist>");
                for (int id : presets.keySet()) {
                    list.append("<preset><presetid>").append(id).append("</presetid><presetname>").append(escape(presetNames.get(id)))
                            .append("</presetname></preset>");
                }
                return list.append("</presetlist>").toString();
            }
            case "set.ptz.preset": {
                int id = intText(in, "preset/presetid", 1);
                while (text(in, "preset/presetid") == null && presets.containsKey(id)) id++;
                presets.put(id, position.clone());
                presetNames.put(id, text(in, "preset/presetname"));
                return "<presetid>" + id + "</presetid>";
            }
            case "set.ptz.gotopreset": {
                int[] p = presets.get(intText(in, "ptz/presetid", -1));
                if (p == null) throw new CgiError(BAD_ARGUMENT);
                position[0] = p[0];
                position[1] = p[1];
                return "";
            }
            case "set.ptz.preset.delete":
                for (Element preset : children(child(in, "presets"), "preset")) {
                    int id = intText(preset, "presetid", -1);
                    presets.remove(id);
                    presetNames.remove(id);
                }
                return "";
            case "get.wifi.list": {
                // each network in the camera's reach once: Home and Guest around it, and the one it is on
                String current = text(section("wifi.info"), "wifi/ssid");
                return "<wifilist><wifi><id>1</id><ssid>Home</ssid><rssi>-48</rssi><encrypt>wpa2</encrypt></wifi><wifi><id>2</id>"
                        + "<ssid>Guest</ssid><rssi>-71</rssi><encrypt>1</encrypt></wifi>" + ("Home".equals(current) || "Guest".equals(current) ? ""
                        : "<wifi><id>3</id><ssid>" + escape(current) + "</ssid><rssi>-48</rssi><encrypt>wpa2</encrypt></wifi>") + "</wifilist>";
            }
            case "set.wifi.info": {
                Element wifi = section("wifi.info");
                put(wifi, "wifi/ssid", decode(text(in, "wifi/ssid")));
                put(wifi, "wifi/password", decode(text(in, "wifi/password")));
                put(wifi, "wifi/mode", "wifi");
                executor.execute(this::rejoin);
                return "<resetcode><code>" + resetCode + "</code></resetcode>";
            }
            case "set.device.authcode":
                return authCode(in);
            case "set.lock.password":
                if (!unlockPassword.equals(hashed(text(in, "lock/oldpassword")))) throw new CgiError(BAD_ARGUMENT);
                unlockPassword = hashed(text(in, "lock/newpassword"));
                return "";
            case "get.lock.password.check":
                if (!unlockPassword.equals(hashed(text(in, "lock/password")))) throw new CgiError(WRONG_LOCK_PASSWORD);
                return "";
            case "set.lock.open":
            case "set.lock.unlock":
                if (!unlockPassword.equals(hashed(text(in, "lock/password")))) throw new CgiError(BAD_ARGUMENT);
                unlocks++;
                return "";
            case "get.record.session":
                return recordSession(in);
            case "get.record.list":
                return recordPage(text(in, "record/id"));
            case "get.record.alarm":
                return recordAlarm(child(in, "record"));
            case "get.smartlight.info":
                return content(section("smartlight.info"));
            case "set.smartlight.mode": {
                // type 1 searches for a new light, type 2 removes light num
                Element info = section("smartlight.info");
                put(info, "room", text(in, "light/room"));
                lightSearching = "1".equals(text(in, "light/type"));
                for (Element light : children(info, "light")) {
                    if ("2".equals(text(in, "light/type")) && text(light, "num").equals(text(in, "light/num"))) info.removeChild(light);
                }
                return "";
            }
            case "set.smartlight.info":
                for (Element light : children(section("smartlight.info"), "light")) {
                    if (!text(light, "num").equals(text(in, "light/num"))) continue;
                    put(light, "state", text(in, "light/state"));
                    if (text(in, "light/mac") != null) put(light, "name", text(in, "light/mac"));
                }
                return "";
            case "set.debug.synctime":
                return "";
            default:
                return settings(command, in);
        }
    }

    /** A get answers the setting of that name, a set merges the content into it. */
    private String settings(String command, Element in) {
        String name = command.substring(4);
        Element state = section(name);
        if (state == null) throw new CgiError(NOT_SUPPORTED);
        if (command.startsWith("set.")) {
            merge(state, in);
            return "";
        }
        String id = text(in, "channel/id");
        if (id == null) return content(state);
        for (Element channel : children(state, "channel")) {
            if (id.equals(text(channel, "id"))) return serialize(channel);
        }
        throw new CgiError(BAD_ARGUMENT);
    }

    private String allInfo() {
        Element motion = children(section("motion.detection"), "channel").get(0);
        Element wifi = child(section("wifi.info"), "wifi");
        JsonObject status = jsonSection("alarm.status");
        return content(section("video.mirror")) + content(section("video.switch")) + "<tfcard>" + tfCard() + "</tfcard>" + info()
                + "<fps>" + text(section("video.fps"), "channels/channel/fps/stream") + "</fps><fpsmode>" + fpsMode + "</fpsmode>"
                + "<time><timezone>" + text(section("time.zone"), "time/timezone") + "</timezone><datetime>" + now() + "</datetime>"
                + serialize(child(child(section("time.zone"), "time"), "dstset")) + "</time>" + content(section("time.summertime"))
                + "<channel><id>1</id>" + serialize(child(motion, "motiondetection"))
                + serialize(child(child(section("record.schedule"), "channel"), "recordconfig"))
                + "</channel><upgradestatus>" + upgradeState() + "</upgradestatus><latestversion>" + latestVersion
                + "</latestversion><latestreleasetime>2024-01-15 00:00:00</latestreleasetime><key>" + dataKey() + "</key><devability>"
                + abilityBase64() + "</devability><movedetection>" + content(section("move.detection")) + "</movedetection>"
                + content(section("cry.detection")) + content(section("human.detection")) + "<humantrace>"
                + content(section("human.trace")) + "</humantrace><ledstatus><value>"
                + (jsonSection("light.status").get("status").getAsInt() == 1 ? "led_on" : "led_off") + "</value></ledstatus>"
                + content(section("network.config")) + "<wifiinfo><ssid>" + escape(text(wifi, "ssid")) + "</ssid><mode>"
                + text(wifi, "mode") + "</mode><rssi>" + text(wifi, "rssi") + "</rssi></wifiinfo><infraredlight><mode>"
                + jsonSection("infrared.light").getAsJsonObject("infraredlight").get("mode").getAsString() + "</mode></infraredlight>"
                + "<status><volume>true</volume><humandete>" + text(section("human.detection"), "humandetection/enabled")
                + "</humandete><detetioninfo>" + text(motion, "motiondetection/enabled") + "</detetioninfo><calling>false</calling>"
                + "<lockstatus>false</lockstatus><smdpeds>" + (status.get("mode").getAsInt() != 0) + "</smdpeds><smdvehc>false</smdvehc></status>";
    }

    /** The channels, the first with the locks of lock.status, as get.attachment.info answers them. */
    private String attachments() {
        StringBuilder out = new StringBuilder("<channelinfo><ability><switchdirectly>0</switchdirectly></ability><totalnum>")
                .append(channels.length).append("</totalnum><camnum>").append(channels.length).append("</camnum>");
        for (int i = 0; i < channels.length; i++) {
            out.append("<channel><type>cam</type><num>").append(i + 1).append("</num><name>").append(escape(channels[i]))
                    .append("</name><enable>1</enable>");
            for (JsonElement lock : i == 0 ? jsonSection("lock.status").getAsJsonArray("lock") : new JsonArray()) {
                out.append("<lock><num>").append(lock.getAsJsonObject().get("id").getAsInt()).append("</num><name>")
                        .append(escape(lock.getAsJsonObject().get("name").getAsString())).append("</name><enable>1</enable></lock>");
            }
            out.append("</channel>");
        }
        return out.append("</channelinfo>").toString();
    }

    private String info() {
        return "<info><mac>02:00:" + String.format("%08x", uid.hashCode()).replaceAll("(..)(?!$)", "$1:") + "</mac><version>"
                + version + "</version><releasedate>" + (version.equals(latestVersion) ? "2024-01-15" : "2023-03-01")
                + "</releasedate><model>" + escape(model) + "</model></info>";
    }

    /** Bits of QvDeviceAbility the camera has: PTZ, card, Wi-Fi, motion, record, talk, presets, detections, static IP, PIR, lights... */
    public byte[] abilityBits() {
        int[] bits = {0, 1, 2, 3, 5, 6, 7, 8, 9, 10, 13, 14, 15, 16, 17, 20, 22, 24, 25, 28, 29, 30, 31, 33, 35, 36, 41, 42, 45, 65, 66, 67, 76, 83, 84};
        byte[] bytes = new byte[14];
        bytes[1] = 12;
        for (int bit : bits) bytes[2 + bit / 8] |= 1 << (bit % 8);
        if (channels.length > 1) bytes[2 + 19 / 8] |= 1 << (19 % 8);
        // door stations (model IDS) share without an account, check unlock passwords themselves and list sub-devices
        for (int bit : "IDS".equals(model) ? new int[]{27, 47, 77} : new int[0]) bytes[2 + bit / 8] |= 1 << (bit % 8);
        // 26: fisheye lens, for the models named so
        if (model.startsWith("FISH")) bytes[2 + 26 / 8] |= 1 << (26 % 8);
        // 64: battery powered, for the models named so; these talk one way only (no 20)
        if (model.startsWith("BAT")) {
            bytes[2 + 64 / 8] |= 1 << (64 % 8);
            bytes[2 + 20 / 8] &= ~(1 << (20 % 8));
        }
        return bytes;
    }

    /** Whether the camera has the QvDeviceAbility bit. */
    public boolean hasAbility(int bit) {
        return (abilityBits()[2 + bit / 8] & 1 << (bit % 8)) != 0;
    }

    String abilityBase64() {
        return Base64.getEncoder().encodeToString(abilityBits());
    }

    private String ability() {
        return "<system><ability><talk><talkin>1</talkin><talkout>1</talkout></talk><alarmlink><actionmask><smartlight>1</smartlight>"
                + "<alarmout>0</alarmout></actionmask></alarmlink><alarm><alarmability><alarmin>0</alarmin></alarmability>"
                + "<eventability>1101</eventability><eventenable>" + ("true".equals(text(children(section("motion.detection"), "channel")
                .get(0), "motiondetection/enabled")) ? "1" : "0") + "0" + ("true".equals(text(section("human.detection"),
                "humandetection/enabled")) ? "1" : "0") + "0</eventenable></alarm><optional><mask_3><ability_zerochannelpreview>0"
                + "</ability_zerochannelpreview><ability_backward>0</ability_backward></mask_3><mask_4><ability_cli2ipc>0"
                + "</ability_cli2ipc></mask_4></optional><record><recstreamtype><ability_mutex>0</ability_mutex></recstreamtype>"
                + "</record></ability></system>";
    }

    private boolean formatting() {
        return System.currentTimeMillis() < formatEnd;
    }

    private long tfFree() {
        long used = 0;
        for (Record r : records) used += r.sizeKb;
        return TF_TOTAL_MB - used / 1024;
    }

    private String tfCard() {
        return "<formatting>" + formatting() + "</formatting><datalist><data><exist>true</exist><diskid>1</diskid><status>"
                + (formatting() ? "notformatted" : "normal") + "</status><total>" + TF_TOTAL_MB + "</total><free>" + tfFree()
                + "</free></data></datalist><totalsum>" + TF_TOTAL_MB + "</totalsum><freesum>" + tfFree() + "</freesum>";
    }

    /** 4 a newer version is offered, 2 downloading, 7 installing, 5 up to date. */
    private int upgradeState() {
        int process = upgradeProcess();
        if (upgradeStart == 0) return 4;
        if (process < 100) return process < 60 ? 2 : 7;
        version = latestVersion;
        return 5;
    }

    /** The upgrade runs for three seconds once started. */
    private int upgradeProcess() {
        return upgradeStart == 0 ? 0 : (int) Math.min(100, (System.currentTimeMillis() - upgradeStart) / 30);
    }

    private String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + clockOffset));
    }

    private String fps(int channel, int stream) {
        StringBuilder out = new StringBuilder("<channels>");
        for (Element ch : children(child(section("video.fps"), "channels"), "channel")) {
            if (channel != -1 && channel != intText(ch, "id", 0)) continue;
            out.append("<channel><id>").append(text(ch, "id")).append("</id><fps>");
            List<Element> streams = children(child(ch, "fps"), "stream");
            for (int s = 0; s < streams.size(); s++) {
                if (stream == -1 || stream == s + 1) out.append(serialize(streams.get(s)));
            }
            out.append("</fps></channel>");
        }
        return out.append("</channels>").toString();
    }

    private void setFps(Element in) {
        fpsMode = intText(in, "fpsmode", fpsMode);
        for (Element set : children(child(in, "channels"), "channel")) {
            for (Element ch : children(child(section("video.fps"), "channels"), "channel")) {
                if (!text(ch, "id").equals(text(set, "id"))) continue;
                List<Element> streams = children(child(ch, "fps"), "stream");
                int s = intText(set, "stream", 1) - 1;
                if (s < 0 || s >= streams.size()) throw new CgiError(BAD_ARGUMENT);
                streams.get(s).setTextContent(text(set, "fps"));
            }
        }
    }

    public synchronized void ptz(String action) {
        switch (action == null ? "" : action) {
            case "up":
                position[1] = Math.min(90, position[1] + 5);
                break;
            case "down":
                position[1] = Math.max(0, position[1] - 5);
                break;
            case "left":
                position[0] = (position[0] + 350) % 355;
                break;
            case "right":
                position[0] = (position[0] + 5) % 355;
                break;
            case "stop":
                break;
            default:
                throw new CgiError(BAD_ARGUMENT);
        }
    }

    /**
     * A new auth code. As QvDeviceSDK.modifyAuthCode fills the request: "old" carries the asking
     * account's id, "new" the current code and "confirm" the next one, each as the app encodes it
     * (plain or SHA-256).
     */
    private String authCode(Element in) throws Exception {
        String current = hashed(text(in, "authcode/new")), next = text(in, "authcode/confirm");
        if (!password.equals(current)) throw new CgiError(WRONG_PASSWORD);
        if (next == null || next.isEmpty()) throw new CgiError(BAD_ARGUMENT);
        password = hashed(next);
        if (CloudStandIn.getPort() > 0) CloudStandIn.start().setDevicePassword(uid, password);
        return "<key>" + dataKey() + "</key><tdc>" + password + "</tdc>";
    }

    /** The SHA-256 hex form of a password, which is kept as it is when it already is one. */
    static String hashed(String value) {
        if (value == null) return null;
        return value.matches("[0-9a-f]{64}") ? value : QvEncrypt.sha256(value);
    }

    private static String decode(String base64) {
        try {
            return new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return base64;
        }
    }

    // ---- records ----

    /** Records of a channel (1-based) matching a search ("all" for any type or occur), sorted by start time. */
    public synchronized List<Record> search(int channel, String type, String occur, String start, String end) {
        List<Record> found = new ArrayList<>();
        for (Record r : records) {
            if (r.channel == channel && ("all".equals(type) || r.type.equals(type)) && ("all".equals(occur) || r.occur.equals(occur))
                    && r.end.compareTo(start) >= 0 && r.start.compareTo(end) <= 0) {
                found.add(r);
            }
        }
        found.sort((a, b) -> a.start.compareTo(b.start));
        return found;
    }

    public synchronized Record record(String fileName) {
        for (Record r : records) {
            if (r.fileName().equals(fileName)) return r;
        }
        return null;
    }

    private String recordSession(Element in) {
        List<Record> found = search(intText(in, "record/channel", 1), text(in, "record/filetype"), text(in, "record/occurtype"),
                text(in, "record/starttime"), text(in, "record/endtime"));
        String id = String.valueOf(nextId++);
        sessions.put(id, found);
        streams.put(id, intText(in, "record/stream", 1));
        return "<record><id>" + id + "</id></record>";
    }

    /** Ten records a page; page gives the pages still to come. */
    private String recordPage(String id) {
        List<Record> left = sessions.get(id);
        if (left == null) throw new CgiError(BAD_ARGUMENT);
        StringBuilder out = new StringBuilder();
        int stream = streams.get(id);
        for (int i = 0; i < 10 && !left.isEmpty(); i++) {
            Record r = left.remove(0);
            for (int s = 1; s <= 2; s++) {
                if (stream == -1 || stream == s) out.append(data(r, s));
            }
        }
        if (left.isEmpty()) {
            sessions.remove(id);
            streams.remove(id);
        }
        return "<page>" + (left.size() + 9) / 10 + "</page>" + out;
    }

    private String recordAlarm(Element in) {
        String at = text(in, "timestamp");
        StringBuilder out = new StringBuilder("<page>0</page>");
        for (Record r : search(intText(in, "channel", 1), text(in, "filetype"), text(in, "occurtype"), at, at)) {
            out.append(data(r, intText(in, "stream", 1) == 2 ? 2 : 1));
        }
        return out.toString();
    }

    private static String data(Record r, int stream) {
        return "<data><channel>" + r.channel + "</channel><ids>" + stream + "</ids><idx>" + r.fileName().hashCode() + "</idx><idf>25</idf>"
                + "<filetype>" + r.type + "</filetype><occurtype>" + r.occur + "</occurtype><starttime>" + r.start + "</starttime>"
                + "<endtime>" + r.end + "</endtime><filename>" + r.fileName() + "</filename><filesize>" + r.sizeKb / stream
                + "</filesize><describe>" + r.occur + "</describe></data>";
    }

    private static long seconds(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000;
        } catch (Exception e) {
            throw new IllegalArgumentException(time);
        }
    }

    // ---- JSON CGI ----

    private synchronized String jsonCgi(byte[] request) {
        JsonObject answer = new JsonObject();
        JsonObject body = new JsonObject();
        answer.add("body", body);
        try {
            JsonObject req = parse(new String(request, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject header = req.getAsJsonObject("header");
            JsonObject in = req.getAsJsonObject("body").getAsJsonObject("content");
            String user = header.has("user") ? header.get("user").getAsString() : null;
            String pwd = header.has("password") ? header.get("password").getAsString() : null;
            if (!accepts(user, pwd)) throw new CgiError(AUTH_ERROR);
            JsonElement content = jsonCommand(header.get("command").getAsString(), in == null ? new JsonObject() : in);
            body.addProperty("error", 0);
            if (content != null) body.add("content", content);
        } catch (CgiError e) {
            body.addProperty("error", e.code);
        } catch (Exception e) {
            body.addProperty("error", BAD_ARGUMENT);
        }
        return answer.toString();
    }

    private JsonElement jsonCommand(String command, JsonObject in) {
        JsonObject rooms = jsonSection("room.light"), switches = jsonSection("smartswitch.info");
        switch (command) {
            case "get.reset.code":
                return parse("{\"code\":\"" + resetCode + "\"}");
            case "get.audio.session":
            case "set.audio.session": {
                JsonObject session = new JsonObject();
                session.addProperty("session", "s" + nextId++);
                session.addProperty("fileid", voices.size() >= 8 ? "-1" : String.valueOf(voiceId()));
                sessions.put(session.get("session").getAsString(), new ArrayList<>());
                return session;
            }
            case "set.voice.message":
                if (in.has("mode")) jsonSection("voice.message").add("mode", in.get("mode"));
                if (in.has("voice")) jsonSection("voice.message").add("currenrVoiceFileid", in.getAsJsonObject("voice").entrySet()
                        .iterator().next().getValue());
                return null;
            case "set.voice.message.clear":
                for (JsonElement f : in.getAsJsonArray("filelist")) {
                    int id = f.getAsJsonObject().get("fileid").getAsInt();
                    voices.remove(id);
                    remove(jsonSection("voice.message").getAsJsonArray("filelist"), "fileid", id);
                }
                return null;
            case "set.voice.message.name":
                merge(jsonSection("voice.message"), in);
                return null;
            case "set.unlock.qrcode": {
                JsonObject code = in.deepCopy();
                String text = uid + "-" + (nextId++) + "-" + Long.toHexString(System.nanoTime());
                code.addProperty("qrcodeinfo", text);
                for (JsonElement ch : code.getAsJsonArray("channels")) {
                    for (JsonElement lock : ch.getAsJsonObject().getAsJsonArray("locks")) {
                        lock.getAsJsonObject().add("usenum", code.get("usenum"));
                    }
                }
                code.remove("usenum");
                jsonSection("unlock.qrcode").getAsJsonArray("qrcodes").add(code);
                return parse("{\"newqrcode\":\"" + text + "\",\"url\":\"" + qrUrl() + "\"}");
            }
            case "get.unlock.qrcode": {
                JsonObject list = jsonSection("unlock.qrcode").deepCopy();
                list.addProperty("url", qrUrl());
                for (JsonElement code : list.getAsJsonArray("qrcodes")) {
                    // starttime is UTC "yyyy-MM-dd HH:mm:ss", times and remainperiod minutes (times -1: for ever)
                    JsonObject c = code.getAsJsonObject();
                    if (c.get("times").getAsLong() < 0) continue;
                    SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    utc.setTimeZone(TimeZone.getTimeZone("UTC"));
                    long end = utc.parse(c.get("starttime").getAsString(), new java.text.ParsePosition(0)).getTime() / 60000
                            + c.get("times").getAsLong();
                    c.addProperty("remainperiod", Math.max(0, end - System.currentTimeMillis() / 60000));
                }
                return list;
            }
            case "set.unlock.qrcode.delete":
                for (JsonElement text : in.getAsJsonArray("qrcodeinfo")) {
                    remove(jsonSection("unlock.qrcode").getAsJsonArray("qrcodes"), "qrcodeinfo", text.getAsString());
                }
                return null;
            case "set.unlock.qrcode.name": {
                JsonObject code = find(jsonSection("unlock.qrcode").getAsJsonArray("qrcodes"), "qrcodeinfo", in.get("qrcodeinfo").getAsString());
                if (code == null) throw new CgiError(BAD_ARGUMENT);
                code.add("name", in.get("name"));
                return null;
            }
            case "set.room.add":
                // number 0: the camera numbers the new room
                for (int n = 1; in.get("number").getAsInt() == 0; n++) {
                    if (find(switches.getAsJsonArray("room"), "number", n) == null) in.addProperty("number", n);
                }
                for (JsonObject state : new JsonObject[]{rooms, switches}) {
                    if (find(state.getAsJsonArray("room"), "number", in.get("number").getAsInt()) != null) throw new CgiError(BAD_ARGUMENT);
                    JsonObject room = in.deepCopy();
                    room.add(state == rooms ? "lights" : "switchs", new JsonArray());
                    state.getAsJsonArray("room").add(room);
                }
                return null;
            case "set.room.delete":
                remove(rooms.getAsJsonArray("room"), "number", in.get("number").getAsInt());
                remove(switches.getAsJsonArray("room"), "number", in.get("number").getAsInt());
                return null;
            case "set.room.name":
                for (JsonElement r : in.getAsJsonArray("room")) {
                    for (JsonObject state : new JsonObject[]{rooms, switches}) {
                        JsonObject room = find(state.getAsJsonArray("room"), "number", r.getAsJsonObject().get("number").getAsInt());
                        if (room != null) room.add("name", r.getAsJsonObject().get("name"));
                    }
                }
                return null;
            case "set.room.light.name":
                for (JsonElement l : in.getAsJsonArray("light")) {
                    JsonObject light = l.getAsJsonObject();
                    JsonObject room = find(rooms.getAsJsonArray("room"), "number", light.get("roomnumber").getAsInt());
                    if (room == null) throw new CgiError(BAD_ARGUMENT);
                    JsonObject known = find(room.getAsJsonArray("lights"), "number", light.get("number").getAsInt());
                    if (known == null) {
                        known = parse("{\"status\":0,\"brightness\":100}").getAsJsonObject();
                        known.add("number", light.get("number"));
                        room.getAsJsonArray("lights").add(known);
                    }
                    known.add("name", light.get("name"));
                }
                return null;
            case "get.room.light":
                return rooms;
            case "get.smartswitch.info":
                return switches;
            case "set.smartswitch.add":
                if (find(switches.getAsJsonArray("room"), "number", in.get("roomnumber").getAsInt()) == null) throw new CgiError(BAD_ARGUMENT);
                pairingRoom = in.get("roomnumber").getAsInt();
                switches.addProperty("addStatus", 1);
                return null;
            case "set.smartswitch.delete": {
                JsonObject room = find(switches.getAsJsonArray("room"), "number", in.get("roomnumber").getAsInt());
                if (room == null || !remove(room.getAsJsonArray("switchs"), "number", in.get("switchnumber").getAsInt())) {
                    throw new CgiError(BAD_ARGUMENT);
                }
                return null;
            }
            case "set.smartswitch.control":
                switchChannel(in).add("state", in.get("state"));
                return null;
            case "set.smartswitch.name":
                for (JsonElement r : in.getAsJsonArray("rename")) {
                    JsonObject rename = r.getAsJsonObject();
                    // type 1 names a room, 2 a switch, 3 a switch channel
                    String type = rename.get("type").getAsString();
                    JsonObject target = "1".equals(type) ? find(switches.getAsJsonArray("room"), "number", rename.get("roomnumber").getAsInt())
                            : "2".equals(type) ? switchOf(rename) : switchChannel(rename);
                    if (target == null) throw new CgiError(BAD_ARGUMENT);
                    target.add("name", rename.get("name"));
                }
                return null;
            case "get.alarm.detailInfo":
                return alarmConfig(in.get("alarmtype").getAsInt());
            case "set.alarm.detailInfo":
                merge(alarmConfig(in.get("alarmtype").getAsInt()), in);
                return null;
            case "set.lock.status":
                merge(jsonSection("lock.status"), in);
                return null;
            case "set.alarm.status":
                if (in.has("password") && !unlockPassword.equals(hashed(in.get("password").getAsString()))) throw new CgiError(WRONG_LOCK_PASSWORD);
                jsonSection("alarm.status").add("mode", in.get("mode"));
                return null;
            default: {
                String name = command.substring(4);
                JsonObject state = jsonSection(name);
                if (state == null) throw new CgiError(NOT_SUPPORTED);
                if (command.startsWith("get.")) return state;
                merge(state, in);
                return null;
            }
        }
    }

    /** The alarm settings of one alarm type (motion, human...), all day, the whole picture watched. */
    private JsonObject alarmConfig(int type) {
        return json.computeIfAbsent("alarm.detailInfo#" + type, k -> {
            StringBuilder region = new StringBuilder(), schedule = new StringBuilder();
            for (int row = 0; row < 18; row++) region.append(row == 0 ? "" : ",").append("{\"data\":\"1111111111111111111111\"}");
            for (String day : WEEK) {
                schedule.append(schedule.length() == 0 ? "" : ",").append("{\"week\":\"").append(day).append("\",\"time\":[{\"enabled\":1,"
                        + "\"section\":\"time1\",\"start\":\"00:00:00\",\"end\":\"23:59:59\"}]}");
            }
            return parse("{\"alarmtype\":" + type + ",\"config\":{\"channel\":{\"id\":1,\"enabled\":1,\"sensitivity\":50,"
                    + "\"max_sensitivity\":100,\"whistle_enabled\":0,\"alarmlight_enabled\":0,\"move_enabled\":0,\"record_enabled\":1,"
                    + "\"record_latch\":0,\"levellist\":[{\"id\":0,\"value\":30},{\"id\":1,\"value\":60}],\"interval\":{\"range\":[30,60,120],"
                    + "\"value\":60},\"region\":{\"rownum\":18,\"colnum\":22,\"datalist\":[" + region + "]},\"schedule\":[" + schedule
                    + "],\"schedule_mode\":\"all\",\"smart_filter\":{\"peds\":1,\"vehc\":0}}}}").getAsJsonObject();
        });
    }

    private String qrUrl() {
        return "https://127.0.0.1:" + port() + "/tdkfile/qrcode/";
    }

    private JsonObject switchOf(JsonObject at) {
        JsonObject room = find(jsonSection("smartswitch.info").getAsJsonArray("room"), "number", at.get("roomnumber").getAsInt());
        return room == null ? null : find(room.getAsJsonArray("switchs"), "number", at.get("switchnumber").getAsInt());
    }

    private JsonObject switchChannel(JsonObject at) {
        JsonObject s = switchOf(at);
        JsonObject chn = s == null ? null : find(s.getAsJsonArray("switchchn"), "number", at.get("switchchnnumber").getAsInt());
        if (chn == null) throw new CgiError(BAD_ARGUMENT);
        return chn;
    }

    private int voiceId() {
        int id = 1;
        while (voices.containsKey(id)) id++;
        return id;
    }

    /** An audio file for the voice messages: multipart with the session and the file named after itself. */
    private synchronized String upload(String type, byte[] request) {
        String boundary = type == null ? null : type.replaceFirst(".*boundary=", "").replace("\"", "");
        String session = null, name = null;
        byte[] file = null;
        String all = new String(request, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split), data = part.substring(split + 4).replaceFirst("\r\n$", "");
            if (head.contains("name=\"session\"")) {
                session = data;
            } else if (head.contains("filename=")) {
                name = head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1");
                file = data.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        if (session == null || !sessions.containsKey(session) || file == null) return "{\"error\":" + BAD_ARGUMENT + "}";
        sessions.remove(session);
        int id = voiceId();
        voices.put(id, file);
        JsonObject entry = new JsonObject();
        entry.addProperty("fileid", id);
        entry.addProperty("name", name);
        jsonSection("voice.message").getAsJsonArray("filelist").add(entry);
        return "{\"error\":0}";
    }

    /** /tdkfile/audio/session/fileid and /tdkfile/video/session/occur/file name. */
    private synchronized byte[] download(String path) {
        String[] p = path.split("/");
        if (p.length >= 5 && "audio".equals(p[2]) && sessions.containsKey(p[3])) {
            return voices.get(Integer.parseInt(p[4]));
        }
        Record r = p.length >= 6 && "video".equals(p[2]) && sessions.containsKey(p[3]) ? record(p[5]) : null;
        return r == null ? null : recordBytes(r);
    }

    /** A record's file as the camera keeps it: a small plain file naming what it holds; a picture is a small one-colour JPEG. */
    public static byte[] recordBytes(Record r) {
        byte[] text = (r.type + " " + r.occur + " channel " + r.channel + " " + r.start + " - " + r.end + "\n").getBytes(StandardCharsets.UTF_8);
        if (!"pic".equals(r.type)) return text;
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 160 * 90; i++) image.setRGB(i % 160, i / 160, 0x406080 + Math.abs(r.start.hashCode()) % 0x40);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            return text;
        }
        return out.toByteArray();
    }

    // ---- XML and JSON helpers ----

    static class CgiError extends RuntimeException {
        final int code;

        CgiError(int code) {
            super(String.valueOf(code));
            this.code = code;
        }
    }

    private static Element parseXml(String text) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        } catch (Exception e) {
            throw new CgiError(BAD_ARGUMENT);
        }
    }

    private Element wrap(String name, Element element) {
        Element wrapper = doc.createElement(name);
        wrapper.appendChild(doc.importNode(element, true));
        return wrapper;
    }

    static Element child(Element parent, String name) {
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals(name)) return (Element) n;
        }
        return null;
    }

    static List<Element> children(Element parent, String name) {
        List<Element> list = new ArrayList<>();
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || n.getNodeName().equals(name))) list.add((Element) n);
        }
        return list;
    }

    /** The text at a slash separated path, null when absent. */
    static String text(Element parent, String path) {
        Element e = parent;
        for (String name : path.split("/")) e = child(e, name);
        return e == null ? null : e.getTextContent();
    }

    private static int intText(Element parent, String path, int otherwise) {
        String text = text(parent, path);
        return text == null || text.isEmpty() ? otherwise : Integer.parseInt(text.trim());
    }

    private void put(Element parent, String path, String value) {
        Element e = parent;
        for (String name : path.split("/")) {
            Element c = child(e, name);
            if (c == null) c = (Element) e.appendChild(doc.createElement(name));
            e = c;
        }
        e.setTextContent(value);
    }

    /**
     * Writes src's elements into target: an element with an id child goes to the one with the
     * same id, others to the first of their name; a plain value written to a {value, supported}
     * element sets its value.
     */
    private void merge(Element target, Element src) {
        for (Element s : children(src, null)) {
            Element t = null;
            String id = text(s, "id");
            for (Element c : children(target, s.getNodeName())) {
                if (id == null || children(s, null).isEmpty() || id.equals(text(c, "id"))) {
                    t = c;
                    break;
                }
            }
            if (t == null) {
                t = (Element) target.appendChild(doc.createElement(s.getNodeName()));
            }
            if (!children(s, null).isEmpty()) {
                merge(t, s);
            } else if (child(t, "value") != null) {
                child(t, "value").setTextContent(s.getTextContent());
            } else {
                t.setTextContent(s.getTextContent());
            }
        }
    }

    private static String content(Node parent) {
        StringBuilder out = new StringBuilder();
        for (Element e : children((Element) parent, null)) out.append(serialize(e));
        return out.toString();
    }

    static String serialize(Element e) {
        if (e == null) return "";
        List<Element> kids = children(e, null);
        return "<" + e.getNodeName() + ">" + (kids.isEmpty() ? escape(e.getTextContent()) : content(e)) + "</" + e.getNodeName() + ">";
    }

    static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static JsonElement parse(String text) {
        return JsonParser.parseString(text);
    }

    private static final String[] KEYS = {"id", "number", "code", "fileid", "qrcodeinfo", "week"};

    /** Like the XML merge: objects of a list are matched by their id, number, code or file id. */
    private static void merge(JsonObject target, JsonObject src) {
        for (Map.Entry<String, JsonElement> e : src.entrySet()) {
            JsonElement t = target.get(e.getKey()), s = e.getValue();
            if (t != null && t.isJsonObject() && s.isJsonObject()) {
                merge(t.getAsJsonObject(), s.getAsJsonObject());
            } else if (t != null && t.isJsonArray() && s.isJsonArray() && !key(s.getAsJsonArray()).isEmpty()) {
                for (JsonElement item : s.getAsJsonArray()) {
                    String key = key(s.getAsJsonArray());
                    JsonObject known = find(t.getAsJsonArray(), key, item.getAsJsonObject().get(key));
                    if (known != null) merge(known, item.getAsJsonObject());
                    else t.getAsJsonArray().add(item.deepCopy());
                }
            } else {
                target.add(e.getKey(), s.deepCopy());
            }
        }
    }

    private static String key(JsonArray array) {
        if (array.size() == 0 || !array.get(0).isJsonObject()) return "";
        for (String key : KEYS) {
            if (array.get(0).getAsJsonObject().has(key)) return key;
        }
        return "";
    }

    private static JsonObject find(JsonArray array, String key, Object value) {
        for (JsonElement e : array) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && v.getAsString().equals(value instanceof JsonElement ? ((JsonElement) value).getAsString() : String.valueOf(value))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean remove(JsonArray array, String key, Object value) {
        JsonObject found = find(array, key, value);
        return found != null && array.remove(found);
    }
}
