package com.taltalia.core;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.eapil.lib.EapilRender;
import com.eapil.lib.EapilSingleFishPlayerType;
import com.google.gson.Gson;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.openapi.QvVariates;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvChannelAbility;
import com.taltalia.publico.entity.QvDateUtil;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAbility;
import com.taltalia.publico.entity.QvDeviceCache;
import com.taltalia.publico.entity.QvDeviceChannelsInfo;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.publico.entity.QvDeviceRecordInfo;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.NetworkPortUtil;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.publico.utils.ThreadPoolExecutorUtil;
import com.taltalia.qvnet.device.DeviceOrderHelper;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;
import com.taltalia.qvplayer.audio.AudioPlayerManager;
import com.taltalia.qvplayer.jni.QvJniApi;
import com.taltalia.qvplayer.jni.QvJniFunc;
import com.taltalia.qvplayer.publico.data.QvPlayParams;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvPlayRender;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.view.GLFrameRenderer;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.taltalia.qvweb.device.bean.respond.GetDeviceAttachmentResp;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTimeTitleInfo;
import com.taltalia.qvweb.publico.common.QvSimpleObserver;
import com.taltalia.qvweb.publico.utils.DataUtil;
import com.taltalia.qvweb.publico.utils.QvCacheSpUtil;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;
import com.taltalia.qvweb.userauth.bean.json.response.GetSubDeviceListResp;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.jetbrains.annotations.NotNull;
import org.simpleframework.xml.core.Persister;

public class QvPlayerCore extends QvBasePlayCore {
    /**
     * Remembered by setPlaybackSpeed so the private startPlay can apply the same mode and speed
     * again after a remote playback restarts; stop() sets the speed back to 0, so a fresh start
     * plays at the default speed unless rePlay restores it.
     */
    private int currentPlaybackMode;
    private int currentPlaybackSpeed;
    /**
     * Port placed in the play and talk URLs. A successful getDevStreamPort lookup overwrites it,
     * and the private startPlay overwrites it with the port it actually connects to;
     * buildTalkConnection does nothing while it is 0.
     */
    private int mStreamPort = 34567;
    /**
     * Port used for the key and OSD requests. getCgiPort treats 443 as already known and skips the
     * lookup.
     */
    private int mCgiPort = 0;
    /**
     * Ability flags for the device, loaded by getDeviceData and dropped by setCid when the id
     * changes. Flag 26 gates the fish eye OSD work and flag 84 adds "&newcn=1" to the preview URL.
     */
    private QvDeviceAbility mAbility;

    /**
     * Volatile because the layout listeners and io-thread OSD tasks read it off the thread that
     * set it.
     */
    private volatile GLSurfaceView mGLSurfaceView;
    /**
     * Created by setPlayView and used to start and stop every native player. Preview checks it for
     * null, but remote and local playback call it directly, so setPlayView must run before those
     * are started.
     */
    private QvPlayRender mRender;
    private QvSearchMedia mQvSearchMedia;
    /**
     * Stream index sent as "ids" in the preview URL. setFishOsdInfo matches OSD entries whose
     * stream type equals mStream - 1, so the default 2 matches type 1.
     */
    private int mStream = 2;
    /**
     * Last time read by getCurrentPlayTime; rePlay restarts remote playback from it and
     * resetPlaybackList moves it into the new file list.
     */
    private QvDateTime mCurrentPlaybackTime;
    private String mAuthCode;
    /**
     * Built by buildTalkConnection; AudioPlayerManager uses it as the key for talk status, sending
     * and stopping.
     */
    private String talkUrl = "";
    private int mChannelNo = 1;
    /**
     * Full path of the file being recorded, read by stopRecordVideo to check its size.
     */
    private String recordUrl = null;
    private String localVideoUrl = "";
    /**
     * Start time handed to startPlay(QvDateTime); when null, remote playback starts from the
     * beginning of the list.
     */
    private QvDateTime mDatePlaybackStart = null;
    /**
     * True until a start and set again by stop(). The async steps check it and drop their work
     * once it is set.
     */
    private volatile boolean isStop = true;
    /**
     * Set by the first private startPlay call and cleared by stop(), so when the LAN and online
     * paths both succeed only the first one opens a player.
     */
    private volatile boolean isPlaying = false;
    /**
     * Set when the LAN and online paths run at once; setPlayFail then ignores the first failure,
     * so the other path can still start the player.
     */
    private boolean isDoubleRequest = false;
    private boolean isListening = false;
    /**
     * True while voice is being sent, from startSendTalkData until stopSendTalkData. Volatile
     * because the talk wait runs on an io thread.
     */
    private volatile boolean isTalking = false;

    private boolean isRecording = false;
    private boolean isPausing = false;
    /**
     * True between buildTalkConnection and breakTalkConnection, both of which change it under
     * talkLock. The state poll asks for the talk status only while it is set.
     */
    private boolean isBuildTalkConnect = false;
    /**
     * When true, every preview start also builds the talk link.
     */
    private boolean isPreConnectTalkConnect = true;
    /**
     * Created on the first talk wait. vsuTalkStop and stopSendTalkData clear it to cancel a wait
     * that is still running.
     */
    private CompositeDisposable disposableTalk;
    private String mCid = "";
    private String mUserName = "adminapp";
    private String mPassword = "";
    private String mIp = "127.0.0.1";
    /**
     * Native player handle, 0 when there is no player. Written only through setAddr and read
     * through getAddr, both under the object lock.
     */
    public volatile long mAddr = 0L;
    /**
     * Null until a layout listener has been added. Setting it to 0 marks that one was added, so
     * checkFishEye and startPlayLocalVideo add at most one listener per instance; after that it
     * holds the last width the listener handled.
     */
    private Integer lastGLWidth = null;
    /**
     * Time-title OSD entries for the fish eye overlay. setLocalVideoFOSD fills it, and
     * setFishOsdInfo falls back to the per-device cache when it is null.
     */
    private List<QvDeviceTimeTitleInfo> fishOsdList = null;
    private int mPtzProtocol = PTZ_PROTOCOL_COMMUNAL;
    /**
     * Set by setSteamPort or setCgiPort; playInner then skips device lookup and goes straight to
     * playFormOnline with the stored password and key.
     */
    private boolean isSetPort = false;
    private boolean isIpConnectMode = false;
    /**
     * Strategy applied to the native player by setPreviewStrategy, and again after each new handle
     * in the private startPlay.
     */
    private int previewStrategy = PREVIEW_STRATEGY_LIVE;
    /**
     * Holds the subscriptions of one play attempt: start delay, port lookups, key requests and OSD
     * fetches. stop() clears it first, so late results of an old attempt are not delivered.
     */
    private final CompositeDisposable disposablePlay = new CompositeDisposable();
    /**
     * Wall-clock time at which state 19 was first seen in the current run, or 0 when the last
     * reported state was something else.
     */
    private long lastBufferingTime = 0L;
    /**
     * Order number a blocked callDeviceOrderFunc is waiting for, or -1 when no call is waiting;
     * onDeviceCallBack compares incoming orders with it.
     */
    private volatile int currDevOrder = -1;
    /**
     * Reply bytes that onDeviceCallBack hands to the waiting call; set to null before each send,
     * so a timeout returns null.
     */
    private volatile byte[] currDevOrderData = null;
    /**
     * Lock and condition shared by callDeviceOrderFunc (waits) and onDeviceCallBack (signals).
     */
    private final Lock devOrderLock = new ReentrantLock();
    private final Condition devOrderCondition = this.devOrderLock.newCondition();
    /**
     * Channel used for the talk link; breakTalkConnection sets it back to 65535.
     */
    private int mTalkChannelNo = 65535;
    /**
     * Whether the current talk link also carries listening audio; it decides how startTalk,
     * startListen, stopListen and stopSendTalkData route listening.
     */
    private boolean mIsTalkListen = false;
    /**
     * Adds "&inner=1" to the play and talk URLs when set.
     */
    private boolean mIsConnectInner = false;
    /**
     * Data key passed to the render and the talk link. dealPlayFormParsedIp compares it with a
     * freshly fetched key to see whether the key changed.
     */
    private String mDataEncodeKey = "";
    private String mPasswordExpiredTime = "";
    /**
     * Chooses between auth-code play with a fetched data key (true) and plain user name and
     * password with no key (false) in dealPlayFormParsedIp.
     */
    private boolean mIsEncryptData = true;
    /**
     * Monitor that guards mAddr in setAddr and getAddr.
     */
    private final Object object = new Object();
    /** Building and breaking the talk link run on the play thread and the main thread: one at a time. */
    private final Object talkLock = new Object();
    /**
     * Separate device login used by the older PTZ protocol, the smart light calls for cloudType 2,
     * HTTPS queries and deviceOpen; created on first use by getDeviceCtrlCore.
     */
    private QvDeviceCtrlCore mDeviceCtrlCore;
    /**
     * Value 2 changes the URL's ap parameter, the talk channel, the user name in online play, the
     * password-expiry check and the smart light path.
     */
    private int cloudType = 1;
    /**
     * While stopped, makes getPlayerState report 2 instead of 5. Each start and stop clears it.
     */
    private boolean isWaitToPlay = false;
    /**
     * Time of the last stop; a start within 500 ms of it is delayed by 500 ms.
     */
    private long lastStopPlayTimestamp = 0L;
    /**
     * Last native state seen by getPlayerState, so its side effects run once per change and not on
     * every poll.
     */
    private int lastPlayState = 0;
    /**
     * Failure code from setPlayFail. getPlayerState reports it in place of a native -1 until the
     * next start resets it to 0.
     */
    private int customFailCode = 0;

    /**
     * Kept as fixed Runnable instances so the async port lookups always hand the same objects to
     * the thread pool.
     */
    private final Runnable mStreamPortRunnable = this::getDevStreamPort;
    private final Runnable mCgiPortRunnable = this::getDevCgiPort;

    @Override
    public void destroy() {

    }

    /**
     * Returning a non-null value from onConnect replaces the stream used by the next play; null
     * keeps the current stream.
     */
    public interface DeviceConnectTypeListener {
        Integer onConnect(int connectType);
    }

    public interface DeviceInfoChangeListener {
        void onChange();
    }

    public void setChannelNo(int mChannelNo) {
        this.mChannelNo = mChannelNo;
    }


    /**
     * Plain-credential setup: the name and password are used as given and mIsEncryptData is turned
     * off, so IP play connects without fetching a data key. A stream of 0 or less keeps the
     * current stream; the constructors pass -1 for that.
     */
    public void initPlayParam(boolean isIpConnectMode, String mCid, String mIp, String mUserName, String mPassword, int mStreamPort, int mCgiPort, int mChannelNo, int mStream) {
        this.isIpConnectMode = isIpConnectMode;
        this.mCid = mCid;
        this.mIp = mIp;
        this.mUserName = mUserName;
        this.mPassword = mPassword;
        this.mStreamPort = mStreamPort;
        this.mCgiPort = mCgiPort;
        this.mChannelNo = mChannelNo;
        if (mStream > 0) {
            this.mStream = mStream;
        }
        mIsEncryptData = false;

    }

    /**
     * Auth-code setup: the password is encoded into mAuthCode and mIsEncryptData is turned on, so
     * IP play fetches a data key with it first.
     */
    public void initPlayParam(boolean isIpConnectMode, String mCid, String mIp, String password, int mStreamPort, int mCgiPort, int mChannelNo, int mStream) {
        this.isIpConnectMode = isIpConnectMode;
        this.mCid = mCid;
        this.mIp = mIp;
        mAuthCode = QvEncrypt.EncodeDevicePassword(password);
        this.mStreamPort = mStreamPort;
        this.mCgiPort = mCgiPort;
        this.mChannelNo = mChannelNo;
        if (mStream > 0) {
            this.mStream = mStream;
        }
        mIsEncryptData = true;
    }

    /**
     * Unlike the other two setups, this one assigns the stream even when it is 0 or less and
     * leaves the IP-mode and encryption flags as they are.
     */
    public void initPlayParam(String mCid, String mPassword, String mDataEncodeKey, int mChannelNo, int mStream) {
        this.mCid = mCid;
        this.mPassword = mPassword;
        this.mDataEncodeKey = mDataEncodeKey;
        this.mChannelNo = mChannelNo;
        this.mStream = mStream;
    }


    public int getPtzProtocol() {
        return mPtzProtocol;
    }

    public void setPtzProtocol(int mPtzProtocol) {
        this.mPtzProtocol = mPtzProtocol;
        LogUtil.i("setPtzProtocol: " + mPtzProtocol);
    }


    @Override
    public void setDeviceCallBack(DeviceCallBackImp deviceCallBackImp) {
        deviceCallBack = deviceCallBackImp;
    }

    /**
     * Passes the listener to the render; before setPlayView there is no render and nothing is
     * stored.
     */
    public void setOnStreamChangedListener(final int oldStream, final QvPlayRender.OnStreamChangedListener onStreamChangedListener) {
        if (mRender != null) {
            mRender.setOnStreamChangedListener(onStreamChangedListener);
        }
    }

    private void setFishEyeOnStreamChangedListener(final QvPlayRender.OnStreamChangedListener onStreamChangedListener) {
        if (mRender != null) {
            mRender.setOnFishEyeStreamChangedListener(onStreamChangedListener);
        }
    }

