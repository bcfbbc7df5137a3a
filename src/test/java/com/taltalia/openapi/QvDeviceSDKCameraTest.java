/*
 * Runs device jobs end to end under Robolectric. setUp starts the cloud and a fresh CameraStandIn
 * with its own uid, and tearDown stops that camera. Every test but wrongAuthCodeGetsThe401Path
 * first calls bind(), so a new account owns the camera. Callback-style SDK calls go through
 * CloudSdk.result and code, with getCode 0 taken as success. waitFor polls conditions that change
 * asynchronously, such as the player states that playing() gathers into a list.
 */
package com.taltalia.openapi;

import static com.taltalia.openapi.CloudSdk.code;
import static com.taltalia.openapi.CloudSdk.newUser;
import static com.taltalia.openapi.CloudSdk.result;
import static com.taltalia.openapi.CloudSdk.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.opengl.GLSurfaceView;

import com.taltalia.core.QvCore;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.file.trans.api.IQvFileTransfer;
import com.taltalia.file.trans.api.QvFileTransListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAbility;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;
import com.taltalia.qvplayer.publico.data.QvPlayParams;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceGeneralSettingInfo;
import com.taltalia.standin.CameraStandIn;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Device jobs through QvOpenSDK, QvDeviceSDK and QvPlayerCore, as the app calls them, against a
 * camera stand-in bound to an account of the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QvDeviceSDKCameraTest {
    /**
     * Counts the cameras started by the tests of this class, so each setUp gets a distinct uid.
     */
    private static int cameras;
    private CameraStandIn camera;

    @Before
    public void setUp() throws Exception {
        CloudSdk.start();
        // The pre-increment makes the first uid QVCAM000001 and the second QVCAM000002. "cam123"
        // is the code bind() passes to bindDevice, and the model "IPC-2" is read back in
        // lanSearchFindsCameraAndAllInfoReadsItsState.
        camera = CameraStandIn.start("QVCAM00000" + ++cameras, "cam123", "IPC-2", "Porch");
    }

    @After
    public void tearDown() {
        camera.stop();
    }

    /** The app's own path to a camera: an account binds it and lists it. */
    private void bind() {
        newUser("pw");
        // Binding must succeed before the list call; the list is checked only for code 0, and its
        // entries are not inspected.
        assertEquals(0, CloudSdk.<QvDevice>result(l -> QvOpenSDK.getInstance().bindDevice(camera.uid, "Porch", "cam123", l)).getCode());
        assertEquals(0, CloudSdk.<List<QvDevice>>result(QvOpenSDK.getInstance()::getDeviceList).getCode());
    }

    @Test
    public void lanSearchFindsCameraAndAllInfoReadsItsState() {
        // The LAN search runs before any bind, so the camera must be found without an account; a
        // match needs both its uid and its CGI port.
        List<QvLanSearchInfo> found = CloudSdk.<List<QvLanSearchInfo>>result(QvOpenSDK.getInstance()::getLanOnlineDeviceInfo).getResult();
        assertTrue(found.stream().anyMatch(info -> info.getUid().equals(camera.uid) && info.getCgiPort() == camera.port()));

        bind();
        QvDeviceAllInfo info = CloudSdk.<QvDeviceAllInfo>result(l -> QvDeviceSDK.getInstance().getDeviceAllInfo(camera.uid, l)).getResult();
        assertEquals("IPC-2", info.getModel());
        assertEquals("4", info.getUpgradeStatus());
        assertEquals("Home", info.getSsid());
        assertTrue(new QvDeviceAbility(camera.uid, info.getDevAbility()).getSupportStatus(QvDeviceAbility.TYPE_PRESET));
    }

    @Test
    public void deviceNameWrittenReadsBack() {
        bind();
        QvDeviceSDK sdk = QvDeviceSDK.getInstance();
        // The name is set through the SDK, then checked twice: by the SDK's own read and by the
        // name the camera itself stores.
        assertEquals(0, code(l -> sdk.setDeviceGeneralSettingInfo(camera.uid, new QvDeviceGeneralSettingInfo("Back yard", "English"), l)));
        assertEquals("Back yard", CloudSdk.<QvDeviceGeneralSettingInfo>result(l -> sdk.getDeviceGeneralSettingInfo(camera.uid, l))
                .getResult().getDeviceName());
        assertEquals("Back yard", camera.deviceName());
    }

    @Test
    public void livePlayReachesPlayingAndSnapshotIsWritten() {
        bind();
        QvPlayerCore core = playing(new CopyOnWriteArrayList<>());
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // A snapshot of the live stream must return 0 and leave a non-empty file in the app's
        // files directory.
        assertEquals(0, core.snapShot(dir.getPath(), "porch.jpg"));
        assertTrue(new File(dir, "porch.jpg").length() > 0);
        core.stop();
    }

    /** A play over LAN and cloud at once, then a cloud-only play that fails: that failure is reported. */
    @Test
    public void failedPlayAfterALanPlayIsReported() {
        // A global static switch; the finally block puts it back to false, so later tests do not
        // run with auto LAN connect on.
        SDKConfig.SUPPORT_AUTO_LAN_CONNECT = true;
        try {
            bind();
            QvCore.getInstance().addQuery(camera.uid);
            QvOnlineDeviceHelper online = QvOnlineDeviceHelper.getInstance();
            // The null check lets the poll run before the helper holds any status for the uid.
            waitFor(() -> online.getOnlineStatus(camera.uid) != null && online.getOnlineStatus(camera.uid).isLanOnline());
            List<Integer> states = new CopyOnWriteArrayList<>();
            QvPlayerCore core = playing(states);
            core.stop();

            // the phone leaves the camera's LAN and the camera goes off
            online.setLanSearchTime(0);
            // Both steps drop the LAN path. The wait makes sure LAN online is false before the
            // camera goes offline, so the next play can only try the cloud.
            online.clearLocalDevice();
            waitFor(() -> !online.getOnlineStatus(camera.uid).isLanOnline());
            camera.setOnline(false);
            // Clearing the list means a 3 seen below can only come from this second play, not the
            // first.
            states.clear();
            core.startPreviewPlay();
            // the one attempt fails and the player says so (3), not connecting on for ever
            waitFor(() -> states.contains(3));
            core.stop();
        } finally {
            SDKConfig.SUPPORT_AUTO_LAN_CONNECT = false;
        }
    }

    /** A live play of the camera's first channel, once it reports 4 (playing); its states go to the list. */
    private QvPlayerCore playing(List<Integer> states) {
        QvPlayerCore core = QvOpenSDK.getInstance().createPlayCore(camera.uid, 1);
        core.setPlayView(new GLSurfaceView(RuntimeEnvironment.getApplication()), QvPlayParams.PLAYTYPEOFCOMMON);
        // Each reported state is appended to the caller's list, which the caller may later clear
        // and watch.
        core.setPlayStatusListener(states::add, true);
        core.startPreviewPlay();
        // Blocks until the list holds 4, then returns the core still playing; the caller must stop
        // it.
        waitFor(() -> states.contains(4));
        return core;
    }

    /** A picture download that fails while the camera is off is tried again each second, and ends once the camera is back. */
    @Test
    public void downloadIsRetriedUntilTheCameraIsBack() {
        bind();
        camera.addRecord(1, "pic", "alarm", "2026-01-02 03:00:00", "2026-01-02 03:00:00");
        QvSearchParam search = new QvSearchParam(2, 0xff, 1, 1, new QvDateTime("2026-01-02T00:00:00"), new QvDateTime("2026-01-02T23:59:59"));
        // The record search result is handed to the downloader as the files to fetch into picture.
        List<QvMediaFile> files = CloudSdk.<QvSearchMedia>result(l -> QvDeviceSDK.getInstance().getRecord(camera.uid, search, l))
                .getResult().getFileList();
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "alarm.jpg");
        List<String> events = new CopyOnWriteArrayList<>();
        IQvFileTransfer download = QvFileTransferSDK.getInstance().createDeviceFileDownloader(camera.uid, picture.getPath(), files);
        download.setFileTransListener(new QvFileTransListener() {
            @Override public void onStart() { }
            @Override public void onStop() { }
            @Override public void onTransBitrate(int bitrateVal) { }
            @Override public void onProgress(int progressVal, int totalVal) { }
            @Override public void onSuccess() {
                events.add("success");
            }
            @Override public void onFail(int error) {
                events.add("fail " + error);
            }
        });
        // The camera goes offline before start(), so the first attempt fails.
        camera.setOnline(false);
        download.start();
        // With the camera off for 2500 ms and a retry each second, about two retries fail before
        // the camera comes back.
        long back = System.currentTimeMillis() + 2500;
        waitFor(() -> System.currentTimeMillis() > back);
        camera.setOnline(true);
        waitFor(() -> !events.isEmpty());
        // The exact list [success] means no onFail reached the listener during the retries.
        assertEquals("[success]", events.toString());
        assertTrue(picture.length() > 0);
    }

    @Test
    public void wrongAuthCodeGetsThe401Path() {
        // Sets up a local device with a wrong auth code, using its host as the uid, at the
        // camera's stream and CGI ports. The all-info read must end with code 401.
        QvOpenSDK.getInstance().setLocalDevice("127.0.0.1", "127.0.0.1", "wrong", CameraStandIn.LAN_STREAM_PORT, camera.port());
        assertEquals(401, CloudSdk.<QvDeviceAllInfo>result(l -> QvDeviceSDK.getInstance().getDeviceAllInfo("127.0.0.1", l)).getCode());

        QvPlayerCore core = QvOpenSDK.getInstance().createPlayCore("127.0.0.1", 1);
        core.setPlayView(new GLSurfaceView(RuntimeEnvironment.getApplication()), QvPlayParams.PLAYTYPEOFCOMMON);
        List<Integer> states = new CopyOnWriteArrayList<>();
        core.setPlayStatusListener(states::add, true);
        core.startPreviewPlay();
        // The player started on that same device is awaited for state -29 instead of 4.
        waitFor(() -> states.contains(-29));
        core.stop();
    }
}
