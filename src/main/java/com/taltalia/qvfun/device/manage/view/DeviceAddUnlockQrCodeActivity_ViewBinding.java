/*
 * Connects DeviceAddUnlockQrCodeActivity's fields to views in its layout and routes clicks on five
 * of those views to the activity's single onViewClicked handler, using ButterKnife's Utils
 * lookups. The constructor fills the fields and installs debounced click listeners. unbind
 * reverses that work by nulling the fields and detaching each listener, then delegates to
 * TitlebarBaseActivity_ViewBinding. The parent constructor runs first, so its bindings exist
 * before these are set, and a binding can be unbound only once.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceAddUnlockQrCodeActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {

	/**
	 * Activity being bound; unbind sets it to null, and that null is how a second unbind is
	 * detected.
	 */
	private DeviceAddUnlockQrCodeActivity target;

	/**
	 * Clickable views are kept here so unbind can remove their listeners; bt_ok has no activity
	 * field, so btOkView is the only reference this class holds to it.
	 */
	private View btDeleteView;
	private View ivUnlimitedView;
	private View ivForeverView;
	private View clTimeView;
	private View btOkView;

	/**
	 * Uses the window's decor view as the lookup root, so the activity's content view must already
	 * be set when this runs.
	 */
	public DeviceAddUnlockQrCodeActivity_ViewBinding(DeviceAddUnlockQrCodeActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public DeviceAddUnlockQrCodeActivity_ViewBinding(final DeviceAddUnlockQrCodeActivity target, View source) {
		super(target, source);

		this.target = target;

		View view;
		target.llAllUnlock = Utils.findRequiredViewAsType(source, R.id.ll_all_unlock, "field 'llAllUnlock'", LinearLayout.class);
		target.rvChannelList = Utils.findRequiredViewAsType(source, R.id.rv_channel_list, "field 'rvChannelList'", RecyclerView.class);
		// findRequiredView throws if the id is absent under source; the message text names the
		// field and method, which points to the binding that failed.
		view = Utils.findRequiredView(source, R.id.bt_delete, "field 'btDelete' and method 'onViewClicked'");
		target.btDelete = Utils.castView(view, R.id.bt_delete, "field 'btDelete'", Button.class);
		btDeleteView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.etQrCodeName = Utils.findRequiredViewAsType(source, R.id.et_qr_code_name, "field 'etQrCodeName'", EditText.class);
		// The field etQrCodeUseNum is bound from the et_qr_code_limited view; the field and id
		// names differ, so search by id when changing the layout.
		target.etQrCodeUseNum = Utils.findRequiredViewAsType(source, R.id.et_qr_code_limited, "field 'etQrCodeUseNum'", EditText.class);
		view = Utils.findRequiredView(source, R.id.iv_unlimited, "field 'ivUnlimited' and method 'onViewClicked'");
		target.ivUnlimited = Utils.castView(view, R.id.iv_unlimited, "field 'ivUnlimited'", ImageView.class);
		ivUnlimitedView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_qr_code_validity_day, "field 'tvDay'", TextView.class);
		target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_qr_code_validity_hour, "field 'tvHour'", TextView.class);
		target.tvMinute = Utils.findRequiredViewAsType(source, R.id.tv_qr_code_validity_minute, "field 'tvMinute'", TextView.class);
		view = Utils.findRequiredView(source, R.id.iv_forever, "field 'ivForever' and method 'onViewClicked'");
		target.ivForever = Utils.castView(view, R.id.iv_forever, "field 'ivForever'", ImageView.class);
		ivForeverView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.cl_time, "field 'clTime' and method 'onViewClicked'");
		target.clTime = Utils.castView(view, R.id.cl_time, "field 'clTime'", ConstraintLayout.class);
		clTimeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// bt_ok is only wired for clicks and is not stored on the activity; its View reaches
		// onViewClicked, which has to tell the five views apart by id.
		view = Utils.findRequiredView(source, R.id.bt_ok, "method 'onViewClicked'");
		btOkView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	@Override
	public void unbind() {
		DeviceAddUnlockQrCodeActivity target = this.target;
		// Reading target and clearing it before anything else makes a repeated unbind fail here
		// instead of touching fields that are already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.llAllUnlock = null;
		target.rvChannelList = null;
		target.btDelete = null;
		target.etQrCodeName = null;
		target.etQrCodeUseNum = null;
		target.ivUnlimited = null;
		target.tvDay = null;
		target.tvHour = null;
		target.tvMinute = null;
		target.ivForever = null;
		target.clTime = null;

		// Listeners are removed through the saved views because the activity fields were nulled
		// above, and bt_ok never had one.
		btDeleteView.setOnClickListener(null);
		btDeleteView = null;
		ivUnlimitedView.setOnClickListener(null);
		ivUnlimitedView = null;
		ivForeverView.setOnClickListener(null);
		ivForeverView = null;
		clTimeView.setOnClickListener(null);
		clTimeView = null;
		btOkView.setOnClickListener(null);
		btOkView = null;

		// The parent's bindings are released last, after this class's own fields and listeners.
		super.unbind();
	}
}
