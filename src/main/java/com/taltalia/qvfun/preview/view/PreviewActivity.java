/*
 * Runs the live preview screen, which shows device channels in a paged grid of 1, 4, 9 or 16
 * windows per page. User actions become presenter calls through getP(), and the presenter answers
 * through the show* callbacks. Each placed channel becomes a PlayerItem, keyed by window position
 * in playerItemMap and also held in mPlayerlist, which is the list handed to the presenter. The
 * focused item (forcePlayerItem at forcePosition) drives the title, the portrait and landscape
 * button bars, and the talk, unlock, PTZ, channel and light panels built from view stubs.
 * Lifecycle and focus callbacks start and stop previews, with click filters and a delayed
 * visibility check deciding which windows actually play.
 */
package com.taltalia.qvfun.preview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.view.DeviceConfigActivity;
import com.taltalia.qvfun.device.manage.view.DeviceVerificationCodeModifyActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.playback.view.PlaybackActivity;
import com.taltalia.qvfun.preview.adapter.PlayAdapter;
import com.taltalia.qvfun.preview.adapter.PreviewDeviceAdapter;
import com.taltalia.qvfun.preview.bean.PlayerCell;
import com.taltalia.qvfun.preview.bean.PlayerItem;
import com.taltalia.qvfun.preview.contract.PreviewContract;
import com.taltalia.qvfun.preview.model.VideoVariates;
import com.taltalia.qvfun.preview.presenter.PreviewPresenter;
import com.taltalia.qvfun.preview.view.viewstub.PreviewChannelController;
import com.taltalia.qvfun.preview.view.viewstub.PreviewDeviceListController;
import com.taltalia.qvfun.preview.view.viewstub.PreviewHPtzController;
import com.taltalia.qvfun.preview.view.viewstub.PreviewHTalkController;
import com.taltalia.qvfun.preview.view.viewstub.PreviewLightController;
import com.taltalia.qvfun.preview.view.viewstub.PreviewPtzController;
import com.taltalia.qvfun.preview.view.viewstub.PreviewTalkController;
import com.taltalia.qvfun.preview.view.viewstub.PreviewUnlockController;
import com.taltalia.qvfun.publico.base.SimpleObserver;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.DevicePermissionInfo;
import com.taltalia.qvfun.publico.entity.PTZPresetBean;
import com.taltalia.qvfun.publico.entity.eventBus.MessageDeviceBatterChange;
import com.taltalia.qvfun.publico.entity.eventBus.MessageDeviceChangeEvent;
import com.taltalia.qvfun.publico.entity.eventBus.MessageNetworkChange;
import com.taltalia.qvfun.publico.entity.subDevices.DeviceAttachmentInfo;
import com.taltalia.qvfun.publico.entity.subDevices.SubChannel;
import com.taltalia.qvfun.publico.listener.impl.OrientationEventListenerImpl;
import com.taltalia.qvfun.publico.sdk.AlarmHelper;
import com.taltalia.qvfun.publico.util.NetUtil;
import com.taltalia.qvfun.publico.util.SpUtil;
import com.taltalia.qvfun.publico.util.SystemUtil;
import com.taltalia.qvfun.publico.view.MyImageCardView;
import com.taltalia.qvfun.publico.viewstub.FishEyeStubController;
import com.taltalia.qvfun.publico.widget.CircleWheelView;
import com.taltalia.qvfun.publico.widget.FishEyeController;
import com.taltalia.qvfun.publico.widget.MyDialog2;
import com.taltalia.qvfun.publico.widget.MyHPtzControllerView;
import com.taltalia.qvfun.publico.widget.MyMenuScrollPanel;
import com.taltalia.qvfun.publico.widget.MyPtzControllerView;
import com.taltalia.qvfun.publico.widget.MyUnlockDialog;
import com.taltalia.qvfun.publico.widget.UnlockLayout;
import com.taltalia.qvfun.publico.widget.VideoSelectPopupWindow;
import com.taltalia.qvfun.publico.widget.playwindow.OnPageChangedListener;
import com.taltalia.qvfun.publico.widget.playwindow.PagedDragDropGrid;
import com.taltalia.qvfun.push.entity.AlarmMessageInfo;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvBiometricUtil;
import com.taltalia.qvlib.util.QvClickFilter;
import com.taltalia.qvlib.util.QvNetUtil;
import com.taltalia.qvlib.util.QvPermissionUtils;
import com.taltalia.qvlib.util.QvSystemUtil;
import com.taltalia.qvlib.util.QvTelephoneManager;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PreviewActivity extends TitlebarBaseActivity<PreviewContract.Presenter> implements PreviewContract.View {
    /**
     * Codes for which function panel is open. showFunctionType tracks the portrait bottom panel
     * and showHFunctionType the landscape overlay, and SHOW_TYPE_NONE means nothing is open.
     */
    private static final int SHOW_TYPE_NONE = 0;// 无功能
    private static final int SHOW_TYPE_UNLOCK = 1;
    private static final int SHOW_TYPE_TALK = 2;
    private static final int SHOW_TYPE_PTZ = 3;
    private static final int SHOW_TYPE_CHANNEL = 4;
    private static final int SHOW_TYPE_LIGHT = 5;

    private OrientationEventListenerImpl orientationEventListener;
    /**
     * Open battery-timeout popups per item, created lazily in showBatterTimeout. An entry leaves
     * on its popup's dismiss callback, and showPreviewInfo cancels an item's popup whenever that
     * item reports a new status.
     */
    private Map<PlayerItem, DeviceBatterTimeoutPopupWindow> batterTimeoutPopupWindowMap;
    private PreviewChannelController channelController;
    private PreviewDeviceListController deviceListController;
    private PreviewDeviceAdapter mDeviceAdapter;
    private PlayAdapter mPlayAdapter;
    /**
     * Pending five-second auto-hide of the landscape toolbar. showOrHideTools disposes it before
     * every new show or hide, so only the newest timer can fire.
     */
    private Disposable disposableHToolsTimeout;
    /**
     * Item in the focused window, or null when that window is empty. Most presenter calls take it
     * as their target, and setForcePlayerItem reloads it from playerItemMap on every call.
     */
    private PlayerItem forcePlayerItem;
    private PreviewPtzController ptzController;
    private PreviewUnlockController unlockController;
    private PreviewTalkController talkController;
    private PreviewUnlockController hUnlockController;
    private PreviewHPtzController hPtzController;
    private PreviewHTalkController hTalkController;
    private PreviewLightController lightController;
    private FishEyeStubController fishEyeController;
    private QvBiometricUtil biometricUtil;
    /**
     * Every placed item, in placement order. The same list instance goes to PreviewPresenter in
     * createPresenter, so adding or removing here changes what the presenter iterates.
     */
    private ArrayList<PlayerItem> mPlayerlist = new ArrayList<>();
    /**
     * Window position to item, keyed by each item's tag. A missing key marks an empty window,
     * which findNextEmptyWindow relies on.
     */
    private Map<Integer, PlayerItem> playerItemMap = new HashMap<>();
    private QvTelephoneManager qvTelephoneManager;
    private VideoSelectPopupWindow videoSelectPopupWindow;
    /**
     * isPtzing is true between a direction press and the release sent as type 4, so onPause can
     * release a held move. isPermissionChecking blocks talk touches and pause() while the compat
     * audio permission request is open.
     */
    private boolean isTalkInner, isPtzing, isPermissionChecking;
    private boolean isShowTools = false;
    private boolean isShowFunctionView = false;
    private boolean isShowHFunctionView = false;
    private boolean needShowFishEye = false;
    /**
     * Set by stop() and cleared by resume(). The delayed window check only logs it.
     */
    private boolean isAllStop = false;
    /**
     * Position of the focused window. It is -1 before anything is focused, so the first
     * setForcePlayerItem call always redraws the highlight.
     */
    private int forcePosition = -1;
    /**
     * Last MotionEvent action seen by the talk touch listener. It is used to drop repeated actions
     * and to tell, when the audio permission callback runs, whether the finger is still down.
     */
    private int lastTalkTouchState = -1;
    private int showFunctionType = SHOW_TYPE_NONE;
    private int showHFunctionType = SHOW_TYPE_NONE;
    private int bottomCardSize;
    private int deviceConnectMode;
    private int screenHigh, screenWidth;
    private int windowsHigh;
    // 1: 点击对讲模式，其余为按住对讲模式
    private int talkMode = 0;
    /**
     * Time of the last hold-to-talk release. Talk touches within 500 ms of it are swallowed.
     */
    private long talkTime = 0;
    /**
     * Each filter is built with a window in milliseconds. pause(), resume(), stop() and onKeyDown
     * return early when their filter's filter() call reports true. Other code calls filter() on
     * these filters ahead of dialogs, prompts, loading and the locked-screen path.
     */
    private QvClickFilter filterResume = new QvClickFilter(500);
    private QvClickFilter filterPause = new QvClickFilter(500);
    private QvClickFilter filterBackPress = new QvClickFilter(800);
    private QvClickFilter filterLock = new QvClickFilter(500);
    private QvClickFilter filterHClick = new QvClickFilter(500);
    /**
     * Cleared while hold-to-talk is pressed, so exitActivity ignores the title-bar back button
     * until the finger is released.
     */
    private boolean exitAble = true;

    /**
     * Bottom-bar and landscape-bar buttons are built in code by initDynamicButton rather than
     * bound from layout. updateControlView decides which of them the two scroll panels hold.
     */
    MyImageCardView ivUnlock, ivTalk, ivChannel, ivPtz, ivPlayBack, ivLight;
    ImageView ivHPlay, ivHVoice, ivHSnapshot, ivHRecord, ivHWindow;
    ImageView ivHTalk, ivHWindowMode, ivHUnlock, ivHPtz, ivHFps, ivHSteam;
    /**
     * Current windows per page. windowNumOld remembers the last count above 1, so a double tap can
     * return to it from single view.
     */
    private int windowNum = 1;
    private int windowNumOld = 1;

    @BindView(R.id.ll_talk_time)
    LinearLayout llTalkTime;
    @BindView(R.id.ch_talk)
    Chronometer chTalk;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.grid)
    PagedDragDropGrid grid;
    @BindView(R.id.iv_record)
    ImageView ivRecord;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.iv_stream)
    ImageView ivSteam;
    @BindView(R.id.cl_root)
    ConstraintLayout clRoot;
    @BindView(R.id.ll_control)
    LinearLayout llControl;
    @BindView(R.id.msp_control)
    MyMenuScrollPanel mspControl;
    @BindView(R.id.msp_h_control)
    MyMenuScrollPanel mspHControl;
    @BindView(R.id.vs_unlock)
    ViewStub vsUnlock;
    @BindView(R.id.vs_talk)
    ViewStub vsTalk;
    @BindView(R.id.vs_ptz)
    ViewStub vsPtz;
    @BindView(R.id.vs_channel)
    ViewStub vsChannel;
    @BindView(R.id.vs_light)
    ViewStub vsLight;
    @BindView(R.id.vs_fish_eye)
    ViewStub vsFishEye;
    @BindView(R.id.vs_device_list)
    ViewStub vsDeviceList;
    @BindView(R.id.iv_fullscreen)
    ImageView ivFullscreen;
    @BindView(R.id.iv_full_back)
    ImageView ivFullBack;
    @BindView(R.id.tv_connect_type)
    TextView tvConnectType;
    @BindView(R.id.iv_snapshot)
    ImageView ivSnapshot;
    @BindView(R.id.iv_fps)
    ImageView ivFps;
    @BindView(R.id.iv_window_mode)
    ImageView ivWindowMode;
    @BindView(R.id.iv_window)
    ImageView ivWindow;

    //************************* 预览页面全屏模式下按钮
    @BindView(R.id.cl_horizontal_operate_layout)// 横屏操作栏对应的主布局
            ConstraintLayout clHorizontalOperateLayout;
    @BindView(R.id.fl_h_function)
    FrameLayout flHFunction;// Ptz和开锁布局对应的布局
    @BindView(R.id.vs_h_ptz)
    ViewStub vsHPtz;
    @BindView(R.id.vs_h_unlock)
    ViewStub vsHUnlock;
    @BindView(R.id.vs_h_talk)
    ViewStub vsHTalk;

    @BindView(R.id.cl_bottom_view)// 底部按钮布局对应的主布局
            ConstraintLayout clBottomView;

    //************************* 预览页面全屏模式下控件事件

    @SuppressLint("ClickableViewAccessibility")
    private void showOrHideFullScreenView() {
        // Orientation is taken from the listener, not from the new Configuration. The device list
        // is always closed here, and the navigation bar is hidden in landscape and shown in
        // portrait.
        boolean isLandscape = !orientationEventListener.isPortrait();
        LogUtil.i("showOrHideFullScreenView: " + isLandscape);
        deviceListController.setVisibility(View.GONE);
        ivFullscreen.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        if (isLandscape) {
            hideNavigationBar(null);
        } else {
            showNavigationBar(null);
        }
        if (isLandscape) {// 横屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            VideoVariates.curOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            mTitlebar.setVisibility(View.GONE);
            llControl.setPadding(ScreenUtil.dip2px(mContext, 10), 0, ScreenUtil.dip2px(mContext, 10), ScreenUtil.dip2px(mContext, 10));
            // In landscape the grid fills the screen. In portrait it is pinned below the titlebar
            // with the fixed height windowsHigh.
            grid.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Passes false only when the PTZ panel is open, so PTZ state is forgotten. Any other
            // panel keeps its type and open flag, which lets resumeFunctionView reopen it after
            // returning to portrait.
            hideFunctionView(showFunctionType != SHOW_TYPE_PTZ);
            clHorizontalOperateLayout.setVisibility(View.VISIBLE);
            // Lifts the fish-eye controls 55 dp so they sit above the landscape toolbar.
            fishEyeController.setMargins(0, 0, 0, ScreenUtils.dp2PxInt(mContext, 55));
        } else { // 竖屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mTitlebar.setVisibility(View.VISIBLE);
            VideoVariates.curOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            resumeFunctionView();
            llControl.setPadding(0, 0, 0, 0);
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, windowsHigh);
            layoutParams.topToBottom = R.id.publico_titlebar;
            grid.setLayoutParams(layoutParams);
            clHorizontalOperateLayout.setVisibility(View.GONE);
            fishEyeController.setMargins(0, 0, 0, 0);
        }
        // Posted so the grid has been laid out at its new size before setWindowNumView reads its
        // height and width for the cell sizes.
        grid.post(() -> {
            setWindowNumView(true);
            updateControlView();
            mPlayAdapter.setPortrait(!isLandscape);
        });
    }

    //横屏下，单击触发函数
    private void onHViewClick(){
        // Any tap on a landscape panel shows the toolbar again and restarts its five-second
        // auto-hide.
        showOrHideTools(true);
    }

    //横屏下，onTouch触发函数
    private void onHViewTouch( boolean isTouched ){
        // While a landscape control is held, the toolbar stays up with no auto-hide. On release
        // the five-second countdown starts again.
        showOrHideTools(true, !isTouched);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setListener() {
        // Wires every listener, using the stub controllers built in initView. The play adapter is
        // created here over mPlayerlist before it is attached to the grid.
        super.setListener();

        setRightBtn(R.drawable.preview_selector_btn_setting,
                v -> startTargetActivity(DeviceConfigActivity.class));

        grid.setOnPageChangedListener(new OnPageChangedListener() {
            @Override
            public void onPageChanged(PagedDragDropGrid grid, int newPageNum) {
                // Each page holds windowNum windows. With 4 per page, page 2 covers positions 8 to
                // 11. Focus stays if it already lies on the new page; otherwise it moves to the
                // page's first window, 8 in this case.
                int start = windowNum * newPageNum;
                int end = windowNum * (newPageNum + 1) - 1;
                LogUtil.i("onPageChanged: " + newPageNum + " start = " + start + " end = " + end);
                setForcePlayerItem(forcePosition < start || forcePosition > end ? windowNum * newPageNum : forcePosition);
            }

            @Override
            public void onPageChangedBefore(int position) {
                LogUtil.i("onPageChangedBefore: " + position);
            }
        });

        // Shared by the portrait and landscape talk buttons. Touches within 500 ms of the last
        // hold release, and repeats of the previous action, are dropped before any mode logic
        // runs.
        View.OnTouchListener onTalkListener = (v, event) -> {
            if (System.currentTimeMillis() - talkTime < 500) {
                return true;
            }
            int action = event.getAction();
            if (action == lastTalkTouchState) {
                return true;
            }
            lastTalkTouchState = action;
            LogUtil.i("talk OnTouchListener: " + action);

            boolean needPermissionCheck;
            // Click-to-talk toggles on release only. If the presenter reports that no audio is
            // being sent, a permission check runs and then sending starts; otherwise sending
            // stops.
            if (talkMode == 1) {
                if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                    return true;
                }
                needPermissionCheck = !getP().getTalkSendState();
            } else {
                // Hold-to-talk: a press freezes orientation changes, blocks exit and asks for
                // permission to start. Release or cancel undoes both, stamps talkTime and stops
                // sending. Other actions, such as moves, are swallowed.
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        orientationEventListener.setFilter(true);
                        exitAble = false;
                        needPermissionCheck = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        orientationEventListener.setFilter(false);
                        exitAble = true;
                        talkTime = System.currentTimeMillis();
                        needPermissionCheck = false;
                        break;
                    default:
                        return true;
                }
            }
            // While the compat permission request is open, talk touches do nothing.
            if (isPermissionChecking) {
                return true;
            }
            if (needPermissionCheck) {
                // In hold mode, sending starts only if lastTalkTouchState is still ACTION_DOWN
                // when the permission callback runs. A release that arrived first therefore does
                // not start talk.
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
        talkController.setTalkingListener(onTalkListener);
        hTalkController.setOnTouchListener(onTalkListener);

        //横屏下，触摸操作栏时显示或隐藏工具栏
        clHorizontalOperateLayout.setOnTouchListener((v, event) -> {
            // Reacts only to ACTION_DOWN, at most once per 500 ms, and toggles the toolbar.
            // Returning false lets the touch carry on to the views below.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (!filterHClick.filter()) {
                    showOrHideTools(!isShowTools);
                }
            }
            return false;
        });

        UnlockLayout.OnItemClickListener unlockListener = new UnlockLayout.OnItemClickListener() {
            @Override
            public void onBiologicalUnlock(final int num, boolean showAlert) {
                // No biometric prompt appears unless the presenter accepts the focused item for
                // preview.
                if (!getP().checkDevicePreview(forcePlayerItem)) {
                    return;
                }
                // Created on first use and kept, so showPreviewState can cancel an authentication
                // still in progress when playback stops.
                if (biometricUtil == null) {
                    biometricUtil = new QvBiometricUtil(
                            PreviewActivity.this);
                }
                // filterPause.filter() is called ahead of the system prompt. pause() skips
                // stopping previews when that same filter reports true.
                filterPause.filter();
                SystemUtil.requestBiologicalVerify(biometricUtil, true,
                        new SystemUtil.BiometricVerifyCallBack() {

                            @Override
                            public void onSuccess() {
                                // Biometric success unlocks with an empty code and the
                                // quick-unlock flag set. The text link or a lockout falls back to
                                // the password dialog for the same lock number.
                                getP().unlock(num, "", true);
                            }

                            @Override
                            public void onFail(String tip) {
                                showSnackBar(tip);
                            }

                            @Override
                            public void onTextClick() {
                                showEnterPassword(num);
                            }

                            @Override
                            public void onLockout(int secondsRemaining) {
                                showEnterPassword(num);
                            }
                        });
            }

            @Override
            public void onUnlockClick(String code, int num, boolean isQuickUnlock) {
                getP().unlock(num, code, isQuickUnlock);
            }
        };
        unlockController.setUnlockItemClickListener(unlockListener);
        hUnlockController.setUnlockItemClickListener(unlockListener);
        // Taps on the landscape unlock panel, including the unlock item registered next, count as
        // activity and restart the toolbar auto-hide.
        hUnlockController.setClickListener(v -> onHViewClick());
        hUnlockController.addClickId(R.id.ul_unlock);


        // Shared by both PTZ controllers. Up, down, left and right map to types 0 to 3, and
        // release maps to 4, the only type that leaves isPtzing false.
        CircleWheelView.CircleClickListener onCircleClickListener = new CircleWheelView.CircleClickListener() {
            @Override
            public void onUpClick() {
                setPtz(0);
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
            public void onRightClick() {
                setPtz(3);
            }

            @Override
            public void onActionUp() {
                setPtz(4);
            }
        };
        hPtzController.setCircleClickListener(onCircleClickListener);
        hPtzController.setOnItemClickListener(new MyHPtzControllerView.OnItemClickListener() {
            @Override
            public void onCallFunction(int functionType, int value, int extra) {
                callDeviceFunction(functionType, value, extra);
            }

            @Override
            public void onViewClick() {
                onHViewClick();
            }

            @Override
            public void onViewTouch(boolean isTouched) {
                onHViewTouch(isTouched);
            }
        });
        ptzController.setCircleClickListener(onCircleClickListener);
        ptzController.setPtzOnItemClickListener(new MyPtzControllerView.OnItemClickListener() {
            @Override
            public void onCallFunction(int functionType, int value, int extra) {
                callDeviceFunction(functionType, value, extra);
            }

            @Override
            public void onModeChange(boolean isPTZ) {
                LogUtil.i("onModeChange is ptz mode: " + isPTZ);
                // Leaving PTZ mode means the preset view is open, so the focused item's preset
                // list is requested. showPresetList applies the answer only if focus has not moved
                // since.
                if (!isPTZ) {
                    getP().getPresetList(forcePlayerItem);
                }
            }

            @Override
            public void onPresetSelect(PTZPresetBean ptzPresetBean) {
                getP().setPreset(forcePlayerItem, ptzPresetBean);
            }

            @Override
            public void onPresetAdd(PTZPresetBean ptzPresetBean) {
                hideSoftInput();
                getP().addPreset(forcePlayerItem, ptzPresetBean);
            }

            @Override
            public void onPresentDelete(List<PTZPresetBean> list) {
                getP().deletePreset(forcePlayerItem, list);
            }

            // Returns the file the presenter supplies for a new preset's photo, taken from the
            // focused item.
            @Override
            public File onPresentAddRequired() {
                return getP().getPresetPhoto(forcePlayerItem);
            }

            @Override
            public void onShowDialog() {
                filterPause.filter();
            }

            @Override
            public void onThumbnailUpdate(PTZPresetBean ptzPresetBean) {
                getP().updatePresetThumbnail(forcePlayerItem, ptzPresetBean);
            }
        });
        // Fish-eye changes apply only when a window is focused. While the detail controls are
        // open, the grid stops paging and the focused surface takes the touches.
        fishEyeController.setOnTypeChangeListener(new FishEyeController.OnTypeChangeListener() {
            @Override
            public void onFishEyeFixTypeChange(int fixType) {
                if (forcePlayerItem != null) {
                    getP().setFishEyeFixType(forcePlayerItem, fixType);
                }
            }

            @Override
            public void onFishEyesPlayerTypeChange(EapilSingleFishPlayerType type) {
                if (forcePlayerItem != null) {
                    getP().setFishEyesPlayerType(forcePlayerItem, type);
                }
            }

            @Override
            public void onShowOrHideDetail(boolean show) {
                setGridScrollable(!show);
                setForcePlayerItemTouchAble(show);
            }
        });
        // The adapter holds the same mPlayerlist as the presenter. windowNum is passed again
        // through notifyDataChanged whenever it changes.
        mPlayAdapter = new PlayAdapter(this, windowNum, mPlayerlist);
        grid.setAdapter(mPlayAdapter);
        mPlayAdapter.setOnItemClickListener(new PlayAdapter.AdapterItemClickListener() {
            @Override
            public void onAdd(int position) {
                // Tapping an empty window asks the presenter for playable channels. The answer
                // arrives in showPlayAbleDevice with this position as the target screen.
                getP().getPlayAbleList(position);
            }

            @Override
            public void onRefresh(int position) {
                // Refresh and play both restart the item through previewSwitch with the second
                // argument true, the same call used when a channel is first placed.
                getP().previewSwitch(findPlayerItem(position), true);
            }

            @Override
            public void onPlay(int position) {
                getP().previewSwitch(findPlayerItem(position), true);
            }

            @Override
            public void onRemove(int position) {
                LogUtil.i("position = " + position);
                // The presenter drops the item before it leaves the map and the list. If it was
                // focused, focus is cleared, and the title falls back to the window number.
                PlayerItem item = findPlayerItem(position);
                if (item != null) {
                    getP().removeDevice(item);
                    item.setDeviceOsdInfo(null);
                    playerItemMap.remove(position);
                    mPlayerlist.remove(item);
                    if (item == forcePlayerItem) {
                        forcePlayerItem = null;
                        updateForceWindowData();
                    }
                }
                // The cell is then reset to its empty look with only the add button. Channel and
                // time labels exist only after showOsdInfo has looked them up, hence the null
                // checks.
                mPlayAdapter.onPlayerItemDelete(position);
                PlayerCell holder = getVideoViewHolder(position);
                if (holder == null) {
                    return;
                }
                holder.getPbLoading().setVisibility(View.GONE);
                holder.getIvPlay().setVisibility(View.GONE);
                holder.getIvAdd().setVisibility(View.VISIBLE);
                holder.getIvRefresh().setVisibility(View.GONE);
                holder.getTvStatus().setVisibility(View.GONE);
                if (holder.getTvChannel() != null) {
                    holder.getTvChannel().setVisibility(View.GONE);
                }
                if (holder.getTvTime() != null) {
                    holder.getTvTime().setVisibility(View.GONE);
                }
            }

            @Override
            public void onTouch(int position) {
                deviceListController.setVisibility(View.GONE);
            }

            @Override
            public void onDoubleTap(int position) {
                // A double tap toggles between single view and the last multi-window count.
                windowNumSwitch(true);
            }

            @Override
            public void onFocusedPositionChanged(int oldPosition, int newPosition) {
                setForcePlayerItem(newPosition);
            }
        });
        channelController.setChannelCustomViewListener(channel -> {
            getP().channelSwitch(channel);
        });
    }

    @OnClick({R.id.cl_root, // 点击空白处关闭设备列表
            R.id.iv_play, R.id.iv_snapshot,
            R.id.iv_stream, R.id.iv_voice,
            R.id.iv_record, R.id.iv_window,
            R.id.iv_fullscreen, R.id.iv_full_back, R.id.iv_fps,
            R.id.iv_window_mode
    })
    public void onViewClicked(View v) {
        // Handles the bound portrait ids and also the iv_h_* ids of the code-built landscape
        // buttons and stub panels, which register this method as their click listener. A portrait
        // button and its landscape twin share one case.
        switch (v.getId()) {
            case R.id.iv_h_play:
            case R.id.iv_play:
                getP().previewSwitch(forcePlayerItem);
                break;
            case R.id.iv_h_record:
            case R.id.iv_record:
                QvPermissionUtils.externalStorage(mContext, () -> getP().recordSwitch());
                break;
            case R.id.iv_h_steam:
            case R.id.iv_stream:
                getP().steamSwitch(forcePlayerItem);
                break;
            case R.id.iv_h_voice:
            case R.id.iv_voice:
                getP().trackSwitch();
                break;
            case R.id.iv_h_snapshot:
            case R.id.iv_snapshot:
                QvPermissionUtils.externalStorage(mContext, () -> getP().snapshot());
                break;
            case R.id.iv_h_window:
            case R.id.iv_window:
                windowNumSwitch(false);
                break;
            case R.id.iv_h_window_mode:
            case R.id.iv_window_mode:
                // Window mode flips between 0 and 1. Any other value is left unchanged.
                switch (getP().getWindowMode()) {
                    case 0:
                        getP().setWindowMode(1);
                        break;
                    case 1:
                        getP().setWindowMode(0);
                        break;
                }
                break;
            case R.id.iv_h_unlock:
                // The landscape unlock and PTZ buttons toggle their overlay: a second tap on the
                // open one closes it.
                if (showHFunctionType != SHOW_TYPE_UNLOCK) {
                    showHFunctionView(SHOW_TYPE_UNLOCK);
                } else {
                    hideHFunctionView();
                }
                break;
            case R.id.iv_unlock:
                // Portrait panels toggle inside showFunctionView, which closes the panel when the
                // same type is already open.
                showFunctionView(SHOW_TYPE_UNLOCK);
                break;
            case R.id.iv_h_talk:
            case R.id.iv_talk:
                // Talk only asks the presenter for status. showTalkInfo then opens the talk panel
                // or the landscape overlay.
                getP().getTalkStatus();
                break;
            case R.id.iv_h_talk_inner:
            case R.id.iv_talk_inner:
                // The inner and outer buttons act only on a real change. They send the new choice
                // to the presenter and redraw the icons in both talk panels.
                if (!isTalkInner) {
                    isTalkInner = true; // 标记当前的通话内或通话外
                    getP().setTalkInner(isTalkInner);
                    showTalkInnerStatus();
                }
                break;
            case R.id.iv_h_talk_outer:
            case R.id.iv_talk_outer:
                if (isTalkInner) {
                    isTalkInner = false;  // 标记当前的通话内或通话外
                    getP().setTalkInner(isTalkInner);
                    showTalkInnerStatus();
                }
                break;
            case R.id.iv_h_ptz:
                if (showHFunctionType != SHOW_TYPE_PTZ) {
                    showHFunctionView(SHOW_TYPE_PTZ);
                } else {
                    hideHFunctionView();
                }
                break;
            case R.id.iv_ptz:
                showFunctionView(SHOW_TYPE_PTZ);
                break;
            case R.id.iv_channel:
                showFunctionView(SHOW_TYPE_CHANNEL);
                break;
            case R.id.iv_light:
                showFunctionView(SHOW_TYPE_LIGHT);
                break;
            case R.id.iv_light_1:
                getP().switchSmartLightStatus(1);
                break;
            case R.id.iv_playback:
                startTargetActivity(PlaybackActivity.class);
                break;
            case R.id.iv_fullscreen:
                // Fullscreen and back only set the orientation on the listener. The layout itself
                // is rebuilt by showOrHideFullScreenView from onConfigurationChanged.
                orientationEventListener.setPortrait(false);
                break;
            case R.id.iv_h_fps:
                // The landscape FPS button closes any open landscape overlay before showing the
                // picker above itself.
                hideHFunctionView();
                showFpsPopWindow(ivHFps);
                break;
            case R.id.iv_fps:
                showFpsPopWindow(ivFps);
                break;
            case R.id.iv_full_back:
                orientationEventListener.setPortrait(true);
                break;
            case R.id.cl_root: // 点击空白处关闭设备列表
                deviceListController.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    //************************* 窗口切换

    /**
     * 画面数量
     */
    public void windowNumSwitch( boolean doubleTap ){
        // Ignored before the grid is bound, and in local mode, where the window button is hidden.
        // The change is posted to the grid's queue so it runs after pending layout.
        if (grid == null){
            return;
        }
        if ( isLocalMode() ){
            return;
        }
        grid.post(() -> {
            if (doubleTap) {// 双击
                // Double tap goes from 1 back to windowNumOld and from any other count to 1. A
                // single tap cycles 1, 4, 9, 16 and back to 1, and any other count also resets to
                // 1.
                windowNum = windowNum == 1 ? windowNumOld : 1;
            } else { // 单击
                switch ( windowNum ){
                    case 1:
                        windowNum = 4;
                        break;
                    case 4:
                        windowNum = 9;
                        break;
                    case 9:
                        windowNum = 16;
                        break;
                    default:
                        windowNum = 1;
                        break;
                }
            }
            // Only counts above 1 are remembered. Going from 9 to 1 keeps windowNumOld at 9, so
            // the next double tap returns to 9.
            windowNumOld = windowNum == 1 ? windowNumOld : windowNum;
            setWindowNumView(true);
            showWindowNum();
            showOrHideFishEye();
        });
    }

    public void setWindowNumView(boolean needReview) {
        // Cell size comes from the grid's current measured height and width, so callers run this
        // after layout, usually through grid.post.
        mPlayAdapter.setGridParams(grid.getHeight(), grid.getWidth());
        mPlayAdapter.notifyDataChanged(windowNum);
        grid.notifyDataSetChanged();
        if (needReview) {
            // With needReview, the page is restored to the one holding the focused window:
            // forcePosition 5 with 4 per page gives page 1. A focus at or beyond the adapter's
            // last count falls back to page 0 and skips the visibility check.
            if (forcePosition >= mPlayAdapter.getLastCount()) {
                grid.restoreCurrentPage(0);
            } else {
                int newPage = forcePosition / windowNum;
                grid.restoreCurrentPage(newPage);
                checkWindowState();
            }
        }
        for (int i = 0; i < mPlayerlist.size(); i++) {
            PlayerItem item = mPlayerlist.get(i);
            if (item != null) {
                MyGLSurfaceView view = item.getSurfaceView();
                // Pinch zoom and touch on the surfaces are allowed only in single-window view.
                if (windowNum == 1) {
                    view.setZoomEnabled(true); // 支持捏合缩放
                    view.setTouchAble(true);
                } else {
                    view.setZoomEnabled(false);
                    view.setTouchAble(false);
                }
            }
        }
        // Reapplied because the loop above set touch on every surface. With fish-eye on, the
        // focused surface takes touches only while the fish-eye buttons are shown.
        if (needShowFishEye) {
            setForcePlayerItemTouchAble(fishEyeController.isShowButton());
        }
    }

    private void showWindowNum() {
        // Updates both the portrait and landscape window buttons. Counts other than 4, 9 and 16
        // show the single-window icon.
        switch (windowNum) {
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

    /**
     * 判断是否显示鱼眼校正控制按钮
     */
    private void showOrHideFishEye() {
        // Fish-eye controls appear only in single-window view. While their buttons show, paging is
        // off and the focused surface takes touches; in every other case paging is turned back on.
        if (needShowFishEye && windowNum == 1) {
            fishEyeController.setVisibility(View.VISIBLE);
            setGridScrollable(!fishEyeController.isShowButton());
            fishEyeController.bringToFront();// 确保鱼眼校正控制按钮显示在最上层
            setForcePlayerItemTouchAble(fishEyeController.isShowButton());
        } else {
            fishEyeController.setVisibility(View.GONE);
            setGridScrollable(true);
        }
    }

    //************************* 异常窗口检验
    /**
     * 延迟后恢复当前页可见窗口的预览，暂停其它窗口的预览
     */
    private CompositeDisposable disposableWindow = new CompositeDisposable();
    /**
     * Clears any earlier pending check, so only the newest one fires. After 500 ms on the main
     * thread, items whose tag lies within the page range captured at call time are resumed and the
     * rest are paused. Rapid page flips therefore settle on the final page.
     */
    private void checkWindowState() {
        final int showWindowStart = getShowWindowStart();
        final int showWindowEnd = getShowWindowEnd();
        LogUtil.i("checkWindowState start = " + showWindowStart + " end = " + showWindowEnd);
        disposableWindow.clear();
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposableWindow.add(disposable);
                    }

                    @Override
                    public void onNext(Long value) {
                        if (isAllStop) {
                            LogUtil.i("is all stop");
                        }
                        for (PlayerItem playerItem : mPlayerlist) {
                            if (playerItem.getTag() >= showWindowStart && playerItem.getTag() <= showWindowEnd) {
                                getP().previewResume(playerItem);
                            } else {
                                getP().previewPause(playerItem);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable error) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private int getShowWindowEnd() {
        // Last position on the current page. With 9 per page on page 1, this is 9*2-1 = 17, and
        // getShowWindowStart gives 9.
        return windowNum * (grid.currentPage() + 1) - 1;
    }

    private int getShowWindowStart() {
        return windowNum * grid.currentPage();
    }

    /**
     * 找到第一个为空的窗口的位置
     */
    private int findNextEmptyWindow() {
        // Scans keys from 0 upward and returns the first one with no item, so gaps left by
        // removals are filled first. With 0 and 2 occupied, the result is 1.
        int position = 0;
        while (true) {
            if (playerItemMap.get(position) != null) {
                position++;
            } else {
                break;
            }
        }
        return position;
    }

    private boolean isLocalMode() {
        // Mode 1 comes from the intent_device_connect_mode extra, and in it the device comes from
        // AppVariates.lanDevice. It holds the grid to one page and hides window switching.
        return deviceConnectMode == 1;
    }

    //************************* 设备列表

    private void setDeviceList(List<Channel> list) {
        // Channels fill empty windows in order, starting at the first free one and scanning again
        // after each placement. Only channels that land on the currently shown page start
        // previewing at once. Focus then goes to the first filled position.
        int position = findNextEmptyWindow();
        int showWindowStart = getShowWindowStart();
        int showWindowEnd = getShowWindowEnd();
        int current = position;
        for (Channel channel : list) {
            setDevice(current, channel, current >= showWindowStart && current <= showWindowEnd);
            current = findNextEmptyWindow();
        }
        setDeviceComplete(position);
    }

    private void setDevice(int position, Channel channel) {
        setDevice(position, channel, true);
    }

    private void setDevice(int position, Channel channel, boolean needPreview) {
        // Builds a fresh GL surface and item for the position, and registers it in both the map
        // and the list before the adapter and presenter see it.
        LogUtil.i("setDevice position = " + position + " uid = " + channel.getDevice().getCid() + " channel = " + channel.getChannelNum() + " needPlay = " + needPreview);
        // 每次都重新创建一个surfaceView
        MyGLSurfaceView mGLSurfaceView = new MyGLSurfaceView(mContext);
        PlayerItem item = new PlayerItem(position, channel, mGLSurfaceView);
        playerItemMap.put(position, item);
        mPlayerlist.add(item);
        mGLSurfaceView.setOnViewSizeChangeListener((width, height) -> {
            LogUtil.i("onChange: " + width + " : " + height);
            String size = width + ":" + height;
        });
        mGLSurfaceView.setOnSurfaceTouchEvent(new MyGLSurfaceView.OnSurfaceTouchEvent() {
            @Override
            public void onDown() {
            }

            // A double tap on the video itself toggles single view, like a double tap on the cell.
            @Override
            public void onDoubleTap() {
                LogUtil.i("onDoubleTap");
                windowNumSwitch(true);
            }
        });
        if (mPlayAdapter != null) {
            mPlayAdapter.onPlayerItemAdd(item);
        }
        // Refreshes the grid for the new cell without moving the page. Page and visibility are
        // settled later through setDeviceComplete.
        setWindowNumView(false);
        getP().setDevice(item);
        // With needPreview false the item stays registered but idle, and checkWindowState decides
        // later whether to resume it.
        if (needPreview) {
            getP().previewSwitch(item, true);
        }
    }

    private void setDeviceComplete(int position) {
        // Focusing the position redraws the highlight and checks visibility. The explicit refresh
        // covers the case where the position was already focused, because setForcePlayerItem then
        // returns early.
        setForcePlayerItem(position);
        updateForceWindowData();
    }

    private void callDeviceFunction(int ability, int operation) {
        callDeviceFunction(ability, operation, 0);
    }

    private void callDeviceFunction(int ability, int operation, int state) {
        // Function calls need a focused item and are dropped otherwise. The two-argument form
        // passes 0 as the state.
        if (forcePlayerItem == null) {
            return;
        }
        LogUtil.i("type= " + ability + " p1= " + operation + " p2= " + state);
        getP().callDeviceFunction(forcePlayerItem, ability, operation, state);
    }

    //************************* 重要接口函数、步骤

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    public void processLogic() {
        super.processLogic();
        // Reads the extras: connect mode, channel number (0 means show every channel), and either
        // a device uid or alarm message info.
        deviceConnectMode = getIntent().getIntExtra("intent_device_connect_mode", 0);
        int position = getIntent().getIntExtra("intent_device_channel_num", 0);
        // Screen size must be read first, because windowsHigh is derived from screenHigh.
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
                // With no uid, the screen shows over the lock screen. For a single-channel device,
                // the alarm's source and channel choose the channel number.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
                AlarmMessageInfo alarmMessageInfo = getIntent().getParcelableExtra("alarm_message_info");
                if (alarmMessageInfo != null) {
                    device = DeviceList.getDevice(alarmMessageInfo.getCid());
                    if (device != null && !device.isHaveMultiChannel()) {
                        device.getOnlyChannel().setChannelNum(AlarmHelper.getInstance().getChannelNum(device, alarmMessageInfo.getSource(), alarmMessageInfo.getChannel()));
                    }
                } else {
                    device = null;
                }
            }
        }
        // Without a resolvable device there is nothing to preview, so the activity closes before
        // any view state is set.
        if (device == null) {
            finish();
            return;
        }
        mspHControl.setCustomWidth(screenHigh);
        setTitlebar(device.getDeviceName(), R.drawable.publico_selector_btn_back, v -> exitActivity());
        // Channel 0 shows all channels. The loop finds the smallest square grid that fits them,
        // capped at 16. For 5 channels it tries 1, then 4, then 9, and stops because 9 is not
        // below 5. One channel stays at 1, and 20 channels stop at 16.
        if (position == 0) {
            // 取能容纳全部通道的最小方格数，最多16
            for (int i = 1; windowNum < 16 && (windowNum = i * i) < device.getChannelList().size(); i++) {
            }
            // windowNumOld starts at the computed count, so a double tap from single view returns
            // to it.
            windowNumOld = windowNum;
            showWindowNum();
            setDeviceList(device.getChannelList());
        } else {
            setDevice(device, position);
        }

        // The first cell size uses the computed portrait height and the stored screen width. The
        // grid has not been measured yet; the posted notify runs later from the grid's queue.
        mPlayAdapter.setGridParams(windowsHigh, screenWidth);
        mPlayAdapter.notifyDataChanged(windowNum);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, windowsHigh);
        layoutParams.topToBottom = R.id.publico_titlebar;
        grid.setLayoutParams(layoutParams);
        grid.post(() -> grid.notifyDataSetChanged());
        // Phone call status is forwarded to the presenter. The manager is started in onStart and
        // ended in onStop.
        qvTelephoneManager = new QvTelephoneManager();
        qvTelephoneManager.setCallBack(status -> getP().setTelephoneStatus(status));
    }

    private int setDevice(Device device, int channelNum) {
        // Places one channel of a device in the first free window and returns that position. For
        // multi-channel devices, the channel with that number is used; if none matches, no window
        // is filled, but focus still moves to that position. Single-channel devices have their
        // only channel renumbered instead.
        int position = findNextEmptyWindow();
        if (device.isHaveMultiChannel()) {
            for (Channel channel : device.getChannelList()) {
                if (channel.getChannelNum() == channelNum) {
                    setDevice(position, channel);
                    break;
                }
            }
        } else {
            Channel channel = device.getOnlyChannel();
            channel.setChannelNum(channelNum);
            setDevice(position, channel);
        }
        setDeviceComplete(position);
        return position;
    }

    private void setWindowsSize() {
        // Before the views are bound, this returns and leaves the sizes at 0. The sizes come from
        // values stored in SpUtil, not from the live display.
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

    // 竖屏下预览窗口的高度
    private int getWindowsHigh() {
        // Portrait preview height is 40% of the stored screen height minus 50 dp, in integer maths
        // with the multiply done first. For example, 2000 px with 50 dp = 150 px gives
        // (1850*20)/50 = 740.
        return (screenHigh - ScreenUtils.dp2PxInt(this, 50)) * 20 / 50;
    }

    @Override
    public void initView(Bundle savedInstanceState) {// 方法为初始化页面
        // Creates the orientation listener and every stub controller before setListener wires
        // them. The landscape talk overlay starts with tag false, which showOrHideTools casts to
        // boolean and so needs to be non-null.
        mTitlebar.bringToFront();
        orientationEventListener = new OrientationEventListenerImpl(this);
        orientationEventListener.setAutoRotateEnable(true);
        bottomCardSize = ScreenUtil.dip2px(35f);
        channelController = new PreviewChannelController(vsChannel);
        talkController = new PreviewTalkController(vsTalk);
        talkController.addClickId(R.id.iv_talk_inner, R.id.iv_talk_outer);// 设置通话内、通话外按钮
        talkController.setClickListener(this::onViewClicked);// 按键监听事件
        ptzController = new PreviewPtzController(vsPtz);
        unlockController = new PreviewUnlockController(vsUnlock);
        fishEyeController = new FishEyeStubController(vsFishEye);
        deviceListController = new PreviewDeviceListController(vsDeviceList);
        lightController = new PreviewLightController(vsLight);
        lightController.addClickId(R.id.iv_light_1);
        lightController.setClickListener(this::onViewClicked);
        hPtzController = new PreviewHPtzController(vsHPtz);
        hUnlockController = new PreviewUnlockController(vsHUnlock);
        hTalkController = new PreviewHTalkController(vsHTalk);
        hTalkController.addClickId(R.id.iv_h_talk_inner, R.id.iv_h_talk_outer);
        hTalkController.setClickListener(this::onViewClicked);
        hTalkController.setTag(false);
        initDynamicButton();// 初始化竖屏底部和横屏的功能按钮

        // Records the navigation bar state in the shared ScreenUtil field, here and on every
        // system UI visibility change.
        if (!ScreenUtil.checkNavigationBarShow(this, getWindow())) {
            ScreenUtil.VIRTUAL_NAVIGATION_BAR_STATE = 1;
        }
        View decorView = getWindow().getDecorView();
        // Forced left-to-right so window positions map to the same cells under right-to-left
        // locales.
        grid.setLayoutDirection(ViewGroup.LAYOUT_DIRECTION_LTR);// 强制设置成从左向右布局
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
            LogUtil.i("setOnSystemUiVisibilityChangeListener");
            ScreenUtil.VIRTUAL_NAVIGATION_BAR_STATE = visibility;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i("onResume");
        // Keep-screen-on and turn-screen-on are held only while resumed, and are cleared in
        // onPause.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        resume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Telephone monitoring and SDK Bluetooth are on only between onStart and onStop.
        qvTelephoneManager.start(this);
        QvOpenSDK.getInstance().setBluetoothEnable(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.e("PreviewActivity", "onStop");
        // onStop goes straight to stop(), so the pause filter and the permission guard in pause()
        // do not apply here; only filterLock can skip it.
        stop();
        qvTelephoneManager.end(this);
        QvOpenSDK.getInstance().setBluetoothEnable(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e("PreviewActivity", "onPause");
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // Sends the release type 4 if a PTZ move is still held, so the move gets its release
        // before previews pause.
        if (isPtzing) {
            setPtz(4);
        }
        pause();
    }

    @Override
    protected void onDestroy() {
        // Pending window checks are dropped before teardown, so no delayed resume or pause runs
        // after destroy.
        disposableWindow.clear();
        super.onDestroy();
        LogUtil.e("PreviewActivity", "onDestroy");
        if (qvTelephoneManager != null) {
            qvTelephoneManager.release();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.i("onNewIntent");
        // Handles a new alarm while the screen is open. If the device already has a window, that
        // item is renumbered to the alarm's channel, restarted and focused; otherwise a new window
        // is placed. Either way the view drops to one window per page.
        AlarmMessageInfo alarmMessageInfo = intent.getParcelableExtra("alarm_message_info");
        if (alarmMessageInfo == null) {
            return;
        }
        String uid = alarmMessageInfo.getCid();
        Device device = DeviceList.getDevice(uid);
        if (device == null) {
            LogUtil.e("device not found: " + uid);
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        int position = -1;
        for (PlayerItem item : mPlayerlist) {
            if (!item.getDevice().getCid().equals(uid)) {
                continue;
            }
            position = item.getTag();
            item.getChannel().setChannelNum(AlarmHelper.getInstance().getChannelNum(device, alarmMessageInfo.getSource(), alarmMessageInfo.getChannel()));
            getP().previewSwitch(item, true);
            setForcePlayerItem(item.getTag());
            break;
        }
        if (position < 0) {
            position = setDevice(device, AlarmHelper.getInstance().getChannelNum(device, alarmMessageInfo.getSource(), alarmMessageInfo.getChannel()));
        }
        windowNum = 1;
        setWindowNumView(true);
        showWindowNum();
        showOrHideFishEye();
        // With one window per page, the page number equals the window position, so this pages
        // straight to the alarm's window.
        grid.restoreCurrentPage(position);
    }

    @Override
    public void setActivityTitle(String title) {
        setTitlebar(title);
    }

    @Override
    public void showNetworkTip() {
        LogUtil.i("NetUtil.getNetworkType(this):" + QvNetUtil.getNetworkType(this));
        NetUtil.isShowMobileNetworkTip(mContext);
    }


    //************************* 刷新各类型组件显示

    /**
     * 刷新当前焦点窗口的相关显示
     */
    private void updateForceWindowData() {
        // Presenter focus is set first, even when it is null. Talk mode is copied from the device
        // so the talk listener and hint text match it. The title shows the channel name for
        // multi-channel devices, the device name otherwise, and the 1-based window number when the
        // window is empty.
        getP().setCurrentFocus(forcePlayerItem);
        if (forcePlayerItem != null && forcePlayerItem.getDevice() != null) {
            talkMode = forcePlayerItem.getDevice().getTalkMode();
            talkController.setTvTalkHintText(talkMode == 0 ? R.string.key_push_to_talk : R.string.key_click_to_talk);
            LogUtil.i("talk mode = " + talkMode);
        }
        if (forcePlayerItem == null) {
            setActivityTitle(getString(R.string.key_window) + " " + (forcePosition + 1));
        } else {
            Device device = forcePlayerItem.getChannel().getDevice();
            setActivityTitle(device.isHaveMultiChannel() ? forcePlayerItem.getChannel().getName() : device.getDeviceName());
        }

        // 切换激活窗口后，取消对讲状态显示
        showOrHideHTalking(false);
        // Moving focus closes the landscape talk overlay, puts PTZ back in direction mode and
        // closes both panel sets. In landscape the toolbar shows again with auto-hide.
        ptzController.setPtzMode(true); // 切换窗口时，自动复位为Ptz模式
        hideFunctionView();
        hideHFunctionView();
        if (!orientationEventListener.isPortrait() ){
            showOrHideTools(true);
        }
    }

    /**
     * 通道状态
     */
    @Override
    public void showChannelState(int unlock, Device device, int showChannel) {
        // Both unlock panels and the channel panel are updated from the device. The bars are then
        // rebuilt, since lock and channel support may have changed.
        hUnlockController.setHDirectUnlockMode(device.isQuickUnlock());
        hUnlockController.setLockNum(unlock, device);
        unlockController.setLockNum(unlock, device);
        ivHUnlock.setTag(device.isQuickUnlock());
        channelController.setCllChannelInfo(device, showChannel);
        channelController.cllUpdate();
        updateControlView();
    }

    @Override
    public void showWindowStatus(PlayerItem position, int status) {
        showWindowStatus(position, status, true);
    }

    private void showWindowStatus(PlayerItem item, int status, boolean needRetry) {
        // A cell not yet created is retried once after 100 ms. The retry passes needRetry false,
        // so it cannot loop.
        PlayerCell holder = getVideoViewHolder(findPlayerItemPosition(item));
        if (holder == null && needRetry && grid != null) {
            LogUtil.i("view holder is null, retry");
            grid.postDelayed(() -> showWindowStatus(item, status, false), 100);
        }
        if (holder == null || holder.getPlayerItem() == null) {
            return;
        }
        // A repeat of the item's last state is ignored, and a cell already at state 4 ignores a
        // following 0.
        if (item.lastPlayState == status) {
            return;
        }
        item.lastPlayState = status;
        LogUtil.i("showWindowStatus: " + item.getTag() + " : " + status);
        if (holder.getPreviewStatus() == 4 && status == 0) {
            return;
        }
        boolean forcePreviewWindow = forcePlayerItem == item;
        holder.setPreviewStatus(status);
        // State 1 shows refresh, 2 shows play, 3 and 4 show the spinner, and 0 and 5 clear the
        // overlay. For the focused item, the play button shows stop for 3, 4, 0 and 5, and play
        // for 1 and 2.
        switch (status) {
            case 1:
                holder.getIvAdd().setVisibility(View.GONE);
                holder.getIvPlay().setVisibility(View.GONE);
                holder.getIvRefresh().setVisibility(View.VISIBLE);
                holder.getPbLoading().setVisibility(View.GONE);
                if (forcePreviewWindow) {
                    showPreviewState(false);
                }
                break;
            case 2:
                holder.getIvAdd().setVisibility(View.GONE);
                holder.getIvPlay().setVisibility(View.VISIBLE);
                holder.getIvRefresh().setVisibility(View.GONE);
                holder.getPbLoading().setVisibility(View.GONE);
                if (forcePreviewWindow) {
                    showPreviewState(false);
                }
                break;
            case 3:
            case 4:
                holder.getIvAdd().setVisibility(View.GONE);
                holder.getIvPlay().setVisibility(View.GONE);
                holder.getIvRefresh().setVisibility(View.GONE);
                holder.getPbLoading().setVisibility(View.VISIBLE);
                if (forcePreviewWindow) {
                    showPreviewState(true);
                }
                break;
            case 0:
            case 5:
                holder.getIvAdd().setVisibility(View.GONE);
                holder.getIvPlay().setVisibility(View.GONE);
                holder.getIvRefresh().setVisibility(View.GONE);
                holder.getPbLoading().setVisibility(View.GONE);
                if (forcePreviewWindow) {
                    showPreviewState(true);
                }
                break;
            default:
                break;
        }
    }

    private void updateControlView() {
        LogUtil.i("updateControlView");
        // With no focused item, the portrait bar is empty. The landscape bar shows only play,
        // voice, snapshot and record, plus the window button outside local mode.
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
        Device device = forcePlayerItem.getDevice();
        DeviceAbility deviceAbility = device.getDeviceAbility();
        DevicePermissionInfo permissionInfo = device.getDevicePermissionInfo();
        DeviceAttachmentInfo attachmentInfo = forcePlayerItem.getDevice().getUseDeviceAttachmentInfo();
        SubChannel subChannel = null;
        // When the device has attachment info for this channel number, the sub-channel narrows the
        // abilities. Talk needs audio input and sub-channel talk; unlock needs ability, permission
        // and an enabled lock; channel switching needs more than one channel; light needs at least
        // one smart light. Without it, unlock, multi-channel and light stay off, and video counts
        // as enabled.
        if (attachmentInfo != null) {
            subChannel = attachmentInfo.getChannel(forcePlayerItem.getChannel().getChannelNum());
        }
        boolean isSupportTalk = true;
        boolean isSupportUnlock = false;
        boolean isSupportMultiChannel = false;
        boolean isSupportLight = false;
        boolean isVideoEnable = true;
        if (subChannel != null) {
            isSupportTalk = deviceAbility.isSupportAudioIn() && subChannel.isTalkEnable();
            isSupportUnlock = deviceAbility.isSupportUnlock() && permissionInfo.allowUnlock() && subChannel.isHaveEnableLock();
            isSupportMultiChannel = attachmentInfo.getTotalChannelNum() > 1;
            isSupportLight = subChannel.getSubSmartLightList() != null && subChannel.getSubSmartLightList().size() > 0;
            isVideoEnable = subChannel.isVideoEnable();
        } else {
            isSupportTalk = deviceAbility.isSupportAudioIn();
        }
        boolean isSupportPtz = deviceAbility.isSupportPtz();
        // Any open panel whose function the focused device no longer supports is closed, in both
        // portrait and landscape.
        switch (showFunctionType) {
            case SHOW_TYPE_UNLOCK:
                if (!isSupportUnlock) {
                    hideFunctionView();
                }
                break;
            case SHOW_TYPE_TALK:
                if (!isSupportTalk) {
                    hideFunctionView();
                }
                break;
            case SHOW_TYPE_PTZ:
                if (!isSupportPtz) {
                    hideFunctionView();
                }
                break;
            case SHOW_TYPE_CHANNEL:
                if (!isSupportMultiChannel) {
                    hideFunctionView();
                }
                break;
            case SHOW_TYPE_LIGHT:
                if (!isSupportLight) {
                    hideFunctionView();
                }
                break;
            default:
                break;
        }
        switch (showHFunctionType) {
            case SHOW_TYPE_UNLOCK:
                if (!isSupportUnlock) {
                    hideHFunctionView();
                }
                break;
            case SHOW_TYPE_TALK:
                if (!isSupportTalk) {
                    hideHFunctionView();
                }
                break;
            case SHOW_TYPE_PTZ:
                if (!isSupportPtz) {
                    hideHFunctionView();
                }
                break;
            case SHOW_TYPE_CHANNEL:
                if (!isSupportMultiChannel) {
                    hideHFunctionView();
                }
                break;
            case SHOW_TYPE_LIGHT:
                if (!isSupportLight) {
                    hideHFunctionView();
                }
                break;
            default:
                break;
        }
        if (!isSupportTalk && hTalkController.getVisibility() == View.VISIBLE) {
            showOrHideHTalking(false);
        }
        // Only the bar for the current orientation is rebuilt. Buttons are added in a fixed order,
        // and the panel receives them in that order.
        if (orientationEventListener.isPortrait()) {
            ivFps.setVisibility(isVideoEnable && deviceAbility.isSupportFpsModify() ? View.VISIBLE : View.GONE);
            ivSteam.setVisibility(isVideoEnable && deviceAbility.isSupportDataRate() ? View.VISIBLE : View.GONE);
            ivSnapshot.setVisibility(isVideoEnable ? View.VISIBLE : View.GONE);
            ivRecord.setVisibility(isVideoEnable ? View.VISIBLE : View.GONE);
            ivWindowMode.setVisibility(isVideoEnable ? View.VISIBLE : View.GONE);
            // When video is off, the play and window buttons change scale type, and the snapshot,
            // record, mode, FPS and stream buttons are hidden.
            ivPlay.setScaleType(isVideoEnable ? ImageView.ScaleType.CENTER_INSIDE : ImageView.ScaleType.FIT_END);
            ivWindow.setScaleType(isVideoEnable ? ImageView.ScaleType.CENTER_INSIDE : ImageView.ScaleType.FIT_START);
            controlList.clear();
            if (permissionInfo.allowPlayback() && deviceAbility.isSupportPlayback()) {
                controlList.add(ivPlayBack);
            }
            if (isSupportTalk) {
                controlList.add(ivTalk);
            }
            if (isSupportUnlock) {
                controlList.add(ivUnlock);
            }
            if (isSupportPtz) {
                controlList.add(ivPtz);
            }
            if (isSupportMultiChannel) {
                controlList.add(ivChannel);
            }
            if (isSupportLight) {
                controlList.add(ivLight);
            }
            mspControl.setItems(controlList);
        } else {
            controlHList.clear();
            controlHList.add(ivHPlay);
            controlHList.add(ivHVoice);
            if (isVideoEnable) {
                controlHList.add(ivHSnapshot);
                controlHList.add(ivHRecord);
            }
            if (!isLocalMode()) {
                controlHList.add(ivHWindow);
            }
            if (isVideoEnable) {
                controlHList.add(ivHWindowMode);
            }
            if (isSupportTalk) {
                controlHList.add(ivHTalk);
            }
            if (isSupportUnlock) {
                controlHList.add(ivHUnlock);
            }
            if (isSupportPtz) {
                controlHList.add(ivHPtz);
            }
            if (isVideoEnable && deviceAbility.isSupportFpsModify()) {
                controlHList.add(ivHFps);
            }
            if (isVideoEnable && deviceAbility.isSupportDataRate()) {
                controlHList.add(ivHSteam);
            }
            mspHControl.setItems(controlHList);
        }
    }

    /**
     * 设备信息变化时刷新对应窗口
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceChangeMessage(MessageDeviceChangeEvent change) {
        LogUtil.i("onDeviceChangeMessage: " + change.getUid());
        // A change to the focused device refreshes the title, talk mode and panels. The presenter
        // updates only the first item of that device found in the list.
        if (forcePlayerItem != null && forcePlayerItem.getDevice() != null
                && forcePlayerItem.getDevice().getCid().equals(change.getUid())) {
            updateForceWindowData();
        }
        for (PlayerItem playerItem : mPlayerlist) {
            if (playerItem.getDevice() == null || !playerItem.getDevice().getCid().equals(change.getUid())) {
                continue;
            }
            getP().updateDeviceInfo(playerItem);
            break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceive(MessageNetworkChange event) {
        LogUtil.i("onMessageReceive network: " + event.isEnable());
        // Previews restart when the network returns, but only if the presenter reports that
        // playback is active.
        if (event.isEnable() && getP().isPlaying()) {
            getP().rePreview();
        }
    }

    //************************* 底部显示

    private List<View> controlList = new ArrayList<>();
    /**
     * Lists of the buttons currently placed in the portrait and landscape scroll panels. They are
     * reused, and cleared and refilled on each updateControlView.
     */
    private List<View> controlHList = new ArrayList<>();

    private void initDynamicButton() {
        // Clicks on the landscape bar first restart the toolbar auto-hide, then go through the
        // same handler as portrait clicks.
        mspHControl.setOnViewClickListener(itemView->{
            onHViewClick();
            onViewClicked(itemView);
        });
        mspControl.setOnViewClickListener(this::onViewClicked);
        ivPlayBack = new MyImageCardView(this);
        ivTalk = new MyImageCardView(this);
        ivUnlock = new MyImageCardView(this);
        ivPtz = new MyImageCardView(this);
        ivChannel = new MyImageCardView(this);
        ivLight = new MyImageCardView(this);
        ivHPlay = new ImageView(this);
        ivHVoice = new ImageView(this);
        ivHSnapshot = new ImageView(this);
        ivHRecord = new ImageView(this);
        ivHWindow = new ImageView(this);
        ivHTalk = new ImageView(this);
        ivHWindowMode = new ImageView(this);
        ivHUnlock = new ImageView(this);
        ivHPtz = new ImageView(this);
        ivHFps = new ImageView(this);
        ivHSteam = new ImageView(this);
        // Each button gets the id that onViewClicked switches on. The landscape window-mode button
        // reuses the portrait id, so both land in the same case.
        initDynamicButton(ivPlayBack, R.drawable.btn_playback_normal, R.drawable.btn_playback_focus, R.id.iv_playback);
        initDynamicButton(ivTalk, R.drawable.btn_talk_normal, R.drawable.btn_talk_focus, R.id.iv_talk);
        initDynamicButton(ivUnlock, R.drawable.btn_unlock_normal, R.drawable.btn_unlock_focus, R.id.iv_unlock);
        initDynamicButton(ivPtz, R.drawable.btn_ptz_normal, R.drawable.btn_ptz_focus, R.id.iv_ptz);
        initDynamicButton(ivChannel, R.drawable.btn_channel_normal, R.drawable.btn_channel_focus, R.id.iv_channel);
        initDynamicButton(ivLight, R.drawable.preview_function_light, R.drawable.preview_function_light_press, R.id.iv_light);

        initDynamicButton(ivHPlay, R.drawable.preview_selector_btn_play, R.id.iv_h_play);
        initDynamicButton(ivHVoice, R.drawable.preview_selector_btn_voice, R.id.iv_h_voice);
        initDynamicButton(ivHSnapshot, R.drawable.preview_selector_btn_snapshot, R.id.iv_h_snapshot);
        initDynamicButton(ivHRecord, R.drawable.preview_selector_btn_record, R.id.iv_h_record);
        initDynamicButton(ivHWindow, R.drawable.preview_selector_btn_1_window, R.id.iv_h_window);
        initDynamicButton(ivHTalk, R.drawable.preview_selector_btn_talk, R.id.iv_h_talk);
        initDynamicButton(ivHWindowMode, R.drawable.selector_window_full, R.id.iv_window_mode);
        initDynamicButton(ivHUnlock, R.drawable.selector_btn_h_unlock, R.id.iv_h_unlock);
        initDynamicButton(ivHPtz, R.drawable.preview_selector_btn_ptz, R.id.iv_h_ptz);
        initDynamicButton(ivHFps, R.drawable.selector_btn_fps_high, R.id.iv_h_fps);
        initDynamicButton(ivHSteam, R.drawable.preview_selector_btn_sd, R.id.iv_h_steam);

        // The portrait panel is set to show 6 items and the landscape panel 10. updateControlView
        // then fills them.
        mspControl.setShowNum(6);
        mspControl.setMarginMode(true);

        mspHControl.setShowNum(10);
        updateControlView();
    }

    private void initDynamicButton(ImageView img, int resId, int id) {
        // A zero resource leaves the image unset. The selected state is set so selector drawables
        // show their selected look.
        if (resId != 0) {
            img.setImageResource(resId);
            img.setSelected(true);
        }
        img.setId(id);
    }

    private void initDynamicButton(MyImageCardView img, int resId, int secondResId, int id) {
        img.setIcon(resId);
        img.setSecondIcon(secondResId);
        // Both card images are sized to bottomCardSize, which initView sets to 35 dp in pixels.
        img.setSize(bottomCardSize, bottomCardSize);
        img.setId(id);
    }

    private void hideFunctionView(boolean isSwitchFunction) {
        // With isSwitchFunction true the panel is hidden but its open flag and type are kept, so
        // it can be restored; false forgets them. In both cases PTZ status is reset and all card
        // highlights are cleared.
        if (!isSwitchFunction) {
            isShowFunctionView = false;
            showFunctionType = SHOW_TYPE_NONE;
        }
        clBottomView.setVisibility(View.GONE);
        ptzController.resetStatus();
        clearBottomCardState();
    }

    @Override
    public void hideFishEye() {
        // Clearing the flag hides the fish-eye controls and turns paging back on through
        // showOrHideFishEye.
        needShowFishEye = false;
        showOrHideFishEye();
    }

    private void hideFunctionView() {
        hideFunctionView(false);
    }

    private void hideHFunctionView() {
        hideHFunctionView(false);
    }

    private void hideHFunctionView(boolean isSwitchFunction) {
        // Hides only the unlock and PTZ landscape overlays and resets their icons. The talk
        // overlay is handled by showOrHideHTalking.
        if (!isSwitchFunction) {
            isShowHFunctionView = false;
            showHFunctionType = SHOW_TYPE_NONE;
        }
        hUnlockController.setVisibility(View.GONE);
        hPtzController.setVisibility(View.GONE);
        ivHUnlock.setImageResource(R.drawable.selector_btn_h_unlock);
        ivHPtz.setImageResource(R.drawable.preview_selector_btn_ptz);
    }

    private void showFunctionView(int type) {
        showFunctionView(type, true);
    }

    private void showHFunctionView() {
        showFunctionView(showHFunctionType);
    }

    private void showHFunctionView(int showType) { // 全屏下显示功能面板
        LogUtil.i("showHFunctionView: " + showType);
        // Closes both overlays while keeping state, then opens the requested one and highlights
        // its icon. Any other type leaves none open and clears the flag.
        hideHFunctionView(true);
        isShowHFunctionView = true;
        showHFunctionType = showType;
        switch (showType) {
            case SHOW_TYPE_UNLOCK:
                hUnlockController.setVisibility(View.VISIBLE);
                ivHUnlock.setImageResource(R.drawable.btn_h_unlock_pre);
                break;
            case SHOW_TYPE_PTZ:
                hPtzController.setVisibility(View.VISIBLE);
                ivHPtz.setImageResource(R.drawable.preview_btn_ptz_focus);
                break;
            default:
                isShowHFunctionView = false;
                break;
        }
    }

    private void resumeFunctionView() {// 恢复显示底部功能面板
        // Reopens the portrait panel that was open before the switch to landscape, without the
        // toggle check.
        if (!isShowFunctionView) {
            return;
        }
        showFunctionView(); // 进入方法showFunctionView(,,false)
    }

    private void showFunctionView() {
        showFunctionView(showFunctionType, false);
    }

    private void showFunctionView(int functionType, boolean switchStatus) {// 显示底部功能面板
        LogUtil.i("showFunctionView: " + functionType);
        // With switchStatus true, asking for the type already open closes it instead. Otherwise
        // every panel is hidden and only the requested one is shown and highlighted. An unknown
        // type clears the flag but still shows the empty bottom container.
        isShowFunctionView = true;
        if (switchStatus) {
            if (showFunctionType == functionType) {
                hideFunctionView();
                return;
            }
        }
        showFunctionType = functionType;
        clearBottomCardState(); // 设置开门、PTZ等按钮原本的按钮样式
        // 隐藏开门、PTZ等面板
        talkController.setVisibility(View.GONE);
        unlockController.setVisibility(View.GONE);
        ptzController.setVisibility(View.GONE);
        channelController.setVisibility(View.GONE);
        lightController.setVisibility(View.GONE);
        switch (functionType) {
            case SHOW_TYPE_TALK:
                ivTalk.setSecondBackgroundMode(true); // 更新底部通话按钮样式
                talkController.setVisibility(View.VISIBLE);
                break;
            case SHOW_TYPE_UNLOCK:
                ivUnlock.setSecondBackgroundMode(true); // 更新底部解锁按钮样式
                unlockController.setVisibility(View.VISIBLE);
                break;
            case SHOW_TYPE_CHANNEL:
                ivChannel.setSecondBackgroundMode(true);
                channelController.setVisibility(View.VISIBLE);
                break;
            case SHOW_TYPE_LIGHT:
                ivLight.setSecondBackgroundMode(true);
                lightController.setVisibility(View.VISIBLE);
                break;
            case SHOW_TYPE_PTZ:
                ivPtz.setSecondBackgroundMode(true);
                ptzController.setVisibility(View.VISIBLE);
                break;
            default:
                isShowFunctionView = false;
                break;
        }
        clBottomView.setVisibility(View.VISIBLE);// 底部setVisibility设置为可见
    }

    private void clearBottomCardState() {// 设置开门、PTZ等按钮原本的按钮样式
        ivUnlock.setSecondBackgroundMode(false);
        ivTalk.setSecondBackgroundMode(false);
        ivPtz.setSecondBackgroundMode(false);
        ivChannel.setSecondBackgroundMode(false);
        ivLight.setSecondBackgroundMode(false);
    }

    //************************* 状态改变显示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceive(MessageDeviceBatterChange event) {
        LogUtil.i("onMessageReceive MessageDeviceBatterChange: " + event.getUid());
        // Battery change events are passed on by uid, and the presenter decides which windows to
        // update.
        getP().onBatterInfoChange(event.getUid());
    }

    @Override
    public void showPreviewInfo(PlayerItem item, int status) {
        // Deduplicated per item by lastPlayStatus. The text built below is only logged.
        PlayerCell holder = getVideoViewHolder(findPlayerItemPosition(item));
        if (holder == null) {
            return;
        }
        if (item.lastPlayStatus == status) {
            return;
        }
        item.lastPlayStatus = status;
        String text = null;
        switch (status) {
            case 0:
                text = "init";
                break;
            case 2:
                text = "connecting...";
                break;
            case 3:
                text = "connect fail";
                break;
            case 4:
                text = "playing...";
                break;
            case 5:
                text = "stop";
                break;
            case 6:
                text = "pause";
                break;
            case 19:
                text = "buffer...";
                break;
            case -29:
                text = "password error";
                break;
            case -37:
                text = "video close";
                break;
            case -42:
                text = "not support third steam";
                break;
            default:
                text = String.valueOf(status);
                break;
        }
        LogUtil.i("Tag: " + item.getTag() + " status: " + text);
        // Once a cell is marked -100, statuses 2, 19 and 4 leave its label untouched. Only -100
        // and -101 change the cell's stored show status.
        if (holder.getShowStatus() == -100 && (status == 2 || status == 19 || status == 4)) {
            return;
        }
        // Any new status for the item cancels that item's open battery-timeout popup.
        if (batterTimeoutPopupWindowMap != null) {
            DeviceBatterTimeoutPopupWindow popupWindow = batterTimeoutPopupWindowMap.get(item);
            if (popupWindow != null) {
                popupWindow.cancel();
            }
        }
        // The label is made visible before the switch. Status 4 then hides it, statuses 5 and 6
        // keep the previous text, and unknown codes show the connect-fail text followed by the
        // code.
        holder.getTvStatus().setVisibility(View.VISIBLE);
        switch (status) {
            case -101:
                holder.getTvStatus().setVisibility(View.VISIBLE);
                holder.getTvStatus().setText("");
                holder.setShowStatus(status);
                break;
            case -100:
                holder.getTvStatus().setVisibility(View.GONE);
                holder.getTvStatus().setText("");
                holder.setShowStatus(status);
                break;
            case -37:
                holder.getTvStatus().setText(R.string.key_preview_status_camera_close);
                break;
            case 19:
                holder.getTvStatus().setText(R.string.key_buffering);
                break;
            case 2:
                holder.getTvStatus().setText(R.string.key_connecting);
                break;
            case 3:
                holder.getTvStatus().setText(R.string.key_connect_fail);
                break;
            case 4:
                holder.getTvStatus().setVisibility(View.GONE);
                break;
            case 5:
            case 6:
                break;
            case 100:
                holder.getTvStatus().setText(R.string.key_device_interrupt);
                break;
            case 101:
                holder.getTvStatus().setText(R.string.key_device_offline);
                break;
            case 102:
                holder.getTvStatus().setText(R.string.key_channel_offline);
                break;
            case 103:
                holder.getTvStatus().setText(R.string.key_device_busy);
                break;
            case 104: {
                String message = getString(R.string.key_preview_timeout);
                holder.getTvStatus().setText(message);
                break;
            }
            case 105:
                holder.getTvStatus().setText(R.string.key_device_feature_not_support);
                break;
            case 106:
                holder.getTvStatus().setText(R.string.key_ret_auth_unauthorized);
                break;
            default: {
                String message = getString(R.string.key_connect_fail) + ": " + status;
                holder.getTvStatus().setText(message);
                break;
            }
        }
    }

    @Override
    public void showWindowMode(int windowModel) {
        switch (windowModel) {
            case 1:
                ivWindowMode.setImageResource(R.drawable.selector_window_ratio);
                ivHWindowMode.setImageResource(R.drawable.selector_window_ratio);
                break;
            default:
                ivWindowMode.setImageResource(R.drawable.selector_window_full);
                ivHWindowMode.setImageResource(R.drawable.selector_window_full);
                break;
        }
    }

    @Override
    public void showPreviewState(boolean state) {
        // Both play buttons show stop while playing and play otherwise. Losing playback also
        // cancels any biometric prompt still in progress.
        ivPlay.setImageResource(state ? R.drawable.preview_selector_btn_stop : R.drawable.preview_selector_btn_play);
        ivHPlay.setImageResource(!state ? R.drawable.preview_selector_btn_play : R.drawable.preview_selector_btn_stop);
        if (!state && biometricUtil != null) {
            biometricUtil.cancelAuthentication();
        }
    }

    @Override
    public void showOsdTime(PlayerItem item, long time) {
        PlayerCell holder = getVideoViewHolder(findPlayerItemPosition(item));
        if (holder == null) {
            return;
        }
        // Time can be drawn only after showOsdInfo has stored OSD info and found the time label
        // for this cell.
        if (holder.getDeviceOsdInfo() == null || holder.getTvTime() == null) {
            return;
        }
        holder.getTvTime().init();
        holder.getDate().setTime(time);
        holder.getTvTime().setText(holder.getSimpleDateFormat().format(holder.getDate()));
    }

    @Override
    public void showOsdInfo(PlayerItem position, QvDeviceOsdInfo info) {
        PlayerCell holder = getVideoViewHolder(findPlayerItemPosition(position));
        if (holder == null) {
            return;
        }
        // Labels are looked up once from the cell background and cached on the cell.
        if (holder.getTvTime() == null) {
            holder.setTvTime(holder.getFlBackground().findViewById(R.id.tv_time));
        }
        if (holder.getTvChannel() == null) {
            holder.setTvChannel(holder.getFlBackground().findViewById(R.id.tv_channel));
        }
        holder.getTvChannel().init();
        // Skips the work when the OSD info equals the stored copy.
        if (holder.getDeviceOsdInfo() != null && holder.getDeviceOsdInfo().equals(info)) {
            LogUtil.i("equal");
            return;
        }
        LogUtil.i("osd info: " + info.toString());
        holder.setDeviceOsdInfo(info); // 保存一份osd信息，用于比较是否变化
        // The formatter uses the device's time format with English symbols, set to UTC, so the
        // time from showOsdTime is formatted without the phone's zone offset.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(info.getTimeFormat(), Locale.ENGLISH);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        holder.setSimpleDateFormat(simpleDateFormat);
        holder.setDate(new Date());
        // The base is 1 over the adapter's row count, for example 0.5 with 2 rows. The info is
        // then applied to the channel and time labels, which are brought above the video.
        info.setBase(1 / (double) mPlayAdapter.getRowCount());
        info.applyChannel(holder.getTvChannel());
        info.applyTime(holder.getTvTime());
        holder.getTvChannel().bringToFront();
        holder.getTvTime().bringToFront();
    }

    @Override
    public void hideOSD(PlayerItem position) {
        PlayerCell holder = getVideoViewHolder(findPlayerItemPosition(position));
        if (holder == null) {
            return;
        }
        if (holder.getTvChannel() != null) {
            holder.getTvChannel().setVisibility(View.GONE);
        }
        if (holder.getTvTime() != null) {
            holder.getTvTime().setVisibility(View.GONE);
        }
    }

    @Override
    public void showPlayAbleDevice(List<Channel> list, int screen) {
        LogUtil.i("showPlayAbleDevice: " + list.size());
        // An empty list shows nothing. The listeners are set again on each call, so clicks place
        // channels into the latest requested screen.
        if (list.size() <= 0) {
            return;
        }
        if (mDeviceAdapter == null) {
            mDeviceAdapter = new PreviewDeviceAdapter(this, list);
            deviceListController.setAdapter(mDeviceAdapter);
        } else {
            mDeviceAdapter.setData(list);
        }
        deviceListController.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            // 如果设备为单通道
            if (!(mDeviceAdapter.getDeviceList().get(groupPosition).getChannelList().get(0).getDevice().isHaveMultiChannel())) {
                // Single-channel groups place their only channel directly and consume the click.
                // Multi-channel groups return false so the group expands, and a child click places
                // the chosen channel.
                Channel channel = mDeviceAdapter.getDeviceList().get(groupPosition).getChannelList().get(0);
                // 将此通道预览至所选窗口
                deviceListController.setVisibility(View.GONE);
                setDevice(screen, channel);
                setDeviceComplete(screen);
                return true;
            }
            return false;
        });
        deviceListController.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            Channel channel = mDeviceAdapter.getDeviceList().get(groupPosition).getChannelList().get(childPosition);
            // 将此通道预览至所选窗口
            deviceListController.setVisibility(View.GONE);
            setDevice(screen, channel);
            setDeviceComplete(screen);
            LogUtil.i("Children" + childPosition);
            return false;
        });

        ConstraintLayout.LayoutParams layoutParams;

        // Portrait uses a 240 dp tall sheet pinned to the bottom; landscape uses a 300 dp wide
        // panel pinned to the end.
        if (orientationEventListener.isPortrait()) {
            layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(mContext,240));
            layoutParams.bottomToBottom = R.id.cl_root;
        } else {
            layoutParams = new ConstraintLayout.LayoutParams(ScreenUtil.dip2px(mContext,300), ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.endToEnd = R.id.cl_root;
        }
        deviceListController.setLayoutParams(layoutParams);
        deviceListController.setVisibility(View.VISIBLE);
        deviceListController.bringToFront();
    }

    //************************* 功能调用
    private void showOrHideTools(boolean isShowTools ){
        showOrHideTools( isShowTools, true);
    }

    private void showOrHideTools(boolean isShowTools, boolean delay){
        // Any pending auto-hide is disposed first. Showing with delay starts a new five-second
        // timer that calls back with false on the main thread.
        if ( disposableHToolsTimeout!=null && !disposableHToolsTimeout.isDisposed()){
            disposableHToolsTimeout.dispose();
        }

        if ( isShowTools && delay ){
            // 如果是显示，且需要自动隐藏，那么隐藏倒计时5s
            Observable.timer(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleObserver<Long>() {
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
        this.isShowTools = isShowTools;
        if (mspHControl == null){
            return;
        }
        // The toolbar pieces follow the flag. The talk overlay is hidden without touching its tag,
        // so it returns on the next show if it was open. Any FPS popup closes either way.
        flHFunction.setVisibility( isShowTools ? View.VISIBLE :View.GONE );
        mspHControl.setVisibility( isShowTools ? View.VISIBLE :View.GONE );
        ivFullBack.setVisibility( isShowTools ? View.VISIBLE :View.GONE );
        if (isShowTools) {
            if ((boolean) (hTalkController.getTag())){
                showOrHideHTalking(true, false);
            }
        } else {
            showOrHideHTalking(false, false);
        }
        dismissFpsPopWindow();
    }

    private PlayerItem findPlayerItem(int tag) {
        LogUtil.i("findPlayerItem: " + tag);
        // Looks up the item by window position; returns null for an empty window.
        return playerItemMap.get(tag);
    }

    private int findPlayerItemPosition(PlayerItem item) {
        // A null item maps to position 0, so callers passing null get the first cell's holder.
        return item != null ? item.getTag() : 0;
    }

    private int findCurrentForcePosition() {
        return findPlayerItemPosition(forcePlayerItem);
    }

    private PlayerCell getVideoViewHolder(int position) {
        return mPlayAdapter.getPlayerCell(position);
    }

    private void setForcePlayerItem(int position) {
        LogUtil.i("setForcePlayerItem: " + position);
        // The item is reloaded even when the position is unchanged, so a channel placed into the
        // focused window updates forcePlayerItem. Only after that does an unchanged position
        // return early.
        forcePlayerItem = findPlayerItem(position);
        if (forcePosition == position) {
            return;
        }
        // The highlight moves from the old cell to the new one, and null cells are skipped.
        View oldWindow = grid.getChildAtPos(forcePosition);
        View newWindow = grid.getChildAtPos(position);
        if (oldWindow != null) {
            oldWindow.setBackgroundResource(R.drawable.preview_shape_item_bg_normal);
        }
        if (newWindow != null) {
            newWindow.setBackgroundResource(R.drawable.preview_shape_item_bg);
        }
        forcePosition = position;
        if (mPlayAdapter != null) {
            mPlayAdapter.setFocusPosition(position);
        }
        if (forcePlayerItem != null) {
            MyGLSurfaceView mGLSurfaceView = forcePlayerItem.getSurfaceView();
            if (mGLSurfaceView != null && mGLSurfaceView.getParent() != null) {
                // A surface wider than its parent cell is reset to the parent's size.
                if (mGLSurfaceView.getWidth() > ((ViewGroup) mGLSurfaceView.getParent()).getWidth()) {
                    LogUtil.i("reset view size");
                    forcePlayerItem.getSurfaceView().setParentParams();
                }
            }
        }
        updateForceWindowData();
        checkWindowState();
    }

    /**
     * Fish-eye callers use this to route touches to the focused surface; it does nothing when no
     * surface is focused.
     */
    private void setForcePlayerItemTouchAble(boolean touchAble) {
        if (forcePlayerItem != null && forcePlayerItem.getSurfaceView() != null) {
            forcePlayerItem.getSurfaceView().setTouchAble(touchAble);
        }
    }

    /**
     * 关闭帧率选择弹窗
     */
    private void dismissFpsPopWindow() {
        if (videoSelectPopupWindow != null && videoSelectPopupWindow.isShowing()) {
            videoSelectPopupWindow.dismiss();
        }
    }

    private void setPtz(int type) {
        LogUtil.i("setPtz: " + type);
        // Every type except 4 marks a move as in progress.
        isPtzing = type != 4;
        getP().ptzControl(forcePlayerItem, type);
    }

    private void exitActivity() {
        // Blocked while hold-to-talk is pressed. When this activity is the task root, the main tab
        // screen is opened first, so finishing does not leave the task empty.
        if (!exitAble) {
            LogUtil.i("filter");
            return;
        }
        if (isTaskRoot()) {
            startActivity(MainTabActivity.class);
        }
        finish();
    }

    private void showOrHideHTalking(boolean needShow){
        showOrHideHTalking( needShow, true);
    }

    private void showOrHideHTalking(boolean needShow, boolean setTag) {
        // With setTag false the overlay is shown or hidden without recording it. The toolbar
        // auto-hide uses this so the open state survives.
        hTalkController.setVisibility(needShow ? View.VISIBLE : View.GONE);
        ivHTalk.setImageResource(needShow ? R.drawable.preview_btn_talk_focus : R.drawable.preview_selector_btn_talk);
        if ( setTag ){
            hTalkController.setTag(needShow);
        }
    }

    private void startTargetActivity(Class<?> toActivity) {
        // Needs a focused device. It passes the uid, channel number and connect mode in the same
        // extras that processLogic reads.
        if (forcePlayerItem == null || forcePlayerItem.getDevice() == null) {
            return;
        }
        Intent intent = new Intent(mContext, toActivity);
        intent.putExtra("intent_device_uid",
                forcePlayerItem.getDevice().getCid());
        intent.putExtra("intent_device_channel_num",
                forcePlayerItem.getChannel().getChannelNum());
        intent.putExtra("intent_device_connect_mode", deviceConnectMode);
        mContext.startActivity(intent);
    }

    private void setGridScrollable(boolean scrollable) {
        // Local mode always disables paging, whatever the caller asks.
        grid.setScrollable(scrollable && !isLocalMode());
    }

    @Override
    public void showConnectType(int type) {
        String text = "Connect type: " + type;
        tvConnectType.setVisibility(View.VISIBLE);
        tvConnectType.setText(text);
    }

    @Override
    protected void showFullScreenLoading() {
        // Both loading paths call filterPause.filter() before the loading overlay appears.
        // Landscape uses the full-screen variant.
        filterPause.filter();
        super.showFullScreenLoading();
    }

    @Override
    public void showLoading() {
        filterPause.filter();
        if (!orientationEventListener.isPortrait()) {// 横屏
            this.showFullScreenLoading();
        } else {
            super.showLoading();
        }
    }

    @Override
    public void showVersionState(boolean state) {

    }

    @Override
    public void showPTZControlLoading(boolean state) {
        ptzController.setLoading(state);
    }

    @Override
    public void showPreviewSpeed(PlayerItem item, int speed) {

    }

    @Override
    public void showRecordState(PlayerItem playerItem, boolean startRecord) {
        // The record buttons follow only the focused item, while each cell's chronometer follows
        // its own item.
        if (playerItem == forcePlayerItem) {
            int resId = startRecord ? R.drawable.preview_btn_record_focus : R.drawable.preview_selector_btn_record;
            ivRecord.setImageResource(resId);
            resId = !startRecord ? R.drawable.preview_selector_btn_record : R.drawable.preview_btn_record_focus;
            ivHRecord.setImageResource(resId);
        }
        if (playerItem == null) {
            return;
        }
        PlayerCell holder = getVideoViewHolder(findPlayerItemPosition(playerItem));
        if (holder == null) {
            return;
        }
        Chronometer chRecord = holder.getChRecord();
        if (startRecord) {
            // The timer restarts from zero only when it was hidden, so repeated start reports keep
            // counting.
            if (chRecord.getVisibility() == View.INVISIBLE) {
                chRecord.setBase(SystemClock.elapsedRealtime());
                chRecord.start();
            }
        } else {
            chRecord.stop();
        }
        chRecord.setVisibility(startRecord ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showRecordView(String message) {
        showSnackBar(message);
    }

    @Override
    public void showFpsState(int fpsBtn) {
        // FPS values 0, 1 and 2 select the same three icons offered in showFpsPopWindow. Other
        // values leave the icons unchanged.
        switch (fpsBtn) {
            case 0:
                ivFps.setImageResource(R.drawable.selector_btn_fps_high);
                ivHFps.setImageResource(R.drawable.selector_btn_fps_high);
                break;
            case 1:
                ivFps.setImageResource(R.drawable.selector_btn_fps_low);
                ivHFps.setImageResource(R.drawable.selector_btn_fps_low);
                break;
            case 2:
                ivFps.setImageResource(R.drawable.selector_btn_fps_picture);
                ivHFps.setImageResource(R.drawable.selector_btn_fps_picture);
                break;
            default:
                break;
        }
    }

    @Override
    public void showStreamView(int type) {
        // Stream types 1, 2 and 3 pick the hd, sd and ld icons. Other values leave the icons
        // unchanged.
        switch (type) {
            case 1:
                ivSteam.setImageResource(R.drawable.preview_selector_btn_hd);
                ivHSteam.setImageResource(R.drawable.preview_selector_btn_hd);
                break;
            case 2:
                ivSteam.setImageResource(R.drawable.preview_selector_btn_sd);
                ivHSteam.setImageResource(R.drawable.preview_selector_btn_sd);
                break;
            case 3:
                ivSteam.setImageResource(R.drawable.preview_selector_btn_ld);
                ivHSteam.setImageResource(R.drawable.preview_selector_btn_ld);
                break;
            default:
                break;
        }
    }

    @Override
    public void showTalkButtonState(boolean isTalking) {
        // In landscape, talking keeps the toolbar up without auto-hide, and stopping restarts the
        // countdown.
        if (!orientationEventListener.isPortrait()) {
            showOrHideTools(true, !isTalking);
        }
        // 按住对讲模式下由按键状态刷新对讲按钮
        if (talkMode != 1) {
            // Hold mode draws the talk button from the press state; click mode draws it in
            // showTalkState.
            talkController.setTvTalkHintVisibility(isTalking ? View.INVISIBLE : View.VISIBLE);
            talkController.setIvTalkingImageResource(isTalking ? R.drawable.preview_talk_focus : R.drawable.preview_talk_normal);
            hTalkController.setIvTalkingImageResource(isTalking ? R.drawable.btn_push_to_talk_big_pre : R.drawable.btn_push_to_talk_big);
        }
    }

    @Override
    public void showTalkState(boolean isStart) {
        // 点击对讲模式下由对讲状态刷新对讲按钮
        if (talkMode == 1) {
            talkController.setIvTalkingImageResource(isStart ? R.drawable.preview_talk_focus : R.drawable.preview_talk_normal);
            talkController.setTvTalkHintVisibility(isStart ? View.INVISIBLE : View.VISIBLE);
            hTalkController.setIvTalkingImageResource(isStart ? R.drawable.btn_push_to_talk_big_pre : R.drawable.btn_push_to_talk_big);
        }
        // The talk timer resets to zero on every call and runs only while talk is active.
        llTalkTime.setVisibility(isStart ? View.VISIBLE : View.GONE);
        chTalk.setBase(SystemClock.elapsedRealtime());
        if (isStart) {
            chTalk.start();
            llTalkTime.bringToFront();
        } else {
            chTalk.stop();
        }
    }

    private void showTalkInnerStatus() {
        // In both talk panels the chosen side gets its plain image and the other side its pressed
        // image.
        talkController.setIvTalkInnerImageResource(isTalkInner ? R.drawable.preview_talk_inner : R.drawable.preview_talk_inner_press);
        talkController.setIvTalkOuterImageResource(isTalkInner ? R.drawable.preview_talk_outer_press : R.drawable.preview_talk_outer);
        hTalkController.setIvTalkInnerImageResource(isTalkInner ? R.drawable.preview_h_talk_inner : R.drawable.preview_h_talk_inner_press);
        hTalkController.setIvTalkOuterImageResource(isTalkInner ? R.drawable.preview_h_talk_outer_press : R.drawable.preview_h_talk_outer);
    }

    @Override
    public void showTalkInfo(boolean isTalkable, boolean isTalkInner) {
        // The inner and outer buttons show only when talk is allowed; otherwise the flag resets to
        // false. Portrait opens or toggles the talk panel, and landscape flips the overlay using
        // its tag.
        int visibility = isTalkable ? View.VISIBLE : View.GONE;
        talkController.setIvTalkInnerVisibility(visibility);
        talkController.setIvTalkOuterVisibility(visibility);
        hTalkController.setIvTalkInnerVisibility(visibility);
        hTalkController.setIvTalkOuterVisibility(visibility);
        if (isTalkable) { // 更改说话方式标记
            this.isTalkInner = isTalkInner;
            showTalkInnerStatus();
        } else {
            this.isTalkInner = false;
        }
        if (orientationEventListener.isPortrait()) {
            showFunctionView(SHOW_TYPE_TALK);
        } else {
            showOrHideHTalking(!(hTalkController.getTag() != null && (boolean) hTalkController.getTag()) );
        }
    }

    @Override
    public void showTrackState(boolean isStart) {
        ivVoice.setImageResource(isStart ? R.drawable.preview_selector_btn_voice : R.drawable.preview_selector_btn_mute);
        ivHVoice.setImageResource(!isStart ? R.drawable.preview_selector_btn_mute : R.drawable.preview_selector_btn_voice);
    }

    @Override
    public void showSnapShotView() {
        showSnackBar(R.string.key_picture_save_hint);
    }

    @Override
    public void showOrHidePreset(boolean show) {
        ptzController.setPresetIsShow(show);
    }

    @Override
    public void showPresetDelete(PlayerItem item, List<PTZPresetBean> deleteBeanList) {
        if (item != forcePlayerItem) {
            return;
        }
        ptzController.setPresetDeleteBeanList(deleteBeanList);
    }

    @Override
    public void showPresetList(PlayerItem item, List<PTZPresetBean> list) {
        if (item != forcePlayerItem) {
            return;
        }
        ptzController.setPresetBeanList(list);
    }

    @Override
    public void showPresetDataChange() {
        ptzController.dataChange();
    }

    @Override
    public void showMessage(String message) {
        showSnackBar(message);
    }

    @Override
    public void showMessage(int message) {
        showSnackBar(message);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void showDirectUnlockState(int state) {
        // State 1 shows loading and any other state hides it. States 2, 3 and 4 also show the
        // success, failure and timeout messages.
        if (state == 1) {
            showLoading();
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
        }
    }

    @Override
    public void showUnlockState(int lockNum) {
        unlockController.setUnlockState(lockNum);
        hUnlockController.setUnlockState(lockNum);
    }

    @Override
    public void showEnterPassword(int num) {
        // The password entered here goes to the presenter together with the same lock number.
        MyUnlockDialog dialog = new MyUnlockDialog(mContext);
        dialog.setOnUnlockListener(pwd -> getP().checkUnlockPassword(pwd, num));
        filterPause.filter();
        dialog.show();
    }

    @Override
    public void showControlLightSuccess(boolean isTurnOn) {
        showSnackBar(isTurnOn ? R.string.key_shortcut_light_on : R.string.key_shortcut_light_off);
    }

    @Override
    public void showOrHideVsuFunction(boolean isShow) {
        ptzController.setShowVsuFunction(isShow);
        hPtzController.setShowVsuFunction(isShow);
    }

    @Override
    public void showOrHideUnlock(boolean isShow) {
        // When unlock is unavailable, both panel sets close before the bars are rebuilt.
        if (!isShow) {
            hideFunctionView();
            hideHFunctionView();
        }
        updateControlView();
    }

    @Override
    public void showOrHideTalkFunction(boolean isShow) {
        // Sets the landscape overlay and the portrait panel together. Closing hides whichever
        // portrait panel is open.
        showOrHideHTalking(isShow);
        if (isShow) {
            showFunctionView(SHOW_TYPE_TALK);
        } else {
            hideFunctionView();
        }
    }

    @Override
    public void showAuthCodeForceModifyDialog(Device device) {
        LogUtil.e("showAuthCodeForceModifyDialog");
        MyDialog2 myDialog = new MyDialog2(this);
        myDialog.setMessage(getString(R.string.K2697_default_password_warning));
        // Confirm opens the verification code screen with modify type 3 for this device.
        // Cancelling the dialog exits the preview, and dismissing it calls filterResume.filter().
        myDialog.setPositiveClickListener(getString(R.string.key_dialog_confirm), () -> {
            myDialog.dismiss();
            Intent intent = new Intent(mContext, DeviceVerificationCodeModifyActivity.class);
            intent.putExtra("intent_device_uid", device.getCid());
            intent.putExtra("intent_modify_type", 3);
            intent.putExtra("intent_device_connect_mode", deviceConnectMode);
            startActivity(intent);
        });
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setOnCancelListener(dialog -> exitActivity());
        myDialog.setOnDismissListener(dialog -> filterResume.filter());
        myDialog.show();
    }

    @Override
    public void showBatterInfo(PlayerItem item, boolean isShow) {
        LogUtil.i("showBatterInfo: " + item.getTag() + " , is show: " + isShow);
        PlayerCell holder = getVideoViewHolder(findPlayerItemPosition(item));
        if (holder == null) {
            return;
        }
        // The battery icon is looked up once from the cell background and kept above the video.
        if (holder.getIvBatter() == null) {
            holder.setIvBatter(holder.getFlBackground().findViewById(R.id.iv_batter));
            holder.getIvBatter().bringToFront();
        }
        holder.getIvBatter().setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showBatterTimeout(PlayerItem item) {
        // One popup per item, replacing any earlier map entry for that item. Its timeout and
        // continue choices go to the presenter, and dismissal removes it from the map.
        DeviceBatterTimeoutPopupWindow popupWindow = new DeviceBatterTimeoutPopupWindow(mContext);
        popupWindow.setFunctionListener(new DeviceBatterTimeoutPopupWindow.FunctionListener() {
            @Override
            public void onTimeout() {
                getP().batterTimeout(item);
            }

            @Override
            public void onContinue() {
                getP().batterContinue(item);
            }

            @Override
            public void onDismiss(DeviceBatterTimeoutPopupWindow popWindow) {
                if (batterTimeoutPopupWindowMap != null) {
                    batterTimeoutPopupWindowMap.remove(item);
                }
            }
        });
        if (batterTimeoutPopupWindowMap == null) {
            batterTimeoutPopupWindowMap = new HashMap<>();
        }
        batterTimeoutPopupWindowMap.put(item, popupWindow);
        filterPause.filter();
        popupWindow.start(grid);
    }

    @Override
    public void showBatterTimeoutCancel() {
        // Cancels every open popup. Entries leave the map through their dismiss callbacks.
        if (batterTimeoutPopupWindowMap == null) {
            return;
        }
        for (PlayerItem item : batterTimeoutPopupWindowMap.keySet()) {
            DeviceBatterTimeoutPopupWindow popupWindow = batterTimeoutPopupWindowMap.get(item);
            if (popupWindow != null) {
                popupWindow.cancel();
            }
        }
    }

    private void showFpsPopWindow(View anchor) {
        dismissFpsPopWindow();
        if (forcePlayerItem == null || forcePlayerItem.getDevice() == null) {
            return;
        }
        // The device's FPS value is used as the selected index into the three icons. The value the
        // popup reports back goes to the presenter.
        int selectedPosition = forcePlayerItem.getDevice().getFps();
        videoSelectPopupWindow = new VideoSelectPopupWindow(getApplicationContext(), "", new int[]{R.drawable.selector_btn_fps_high, R.drawable.selector_btn_fps_low, R.drawable.selector_btn_fps_picture}, selectedPosition);
        videoSelectPopupWindow.setCustomViewlistener(resId -> getP().setFps(resId));
        videoSelectPopupWindow.setFocusable(false);
        videoSelectPopupWindow.showViewUp(anchor);
    }

    @Override
    public void showFishEye(EapilSingleFishPlayerType type, int fixType) {
        // Marks fish-eye as wanted and sets the control state. The controls still show only in
        // single-window view.
        needShowFishEye = true;
        fishEyeController.setStatus(type, fixType);
        showOrHideFishEye();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        showOrHideFullScreenView();
    }

    @Override
    public PreviewPresenter createPresenter() {
        // The presenter receives this activity as both context and view, along with the shared
        // mPlayerlist.
        return new PreviewPresenter(this, this, mPlayerlist);
    }

    /**
     * isPermissionChecking stays true from construction until success or either kind of failure,
     * which blocks talk touches and pause() meanwhile.
     */
    class MySimpleRequestPermission extends QvPermissionUtils.SimpleRequestPermission {

        MySimpleRequestPermission(Context context) {
            super(context);
            isPermissionChecking = true;
        }

        @Override
        public void onRequestPermissionSuccess() {
            isPermissionChecking = false;
        }

        @Override
        public void onRequestPermissionFailure(List<String> permissions) {
            super.onRequestPermissionFailure(permissions);
            isPermissionChecking = false;
        }

        @Override
        public void onRequestPermissionFailureWithNeverAskAgain(List<String> permissions) {
            super.onRequestPermissionFailureWithNeverAskAgain(permissions);
            isPermissionChecking = false;
        }
    }

    private void pause() {
        LogUtil.i("pause");
        // Returns without stopping when filterPause.filter() reports true or when the compat
        // permission request is open.
        if (filterPause.filter()) {
            LogUtil.i("filter");
            return;
        }
        if (isPermissionChecking) {
            return;
        }
        stop();
    }

    private void resume() {
        LogUtil.i("resume");
        // Resume is filtered the same way. On a locked screen, previews are not started: the
        // settings button is hidden and filterLock and filterPause are called.
        if (filterResume.filter()) {
            LogUtil.i("filter");
            return;
        }
        orientationEventListener.enable();
        if (QvSystemUtil.IsScreenLock()) {
            setRightBtnVisibility(false);
            filterLock.filter();
            filterPause.filter();
            LogUtil.i("锁屏情况下不允许自动预览");
            return;
        }
        setRightBtnVisibility(true);
        isAllStop = false;
        // Starts every preview; the delayed check then pauses the ones off the current page.
        getP().previewAllSwitch(true);
        checkWindowState();
        // Below API 24, audio permission is requested up front through the compat path.
        if (Build.VERSION.SDK_INT < 24) {
            QvPermissionUtils.recordAudioCompatible(this, new MySimpleRequestPermission(this));
        }
    }

    private void stop() {
        LogUtil.i("stop");
        // Returns early when filterLock reports true. Otherwise the lock-screen flags are dropped,
        // orientation tracking stops, pending window checks are cleared and every preview is
        // stopped.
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
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtil.i("onWindowFocusChanged: " + hasFocus);
        if (getP() == null) {
            return;
        }
        // Gaining focus resumes when nothing is playing, and losing focus pauses when something
        // is; both still pass through the filters.
        if (hasFocus && !getP().isPlaying()) {
            resume();
        }
        if (!hasFocus && getP().isPlaying()) {
            pause();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {// 手机back键
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back presses within 800 ms are swallowed. In landscape, back rotates to portrait
            // instead of leaving.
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
}
