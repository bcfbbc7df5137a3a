/*
 * Binds the playback screen's views to the fields of a PlaybackActivity and routes taps on 18 of
 * those views to the activity's single onViewClicked handler. The constructor looks up each view
 * by resource ID under a root view and fails at once if one is absent or of the wrong class. For
 * each tappable view it keeps its own reference, so that unbind can detach the listener later.
 * unbind reverses the work in a fixed order: it detaches the activity, nulls its 44 view fields,
 * clears the listeners, and then lets the parent binding release its own part.
 */
package com.taltalia.qvfun.playback.view;

import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.view.MyConstraintLayout;
import com.taltalia.qvfun.publico.view.MyLinearLayout;
import com.taltalia.qvfun.publico.view.MyStrokeTextView;
import com.taltalia.qvfun.publico.widget.FishEyeController;
import com.taltalia.qvfun.publico.widget.MyPlaybackRecyclerView;
import com.taltalia.qvfun.publico.widget.timeshaftbar.TimerShaftBar;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

/**
 * Extends the title bar base binding, so the super calls in the constructor and in unbind handle
 * the base class's views. Only the fields and clicks declared by the playback screen are handled
 * here.
 */
public class PlaybackActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Holds the bound activity until unbind. Setting it to null is what makes a second unbind fail
   * instead of running twice.
   */
  private PlaybackActivity target;

  /**
   * Each ...ClickView field keeps the view that got a click listener. The matching target field is
   * nulled first in unbind, so without these references the listeners could not be removed
   * afterwards.
   */
  private View itemPlayClickView;

  private View playClickView;

  private View voiceClickView;

  private View snapshotClickView;

  private View recordClickView;

  private View fullscreenClickView;

  private View hBackClickView;

  private View dateAboveClickView;

  private View dateClickView;

  private View dateNextClickView;

  private View windowTypeClickView;

  private View refreshClickView;

  private View showRecordSearchClickView;

  private View recordTypeVideoClickView;

  private View recordTypeImageClickView;

  private View fullscreenShowRecordListClickView;

  private View previousClickView;

  private View nextClickView;

  /**
   * Uses the window's decor view as the root for the lookups, so any ID anywhere in the activity's
   * window can be found. Call it only after the content view is set, or the required lookups will
   * fail.
   */
  public PlaybackActivity_ViewBinding(PlaybackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root that every ID is looked up under. Each required lookup throws if the view
   * is missing, so a layout without, say, R.id.iv_play cannot get a half-bound activity.
   */
  public PlaybackActivity_ViewBinding(final PlaybackActivity target, View source) {
    // The parent binding runs first, so the title bar views exist before the playback fields are
    // filled in.
    super(target, source);

    this.target = target;

    // One local is reused for every view that needs both a typed field and a click listener. It is
    // reassigned before each use, so a listener is always attached to the view found just above
    // it.
    View view;
    // findRequiredViewAsType does the lookup and the cast in one step. The quoted description is
    // only used to name the field in the error raised when the ID is absent or the view has a
    // different class.
    target.svWindow = Utils.findRequiredViewAsType(source, R.id.sv_window, "field 'svWindow'", MyGLSurfaceView.class);
    target.tvChannel = Utils.findRequiredViewAsType(source, R.id.tv_channel, "field 'tvChannel'", MyStrokeTextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", MyStrokeTextView.class);
    target.flWindow = Utils.findRequiredViewAsType(source, R.id.fl_window, "field 'flWindow'", FrameLayout.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pb_load, "field 'pbLoad'", ProgressBar.class);
    // Views that also take clicks are looked up untyped first. The listener and the kept reference
    // then apply to the raw view, and the cast to ImageView is checked separately in castView.
    view = Utils.findRequiredView(source, R.id.iv_item_play, "field 'ivItemPlay' and method 'onViewClicked'");
    target.ivItemPlay = Utils.castView(view, R.id.iv_item_play, "field 'ivItemPlay'", ImageView.class);
    // Stored for unbind, which clears this listener through this reference after target.ivItemPlay
    // has already been set to null.
    itemPlayClickView = view;
    // The library's debouncing listener ignores a repeat click that arrives before it re-enables
    // itself on a later main-thread post. Two fast taps therefore reach onViewClicked once.
    // doClick forwards the tapped view, so the activity can tell the 18 sources apart by view ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    playClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'onViewClicked'");
    target.ivVoice = Utils.castView(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    voiceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_snapshot, "field 'ivSnapshot' and method 'onViewClicked'");
    target.ivSnapshot = Utils.castView(view, R.id.iv_snapshot, "field 'ivSnapshot'", ImageView.class);
    snapshotClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'onViewClicked'");
    target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    recordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fullscreen, "field 'ivFullscreen' and method 'onViewClicked'");
    target.ivFullscreen = Utils.castView(view, R.id.iv_fullscreen, "field 'ivFullscreen'", ImageView.class);
    fullscreenClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Plain bindings like this one get no listener and no kept reference, so unbind only nulls the
    // activity's field for them.
    target.llControl = Utils.findRequiredViewAsType(source, R.id.ll_control, "field 'llControl'", MyLinearLayout.class);
    target.chRecord = Utils.findRequiredViewAsType(source, R.id.ch_record, "field 'chRecord'", Chronometer.class);
    target.llRecordingTime = Utils.findRequiredViewAsType(source, R.id.ll_recording_time, "field 'llRecordingTime'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_h_back, "field 'ivHBack' and method 'onViewClicked'");
    target.ivHBack = Utils.castView(view, R.id.iv_h_back, "field 'ivHBack'", ImageView.class);
    hBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_date_above, "field 'ivDateAbove' and method 'onViewClicked'");
    target.ivDateAbove = Utils.castView(view, R.id.iv_date_above, "field 'ivDateAbove'", ImageView.class);
    dateAboveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // A TextView can take clicks like the image buttons do. Tapping the date text goes to the same
    // onViewClicked as the arrows before and after it.
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onViewClicked'");
    target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", TextView.class);
    dateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_date_next, "field 'ivDateNext' and method 'onViewClicked'");
    target.ivDateNext = Utils.castView(view, R.id.iv_date_next, "field 'ivDateNext'", ImageView.class);
    dateNextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // timerShaft is bound as the project's TimerShaftBar class. The cast fails at bind time if the
    // layout puts a different view class under R.id.timer_shaft.
    target.clDate = Utils.findRequiredViewAsType(source, R.id.cl_date, "field 'clDate'", ConstraintLayout.class);
    target.timerShaft = Utils.findRequiredViewAsType(source, R.id.timer_shaft, "field 'timerShaft'", TimerShaftBar.class);
    view = Utils.findRequiredView(source, R.id.iv_window_type, "field 'ivWindowType' and method 'onViewClicked'");
    target.ivWindowType = Utils.castView(view, R.id.iv_window_type, "field 'ivWindowType'", ImageView.class);
    windowTypeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvNoRecord = Utils.findRequiredViewAsType(source, R.id.tv_no_record, "field 'tvNoRecord'", TextView.class);
    // The refresh text is the only click target inside the no-record group bound around it.
    // tvNoRecord, vNoRecord and clNoRecord are bound without listeners.
    view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'tvRefresh' and method 'onViewClicked'");
    target.tvRefresh = Utils.castView(view, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
    refreshClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Bound as a plain View with no cast, so any view class under R.id.v_no_record is accepted.
    // The same holds for vLineLlControl below.
    target.vNoRecord = Utils.findRequiredView(source, R.id.v_no_record, "field 'vNoRecord'");
    target.clNoRecord = Utils.findRequiredViewAsType(source, R.id.cl_no_record, "field 'clNoRecord'", ConstraintLayout.class);
    target.tvTimeStart = Utils.findRequiredViewAsType(source, R.id.tv_time_start, "field 'tvTimeStart'", TextView.class);
    target.sbTime = Utils.findRequiredViewAsType(source, R.id.sb_time, "field 'sbTime'", SeekBar.class);
    target.tvTimeEnd = Utils.findRequiredViewAsType(source, R.id.tv_time_end, "field 'tvTimeEnd'", TextView.class);
    target.clBackground = Utils.findRequiredViewAsType(source, R.id.cl_background, "field 'clBackground'", ConstraintLayout.class);
    target.fecMain = Utils.findRequiredViewAsType(source, R.id.fec_main, "field 'fecMain'", FishEyeController.class);
    // The field name does not follow the ID name here. The description string, not the ID, is what
    // any error message shows.
    target.vLineLlControl = Utils.findRequiredView(source, R.id.line_ll_control, "field 'vLineLlControl'");
    target.rvRecord = Utils.findRequiredViewAsType(source, R.id.rv_record, "field 'rvRecord'", MyPlaybackRecyclerView.class);
    target.ivWindow = Utils.findRequiredViewAsType(source, R.id.iv_window, "field 'ivWindow'", ImageView.class);
    target.clRecordList = Utils.findRequiredViewAsType(source, R.id.cl_record_list, "field 'clRecordList'", MyConstraintLayout.class);
    target.llRecordList = Utils.findRequiredViewAsType(source, R.id.ll_record_list, "field 'llRecordList'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_show_record_search, "field 'ivShowRecordSearch' and method 'onViewClicked'");
    target.ivShowRecordSearch = Utils.castView(view, R.id.iv_show_record_search, "field 'ivShowRecordSearch'", ImageView.class);
    showRecordSearchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The field is ivSearchRecordVideo, but the ID is iv_record_type_video and the kept reference
    // is recordTypeVideoClickView. A rename has to keep all three pointing at the same view.
    view = Utils.findRequiredView(source, R.id.iv_record_type_video, "field 'ivSearchRecordVideo' and method 'onViewClicked'");
    target.ivSearchRecordVideo = Utils.castView(view, R.id.iv_record_type_video, "field 'ivSearchRecordVideo'", ImageView.class);
    recordTypeVideoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Same split as the video toggle: the field ivSearchRecordPicture is bound from
    // R.id.iv_record_type_image.
    view = Utils.findRequiredView(source, R.id.iv_record_type_image, "field 'ivSearchRecordPicture' and method 'onViewClicked'");
    target.ivSearchRecordPicture = Utils.castView(view, R.id.iv_record_type_image, "field 'ivSearchRecordPicture'", ImageView.class);
    recordTypeImageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.clTime = Utils.findRequiredViewAsType(source, R.id.cl_time, "field 'clTime'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_fullscreen_show_record_list, "field 'ivFullscreenShowRecordList' and method 'onViewClicked'");
    target.ivFullscreenShowRecordList = Utils.castView(view, R.id.iv_fullscreen_show_record_list, "field 'ivFullscreenShowRecordList'", ImageView.class);
    fullscreenShowRecordListClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The previous and next controls bind the ivPreviousRecord and ivNextRecord fields from the
    // shorter IDs iv_previous and iv_next.
    view = Utils.findRequiredView(source, R.id.iv_previous, "field 'ivPreviousRecord' and method 'onViewClicked'");
    target.ivPreviousRecord = Utils.castView(view, R.id.iv_previous, "field 'ivPreviousRecord'", ImageView.class);
    previousClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNextRecord' and method 'onViewClicked'");
    target.ivNextRecord = Utils.castView(view, R.id.iv_next, "field 'ivNextRecord'", ImageView.class);
    nextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // This is the last binding and it has no click. If this lookup throws, the activity is left
    // with all the earlier fields and listeners already set.
    target.ivBatter = Utils.findRequiredViewAsType(source, R.id.iv_batter, "field 'ivBatter'", ImageView.class);
  }

  /**
   * Detaches every binding made in the constructor. It may be called only once per binding object.
   */
  @Override
  public void unbind() {
    // The field is copied to a local so it can be nulled straight away while the local is used for
    // the rest of the cleanup.
    PlaybackActivity target = this.target;
    // A second call finds the field already null and throws here, before touching anything, so the
    // listener clears below never run on references that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the views be collected even if the activity object
    // lives on. Code in the activity that reads these fields after unbind gets null.
    target.svWindow = null;
    target.tvChannel = null;
    target.tvTime = null;
    target.flWindow = null;
    target.tvStatus = null;
    target.pbLoad = null;
    target.ivItemPlay = null;
    target.ivPlay = null;
    target.ivVoice = null;
    target.ivSnapshot = null;
    target.ivRecord = null;
    target.ivFullscreen = null;
    target.llControl = null;
    target.chRecord = null;
    target.llRecordingTime = null;
    target.ivHBack = null;
    target.ivDateAbove = null;
    target.tvDate = null;
    target.ivDateNext = null;
    target.clDate = null;
    target.timerShaft = null;
    target.ivWindowType = null;
    target.tvNoRecord = null;
    target.tvRefresh = null;
    target.vNoRecord = null;
    target.clNoRecord = null;
    target.tvTimeStart = null;
    target.sbTime = null;
    target.tvTimeEnd = null;
    target.clBackground = null;
    target.fecMain = null;
    target.vLineLlControl = null;
    target.rvRecord = null;
    target.ivWindow = null;
    target.clRecordList = null;
    target.llRecordList = null;
    target.ivShowRecordSearch = null;
    target.ivSearchRecordVideo = null;
    target.ivSearchRecordPicture = null;
    target.clTime = null;
    target.ivFullscreenShowRecordList = null;
    target.ivPreviousRecord = null;
    target.ivNextRecord = null;
    target.ivBatter = null;

    // Clearing each listener drops the anonymous listener, which captured the activity, from the
    // view. Each kept reference is then nulled as well.
    itemPlayClickView.setOnClickListener(null);
    itemPlayClickView = null;
    playClickView.setOnClickListener(null);
    playClickView = null;
    voiceClickView.setOnClickListener(null);
    voiceClickView = null;
    snapshotClickView.setOnClickListener(null);
    snapshotClickView = null;
    recordClickView.setOnClickListener(null);
    recordClickView = null;
    fullscreenClickView.setOnClickListener(null);
    fullscreenClickView = null;
    hBackClickView.setOnClickListener(null);
    hBackClickView = null;
    dateAboveClickView.setOnClickListener(null);
    dateAboveClickView = null;
    dateClickView.setOnClickListener(null);
    dateClickView = null;
    dateNextClickView.setOnClickListener(null);
    dateNextClickView = null;
    windowTypeClickView.setOnClickListener(null);
    windowTypeClickView = null;
    refreshClickView.setOnClickListener(null);
    refreshClickView = null;
    showRecordSearchClickView.setOnClickListener(null);
    showRecordSearchClickView = null;
    recordTypeVideoClickView.setOnClickListener(null);
    recordTypeVideoClickView = null;
    recordTypeImageClickView.setOnClickListener(null);
    recordTypeImageClickView = null;
    fullscreenShowRecordListClickView.setOnClickListener(null);
    fullscreenShowRecordListClickView = null;
    previousClickView.setOnClickListener(null);
    previousClickView = null;
    nextClickView.setOnClickListener(null);
    nextClickView = null;

    // The parent's unbind runs last, mirroring the constructor, where the parent bound first.
    super.unbind();
  }
}
