/*
 * Binds DeviceAdvanceConfigActivity's seven option fields to their layout views and sends a click
 * on any of them to the activity's onViewClicked, using ButterKnife's Utils helpers and debounced
 * listeners. The constructor sets each field and its listener in one fixed sequence. unbind clears
 * the fields and detaches each listener, then hands over to TitlebarBaseActivity_ViewBinding. Each
 * clickable view is stored both on the activity and in a private field here, so unbind can still
 * reach the view after the activity's field is nulled.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

public class DeviceAdvanceConfigActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {

	/**
	 * Stays non-null between construction and unbind; unbind uses a null value to reject a second
	 * call.
	 */
	private DeviceAdvanceConfigActivity target;

	/**
	 * Private references that survive the nulling of the activity's fields and are used only to
	 * detach the click listeners.
	 */
	private View ovModifyPasswordView;
	private View ovUnlockSettingsView;
	private View ovWifiConfigView;
	private View ovSelectVoiceModelView;
	private View btTimeSyncView;
	private View ovSelectShortcutView;
	private View ovSelectThumbView;

	/**
	 * Looks views up from the window's decor view, which needs the content view to be in place
	 * already.
	 */
	public DeviceAdvanceConfigActivity_ViewBinding(DeviceAdvanceConfigActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public DeviceAdvanceConfigActivity_ViewBinding(final DeviceAdvanceConfigActivity target, View source) {
		// The parent constructor runs first, so the title bar bindings exist before the ones
		// below.
		super(target, source);

		this.target = target;

		View view;
		// findRequiredView throws when the id is missing under source, and castView throws when
		// the view has the wrong type, so a layout change that drops or retypes one of these fails
		// as soon as the binding is built.
		view = Utils.findRequiredView(source, R.id.ov_modify_password, "field 'ovModifyPassword' and method 'onViewClicked'");
		target.ovModifyPassword = Utils.castView(view, R.id.ov_modify_password, "field 'ovModifyPassword'", MyOptionView.class);
		ovModifyPasswordView = view;
		// All seven listeners call the same handler, which tells the views apart by id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ov_unlock_settings, "field 'ovUnlockSettings' and method 'onViewClicked'");
		target.ovUnlockSettings = Utils.castView(view, R.id.ov_unlock_settings, "field 'ovUnlockSettings'", MyOptionView.class);
		ovUnlockSettingsView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ov_wifi_config, "field 'ovWifiConfig' and method 'onViewClicked'");
		target.ovWifiConfig = Utils.castView(view, R.id.ov_wifi_config, "field 'ovWifiConfig'", MyOptionView.class);
		ovWifiConfigView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ov_select_voice_model, "field 'ovSelectVoiceModel' and method 'onViewClicked'");
		target.ovSelectVoiceModel = Utils.castView(view, R.id.ov_select_voice_model, "field 'ovSelectVoiceModel'", MyOptionView.class);
		ovSelectVoiceModelView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.bt_time_sync, "field 'btTimeSync' and method 'onViewClicked'");
		// bt_time_sync is cast to Button, unlike the other six, which are MyOptionView.
		target.btTimeSync = Utils.castView(view, R.id.bt_time_sync, "field 'btTimeSync'", Button.class);
		btTimeSyncView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ov_select_shortcut, "field 'ovSelectShortcut' and method 'onViewClicked'");
		target.ovSelectShortcut = Utils.castView(view, R.id.ov_select_shortcut, "field 'ovSelectShortcut'", MyOptionView.class);
		ovSelectShortcutView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ov_select_thumb, "field 'ovSelectThumb' and method 'onViewClicked'");
		target.ovSelectThumb = Utils.castView(view, R.id.ov_select_thumb, "field 'ovSelectThumb'", MyOptionView.class);
		ovSelectThumbView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	@Override
	public void unbind() {
		DeviceAdvanceConfigActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target first means that any later unbind call stops at the check above.
		this.target = null;

		target.ovModifyPassword = null;
		target.ovUnlockSettings = null;
		target.ovWifiConfig = null;
		target.ovSelectVoiceModel = null;
		target.btTimeSync = null;
		target.ovSelectShortcut = null;
		target.ovSelectThumb = null;

		// Listeners are removed through the saved views because the activity's fields were nulled
		// above.
		ovModifyPasswordView.setOnClickListener(null);
		ovModifyPasswordView = null;
		ovUnlockSettingsView.setOnClickListener(null);
		ovUnlockSettingsView = null;
		ovWifiConfigView.setOnClickListener(null);
		ovWifiConfigView = null;
		ovSelectVoiceModelView.setOnClickListener(null);
		ovSelectVoiceModelView = null;
		btTimeSyncView.setOnClickListener(null);
		btTimeSyncView = null;
		ovSelectShortcutView.setOnClickListener(null);
		ovSelectShortcutView = null;
		ovSelectThumbView.setOnClickListener(null);
		ovSelectThumbView = null;

		// The parent's bindings are released last.
		super.unbind();
	}
}