    /**
     * Android's GLSurfaceView requires the client version and context factory to be set before
     * setRenderer and allows setRenderer only once per view, so each view can be passed here only
     * once. Common and unknown play types draw only when a frame is pushed; any playType other
     * than common or fish eye gets a render of type 0.
     */
    public void setPlayView(GLSurfaceView view, int playType) {
        if (view == null) {
            return;
        }
        mGLSurfaceView = view;
        mGLSurfaceView.setEGLContextClientVersion(2);
        if (playType == QvPlayParams.PLAYTYPEOFCOMMON) {
            GLFrameRenderer mGLFrameRenderer = new GLFrameRenderer(mGLSurfaceView);
            mGLSurfaceView.setRenderer(mGLFrameRenderer);
            mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            mRender = new QvPlayRender(mGLFrameRenderer, QvPlayParams.PLAYTYPEOFCOMMON);
        } else if (playType == QvPlayParams.PLAYTYPEOFFISHEYES) {
            final EapilRender mEapilRender = new EapilRender(mGLSurfaceView.getContext().getApplicationContext());
            mEapilRender.initRender();
            if (mGLSurfaceView instanceof MyGLSurfaceView) {
                ((MyGLSurfaceView) mGLSurfaceView).setFishEyesRender(mEapilRender);
            }
            mRender = new QvPlayRender(mEapilRender, QvPlayParams.PLAYTYPEOFFISHEYES);
            mGLSurfaceView.setEGLContextFactory(mEapilRender.new EapilGLContextFactory());
            mGLSurfaceView.setRenderer(mEapilRender.new EapilGLSurfaceRender());
            // The fish eye render starts with a fixed video type string, wall-mount fix type and
            // ball player mode; setFishEyesFixType and setFishEyesPlayerType change the last two
            // later.
            String filename = "1111111111";
            mEapilRender.setVideoType(filename, "768 768 768 1536 1536 T: 7");
            mEapilRender.renderSetSingleFishFixType(QvPlayParams.PLAYFIXTYPEOFWALLINSTALL);
            mEapilRender.renderSetSingleFishPlayerType(EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE);
        } else {
            GLFrameRenderer mGLFrameRenderer = new GLFrameRenderer(mGLSurfaceView);
            mGLSurfaceView.setRenderer(mGLFrameRenderer);
            mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            mRender = new QvPlayRender(mGLFrameRenderer, 0);
        }
        // Only a MyGLSurfaceView is handed to the render; a plain GLSurfaceView still draws but
        // gets no view-specific handling.
        if (mGLSurfaceView instanceof MyGLSurfaceView) {
            mRender.setSurfaceView((MyGLSurfaceView) mGLSurfaceView);
        }
    }

    @Override
    public void setWindowShownMode(int showMode) {
        if (mGLSurfaceView != null && mGLSurfaceView instanceof MyGLSurfaceView) {
            ((MyGLSurfaceView) mGLSurfaceView).setShowMode(showMode);
        }
    }

    /**
     * Cloud constructors keep isIpConnectMode false, so playInner looks the device up by id; the
     * IP constructors set it to true and encode the password into mAuthCode.
     */
    public QvPlayerCore(String mCid, String mUserName, String mPassword, String mIp, String mDataEncodeKey) {
        this.mCid = mCid;
        this.mUserName = mUserName;
        this.mPassword = mPassword;
        this.mIp = mIp;
        this.mDataEncodeKey = mDataEncodeKey;
    }

    public QvPlayerCore(String mCid, String mPassword, String mDataEncodeKey) {
        this.mCid = mCid;
        this.mPassword = mPassword;
        this.mDataEncodeKey = mDataEncodeKey;
    }

    public QvPlayerCore(String mCid, String mPassword, String mDataEncodeKey, int mChannelNo) {
        this.mCid = mCid;
        this.mPassword = mPassword;
        this.mDataEncodeKey = mDataEncodeKey;
        this.mChannelNo = mChannelNo;
    }

    public QvPlayerCore(String mCid, int mChannelNo) {
        this.mCid = mCid;
        this.mChannelNo = mChannelNo;
    }


    /**
     * Uses stream port 34567 and CGI port 443; with port 443 getCgiPort does no lookup.
     */
    public QvPlayerCore(String mIp, String password) {
        isIpConnectMode = true;
        mAuthCode = QvEncrypt.EncodeDevicePassword(password);
        mStreamPort = 34567;
        mCgiPort = 443;
        this.mIp = mIp;
    }

    public QvPlayerCore(String mIp, String password, int mStreamPort, int mCgiPort, int mChannelNo) {
        isIpConnectMode = true;
        this.mChannelNo = mChannelNo;
        mAuthCode = QvEncrypt.EncodeDevicePassword(password);
        this.mStreamPort = mStreamPort;
        this.mCgiPort = mCgiPort;
        this.mIp = mIp;
    }

    public QvPlayerCore(String mCid) {
        this.mCid = mCid;
    }

    /**
     * Passes stream -1 so the default stream 2 is kept.
     */
    public QvPlayerCore(String mCid, String mIp, String password, int mStreamPort, int mCgiPort, int mChannelNo) {
        initPlayParam(true, mCid, mIp, password, mStreamPort, mCgiPort, mChannelNo, -1);
    }

    public QvPlayerCore(String mCid, String mIp, String mUserName, String mPassword, int mStreamPort, int mCgiPort, int mChannelNo) {
        initPlayParam(true, mCid, mIp, mUserName, mPassword, mStreamPort, mCgiPort, mChannelNo, -1);
    }

    public QvPlayerCore() {

    }

    public String getIp() {
        return mIp;
    }

    public void setIp(String mIp) {
        this.mIp = mIp;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String mPassword) {
        this.mPassword = mPassword;
    }

    public int getChannelNo() {
        return mChannelNo;
    }

    public boolean isConnectInner() {
        return mIsConnectInner;
    }

    public void setConnectInner(boolean mIsConnectInner) {
        this.mIsConnectInner = mIsConnectInner;
    }

    public boolean isEncryptData() {
        return mIsEncryptData;
    }

    public void setIsIpConnectMode(boolean isIpConnectMode) {
        this.isIpConnectMode = isIpConnectMode;
    }

    public boolean isIpConnectMode() {
        return isIpConnectMode;
    }

    public String getCid() {
        return mCid;
    }

    public void setCid(String mCid) {
        // A new non-null id drops the cached ability so the next getDeviceData loads the new
        // device's flags; the same id or null keeps them.
        if (mCid != null && !mCid.equals(this.mCid)) {
            resetDeviceInfo();
        }
        this.mCid = mCid;
    }

    /**
     * Blocks the calling thread for up to the order timeout while waiting for the reply to order
     * 11; with no player handle callDeviceOrderFunc returns null at once.
     */
    public int queryChannelType(int channelNo) {
        return DeviceOrderHelper.ReceiveChannelTypeData(channelNo,
                callDeviceOrderFunc(11,
                        DeviceOrderHelper.SendChannelTypeData(channelNo)));
    }

    /**
     * The strategy is always stored; it reaches the native player now only when a handle exists,
     * and otherwise on the next preview start. The result is 0 with no handle.
     */
    public int setPreviewStrategy(int previewStrategy) {
        this.previewStrategy = previewStrategy;
        if (getAddr() != 0) {
            int ret = QvJniFunc.setPreviewStrategy(getAddr(), previewStrategy);
            LogUtil.i("preview strategy: " + previewStrategy + " ,ret: " + ret);
            return ret;
        }
        return 0;
    }

