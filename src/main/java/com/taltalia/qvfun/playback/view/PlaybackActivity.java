/*
 * Shows recorded playback for one device channel: a video surface or image view, a horizontal list
 * of recorded files, a timeline bar, and a control strip, with user actions forwarded to the
 * presenter built in createPresenter. The presenter reports back through the View contract
 * callbacks (showRecordList, showTimeInfo, showProgress, showPlayStatus, setCurrentPlayingPosition
 * and others), which update those widgets. mediaFileList backs the list adapter, and
 * mTimeShaftItemList holds one timeline region per file in the same order, so an index means the
 * same file in both. Lifecycle callbacks and window focus changes start and stop playback through
 * resume() and pause(), and needPlay remembers whether playback should come back. Orientation
 * changes go through showOrHideFullScreenView, which swaps between the portrait layout and the
 * landscape overlay layout.
 */
package com.taltalia.qvfun.playback.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.playback.contract.PlaybackContract;
import com.taltalia.qvfun.playback.model.PlaybackModel;
import com.taltalia.qvfun.playback.presenter.PlaybackPresenter;
import com.taltalia.qvfun.preview.model.VideoVariates;
import com.taltalia.qvfun.publico.adapter.MyLinearLayoutManager;
import com.taltalia.qvfun.publico.base.SimpleObserver;
import com.taltalia.qvfun.publico.base.TitlebarBaseDeviceActivity;
import com.taltalia.qvfun.publico.entity.eventBus.MessageDeviceBatterChange;
import com.taltalia.qvfun.publico.entity.eventBus.MessageDeviceChangeEvent;
import com.taltalia.qvfun.publico.entity.eventBus.MessageNetworkChange;
import com.taltalia.qvfun.publico.listener.impl.OrientationEventListenerImpl;
import com.taltalia.qvfun.publico.util.NativeImageLoader;
import com.taltalia.qvfun.publico.util.NetUtil;
import com.taltalia.qvfun.publico.util.SpUtil;
import com.taltalia.qvfun.publico.view.MyConstraintLayout;
import com.taltalia.qvfun.publico.view.MyLinearLayout;
import com.taltalia.qvfun.publico.view.MyStrokeTextView;
import com.taltalia.qvfun.publico.widget.FishEyeController;
import com.taltalia.qvfun.publico.widget.MyPlaybackRecyclerView;
import com.taltalia.qvfun.publico.widget.photoview.PhotoViewAttacher;
import com.taltalia.qvfun.publico.widget.timeshaftbar.TimerShaftBar;
import com.taltalia.qvfun.publico.widget.timeshaftbar.TimerShaftRegionItem;
import com.taltalia.qvfun.video.adapter.PlaybackRecordAdapter;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvClickFilter;
import com.taltalia.qvlib.util.QvDateUtil;
import com.taltalia.qvlib.util.QvPermissionUtils;
import com.taltalia.qvlib.util.QvSystemUtil;
import com.taltalia.qvlib.util.ScreenUtil;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * Every view below is bound by id from the layout returned by getLayoutId, and the presenter is
 * reached through getP() wherever playback state is read or changed.
 */
public class PlaybackActivity extends TitlebarBaseDeviceActivity<PlaybackContract.Presenter> implements PlaybackContract.View {

	@BindView(R.id.cl_no_record) ConstraintLayout clNoRecord;
	@BindView(R.id.cl_record_list) MyConstraintLayout clRecordList;
	@BindView(R.id.cl_time) ConstraintLayout clTime;
	@BindView(R.id.cl_date) ConstraintLayout clDate;
	@BindView(R.id.cl_background) ConstraintLayout clBackground;
	@BindView(R.id.fec_main) FishEyeController fecMain;
	@BindView(R.id.tv_no_record) TextView tvNoRecord;
	@BindView(R.id.tv_refresh) TextView tvRefresh;
	@BindView(R.id.fl_window) FrameLayout flWindow;
	@BindView(R.id.sv_window) MyGLSurfaceView svWindow;
	@BindView(R.id.iv_window) ImageView ivWindow;
	@BindView(R.id.sb_time) SeekBar sbTime;
	@BindView(R.id.iv_play) ImageView ivPlay;
	@BindView(R.id.iv_item_play) ImageView ivItemPlay;
	@BindView(R.id.pb_load) ProgressBar pbLoad;
	@BindView(R.id.iv_voice) ImageView ivVoice;
	@BindView(R.id.iv_record) ImageView ivRecord;
	@BindView(R.id.iv_snapshot) ImageView ivSnapshot;
	@BindView(R.id.iv_batter) ImageView ivBatter;
	@BindView(R.id.tv_status) TextView tvStatus;
	@BindView(R.id.ch_record) Chronometer chRecord;
	@BindView(R.id.rv_record) MyPlaybackRecyclerView rvRecord;
	@BindView(R.id.ll_record_list) LinearLayout llRecordList;
	@BindView(R.id.ll_recording_time) LinearLayout llRecordingTime;
	@BindView(R.id.tv_date) TextView tvDate;
	@BindView(R.id.tv_time) MyStrokeTextView tvTime;
	@BindView(R.id.tv_channel) MyStrokeTextView tvChannel;
	@BindView(R.id.iv_fullscreen) ImageView ivFullscreen;
	@BindView(R.id.iv_date_above) ImageView ivDateAbove;
	@BindView(R.id.iv_date_next) ImageView ivDateNext;
	@BindView(R.id.ll_control) MyLinearLayout llControl;
	@BindView(R.id.iv_h_back) ImageView ivHBack;
	@BindView(R.id.iv_next) ImageView ivNextRecord;
	@BindView(R.id.iv_previous) ImageView ivPreviousRecord;
	@BindView(R.id.tv_time_start) TextView tvTimeStart;
	@BindView(R.id.tv_time_end) TextView tvTimeEnd;
	@BindView(R.id.v_no_record) View vNoRecord;
	@BindView(R.id.iv_window_type) ImageView ivWindowType;
	@BindView(R.id.timer_shaft) TimerShaftBar timerShaft;
	@BindView(R.id.line_ll_control) View vLineLlControl;
	@BindView(R.id.iv_record_type_image) ImageView ivSearchRecordPicture;
	@BindView(R.id.iv_record_type_video) ImageView ivSearchRecordVideo;
	@BindView(R.id.iv_show_record_search) ImageView ivShowRecordSearch;
	@BindView(R.id.iv_fullscreen_show_record_list) ImageView ivFullscreenShowRecordList;

