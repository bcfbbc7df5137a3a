/*
 * Connects PreviewPageActivity's fields to views in its layout and routes eleven of those views'
 * clicks to the activity's onViewClicked. The constructor looks each view up by id under a root
 * view and casts it to the field's type. For clickable views it also keeps a private reference and
 * sets a debounced listener. unbind reverses this: it nulls every field on the activity, removes
 * the listeners through the kept references, then lets the base class clear its own bindings. A
 * binding can be cleared only once, since a second unbind throws.
 */
package com.taltalia.qvfun.video.view;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.FishEyeController;
import com.taltalia.qvfun.publico.widget.MyMenuScrollPanel;
import com.taltalia.qvfun.publico.widget.MyPtzControllerView;
import com.taltalia.qvfun.publico.widget.UnlockLayout;

/**
 * The super constructor binds the title bar views first, and super.unbind clears them last.
 */
public class PreviewPageActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Held between construction and unbind; null afterwards marks the binding as cleared.
   */
  private PreviewPageActivity target;

  public PreviewPageActivity_ViewBinding(PreviewPageActivity target) {
    // With no root given, the search runs under the window's decor view, which contains the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  public PreviewPageActivity_ViewBinding(PreviewPageActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws an exception naming the description string if the id is missing. A
    // layout change that drops a view therefore fails at bind time, not later as a null field.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    // castView checks that the found view is of the field's type before assigning it.
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    // The raw view is kept so unbind can remove its listener even after the activity field has
    // been nulled.
    ivPlayView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a quick double tap calls onViewClicked only once. All clickable views share that one
    // handler, which tells them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'onViewClicked'");
    target.ivVoice = Utils.castView(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    ivVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_snapshot, "field 'ivSnapshot' and method 'onViewClicked'");
    target.ivSnapshot = Utils.castView(view, R.id.iv_snapshot, "field 'ivSnapshot'", ImageView.class);
    ivSnapshotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'onViewClicked'");
    target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    ivRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_window, "field 'ivWindow' and method 'onViewClicked'");
    target.ivWindow = Utils.castView(view, R.id.iv_window, "field 'ivWindow'", ImageView.class);
    ivWindowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fullscreen, "field 'ivFullscreen' and method 'onViewClicked'");
    target.ivFullscreen = Utils.castView(view, R.id.iv_fullscreen, "field 'ivFullscreen'", ImageView.class);
    ivFullscreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in one step and get no kept reference.
    target.llControl = Utils.findRequiredViewAsType(source, R.id.ll_control, "field 'llControl'", LinearLayout.class);
    target.tvPlayback = Utils.findRequiredViewAsType(source, R.id.tv_playback, "field 'tvPlayback'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivTalking = Utils.findRequiredViewAsType(source, R.id.iv_talking, "field 'ivTalking'", ImageView.class);
    target.tvTalkHint = Utils.findRequiredViewAsType(source, R.id.tv_talk_hint, "field 'tvTalkHint'", TextView.class);
    target.mpcView = Utils.findRequiredViewAsType(source, R.id.mpc_view, "field 'mpcView'", MyPtzControllerView.class);
    // The bottom container is both a field and a click target, so taps on it also reach
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.cl_bottom_view, "field 'clBottomView' and method 'onViewClicked'");
    target.clBottomView = Utils.castView(view, R.id.cl_bottom_view, "field 'clBottomView'", ConstraintLayout.class);
    clBottomViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fecMain = Utils.findRequiredViewAsType(source, R.id.fec_main, "field 'fecMain'", FishEyeController.class);
    target.mspControl = Utils.findRequiredViewAsType(source, R.id.msp_control, "field 'mspControl'", MyMenuScrollPanel.class);
    target.grid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'grid'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_full_back, "field 'ivFullBack' and method 'onViewClicked'");
    target.ivFullBack = Utils.castView(view, R.id.iv_full_back, "field 'ivFullBack'", ImageView.class);
    ivFullBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lvDevice = Utils.findRequiredViewAsType(source, R.id.lv_device, "field 'lvDevice'", ExpandableListView.class);
    target.mspHControl = Utils.findRequiredViewAsType(source, R.id.msp_h_control, "field 'mspHControl'", MyMenuScrollPanel.class);
    target.clHorizontalOperateLayout = Utils.findRequiredViewAsType(source, R.id.cl_horizontal_operate_layout, "field 'clHorizontalOperateLayout'", ConstraintLayout.class);
    // The root layout is clickable as well, so taps landing on the root itself go to the same
    // handler.
    view = Utils.findRequiredView(source, R.id.cl_root, "field 'clRoot' and method 'onViewClicked'");
    target.clRoot = Utils.castView(view, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
    clRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_playback, "field 'clPlayback' and method 'onViewClicked'");
    target.clPlayback = Utils.castView(view, R.id.cl_playback, "field 'clPlayback'", ConstraintLayout.class);
    clPlaybackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.unLock = Utils.findRequiredViewAsType(source, R.id.ul_unlock, "field 'unLock'", UnlockLayout.class);
    target.unHLock = Utils.findRequiredViewAsType(source, R.id.ul_h_unlock, "field 'unHLock'", UnlockLayout.class);
    target.ivHTalking = Utils.findRequiredViewAsType(source, R.id.iv_h_talking, "field 'ivHTalking'", ImageView.class);
    target.flHFunction = Utils.findRequiredViewAsType(source, R.id.fl_h_function, "field 'flHFunction'", FrameLayout.class);
    target.llTalkTime = Utils.findRequiredViewAsType(source, R.id.ll_talk_time, "field 'llTalkTime'", LinearLayout.class);
    // If any lookup above throws, the constructor stops there, and only the fields assigned before
    // it are set on the activity.
    target.chTalk = Utils.findRequiredViewAsType(source, R.id.ch_talk, "field 'chTalk'", Chronometer.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be nulled before any clearing starts.
    PreviewPageActivity target = this.target;
    // A second unbind finds the field already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's links to the views, and any later use of a field
    // fails at once with a NullPointerException.
    target.ivPlay = null;
    target.ivVoice = null;
    target.ivSnapshot = null;
    target.ivRecord = null;
    target.ivWindow = null;
    target.ivFullscreen = null;
    target.llControl = null;
    target.tvPlayback = null;
    target.ivClose = null;
    target.ivTalking = null;
    target.tvTalkHint = null;
    target.mpcView = null;
    target.clBottomView = null;
    target.fecMain = null;
    target.mspControl = null;
    target.grid = null;
    target.ivFullBack = null;
    target.lvDevice = null;
    target.mspHControl = null;
    target.clHorizontalOperateLayout = null;
    target.clRoot = null;
    target.clPlayback = null;
    target.unLock = null;
    target.unHLock = null;
    target.ivHTalking = null;
    target.flHFunction = null;
    target.llTalkTime = null;
    target.chTalk = null;

    // Listeners are removed through the kept references. Each anonymous listener captures the
    // activity, so leaving one set would keep the activity reachable from its view.
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    ivVoiceView.setOnClickListener(null);
    ivVoiceView = null;
    ivSnapshotView.setOnClickListener(null);
    ivSnapshotView = null;
    ivRecordView.setOnClickListener(null);
    ivRecordView = null;
    ivWindowView.setOnClickListener(null);
    ivWindowView = null;
    ivFullscreenView.setOnClickListener(null);
    ivFullscreenView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    clBottomViewView.setOnClickListener(null);
    clBottomViewView = null;
    ivFullBackView.setOnClickListener(null);
    ivFullBackView = null;
    clRootView.setOnClickListener(null);
    clRootView = null;
    clPlaybackView.setOnClickListener(null);
    clPlaybackView = null;

    // The base class's bindings are cleared last, after this class's own.
    super.unbind();
  }

  /**
   * References to the clickable views only, kept for unbind; views without a listener need none.
   */
  private View ivPlayView;
  private View ivVoiceView;
  private View ivSnapshotView;
  private View ivRecordView;
  private View ivWindowView;
  private View ivFullscreenView;
  private View ivCloseView;
  private View clBottomViewView;
  private View ivFullBackView;
  private View clRootView;
  private View clPlaybackView;
}
