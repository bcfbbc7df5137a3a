/*
 * Plays one local video file, named by INTENT_PATH, into a GL surface. The presenter drives
 * playback and calls back to update the time labels, seek bar, play and sound icons, and fisheye
 * controls. When the file name carries device overlay info, a channel label and a timestamp are
 * drawn over the video. The timestamp moves forward as playback time is reported. Delete does not
 * remove anything itself: it only returns RESULT_OK so that the caller, such as
 * ImagePagerActivity, deletes the current item. Back, via the key or the title bar, stops playback
 * before finishing, and pausing the activity pauses playback.
 */
package com.taltalia.qvfun.me.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.me.contract.LocalVideoPlayContract;
import com.taltalia.qvfun.me.presenter.LocalVideoPlayPresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvfun.publico.util.AlertDialogUtil;
import com.taltalia.qvfun.publico.view.MyStrokeTextView;
import com.taltalia.qvfun.publico.widget.FishEyeController;
import com.taltalia.qvfun.publico.widget.MyDialog2;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocalVideoPlayActivity extends TitlebarBaseActivity<LocalVideoPlayPresenter> implements LocalVideoPlayContract.View {
    @BindView(R.id.surface)
    MyGLSurfaceView surface;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_sound)
    ImageView ivSound;
    @BindView(R.id.iv_fish_btn)
    ImageView ivFishBtn;
    @BindView(R.id.tv_channel)
    MyStrokeTextView tvChannel;
    @BindView(R.id.tv_time)
    MyStrokeTextView tvTime;
    @BindView(R.id.fec_main)
    FishEyeController fecMain;

    private AlertDialogUtil mAlertDialogUtil;
    /**
     * Last value the seek bar reported. It is sent to the presenter only when a drag ends.
     */
    private int seekProgress = 0;
    private String mFile;
    /**
     * simpleDateFormat and date are created only when deviceOsdInfo is found. Any code that uses
     * them must check deviceOsdInfo first.
     */
    private SimpleDateFormat simpleDateFormat;
    private Date date;
    private QvDeviceOsdInfo deviceOsdInfo = null;

    /**
     * Intent extra keys that callers must use to pass the file path and the title text.
     */
    public static final String INTENT_PATH = "intent_path";
    public static final String INTENT_TITLE = "intent_title";

    @Override
    public int getLayoutId() {
        return R.layout.activity_local_video_play;
    }

    private void showDeleteHint() {
        MyDialog2 dialog = new MyDialog2(mContext);
        dialog.setMessage(R.string.key_delete_hint);
        dialog.setPositiveClickListener(R.string.key_delete, () -> {
            dialog.dismiss();
            // Confirming ends the screen with RESULT_OK and leaves the deletion to the caller.
            setResult(RESULT_OK);
            finish();
        });
        dialog.setNegativeClickListener(R.string.key_cancel, dialog::dismiss);
        dialog.show();
    }

    @Override
    public void hideFishEye() {
        fecMain.setVisibility(View.GONE);
    }

    @Override
    public void initView(Bundle mBundle) {
        Intent intent = getIntent();
        String intentTitle = intent.getStringExtra(INTENT_TITLE);
        // The title-bar back button stops playback before finishing, the same as the hardware back
        // key.
        setTitlebar(intentTitle, R.drawable.publico_selector_btn_back, v -> {
            getP().stopPlay();
            finish();
        });
        View titleRView = LayoutInflater.from(this).inflate(R.layout.file_title_right_view, null);
        titleRView.findViewById(R.id.iv_save).setOnClickListener(v -> {
            List<String> files = new ArrayList<>();
            files.add(mFile);
            getP().saveFiles(files);
        });
        titleRView.findViewById(R.id.iv_delete).setOnClickListener(v -> showDeleteHint());
        mTitlebar.setRightView(titleRView);
        // Raised above the other views so the title bar stays visible and clickable over the
        // video.
        mTitlebar.bringToFront();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            getP().stopPlay();
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getP().pausePlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @OnClick({R.id.iv_play, R.id.iv_sound})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_play:
                // The presenter decides between pause and resume, and reports the outcome through
                // showStatusPause or showStatusPlay.
                getP().pause();
                break;
            case R.id.iv_sound:
                getP().audioSwitch();
                break;
        }
    }

    @Override
    public void processLogic() {
        Intent intent = getIntent();
        mFile = intent.getStringExtra(INTENT_PATH);
        // Playback setup needs both the file path and the bound surface. It runs in processLogic,
        // after the views are bound.
        getP().createVideoView(mFile, surface);
        surface.setZoomEnabled(true);

        // Overlay info is taken from the file name only. Nothing is drawn when it returns null.
        deviceOsdInfo = DeviceHelper.GetDeviceOsdInfoFromFileName(mFile);
        if (deviceOsdInfo != null) {
            simpleDateFormat = new SimpleDateFormat(deviceOsdInfo.getTimeFormat(), Locale.ENGLISH);
            date = new Date();
            deviceOsdInfo.applyChannel(tvChannel);
            deviceOsdInfo.applyTime(tvTime);
            tvChannel.init();
            tvTime.init();
            // Shows the recording's start time before any playback progress is reported.
            date.setTime(deviceOsdInfo.getTime());
            tvTime.setText(simpleDateFormat.format(date));
        }

        // Created here because showSaveFilesDialog relies on it being present.
        mAlertDialogUtil = new AlertDialogUtil(mContext);
    }

    @Override
    public void setCurrentTime(String time) {
        tvStartTime.setText(time);
    }

    @Override
    public void setEndTime(String time) {
        tvEndTime.setText(time);
    }

    @Override
    public void setListener() {
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // This also fires for progress the presenter sets through setSeekBarProgress. A
                // drag that ends afterward sends the latest value.
                seekProgress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks once per drag instead of on every progress step.
                getP().setSeekBarProgress(seekProgress);
            }
        });
        fecMain.setOnTypeChangeListener(new FishEyeController.OnTypeChangeListener() {
            @Override
            public void onFishEyeFixTypeChange(int type) {
                getP().setFishEyesFixType(type);
            }

            @Override
            public void onFishEyesPlayerTypeChange(EapilSingleFishPlayerType type) {
                getP().setFishEyesPlayerType(type);
            }

            @Override
            public void onShowOrHideDetail(boolean downFlag) {

            }
        });
    }

    @Override
    public void setSeekBarProgress(int progress) {
        seekbar.setProgress(progress);
    }

    @Override
    public void setVoiceView(boolean isOpen) {
        if (isOpen)
            ivSound.setImageResource(R.drawable.selector_btn_audio_on);
        else
            ivSound.setImageResource(R.drawable.alarm_selector_btn_audio_off);
    }

    @Override
    public void showFishEye(EapilSingleFishPlayerType playerType, int fixType) {
        fecMain.setVisibility(View.VISIBLE);
        fecMain.setStatus(playerType, fixType);
        fecMain.bringToFront();
    }

    @Override
    public void showPlayTime(int totalTime) {
        // Also protects the date and format fields, which exist only when overlay info was found.
        // A zero or negative start time shows no clock.
        if (null == deviceOsdInfo || deviceOsdInfo.getTime() <= 0) return;
        // Start time is in milliseconds and totalTime is in seconds. For example, a start of 1000
        // with totalTime 5 gives 1000 + 5 × 1000 = 6000.
        date.setTime(deviceOsdInfo.getTime() + totalTime * 1000);
        tvTime.setText(simpleDateFormat.format(date));
    }

    @Override
    public void showSaveFileResult(boolean isSuccess) {
        showMessage(isSuccess ? R.string.key_save_success : R.string.key_save_fail);
    }

    @Override
    public void showSaveFilesDialog() {
        // The save itself starts only after the user confirms the dialog.
        mAlertDialogUtil.setDialogPositiveButtonListener(() -> getP().startSaveFiles());
        mAlertDialogUtil.showDialog(mContext.getString(R.string.key_album_save_to_phone));
    }

    @Override
    public void showStatusConnecting() {

    }

    @Override
    public void showStatusPause() {
        ivPlay.setImageResource(R.drawable.selector_btn_play);
    }

    @Override
    public void showStatusPlay() {
        ivPlay.setImageResource(R.drawable.alarm_selector_btn_pause);
    }

    @Override
    public void showStatusRefresh() {
        // Refresh shows the sound icon as on, while stop shows it as off. Both show the play icon.
        ivPlay.setImageResource(R.drawable.selector_btn_play);
        ivSound.setImageResource(R.drawable.selector_btn_audio_on);
    }

    @Override
    public void showStatusStop() {
        ivPlay.setImageResource(R.drawable.selector_btn_play);
        ivSound.setImageResource(R.drawable.alarm_selector_btn_audio_off);
    }

    @Override
    public LocalVideoPlayPresenter createPresenter() {
        return new LocalVideoPlayPresenter(this, this);
    }

}