	private TimePickerView mTimePicker;
	private boolean isFullscreen;//全屏标记
	private boolean isFullscreenShowRecordList;//全屏时是否展示录像列表
	/**
	 * Set when a MySimpleRequestPermission is constructed and cleared by each of its result
	 * callbacks; while it is true, pause() returns early, so the permission request made in
	 * resume() does not stop the playback that resume() just started.
	 */
	private boolean isPermissionChecking = false;
	/**
	 * Whether the fullscreen overlay tools are currently shown; taps flip it through
	 * showOrHideTools(!isShowTools).
	 */
	private boolean isShowTools = false;
	/**
	 * filter() returns true for a call that comes within the interval after an earlier one, so
	 * only one recording toggle goes through per 2000 ms.
	 */
	private QvClickFilter clickFilterRecord = new QvClickFilter(2000);
	/**
	 * The loading methods call filter() on these two filters as well, which starts the 500 ms
	 * window before the matching lifecycle call arrives.
	 */
	private QvClickFilter filterResume = new QvClickFilter(500);
	private QvClickFilter filterPause = new QvClickFilter(500);
	/**
	 * Back presses closer together than 800 ms are swallowed in onKeyDown.
	 */
	private QvClickFilter filterBackPress = new QvClickFilter(800);
	/**
	 * Three states: null means nothing is saved, and true or false is whether playback was running
	 * at the last pause. checkNeedPlay writes it on pause and consumes it on resume.
	 */
	private Boolean needPlay = null;
	/**
	 * exitActivity returns without finishing while this is false.
	 */
	private boolean exitAble = true;
	/**
	 * Handle of the pending 5-second auto-hide timer; every path that starts a new timer or needs
	 * the tools to stay shown disposes it first, so at most one hide is pending.
	 */
	private Disposable disposableHToolsTimeout;
	/**
	 * Gives ivWindow tap and zoom handling in image mode; its scale type is kept in step with the
	 * window mode whenever ivWindow's scale type changes.
	 */
	private PhotoViewAttacher attacher;
	private OrientationEventListenerImpl orientationEventListener;
	/**
	 * screenWidth is the portrait-width basis for windowsHigh, and windowsHigh is the portrait
	 * height of flWindow.
	 */
	private int screenWidth, screenHigh, windowsHigh;  //屏幕宽高
	private PlaybackRecordAdapter playbackRecordAdapter;
	/**
	 * Set only in direct playback mode from the intent extra; the search button reads the start
	 * time of its first file.
	 */
	private QvSearchMedia qvSearchMedia;
	/**
	 * The adapter holds this same list object, so it is only cleared and refilled in place, never
	 * reassigned.
	 */
	private List<QvMediaFile> mediaFileList = new ArrayList<>();//录像列表
	/**
	 * Last status accepted by showPlayStatus; used to drop a 0 that follows a 4.
	 */
	private int previewStatus = -1;
	/**
	 * Holds -100 or -101 after showPlayInfo receives one of them; while it is -100, statuses 2, 19
	 * and 4 are ignored.
	 */
	private int showStatus = -1;
	/**
	 * deviceOsdInfo, simpleDateFormat and dateOsd are assigned together in showOsdInfo;
	 * showOsdTime does nothing until deviceOsdInfo is non-null, so the other two are never read
	 * while null.
	 */
	private QvDeviceOsdInfo deviceOsdInfo = null;
	private SimpleDateFormat simpleDateFormat = null;
	private Date dateOsd = null;
	/**
	 * The day whose recordings are queried; the date arrows, the date picker and the direct-mode
	 * search button change it.
	 */
	private Date queryDate = null;

	/**
	 * Formatter and reusable Date used by showTimeInfo to print a file's start and end as hours,
	 * minutes and seconds.
	 */
	private SimpleDateFormat dateFormatPlay = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
	private Date datePlay = new Date();
	private MyLinearLayoutManager linearLayoutManager;// 录像列表布局管理器
	private boolean isDirectPlaybackMode = false;//是否是直接回放模式
	/**
	 * Built in showRecordList with one region per file, so setCurrentPlayingPosition can use a
	 * file index directly on this list.
	 */
	private ArrayList<TimerShaftRegionItem> mTimeShaftItemList = new ArrayList<>();
	//表示当前是视频模式还是图片模式
	private boolean isVideoMode = true;

	/**
	 * Index into mediaFileList of the file highlighted in the list; showOrHideFullScreenView
	 * scrolls back to it after every layout switch.
	 */
	private int currentPlayPosition = 0;

	/**
	 * 是否需要根据列表定位时间轴
	 */
	private boolean needRefreshTimerShaft = true;


	@Override
	public int getLayoutId() {
		return R.layout.activity_playback;
	}

	@Override
	protected void showFullScreenLoading() {
		filterPause.filter();//开始计时，过滤随后多余的pause
		super.showFullScreenLoading();
	}

	@Override
	public void showLoading() {
		filterPause.filter();//开始计时，过滤随后多余的pause
		super.showLoading();
	}

	@Override
	public void hideLoading() {
		filterResume.filter();//开始计时，过滤随后多余的resume
		super.hideLoading();
	}

	/**
	 * On pause, it stores getP().isPlaying() only when nothing is saved yet, so a second pause
	 * after playback stopped does not overwrite an earlier true. On resume, it clears needPlay and
	 * returns false only if the saved value was false. Trace: playing, pause saves true, a second
	 * pause keeps true, resume returns true and resets needPlay to null. With nothing saved,
	 * resume also returns true. The pause path always returns true.
	 */
	private boolean checkNeedPlay(boolean isResume) {
		LogUtil.i("checkNeedPlay: " + isResume + " need: " + needPlay);
		if (isResume) {
			if (needPlay != null && !needPlay) {//needPlay为false时，不用恢复
				//认为needPlay此时已失效
				needPlay = null;
				return false;
			}
			//认为needPlay此时已失效
			needPlay = null;//needPlay为true时，则恢复
		} else {//pause时，如果needPlay为空，则将needPlay置为“正在播放”
			if (needPlay == null) {//如果needPlay没有值，则保存下当前是否在播放的状态；如果有值，则直接忽略
				needPlay = getP().isPlaying();
				LogUtil.i("need play = " + needPlay);
			}
		}
		return true;
	}

	@Override
	public void processLogic() {
		super.processLogic();
		int windowHeight;
		// The channel name is added to the title only for multi-channel devices that have a
		// channel.
		if (device.isHaveMultiChannel() && channel != null) {
			setTitlebar(device.getDeviceName() + " : " + channel.getName());
		} else {
			setTitlebar(device.getDeviceName());
		}
		// The picture and video search toggles are offered only when the device supports both
		// pictures and recordings.
		boolean isSupport = device.getDeviceAbility().isSupportPicture() && device.getDeviceAbility().isSupportRecord();
		ivSearchRecordVideo.setVisibility(isSupport ? View.VISIBLE : View.GONE);
		ivSearchRecordPicture.setVisibility(isSupport ? View.VISIBLE : View.GONE);
		attacher = new PhotoViewAttacher(ivWindow);
		setWindowsSize();
		setWindowsHigh();
		windowHeight = windowsHigh;
		// A width of -1 is MATCH_PARENT, and the height comes from setWindowsHigh; the window is
		// anchored below the title bar.
		ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(-1, windowHeight);
		params.topToBottom = R.id.publico_titlebar;
		flWindow.setLayoutParams(params);

		// A QvSearchMedia extra means a specific search result was opened directly, which switches
		// the screen into direct playback mode.
		Serializable serializableExtra = getIntent().getSerializableExtra("intent_record_info");
		NetUtil.isShowMobileNetworkTip(mContext);
		if (serializableExtra == null) {
			getP().setDevice(channel, svWindow);
			// File type 1 is requested when the device cannot record and 0 otherwise, the same
			// codes the picture (1) and video (0) toggle buttons send.
			getP().setRecordFileType((!device.getDeviceAbility().isSupportRecord() ? 1 : 0), false);
		} else {
			isDirectPlaybackMode = true;
			qvSearchMedia = (QvSearchMedia) serializableExtra;
			getP().setDevice(channel, svWindow, qvSearchMedia);
		}
		setSearchRecordType(true);
		showPlayMode();
	}

	@Override
	public boolean useEventBus() {
		return true;
	}

