/*
 * Builds one video window for a device channel, hands it to PushCallPresenter and reacts to the
 * presenter's view callbacks by switching between the incoming panel and the talking panel.
 * processLogic finds the device from the call push message or from a device uid extra. For a push
 * it lets the presenter decide whether to ring or to accept; without one it goes straight to
 * talking. Telephone state is watched from onStart to onStop and forwarded to the presenter, and
 * onDestroy stops all preview.
 */
package com.taltalia.qvfun.push.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.view.DeviceVerificationCodeModifyActivity;
import com.taltalia.qvfun.preview.bean.PlayerItem;
import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.widget.MyDialog2;
import com.taltalia.qvfun.push.contract.PushCallContract;
import com.taltalia.qvfun.push.entity.AlarmMessageInfo;
import com.taltalia.qvfun.push.model.PushCallModel;
import com.taltalia.qvfun.push.presenter.PushCallPresenter;
import com.taltalia.qvlib.util.QvTelephoneManager;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

/**
 * The call screen. Opened by a call push (alarm_message_info: the device calls, it rings until
 * accepted, refused, answered elsewhere or 30 s pass; auto_accept_indoor_call accepts at once) or
 * by the device list to call a device's indoor unit (intent_device_uid: the video starts at once).
 * Accepting shows the video with talk and listen.
 */
public class PushCallActivity extends BaseActivity<PushCallContract.Presenter> implements PushCallContract.View {
    private TextView tvDeviceName;
    private TextView tvPreviewInfo;
    private View llIncoming;
    private View llTalking;
    private ImageView ivTalk;
    private ImageView ivTrack;
    private Device device;
    /**
     * Created with the activity and released in onDestroy; the callback set in setListener
     * forwards each phone-call status to the presenter.
     */
    private final QvTelephoneManager qvTelephoneManager = new QvTelephoneManager();

    @Override
    public int getLayoutId() {
        return R.layout.activity_push_call;
    }

    @Override
    public PushCallContract.Presenter createPresenter() {
        return new PushCallPresenter(new PushCallModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvDeviceName = findViewById(R.id.tv_device_name);
        tvPreviewInfo = findViewById(R.id.tv_preview_info);
        llIncoming = findViewById(R.id.ll_incoming);
        llTalking = findViewById(R.id.ll_talking);
        ivTalk = findViewById(R.id.iv_talk);
        ivTrack = findViewById(R.id.iv_track);
    }

    @Override
    public void setListener() {
        findViewById(R.id.bt_accept).setOnClickListener(v -> getP().accept());
        // Refusing the incoming call and hanging up during the talk both go through the same
        // presenter call.
        findViewById(R.id.bt_refuse).setOnClickListener(v -> getP().refuse());
        findViewById(R.id.bt_hang_up).setOnClickListener(v -> getP().refuse());
        // Sends the opposite of the presenter's current talk-send state, so each tap flips talking
        // on or off.
        ivTalk.setOnClickListener(v -> getP().talkDataSend(!getP().getTalkSendState()));
        ivTrack.setOnClickListener(v -> getP().trackSwitch());
        qvTelephoneManager.setCallBack(status -> getP().setTelephoneStatus(status));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Phone-call states are watched only while the screen is visible; onStop ends the watch.
        qvTelephoneManager.start(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        qvTelephoneManager.end(this);
    }

    @Override
    public void processLogic() {
        // A push message takes precedence: when it is present its cid is used and
        // intent_device_uid is ignored.
        AlarmMessageInfo msg = getIntent().getParcelableExtra("alarm_message_info");
        device = DeviceList.getDevice(msg != null ? msg.getCid() : getIntent().getStringExtra("intent_device_uid"));
        // An unknown device ends the screen before any surface or presenter state is set up.
        if (device == null) {
            showMessage(R.string.key_ret_no_device);
            finish();
            return;
        }
        // Starts with the device's only channel. For a push to a multi-channel device, the channel
        // whose number equals the message's channel replaces it, e.g. message channel 2 selects
        // channel 2. If none matches, the default stays; if several matched, the last one would
        // win.
        Channel channel = device.getOnlyChannel();
        if (msg != null && device.isHaveMultiChannel()) {
            for (Channel c : device.getChannelList()) {
                if (c.getChannelNum() == msg.getChannel()) channel = c;
            }
        }
        MyGLSurfaceView surfaceView = new MyGLSurfaceView(this);
        ((FrameLayout) findViewById(R.id.fl_window)).addView(surfaceView, 0);
        // Called before either branch below, so the presenter already holds the channel and
        // surface when ringing or preview starts.
        getP().setDevice(new PlayerItem(0, channel, surfaceView));
        if (msg != null) {
            getP().initPushData();
            // auto_accept_indoor_call defaults to false, so a push without that extra rings first.
            getP().receiveMessage(msg, getIntent().getBooleanExtra("auto_accept_indoor_call", false));
        } else {
            // Without a push there is no ringing phase: the name is shown and showAccept opens the
            // talking panel and starts preview at once.
            showDeviceName();
            showAccept();
        }
    }

    @Override
    protected void onDestroy() {
        qvTelephoneManager.release();
        // Preview is stopped only while a presenter exists; the telephone manager is released
        // first in either case.
        if (getP() != null) {
            getP().previewAllSwitch(false);
        }
        super.onDestroy();
    }

    @Override
    public void showDeviceName() {
        tvDeviceName.setText(device.getDeviceName());
    }

    @Override
    public void showDeviceReceived() {
        showMessage(R.string.key_call_answered);
    }

    @Override
    public void showPreviewInfo(int status) {
        // Status 4 hides the text; 2 and -101 show the connecting text; any other status is shown
        // as its raw number, e.g. -3 shows "-3".
        tvPreviewInfo.setVisibility(status == 4 ? View.GONE : View.VISIBLE);
        tvPreviewInfo.setText(status == 2 || status == -101 ? getString(R.string.key_connecting) : String.valueOf(status));
    }

    @Override
    public void showAccept() {
        llIncoming.setVisibility(View.GONE);
        llTalking.setVisibility(View.VISIBLE);
        // Every path to the talking panel passes through here, so preview starts whenever that
        // panel is shown.
        getP().previewAllSwitch(true);
    }

    @Override
    public void showRefuse() {
        finish();
    }

    @Override
    public void showTalkState() {
        // Reads the state back from the presenter, while showTalking below is given the state
        // directly.
        ivTalk.setSelected(getP().getTalkSendState());
    }

    @Override
    public void showTalking(boolean status) {
        ivTalk.setSelected(status);
    }

    @Override
    public void showTracking(boolean track) {
        ivTrack.setSelected(track);
    }

    @Override
    public void showAuthCodeForceModifyDialog(Device device) {
        // The device parameter hides the field of the same name, so the verification-code screen
        // opens for the device passed in, with modify type 3; touching outside the dialog does not
        // close it.
        MyDialog2 dialog = new MyDialog2(this);
        dialog.setMessage(getString(R.string.K2697_default_password_warning));
        dialog.setPositiveClickListener(getString(R.string.key_dialog_confirm), () -> {
            dialog.dismiss();
            Intent i = new Intent(mContext, DeviceVerificationCodeModifyActivity.class);
            i.putExtra("intent_device_uid", device.getCid());
            i.putExtra("intent_modify_type", 3);
            startActivity(i);
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
