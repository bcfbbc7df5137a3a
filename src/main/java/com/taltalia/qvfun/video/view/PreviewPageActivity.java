/*
 * Runs a paged multi-window live preview in which each PlayerItem holds one device channel, keyed
 * by its window index in playerItemMap and also kept in mPlayerlist, which the presenter receives
 * when it is created. A horizontal RecyclerView grid, paged by PagingScrollHelper, shows
 * windowRowCount × windowRowCount windows per page. After a 500 ms debounce, checkWindowState
 * pauses the items off the current page and attaches and resumes the ones on it. The focused
 * window decides the title, talk mode, control buttons and the target of presenter commands.
 * Lifecycle callbacks go through resume, pause and stop, which click filters debounce.
 */
package com.taltalia.qvfun.video.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.view.DeviceConfigActivity;
import com.taltalia.qvfun.device.manage.view.DeviceVerificationCodeModifyActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.playback.view.PlaybackActivity;
import com.taltalia.qvfun.preview.adapter.PreviewDeviceAdapter;
import com.taltalia.qvfun.preview.model.VideoVariates;
import com.taltalia.qvfun.publico.base.SimpleObserver;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.DevicePermissionInfo;
import com.taltalia.qvfun.publico.entity.PTZPresetBean;
import com.taltalia.qvfun.publico.entity.eventBus.MessageDeviceChangeEvent;
import com.taltalia.qvfun.publico.entity.eventBus.MessageNetworkChange;
import com.taltalia.qvfun.publico.listener.impl.OrientationEventListenerImpl;
import com.taltalia.qvfun.publico.sdk.AlarmHelper;
import com.taltalia.qvfun.publico.util.NetUtil;
import com.taltalia.qvfun.publico.util.SpUtil;
import com.taltalia.qvfun.publico.view.MyChannelImageView;
import com.taltalia.qvfun.publico.widget.CircleWheelView;
import com.taltalia.qvfun.publico.widget.FishEyeController;
import com.taltalia.qvfun.publico.widget.MyDialog2;
import com.taltalia.qvfun.publico.widget.MyMenuScrollPanel;
import com.taltalia.qvfun.publico.widget.MyPtzControllerView;
import com.taltalia.qvfun.publico.widget.MyUnlockDialog;
import com.taltalia.qvfun.publico.widget.SurfaceController;
import com.taltalia.qvfun.publico.widget.SurfaceManager;
import com.taltalia.qvfun.publico.widget.UnlockLayout;
import com.taltalia.qvfun.publico.widget.VideoSelectPopupWindow;
import com.taltalia.qvfun.publico.widget.page.PagingScrollHelper;
import com.taltalia.qvfun.push.entity.AlarmMessageInfo;
import com.taltalia.qvfun.video.adapter.PagePlayAdapter;
import com.taltalia.qvfun.video.bean.PlayerItem;
import com.taltalia.qvfun.video.contract.PreviewPageContract;
import com.taltalia.qvfun.video.presenter.PreviewPagePresenter;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvClickFilter;
import com.taltalia.qvlib.util.QvNetUtil;
import com.taltalia.qvlib.util.QvPermissionUtils;
import com.taltalia.qvlib.util.QvSystemUtil;
import com.taltalia.qvlib.util.ScreenUtil;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PreviewPageActivity extends TitlebarBaseActivity<PreviewPageContract.Presenter> implements PreviewPageContract.View {
    /**
     * Values for showFunctionView, showHFunctionView and showHFunctionType; SHOW_TYPE_NONE marks
     * the landscape panel as closed, and SHOW_TYPE_FISH_EYE is not handled by either switch.
     */
    private static final int SHOW_TYPE_NONE = 0;
    private static final int SHOW_TYPE_UNLOCK = 1;
    private static final int SHOW_TYPE_TALK = 2;
    private static final int SHOW_TYPE_PTZ = 3;
    private static final int SHOW_TYPE_FISH_EYE = 4;
    /**
     * Every placed item in the order it was added; the same list instance is passed to the
     * presenter in createPresenter, so both sides see items as they are added.
     */
    private final ArrayList<PlayerItem> mPlayerlist = new ArrayList<>();
    @BindView(R.id.grid) RecyclerView grid;
    @BindView(R.id.fec_main) FishEyeController fecMain;
    @BindView(R.id.iv_close) ImageView ivClose;
    @BindView(R.id.iv_fullscreen) ImageView ivFullscreen;
    @BindView(R.id.iv_snapshot) ImageView ivSnapshot;
    @BindView(R.id.iv_window) ImageView ivWindow;
    @BindView(R.id.iv_record) ImageView ivRecord;
    @BindView(R.id.ul_unlock) UnlockLayout unLock;
    @BindView(R.id.cl_bottom_view) ConstraintLayout clBottomView;
    @BindView(R.id.iv_talking) ImageView ivTalking;
    @BindView(R.id.msp_control) MyMenuScrollPanel mspControl;
    @BindView(R.id.msp_h_control) MyMenuScrollPanel mspHControl;
    @BindView(R.id.tv_talk_hint) TextView tvTalkHint;
    @BindView(R.id.mpc_view) MyPtzControllerView mpcView;
    @BindView(R.id.lv_device) ExpandableListView lvDevice;
    @BindView(R.id.ch_talk) Chronometer chTalk;
    @BindView(R.id.ll_talk_time) LinearLayout llTalkTime;
    @BindView(R.id.cl_playback) ConstraintLayout clPlayback;
    @BindView(R.id.cl_root) ConstraintLayout clRoot;
    @BindView(R.id.iv_play) ImageView ivPlay;
    @BindView(R.id.ll_control) LinearLayout llControl;
    @BindView(R.id.tv_playback) TextView tvPlayback;
    @BindView(R.id.cl_horizontal_operate_layout) ConstraintLayout clHorizontalOperateLayout;
    @BindView(R.id.iv_h_talking) ImageView ivHTalking;
    @BindView(R.id.fl_h_function) FrameLayout flHFunction;
    @BindView(R.id.iv_full_back) ImageView ivFullBack;
    private OrientationEventListenerImpl orientationEventListener;
    /**
     * Window index to item; findNextEmptyWindow scans it for gaps, and getVideoViewHolder and the
     * page logic read it by index.
     */
    private Map<Integer, PlayerItem> playerItemMap = new HashMap<>();
    private PagingScrollHelper pagingScrollHelper;
    /**
     * Time of the last push-to-talk release; the talk touch listener ignores touches for 500 ms
     * after it.
     */
    private long talkTime = 0;
    /**
     * True while a PTZ direction is held (any direction but 4), so onPause can send the stop
     * command.
     */
    private boolean isPtzing = false;
    /**
     * Index of the focused window; -1 until the first focus, so that the first setForcePlayerItem
     * call never takes its early return.
     */
    private int forcePosition = -1;
    private PlayerItem forcePlayerItem;
    private PagePlayAdapter pagePlayAdapter;
    private PreviewDeviceAdapter mDeviceAdapter;
    private List<View> controlList = new ArrayList<>();
    private List<View> controlHList = new ArrayList<>();
    private VideoSelectPopupWindow videoSelectPopupWindow;
    /**
     * Last MotionEvent action seen by the talk listener; repeats of the same action are dropped,
     * and the permission callback checks it to see whether the press is still down.
     */
    private int lastTalkTouchState = -1;
    private int screenWidth;
    private int screenHigh;
    private int windowsHigh;
    /**
     * Set while the compatibility audio-permission request runs (see MySimpleRequestPermission);
     * talk touches and pause() are ignored until it clears.
     */
    private boolean isPermissionChecking = false;
    private boolean isShowTools = false;
    /**
     * Debounce filters: resume/pause/lock guard the lifecycle paths, filterBackPress the back key,
     * filterHClick the landscape tap that toggles the tools.
     */
    private QvClickFilter filterResume = new QvClickFilter(500);
    private QvClickFilter filterPause = new QvClickFilter(500);
    private QvClickFilter filterBackPress = new QvClickFilter(800);
    private QvClickFilter filterLock = new QvClickFilter(500);
    private QvClickFilter filterHClick = new QvClickFilter(500);
    /**
     * Cleared while push-to-talk is held so exitActivity cannot close the screen in the middle of
     * a talk.
     */
    private boolean exitAble = true;
    private SurfaceManager surfaceManager;
    /**
     * windowNum is windows per page (windowRowCount squared); windowSumNum is the total number of
     * grid cells; windowStart..windowEnd is the inclusive index range of the current page.
     */
    private int windowNum = 1;
    private int windowSumNum = 1;
    private int windowRowCount = 1;
    private int windowStart = 0;
    private int windowEnd = 0;
    private int deviceConnectMode;
    private boolean isShowFunctionView = false;
    private boolean isShowHFunctionView = false;
    private int showHFunctionType = SHOW_TYPE_NONE;
    private int talkMode = 0;
    /**
     * Holds the pending checkWindowState timer; clearing it cancels a scheduled attach/resume
     * pass.
     */
    private CompositeDisposable disposableWindow = new CompositeDisposable();
    private Disposable disposableHToolsTimeout;
    private boolean needShowFishEye = false;
    private boolean isAllStop = false;
    MyChannelImageView ivChannel;
    MyChannelImageView ivHChannel;
    ImageView ivHUnlock;
    ImageView ivHPtz;
    ImageView ivHFishEye;
    ImageView ivTalk;
    ImageView ivHWindowMode;
    ImageView ivWindowMode;
    ImageView ivUnlock;
    @BindView(R.id.ul_h_unlock) UnlockLayout unHLock;
    ImageView ivPtz;
    @BindView(R.id.iv_voice) ImageView ivVoice;
    ImageView ivHVoice;
    ImageView ivHWindow;
    ImageView ivHFps;
    ImageView ivHSteam;
    ImageView ivHPlay;
    ImageView ivHSnapshot;
    ImageView ivHRecord;
    ImageView ivHTalk;
    private int mPageIndex = 0;

    /**
     * Wires the settings button, talk, PTZ, fish-eye, grid adapter and paging listeners; the grid
     * adapter and PagingScrollHelper are created here, so this must run before processLogic uses
     * them.
     */
    @Override
    public void setListener() {
        super.setListener();
        setRightBtn(R.drawable.preview_selector_btn_setting, view
                -> startTargetActivity(DeviceConfigActivity.class));
        //调度讲话
        View.OnTouchListener talkTouchListener = (view, event) -> {
            // A new touch within 500 ms of the last push-to-talk release is consumed without
            // effect, so a quick re-press cannot restart sending at once.
            if ((System.currentTimeMillis() - talkTime) < 500) {
                return true;
            }
            int action = event.getAction();
            // Duplicate deliveries of the same action are dropped; lastTalkTouchState is updated
            // before the mode checks, so MOVE events also overwrite it.
            if (action == lastTalkTouchState) {
                return true;
            }
            lastTalkTouchState = action;
            LogUtil.i("talk OnTouchListener: " + action);
            boolean isDown;
            // talkMode 1 toggles on release: each UP or CANCEL flips sending based on the
            // presenter's current send state, and DOWN is swallowed.
            if (talkMode == 1) {
                if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                    return true;
                }
                isDown = !getP().getTalkSendState();
            } else {
                // Any other talk mode is hold-to-talk: DOWN freezes orientation handling and
                // blocks exit, UP or CANCEL restores both and stamps talkTime.
                if (action == MotionEvent.ACTION_DOWN) {
                    orientationEventListener.setFilter(true);
                    exitAble = false;
                    isDown = true;
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    orientationEventListener.setFilter(false);
                    exitAble = true;
                    talkTime = System.currentTimeMillis();
                    isDown = false;
                } else {
                    return true;
                }
            }

            if (isPermissionChecking) {
                return true;
            }
            if (isDown) {
                // Starting to send needs the audio permission; in hold mode the callback sends
                // only if the latest recorded action is still DOWN, so a release before the
                // permission result does not leave sending on.
                QvPermissionUtils.recordAudio(mContext, () -> {
                    if (talkMode != 1) {
                        if (lastTalkTouchState == MotionEvent.ACTION_DOWN) {
                            getP().talkDataSend(true);
                        }
                    } else {
                        getP().talkDataSend(true);
                    }
                });
            } else {
                getP().talkDataSend(false);
            }
            return true;
        };
        ivTalking.setOnTouchListener(talkTouchListener);
        ivHTalking.setOnTouchListener(talkTouchListener);

        // A tap on the landscape overlay toggles the tool panels; returning false lets the touch
        // reach the views below.
        clHorizontalOperateLayout.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (!filterHClick.filter()) {
                    showOrHideTools(!isShowTools);
                }
            }
            return false;
        });

        //智能锁解锁
        unHLock.setOnViewClickListener(view -> showOrHideTools(true));

        //云台控制
        CircleWheelView.CircleClickListener circleListener = new CircleWheelView.CircleClickListener() {
            @Override
            public void onUpClick() {
                setPtz(0);
            }

            @Override
            public void onRightClick() {
                setPtz(3);
            }

            @Override
            public void onDownClick() {
                setPtz(1);
            }

            @Override
            public void onLeftClick() {
                setPtz(2);
            }

            @Override
            public void onActionUp() {
                setPtz(4);
            }
        };
        mpcView.setCircleClickListener(circleListener);
        // Preset callbacks all act on forcePlayerItem, so presets belong to whichever window is
        // focused when the user acts.
        mpcView.setOnItemClickListener(new MyPtzControllerView.OnItemClickListener() {
            @Override
            public void onPresetSelect(PTZPresetBean bean) {
                getP().setPreset(forcePlayerItem, bean);
            }

            @Override
            public File onPresentAddRequired() {
                return getP().getPresetPhoto(forcePlayerItem);
            }

            @Override
            public void onThumbnailUpdate(PTZPresetBean bean) {
                getP().updatePresetThumbnail(forcePlayerItem, bean);
            }

            @Override
            public void onPresetAdd(PTZPresetBean bean) {
                hideSoftInput();
                getP().addPreset(forcePlayerItem, bean);
            }

            @Override
            public void onPresentDelete(List<PTZPresetBean> presetDataList) {
                getP().deletePreset(forcePlayerItem, presetDataList);
            }

            // Calling filterPause.filter() here arms the pause filter, so the focus loss when a
            // dialog opens can be skipped by pause() instead of stopping every preview.
            @Override
            public void onShowDialog() {
                filterPause.filter();
            }

            @Override
            public void onModeChange(boolean isPressMode) {
                LogUtil.i("onModeChange is ptz mode: " + isPressMode);
                // Leaving press mode switches the controller to its preset view, so the preset
                // list of the focused item is requested.
                if (!isPressMode) {
                    getP().getPresetList(forcePlayerItem);
                }
            }

            @Override
            public void onCallFunction(int intentCode, int arg1, int arg2) {

            }
        });

        fecMain.setOnTypeChangeListener(new FishEyeController.OnTypeChangeListener() {
            @Override
            public void onShowOrHideDetail(boolean isShow) {
                // While the fish-eye detail is open the focused surface takes touches itself so
                // the view can be dragged.
                setGridScrollable(!isShow);
                setForcePlayerItemTouchAble(isShow);
            }

            @Override
            public void onFishEyeFixTypeChange(int typeFixMode) {
                if (forcePlayerItem != null) {
                    getP().setFishEyeFixType(forcePlayerItem, typeFixMode);
                }
            }

            @Override
            public void onFishEyesPlayerTypeChange(EapilSingleFishPlayerType switchType) {
                if (forcePlayerItem != null) {
                    getP().setFishEyesPlayerType(forcePlayerItem, switchType);
                }
            }
        });
        //适配器
        pagePlayAdapter = new PagePlayAdapter(playerItemMap, this, new PagePlayAdapter.AdapterItemClickListener() {
            @Override
            public void onTouch(int index) {
                lvDevice.setVisibility(View.GONE);
            }

            @Override
            public void onPlay(int index) {
                PlayerItem playerItem = findPlayerItem(index);
                getP().previewSwitch(playerItem, true);
            }

            @Override
            public void onAdd(int index) {
                getP().getPlayAbleList(index);
            }

            @Override
            public void onRemove(int index) {

            }

            @Override
            public void onDoubleTap(int index) {
                // A double tap toggles between one and four windows per page (see
                // windowNumSwitch).
                windowNumSwitch(true);
            }

            @Override
            public void onFocusedPositionChanged(int preFocused, int focused) {
                setForcePlayerItem(focused);
            }
        });
        grid.setAdapter(pagePlayAdapter);
        pagingScrollHelper = new PagingScrollHelper();
        pagingScrollHelper.setUpRecycleView(grid);

        // After a page change, focus stays put if it is on the new page, otherwise it moves to the
        // page's first window; for example with 4 windows, focus 2 and page 1, the range is 4..7
        // and focus becomes 4.
        pagingScrollHelper.setOnPageChangeListener(index -> {
            mPageIndex = index;
            setWindowRange();
            LogUtil.i("onPageChanged: " + index + " start = " + windowStart + " end = " + windowEnd);
            int focusPosition = forcePosition;
            if (focusPosition < windowStart || focusPosition > windowEnd) {
                focusPosition = index * windowNum;
            }
            setForcePlayerItem(focusPosition);
            checkWindowState();
        });

        grid.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // Surfaces are managed by SurfaceManager outside the RecyclerView items, so they
                // are shifted by the opposite of the scroll delta to move with the cells.
                surfaceManager.onMove(-dx, -dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
            }
        });
    }

    /**
     * Sets up view order, the orientation listener, the SurfaceManager over the grid, the
     * code-built control buttons and tracking of the navigation bar state.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mTitlebar.bringToFront();
        clBottomView.bringToFront();
        orientationEventListener = new OrientationEventListenerImpl(this);
        orientationEventListener.setAutoRotateEnable(true);

        // clRoot hosts the video surfaces and grid gives their positions; checkWindowState later
        // gets one controller per window slot from this manager.
        surfaceManager = new SurfaceManager(clRoot, grid, this);

        // The tag records whether the landscape hold-to-talk button is open and is cast to boolean
        // in several places, so it must be set before any tool toggle runs.
        ivHTalking.setTag(false);
        initDynamicButton();
        if (!ScreenUtil.checkNavigationBarShow(this, getWindow())) {
            ScreenUtil.VIRTUAL_NAVIGATION_BAR_STATE = 1;
        }
        View decorView = getWindow().getDecorView();
        grid.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                LogUtil.i("setOnSystemUiVisibilityChangeListener");
                ScreenUtil.VIRTUAL_NAVIGATION_BAR_STATE = visibility;
            }
        });
    }

    /**
     * Builds the buttons the scroll panels show; each gets an id that onViewClicked switches on,
     * so panel clicks share the XML buttons' click logic.
     */
    private void initDynamicButton() {
        // A landscape panel click first calls showOrHideTools(true), restarting the 5 second hide
        // timer, before the button's own action.
        mspHControl.setOnViewClickListener(view -> {
            showOrHideTools(true);
            onViewClicked(view);
        });
        mspControl.setOnViewClickListener(this::onViewClicked);
        ivTalk = new ImageView(this);
        ivWindowMode = new ImageView(this);
        ivUnlock = new ImageView(this);
        ivPtz = new ImageView(this);
        ivChannel = new MyChannelImageView(this, 1, false, false);
        ivHPlay = new ImageView(this);
        ivHVoice = new ImageView(this);
        ivHSnapshot = new ImageView(this);
        ivHRecord = new ImageView(this);
        ivHWindow = new ImageView(this);
        ivHTalk = new ImageView(this);
        ivHWindowMode = new ImageView(this);
        ivHUnlock = new ImageView(this);
        ivHFishEye = new ImageView(this);
        ivHPtz = new ImageView(this);
        ivHChannel = new MyChannelImageView(this, 1, true, false);
        ivHFps = new ImageView(this);
        ivHSteam = new ImageView(this);

        initDynamicButton(ivTalk, R.drawable.selector_btn_talk, R.id.iv_talk);
        initDynamicButton(ivWindowMode, R.drawable.selector_window_full, R.id.iv_window_mode);
        initDynamicButton(ivUnlock, R.drawable.selector_btn_unlock, R.id.iv_unlock);
        initDynamicButton(ivPtz, R.drawable.selector_btn_ptz, R.id.iv_ptz);
        initDynamicButton(ivChannel, 0, R.id.iv_channel);
        initDynamicButton(ivHPlay, R.drawable.preview_selector_btn_play, R.id.iv_h_play);
        initDynamicButton(ivHVoice, R.drawable.preview_selector_btn_voice, R.id.iv_h_voice);
        initDynamicButton(ivHSnapshot, R.drawable.preview_selector_btn_snapshot, R.id.iv_h_snapshot);
        initDynamicButton(ivHRecord, R.drawable.preview_selector_btn_record, R.id.iv_h_record);
        initDynamicButton(ivHWindow, R.drawable.preview_selector_btn_1_window, R.id.iv_h_window);
        initDynamicButton(ivHTalk, R.drawable.preview_selector_btn_talk, R.id.iv_h_talk);
        initDynamicButton(ivHUnlock, R.drawable.selector_btn_h_unlock, R.id.iv_h_unlock);
        initDynamicButton(ivHFishEye, R.drawable.selector_btn_h_fish_eye, R.id.iv_h_fish_eye);
        initDynamicButton(ivHPtz, R.drawable.preview_selector_btn_ptz, R.id.iv_h_ptz);
        initDynamicButton(ivHChannel, 0, R.id.iv_h_channel);
        initDynamicButton(ivHSteam, R.drawable.preview_selector_btn_hd, R.id.iv_h_steam);
        initDynamicButton(ivHWindowMode, R.drawable.selector_window_full, R.id.iv_h_window_mode);
        initDynamicButton(ivHFps, R.drawable.selector_btn_fps_high, R.id.iv_h_fps);
        // Visible slots per panel: 6 in portrait, 10 in landscape.
        mspControl.setShowNum(6);
        mspHControl.setShowNum(10);
        updateControlView();
    }

    /**
     * An imageId of 0 leaves the image unset, which the channel views use since they draw their
     * own number.
     */
    private void initDynamicButton(ImageView view, int imageId, int id) {
        if (imageId != 0) {
            view.setImageResource(imageId);
        }
        view.setId(id);
    }

    /**
     * Reads connect mode and requested channel, picks the device (LAN device, uid, or alarm
     * message), then places one channel or all channels and lays out the grid.
     */
    @Override
    public void processLogic() {
        super.processLogic();
        deviceConnectMode = getIntent().getIntExtra("intent_device_connect_mode", 0);
        int channel = getIntent().getIntExtra("intent_device_channel_num", 0);
        setWindowsSize();
        setWindowsHigh();
        Device device;
        if (isLocalMode()) {
            device = AppVariates.lanDevice;
            setGridScrollable(false);
            ivWindow.setVisibility(View.GONE);
        } else {
            String uid = getIntent().getStringExtra("intent_device_uid");
            if (!TextUtils.isEmpty(uid)) {
                device = DeviceList.getDevice(uid);
            } else {
                // The alarm path lets the screen show over the lock screen; stop() clears these
                // flags again.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
                AlarmMessageInfo messageInfo = getIntent().getParcelableExtra("alarm_message_info");
                if (messageInfo != null) {
                    device = DeviceList.getDevice(messageInfo.getCid());
                    // For a single-channel device the alarm's source and channel are turned into a
                    // channel number and written onto its only channel.
                    if (device != null && !device.isHaveMultiChannel()) {
                        int channelNum = AlarmHelper.getInstance().getChannelNum(device, messageInfo.getSource(), messageInfo.getChannel());
                        device.getChannelList().get(0).setChannelNum(channelNum);
                    }
                } else {
                    device = null;
                }
            }
        }
        // No device could be found, so the screen closes before any view or presenter state is
        // built.
        if (device == null) {
            finish();
            return;
        }
        // The landscape panel spans the long side, which is the stored portrait screen height.
        mspHControl.setCustomWidth(screenHigh);
        setTitlebar(device.getDeviceName(), R.drawable.publico_selector_btn_back, view -> exitActivity());
        // Channel 0 means show every channel: the loop picks the smallest square grid that fits
        // but stops at 2×2. For 3 channels count 2 gives 4 windows; for 10 channels it still ends
        // at 4, and the rest fill later pages.
        if (channel == 0) {
            int count = 1;
            while (windowNum < 4) {
                windowNum = count * count;
                windowRowCount = count;
                if (windowNum >= (device.getChannelList().size())) {
                    break;
                }
                count++;
            }
            showWindowNum();
            setDeviceList(device.getChannelList());
        } else {
            setDevice(device, channel);
        }
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, windowsHigh);
        params.topToBottom = R.id.publico_titlebar;
        grid.setLayoutParams(params);
        // The grid's real width is only known after layout, and setWindowNumView divides it by
        // windowRowCount, so the rebuild is posted.
        grid.post(new Runnable() {
            @Override
            public void run() {
                setWindowNumView(true);
            }
        });
    }

    /**
     * Puts each channel into the lowest free window in turn, then focuses the first window used.
     */
    private void setDeviceList(List<Channel> channelList) {
        int firstWindow = findNextEmptyWindow();
        int freeWindow = firstWindow;
        for (Channel channel : channelList) {
            boolean recentlyResume = freeWindow >= windowStart && freeWindow < windowEnd;
            setDevice(freeWindow, channel, recentlyResume);
            freeWindow = findNextEmptyWindow();
        }
        setDeviceComplete(firstWindow);
    }

    /**
     * For a multi-channel device only the channel whose number matches is placed; if none matches,
     * nothing is placed but the free window is still focused and shown as empty.
     */
    private void setDevice(Device device, int channel) {
        int freeWindow = findNextEmptyWindow();
        if (device.isHaveMultiChannel()) {
            for (Channel temp : device.getChannelList()) {
                if (temp.getChannelNum() == channel) {
                    setDevice(freeWindow, temp);
                    break;
                }
            }
        } else {
            setDevice(freeWindow, device.getOnlyChannel());
        }
        setDeviceComplete(freeWindow);
    }

    private void setDevice(int position, Channel channel) {
        setDevice(position, channel, true);
    }

    /**
     * The window index becomes the item's tag and map key; the item is added to mPlayerlist and
     * handed to the presenter.
     */
    private void setDevice(int position, Channel channel, boolean recentlyResume) {
        LogUtil.i("setDevice position = " + position + " uid = " + channel.getDevice().getCid() + " channel = " + channel.getChannelNum());
        PlayerItem newItem = new PlayerItem();
        newItem.setTag(position);
        newItem.setChannel(channel);
        playerItemMap.put(position, newItem);
        mPlayerlist.add(newItem);
        getP().setDevice(newItem);
    }

    /**
     * For example page 2 with 4 windows gives windowStart 8 and windowEnd 11, both inclusive.
     */
    private void setWindowRange() {
        LogUtil.e("setWindowRange: index = " + mPageIndex + " window num = " + windowNum);
        windowStart = mPageIndex * windowNum;
        windowEnd = windowStart + windowNum - 1;
    }

    /**
     * Same formulas as setWindowRange, returned without storing them in windowStart or windowEnd.
     */
    private int getShowWindowStart() {
        return mPageIndex * windowNum;
    }

    private int getShowWindowEnd() {
        return (mPageIndex + 1) * windowNum - 1;
    }

    /**
     * Returns the lowest index with no item; with entries at 0, 1 and 3 it returns 2.
     */
    private int findNextEmptyWindow() {
        int nextEmptyWindow = 0;
        while (playerItemMap.get(nextEmptyWindow) != null) {
            nextEmptyWindow++;
        }
        return nextEmptyWindow;
    }

    /**
     * With needReset, stops every item, resizes the grid for the current window count and scrolls
     * to the focused window's page; in any case it then sets each surface's zoom and touch for the
     * window count.
     */
    public void setWindowNumView(boolean needReset) {
        if (needReset) {
            for (PlayerItem playerItem : mPlayerlist) {
                getP().previewPause(playerItem);
                getP().detachView(playerItem);
            }
            // Total cells are whole pages up to the highest used index plus one extra empty page.
            // For example, highest tag 2 with 4 windows gives (2/4+1)*4 = 4, plus 4 = 8 cells.
            windowSumNum = 0;
            for (PlayerItem playerItem : mPlayerlist) {
                windowSumNum = Math.max(playerItem.getTag(), windowSumNum);
            }
            windowSumNum = (windowSumNum / windowNum + 1) * windowNum;

            windowSumNum += windowNum;
            LogUtil.i("windowSumNum = " + windowSumNum);
            surfaceManager.clearScreen();
            pagePlayAdapter.setItemWidth(grid.getWidth() / windowRowCount);
            pagePlayAdapter.setRow(windowRowCount);
            pagePlayAdapter.setWindowsNum(windowSumNum);
            pagePlayAdapter.updatePositionArray();
            // A horizontal GridLayoutManager with windowRowCount spans fills columns top to
            // bottom, so each page is windowRowCount columns wide.
            grid.setLayoutManager(new GridLayoutManager(mContext, windowRowCount, RecyclerView.HORIZONTAL, false));
            pagePlayAdapter.notifyDataSetChanged();
            pagingScrollHelper.updateLayoutManger();
            setWindowRange();
            surfaceManager.setShowCount(windowRowCount);
            checkWindowState();

            // A focus index beyond the new cell count falls back to page 0; otherwise it opens the
            // page holding the focus. The initial focus of -1 also yields page 0 because integer
            // division truncates.
            if (forcePosition >= windowSumNum) {
                pagingScrollHelper.scrollToPosition(0);
            } else {
                int index = forcePosition / windowNum;
                pagingScrollHelper.scrollToPosition(index);
                checkWindowState();
            }
        }

        for (int i = 0; i < mPlayerlist.size(); i++) {
            PlayerItem playerItem = mPlayerlist.get(i);

            if (playerItem != null) {
                MyGLSurfaceView surfaceView = playerItem.getSurfaceView();
                if (surfaceView != null) {
                    // Only a single window allows zoom and surface touch, and zoom is disabled
                    // once the item has OSD info; the attached listener returns false so the
                    // surface still handles the touch.
                    if (windowNum == 1) {
                        surfaceView.setZoomEnabled(playerItem.getDeviceOsdInfo() == null);
                        surfaceView.setTouchAble(true);
                        surfaceView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                LogUtil.e("test: " + motionEvent.getAction());
                                return false;
                            }
                        });
                    } else {
                        surfaceView.setZoomEnabled(false);
                        surfaceView.setTouchAble(false);
                    }
                }
            }
            getVideoViewHolder(i);
        }
        // Rebuilding resets surface touchability, so fish-eye mode re-applies it for the focused
        // item.
        if (needShowFishEye) {
            setForcePlayerItemTouchAble(fecMain.isShowButton());
        }
    }

    /**
     * forcePlayerItem is re-read on every call, because an item may have been placed in the
     * focused window; the rest runs only when the index changes.
     */
    private void setForcePlayerItem(int position) {
        LogUtil.i("setForcePlayerItem: " + position);
        forcePlayerItem = findPlayerItem(position);
        if (forcePosition == position) {
            return;
        }
        forcePosition = position;
        if (pagePlayAdapter != null) {
            pagePlayAdapter.setFocusPosition(position);
        }

        if (forcePlayerItem != null) {
            GLSurfaceView surfaceView = forcePlayerItem.getSurfaceView();
            if (surfaceView != null) {
                if (surfaceView.getParent() != null) {
                    // A surface wider than its parent, as after zooming, is reset to the parent's
                    // size when it gains focus.
                    if (surfaceView.getWidth() > ((ViewGroup) surfaceView.getParent()).getWidth()) {
                        LogUtil.i("reset view size");
                        forcePlayerItem.getSurfaceView().setParentParams();
                    }
                }
            }
        }
        updateForceWindowData();
    }

    private int findPlayerItemPosition(PlayerItem playerItem) {
        // A null item maps to window 0.
        return playerItem != null ? playerItem.getTag() : 0;
    }

    private int findCurrentForcePosition() {
        return findPlayerItemPosition(forcePlayerItem);
    }

    private PlayerItem findPlayerItem(int position) {
        LogUtil.i("findPlayerItem: " + position);
        return playerItemMap.get(position);
    }

    private PagePlayAdapter.ViewHolder getVideoViewHolder(int position) {
        PlayerItem playerItem = playerItemMap.get(position);
        return playerItem != null ? playerItem.getViewHolder() : null;
    }

    /**
     * Refreshes range, focus and adapter, then schedules the attach pass. updateForceWindowData is
     * called again because setForcePlayerItem skips it when the index is unchanged, as when a
     * device is put into the window already focused.
     */
    private void setDeviceComplete(int freeWindow) {
        setWindowRange();
        setForcePlayerItem(freeWindow);
        updateForceWindowData();
        pagePlayAdapter.notifyDataSetChanged();
        checkWindowState();
    }

    /**
     * Debounced: each call clears the previous timer, so only the last call within 500 ms acts,
     * using the range captured when that call was made.
     */
    private void checkWindowState() {
        int start = windowStart;
        int end = windowEnd;
        LogUtil.i("checkWindowState start = " + start + " end = " + end);
        disposableWindow.clear();
        Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposableWindow.add(d);
            }

            @Override
            public void onNext(Long aLong) {
                if (isAllStop) {
                    LogUtil.i("is all stop");
                }
                // Items off the page are paused and detached first, so their surface controllers
                // are free before the page's items claim them.
                for (PlayerItem playerItem : mPlayerlist) {
                    if (playerItem.getTag() < start || playerItem.getTag() > end) {
                        getP().previewPause(playerItem);
                        getP().detachView(playerItem);
                    }
                }

                for (PlayerItem playerItem : mPlayerlist) {
                    // Controllers are reused per slot: tag % windowNum picks the slot, e.g. tag 6
                    // with 4 windows uses controller 2.
                    SurfaceController surfaceController = surfaceManager.getSurfaceController(playerItem.getTag() % windowNum);
                    PagePlayAdapter.ViewHolder viewHolder = getVideoViewHolder(playerItem.getTag());
                    if (playerItem.getTag() >= start && playerItem.getTag() <= end) {
                        if (viewHolder != null) {
                            // The surface is placed over the cell and the last play info and state
                            // are replayed, because the holder may be freshly bound.
                            surfaceController.attachViewPositionDirect(viewHolder.getItemView());
                            viewHolder.showPlayStatus(playerItem.lastPlayInfo);
                            viewHolder.showWindowStatus(playerItem.lastPlayState);
                        }

                        // The presenter attaches the item only when its controller changed, then
                        // resumes it.
                        if (surfaceController != playerItem.getSurfaceController()) {
                            getP().attachView(surfaceController, playerItem);
                        }

                        getP().previewResume(playerItem);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview_page;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * The presenter shares mPlayerlist, so items added by setDevice are visible to it.
     */
    @Override
    public PreviewPagePresenter createPresenter() {
        return new PreviewPagePresenter(this, this, mPlayerlist);
    }

    @OnClick({2131296683, 2131296735, 2131296710, 2131296692, 2131296740, 2131296636, 2131296604, 2131296635,
            2131296440, 2131296443, 2131296430})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cl_root:
                lvDevice.setVisibility(View.GONE);
                break;
            case R.id.cl_playback:
                startTargetActivity(PlaybackActivity.class);
                break;
            case R.id.iv_channel:
            case R.id.iv_h_channel:
                // In channel switch mode 1 the channel button only closes the landscape function
                // panel; any other mode asks the presenter for the next channel.
                if (SpUtil.getInstance().getAppSwitchChannelMode() == 1) {
                    if (view.getId() == R.id.iv_h_channel && !orientationEventListener.isPortrait()) {
                        hideHFunctionView();
                    }
                } else {
                    getP().channelSwitchNextChannel();
                }
                break;
            case R.id.iv_play:
                getP().previewSwitch(forcePlayerItem);
                break;
            case R.id.iv_h_play:
                getP().previewSwitch(forcePlayerItem);
                break;
            case R.id.iv_fullscreen:
                orientationEventListener.setPortrait(false);
                break;
            case R.id.iv_full_back:
                orientationEventListener.setPortrait(true);
                break;
            case R.id.iv_talk:
                showFunctionView(SHOW_TYPE_TALK);
                break;
            case R.id.iv_close:
                hideFunctionView();
                break;
            case R.id.iv_snapshot:
            case R.id.iv_h_snapshot:
                // Snapshot and recording are started from the storage permission callback.
                QvPermissionUtils.externalStorage(mContext, () -> getP().snapshot());
                break;
            case R.id.iv_window:
            case R.id.iv_h_window:
                windowNumSwitch(false);
                break;
            case R.id.iv_record:
            case R.id.iv_h_record:
                QvPermissionUtils.externalStorage(mContext, () -> getP().recordSwitch());
                break;
            case R.id.iv_window_mode:
            case R.id.iv_h_window_mode:
                // Window mode toggles between 0 and 1; any other value is left unchanged.
                switch (getP().getWindowMode()) {
                    case 0:
                        getP().setWindowMode(1);
                        break;
                    case 1:
                        getP().setWindowMode(0);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.iv_unlock:
                showFunctionView(SHOW_TYPE_UNLOCK);
                break;
            case R.id.iv_h_unlock:
                // Landscape unlock and PTZ buttons toggle: a second press on the open type closes
                // the panel.
                if (showHFunctionType != SHOW_TYPE_UNLOCK) {
                    showHFunctionView(SHOW_TYPE_UNLOCK);
                } else {
                    hideHFunctionView();
                }
                break;
            case R.id.iv_voice:
            case R.id.iv_h_voice:
                getP().trackSwitch();
                break;
            case R.id.iv_ptz:
                showFunctionView(SHOW_TYPE_PTZ);
                break;
            case R.id.iv_h_ptz:
                if (showHFunctionType != SHOW_TYPE_PTZ) {
                    showHFunctionView(SHOW_TYPE_PTZ);
                } else {
                    hideHFunctionView();
                }
                break;
            case R.id.iv_h_steam:
                getP().steamSwitch(forcePlayerItem);
                break;
            case R.id.iv_h_fps:
                // The landscape panel is closed before the fps popup is shown above the fps
                // button.
                hideHFunctionView();
                showFpsPopWindow(ivHFps);
                break;
            case R.id.iv_h_talk:
                // Talk mode 0 toggles the big hold-to-talk button using its tag; other modes
                // toggle sending directly.
                if (forcePlayerItem != null && forcePlayerItem.getDevice() != null) {
                    if (forcePlayerItem.getDevice().getTalkMode() == 0) {
                        showOrHideHTalking(!(boolean) ivHTalking.getTag());
                    } else {
                        getP().talkDataSend(!getP().getTalkSendState());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showEnterPassword() {
        MyUnlockDialog myUnlockDialog = new MyUnlockDialog(mContext);
        myUnlockDialog.setOnUnlockListener(password -> getP().checkUnlockPassword(password));
        myUnlockDialog.show();
    }

    @Override
    public void showSnapShotView() {
        showSnackBar(R.string.key_picture_save_hint);
    }

    @Override
    public void showStreamView(int type) {
        // Type 1 shows the hd image, 2 sd, 3 ld; other values keep the current image.
        switch (type) {
            case 2:
                ivHSteam.setImageResource(R.drawable.preview_selector_btn_sd);
                break;
            case 3:
                ivHSteam.setImageResource(R.drawable.preview_selector_btn_ld);
                break;
            case 1:
                ivHSteam.setImageResource(R.drawable.preview_selector_btn_hd);
                break;
            default:
                break;
        }
    }

    @Override
    public void showFpsState(int fps) {

    }

    @Override
    public void showVersionState(boolean isNewVersion) {

    }

    @Override
    public void showRecordView(String hint) {
        showSnackBar(hint);
    }

    @Override
    public void showWindowMode(int windowMode) {

    }

    @Override
    public void showMessage(String msg) {
        showSnackBar(msg);
    }

    @Override
    public void showMessage(int id) {
        showSnackBar(id);
    }

    /**
     * Both loading views arm the pause filter first, so the focus loss they may cause can be
     * skipped by pause() instead of stopping playback.
     */
    @Override
    protected void showFullScreenLoading() {
        filterPause.filter();
        super.showFullScreenLoading();
    }

    @Override
    public void showLoading() {
        filterPause.filter();
        super.showLoading();
    }

    /**
     * Record buttons change only for the focused item, while the per-window timer belongs to
     * whichever item reported.
     */
    @Override
    public void showRecordState(PlayerItem item, boolean isRecord) {
        if (item == forcePlayerItem) {
            ivRecord.setImageResource(isRecord ? R.drawable.preview_btn_record_focus : R.drawable.preview_selector_btn_record);
            ivHRecord.setImageResource(isRecord ? R.drawable.preview_btn_record_focus : R.drawable.preview_selector_btn_record);
        }
        if (item == null) {
            return;
        }
        PagePlayAdapter.ViewHolder viewHolder = getVideoViewHolder(findPlayerItemPosition(item));
        if (viewHolder == null) {
            return;
        }
        Chronometer chRecord = viewHolder.getChRecord();
        if (isRecord) {
            // The timer is restarted only when it was hidden, so repeated true reports do not
            // reset an ongoing recording's elapsed time.
            if (chRecord.getVisibility() == View.GONE) {
                chRecord.setBase(SystemClock.elapsedRealtime());
                chRecord.bringToFront();
                chRecord.start();
            }
        } else {
            chRecord.stop();
        }
        chRecord.setVisibility(isRecord ? View.VISIBLE : View.GONE);
    }

    /**
     * Focus gain resumes playback if it is not playing and focus loss pauses it; both pass through
     * the debounce filters in resume and pause.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtil.i("onWindowFocusChanged: " + hasFocus);
        if (getP() == null) {
            return;
        }
        if (hasFocus) {
            if (!getP().isPlaying()) {
                resume();
            }
        } else {
            if (getP().isPlaying()) {
                pause();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        showOrHideFullScreenView();
    }

    /**
     * Switches layout for the orientation the listener reports, then posts a grid rebuild so item
     * widths use the new grid width.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showOrHideFullScreenView() {
        boolean isPortrait = orientationEventListener.isPortrait();
        LogUtil.i("showOrHideFullScreenView: " + !isPortrait);
        lvDevice.setVisibility(View.GONE);
        if (!isPortrait) {
            hideNavigationBar(null);
        } else {
            showNavigationBar(null);
        }
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) fecMain.getLayoutParams();
        // Landscape hides the title, makes the grid full size, shows the overlay and lifts the
        // fish-eye controller 55 dp above the bottom panel.
        if (!isPortrait) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            VideoVariates.curOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            mTitlebar.setVisibility(View.GONE);
            llControl.setPadding(ScreenUtil.dip2px(mContext, 10), 0, ScreenUtil.dip2px(mContext, 10), ScreenUtil.dip2px(mContext, 10));
            grid.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            clHorizontalOperateLayout.setVisibility(View.VISIBLE);
            params.setMargins(0, 0, 0, ScreenUtils.dp2PxInt(mContext, 55));
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mTitlebar.setVisibility(View.VISIBLE);
            VideoVariates.curOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            llControl.setPadding(0, 0, 0, 0);
            // Portrait restores the grid to windowsHigh below the title bar, as in processLogic.
            ConstraintLayout.LayoutParams params1 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, windowsHigh);
            params1.topToBottom = R.id.publico_titlebar;
            grid.setLayoutParams(params1);
            clHorizontalOperateLayout.setVisibility(View.GONE);
            params.setMargins(0, 0, 0, 0);
        }
        fecMain.setLayoutParams(params);
        grid.post(() -> {
            setWindowNumView(true);
            updateControlView();
        });
    }

    /**
     * Statuses are deduplicated per item through lastPlayInfo; the text only goes to the log.
     */
    @Override
    public void showPreviewInfo(PlayerItem playerItem, int status) {
        PagePlayAdapter.ViewHolder viewHolder = getVideoViewHolder(findPlayerItemPosition(playerItem));
        if (viewHolder == null) {
            return;
        }
        if (playerItem.lastPlayInfo == status) {
            return;
        }
        playerItem.lastPlayInfo = status;
        String statusText;
        switch (status) {
            case 0:
                statusText = "init";
                break;
            case 2:
                statusText = "connecting...";
                break;
            case 3:
                statusText = "connect fail";
                break;
            case 4:
                statusText = "playing...";
                break;
            case 5:
                statusText = "stop";
                break;
            case 6:
                statusText = "pause";
                break;
            case 19:
                statusText = "buffer...";
                break;
            case -29:
                statusText = "password error";
                break;
            case -37:
                statusText = "video close";
                break;
            default:
                statusText = String.valueOf(status);
                break;
        }
        LogUtil.i("Tag: " + playerItem.getTag() + " status: " + statusText);
        // When the holder is not showing a status, statuses 2, 19 and 4 are not shown, but
        // lastPlayInfo already holds the value, so checkWindowState replays it later.
        if (!viewHolder.isShowStatus()) {
            if (status == 2 || status == 19 || status == 4) {
                return;
            }
        }
        viewHolder.showPlayStatus(status);
    }

    @Override
    public void showPreviewState(boolean isPlaying) {
        // A playing preview shows the stop image and a stopped one the play image.
        ivPlay.setImageResource(isPlaying ? R.drawable.preview_selector_btn_stop : R.drawable.preview_selector_btn_play);
        ivHPlay.setImageResource(isPlaying ? R.drawable.preview_selector_btn_stop : R.drawable.preview_selector_btn_play);
    }

    @Override
    public void showTrackState(boolean isOpen) {
        ivVoice.setImageResource(isOpen ? R.drawable.preview_selector_btn_voice : R.drawable.preview_selector_btn_mute);
        ivHVoice.setImageResource(isOpen ? R.drawable.preview_selector_btn_voice : R.drawable.preview_selector_btn_mute);
    }

    @Override
    public void showOrHideChannel(boolean isShow) {
        updateControlView();
    }

    @Override
    public void showChannelState(int channel, Device device) {
        device.getDeviceAttachmentInfo();
        unLock.setLockNum(channel, device);
        unHLock.setLockNum(channel, device);
        ivHUnlock.setTag(device.isQuickUnlock());
    }

    /**
     * Channels of 100 and above are CCTV channels: 103 becomes 3, then 4 is shown. Other channels
     * are decremented and incremented back, so 3 is shown as 3.
     */
    @Override
    public void showPreviewChannel(int channel) {
        boolean isCCTV = channel >= 100;
        if (isCCTV) {
            channel = channel - 100;
        } else {
            channel--;
        }
        channel++;
        ivChannel.setNum(channel);
        ivChannel.setCctv(isCCTV);
        ivHChannel.setNum(channel);
        ivHChannel.setCctv(isCCTV);
    }

    @Override
    public void showOrHidePreset(boolean isShow) {
        mpcView.setHavePreset(isShow);
    }

    @Override
    public void showOsdTime(PlayerItem item, long time) {
        PagePlayAdapter.ViewHolder viewHolder = getVideoViewHolder(findPlayerItemPosition(item));
        if (viewHolder == null) {
            return;
        }
        // The item's Date is reused and formatted with the item's own formatter; nothing is drawn
        // until OSD info exists.
        if (item.getDeviceOsdInfo() != null && viewHolder.getTvTime() != null) {
            viewHolder.getTvTime().init();
            item.getDate().setTime(time);
            viewHolder.getTvTime().setText(item.getSimpleDateFormat().format(item.getDate()));
        }
    }

    @Override
    public void showOsdInfo(PlayerItem item, QvDeviceOsdInfo info) {
        PagePlayAdapter.ViewHolder viewHolder = getVideoViewHolder(findPlayerItemPosition(item));
        if (viewHolder == null) {
            return;
        }
        // The OSD view is rebuilt only when the info differs from what the item holds.
        if (item.getDeviceOsdInfo() == null || !item.getDeviceOsdInfo().equals(info)) {
            LogUtil.i("osd info: " + info.toString());
            item.setDeviceOsdInfo(info);
            pagePlayAdapter.showOSDInfo(viewHolder);
        } else {
            LogUtil.i("equal");
        }
    }

    /**
     * The chronometer restarts from now on every call and is shown only while sending; button
     * images change here only in talk mode 1.
     */
    @Override
    public void showTalkState(boolean isSend) {
        if (talkMode == 1) {
            ivTalking.setImageResource(isSend ? R.drawable.preview_talk_focus : R.drawable.preview_talk_normal);
            ivTalk.setImageResource(isSend ? R.drawable.btn_talk_focus : R.drawable.selector_btn_talk);
            ivHTalk.setImageResource(isSend ? R.drawable.preview_btn_talk_focus : R.drawable.preview_selector_btn_talk);
        }
        llTalkTime.setVisibility(isSend ? View.VISIBLE : View.GONE);
        chTalk.setBase(SystemClock.elapsedRealtime());
        if (isSend) {
            chTalk.start();
            llTalkTime.bringToFront();
        } else {
            chTalk.stop();
        }
    }

    @Override
    public void showTalkButtonState(boolean isTalking) {
        // In push-to-talk mode the button follows the press; click-to-talk follows showTalkState.
        if (talkMode != 1) {
            tvTalkHint.setVisibility(isTalking ? View.INVISIBLE : View.VISIBLE);
            ivTalking.setImageResource(isTalking ? R.drawable.preview_talk_focus : R.drawable.preview_talk_normal);
            ivHTalking.setImageResource(isTalking ? R.drawable.btn_push_to_talk_big_pre : R.drawable.btn_push_to_talk_big);
        }
    }

    @Override
    public void showOrHidePlayback(boolean isShow) {
        clPlayback.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPreviewSpeed(PlayerItem item, int speed) {

    }

    /**
     * When unlock is unavailable both panels close, so no unlock view stays open.
     */
    @Override
    public void showOrHideUnlock(boolean isShow) {
        ivUnlock.setVisibility(isShow ? View.VISIBLE : View.GONE);
        ivHUnlock.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (!isShow) {
            hideFunctionView();
            hideHFunctionView();
        }
    }

    @Override
    public void showPTZControlLoading(boolean b) {
        mpcView.setLoading(b);
    }

    @Override
    public void showNetworkTip() {
        LogUtil.i("NetUtil.getNetworkType(this):" + QvNetUtil.getNetworkType(this));
        NetUtil.isShowMobileNetworkTip(mContext);
    }

    /**
     * Opens the device list for an empty window; an empty channel list leaves it closed. The
     * adapter is created once and refilled, while the click listeners are set again so they use
     * this windowPosition.
     */
    @Override
    public void showPlayAbleDevice(List<Channel> channels, final int windowPosition) {
        LogUtil.i("showPlayAbleDevice: " + (channels.size()));
        if (channels.size() <= 0) {
            return;
        }
        if (mDeviceAdapter == null) {
            mDeviceAdapter = new PreviewDeviceAdapter(this, channels);
            lvDevice.setAdapter(mDeviceAdapter);
        } else {
            mDeviceAdapter.setData(channels);
        }

        // A single-channel device is placed from its group row and the click is consumed;
        // multi-channel groups return false so the list expands to its channels.
        lvDevice.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            Channel channel = mDeviceAdapter.getDeviceList().get(groupPosition).getChannelList().get(0);
            if (!channel.getDevice().isHaveMultiChannel()) {
                channel = mDeviceAdapter.getDeviceList().get(groupPosition).getChannelList().get(0);
                lvDevice.setVisibility(View.GONE);
                setDevice(windowPosition, channel);
                setDeviceComplete(windowPosition);
                return true;
            }
            return false;
        });

        lvDevice.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            Channel channel2 = mDeviceAdapter.getDeviceList().get(groupPosition).getChannelList().get(childPosition);
            lvDevice.setVisibility(View.GONE);
            setDevice(windowPosition, channel2);
            setDeviceComplete(windowPosition);
            LogUtil.i("Children" + childPosition);
            return false;
        });
        ConstraintLayout.LayoutParams layParams;
        // Portrait shows the list as a 240 dp sheet at the bottom, landscape as a 300 dp panel on
        // the right.
        if (orientationEventListener.isPortrait()) {
            layParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(mContext, 240));
            layParams.bottomToBottom = R.id.cl_root;
        } else {
            layParams = new ConstraintLayout.LayoutParams(ScreenUtil.dip2px(mContext, 300), ViewGroup.LayoutParams.MATCH_PARENT);
            layParams.endToEnd = R.id.cl_root;
        }

        lvDevice.setLayoutParams(layParams);
        lvDevice.setVisibility(View.VISIBLE);
        lvDevice.bringToFront();
    }

    @Override
    public void setActivityTitle(String deviceName) {
        setTitlebar(deviceName);
    }

    @Override
    public void showUnlockState(int status) {
        unLock.showUnlockState(status);
        unHLock.showUnlockState(status);
    }

    @Override
    public void showPresetList(PlayerItem playerItem, List<PTZPresetBean> dataList) {
        // Results for a window that lost focus meanwhile are dropped.
        if (playerItem != forcePlayerItem) {
            return;
        }
        mpcView.showPTZPresetGrid(dataList);
    }

    @Override
    public void showPresetDataChange() {
        mpcView.dataChange();
    }

    @Override
    public void showPresetDelete(PlayerItem playerItem, List<PTZPresetBean> data) {
        if (playerItem != forcePlayerItem) {
            return;
        }
        mpcView.showPTZPresetDelete(data);
    }

    @Override
    public void showDirectUnlockState(int state) {
        // State 1 shows loading, in full screen when landscape; any other state hides it, and 2, 3
        // and 4 show success, failure or timeout.
        if (state == 1) {
            if (orientationEventListener.isPortrait()) {
                showLoading();
            } else {
                showFullScreenLoading();
            }
        } else {
            hideLoading();
        }
        switch (state) {
            case 2:
                showSnackBar(R.string.key_unlock_success);
                break;
            case 3:
                showSnackBar(R.string.key_unlock_fail);
                break;
            case 4:
                showSnackBar(R.string.key_unlock_timeout);
                break;
            default:
                break;
        }
    }

    /**
     * Confirming opens the code change screen with modify type 3 for this device; cancelling
     * leaves the preview, and touches outside do not dismiss it.
     */
    @Override
    public void showAuthCodeForceModifyDialog(Device device) {
        LogUtil.e("showAuthCodeForceModifyDialog");
        MyDialog2 dialog = new MyDialog2(this);
        dialog.setMessage(getString(R.string.K2697_default_password_warning));
        dialog.setPositiveClickListener(getString(R.string.key_dialog_confirm), () -> {
            dialog.dismiss();
            Intent i = new Intent(mContext, DeviceVerificationCodeModifyActivity.class);
            i.putExtra("intent_device_uid", device.getCid());
            i.putExtra("intent_modify_type", 3);
            i.putExtra("intent_device_connect_mode", deviceConnectMode);
            startActivity(i);
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(dialog1 -> exitActivity());
        dialog.show();

    }

    @Override
    public void showWindowStatus(PlayerItem playerItem, int playState) {
        showWindowStatus(playerItem, playState, true);
    }

    /**
     * When the holder is missing, one retry is posted after 100 ms to give the grid time to bind;
     * the retry passes false so it cannot repeat.
     */
    private void showWindowStatus(PlayerItem playerItem, int playState, boolean retry) {
        PagePlayAdapter.ViewHolder viewHolder = getVideoViewHolder(findPlayerItemPosition(playerItem));
        if (viewHolder == null && retry && grid != null) {
            LogUtil.i("view holder is null, retry: " + playerItem.getTag());
            grid.postDelayed(() -> showWindowStatus(playerItem, playState, false), 100);
        }
        if (viewHolder == null) {
            return;
        }
        // States are deduplicated per item through lastPlayState.
        if (playerItem.lastPlayState == playState) {
            return;
        }
        playerItem.lastPlayState = playState;
        LogUtil.i("showWindowStatus: " + playerItem.getTag() +
                " : " + playState + " holder = " + viewHolder.getIndex() + " " + viewHolder + " " + viewHolder.getItemView());
        boolean isForceWindow = forcePlayerItem == playerItem;
        viewHolder.showWindowStatus(playState);
        // For the focused window, states 0, 3, 4 and 5 show the stop image and 1 and 2 the play
        // image; other states change nothing.
        switch (playState) {
            case 0:
            case 3:
            case 4:
            case 5:
                if (isForceWindow) {
                    showPreviewState(true);
                }
                break;
            case 1:
            case 2:
                if (isForceWindow) {
                    showPreviewState(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The fish-eye request is remembered, so a later switch back to one window can show the
     * controller.
     */
    @Override
    public void showFishEye(EapilSingleFishPlayerType fishPlayerType, int fishWidth) {
        needShowFishEye = true;
        fecMain.setStatus(fishPlayerType, fishWidth);
        showOrHideFishEye();
    }

    @Override
    public void hideFishEye() {
        needShowFishEye = false;
        showOrHideFishEye();
    }

    /**
     * The controller appears only with one window per page; windowNumSwitch calls this after each
     * switch.
     */
    private void showOrHideFishEye() {
        if (needShowFishEye && windowNum == 1) {
            fecMain.setVisibility(View.VISIBLE);
            setGridScrollable(!fecMain.isShowButton());
            fecMain.bringToFront();
            setForcePlayerItemTouchAble(fecMain.isShowButton());
        } else {
            fecMain.setVisibility(View.GONE);
            setGridScrollable(true);
        }
    }

    private void setForcePlayerItemTouchAble(boolean touchAble) {
        if (forcePlayerItem != null && forcePlayerItem.getSurfaceView() != null) {
            forcePlayerItem.getSurfaceView().setTouchAble(touchAble);
        }
    }

    private void setGridScrollable(boolean nowState) {

    }

    /**
     * A new alarm while this screen is open adds the alarm's channel to the next empty window and
     * focuses it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.i("onNewIntent");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        AlarmMessageInfo messageInfo = intent.getParcelableExtra("alarm_message_info");
        if (messageInfo != null) {
            Device device = DeviceList.getDevice(messageInfo.getCid());
            if (device != null) {
                int channelNum = AlarmHelper.getInstance().getChannelNum(device, messageInfo.getSource(), messageInfo.getChannel());
                setDevice(device, channelNum);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i("onResume");
        // Screen-on flags are set while visible and cleared in onPause.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        resume();
    }

    /**
     * Shared by onResume and focus gain; the 500 ms filter skips a second call that comes right
     * after the first.
     */
    private void resume() {
        LogUtil.i("resume");
        if (filterResume.filter()) {
            LogUtil.i("filter");
            return;
        }
        orientationEventListener.enable();
        // When the screen is locked, preview is not started, and the lock and pause filters are
        // armed so the stop and pause that may follow right after can be skipped.
        if (QvSystemUtil.IsScreenLock()) {
            setRightBtnVisibility(false);
            filterLock.filter();
            filterPause.filter();
            LogUtil.i("锁屏情况下不允许自动预览");
            return;
        } else {
            setRightBtnVisibility(true);
        }
        isAllStop = false;
        getP().previewAllSwitch(true);
        checkWindowState();
        // Below Android N the audio permission is requested here; the callback object sets
        // isPermissionChecking, which blocks pause and talk until it answers.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            QvPermissionUtils.recordAudioCompatible(this, new MySimpleRequestPermission(this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e("PreviewActivity", "onPause");
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A PTZ move still running is stopped before leaving.
        if (isPtzing) {
            setPtz(4);
        }
        pause();
    }

    /**
     * Skipped when the pause filter was armed (dialogs, loading, lock screen) or a permission
     * request is in progress.
     */
    private void pause() {
        LogUtil.i("pause");
        if (filterPause.filter()) {
            LogUtil.i("filter");
            return;
        }
        if (isPermissionChecking) {
            return;
        }
        stop();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.e("PreviewActivity", "onStop");
        stop();
    }

    /**
     * Skipped within 500 ms of a locked-screen resume; otherwise it clears the lock-screen flags,
     * cancels the pending window pass and stops every preview.
     */
    private void stop() {
        LogUtil.i("stop");
        if (filterLock.filter()) {
            return;
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        orientationEventListener.disable();
        isAllStop = true;
        disposableWindow.clear();
        getP().previewAllSwitch(false);
    }

    @Override
    protected void onDestroy() {
        // The pending window pass is cancelled before the activity is torn down.
        disposableWindow.clear();
        super.onDestroy();
        LogUtil.e("PreviewActivity", "onDestroy");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键按下
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Presses within 800 ms of the last one are swallowed; in landscape back returns to
            // portrait before leaving.
            if (filterBackPress.filter()) {
                return true;
            }
            if (!orientationEventListener.isPortrait()) {
                orientationEventListener.setPortrait(true);
            } else {
                exitActivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Ignored while hold-to-talk is pressed; when this is the task root, as when opened from an
     * alarm, the main tab screen is started first.
     */
    private void exitActivity() {
        if (!exitAble) {
            LogUtil.i("filter");
            return;
        }
        if (this.isTaskRoot()) {
            startActivity(MainTabActivity.class);
        }
        finish();
    }

    private void setWindowsSize() {
        if (mspHControl == null) {
            return;
        }
        screenHigh = SpUtil.getInstance().getAppIsScreenSizeHigh();
        screenWidth = SpUtil.getInstance().getAppIsScreenSizeWidth();
        LogUtil.i("screenHigh = " + screenHigh + " screenWidth = " + screenWidth);
    }

    private void setWindowsHigh() {
        windowsHigh = getWindowsHigh();
        LogUtil.i("setWindowsHigh: " + windowsHigh);
    }

    /**
     * The preview height is 40% of the screen height minus 50 dp, e.g. (2000 - 150) * 20 / 50 =
     * 740 px at 3x density.
     */
    private int getWindowsHigh() {
        return (screenHigh - ScreenUtils.dp2PxInt(this, 50)) * 20 / 50;
    }

    /**
     * Opens a device screen for the focused item with its uid, channel number and connect mode;
     * nothing happens without a focused device.
     */
    private void startTargetActivity(Class<?> clz) {
        if (forcePlayerItem == null) {
            return;
        }
        if (forcePlayerItem.getDevice() == null) {
            return;
        }
        Intent intent = new Intent(mContext, clz);
        intent.putExtra("intent_device_uid", forcePlayerItem.getDevice().getCid());
        intent.putExtra("intent_device_channel_num", forcePlayerItem.getChannel().getChannelNum());
        intent.putExtra("intent_device_connect_mode", deviceConnectMode);
        mContext.startActivity(intent);
    }

    /*******************
     * deal switch
     *******************/
    public void windowNumSwitch(boolean doubleClick) {
        if (grid == null) {
            return;
        }
        if (isLocalMode()) {
            return;
        }
        grid.post(() -> {
            if (doubleClick) {
                // A double tap toggles between 1 and 2 rows; the button cycles 1, 2, 3, 4 and back
                // to 1 rows, i.e. 1, 4, 9 and 16 windows.
                if (windowRowCount == 1) {
                    windowRowCount = 2;
                } else {
                    windowRowCount = 1;
                }
            } else {
                windowRowCount = windowRowCount >= 4 ? 1 : windowRowCount + 1;
            }
            windowNum = windowRowCount * windowRowCount;
            setWindowNumView(true);
            showWindowNum();

            showOrHideFishEye();
        });
    }

    private void showWindowNum() {
        // Values other than 1, 4, 9 and 16 show the one-window image.
        switch (windowNum) {
            case 1:
                ivWindow.setImageResource(R.drawable.preview_selector_btn_1_window);
                ivHWindow.setImageResource(R.drawable.preview_selector_btn_1_window);
                break;
            case 4:
                ivWindow.setImageResource(R.drawable.preview_selector_btn_4_window);
                ivHWindow.setImageResource(R.drawable.preview_selector_btn_4_window);
                break;
            case 9:
                ivWindow.setImageResource(R.drawable.preview_selector_btn_9_window);
                ivHWindow.setImageResource(R.drawable.preview_selector_btn_9_window);
                break;
            case 16:
                ivWindow.setImageResource(R.drawable.preview_selector_btn_16_window);
                ivHWindow.setImageResource(R.drawable.preview_selector_btn_16_window);
                break;
            default:
                ivWindow.setImageResource(R.drawable.preview_selector_btn_1_window);
                ivHWindow.setImageResource(R.drawable.preview_selector_btn_1_window);
                break;
        }
    }

    /*******************
     * deal ptz
     *******************/
    private void setPtz(int direction) {
        LogUtil.i("setPtz: " + direction);
        // Direction 4 is the stop code; all others mark a move in progress.
        isPtzing = direction != 4;
        getP().ptzControl(forcePlayerItem, direction);
    }

    /*******************
     * dynamic tool
     *******************/
    private void showFpsPopWindow(View ivMore) {
        //控制浮动窗口的关闭
        dismissFpsPopWindow();

        if (forcePlayerItem == null) {
            return;
        }
        if (forcePlayerItem.getDevice() == null) {
            return;
        }
        // The popup starts from the focused device's current fps, and a choice is sent to the
        // presenter.
        int fps = forcePlayerItem.getDevice().getFps();

        videoSelectPopupWindow = new VideoSelectPopupWindow(
                getApplicationContext(), "", new int[]{}, fps);//初始化PopupWindow和加载新视图
        videoSelectPopupWindow.setCustomViewlistener(fps1 -> getP().setFps(fps1));// 设置视图中控件的触摸监听,播放相应功能
        //防止点击返回键时窗口消失
        videoSelectPopupWindow.setFocusable(false);
        videoSelectPopupWindow.showViewUp(ivMore);
    }

    private void dismissFpsPopWindow() {
        if (videoSelectPopupWindow != null && videoSelectPopupWindow.isShowing()) {
            videoSelectPopupWindow.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceive(MessageNetworkChange change) {
        LogUtil.i("onMessageReceive network: " + change.isEnable());
        // Only when the network returns and preview is playing is it restarted.
        if (change.isEnable()) {
            if (getP().isPlaying()) {
                getP().rePreview();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceChangeMessage(MessageDeviceChangeEvent event) {
        LogUtil.i("onDeviceChangeMessage: " + event.getUid());
        // A change to the focused device refreshes the focused window data first; the loop then
        // updates the first item whose device uid matches and stops.
        if (forcePlayerItem != null && forcePlayerItem.getDevice() != null) {
            if (forcePlayerItem.getDevice().getCid().equals(event.getUid())) {
                updateForceWindowData();
            }
        }

        for (PlayerItem playerItem : mPlayerlist) {
            if (playerItem.getDevice() != null) {
                if (playerItem.getDevice().getCid().equals(event.getUid())) {
                    getP().updateDeviceInfo(playerItem);
                    break;
                }
            }
        }
    }

    /**
     * Shows or hides the landscape panels; with timeout, showing starts a 5 second timer that
     * hides them again. Each call cancels the previous timer, so a new interaction restarts it.
     */
    private void showOrHideTools(boolean isShow, boolean timeout) {
        if (disposableHToolsTimeout != null) {
            if (!disposableHToolsTimeout.isDisposed()) {
                disposableHToolsTimeout.dispose();
            }
        }
        if (isShow && timeout) {
            Observable.timer(5, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<Long>() {
                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    disposableHToolsTimeout = d;
                }

                @Override
                public void onNext(Long aLong) {
                    showOrHideTools(false);
                }
            });
        }
        isShowTools = isShow;
        if (mspHControl == null) {
            return;
        }
        flHFunction.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mspHControl.setVisibility(isShow ? View.VISIBLE : View.GONE);
        ivFullBack.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // The big talk button returns on show if its tag says it was open; hiding leaves the tag,
        // so it reappears next time.
        if (isShow) {
            if ((boolean) ivHTalking.getTag()) {
                showOrHideHTalking(true, false);
            }
        } else {
            showOrHideHTalking(false, false);
        }
        dismissFpsPopWindow();
    }

    private void showOrHideTools(boolean isShow) {
        showOrHideTools(isShow, true);
    }

    /**
     * With needUpdateTag false only the visibility and image change, as when the tools hide for a
     * while.
     */
    private void showOrHideHTalking(boolean isShow, boolean needUpdateTag) {
        ivHTalking.setVisibility(isShow ? View.VISIBLE : View.GONE);
        ivHTalk.setImageResource(isShow ? R.drawable.preview_btn_talk_focus : R.drawable.preview_selector_btn_talk);
        if (needUpdateTag) {
            ivHTalking.setTag(isShow);
        }
    }

    private void showOrHideHTalking(boolean isShow) {
        showOrHideHTalking(isShow, true);
    }

    /*******************
     * manage view show and hide
     *******************/
    private void showFunctionView(int showFunctionType) {
        LogUtil.i("showFunctionView: " + showFunctionType);
        isShowFunctionView = true;

        ivTalking.setVisibility(View.GONE);
        tvTalkHint.setVisibility(View.GONE);
        unLock.setVisibility(View.GONE);
        mpcView.setVisibility(View.GONE);

        switch (showFunctionType) {
            case SHOW_TYPE_TALK:
                ivTalking.setVisibility(View.VISIBLE);
                tvTalkHint.setVisibility(View.VISIBLE);
                break;
            case SHOW_TYPE_PTZ:
                mpcView.setVisibility(View.VISIBLE);
                break;
            case SHOW_TYPE_UNLOCK:
                unLock.setVisibility(View.VISIBLE);
                break;
            default:
                isShowFunctionView = false;
                break;
        }
        clBottomView.setVisibility(View.VISIBLE);
    }

    private void hideFunctionView() {
        isShowFunctionView = false;
        clBottomView.setVisibility(View.GONE);
    }

    /**
     * With cover true the open-panel state is kept, because showHFunctionView sets it right after.
     */
    private void hideHFunctionView(boolean cover) {
        if (!cover) {
            isShowHFunctionView = false;
            showHFunctionType = SHOW_TYPE_NONE;
        }
        unHLock.setVisibility(View.GONE);
        ivHUnlock.setImageResource(R.drawable.selector_btn_h_unlock);
        ivHPtz.setImageResource(R.drawable.preview_selector_btn_ptz);
    }

    private void hideHFunctionView() {
        hideHFunctionView(false);
    }

    private void showHFunctionView(int showFunctionType) {
        LogUtil.i("showHFunctionView: " + showFunctionType);
        hideHFunctionView(true);
        isShowHFunctionView = true;
        showHFunctionType = showFunctionType;

        switch (showFunctionType) {
            case SHOW_TYPE_PTZ:
                ivHPtz.setImageResource(R.drawable.preview_selector_btn_ptz);
                break;
            case SHOW_TYPE_UNLOCK:
                unHLock.setVisibility(View.VISIBLE);
                ivHUnlock.setImageResource(R.drawable.btn_h_unlock_pre);
                break;
            default:
                isShowHFunctionView = false;
                break;
        }
    }

    private void showHFunctionView() {
        showFunctionView(showHFunctionType);
    }

    /**
     * Rebuilds both panels' button lists for the orientation. Without a focused item portrait is
     * empty and landscape has only the basic buttons.
     */
    private void updateControlView() {
        LogUtil.i("updateControlView");
        if (forcePlayerItem == null) {
            if (orientationEventListener.isPortrait()) {
                controlList.clear();
                mspControl.setItems(controlList);
            } else {
                controlHList.clear();
                controlHList.add(ivHPlay);
                controlHList.add(ivHVoice);
                controlHList.add(ivHSnapshot);
                controlHList.add(ivHRecord);
                if (!isLocalMode()) {
                    controlHList.add(ivHWindow);
                }
                mspHControl.setItems(controlHList);
            }
            return;
        }
        DeviceAbility ability = forcePlayerItem.getDevice().getDeviceAbility();
        DevicePermissionInfo permission = forcePlayerItem.getDevice().getDevicePermissionInfo();

        if (orientationEventListener.isPortrait()) {
            controlList.clear();
            controlList.add(ivWindowMode);
            controlList.add(ivTalk);
            // Unlock is listed only when the device supports it, the user may unlock and
            // showOrHideUnlock left the portrait unlock button visible.
            if (ability.isSupportUnlock() && permission.allowUnlock()) {
                if (ivUnlock.getVisibility() == View.VISIBLE) {
                    controlList.add(ivUnlock);
                }
            }
            if (ability.isSupportPtz()) {
                controlList.add(ivPtz);
            }
            if (ability.isSupportMultiChannel()) {
                controlList.add(ivChannel);
            }
            mspControl.setItems(controlList);
        } else {
            controlHList.clear();
            controlHList.add(ivHPlay);
            controlHList.add(ivHVoice);
            controlHList.add(ivHSnapshot);
            controlHList.add(ivHRecord);
            if (!isLocalMode()) {
                controlHList.add(ivHWindow);
            }
            controlHList.add(ivHWindowMode);
            controlHList.add(ivHTalk);

            if (ability.isSupportUnlock() && permission.allowUnlock()) {
                if (ivUnlock.getVisibility() == View.VISIBLE) {
                    controlHList.add(ivHUnlock);
                }
            }
            if (ability.isSupportFishEyes()) {
                controlHList.add(ivHFishEye);
            }
            if (ability.isSupportPtz()) {
                controlHList.add(ivHPtz);
            }
            if (ability.isSupportMultiChannel()) {
                controlHList.add(ivHChannel);
            }
            // Landscape shows the fps button when the device can change fps, otherwise the stream
            // quality button.
            if (ability.isSupportFpsModify()) {
                controlHList.add(ivHFps);
            } else {
                controlHList.add(ivHSteam);
            }
            mspHControl.setItems(controlHList);
        }
    }

    /**
     * Informs the presenter of the focus and sets talk mode and hint: mode 0 is hold-to-talk,
     * others click-to-talk. It then resets talk, PTZ and function panels for the new window.
     */
    private void updateForceWindowData() {
        getP().setCurrentFocus(forcePlayerItem);
        if (forcePlayerItem != null && forcePlayerItem.getDevice() != null) {
            talkMode = forcePlayerItem.getDevice().getTalkMode();
            tvTalkHint.setText(talkMode == 0 ? R.string.key_push_to_talk : R.string.key_click_to_talk);
            LogUtil.i("talk mode = " + talkMode);
        }
        // An empty window is titled with the window label and a 1-based index, e.g. index 5 shows
        // 6; a multi-channel device adds the channel name.
        if (forcePlayerItem == null) {
            setActivityTitle(getString(R.string.key_window) + " " + (forcePosition + 1));
        } else {
            Device device = forcePlayerItem.getChannel().getDevice();
            setActivityTitle(device.isHaveMultiChannel() ?
                    device.getDeviceName() + " - " + forcePlayerItem.getChannel().getName() :
                    device.getDeviceName());
        }
        ivHTalking.setTag(false);
        ivHTalking.setVisibility(View.GONE);
        mpcView.setPtzMode(true);
        hideFunctionView();
        hideHFunctionView();
        if (!orientationEventListener.isPortrait()) {
            showOrHideTools(true);
        }
    }


    /**
     * Marks a permission request in progress from construction until success or failure, so pause
     * and talk wait for the result.
     */
    class MySimpleRequestPermission extends QvPermissionUtils.SimpleRequestPermission {
        MySimpleRequestPermission(Context context) {
            super(context);
            isPermissionChecking = true;
        }

        @Override
        public void onRequestPermissionFailure(List<String> failureList) {
            super.onRequestPermissionFailure(failureList);
            isPermissionChecking = false;
        }

        @Override
        public void onRequestPermissionFailureWithNeverAskAgain(List<String> list) {
            super.onRequestPermissionFailureWithNeverAskAgain(list);
            isPermissionChecking = false;
        }

        @Override
        public void onRequestPermissionSuccess() {
            isPermissionChecking = false;
        }
    }

    /**
     * Connect mode 1 is the local (LAN) mode, which uses AppVariates.lanDevice and disables window
     * switching.
     */
    private boolean isLocalMode() {
        return deviceConnectMode == 1;
    }
}
