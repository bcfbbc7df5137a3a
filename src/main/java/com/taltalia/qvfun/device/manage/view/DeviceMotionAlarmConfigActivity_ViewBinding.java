/*
 * Connects every field of the motion detection screen to its view and sends clicks on the two
 * switch icons and the schedule title to the activity's onClick. Clickable views are found, cast,
 * stored in a private field and given a listener; the rest only get a typed lookup. unbind nulls
 * the activity's fields, takes the three listeners off and then lets the title bar binding undo
 * its part; it may run once only.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.entity.MotionDetectionSensitivitySeekbar;

/**
 * ButterKnife binding for the motion detection screen; both switches and the schedule title take
 * clicks.
 */
public class DeviceMotionAlarmConfigActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DeviceMotionAlarmConfigActivity target;

    /**
     * The three clickable views are kept so unbind can remove their listeners after the activity's
     * fields are nulled.
     */
    private View ivMotionDetectionView;
    private View ivMoveDetectionView;
    private View tvTimingAlarmView;

    /**
     * Uses the window's decor view as the root, so lookups search the whole screen.
     */
    public DeviceMotionAlarmConfigActivity_ViewBinding(DeviceMotionAlarmConfigActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DeviceMotionAlarmConfigActivity_ViewBinding(final DeviceMotionAlarmConfigActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_motion_detection, "field 'ivMotionDetection' and method 'onClick'");
        target.ivMotionDetection = Utils.castView(view, R.id.iv_motion_detection, "field 'ivMotionDetection'", ImageView.class);
        ivMotionDetectionView = view;
        // Debounced, so a second tap arriving before the first is handled does not flip the switch
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All three clicks go to one onClick, which tells them apart by the view's id.
                target.onClick(p0);
            }
        });
        target.llMotionDetectionSensitivity = Utils.findRequiredViewAsType(source, R.id.ll_motion_detection_sensitivity, "field 'llMotionDetectionSensitivity'", LinearLayout.class);
        // The seekbar must be of the app's own seekbar type, or the lookup fails with a message
        // naming the field.
        target.customSeekBar = Utils.findRequiredViewAsType(source, R.id.sensitivitySeekbar, "field 'customSeekBar'", MotionDetectionSensitivitySeekbar.class);
        target.llMoveDetection = Utils.findRequiredViewAsType(source, R.id.ll_move_detection, "field 'llMoveDetection'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_move_detection, "field 'ivMoveDetection' and method 'onClick'");
        target.ivMoveDetection = Utils.castView(view, R.id.iv_move_detection, "field 'ivMoveDetection'", ImageView.class);
        ivMoveDetectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llMotionDetectionAlarmProgram = Utils.findRequiredViewAsType(source, R.id.ll_motion_detection_alarm_program, "field 'llMotionDetectionAlarmProgram'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_timing_alarm, "field 'tvTimingAlarm' and method 'onClick'");
        target.tvTimingAlarm = Utils.castView(view, R.id.tv_timing_alarm, "field 'tvTimingAlarm'", TextView.class);
        tvTimingAlarmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The schedule list has no click binding; its rows are wired by the activity's adapter.
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DeviceMotionAlarmConfigActivity target = this.target;
        // A second unbind fails here instead of working on a released activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.ivMotionDetection = null;
        target.llMotionDetectionSensitivity = null;
        target.customSeekBar = null;
        target.llMoveDetection = null;
        target.ivMoveDetection = null;
        target.llMotionDetectionAlarmProgram = null;
        target.tvTimingAlarm = null;
        target.rvList = null;

        // Removing the listeners drops their hold on the activity.
        ivMotionDetectionView.setOnClickListener(null);
        ivMotionDetectionView = null;
        ivMoveDetectionView.setOnClickListener(null);
        ivMoveDetectionView = null;
        tvTimingAlarmView.setOnClickListener(null);
        tvTimingAlarmView = null;

        super.unbind();
    }
}