	@Override
	public void initView(Bundle savedInstanceState) {

		mTitlebar.bringToFront();

		// The adapter wraps mediaFileList itself, so the clear and addAll calls on the list below
		// are what change its contents.
		rvRecord.setAdapter(playbackRecordAdapter = new PlaybackRecordAdapter(mediaFileList, this));
		linearLayoutManager = new MyLinearLayoutManager(mContext);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		rvRecord.setLayoutManager(linearLayoutManager);
		rvRecord.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				// Adds 2.5 dp on both sides of each item, which leaves a 5 dp gap between
				// neighbours.
				outRect.set(ScreenUtil.dip2px(mContext, 2.5f), 0, ScreenUtil.dip2px(mContext, 2.5f), 0);
			}
		});

		// The recycler view reports when a scroll should move the timeline; the flag is read when
		// scrolling stops.
		rvRecord.setIsNeedRefreshTimerShaft(isNeedRefreshTimerShaft -> {
			needRefreshTimerShaft = isNeedRefreshTimerShaft;
		});

		//判断虚拟导航栏是否显示
		if (!ScreenUtil.checkNavigationBarShow(this, getWindow())) {
			// Set to 1 when the navigation bar is found hidden; the listener below later
			// overwrites it with the raw system UI visibility flags.
			ScreenUtil.VIRTUAL_NAVIGATION_BAR_STATE = 1;
		}
		//记录虚拟导航栏的显示状态
		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
			LogUtil.e("setOnSystemUiVisibilityChangeListener: " + visibility);
			ScreenUtil.VIRTUAL_NAVIGATION_BAR_STATE = visibility;
		});

		//实例化默认查询录像的日期
		queryDate = new Date();

		// Picking a date replaces queryDate and asks the presenter for that day's recordings.
		mTimePicker = new TimePickerView.Builder(this, (date, v) -> {
			queryDate = date;
			getP().setRecordDate(queryDate);
		}).isCenterLabel(true).isCyclic(true).setLabel("-", "-", "", "", "", "").setType(new boolean[]{true, true, true, false, false, false}).setDate(QvDateUtil.getCalendarByDate(queryDate)).build();
	}

    /*===================================================================================================
     ---------------------------------------------- General Interface ---------------------------------------------------
     ===================================================================================================*/

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.i("onResume");
		resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.e("onPause");
		pause();
	}

	/**
	 * Order matters: the filter and the permission check come first, so nothing is torn down for a
	 * repeated pause or a pause caused by a permission dialog. The playing state is saved by
	 * checkNeedPlay before playAllSwitch(false) stops playback, because afterwards isPlaying()
	 * could no longer report it.
	 */
	private void pause() {
		LogUtil.i("pause");
		if (filterPause.filter()) {//连续只处理第一次
			LogUtil.i("filter");
			return;
		}
		// While the permission request is pending, the pause is skipped entirely, including the
		// needPlay save.
		if (isPermissionChecking) {
			return;
		}
		orientationEventListener.disable();
		clearFlagForWindow();
		LogUtil.i("checkNeedPlay: false need: " + needPlay);
		checkNeedPlay(false);
		getP().playAllSwitch(false);
	}

	private void clearFlagForWindow() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
	}

	private void addFlagForWindow() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
	}

	/**
	 * The orientation listener is enabled before the lock-screen check, so rotation still works
	 * while the screen is locked even though playback is not started. A false from checkNeedPlay
	 * means playback was stopped when the screen paused, so it stays stopped.
	 */
	private void resume() {
		LogUtil.i("resume");
		if (filterResume.filter()) {//连续只处理第一次
			LogUtil.i("filter");
			return;
		}
		if (device == null) {
			return;
		}
		orientationEventListener.enable();
		if (QvSystemUtil.IsScreenLock()) { //锁屏情况下不预览
			LogUtil.i("锁屏情况下不允许自动预览");
			return;
		}
		if (!checkNeedPlay(true)) {
			return;
		}
		addFlagForWindow();
		getP().playAllSwitch(true);
		// Build.VERSION_CODES.N is API 24; below it, the audio permission is requested here and
		// isPermissionChecking stays true until that request reports a result.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			QvPermissionUtils.recordAudioCompatible(this, new MySimpleRequestPermission(this));
		}

	}

	/**
	 * Creating an instance marks a permission request as pending; each of the three result
	 * callbacks clears the mark, so pause() behaves normally again.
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

	/**
	 * Gaining focus while nothing plays goes through resume(), which still applies its filter and
	 * the needPlay check. Losing focus saves needPlay first and pauses only if playback is
	 * running. Example: a dialog takes focus during playback, so needPlay becomes true and
	 * playback pauses; when focus returns, resume() gets true and restarts playback.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		LogUtil.i("onWindowFocusChanged: " + hasFocus);
		if (getP() == null) {
			return;
		}
		if (hasFocus && !getP().isPlaying()) {
			resume();
		}
		if (!hasFocus) {
			checkNeedPlay(false);
		}
		if (!hasFocus && getP().isPlaying()) {
			pause();
		}
	}

	/*===================================================================================================
	---------------------------------------------- Click Events ---------------------------------------------------
	 ===================================================================================================*/

	/**
	 * 切换全屏与半屏布局
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void showOrHideFullScreenView() {

		// Fullscreen is decided by the orientation listener's portrait flag, not by the
		// Configuration passed to onConfigurationChanged.
		isFullscreen = !orientationEventListener.isPortrait();
		LogUtil.i("showOrHideFullScreenView: " + isFullscreen);

		//隐藏或显示底部虚拟导航栏
		if (isFullscreen) {
			hideNavigationBar(null);
		} else {
			showNavigationBar(null);
		}

		// In fullscreen, touches on the record list and the control strip restart the auto-hide
		// timer; in portrait the touch hooks are removed.
		clRecordList.setOnViewTouch(isFullscreen ? this::autoHideFullscreenTools : null);
		llControl.setOnViewTouch(isFullscreen ? this::autoHideFullscreenTools : null);

		//设置暂停播放、语音、录像、窗口类型以及快照的按钮状态
		setControlButtonResource(isFullscreen);

		setWindowsSize();
		// The fish-eye controller's margins are set in each branch below and applied once after
		// the branch.
		ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) fecMain.getLayoutParams();

		// The adapter rebinds every item so each one picks up its fullscreen or portrait look.
		playbackRecordAdapter.setFullscreen(isFullscreen);
		playbackRecordAdapter.notifyDataSetChanged();

		//不论横竖屏，重置到上次播放的位置
		scrollToPosition(currentPlayPosition);

		//竖屏模式下上一条、下一条按钮的高度为70dp
		LinearLayout.LayoutParams previousParams = (LinearLayout.LayoutParams) ivPreviousRecord.getLayoutParams();
		// Fullscreen uses 50 dp for these buttons.
		previousParams.height = ScreenUtils.dp2PxInt(mContext, isFullscreen ? 50 : 70);
		ivPreviousRecord.setLayoutParams(previousParams);

		LinearLayout.LayoutParams nextParams = (LinearLayout.LayoutParams) ivNextRecord.getLayoutParams();
		nextParams.height = ScreenUtils.dp2PxInt(mContext, isFullscreen ? 50 : 70);
		ivNextRecord.setLayoutParams(nextParams);

		ivHBack.setVisibility(isFullscreen ? View.VISIBLE : View.GONE);

		//设置画面的大小，并且添加一个全屏的tap监听器
		if (isFullscreen) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			VideoVariates.curOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			//全屏下控制隐藏
			mTitlebar.setVisibility(View.GONE);
			clDate.setVisibility(View.GONE);
			vLineLlControl.setVisibility(View.GONE);
			showOrHideTools(true);
			// Returning false leaves the touch unconsumed; each ACTION_DOWN toggles the tools.
			flWindow.setOnTouchListener((v, event) -> {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					showOrHideTools(!isShowTools);
				}
				return false;
			});
			attacher.setOnPhotoTapListener((view, x, y) -> showOrHideTools(!isShowTools));
			// Both dimensions -1 (MATCH_PARENT) let the video window cover the whole screen.
			flWindow.setLayoutParams(new ConstraintLayout.LayoutParams(-1, -1));

			// Raises the fish-eye controller 50 dp above the bottom edge in fullscreen.
			params.setMargins(0, 0, 0, ScreenUtils.dp2PxInt(mContext, 50));
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			VideoVariates.curOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			//非全屏下显示
			mTitlebar.setVisibility(View.VISIBLE);
			clDate.setVisibility(View.VISIBLE);
			vLineLlControl.setVisibility(View.VISIBLE);

			// Hiding the tools would also hide the control strip, record list and time bar, so the
			// next three lines make them visible again for portrait.
			showOrHideTools(false);

			llControl.setVisibility(View.VISIBLE);
			clRecordList.setVisibility(View.VISIBLE);
			clTime.setVisibility(View.VISIBLE);

			// Restores the portrait window height computed by setWindowsHigh under the title bar.
			ConstraintLayout.LayoutParams params1 = new ConstraintLayout.LayoutParams(-1, windowsHigh);
			params1.topToBottom = R.id.publico_titlebar;
			flWindow.setLayoutParams(params1);
			flWindow.setOnTouchListener(null);
			attacher.setOnPhotoTapListener(null);
			params.setMargins(0, 0, 0, 0);
		}
		fecMain.setLayoutParams(params);

		//切换非全屏和全屏的时候，都需要设置之前模式的播放窗口
		refreshWindow(getP().getWindowMode());

		fitTimerShaftLayout(isFullscreen);
		fitLayout(isFullscreen);

		ivFullscreenShowRecordList.bringToFront();

		//重新应用OSD的时间与通道显示
		if (deviceOsdInfo != null) {
			deviceOsdInfo.applyTime(tvTime);
			deviceOsdInfo.applyChannel(tvChannel);
		}
		LogUtil.i("screen info: window high = " + windowsHigh);
		// The search button is visible only in direct playback mode, where the date bar and record
		// list stay hidden whichever branch ran above.
		if (ivShowRecordSearch.getVisibility() == View.VISIBLE) {
			clDate.setVisibility(View.GONE);
			clRecordList.setVisibility(View.GONE);
		}
	}

	/**
	 * Cancels any pending hide, then starts a new 5-second countdown only in fullscreen; in
	 * portrait the tools are never hidden automatically.
	 */
	private void autoHideFullscreenTools() {
		if (disposableHToolsTimeout != null && !disposableHToolsTimeout.isDisposed()) {
			disposableHToolsTimeout.dispose();
		}
		if (isFullscreen) {
			autoHideTools();
		}
	}

	/**
	 * Emits once after 5 seconds and hides the tools on the main thread. The subscription is
	 * stored in onSubscribe so callers can cancel it. This method does not cancel an earlier
	 * timer; its callers do that first.
	 */
	private void autoHideTools() {
		Observable.timer(5, TimeUnit.SECONDS)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SimpleObserver<Long>() {
					@Override
					public void onSubscribe(Disposable disposable) {
						super.onSubscribe(disposable);
						disposableHToolsTimeout = disposable;
					}

					@Override
					public void onNext(Long aLong) {
						showOrHideTools(false);
					}
				});
	}

	/**
	 * The selected flag is set on the five control buttons in fullscreen and cleared in portrait,
	 * so state-based drawables can differ between the two layouts.
	 */
	private void setControlButtonResource(boolean isFullscreen) {
		ivPlay.setSelected(isFullscreen);
		ivVoice.setSelected(isFullscreen);
		ivRecord.setSelected(isFullscreen);
		ivWindowType.setSelected(isFullscreen);
		ivSnapshot.setSelected(isFullscreen);
	}

	/**
	 * Showing through this overload always schedules the automatic hide.
	 */
	private void showOrHideTools(boolean isShowTools) {
		showOrHideTools(isShowTools, true);
	}

	/**
	 * 显示或隐藏控制工具栏
	 *
	 * @param isShowTools 是否显示
	 * @param autoHide    显示时是否定时自动隐藏
	 */
	private void showOrHideTools(boolean isShowTools, boolean autoHide) {
		// Any pending hide is cancelled on every call; a new one is scheduled only when showing
		// with autoHide.
		if (disposableHToolsTimeout != null && !disposableHToolsTimeout.isDisposed()) {
			disposableHToolsTimeout.dispose();
		}
		if (isShowTools && autoHide) {
			autoHideTools();
		}
		this.isShowTools = isShowTools;
		// The flag is updated even when the views are not bound, so later layout code sees the
		// requested state.
		if (llControl == null) {
			return;
		}
		ivFullscreenShowRecordList.setVisibility(isShowTools ? View.VISIBLE : View.GONE);
		llControl.setVisibility(isShowTools ? View.VISIBLE : View.GONE);
		// The record list appears only when the tools are shown and the user has switched the
		// fullscreen list on.
		clRecordList.setVisibility(isShowTools && isFullscreenShowRecordList ? View.VISIBLE : View.GONE);
		clTime.setVisibility(isShowTools ? View.VISIBLE : View.GONE);
	}

	/**
	 * In fullscreen, the timeline is transparent over the video and the no-record panel is hidden.
	 * In portrait, it is white, and an empty list shows the no-record panel instead of the list,
	 * except in direct playback mode.
	 */
	private void fitTimerShaftLayout(boolean isFullscreen) {
		//全屏适配时间轴
		if (isFullscreen) {
			timerShaft.setBackgroundColor(getResources().getColor(R.color.transparent));
			timerShaft.setTimerShaftBackColor(getResources().getColor(R.color.transparent));
			timerShaft.invalidate();
			clNoRecord.setVisibility(View.GONE);
		} else {
			timerShaft.setBackgroundColor(getResources().getColor(R.color.main_ui_color_white));
			timerShaft.setTimerShaftBackColor(getResources().getColor(R.color.main_ui_color_white));
			timerShaft.invalidate();

			if (ivShowRecordSearch.getVisibility() == View.VISIBLE) {
				return;
			}
			if (mediaFileList == null || mediaFileList.size() == 0) {
				clRecordList.setVisibility(View.GONE);
				clNoRecord.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * In ConstraintLayout.LayoutParams, -1 is UNSET and 0 is PARENT_ID. In fullscreen, the control
	 * strip becomes a vertical, translucent column pinned to the right edge at full height, and
	 * the record list and time bar are anchored to its left. In portrait, the strip is a
	 * full-width row below the video window.
	 */
	private void fitLayout(boolean isFullscreen) {
		//切换LinearLayout的横竖方向
		llControl.setOrientation(isFullscreen ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		ConstraintLayout.LayoutParams llControlParams = (ConstraintLayout.LayoutParams) llControl.getLayoutParams();
		int normalLayoutPadding = ScreenUtil.dip2px(mContext, 20);
		if (isFullscreen) {
			llControlParams.topToBottom = -1;
			llControlParams.bottomToTop = -1;
			llControlParams.startToStart = -1;
			llControlParams.endToEnd = 0;
			llControl.setPadding(0, normalLayoutPadding, 0, normalLayoutPadding);
			llControlParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			llControlParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			llControl.setBackgroundResource(R.color.black_90_transparent);
			ivFullscreen.setVisibility(View.GONE);
			llControl.bringToFront();//全屏时，置顶
		} else {
			llControlParams.topToBottom = R.id.fl_window;
			llControlParams.bottomToTop = -1;
			llControlParams.startToStart = -1;
			llControlParams.endToEnd = -1;
			llControl.setPadding(0, 0, 0, 0);
			llControlParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			llControlParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			llControl.setBackgroundResource(R.color.main_ui_color_white);
			ivFullscreen.setVisibility(View.VISIBLE);
			clTime.bringToFront();//非全屏时，置顶时间相关
		}
		llControl.setLayoutParams(llControlParams);

		//切换cl_record_list的横竖屏布局
		ConstraintLayout.LayoutParams clRecordListParams = (ConstraintLayout.LayoutParams) clRecordList.getLayoutParams();
		if (isFullscreen) {
			clRecordListParams.topToBottom = -1;
			clRecordListParams.topToTop = 0;
			clRecordListParams.endToStart = R.id.ll_control;
			clRecordListParams.endToEnd = -1;

			clRecordList.setBackground(null);
		} else {
			clRecordListParams.topToBottom = R.id.cl_date;
			clRecordListParams.topToTop = -1;
			clRecordListParams.endToStart = -1;
			clRecordListParams.endToEnd = 0;
			clRecordList.setBackgroundResource(R.color.main_ui_color_white);
		}
		clRecordList.setLayoutParams(clRecordListParams);

		//切换cl_time的横竖屏布局
		ConstraintLayout.LayoutParams clTimeParams = (ConstraintLayout.LayoutParams) clTime.getLayoutParams();
		if (isFullscreen) {
			clTimeParams.endToEnd = -1;
			clTimeParams.endToStart = R.id.ll_control;
			clTimeParams.topToTop = -1;
			clTimeParams.bottomToBottom = 0;

			// Keeps the time bar 20 dp above the bottom edge in fullscreen.
			clTimeParams.setMargins(0, 0, 0, ScreenUtil.dip2px(20));
		} else {
			clTimeParams.endToEnd = 0;
			clTimeParams.endToStart = -1;
			clTimeParams.topToTop = R.id.v_cut_line;
			clTimeParams.bottomToBottom = R.id.v_cut_line;

			clTimeParams.setMargins(0, 0, 0, 0);
		}
		clTime.setLayoutParams(clTimeParams);
	}

	private void findSelectFile() {

		// Returns early for an empty list or an index left over from a longer list, which would
		// otherwise throw in get().
		if (currentPlayPosition >= mediaFileList.size()) {
			return;
		}

		// The adapter marks the selected item by file name, not by position.
		playbackRecordAdapter.setSelectName(mediaFileList.get(currentPlayPosition).getFileName());
		playbackRecordAdapter.notifyDataSetChanged();
	}

	private void refreshWindow(int mode) {
		LogUtil.i("refreshWindow: " + mode);
		// Posting defers the mode change until the surface view handles its queued work, such as a
		// pending layout after a resize.
		svWindow.post(() -> svWindow.setShowMode(mode));
	}

	@OnClick({R.id.iv_play, R.id.iv_snapshot, R.id.iv_voice, R.id.iv_record,
			R.id.iv_item_play, R.id.iv_fullscreen,
			R.id.iv_h_back, R.id.iv_next, R.id.iv_previous,
			R.id.iv_window_type, R.id.iv_date_above, R.id.iv_date_next, R.id.tv_refresh, R.id.iv_record_type_image,
			R.id.iv_record_type_video, R.id.iv_show_record_search, R.id.iv_fullscreen_show_record_list, R.id.tv_date})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_refresh: {
				getP().setRecordDate(queryDate);
				break;
			}
			case R.id.iv_date_above: {
				// Playback is stopped before the day changes, so no file from the previous day
				// keeps playing while the new list loads.
				getP().playSwitch(false);
				queryDate = QvDateUtil.getSpecifiedDayBefore(queryDate);
				getP().setRecordDate(queryDate);
				break;
			}
			case R.id.iv_date_next: {
				getP().playSwitch(false);
				queryDate = QvDateUtil.getSpecifiedDayAfter(queryDate);
				getP().setRecordDate(queryDate);
				break;
			}
			case R.id.iv_item_play:
			case R.id.iv_h_play:
			case R.id.iv_play: {
				// The no-argument playSwitch toggles between playing and stopped.
				getP().playSwitch();
				break;
			}
			case R.id.iv_voice: {
				getP().trackSwitch();
				break;
			}
			case R.id.iv_h_back: {
				// Only the orientation listener is asked to change; no layout is touched here,
				// since the layout switch runs from onConfigurationChanged.
				orientationEventListener.setPortrait(true);
				break;
			}
			case R.id.iv_fullscreen: {//全屏
				orientationEventListener.setPortrait(false);
				break;
			}
			case R.id.iv_window_type: {
                /*类型(0:原始窗口 1:窗口通用比例填充)*/
				switch (getP().getWindowMode()) {
					case 0: {
						getP().setWindowMode(1);
						refreshWindow(1);
						ivWindow.setScaleType(ImageView.ScaleType.FIT_CENTER);
						ivWindow.post(() -> attacher.setScaleType(ImageView.ScaleType.FIT_CENTER));
						break;
					}
					case 1: {
						getP().setWindowMode(0);
						refreshWindow(0);
						ivWindow.setScaleType(ImageView.ScaleType.FIT_XY);
						ivWindow.post(() -> attacher.setScaleType(ImageView.ScaleType.FIT_XY));
						break;
					}
				}
				break;
			}
			case R.id.iv_snapshot: {
				// The snapshot runs inside the callback given to the storage permission helper.
				QvPermissionUtils.externalStorage(mContext, () -> getP().snapshot());
				break;
			}
			case R.id.iv_record:
			case R.id.iv_h_record: {
				// This uses return rather than break, so a tap within 2000 ms of the previous one
				// does nothing.
				if (clickFilterRecord.filter()) {
					return;
				}
				QvPermissionUtils.externalStorage(mContext, () -> getP().recordSwitch());
				break;
			}
			case R.id.iv_next: {
				showNextRecord();
				break;
			}
			case R.id.iv_previous: {
				showPreviousRecord();
				break;
			}
			case R.id.iv_record_type_image: {
				setSearchRecordType(false);
				// The true argument distinguishes this user switch from the initial
				// setRecordFileType call in processLogic, which passes false.
				getP().setRecordFileType(1, true);
				break;
			}
			case R.id.iv_record_type_video: {
				setSearchRecordType(true);
				getP().setRecordFileType(0, true);
				break;
			}
			case R.id.iv_show_record_search: {
				ivShowRecordSearch.setVisibility(View.GONE);
				clDate.setVisibility(View.VISIBLE);
				// The button is visible only in direct playback mode, where qvSearchMedia was set
				// from the intent. The first file's start time picks the day to list, and hiding
				// the button makes the layout code treat the screen as normal mode from then on.
				QvDateTime startTime = qvSearchMedia.getFileList().get(0).getStartTime();
				queryDate = new Date(startTime.parseTime());
				getP().getRecordByDate(queryDate);
				break;
			}
			case R.id.iv_fullscreen_show_record_list: {
				// Restarts the fullscreen auto-hide countdown, so the tools stay up for another 5
				// seconds after this tap.
				autoHideFullscreenTools();
				isFullscreenShowRecordList = !isFullscreenShowRecordList;
				ivFullscreenShowRecordList.setImageResource(isFullscreenShowRecordList ?
						R.drawable.playback_fullscreen_show_record_list_focus :
						R.drawable.playback_fullscreen_show_record_list_normal);
				clRecordList.setVisibility(isFullscreenShowRecordList ? View.VISIBLE : View.GONE);
				break;
			}

            case R.id.tv_date: {
                // The picker reopens on the currently queried day rather than the last day it
                // showed.
                mTimePicker.setDate(QvDateUtil.getCalendarByDate(queryDate));
                mTimePicker.show();
                break;
            }
		}
	}

	//切换录像/图片搜索类型的按钮图标
	private void setSearchRecordType(boolean isVideo) {
		ivSearchRecordPicture.setImageDrawable(getDrawable(isVideo ? R.drawable.playback_search_type_picture :
				R.drawable.playback_search_type_picture_selected));
		ivSearchRecordVideo.setImageDrawable(getDrawable(isVideo ? R.drawable.playback_search_type_video_selected :
				R.drawable.playback_search_type_video));
	}

	/**
	 * needRefreshTimerShaft is set to true so the timeline follows the list when the scroll stops.
	 * The target is one item past the last visible one.
	 */
	private void showNextRecord() {
		needRefreshTimerShaft = true;
		int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
		rvRecord.smoothScrollToPosition(lastVisibleItem + 1);
	}

	private void showPreviousRecord() {
		needRefreshTimerShaft = true;
		int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
		// Nothing is scrolled when the first item is already visible.
		if (firstVisibleItem > 0) {
			rvRecord.smoothScrollToPosition(firstVisibleItem - 1);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		//横竖屏切换时，重新设置一次布局
		showOrHideFullScreenView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Every back press is consumed. Presses within 800 ms of the last one are ignored,
		// landscape returns to portrait instead of leaving, and only a portrait back press exits.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (filterBackPress.filter()) {//800ms内，连续的多击将被过滤
				return true;
			}
			if (!orientationEventListener.isPortrait()) {
				orientationEventListener.setPortrait(true);
				return true;
			}
			exitActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回
	 */
	private void exitActivity() {
		if (!exitAble) {
			LogUtil.i("filter");
			return;
		}
		//如果当前activity是任务栈的根，则启动一个主界面
		if (isTaskRoot()) {
			startActivity(MainTabActivity.class);
		}
		finish();
	}

	/*===================================================================================================
	---------------------------------------------- Listener ---------------------------------------------------
	 ===================================================================================================*/

	@Override
	public void setListener() {
		super.setListener();

		// The listener is created here; resume, pause, setWindowsSize and the fullscreen toggle
		// all depend on it.
		orientationEventListener = new OrientationEventListenerImpl(this);
		orientationEventListener.setAutoRotateEnable(true);

		// Tapping a file records it as current, moves the timeline to its start, and has the
		// presenter play that position.
		playbackRecordAdapter.setListener(position -> {
			currentPlayPosition = position;
			Calendar calendar = mediaFileList.get(position).getStartTime().toCalendar();
			timerShaft.setRefreshPlayCalendar(calendar);
			getP().selectFile(position);
		});

		rvRecord.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				//滑动停止时
				if (newState == 0 && needRefreshTimerShaft) {
					//找到第一个可见的项目位置
					int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
					// findFirstVisibleItemPosition returns -1 when no item is visible, so the
					// index is checked before get().
					if (firstVisiblePosition < 0 || firstVisiblePosition >= mediaFileList.size()) {
						return;
					}
					Calendar calendar = mediaFileList.get(firstVisiblePosition).getStartTime().toCalendar();
					timerShaft.setRefreshPlayCalendar(calendar);
				}
			}
		});

        timerShaft.setTimerShaftLayoutListener(new TimerShaftBar.TimerShaftBarListener() {
            @Override
            public void onTimerShaftBarPosChangedEnd(Calendar startCalendar) {
                if (mediaFileList == null) {
                    return;
                }

                // Turning this off stops the scroll-idle listener from moving the timeline back to
                // the first visible file after the scroll below.
                needRefreshTimerShaft = false;

                Calendar startTime;
                Calendar endTime;
                Calendar startTimeLast = null;

                List<QvMediaFile> list = mediaFileList;
				for (int i = 0; i < list.size(); i++) {
					QvMediaFile qvMediaFile = list.get(i);
					startTime = qvMediaFile.getStartTime().toCalendar();
					endTime = qvMediaFile.getEndTime().toCalendar();


					// Cases are tested per file in order: before the first file snaps to its
					// start; in the gap after the previous file snaps to this file's start; inside
					// a file keeps the dropped time. The comparisons are strict, so a time exactly
					// on a boundary matches none of them.
					if (i == 0 && startCalendar.before(startTime)) {
                        timerShaft.setRefreshPlayCalendar(startTime);
                        rvRecord.smoothScrollToPosition(0);
                        break;
                    } else if (startTimeLast != null && startCalendar.after(startTimeLast) && startCalendar.before(startTime)) {
                        timerShaft.setRefreshPlayCalendar(startTime);
                        rvRecord.smoothScrollToPosition(i);
                        break;
                    } else if (startCalendar.after(startTime) && startCalendar.before(endTime)) {
                        timerShaft.setRefreshPlayCalendar(startCalendar);
                        rvRecord.smoothScrollToPosition(i);
                        break;
                    } else if (i == list.size() - 1) {
                        timerShaft.setRefreshPlayCalendar(endTime);
                        rvRecord.smoothScrollToPosition(i);
                    }
                    startTimeLast = endTime;
                }
            }

            @Override
			public void onTimerShaftBarDown() {

			}

			@Override
			public void onTimerShaftBarPosChanged(Calendar startCalendar) {

			}
		});

        sbTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Holds the most recent progress value, or -1 when none has arrived since the last
            // release. onProgressChanged stores every change, including values set by
            // showProgress.
            int time = -1;

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                this.time = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogUtil.i("onStartTrackingTouch");
                if (disposableHToolsTimeout != null && !disposableHToolsTimeout.isDisposed()) {
                    disposableHToolsTimeout.dispose();
                }
                // Playback pauses as the drag begins and the auto-hide timer is cancelled, so the
                // tools stay visible during the drag.
                getP().playPause();//只暂停，不置空，发起拖动！
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtil.i("onStopTrackingTouch");
                // A seek is sent only when some progress value was recorded; the value is then
                // reset so the next drag starts from -1.
                if (time >= 0) {
                    getP().seekTimeProgress(time);
                }
                time = -1;
                if (isFullscreen) {
                    autoHideTools();
                }
            }
        });

		// Fish-eye mode and fix-type choices are forwarded to the presenter without changing this
		// screen.
		fecMain.setOnTypeChangeListener(new FishEyeController.OnTypeChangeListener() {

			@Override
			public void onShowOrHideDetail(boolean isShow) {
			}

			@Override
			public void onFishEyesPlayerTypeChange(EapilSingleFishPlayerType type) {
				getP().setFishEyesPlayerType(type);
			}

			@Override
			public void onFishEyeFixTypeChange(int fishEyeFixType) {
				getP().setFishEyeFixType(fishEyeFixType);
			}
		});

		svWindow.setOnSurfaceTouchEvent(new MyGLSurfaceView.OnSurfaceTouchEvent() {
			@Override
			public void onDown() {
				// Taps on the video surface toggle the tools only in fullscreen.
				if (isFullscreen) {
					showOrHideTools(!isShowTools);
				}
			}

			@Override
			public void onDoubleTap() {

			}
		});

		svWindow.setZoomEnabled(true);

	}

	/*===================================================================================================
	---------------------------------------------- Show UI ---------------------------------------------------
	===================================================================================================*/

	@Override
	public void setActivityTitle(String title) {
		setTitlebar(title);
	}

	@Override
	public void showPlayState(boolean isStart) {
		if (isStart) {
			ivPlay.setImageResource(R.drawable.preview_selector_btn_stop);
		} else {
			ivPlay.setImageResource(R.drawable.preview_selector_btn_play);
		}
	}

	@Override
	public void showTrackState(boolean isStart) {
		if (isStart) {
			ivVoice.setImageResource(R.drawable.preview_selector_btn_voice);
		} else {
			ivVoice.setImageResource(R.drawable.preview_selector_btn_mute);
		}
	}

	@Override
	public void showRecordState(boolean isRecord) {
		// The chronometer base is reset on every call, so each recording's timer starts from zero;
		// stopping shows the saved hint.
		ivRecord.setImageResource(isRecord ? R.drawable.preview_btn_record_focus : R.drawable.preview_selector_btn_record);
		llRecordingTime.setVisibility(isRecord ? View.VISIBLE : View.GONE);
		chRecord.setBase(SystemClock.elapsedRealtime());
		if (isRecord) {
			chRecord.start();
		} else {
			chRecord.stop();
			showSnackBar(R.string.key_record_save_hint);
		}
	}

	@Override
	public void showWindowMode(int mode) {
		// Mode 1 shows the ratio icon; every other mode shows the full icon.
		if (mode == 1) {
			ivWindowType.setImageResource(R.drawable.selector_window_ratio);
		} else {
			ivWindowType.setImageResource(R.drawable.selector_window_full);
		}
	}

	@Override
	public void showOsdTime(long currentTime) {
		if (deviceOsdInfo != null) {
			// Both stroke text views are re-initialised on each update before the time text is
			// set.
			tvChannel.init();
			tvTime.init();
			dateOsd.setTime(currentTime);
			// Formats with the pattern from the latest OSD info, reusing one Date.
			tvTime.setText(simpleDateFormat.format(dateOsd));
		}
	}

	@Override
	public void showProgress(long currentTime, int curPlayTime) {
		//当前是图片模式，不显示时间信息
		if (!isVideoMode) {
			return;
		}

		// Progress is in the same units as the maximum set in showTimeInfo (end minus start).
		sbTime.setProgress(curPlayTime);
		showOsdTime(currentTime);
	}

	@Override
	public void showPlayStatus(int status) {

		//当前是图片模式，不显示播放状态
		if (!isVideoMode) {
			return;
		}

		//状态4之后忽略随后到来的状态0
		if (previewStatus == 4 && status == 0) {
			return;
		}

		previewStatus = status;

		// 0 and 5 show the stop icon with no spinner; 3 and 4 show the spinner with the stop icon;
		// 2 shows the large play overlay with the play icon; 1 hides both with the play icon.
		// Other values only update previewStatus.
		switch (status) {
			case 0:
			case 5:
				ivItemPlay.setVisibility(View.GONE);
				pbLoad.setVisibility(View.GONE);
				showPlayState(true);
				break;
			case 3:
			case 4:
				ivItemPlay.setVisibility(View.GONE);
				pbLoad.setVisibility(View.VISIBLE);
				showPlayState(true);
				break;
			case 2:
				ivItemPlay.setVisibility(View.VISIBLE);
				pbLoad.setVisibility(View.GONE);
				showPlayState(false);
				break;
			case 1:
				ivItemPlay.setVisibility(View.GONE);
				pbLoad.setVisibility(View.GONE);
				showPlayState(false);
				break;
			default:
				break;
		}
	}

	@Override
	public void showPlaySpeed(int speed) {
	}

	@Override
	public void showSnapShotView(int type) {
		// -1 reports a failed save, 1 an existing file, and any other value a saved picture.
		switch (type) {
			case -1:
				showSnackBar(R.string.key_save_fail);
				break;
			case 1:
				showSnackBar(R.string.key_file_exist_hint);
				break;
			default:
				showSnackBar(R.string.key_picture_save_hint);
				break;
		}
	}

	@Override
	public void showBatterInfo(boolean isOffLine) {
		// ivBatter is visible exactly when isOffLine is true.
		ivBatter.setVisibility(isOffLine ? View.VISIBLE : View.GONE);

	}

	@Override
	public void showPlayInfo(int curStreamType) {
		//状态为-100时，忽略随后的2、19、4状态
		if (showStatus == -100) {
			switch (curStreamType) {
				case 2:
				case 19:
				case 4:
					return;
			}
		}

		// The status view is made visible first; cases -100 and 4 hide it again, and unlisted
		// codes leave it visible with its old text.
		tvStatus.setVisibility(View.VISIBLE);
		switch (curStreamType) {
			case -101:
				tvStatus.setVisibility(View.VISIBLE);
				tvStatus.setText("");
				showStatus = curStreamType;
				break;
			case -100:
				tvStatus.setVisibility(View.GONE);
				tvStatus.setText("");
				showStatus = curStreamType;
				break;
			case 2:
				tvStatus.setText(R.string.key_connecting);
				break;
			case 3:
				tvStatus.setText(R.string.key_connect_fail);
				break;
			case 4:
				tvStatus.setVisibility(View.GONE);
				break;
			case 5:
			case 6:
				tvStatus.setText("");
				break;
			case 19:
				tvStatus.setText(R.string.key_buffering);
				break;
			case 100:
				tvStatus.setText(R.string.key_device_interrupt);
				break;
			case 101:
				tvStatus.setText(R.string.key_device_offline);
				break;
			case 102:
				tvStatus.setText(R.string.key_channel_offline);
				break;
			case 103:
				tvStatus.setText(R.string.key_device_busy);
				break;
			case 104:
				tvStatus.setText(R.string.key_preview_timeout);
				break;
			case 105:
				tvStatus.setText(R.string.key_device_feature_not_support);
				break;
			case 106:
				tvStatus.setText(R.string.key_ret_auth_unauthorized);
				break;
			default:
				break;
		}
	}

	/**
	 * 录屏文件的时间变化
	 *
	 * @param start    起始时间
	 * @param end      结束时间
	 * @param progress 进度
	 */
	@Override
	public void showTimeInfo(long start, long end, long progress) {
		// Both times go through one shared Date. The seek bar maximum becomes the file length in
		// milliseconds: a file from 10:00:00 to 10:05:00 gives 300000. The list highlight is
		// refreshed afterwards.
		datePlay.setTime(start);
		tvTimeStart.setText(dateFormatPlay.format(datePlay));
		datePlay.setTime(end);
		tvTimeEnd.setText(dateFormatPlay.format(datePlay));
		sbTime.setMax((int) (end - start));
		findSelectFile();
	}

	/**
	 * 录屏文件的日期变化
	 *
	 * @param date 日期字符串
	 */
	@Override
	public void showCurrentDate(String date) {
		tvDate.setText(date);
	}


	/**
	 * 录屏回放模块，切换模式时候需要刷新的UI
	 *
	 * @param isVideo 是否是录像模式
	 */
	@Override
	public void showMode(boolean isVideo) {

		LogUtil.i("showMode: " + isVideo);

		//请在这里添加playback模式切换的时候的UI改变的代码，和playback生命周期相关的共性逻辑不建议写在这里

		isVideoMode = isVideo;

		//根据模式调整相关按钮的显示
		ivPlay.setVisibility(isVideo ? View.VISIBLE : View.GONE);
		ivRecord.setVisibility(isVideo ? View.VISIBLE : View.GONE);
		ivVoice.setVisibility(isVideo ? View.VISIBLE : View.GONE);
		ivItemPlay.setEnabled(isVideo);

		// The no-record panel is hidden on every mode switch, and the seek bar goes back to zero.
		clNoRecord.setVisibility(View.GONE);
		svWindow.setVisibility(isVideo ? View.VISIBLE : View.GONE);
		ivWindow.setVisibility(isVideo ? View.GONE : View.VISIBLE);
		clTime.setVisibility(isVideo ? View.VISIBLE : View.GONE);
		sbTime.setProgress(0);
		sbTime.setVisibility(isVideo ? View.VISIBLE : View.GONE);
		if (!isVideo) {
			tvTime.setVisibility(View.GONE);
			tvChannel.setVisibility(View.GONE);
			ivItemPlay.setVisibility(View.GONE);
		}
	}

	/**
	 * 录屏回放模块,当前时刻应该播放的文件的回调
	 *
	 * @param pos 文件在列表中的位置
	 */
	@Override
	public void setCurrentPlayingPosition(int pos) {
		// Bounds are checked against the timeline list, which has one entry per file in the same
		// order as mediaFileList.
		if (mTimeShaftItemList.size() <= pos) {
			return;
		}

		currentPlayPosition = pos;

		timerShaft.forceSetPlayCalendar(mTimeShaftItemList.get(pos).getStartCalendar());

		findSelectFile();

		scrollToPosition(pos);
	}

	/**
	 * 设置当前播放的录像所在的位置
	 *
	 * @param currentTime 当前时间
	 */
	@Override
	public void setCurrentPlayFile(long currentTime) {
		//检测当前是否存在这个时间，根据索引设置它的位置
		for (int i = 0; i < mediaFileList.size(); i++) {
			if (mediaFileList.get(i).getStartTime().parseTime() <= currentTime &&
					mediaFileList.get(i).getEndTime().parseTime() > currentTime) {
				setCurrentPlayingPosition(i);
				break;
			}
		}
	}

	/**
	 * 滑动到指定的位置
	 *
	 * @param position 目标位置
	 */
	private void scrollToPosition(int position) {
		// scrollToPosition alone only brings the item into view; scrollToPositionWithOffset with 0
		// then aligns it with the list's left edge.
		rvRecord.scrollToPosition(position);
		LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvRecord.getLayoutManager();
		if (linearLayoutManager == null) {
			return;
		}
		linearLayoutManager.scrollToPositionWithOffset(position, 0);
	}

	/**
	 * 显示鱼眼控制器
	 */
	@Override
	public void showFishEye(EapilSingleFishPlayerType playType, int fishEyeFixType) {
		fecMain.setVisibility(View.VISIBLE);
		fecMain.setStatus(playType, fishEyeFixType);
		// Brought to the front so the controller draws above the video window.
		fecMain.bringToFront();
	}

	@Override
	public void hideFishEye() {
		fecMain.setVisibility(View.GONE);
	}

	/**
	 * 没有录像文件时刷新UI
	 *
	 * @param errorMessage 提示信息
	 */
	@Override
	public void showNoRecordFileList(String errorMessage) {
		//清除所有的文件状态
		mediaFileList.clear();
		clRecordList.setVisibility(View.GONE);
		clNoRecord.setVisibility(View.VISIBLE);
		tvNoRecord.setText(errorMessage);
	}

	@Override
	public void resetData() {
		// A new search starts from an empty list and timeline.
		mediaFileList.clear();
		playbackRecordAdapter.notifyDataSetChanged();
		mTimeShaftItemList.clear();
		timerShaft.setTimeShaftItems(mTimeShaftItemList);
	}

	@Override
	public void showRecordList(List<QvMediaFile> mediaFileList) {
		// The parameter shadows the field, so this.mediaFileList is the adapter's list and the
		// bare name is the incoming one.
		clNoRecord.setVisibility(mediaFileList.isEmpty() ? View.VISIBLE : View.GONE);
		this.mediaFileList.clear();
		this.mediaFileList.addAll(mediaFileList);

		clRecordList.setVisibility(mediaFileList.isEmpty() ? View.GONE : View.VISIBLE);

		mTimeShaftItemList.clear();
		for (QvMediaFile file : this.mediaFileList) {
			QvDateTime endTime = file.getEndTime();
			//类型2的文件在时间轴上延长20秒
			if (file.getMediaType() == 2) {
				Calendar endTimeCalendar = endTime.toCalendar();
				endTimeCalendar.add(Calendar.SECOND, 20);
				endTime = new QvDateTime(endTimeCalendar);
			}
			TimerShaftRegionItem item = new TimerShaftRegionItem(file.getStartTime(), endTime);
			mTimeShaftItemList.add(item);
		}
		timerShaft.setTimeShaftItems(mTimeShaftItemList);

		// In normal mode, the first file is selected and the timeline jumps to its start. In
		// direct mode, the selection is left for setCurrentPlayingPosition.
		if (!isDirectPlaybackMode) {
			currentPlayPosition = 0;//初始指向第一个
			findSelectFile();
			if (!mTimeShaftItemList.isEmpty()) {
				timerShaft.forceSetPlayCalendar(mTimeShaftItemList.get(0).getStartCalendar());
			}
		}
	}

	@Override
	public void showImage(QvMediaFile file, File imageFile) {
		if (!isDirectPlaybackMode) {
			playbackRecordAdapter.setSelectName(file.getFileName());
			playbackRecordAdapter.notifyDataSetChanged();
		}

		//预加载图片
		showImage(NativeImageLoader.getInstance(mContext).loadNativeImage(0, imageFile.getAbsolutePath(), false, (bitmap, path) -> showImage(bitmap)));

	}

	@Override
	public void showOsdInfo(QvDeviceOsdInfo newDeviceOsdInfo) {
		// An identical OSD configuration is ignored, so the formatter and the text views are
		// rebuilt only when the configuration changes.
		if (deviceOsdInfo != null && deviceOsdInfo.equals(newDeviceOsdInfo)) {
			LogUtil.i("equal");
			return;
		}

		LogUtil.i("osd info: " + newDeviceOsdInfo.toString());

		deviceOsdInfo = newDeviceOsdInfo;
		// The time pattern comes from the device; Locale.ENGLISH keeps month and day names in
		// English whatever the phone's language.
		simpleDateFormat = new SimpleDateFormat(newDeviceOsdInfo.getTimeFormat(), Locale.ENGLISH);
		dateOsd = new Date();

		//适配字体控件
		newDeviceOsdInfo.applyChannel(tvChannel);
		newDeviceOsdInfo.applyTime(tvTime);

		tvStatus.bringToFront();
	}

	private void showPlayMode() {
		// Direct mode hides the date bar and the list behind the search button and calls
		// setFilter(true) on the orientation listener; normal mode shows the date bar.
		if (isDirectPlaybackMode) {
			clRecordList.setVisibility(View.GONE);
			orientationEventListener.setFilter(true);
			ivShowRecordSearch.setVisibility(View.VISIBLE);
			clDate.setVisibility(View.GONE);
		} else {
			ivShowRecordSearch.setVisibility(View.GONE);
			clDate.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 根据视频宽高保存窗口比例并刷新布局
	 *
	 * @param width  视频宽
	 * @param height 视频高
	 */
	private void setWindowSize(int width, int height) {
		String windowScale;
		try {
			windowScale = String.valueOf(height * 1.0 / width);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
			windowScale = "";
		}
		LogUtil.i("onChange: " + width + " : " + height + " : " + windowScale);
		if (!windowScale.equals(device.getScreenPlaybackInfo())) {
			String scale = windowScale;
			RxJavaUtils.Wait(0, () -> {
				getP().setWindowScale(scale);
				setWindowsHigh();
				showOrHideFullScreenView();
			});
		}
	}

	//根据视频设置播放窗口
	private void setWindowsHigh() {
		// The device ratio is read as "width:height", and the height is screenWidth × height /
		// width. For example, "16:9" with a 1080-pixel width gives 607. An empty string, a missing
		// colon, or a non-number leaves the ratio at 0, and getWindowsHigh supplies the height
		// instead.
		double iW_H = 0.0;//宽高比
		if (!TextUtils.isEmpty(device.getScreenPlaybackInfo())) {
			String[] size = device.getScreenPlaybackInfo().split(":");
			try {
				iW_H = Double.parseDouble(size[1]) / Double.parseDouble(size[0]);
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
			}
		}
		if (iW_H > 0) {
			windowsHigh = (int) (screenWidth * iW_H);   //高
		} else {
			windowsHigh = getWindowsHigh();
		}
		LogUtil.i("setWindowsHigh: " + windowsHigh);
	}

	private void setWindowsSize() {
		// Stored sizes are used only when both are positive. Otherwise the visible frame is
		// measured, and in landscape its right and bottom are swapped so screenWidth is the
		// portrait width.
		int isHigh = SpUtil.getInstance().getAppIsScreenSizeHigh();
		int isW = SpUtil.getInstance().getAppIsScreenSizeWidth();

		if (isHigh <= 0 || isW <= 0) {
			View decorView = getWindow().getDecorView();
			Rect outView = new Rect();
			decorView.getWindowVisibleDisplayFrame(outView);
			if (orientationEventListener.isPortrait()) {
				screenHigh = outView.bottom;
				screenWidth = outView.right;
			} else {
				screenHigh = outView.right;
				screenWidth = outView.bottom;
			}
		} else {
			screenHigh = isHigh;
			screenWidth = isW;
		}
		LogUtil.i("screenHigh = " + screenHigh + " screenWidth = " + screenWidth);
	}

	//默认窗口高度
	private int getWindowsHigh() {
		int realHigh = ScreenUtil.getScreenHeight(this);
		// Default height is 23/50 of the screen height minus 50 dp, using integer arithmetic. For
		// example, 2340 px with 50 dp = 150 px gives 2190 × 23 / 50 = 1007.
		return (realHigh - ScreenUtils.dp2PxInt(this, 50)) * 23 / 50;
	}

	private void showImage(Bitmap bitmap) {
		LogUtil.i("show image");
		if (bitmap == null) {
			return;
		}
		// Window mode 0 stretches the image with FIT_XY and mode 1 letterboxes it with FIT_CENTER,
		// the same mapping as the window-type button.
		switch (getP().getWindowMode()) {
			case 0:
				ivWindow.setScaleType(ImageView.ScaleType.FIT_XY);
				ivWindow.post(() -> attacher.setScaleType(ImageView.ScaleType.FIT_XY));
				break;
			case 1:
				ivWindow.setScaleType(ImageView.ScaleType.FIT_CENTER);
				ivWindow.post(() -> attacher.setScaleType(ImageView.ScaleType.FIT_CENTER));
				break;
		}
		ivWindow.setImageBitmap(bitmap);
	}

	@Override
	public PlaybackContract.Presenter createPresenter() {
		return new PlaybackPresenter(new PlaybackModel(), this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDeviceChangeMessage(MessageDeviceChangeEvent event) {
		LogUtil.i("onDeviceChangeMessage");
		// Only events whose uid matches this device's cid trigger an update.
		if (device.getCid().equals(event.getUid())) {
			getP().updateDeviceInfo();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageReceive(MessageNetworkChange event) {
		LogUtil.i("onMessageReceive network: " + event.isEnable());
		// When the network comes back during playback, the presenter restarts the stream.
		if (event.isEnable() && getP().isPlaying()) {
			getP().reStart();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageReceive(MessageDeviceBatterChange event) {
		LogUtil.i("onMessageReceive MessageDeviceBatterChange: " + event.getUid());
		// Every battery event is forwarded with its uid.
		getP().onBatterInfoChange(event.getUid());
	}
}
