/*
 * Binds LoginActivity's fields to views found under a source view and routes clicks on the login,
 * register, lost-password and background views to the activity's onClick through debouncing
 * listeners. Each clickable view is also kept in a field of its own so unbind can detach its
 * listener later. unbind nulls the activity's fields and the stored views, then lets the base
 * class clear its share; a second call throws because target is already null.
 */
package com.taltalia.qvfun.account.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.taltalia.qvfun.publico.widget.MyTitleBackground;

public class LoginActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private LoginActivity target;

  private View btLoginView;
  private View btRegisterView;
  private View btLossPwdView;
  private View clBackgroundView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // The one-argument form binds against the whole window by using its decor view as the search
    // root.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    // super runs first so the base class does its own binding before the login fields are set.
    super(target, source);

    this.target = target;

    target.etUser = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etUser'", MyCheckEditView.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPwd'", MyCheckEditView.class);
    View view;
    // Each required lookup throws if the id is absent from the layout, naming the field and method
    // in the message.
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btLogin' and method 'onClick'");
    target.btLogin = Utils.castView(view, R.id.bt_next, "field 'btLogin'", Button.class);
    btLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_register, "field 'btRegister' and method 'onClick'");
    target.btRegister = Utils.castView(view, R.id.bt_register, "field 'btRegister'", Button.class);
    btRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_loss_password, "field 'btLossPwd' and method 'onClick'");
    target.btLossPwd = Utils.castView(view, R.id.bt_loss_password, "field 'btLossPwd'", Button.class);
    btLossPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.tbMain = Utils.findRequiredViewAsType(source, R.id.tb_main, "field 'tbMain'", MyTitleBackground.class);
    // The background view has no field on the activity; only its click is bound, and
    // clBackgroundView keeps it for unbind.
    view = Utils.findRequiredView(source, R.id.cl_background, "method 'onClick'");
    clBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // target doubles as the bound flag: it is nulled here, so a repeated unbind fails fast instead
    // of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUser = null;
    target.etPwd = null;
    target.btLogin = null;
    target.btRegister = null;
    target.btLossPwd = null;
    target.imageView = null;
    target.tbMain = null;

    btLoginView.setOnClickListener(null);
    btLoginView = null;
    btRegisterView.setOnClickListener(null);
    btRegisterView = null;
    btLossPwdView.setOnClickListener(null);
    btLossPwdView = null;
    clBackgroundView.setOnClickListener(null);
    clBackgroundView = null;

    super.unbind();
  }
}
