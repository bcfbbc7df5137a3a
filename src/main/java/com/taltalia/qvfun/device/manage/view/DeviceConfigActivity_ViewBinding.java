/*
 * Wires DeviceConfigActivity to its layout. The constructor finds each row in the source view and
 * casts it into the activity's field. For clickable rows it also installs a debouncing listener
 * that forwards to onViewClicked and keeps the view so unbind can detach it. unbind clears the
 * activity's fields and those listeners, then lets the title bar base binding clean up; a second
 * unbind throws.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

/**
 * Binds the rows of the device settings home; every row but the battery sends its clicks to
 * onViewClicked.
 */
public class DeviceConfigActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    /**
     * Becomes null once unbind has run, which is how a repeated unbind is detected.
     */
    private DeviceConfigActivity target;

    /**
     * These views are kept only so unbind can remove their click listeners; the battery row has no
     * listener and so no entry here.
     */
    private View ovNameView;
    private View ovControlView;
    private View ovShareView;
    private View ovPushView;
    private View ovAlarmView;
    private View ovRecordView;
    private View ovAdvanceView;
    private View ovDetailView;
    private View btDeleteView;

    /**
     * Searches from the activity's window decor view, so the content view must already be set or
     * the required lookups fail.
     */
    public DeviceConfigActivity_ViewBinding(DeviceConfigActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DeviceConfigActivity_ViewBinding(final DeviceConfigActivity target, View source) {
        // The base binding handles the title bar views before this class binds the rows.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView fails with the given description if the id is missing, and castView
        // checks the type, so a layout without ov_name or with another view class stops binding.
        view = Utils.findRequiredView(source, R.id.ov_name, "field 'ovName' and method 'onViewClicked'");
        target.ovName = Utils.castView(view, R.id.ov_name, "field 'ovName'", MyOptionView.class);
        ovNameView = view;
        // The debouncing listener ignores a click that arrives before the previous one has been
        // handled, so a double tap opens a screen only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view, whose id selects the branch in onViewClicked.
                target.onViewClicked(p0);
            }
        });
        // Each remaining clickable row follows the same steps as ov_name: lookup, cast into the
        // field, keep the view, attach the forwarding listener.
        view = Utils.findRequiredView(source, R.id.ov_control, "field 'ovControl' and method 'onViewClicked'");
        target.ovControl = Utils.castView(view, R.id.ov_control, "field 'ovControl'", MyOptionView.class);
        ovControlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ov_share, "field 'ovShare' and method 'onViewClicked'");
        target.ovShare = Utils.castView(view, R.id.ov_share, "field 'ovShare'", MyOptionView.class);
        ovShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ov_push, "field 'ovPush' and method 'onViewClicked'");
        target.ovPush = Utils.castView(view, R.id.ov_push, "field 'ovPush'", MyOptionView.class);
        ovPushView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ov_alarm, "field 'ovAlarm' and method 'onViewClicked'");
        target.ovAlarm = Utils.castView(view, R.id.ov_alarm, "field 'ovAlarm'", MyOptionView.class);
        ovAlarmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ov_record, "field 'ovRecord' and method 'onViewClicked'");
        target.ovRecord = Utils.castView(view, R.id.ov_record, "field 'ovRecord'", MyOptionView.class);
        ovRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ov_advance, "field 'ovAdvance' and method 'onViewClicked'");
        target.ovAdvance = Utils.castView(view, R.id.ov_advance, "field 'ovAdvance'", MyOptionView.class);
        ovAdvanceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ov_detail, "field 'ovDetail' and method 'onViewClicked'");
        target.ovDetail = Utils.castView(view, R.id.ov_detail, "field 'ovDetail'", MyOptionView.class);
        ovDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The battery row is only found and typed, with no listener.
        target.ovBatter = Utils.findRequiredViewAsType(source, R.id.ov_batter, "field 'ovBatter'", MyOptionView.class);
        // The delete button is cast to Button, not MyOptionView, to match its field type.
        view = Utils.findRequiredView(source, R.id.bt_delete, "field 'btDelete' and method 'onViewClicked'");
        target.btDelete = Utils.castView(view, R.id.bt_delete, "field 'btDelete'", Button.class);
        btDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceConfigActivity target = this.target;
        // A second call finds target null and throws, so unbind must run only once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling the fields drops the activity's references to the views; any use of them after
        // unbind meets a null reference.
        target.ovName = null;
        target.ovControl = null;
        target.ovShare = null;
        target.ovPush = null;
        target.ovAlarm = null;
        target.ovRecord = null;
        target.ovAdvance = null;
        target.ovDetail = null;
        target.ovBatter = null;
        target.btDelete = null;

        // The listeners are removed before the references are dropped, so the views no longer
        // reach the activity through the forwarding callbacks.
        ovNameView.setOnClickListener(null);
        ovNameView = null;
        ovControlView.setOnClickListener(null);
        ovControlView = null;
        ovShareView.setOnClickListener(null);
        ovShareView = null;
        ovPushView.setOnClickListener(null);
        ovPushView = null;
        ovAlarmView.setOnClickListener(null);
        ovAlarmView = null;
        ovRecordView.setOnClickListener(null);
        ovRecordView = null;
        ovAdvanceView.setOnClickListener(null);
        ovAdvanceView = null;
        ovDetailView.setOnClickListener(null);
        ovDetailView = null;
        btDeleteView.setOnClickListener(null);
        btDeleteView = null;

        // The base class unbinding runs last, after this class's own fields are cleared.
        super.unbind();
    }
}