    @Override
    public boolean isPausing() {
        return isPausing;
    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    public long getLastStopPlayTimestamp() {
        return lastStopPlayTimestamp;
    }

    public void setIsEncryptData(boolean mIsEncryptData) {
        this.mIsEncryptData = mIsEncryptData;
    }

    @Override
    public boolean isStop() {
        return isStop;
    }

    public String getDataEncodeKey() {
        return mDataEncodeKey;
    }

    public void setDataEncodeKey(String mDataEncodeKey) {
        this.mDataEncodeKey = mDataEncodeKey;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public int getCloudType() {
        return cloudType;
    }

    public void setWaitToPlay(boolean isWaitToPlay) {
        this.isWaitToPlay = isWaitToPlay;
    }

    /**
     * Both local-file times are read through the render by localVideoUrl and are 0 with no player
     * handle.
     */
    @Override
    public long getLocalVideoStartTime() {
        if (getAddr() != 0) {
            return mRender.getLocalFileStartTime(localVideoUrl);
        } else {
            return 0;
        }
    }

    @Override
    public int getLocalVideoTotalTime() {
        if (getAddr() != 0) {
            return mRender.getLocalFileTotalTime(localVideoUrl);
        } else {
            return 0;
        }
    }

    public int getStream() {
        return mStream;
    }

    public GLSurfaceView getPlayView() {
        return mGLSurfaceView;
    }

    public QvSearchMedia getPlaybackList() {
        return mQvSearchMedia;
    }

    /**
     * Switches the session to remote playback and takes the stream from the first file, e.g. a
     * first file of stream type 1 sets mStream to 1; an empty or null file list keeps the current
     * stream. The media object itself must not be null.
     */
    @Override
    public void setPlaybackList(QvSearchMedia mQvSearchMedia) {
        this.mQvSearchMedia = mQvSearchMedia;
        playMode = PLAY_MODE_REMOTE_PLAYBACK;
        if (mQvSearchMedia.getFileList() != null && mQvSearchMedia.getFileList().size() >= 1) {
            mStream = mQvSearchMedia.getFileList().get(0).getStreamType();
            LogUtil.i("stream=" + mStream);
        } else {
            LogUtil.i("list is null ");
        }
    }

    @Override
    public void setLocalPlayPath(String path) {
        playMode = PLAY_MODE_LOCAL_PLAYBACK;
        if (path.endsWith(".mp4")) {
            localVideoUrl = "filer://local/type=rec&format=mp4&filename=" + path;
        } else if (path.endsWith(".avi")) {
            localVideoUrl = "filer://local/type=rec&format=avi&filename=" + path;
        } else {
            localVideoUrl = "filer://local/type=rec&format=mp4&filename=" + path;
        }
    }

    /**
     * Only device type 1 info with data replaces the OSD list, and it leaves exactly one entry,
     * which is what setLocalVideoFishOsdInfo requires.
     */
    public void setLocalVideoFOSD(QvDeviceOsdInfo qvDeviceOsdInfo) {
        if (qvDeviceOsdInfo != null && qvDeviceOsdInfo.getData() != null && qvDeviceOsdInfo.getDeviceType() == 1) {
            QvDeviceTimeTitleInfo qvDeviceTimeTitleInfo = new QvDeviceTimeTitleInfo(qvDeviceOsdInfo.getData());
            fishOsdList = new ArrayList<>();
            fishOsdList.add(qvDeviceTimeTitleInfo);
        }
    }

    /**
     * Polls every 500 ms and delivers on the main thread, with subscriptions kept in
     * compositeDisposable, which the next start or release clears. Each tick reports a changed
     * talk state, reports the play state on every tick or only on change depending on
     * isFilterDuplicateValues, and runs onPlayComplete when the state changes to 4.
     */
    private void startGetPlayState() {
        Observable.interval(500, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        if (isBuildTalkConnect) {
                            int talkState = getTalkState();
                            if (talkState != QvPlayerCore.this.talkState) {
                                LogUtil.i("talk state: " + talkState);
                                QvPlayerCore.this.talkState = talkState;
                                if (talkStatusListener != null) {
                                    talkStatusListener.onQuery(QvPlayerCore.this.talkState);
                                }
                            }
                        }
                        int curState = getPlayerState();

                        if (playStatusListener != null && !isFilterDuplicateValues) {
                            playStatusListener.onQuery(curState);
                        }

                        if (curState == previewState) {
                            return;
                        }
                        if (playStatusListener != null && isFilterDuplicateValues) {
                            playStatusListener.onQuery(curState);
                        }

                        previewState = curState;
                        if (curState == 4) {
                            onPlayComplete();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Starts a query chain: the reply to order 5 sends order 6, and the reply to 6 sends order 2,
     * all through onDeviceCallBack.
     */
    private void onPlayComplete() {
        LogUtil.i("onPlayComplete");
        sendDeviceOrder(5, DeviceOrderHelper.SendVersionGetData());
    }

    /**
     * The listener may choose a stream for the connect type; the chosen value is stored before the
     * URL is built.
     */
    private void showConnectType(int connectType) {
        if (deviceConnectTypeListener != null) {
            Integer stream = deviceConnectTypeListener.onConnect(connectType);
            if (stream != null) {
                mStream = stream;
            }
        }
    }

    /**
     * The connect mode is read from the native layer by device id.
     */
    private void showConnectType() {
        showConnectType(QvJniApi.getDevConnMode(mCid));
    }

    private void resetDeviceInfo() {
        mAbility = null;
    }

    private void checkFishEye() {
        // ability 26: single fish eye support
        if (mAbility == null || !mAbility.getSupportStatus(26)) {
            return;
        }
        LogUtil.i("start check fish eye support");
        // The first call adds the stream-change hook and one layout listener; setting lastGLWidth
        // to 0 stops later calls or startPlayLocalVideo from adding another.
        if (lastGLWidth == null) {
            lastGLWidth = 0;
            setFishEyeOnStreamChangedListener(this::setFishOsdInfo);
            // Layout callbacks fire often, so the title is placed again only when the width
            // differs from the last one handled; starting at 0, the first layout with a real width
            // triggers it.
            mGLSurfaceView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                if (mGLSurfaceView.getWidth() != lastGLWidth) {
                    LogUtil.i("mGLSurfaceView's width has been changed");
                    setFishOsdInfo();
                    lastGLWidth = mGLSurfaceView.getWidth();
                }
            });
        }

        // A missing list is fetched from the device after the CGI port is known, stored per device
        // id, and then applied; a known list is applied at once.
        if (fishOsdList == null) {
            LogUtil.i("start get fish eye osd info ");
            getCgiPort()
                    .flatMap(aBoolean -> {
                        LogUtil.i("get cgiPort success then start get fish osd info");
                        return QvDeviceCore.getInstance().getDeviceTimeTitle(getDeviceInfo());
                    }).subscribe(new Observer<List<QvDeviceTimeTitleInfo>>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                    disposablePlay.add(d);
                }

                @Override
                public void onNext(@NonNull List<QvDeviceTimeTitleInfo> qvDeviceTimeTitleInfos) {
                    LogUtil.i("get fish eye osd info success");
                    QvCacheSpUtil.getInstance().setFishEyeOsd(mCid, qvDeviceTimeTitleInfos);
                    setFishOsdInfo();
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    LogUtil.e("get fish eye osd info failed");
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            setFishOsdInfo();
        }

    }

    /**
     * With port 443 this completes without an item, so a flatMap after it does not run. Otherwise
     * it blocks on an io thread until the lookup finds a port or the session stops, and emits
     * nothing if it was disposed meanwhile.
     */
    private Observable<Integer> getCgiPort() {
        return Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            if (mCgiPort == 443) {
                emitter.onComplete();
                return;
            }
            getDevCgiPort(false);
            if (emitter.isDisposed()) {
                return;
            }
            emitter.onNext(0);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }


    /**
     * Runs on an io thread. The title is scaled from a 1080-wide reference and placed 20 px from
     * the right edge, e.g. width 1080 on the main stream gives scale 1080 * 0.8 / 1080 = 0.8, and
     * a 300 px title then sits at x = 1080 - 240 - 20 = 820; on the sub stream the scale is 1.6
     * and x = 580.
     */
    private void setFishOsdInfo() {
        LogUtil.i("start set fish eyes time title");
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {

            int w = mGLSurfaceView.getWidth();
            float xPresent = mStream == STREAM_MAIN ? 0.8f : 1.6f;
            float scale = w * xPresent / 1080;
            LogUtil.i("mGLSurfaceView's width :" + w);
            if (fishOsdList == null) {
                fishOsdList = QvCacheSpUtil.getInstance().getFishEyeOsd(mCid);
            }
            QvDeviceTimeTitleInfo qvDeviceTimeTitleInfo = null;
            if (fishOsdList == null || fishOsdList.size() < 1) {
                LogUtil.i("fish osd is null");
                return;
            }

            // The first entry whose stream type equals mStream - 1 is used, e.g. mStream 2 picks
            // the type 1 entry; with no match nothing is drawn or reported.
            for (QvDeviceTimeTitleInfo qvDeviceTimeTitleInfoT : fishOsdList) {
                if (qvDeviceTimeTitleInfoT != null && qvDeviceTimeTitleInfoT.getStreamType() == mStream - 1) {
                    qvDeviceTimeTitleInfo = qvDeviceTimeTitleInfoT;
                    LogUtil.i("get fish eye time titlemStream=" + mStream);
                    break;
                }
            }

            if (qvDeviceTimeTitleInfo != null) {
                QvDeviceOsdInfo qvDeviceOsdInfo = new QvDeviceOsdInfo();
                qvDeviceOsdInfo.setData(qvDeviceTimeTitleInfo.intoBytes());
                qvDeviceOsdInfo.setDeviceType(1);
                // The matched entry is also reported as type 1 OSD info, so the same overlay data
                // reaches the callback.
                if (deviceCallBack != null) {
                    deviceCallBack.onGetOsdInfo(qvDeviceOsdInfo);
                }
                int timeW = qvDeviceTimeTitleInfo.getTitleWidth();
                float timePositionX = w - timeW * scale - 20.0f;
                // Arguments are the screen x and y, the scale, then the title's rectangle in the
                // frame, e.g. location (20, 30) with width 300 and height 40 gives 20, 30, 320,
                // 70.
                setFishEyesTimeTitle(timePositionX, 10.0f, scale, qvDeviceTimeTitleInfo.getLocationX(),
                        qvDeviceTimeTitleInfo.getLocationY(),
                        qvDeviceTimeTitleInfo.getLocationX() + timeW,
                        qvDeviceTimeTitleInfo.getLocationY() + qvDeviceTimeTitleInfo.getTitleHeight());
                LogUtil.i("set fish eyes time title:" + timePositionX + "," + 10 + "," + scale + "," + qvDeviceTimeTitleInfo.getLocationX() + "," +
                        qvDeviceTimeTitleInfo.getLocationY() + "," +
                        (qvDeviceTimeTitleInfo.getLocationX() + timeW) + "," +
                        (qvDeviceTimeTitleInfo.getLocationY() + qvDeviceTimeTitleInfo.getTitleHeight()));

            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .subscribe(new QvSimpleObserver<Integer>() {
                    @Override
                    public void onNext(@NonNull Integer integer) {
                        LogUtil.d("onComplete");
                    }
                });
    }

    /**
     * Same placement as setFishOsdInfo, but the stream comes from the entry itself: type 0 counts
     * as main stream and gets scale 0.8, any other type gets 1.6. It needs exactly one entry, as
     * setLocalVideoFOSD leaves it, and reports nothing to the callback.
     */
    private void setLocalVideoFishOsdInfo() {
        LogUtil.i("start set local video fish eyes time title");
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {

            int w = mGLSurfaceView.getWidth();
            QvDeviceTimeTitleInfo qvDeviceTimeTitleInfo = null;
            if (fishOsdList == null || fishOsdList.size() != 1) {
                return;
            }
            qvDeviceTimeTitleInfo = fishOsdList.get(0);
            if(qvDeviceTimeTitleInfo == null)
            {
                return;
            }
            float xPresent = (qvDeviceTimeTitleInfo.getStreamType() + 1 == STREAM_MAIN ? 0.8f : 1.6f);
            float scale = w * xPresent / 1080;
            int timeW = qvDeviceTimeTitleInfo.getTitleWidth();
            float timePositionX = w - timeW * scale - 20.0f;
            setFishEyesTimeTitle(timePositionX, 10.0f, scale, qvDeviceTimeTitleInfo.getLocationX(),
                    qvDeviceTimeTitleInfo.getLocationY(),
                    qvDeviceTimeTitleInfo.getLocationX() + timeW,
                    qvDeviceTimeTitleInfo.getLocationY() + qvDeviceTimeTitleInfo.getTitleHeight());
            LogUtil.i("set local video fish eyes time title:" + timePositionX + "," + 10 + "," + scale + "," + qvDeviceTimeTitleInfo.getLocationX() + "," +
                    qvDeviceTimeTitleInfo.getLocationY() + "," +
                    (qvDeviceTimeTitleInfo.getLocationX() + timeW) + "," +
                    (qvDeviceTimeTitleInfo.getLocationY() + qvDeviceTimeTitleInfo.getTitleHeight()));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .subscribe(new QvSimpleObserver<Integer>() {
                    @Override
                    public void onNext(@NonNull Integer integer) {
                    }
                });
    }

    /**
     * Every native call reads the handle through getAddr, and stop() zeroes it here before freeing
     * the player, so other threads see 0 instead of a handle that is being released.
     */
    private void setAddr(long mAddr) {
        synchronized (object) {
            this.mAddr = mAddr;
        }
    }

    public long getAddr() {
        synchronized (object) {
            return mAddr;
        }
    }

    /**
     * Reports 5 when stopped (2 while isWaitToPlay) and 2 when running without a handle yet. A
     * native state 19 that lasts more than 15 s becomes -47, e.g. 19 seen first at 0 s and still
     * 19 at 16 s returns -47, while any other state restarts the timer. A native -1 is replaced by
     * a stored failure code, e.g. after setPlayFail(401) callers see 401.
     */
    @Override
    public int getPlayerState() {
        if (isStop()) {
            lastBufferingTime = 0L;
            return !isWaitToPlay ? 5 : 2;
        }
        if (getAddr() == 0) {
            lastBufferingTime = 0L;
            return 2;
        }
        // The handle is checked again because stop() on another thread may zero it after the check
        // above.
        int state = getAddr() != 0 ? QvJniFunc.getPlayerState(getAddr()) : 0;
        if (state == 19) {
            if (lastBufferingTime == 0L) {
                lastBufferingTime = System.currentTimeMillis();
            }
            long duration = System.currentTimeMillis() - lastBufferingTime;
            // state 19 lasting more than 15 s is reported as -47
            if (duration > 1000 * 15) {
                return -47;
            }
        } else {
            lastBufferingTime = 0L;
        }

        if (lastPlayState != state) {
            lastPlayState = state;
            // On state -34 or -2 in cloud mode, the cached port for the device is deleted so the
            // next lookup asks again.
            if (!isIpConnectMode && (state == -34 || state == -2)) {
                NetworkPortUtil.deletePort(mCid);
            }

            // The shared checked-id list makes the parameter correction run once per device id
            // while the list lives, on the first change to state 4 with cloudType 2.
            if (state == 4 && cloudType == 2
                    && !SDKVariates.getCheckedDevUidList().contains(mCid)) {
                SDKVariates.getCheckedDevUidList().add(mCid);
                QvDevice qvDevice = getDeviceData();
                if (qvDevice != null) {
                    QvDeviceHelper.getInstance().
                            correctDeviceParam(qvDevice, result -> LogUtil.d("QvPlayerCore correctDeviceParam ret = " + result.getCode()));
                }
            }
        }
        return (state == -1 && customFailCode != 0) ? customFailCode : state;
    }

    /**
     * Status is keyed by the talk URL, so it refers to the link built last.
     */
    public int getTalkState() {
        return AudioPlayerManager.getInstance().getTalkStatus(talkUrl);
    }

    public int getTalkChannelNo() {
        return mTalkChannelNo;
    }

    @Override
    public void clearScreen() {
        if (mRender != null) {
            mRender.clearScreen();
        }
    }

    @Override
    public boolean isListening() {
        return isListening;
    }

    public boolean isTalking() {
        return isTalking;
    }

    public boolean isTalkConnected() {
        return getTalkState() == TALK_CONNECT_OPEN_SUCCESS;
    }

    public boolean isTalkListen() {
        return mIsTalkListen;
    }

    /**
     * Talks on the current channel and restores plain listening when talking stops.
     */
    public void vsuTalkStart(int talkType, boolean isTalkListen, SimpleLoadListener simpleLoadListener) {
        this.vsuTalkStart(talkType, isTalkListen, true, simpleLoadListener);
    }

    /**
     * XVR devices talk on channel 65535 and other types on the play channel. An open link is
     * broken first so the new one uses the new channel and listen flag; on a non-zero result the
     * sending and the link are torn down before the listener hears the result.
     */
    public void vsuTalkStart(int talkType, boolean isTalkListen, boolean restoreListening, SimpleLoadListener simpleLoadListener) {
        int talkChannelNo;
        if (talkType == TALK_DEV_TYPE_XVR) {
            talkChannelNo = 65535;
        } else {
            talkChannelNo = mChannelNo;
        }
        LogUtil.i("talkChannelNo = " + talkChannelNo + " , isTalkListen = " + isTalkListen);
        if (isTalkConnected()) {
            breakTalkConnection();
        }

        startSendTalkData(talkChannelNo, isTalkListen, result -> {
            if (result != 0) {
                stopSendTalkData(restoreListening);
                breakTalkConnection();
            }
            simpleLoadListener.onResult(result);
        });
    }

    public void vsuTalkStop() {
        vsuTalkStop(true);
    }

    /**
     * Clearing the talk subscriptions first cancels a wait still in progress, which then reports
     * -1; sending stops before the link is broken.
     */
    public void vsuTalkStop(boolean restoreListening) {
        if (disposableTalk != null) {
            disposableTalk.clear();
        }
        stopSendTalkData(restoreListening);
        breakTalkConnection();
    }


    public void setPlayView(GLSurfaceView mGLSurfaceView) {
        setPlayView(mGLSurfaceView, 0);
    }

    /**
     * Read on each preview start; takes effect from the next one.
     */
    public void setPreConnectTalkConnect(boolean preConnectTalkConnect) {
        isPreConnectTalkConnect = preConnectTalkConnect;
    }

    /**
     * @return 返回播放的当前时间
     */
    @Override
    public QvDateTime getCurrentPlayTime() {
        // The polled time is cached so rePlay and resetPlaybackList can use it; with no handle the
        // result is null and the cached time stays unchanged.
        if (getAddr() != 0) {
            mCurrentPlaybackTime = QvJniFunc.getPlaybackTime(getAddr());
        } else {
            return null;
        }
        return mCurrentPlaybackTime;
    }

    public QvDateTime getCurrentPlaybackTime() {
        return mCurrentPlaybackTime;
    }

    /**
     * Pause playback recording
     */
    @Override
    public int pausePlaybackVideo() {
        // Returns -10016 with no handle. The paused flag is set even when the native call returns
        // an error.
        int ret = -10016;
        if (getAddr() != 0) {
            ret = QvJniFunc.pausePlayRecord(getAddr());
            if (ret != 0) {
                LogUtil.i("pausePlaybackVideo ret: " + ret);
            }
            isPausing = true;
        }
        return ret;
    }

    @Override
    public int resumePlaybackVideo() {
        // Returns -10016 with no handle; the paused flag is cleared whatever the native call
        // returns.
        int ret = -10016;
        if (getAddr() != 0) {
            ret = QvJniFunc.resumePlayRecord(getAddr());
            if (ret != 0) {
                LogUtil.i("resumePlaybackVideo ret: " + ret);
            }
            isPausing = false;
        }
        return ret;
    }

    /**
     * @param setTime :the time for positioning playback video
     */
    @Override
    public void seekPlayTime(QvDateTime setTime) {
        // The handle is passed as it is, which is 0 when no player exists.
        isPausing = false;
        QvJniFunc.seekTimePlay(getAddr(), setTime);
    }

    @Override
    public int snapShot(String fileName) {
        // Returns -9 without calling the player when no album folder is set.
        if (TextUtils.isEmpty(SDKVariates.ALBUM_PATH)) {
            LogUtil.e("snapShot Fail,album path = null!");
            return -9;
        }
        return snapShot(SDKVariates.ALBUM_PATH, fileName);
    }

    @Override
    public int snapShot(String path, String fileName) {
        // A trailing separator is removed, e.g. "/a/b/" becomes "/a/b"; the path must not be null.
        // Returns -10016 with no handle.
        if (getAddr() != 0) {
            if (path.endsWith(File.separator)) {
                path = path.substring(0, path.length() - 1);
            }
            return mRender.snapShot(getAddr(), path, fileName);
        }
        return -10016;
    }

    /*Snapshot to..Thumbnail file folder.*/
    @Override
    public int snapThumbnail(String fileName) {
        // Same as snapShot but into the thumbnail folder; -9 when that folder is unset.
        if (TextUtils.isEmpty(SDKVariates.THUMBNAIL_PATH)) {
            LogUtil.e("snapThumbnail Fail,thumbnail path = null!");
            return -9;
        }
        return snapShot(SDKVariates.THUMBNAIL_PATH, fileName);
    }

    @Override
    public int startRecordVideo(String fileName) {
        // Returns -9 without touching the player when no video folder is set.
        if (TextUtils.isEmpty(SDKVariates.VIDEO_PATH)) {
            LogUtil.e("record Video Fail,video path = null!");
            return -9;
        }
        return startRecordVideo(SDKVariates.VIDEO_PATH, fileName);
    }

    @Override
    public int startRecordVideo(String filePath, String fileName) {
        // A second start while recording returns -10016. The flag is set before the native call
        // and stays set whatever it returns, and the separator is added so e.g. "/v" and "x.mp4"
        // record to "/v/x.mp4".
        if (getAddr() != 0) {
            if (isRecording) {
                return -10016;
            }
            LogUtil.i("start...");
            if (!filePath.endsWith(File.separator)) {
                filePath += File.separator;
            }
            isRecording = true;
            int ret = QvJniFunc.startRecordVideo(getAddr(), filePath, fileName);
            LogUtil.i("startRecordVideo ret = " + ret);
            recordUrl = filePath + fileName;
            return ret;
        }
        return -10016;
    }


    @Override
    public int stopRecordVideo() {
        // Returns -10016 when not recording or with no handle, and a native error as it is,
        // keeping the file.
        if (getAddr() != 0) {
            if (!isRecording()) {
                return -10016;
            }
            isRecording = false;
            int ret = QvJniFunc.stopRecordVideo(getAddr());
            LogUtil.i("stopRecordVideo ret = " + ret);
            if (ret != 0) {
                return ret;
            }

            File file = new File(recordUrl);
            // A file under 1024 bytes is deleted and -1000 returned.
            if (file.length() < 1024) {
                //录制时间过短
                file.delete();
                LogUtil.e("recording time is too short");
                return -1000;
            }
            return 0;
        }
        return -10016;
    }

    /**
     * Read by startPlay and startPlayLocalVideo to decide whether the state poll runs.
     */
    public void setIsWatchPlayState(boolean isWatchPlayState) {
        this.mIsWatchPlayState = isWatchPlayState;
    }

    @Override
    public void startListen() {
        // Calling it twice does nothing; while talking on a talk-listen link the audio comes
        // through the talk path.
        if (getAddr() != 0) {
            if (isListening()) {
                return;
            }
            isListening = true;
            boolean bUseTalkAudio = isTalking && mIsTalkListen;
            LogUtil.i("startListen bUseTalkAudio = " + bUseTalkAudio);
            AudioPlayerManager.getInstance().startListeningEx(getAddr(), bUseTalkAudio);
        }
    }

    @Override
    public void stopListen() {
        // Passes mIsTalkListen so the audio layer knows whether listening ran through the talk
        // path.
        if (getAddr() != 0) {
            if (!isListening()) {
                return;
            }
            isListening = false;
            LogUtil.i("stop");
            AudioPlayerManager.getInstance().stopListeningEx(getAddr(), mIsTalkListen);
        }
    }

    public void buildTalkConnection(String dataEncodeKey) {
        buildTalkConnection(dataEncodeKey, 65535, false);
    }

    public void buildTalkConnection(String dataEncodeKey, int talkChannelNo, boolean isTalkListen) {
        synchronized (talkLock) {
            if (isBuildTalkConnect || mStreamPort == 0) {
                return;
            }
            LogUtil.i("talk: buildTalkConnection " + mCid + " : " + mChannelNo);
            isBuildTalkConnect = true;
            if (cloudType != 2 || talkChannelNo != 65535) {
                mTalkChannelNo = talkChannelNo;
            } else {
                mTalkChannelNo = 0;
            }
            mIsTalkListen = isTalkListen;
            talkUrl = "quii://" +
                    mUserName +
                    (TextUtils.isEmpty(mPassword) ? "" : ":") +
                    QvDeviceCtrlCore.getCorrectPassword(mPassword) +
                    "@" +
                    mIp +
                    ":" +
                    mStreamPort +
                    "/talk/idc=" +
                    mTalkChannelNo +
                    (mIsConnectInner ? "&inner=1" : "") +
                    (cloudType == 2 ? "&ap=1" : "&ap=2");
            LogUtil.i("talkUrl = quii://" + mUserName + "@" + mIp + ":" + mStreamPort + "/talk/idc=" + mTalkChannelNo);
            AudioPlayerManager.getInstance().startTalking(talkUrl, dataEncodeKey);
        }
    }

    /**
     * When listening, audio is moved onto the talk path: without talk-listen the plain listening
     * is stopped first and restarted with false, otherwise it is started with true. Then voice
     * sending begins, with a flag for cloudType 2.
     */
    private void startTalk() {
        if (getAddr() != 0) {
            if (isListening) {
                if (!mIsTalkListen) {
                    AudioPlayerManager.getInstance().stopListeningEx(getAddr(), false);
                }
                AudioPlayerManager.getInstance().startListeningEx(getAddr(), mIsTalkListen);
            }
        }
        AudioPlayerManager.getInstance().
                startSendVoice(talkUrl, mIsTalkListen, cloudType == 2);
    }

    public void buildTalkConnection() {
        buildTalkConnection(65535, false);
    }

    public void buildTalkConnection(int talkChannelNo, boolean isTalkListen) {
        buildTalkConnection(mDataEncodeKey, talkChannelNo, isTalkListen);
    }

    /**
     * Under talkLock: does nothing without a link. talkState is set to -1 so the state poll
     * reports the next real status as a change.
     */
    public void breakTalkConnection() {
        synchronized (talkLock) {
            if (!isBuildTalkConnect) {
                return;
            }

            LogUtil.i("talk: breakTalkConnection " + mCid + " : " + mChannelNo);
            isBuildTalkConnect = false;
            talkState = -1;
            mTalkChannelNo = 65535;
            mIsTalkListen = false;
            AudioPlayerManager.getInstance().stopTalking(talkUrl);
        }
    }

    public void startSendTalkData(SimpleLoadListener simpleLoadListener) {
        startSendTalkData(65535, false, simpleLoadListener);
    }

    /**
     * Rejects with -10016 while already sending. With an open link it starts at once and reports
     * 0; otherwise it rebuilds the link unless the status is 2 and waits for it to open.
     */
    public void startSendTalkData(int talkChannelNo, boolean isTalkListen,
                                  SimpleLoadListener simpleLoadListener) {
        if (isTalking) {
            simpleLoadListener.onResult(-10016);
            return;
        }
        isTalking = true;
        int talkState = getTalkState();
        LogUtil.i("start send: " + talkState);
        if (talkState == TALK_CONNECT_OPEN_SUCCESS) {
            startTalk();
            simpleLoadListener.onResult(0);
        } else {
            if (talkState != 2) {
                breakTalkConnection();
                buildTalkConnection(talkChannelNo, isTalkListen);
            }

            // Polls every 500 ms on an io thread and ends on an open link, at once for cloudType
            // 2, on state -27, -125 or -1, or after TALK_CONNECT_TIMEOUT * 2 + 1 polls; e.g. a
            // timeout of 10 gives 21 polls of 500 ms, about 10.5 s. An interrupted sleep ends the
            // wait with no result.
            Observable.create((ObservableOnSubscribe<Integer>) e -> {
                        int no = 0;
                        while (true) {
                            try {
                                Thread.sleep(500);
                            } catch (Exception exception) {
                                LogUtil.e(exception.toString());
                                return;
                            }
                            int state = getTalkState();
                            boolean isFinishWait = (state == TALK_CONNECT_OPEN_SUCCESS);
                            if (cloudType == 2) {
                                isFinishWait = true;
                            }
                            LogUtil.i("talk state: " + state + " no: " + no);
                            if (e.isDisposed()) {
                                LogUtil.i("talk disposable isDisposed");
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    simpleLoadListener.onResult(-1);
                                });
                                return;
                            }
                            // stop waiting on success, timeout or one of the final error states
                            if (isFinishWait || no >= SDKConfig.TALK_CONNECT_TIMEOUT * 2
                                    || state == -27
                                    || state == -125
                                    || state == -1) {
                                e.onNext(isFinishWait ? 0 : state);
                                e.onComplete();
                                return;
                            }
                            no++;
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Integer>() {

                        // Results reach the main thread; 0 starts sending and any other value is
                        // passed on as the failure code.
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            if (disposableTalk == null) {
                                disposableTalk = new CompositeDisposable();
                            }
                            disposableTalk.add(d);
                        }

                        @Override
                        public void onNext(@NonNull Integer readyState) {
                            if (readyState == 0) {
                                QvPlayerCore.this.startTalk();
                            }
                            simpleLoadListener.onResult(readyState);
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            LogUtil.e(e.toString());
                            simpleLoadListener.onResult(-1);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    public void stopSendTalkData() {
        stopSendTalkData(true);
    }

    /**
     * Does nothing unless sending. Cancels a pending wait, stops the voice, and when listening
     * went through the talk path either moves it back to plain listening or stops it, as
     * restoreListening says.
     */
    public void stopSendTalkData(boolean restoreListening) {
        if (!isTalking) {
            return;
        }
        isTalking = false;
        LogUtil.i("stop send");
        if (disposableTalk != null) {
            disposableTalk.clear();
        }
        AudioPlayerManager.getInstance().stopSendVoice();
        if (getAddr() != 0) {
            if (mIsTalkListen && isListening) {
                if (restoreListening) {
                    AudioPlayerManager.getInstance().startListeningEx(getAddr(), false);
                } else {
                    stopListen();
                }
            }
        }
    }

    /**
     * Dropped with no handle; data must not be null, since its length is sent with it.
     */
    public void transparent(int cmd, byte[] data) {
        if (getAddr() != 0) {
            QvJniFunc.transparent(getAddr(), cmd, data, data.length);
        }
    }

    public void transparentEx(int cmd, byte[] data) {
        if (getAddr() != 0) {
            QvJniFunc.transparentEx(getAddr(), cmd, data, data.length);
        }
    }

    /**
     * Does not wait: any reply arrives later through onDeviceCallBack.
     */
    public void sendDeviceOrder(int cmd, byte[] data) {
        LogUtil.i("Transparent Send: cmd: " + cmd + " data: " + Arrays.toString(data));
        transparentEx(cmd, data);
    }

    /**
     * synchronized allows one waiting order per instance. The lock is held from before the send
     * until await releases it, so a reply on another thread cannot signal before the wait starts.
     * Returns the reply, or null with no handle, after a timeout or on interrupt.
     */
    public synchronized byte[] callDeviceOrderFunc(int cmd, byte[] data) {
        LogUtil.i("callDeviceOrderFunc Send: cmd: " + cmd + " data: " + Arrays.toString(data));
        if (getAddr() == 0) {
            return null;
        }
        byte[] deviceOrderData = null;
        this.devOrderLock.lock();
        this.currDevOrder = cmd;
        this.currDevOrderData = null;
        transparentEx(cmd, data);
        // wait until onDeviceCallBack delivers the answer or the timeout passes
        try {
            LogUtil.d("deviceOrder condition await before cmd = " + cmd);
            this.devOrderCondition.await(SDKConfig.VIDEO_CHANNEL_ORDER_TIMEOUT, TimeUnit.SECONDS);
            LogUtil.d("deviceOrder condition await after cmd = " + cmd);
        } catch (InterruptedException e) {
            LogUtil.printStackTrace(e);
        } finally {
            deviceOrderData = this.currDevOrderData;
            this.devOrderLock.unlock();
        }
        return deviceOrderData;
    }

    public void onDeviceCallBack(int cmd, byte[] data) {
        // Orders 8 are not logged, and 16 and 18 are logged without their payload.
        if (cmd != 8) {
            if (cmd != 16 && cmd != 18) {
                LogUtil.i("Transparent Receive: cmd: " + cmd + " data: " + Arrays.toString(data));
            } else {
                LogUtil.i("Transparent Receive: cmd: " + cmd);
            }
        }
        // The hand-off to a waiting callDeviceOrderFunc happens before the callback check, so
        // blocking queries work even with no DeviceCallBack set.
        if (this.currDevOrder != -1 && this.currDevOrder == cmd) {
            LogUtil.d("deviceOrder onDeviceCallBack" + " currDevOrder = " + this.currDevOrder + ",data = " + Arrays.toString(data));
            this.devOrderLock.lock();
            try {
                this.currDevOrder = -1;
                this.currDevOrderData = data;
                this.devOrderCondition.signal();
            } finally {
                this.devOrderLock.unlock();
            }
        }
        if (deviceCallBack == null) {
            return;
        }

        // The payload is XML, parsed on an io thread with the Simple XML Persister and mapped to
        // attachment info, which is delivered on the main thread; the fps query is sent at once
        // without waiting for that parse.
        if (cmd == 16) {
            Observable.create((ObservableOnSubscribe<GetDeviceAttachmentResp>) emitter -> {
                        Persister p = new Persister();
                        String deviceAttachmentString = new String(data, StandardCharsets.UTF_8);
                        LogUtil.i("info: " + deviceAttachmentString);
                        emitter.onNext(p.read(GetDeviceAttachmentResp.class, deviceAttachmentString));
                        emitter.onComplete();
                    }).subscribeOn(Schedulers.io())
                    .flatMap(new Function<GetDeviceAttachmentResp, ObservableSource<QvDeviceAttachmentInfo>>() {
                        @Override
                        public ObservableSource<QvDeviceAttachmentInfo> apply(GetDeviceAttachmentResp getDeviceAttachmentResp) throws Exception {
                            return QvDeviceHelper.getInstance().getDeviceAttachmentInfo(getDeviceAttachmentResp);
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<QvDeviceAttachmentInfo>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(@NonNull QvDeviceAttachmentInfo qvDeviceAttachmentInfo) {
                            if (deviceCallBack == null) return;
                            deviceCallBack.onGetAttachmentInfo(qvDeviceAttachmentInfo);
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            LogUtil.printStackTrace(e);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
            sendDeviceOrder(2, DeviceOrderHelper.SendFpsGetData());
            return;
        }

        if (cmd == 18) {
            // A valid reply starts with bytes 0 and 1 followed by JSON, e.g. {0, 1, '{', ...}; a
            // parse failure becomes an error that is only logged. The fps query is sent whatever
            // the payload held.
            if (data.length >= 2 && data[0] == 0 && data[1] == 1) {
                Observable.create((ObservableOnSubscribe<QvDeviceAttachmentInfo>) emitter -> {
                            String dataString = new String(data, 2, data.length - 2, StandardCharsets.UTF_8);
                            Gson gson = new Gson();
                            GetSubDeviceListResp.ContentBean contentBean = null;
                            try {
                                contentBean = gson.fromJson(dataString, GetSubDeviceListResp.ContentBean.class);
                            } catch (Exception e) {
                                LogUtil.e(emitter.toString());
                            }

                            LogUtil.d("data content: " + dataString.replace("\n", "").replace("\t", ""));
                            if (contentBean != null) {
                                QvDeviceAttachmentInfo attachmentInfo = QvDeviceHelper.getInstance().
                                        getAttachmentInfo(contentBean, false);
                                emitter.onNext(attachmentInfo);
                                emitter.onComplete();
                            } else {
                                EmitterUtils.onError(emitter, -1);
                            }
                        }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<QvDeviceAttachmentInfo>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                compositeDisposable.add(d);
                            }

                            @Override
                            public void onNext(@NonNull QvDeviceAttachmentInfo qvDeviceAttachmentInfo) {
                                if (deviceCallBack == null) return;
                                deviceCallBack.onGetAttachmentInfo(qvDeviceAttachmentInfo);
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                LogUtil.e(e.toString());
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } else if (data.length >= 2) {
                LogUtil.i("data info error, bit[0] = " + data[0] + " ,bit[1] = " + data[1]);
            } else {
                LogUtil.i("data info error, length = " + data.length);
            }
            sendDeviceOrder(2, DeviceOrderHelper.SendFpsGetData());
            return;
        }

        // The callback is checked again inside the task because it may have been cleared by the
        // time the task runs.
        RxJavaUtils.Wait(0, () -> {
            if (deviceCallBack == null) return;
            switch (cmd) {
                case 1: {
                    int hangUpType = DeviceOrderHelper.ReceiveHangUpData(data);
                    if (hangUpType >= 0) {
                        deviceCallBack.onDeviceHangUp(hangUpType);
                    }
                    break;
                }
                case 2: {
                    int fps = DeviceOrderHelper.ReceiveFpsGetData(data);
                    if (fps >= 0) {
                        deviceCallBack.onGetFps(fps);
                    }
                    break;
                }
                case 3:
                    break;
                case 4: {
                    int unlockRet = DeviceOrderHelper.ReceiveUnlockData(data);
                    deviceCallBack.onUnlockRet(unlockRet);
                    break;
                }
                // The version reply continues the onPlayComplete chain by asking for channel info.
                case 5: {
                    int version = DeviceOrderHelper.ReceiveVersionGetData(data);
                    if (version >= 0) {
                        deviceCallBack.onGetVersion(version);
                    }
                    sendDeviceOrder(6, DeviceOrderHelper.SendChannelsGetData());
                    break;
                }
                // Needs at least 4 bytes. The config flag chooses the older channel-info callback
                // or the attachment form, and the fps query follows either way.
                case 6:
                    if (data != null && data.length >= 4) {
                        QvDeviceChannelsInfo qvDeviceChannelsInfo = new QvDeviceChannelsInfo(data);
                        qvDeviceChannelsInfo.setUid(getCid());
                        if (SDKConfig.OLD_CHANNEL_INFO_PROTOCOL) {
                            deviceCallBack.onGetChannelsInfo(qvDeviceChannelsInfo);
                        }else{
                            deviceCallBack.onGetAttachmentInfo(qvDeviceChannelsInfo.toQvDeviceAttachmentInfo());
                        }
                    }
                    sendDeviceOrder(2, DeviceOrderHelper.SendFpsGetData());
                    break;
                case 7: {
                    QvDeviceOsdInfo qvDeviceOsdInfo = new QvDeviceOsdInfo(data);
                    if (qvDeviceOsdInfo.isExist()) {
                        deviceCallBack.onGetOsdInfo(qvDeviceOsdInfo);
                    }
                    break;
                }
                // The 4-byte value is read as seconds and sent in milliseconds, e.g. 100 becomes
                // 100000.
                case 8:
                    if (data.length >= 4) {
                        deviceCallBack.onGetOsdTimestamp(DataUtil.longFrom4Bytes(data, 0, true) * 1000L);
                    }
                    break;
                // Byte 0 equal to 0 means success; byte 2 is the type, byte 1 the channel, and
                // byte 3 equal to 1 sets the media-type flag.
                case 9:
                    if (data.length >= 4) {
                        deviceCallBack.onDirectSwitchChannel(data[0] == 0x00, data[2], data[1], data[3] == 0x01);
                    }
                    break;
                case 10:
                    QvDeviceRecordInfo qvDeviceRecordInfo = new QvDeviceRecordInfo(data, getAddr());
                    if (qvDeviceRecordInfo.isValid()) {
                        deviceCallBack.onGetRecordInfo(qvDeviceRecordInfo);
                    }
                    // fall through: the channel type is read from this data as well
                case 11:
                    if (data != null && data.length >= 2) {
                        int channelType = DeviceOrderHelper.ReceiveChannelTypeData(data);
                        deviceCallBack.onGetChannelType(channelType);
                    }
                    break;
                // Needs at least 3 bytes with byte 0 equal to 0; byte 1 must equal the play
                // channel, and byte 2 alone becomes the channel ability.
                case 14:
                    if (data.length >= 3 && data[0] == 0x00) {
                        if (data[1] == mChannelNo) {
                            QvChannelAbility channelAbility = new QvChannelAbility(Arrays.copyOfRange(data, 2, 3));
                            deviceCallBack.onGetChannelAbility(channelAbility);
                        } else {
                            LogUtil.i("channel num not match");
                        }
                    }
                    break;
                case 17:
                    deviceCallBack.onGetNotNeedOSd(data[0]);
                    break;
                // Orders without a case here reach the callback as raw bytes.
                default:
                    deviceCallBack.onCustomFunction(cmd, data);
                    break;
            }
        });
    }

    public void ptzControl(int command) {
        ptzControl(command, 3);
    }

    /**
     * The protocol picks the path. Transparent sends only commands 0 to 4 as one byte over order 0
     * and ignores the rest. Communal sends through the native player with the scale as one byte
     * and a final 0 for stop, 1 otherwise. The older protocol sends presets through the device SDK
     * and other commands through the device login, logging in on an io thread first if needed.
     */
    public void ptzControl(int command, int scale) {
        if (mPtzProtocol == PTZ_PROTOCOL_TRANSPARENT) {
            if (command <= PTZ_CMD_STOP) {
                byte[] commandByte = {(byte) command};
                transparent(0, commandByte);
            }
        } else if (mPtzProtocol == PTZ_PROTOCOL_COMMUNAL) {
            if (getAddr() != 0) {
                boolean bStop = false;
                if (command == PTZ_CMD_STOP) {
                    bStop = true;
                } else {
                    bStop = false;
                }
                QvJniFunc.ptzControl(getAddr(), command, new byte[]{(byte) scale}, bStop ? 0 : 1);
            }
        } else if (mPtzProtocol == PTZ_PROTOCOL_OLD_PRIVATE) {
            if (getAddr() != 0) {
                if (command == PTZ_CMD_SET_PRESET) {
                    QvDeviceSDK.getInstance().addPreset(mCid, mChannelNo, scale, ret -> {
                        LogUtil.d("ptz cmd = " + command + ", ret = " + ret);
                    });
                } else if (command == PTZ_CMD_DELETE_PRESET) {
                    QvDeviceSDK.getInstance().deletePreset(mCid, mChannelNo, scale, ret -> {
                        LogUtil.d("ptz cmd = " + command + ", ret = " + ret);
                    });
                } else if (!getDeviceCtrlCore().isLoginDevice()) {
                    Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
                                int ret = 0;
                                if (!getDeviceCtrlCore().isLoginDevice()) {
                                    ret = getDeviceCtrlCore().openDevice(mUserName, mPassword, mIp, mStreamPort, cloudType);
                                }
                                if (ret == 0) {
                                    ret = getDeviceCtrlCore().ptzControl(mChannelNo, command, scale);
                                }
                                emitter.onNext(ret);
                                emitter.onComplete();
                            }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Integer>() {
                                @Override
                                public void onSubscribe(@NonNull Disposable d) {
                                    compositeDisposable.add(d);
                                }

                                @Override
                                public void onNext(@NonNull Integer ret) {
                                    LogUtil.d("ptz cmd = " + command + ", ret = " + ret);
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                } else {
                    // Already logged in, so the command is sent on the caller's thread.
                    getDeviceCtrlCore().ptzControl(mChannelNo, command, scale);
                }
            }
        }
    }

    /**
     * With cloudType 2 it goes through the device login, returning the login error if that fails.
     * Otherwise it is a blocking order 12 that waits for the reply.
     */
    public int querySmartLightMode(int channelNo) {
        if (cloudType == 2) {
            int ret = 0;
            if (!getDeviceCtrlCore().isLoginDevice()) {
                ret = getDeviceCtrlCore().openDevice(mUserName, mPassword, mIp, mStreamPort, cloudType);
                if (ret != 0) {
                    return ret;
                }
            }
            return getDeviceCtrlCore().querySmartLightCfg(channelNo);
        } else {
            byte[] data = callDeviceOrderFunc(12,
                    DeviceOrderHelper.SendSmartLightGetData(channelNo));
            return DeviceOrderHelper.ReceiveSmartLightGetData(channelNo, data);
        }
    }

    public int setSmartLightMode(int channelNo, int mode) {
        if (cloudType == 2) {
            int ret = 0;
            if (!getDeviceCtrlCore().isLoginDevice()) {
                ret = getDeviceCtrlCore().openDevice(mUserName, mPassword, mIp, mStreamPort, cloudType);
                if (ret != 0) {
                    return ret;
                }
            }
            return getDeviceCtrlCore().setSmartLightCfg(channelNo, mode);
        } else {
            // the current configuration is read first and sent back with the new mode
            byte[] data = callDeviceOrderFunc(12,
                    DeviceOrderHelper.SendSmartLightGetData(channelNo));
            int ret = DeviceOrderHelper.ReceiveSmartLightGetData(channelNo, data);
            // A failed read returns its code without sending a write.
            if (ret < 0) {
                return ret;
            }

            data = callDeviceOrderFunc(13,
                    DeviceOrderHelper.SendSmartLightSetData(data, channelNo, mode));
            ret = DeviceOrderHelper.ReceiveSmartLightSetData(channelNo, data);
            return ret;
        }
    }

    /**
     * Logs in first when needed and returns the login error if that fails; blocks the caller.
     */
    public int queryHttpsEnable() {
        if (!getDeviceCtrlCore().isLoginDevice()) {
            int ret = getDeviceCtrlCore().openDevice(mUserName, mPassword, mIp, mStreamPort, cloudType);
            if (ret != 0) {
                return ret;
            }
        }
        return getDeviceCtrlCore().queryHttpsEnable();
    }

    /**
     * The talking flag is sent with the request; the reply arrives as order 9.
     */
    public void directSwitchChannel(int channelNo) {
        sendDeviceOrder(9,
                DeviceOrderHelper.SendChannelsSwitchChannel(channelNo, isTalking));
    }

    /**
     * The password is encoded before sending; the result arrives as order 4.
     */
    @Override
    public void unlock(int channelNo, int streamType, String password) {
        sendDeviceOrder(4,
                DeviceOrderHelper.SendUnlockData(streamType, channelNo, true,
                        QvEncrypt.EncodeDevicePassword(password)));
    }

    public void updateDeviceInfo() {
        LogUtil.i("updateDeviceInfo");
        if (deviceInfoChangeListener != null) {
            deviceInfoChangeListener.onChange();
        }
    }

    public void getChannelAbilityInfo() {
        sendDeviceOrder(14,
                DeviceOrderHelper.SendChannelAbilityGetData(mChannelNo));
    }

    @Override
    public void setFps(int fps) {
        sendDeviceOrder(3, DeviceOrderHelper.SendFpsSetData(fps));
    }

    /**
     * Retries every 300 ms until a result arrives or the session stops; returns null if it stops
     * first.
     */
    public String queryDomainParsedIp() {
        String sConnectIP = null;
        while (!isStop()) {
            sConnectIP = NetworkPortUtil.queryDomainParsedIp(mIp, false, true);
            if (sConnectIP != null) {
                break;
            }
            try {
                Thread.sleep(300);
            } catch (Exception exception) {
                LogUtil.e(exception.toString());
            }
        }
        return sConnectIP;
    }

    public void asyncGetDevStreamPort() {
        ThreadPoolExecutorUtil.getInstance().referThread(mStreamPortRunnable);
    }

    public int getDevStreamPort() {
        return getDevStreamPort(true);
    }

    /**
     * With needBreak it tries CONNECT_DEVICE_TIMEOUT * 3 times, 300 ms apart, e.g. a timeout of 10
     * gives 30 tries over about 9 s; without it, it loops until a result or stop. A result
     * replaces mStreamPort; it may be a code that playFormOnline decodes with parseGetPortRet. An
     * interrupted sleep returns the current port.
     */
    public int getDevStreamPort(boolean needBreak) {
        Integer port = null;
        if (needBreak) {
            int timeOutCount = SDKConfig.CONNECT_DEVICE_TIMEOUT * 3;
            while (timeOutCount > 0) {
                timeOutCount--;
                port = NetworkPortUtil.getDevicePort(mCid, true);
                if (port != null) {
                    break;
                }
                try {
                    Thread.sleep(300);
                } catch (Exception exception) {
                    LogUtil.e(exception.toString());
                    return mStreamPort;
                }
            }
        } else {
            while (!isStop()) {
                port = NetworkPortUtil.getDevicePort(mCid, false, true);
                if (port != null) {
                    break;
                }
                try {
                    Thread.sleep(300);
                } catch (Exception exception) {
                    LogUtil.e(exception.toString());
                    return mStreamPort;
                }
            }
        }
        if (port != null) {
            mStreamPort = port;
        }
        return mStreamPort;
    }

    public void asyncGetDevCgiPort() {
        ThreadPoolExecutorUtil.getInstance().referThread(mCgiPortRunnable);
    }

    public int getDevCgiPort() {
        return getDevCgiPort(true);
    }

    /**
     * Same retry rules as getDevStreamPort, writing mCgiPort; both branches use the same lookup
     * call.
     */
    public int getDevCgiPort(boolean needBreak) {
        Integer port = null;
        if (needBreak) {
            int timeOutCount = SDKConfig.CONNECT_DEVICE_TIMEOUT * 3;
            while (timeOutCount > 0) {
                timeOutCount--;
                port = NetworkPortUtil.getDevCgiPort(mCid, true);
                if (port != null) {
                    break;
                }
                try {
                    Thread.sleep(300);
                } catch (Exception exception) {
                    LogUtil.e(exception.toString());
                    return mCgiPort;
                }
            }
        } else {
            while (!isStop()) {
                port = NetworkPortUtil.getDevCgiPort(mCid, true);
                if (port != null) {
                    break;
                }
                try {
                    Thread.sleep(300);
                } catch (Exception exception) {
                    LogUtil.e(exception.toString());
                    return mCgiPort;
                }
            }
        }
        if (port != null) {
            mCgiPort = port;
        }
        LogUtil.i("getDevCgiPort: " + mCid + " = " + mCgiPort);
        return mCgiPort;
    }

    @Override
    public void setFishEyesPlayerType(EapilSingleFishPlayerType mEapilSingleFishPlayerType) {
        if (mRender == null) {
            return;
        } else {
            mRender.setFishEyesPlayerTye(mEapilSingleFishPlayerType);
        }
    }

    /**
     * Without a render the default is bowl mode, while setPlayView starts the fish eye render in
     * ball mode.
     */
    @Override
    public EapilSingleFishPlayerType getFishEyesPlayerType() {

        if (mRender == null) {
            return EapilSingleFishPlayerType.SINGLEFISH_BOWL_MODE;
        } else {
            return mRender.getFishEyesPlayerTye();
        }
    }

    /**
     * Without a render the wall-install type is returned.
     */
    @Override
    public int getFishEyesFixType() {
        if (mRender == null) {
            return PLAY_FIX_TYPE_OF_WALL_INSTALL;
        } else {
            return mRender.getFishFixType();
        }
    }

    @Override
    public void setFishEyesFixType(int mFishFixType) {
        if (mRender == null) {
            return;
        } else {
            mRender.setFishEyesFixTye(mFishFixType);
        }
    }

    @Override
    public void setFishEyesTimeTitle(float positionX, float positionY, float scale, float timeLeftOffset, float timeTopOffset, float timeRightOffset, float timeBottomOffset) {
        if (mRender == null) {
            LogUtil.i("mRender is null");
            return;
        } else {
            LogUtil.i("start set fish eyes time title");
            mRender.
                    setFishEyesTimeTitle(positionX, positionY, scale, timeLeftOffset, timeTopOffset, timeRightOffset, timeBottomOffset);
        }
    }

    /**
     * Called by stop(), so the device login ends with each play session.
     */
    public void deviceClose() {
        getDeviceCtrlCore().closeDevice();
    }

    /**
     * Reports -10007 with no handle and 0 at once when already logged in; otherwise logs in on an
     * io thread and reports the result on the main thread.
     */
    public void deviceOpen(SimpleLoadListener simpleLoadListener) {
        if (getAddr() == 0) {
            simpleLoadListener.onResult(-10007);
            return;
        }
        if (!getDeviceCtrlCore().isLoginDevice()) {
            Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
                        int ret = getDeviceCtrlCore().
                                openDevice(mUserName, mPassword, mIp, mStreamPort, cloudType);
                        emitter.onNext(ret);
                        emitter.onComplete();
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new QvSimpleObserver<Integer>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(@NonNull Integer result) {
                            if (simpleLoadListener != null) {
                                simpleLoadListener.onResult(result);
                            }
                        }
                    });
        } else {
            if (simpleLoadListener != null) {
                simpleLoadListener.onResult(0);
            }
        }
    }

    public QvDeviceCtrlCore getDeviceCtrlCore() {
        if (mDeviceCtrlCore == null) {
            mDeviceCtrlCore = new QvDeviceCtrlCore();
        }
        return mDeviceCtrlCore;
    }

    public void setDeviceCtrlCore(QvDeviceCtrlCore mDeviceCtrlCore) {
        this.mDeviceCtrlCore = mDeviceCtrlCore;
    }

    public QvDevice getDeviceInfo() {
        QvDevice qvDevice = new QvDevice();
        qvDevice.setUsername(mUserName);
        qvDevice.setPassword(mPassword);
        qvDevice.setIp(mIp);
        qvDevice.setPort(mStreamPort);
        qvDevice.setCgiPort(mCgiPort);
        qvDevice.setUmid(mCid);
        return qvDevice;
    }

    /**
     * stop() resets the speed, so it is saved and put back for the restart; remote playback
     * resumes from the last polled time.
     */
    public int rePlay() {
        int playSpeed = currentPlaybackSpeed;
        stop();
        currentPlaybackSpeed = playSpeed;
        if (playMode == PLAY_MODE_REMOTE_PLAYBACK) {
            return startPlay(mCurrentPlaybackTime);
        } else {
            return startPlay();
        }
    }

    /**
     * Stops the state poll and other subscriptions in compositeDisposable and removes the
     * device-info listener; play itself is not stopped.
     */
    @Override
    public void release() {
        compositeDisposable.clear();
        if (deviceInfoChangeListener != null) {
            QvDeviceHelper.getInstance().removeDeviceInfoChangeListener(this);
        }
    }

    @Deprecated
    public void startPlaybackVideo(QvSearchMedia qvSearchMedia) {
        setPlaybackList(qvSearchMedia);
        startPlay();
    }

    /**
     * Both port setters switch playInner to the fixed-port path.
     */
    public void setSteamPort(int mStreamPort) {
        isSetPort = true;
        this.mStreamPort = mStreamPort;
    }

    public void setCgiPort(int mCgiPort) {
        isSetPort = true;
        this.mCgiPort = mCgiPort;
    }

    public void setAuthCode(String mAuthCode) {
        this.mAuthCode = mAuthCode;
    }

    /**
     * Sets preview mode and starts through the base startPlay.
     */
    public int startPreviewPlay() {
        playMode = PLAY_MODE_PREVIEW;
        return startPlay();
    }

    /**
     * Returns -10016 if already started; otherwise resets the failure state, restarts the poll and
     * returns 0 at once, with preview and remote playback going on asynchronously. A start 200 ms
     * after a stop waits 500 ms; one 800 ms after starts at once. Local playback opens the file
     * directly.
     */
    @Override
    public int startPlay(QvDateTime mDatePlaybackStart) {
        if (!isStop) {
            return -10016;
        }
        LogUtil.i("mode: " + playMode);
        this.mDatePlaybackStart = mDatePlaybackStart;
        customFailCode = 0;
        isDoubleRequest = false;
        compositeDisposable.clear();
        if (mIsWatchPlayState) {
            startGetPlayState();
        }
        if (deviceInfoChangeListener != null) {
            QvDeviceHelper.getInstance().addDeviceInfoChangeListener(this);
        }
        isStop = false;
        isPausing = false;
        isWaitToPlay = false;
        if (playMode == PLAY_MODE_PREVIEW || playMode == PLAY_MODE_REMOTE_PLAYBACK) {
            long interval = System.currentTimeMillis() - lastStopPlayTimestamp;
            // a play that follows a stop within 500 ms is delayed by 500 ms
            if (interval > 0 && interval <= 500) {
                playInner(500L);
            } else {
                playInner(0L);
            }
        } else if (playMode == PLAY_MODE_LOCAL_PLAYBACK) {
            setAddr(mRender.startPlayLocalVideoRecord(localVideoUrl));
        }
        return 0;
    }

    /**
     * A changed stream switches the playback file list. Live play switches in the native player;
     * remote playback restarts unless the state is 5 or 3. With no handle it returns -5 but keeps
     * the new stream for the next start.
     */
    public int setStream(int stream) {
        boolean isChange = (mStream != stream);
        mStream = stream;
        if (isChange) {
            resetPlaybackList();
        }
        int ret = 0;
        if (getAddr() != 0) {
            if (playMode == PLAY_MODE_REMOTE_PLAYBACK) {
                //回放
                if (isChange && getPlayerState() != 5 && getPlayerState() != 3){
                    ret = rePlay();
                }
            } else {
                ret = QvJniFunc.switchStream(getAddr(), mStream);
            }
        } else {
            ret = -5;
        }
        return ret;
    }

    /**
     * Only for remote playback with a media list. A list with several streams gets the main or sub
     * file list, and identity comparison tells which list is now active for the log.
     */
    private void resetPlaybackList() {
        if (playMode != PLAY_MODE_REMOTE_PLAYBACK || mQvSearchMedia == null) {
            return;
        }
        if (mQvSearchMedia.isHaveMultipleStreams()) {
            if (mStream == STREAM_SUB) {
                mQvSearchMedia.setFileList(mQvSearchMedia.getSubStreamFileList());
            } else {
                mQvSearchMedia.setFileList(mQvSearchMedia.getMainStreamFileList());
            }
        }
        List<QvMediaFile> qvMediaFileList = mQvSearchMedia.getFileList();
        boolean isMainStream = qvMediaFileList == mQvSearchMedia.getMainStreamFileList();
        boolean isSubStream = qvMediaFileList == mQvSearchMedia.getSubStreamFileList();
        if (isMainStream) {
            LogUtil.i("current play back stream: main");
        } else if (isSubStream) {
            LogUtil.i("current play back stream: sub");
        } else {
            LogUtil.i("current play back stream: unknown");
        }
        // move the playback time to a file of the new list when no file covers it
        if (mCurrentPlaybackTime != null) {
            boolean isHaveTime = false;
            for (QvMediaFile qvMediaFile : mQvSearchMedia.getFileList()) {
                if (qvMediaFile.getStartTime().compare(mCurrentPlaybackTime) <= 0
                        && qvMediaFile.getEndTime().compare(mCurrentPlaybackTime) >= 0) {
                    isHaveTime = true;
                    break;
                }
            }
            // With no file covering the time it jumps to the first file starting after it, or else
            // to the end of the last file; e.g. with files 10:00–10:30 and 11:00–11:20, 10:45
            // becomes 11:00 and 11:40 becomes 11:20.
            if (!isHaveTime) {
                QvDateTime time = null;
                for (QvMediaFile qvMediaFile : mQvSearchMedia.getFileList()) {
                    if (qvMediaFile.getStartTime().compare(mCurrentPlaybackTime) >= 0) {
                        time = qvMediaFile.getStartTime();
                        break;
                    }
                }
                if (time == null) {
                    time = mQvSearchMedia.getFileList().get(mQvSearchMedia.getFileList().size() - 1).getEndTime();
                }
                LogUtil.i("change time: " + time.parseXml());
                mCurrentPlaybackTime = time;
            }
        }
    }

    public int getPreviewStrategy() {
        return previewStrategy;
    }

    /**
     * After the delay, on an io thread: fixed ports go to playFormOnline with the stored values,
     * IP mode to playFormIpConnect, and a device with no data fails.
     */
    private void playInner(long delayTime) {
        LogUtil.i("start play delay: " + delayTime);
        Observable.timer(delayTime, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {
                        disposablePlay.add(d);
                    }

                    @Override
                    public void onNext(@NotNull Long aLong) {
                        if (isSetPort) {
                            playFormOnline(mPassword, mPasswordExpiredTime, mDataEncodeKey, 0);
                            return;
                        }
                        if (isIpConnectMode) {
                            playFormIpConnect();
                            return;
                        }
                        QvDevice qvDevice = getDeviceData();
                        if (qvDevice == null) {
                            LogUtil.e("device is null");
                            setPlayFail();
                            return;
                        }
                        // a device online in the LAN is tried directly and online at the same time
                        if (SDKConfig.SUPPORT_AUTO_LAN_CONNECT) {
                            QvDeviceOnlineStatus status = QvOnlineDeviceHelper.getInstance()
                                    .getOnlineStatus(mCid);
                            // When the device is online in the LAN with a direct mode and has an
                            // auth code, LAN play starts now and online play 2 s later;
                            // isDoubleRequest lets either path fail without ending the attempt.
                            if (status != null && status.isLanOnline() && status.getDirectMode() > 0
                                    && !TextUtils.isEmpty(qvDevice.getAuthCode())) {
                                isDoubleRequest = true;
                                playFormLan(status, QvEncrypt.EncodeDevicePassword(qvDevice.getAuthCode()));
                                playFormOnline(qvDevice.getSubDevicePassword(mChannelNo),
                                        qvDevice.getPwdExpiredTime(), qvDevice.getDataEncodeKey(), 2);
                                return;
                            }
                        }
                        playFormOnline(qvDevice.getSubDevicePassword(mChannelNo),
                                qvDevice.getPwdExpiredTime(), qvDevice.getDataEncodeKey(), 0);
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        LogUtil.printStackTrace(e);
                        setPlayFail();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Waits intervalTime seconds, then stops if another path is already playing. Otherwise it
     * finds the stream port, emits -1 if stopped meanwhile, or the lookup's code when the port is
     * not valid.
     */
    private void playFormOnline(String password, String expiredTime, String key, int intervalTime) {
        LogUtil.i("playFormOnline");
        Observable.timer(intervalTime, TimeUnit.SECONDS)
                .flatMap((Function<Long, ObservableSource<Integer>>) aLong -> Observable.create(emitter -> {
                    if (isPlaying) {
                        LogUtil.i("playing...");
                        emitter.onComplete();
                        return;
                    }
                    getDevStreamPort(false);
                    if (emitter.isDisposed()) {
                        LogUtil.i("disposed");
                        return;
                    }
                    if (isStop()) {
                        emitter.onNext(-1);
                        emitter.onComplete();
                        return;
                    }
                    NetworkPortUtil.PortInfo portInfo = NetworkPortUtil.parseGetPortRet(mStreamPort);
                    if (!portInfo.isSuccess()) {
                        emitter.onNext(portInfo.getCode());
                        emitter.onComplete();
                        return;
                    }
                    // cloudType 2 and model 3 skip the expiry check. Otherwise the expiry time
                    // minus now must be positive, e.g. one minute left gives 60000 and plays; an
                    // expired password asks for a new one and emits 1.
                    if (cloudType == 2
                            || (getDeviceData() != null && getDeviceData().getDeviceModel() == 3)) {
                        emitter.onNext(0);
                        emitter.onComplete();
                    } else {
                        long expiredTimeUtc = QvDateUtil.getStringToUtcDate(expiredTime) - System.currentTimeMillis();
                        if (expiredTimeUtc > 0) {
                            emitter.onNext(0);
                            emitter.onComplete();
                        } else {
                            // 1: the password has expired and a new one was requested
                            LogUtil.e("password is expired, expired time: " + expiredTimeUtc);
                            QvOpenSDK.getInstance().getDeviceDynamicPwd(mCid, result -> {
                                emitter.onNext(1);
                                emitter.onComplete();
                            });
                        }
                    }
                })).subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {
                        disposablePlay.add(d);
                    }

                    @Override
                    public void onNext(@NotNull Integer i) {
                        switch (i) {
                            case 0:
                                showConnectType();
                                startPlay(cloudType == 2
                                                ? mUserName : "adminapp",
                                        password, "127.0.0.1", mStreamPort, key);
                                break;
                            case 1:
                                QvDevice qvDevice = getDeviceData();
                                if (qvDevice == null) {
                                    setPlayFail();
                                } else {
                                    String password = qvDevice.getSubDevicePassword(mChannelNo);
                                    showConnectType();
                                    startPlay("adminapp",
                                            password, "127.0.0.1",
                                            mStreamPort, qvDevice.getDataEncodeKey());
                                }
                                break;
                            default:
                                setPlayFail(i);
                                break;
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        LogUtil.printStackTrace(e);
                        setPlayFail();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Resolves the address on an io thread; emits nothing if stopped, -34 when no address was
     * found, and otherwise replaces mIp with the resolved address. The result is handled on the
     * main thread.
     */
    private void playFormIpConnect() {
        LogUtil.i("playFormIpConnect mIsEncryptData = " + mIsEncryptData);
        Observable.create((ObservableOnSubscribe<Integer>) e -> {
            String deviceIp = queryDomainParsedIp();
            if (e.isDisposed() || isStop()) {
                e.onComplete();
                return;
            }

            int ret = 0;
            if (TextUtils.isEmpty(deviceIp)) {
                ret = -34;
            } else {
                mIp = deviceIp;
            }
            e.onNext(ret);
            e.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposablePlay.add(d);
                    }

                    @Override
                    public void onNext(@NonNull Integer ret) {
                        dealPlayFormParsedIp(ret);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtil.printStackTrace(e);
                        setPlayFail();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * In encrypted mode the auth code is taken from the device data when found, or kept as given.
     * A zero result plays with plain credentials and an empty key, and a non-zero one fails with
     * that code.
     */
    private void dealPlayFormParsedIp(int ret) {
        if (ret == 0) {

            if (mIsEncryptData) {
                QvDevice secretDevice = getDeviceData();
                if (secretDevice != null) {
                    mAuthCode = QvEncrypt.EncodeDevicePassword(secretDevice.getAuthCode());
                } else {
                    LogUtil.i("not found device, cid:" + mCid + " ,ip: " + mIp);
                }
                // play at once with a cached key, then check the key against the device
                String encodeKey = QvCacheSpUtil.getInstance().getAppDeviceIpDataCache(mIp, mAuthCode);
                if (!TextUtils.isEmpty(encodeKey)) {
                    showConnectType(CONNECT_TYPE_DIRECT);
                    startPlay("adminapp2",
                            mAuthCode, mIp, mStreamPort, encodeKey);
                }
                // A fetched key plays only when no key is held yet; a different key is cached and
                // play restarts; an equal key changes nothing. 401 fails with code 401 and reports
                // -29 to the play-state listener.
                getEncodeKey(mIp, "adminapp2",
                        mAuthCode, mCgiPort, result -> {
                            switch (result.getCode()) {
                                case 0:
                                    String key = result.getResult();
                                    if (TextUtils.isEmpty(mDataEncodeKey)) {
                                        QvCacheSpUtil.getInstance().setAppDeviceIpDataCache(mIp, mAuthCode, key);
                                        showConnectType(CONNECT_TYPE_DIRECT);
                                        startPlay("adminapp2",
                                                mAuthCode, mIp, mStreamPort, key);
                                    } else if (!mDataEncodeKey.equals(key)) {
                                        LogUtil.i("encode key change");
                                        QvCacheSpUtil.getInstance().setAppDeviceIpDataCache(mIp, mAuthCode, key);
                                        if (!isStop) {
                                            stop();
                                            startPlay();
                                        }
                                    }
                                    break;
                                case 401:
                                    LogUtil.i("auth code error");
                                    setPlayFail(401);
                                    if (playStatusListener != null) {
                                        RxJavaUtils.Wait(0, () ->
                                                playStatusListener.onQuery(-29));
                                    }
                                    break;
                                default:
                                    setPlayFail();
                                    break;
                            }
                        });
            } else {
                showConnectType(CONNECT_TYPE_DIRECT);
                startPlay(mUserName, mPassword, mIp, mStreamPort, "");
            }
        } else {
            setPlayFail(ret);
        }
    }

    /**
     * The key is fetched from the LAN address and port. The observable is attached to
     * disposablePlay, and its result is dropped once it reports stopped. Play uses port 34567, and
     * a failure goes to setPlayFail, which ignores it during a double request.
     */
    private void playFormLan(QvDeviceOnlineStatus status, String authCode) {
        LogUtil.i("playFormLan");
        QvObservable observable = new QvObservable();
        observable.attachCompositeDisposable(disposablePlay);
        getEncodeKey(status.getLocalIp(), "adminapp2",
                authCode, status.getLocalPort(), result -> {
                    if (observable.isStop()) return;
                    if (result.retSuccess()) {
                        showConnectType(CONNECT_TYPE_DIRECT);
                        startPlay("adminapp2",
                                authCode, status.getLocalIp(),
                                34567, result.getResult());
                    } else {
                        setPlayFail(result.getCode());
                    }
                });

    }


    /**
     * The password field of the request holds the auth code. The result is the key, 401 when the
     * error message is "401", and -1 for any other error.
     */
    private void getEncodeKey(String ip, String userName, String authCode, int cgiPort,
                              LoadListener<String> loadListener) {
        QvDevice dev = new QvDevice();
        dev.setIp(ip);
        dev.setUsername(userName);
        dev.setPassword(authCode);
        dev.setCgiPort(cgiPort);
        QvDeviceCore.getInstance().getDeviceSecret(dev)
                .subscribe(new Observer<QvDevice>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposablePlay.add(d);
                    }

                    @Override
                    public void onNext(@NonNull QvDevice qvDevice) {
                        String key = qvDevice.getDataEncodeKey();
                        loadListener.onResult(new QvResult<>(key));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if ("401".equals(e.getMessage())) {
                            LogUtil.i("auth code error");
                            loadListener.onResult(new QvResult<>(401));
                        } else {
                            LogUtil.printStackTrace(e);
                            loadListener.onResult(new QvResult<>(-1));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Prefers the direct device and always refreshes the ability from it. Otherwise it builds a
     * partial device from the cache, with the password, key, expiry and auth code, and sets the
     * ability only if none is held. Returns null when neither is found.
     */
    private QvDevice getDeviceData() {
        QvDevice qvDevice = QvVariates.getDirectDevice(mCid);
        if (qvDevice != null) {
            mAbility = qvDevice.getQvDeviceAbility();
        } else {
            QvDeviceCache qvDeviceCache = QvVariates.getDeviceCache(mCid);
            if (qvDeviceCache != null) {
                qvDevice = new QvDevice();
                qvDevice.setPassword(qvDeviceCache.getPassword());
                qvDevice.setDataEncodeKey(qvDeviceCache.getDataEncodeKey());
                qvDevice.setPwdExpiredTime((qvDeviceCache.getPasswordExpired()));
                qvDevice.setAuthCode(qvDeviceCache.getAuthCode());
                if (mAbility == null) {
                    mAbility = new QvDeviceAbility(mCid, qvDeviceCache.getAbilityInfo());
                }
            }
        }
        return qvDevice;
    }

    public static final int PLAY_TYPE_OF_COMMON = 0;
    public static final int PLAY_TYPE_OF_FISH_EYES = 1;

    /**
     * Values of playMode, which chooses the start path and the URL type.
     */
    public static final int PLAY_MODE_PREVIEW = 0;
    public static final int PLAY_MODE_REMOTE_PLAYBACK = 1;
    public static final int PLAY_MODE_LOCAL_PLAYBACK = 2;

    public static final int PREVIEW_STRATEGY_LIVE = 0;
    public static final int PREVIEW_STRATEGY_PLAY = 1;
    public static final int PREVIEW_STRATEGY_DELAY = 2;

    /**
     * Values of mStream; STREAM_MAIN picks the smaller 0.8 OSD scale and is forced for channel 0
     * in preview.
     */
    public static final int STREAM_ALL = -1;
    public static final int STREAM_MAIN = 1;
    public static final int STREAM_SUB = 2;
    public static final int STREAM_THIRD = 3;

    public static final int PLAY_FIX_TYPE_OF_WALL_INSTALL = 0;
    public static final int PLAY_FIX_TYPE_OF_UPSIDE_DOWN_INSTALL = 1;
    public static final int PLAY_FIX_TYPE_OF_POSITIVE_INSTALL = 2;

    public static final int MODE_WINDOW_FULL = 0;
    public static final int MODE_WINDOW_RATION = 1;

    public static final int PLAYBACK_MODE_FORWARD = 1;
    public static final int PLAYBACK_SPEED_NORMAL = 1;
    public static final int PLAYBACK_SPEED_FAST_2 = 2;
    public static final int PLAYBACK_SPEED_FAST_4 = 4;
    public static final int PLAYBACK_SPEED_FAST_8 = 8;
    public static final int PLAYBACK_SPEED_FAST_16 = 16;
    public static final int PLAYBACK_MODE_REWIND = -1;

    public static final int HANG_UP_TYPE_ACTIVE_DISCONNECT = 0;
    public static final int HANG_UP_TYPE_CHANNEL_BUSY = 1;
    public static final int HANG_UP_TYPE_PREVIEW_TIMEOUT = 6;
    public static final int HANG_UP_TYPE_STEAM_NOT_SUPPORT = 4;
    public static final int HANG_UP_TYPE_CHANNEL_OFFLINE = 2;
    public static final int HANG_UP_TYPE_CONNECT_NUM_MAX = 3;
    public static final int HANG_UP_TYPE_VIDEO_ENCODE_OFF = 5;
    public static final int HANG_UP_TYPE_NO_PERMISSION = 7;
    public static final int HANG_UP_TYPE_NOT_IN_SHARE_TIME = 8;
    public static final int HANG_UP_TYPE_ZERO_STATUS_ERROR = 9;
    public static final int HANG_UP_TYPE_PREVIEW_BATTERY = 1000;
    public static final int HANG_UP_TYPE_LOCK = 1001;

    /**
     * PTZ commands for ptzControl; the transparent protocol passes only 0 to 4.
     */
    public static final int PTZ_CMD_UP = 0;
    public static final int PTZ_CMD_DOWN = 1;
    public static final int PTZ_CMD_LEFT = 2;
    public static final int PTZ_CMD_RIGHT = 3;
    public static final int PTZ_CMD_STOP = 4;
    public static final int PTZ_CMD_LEFT_UP = 5;
    public static final int PTZ_CMD_LEFT_DOWN = 6;
    public static final int PTZ_CMD_RIGHT_UP = 7;
    public static final int PTZ_CMD_RIGHT_DOWN = 8;
    public static final int PTZ_CMD_SET_PRESET = 9;
    public static final int PTZ_CMD_DELETE_PRESET = 10;
    public static final int PTZ_CMD_GOTO_PRESET = 11;
    public static final int PTZ_CMD_ZOOM_IN = 12;
    public static final int PTZ_CMD_ZOOM_OUT = 13;
    public static final int PTZ_CMD_FOCUS_NEAR = 14;
    public static final int PTZ_CMD_FOCUS_FAR = 15;
    public static final int PTZ_CMD_IRIS_OPEN = 16;
    public static final int PTZ_CMD_IRIS_CLOSE = 17;

    /**
     * Values of mPtzProtocol, which picks the send path in ptzControl.
     */
    public final static int PTZ_PROTOCOL_TRANSPARENT = 1;
    public final static int PTZ_PROTOCOL_COMMUNAL = 2;
    public final static int PTZ_PROTOCOL_OLD_PRIVATE = 3;

    public final static int FPS_MODE_HIGH = 0;
    public final static int FPS_MODE_MIDDLE = 1;
    public final static int FPS_MODE_LOW = 2;

    public final static int SMART_LIGHT_OFF = 0;
    public final static int SMART_LIGHT_MANUAL_OPEN = 1;
    public final static int SMART_LIGHT_AUTO = 2;

    /**
     * Connect types passed to DeviceConnectTypeListener; IP and LAN play report
     * CONNECT_TYPE_DIRECT.
     */
    public static final int CONNECT_TYPE_P2P = 1;
    public static final int CONNECT_TYPE_FORWARD = 2;
    public static final int CONNECT_TYPE_DIRECT = 3;

    public static final int TALK_DEV_TYPE_IPC = 0;
    public static final int TALK_DEV_TYPE_XVR = 1;

    /**
     * Talk status at which sending may start.
     */
    public static final int TALK_CONNECT_OPEN_SUCCESS = 4;

    private void setPlayFail() {
        setPlayFail(0);
    }

    /**
     * Stores the code for getPlayerState. During a double request only the first failure is
     * ignored and the flag is cleared, so a second failure goes through.
     */
    private void setPlayFail(int code) {
        LogUtil.i("setPlayFail: " + code);
        customFailCode = code;
        if (isDoubleRequest) {
            isDoubleRequest = false;
            LogUtil.i("double request");
            return;
        }
        // start with invalid parameters so the player reports the failure state
        startPlay("null", "null", "127.0.0.1", 1, "null");
    }

    private void startPlay(String username, String password, String ip, int port, String key) {
        if (isStop()) {
            return;
        }
        if (isPlaying) {
            return;
        }
        isPlaying = true;
        mUserName = username;
        mPassword = password;
        mIp = ip;
        mStreamPort = port;
        mDataEncodeKey = key;
        LogUtil.i("start play: " + username + " " + ip + " " + port);
        checkFishEye();
        if (playMode == PLAY_MODE_PREVIEW) {
            if (mChannelNo == 0) {
                mStream = STREAM_MAIN;
            }
            // ability 84: new connection
            int newConn = (mAbility != null && mAbility.getSupportStatus(84)) ?
                    1 : 0;
            String url = "quii://" + username +
                    (TextUtils.isEmpty(password) ? "" : ":") +
                    QvDeviceCtrlCore.getCorrectPassword(password) +
                    "@" + ip + ":" + port +
                    "/mode=real" +
                    "&idc=" + mChannelNo +
                    "&ids=" + mStream +
                    (mIsConnectInner ? "&inner=1" : "") +
                    (newConn == 0 ? "" : "&newcn=1") +
                    (cloudType == 2 ? "&ap=1" : "&ap=2");
            if (mRender != null) {
                setAddr(mRender.startPlay(url, key, this));
                setPreviewStrategy(previewStrategy);
            }
        } else if (playMode == PLAY_MODE_REMOTE_PLAYBACK) {
            // Remote playback points every file at the chosen connection, starts from
            // mDatePlaybackStart or the start of the list, and applies a remembered speed above 0
            // again.
            for (QvMediaFile qvMediaFile : mQvSearchMedia.getFileList()) {
                qvMediaFile.resetConnectInfo(username, password, ip, port);
            }
            LogUtil.i("start");
            if (mDatePlaybackStart != null) {
                setAddr(mRender.startPlaybackVideo(mQvSearchMedia, key, mDatePlaybackStart, this));
            } else {
                setAddr(mRender.startPlaybackVideo(mQvSearchMedia, key, this));
            }
            int playSpeed = currentPlaybackSpeed;
            if (playSpeed > 0) {
                setPlaybackSpeed(currentPlaybackMode, playSpeed);
            }
        }

        // Preview can open the talk link right away, so later talk starts do not need to wait for
        // it.
        if (playMode == PLAY_MODE_PREVIEW && isPreConnectTalkConnect) {
            buildTalkConnection();
        }
    }

    /**
     * Mode and speed are remembered only when a handle exists; returns -10016 otherwise.
     */
    public int setPlaybackSpeed(int playMode, int playSpeed) {
        if (getAddr() != 0) {
            LogUtil.d("setPlaybackSpeed play mode: " + playMode + " ,speed: " + playSpeed);
            currentPlaybackMode = playMode;
            currentPlaybackSpeed = playSpeed;
            return QvJniFunc.setPlaybackSpeed(getAddr(), playMode, playSpeed);
        }
        return -10016;
    }

    public boolean resetPort() {
        return NetworkPortUtil.resetPort(mCid);
    }

    /**
     * Sets the listening flag only when a handle exists; does not check whether listening is
     * already on.
     */
    public void startPlaybackListen() {
        if (getAddr() != 0) {
            isListening = true;
            AudioPlayerManager.getInstance().startListeningForPlayBackEx(getAddr());
        }
    }

    public void stopPlaybackListen() {
        if (getAddr() != 0) {
            isListening = false;
            AudioPlayerManager.getInstance().stopListeningForPlayBackEx(getAddr());
        }
    }

    /**
     * Starts local playback directly, without the isStop check in startPlay. A fish eye render
     * gets the same single layout listener as checkFishEye, sharing the lastGLWidth marker, and
     * its OSD is placed before the file opens.
     */
    @Override
    public void startPlayLocalVideo(String path) {
        setLocalPlayPath(path);
        compositeDisposable.clear();
        if (mIsWatchPlayState) {
            startGetPlayState();
        }

        isStop = false;
        isPausing = false;
        if (mRender.getRenderType() == QvPlayParams.PLAYTYPEOFFISHEYES) {
            if (lastGLWidth == null) {
                lastGLWidth = 0;
                mGLSurfaceView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                    if (mGLSurfaceView.getWidth() != lastGLWidth) {
                        LogUtil.i("mGLSurfaceView width has been changed");
                        setLocalVideoFishOsdInfo();
                        lastGLWidth = mGLSurfaceView.getWidth();
                    }
                });
            }
            setLocalVideoFishOsdInfo();
        }
        setAddr(mRender.startPlayLocalVideoRecord(localVideoUrl));
    }

    /**
     * Pending play work is dropped even when already stopped. Talk sending stops without restoring
     * listening, then the link and device login close. The handle is zeroed before the render
     * frees the player, so other threads stop using it first.
     */
    @Override
    public void stop() {
        disposablePlay.clear();
        if (isStop()) {
            dealClearScreen();
            return;
        }
        LogUtil.i("stop");
        isStop = true;
        isPausing = false;
        isPlaying = false;
        isWaitToPlay = false;
        lastStopPlayTimestamp = System.currentTimeMillis();
        lastPlayState = 0;
        currentPlaybackSpeed = 0;
        stopSendTalkData(false);
        breakTalkConnection();
        deviceClose();

        if (getAddr() != 0) {
            long addrT = getAddr();
            setAddr(0L);
            mRender.stopPlay(addrT);
            dealClearScreen();
        }
    }

    /**
     * isCleanLastView is a one-shot request: it is cleared when the screen is cleared.
     */
    private void dealClearScreen() {
        if (isCleanLastView) {
            isCleanLastView = false;
            clearScreen();
        }
    }

    /**
     * 0 with no handle.
     */
    @Override
    public long getPlayerStreamBitRate() {
        return getAddr() != 0 ? QvJniFunc.getPlayerStreamBitRate(getAddr()) : 0;
    }

    /**
     * Receives the polled play state and, after a 401 key error, -29.
     */
    public interface PlayStatusListener {
        void onQuery(int type);
    }

    /**
     * Empty implementation of every DeviceCallBack method, so a user overrides only what it needs;
     * onGetDeviceAllInfo is an extra method outside the interface.
     */
    public static class DeviceCallBackImp implements DeviceCallBack {
        @Override
        public void onGetChannelAbility(QvChannelAbility channelAbility) {

        }

        @Override
        public void onDirectSwitchChannel(boolean isSuccess, int type, int channelNo, boolean mediaType) {
        }

        @Override
        public void onGetOsdTimestamp(long timestamp) {

        }

        @Override
        public void onDeviceHangUp(int reason) {
        }

        @Override
        public void onUnlockRet(int result) {
        }

        @Override
        public void onGetFps(int fpsModel) {
        }

        @Override
        public void onGetVersion(int version) {

        }

        @Override
        public void onGetChannelType(int channelType) {
        }

        @Override
        public void onGetOsdInfo(QvDeviceOsdInfo qvDeviceOsdInfos) {
        }

        @Override
        public void onGetRecordInfo(QvDeviceRecordInfo qvDeviceRecordInfo) {
        }

        @Override
        public void onCustomFunction(int cmd, byte[] data) {
        }

        @Override
        public void onGetNotNeedOSd(int res) {

        }

        @Override
        public void onGetChannelsInfo(QvDeviceChannelsInfo qvDeviceChannelsInfos) {
        }

        public void onGetDeviceAllInfo(QvDeviceAllInfo qvDeviceAllInfo) {

        }

        @Override
        public void onGetAttachmentInfo(QvDeviceAttachmentInfo deviceAttachmentInfo) {

        }
    }

    /**
     * Receives the parsed replies from onDeviceCallBack: hang-up 1, fps 2, unlock 4, version 5,
     * channels 6, OSD 7, timestamp 8, channel switch 9, record 10, channel type 10 and 11, ability
     * 14, attachment 16 and 18, OSD flag 17, and raw bytes for others. The fish eye OSD is also
     * reported through onGetOsdInfo.
     */
    public interface DeviceCallBack {
        void onCustomFunction(int cmd, byte[] data);

        void onDeviceHangUp(int reason);

        void onDirectSwitchChannel(boolean isSuccess, int type, int channelNo, boolean mediaType);

        void onGetAttachmentInfo(QvDeviceAttachmentInfo deviceAttachmentInfo);

        void onGetChannelAbility(QvChannelAbility channelAbility);

        void onGetChannelType(int channelType);

        void onGetChannelsInfo(QvDeviceChannelsInfo qvDeviceChannelsInfos);

        void onGetFps(int fpsModel);

        void onGetNotNeedOSd(int res);

        void onGetOsdInfo(QvDeviceOsdInfo qvDeviceOsdInfos);

        void onGetOsdTimestamp(long timestamp);

        void onGetRecordInfo(QvDeviceRecordInfo qvDeviceRecordInfo);

        void onGetVersion(int version);

        void onUnlockRet(int result);
    }

}
