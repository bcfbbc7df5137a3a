/*
 * Connects LocalVideoPlayActivity's annotated fields to views found under a root view, and routes
 * clicks on the play and sound icons to onViewClicked. The two clickable views are kept in fields
 * so that unbind can remove their listeners. unbind clears every bound field, then the listeners,
 * then calls the base class's unbind, and it can only succeed once.
 */
package com.taltalia.qvfun.me.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.view.MyStrokeTextView;
import com.taltalia.qvfun.publico.widget.FishEyeController;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

public class LocalVideoPlayActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private LocalVideoPlayActivity target;

    /**
     * Held only so unbind can remove the click listeners set in the constructor.
     */
    private View playClickView;
    private View soundClickView;

    public LocalVideoPlayActivity_ViewBinding(LocalVideoPlayActivity target) {
        // Uses the decor view, so lookups cover the whole activity window.
        this(target, target.getWindow().getDecorView());
    }

    public LocalVideoPlayActivity_ViewBinding(LocalVideoPlayActivity target, View source) {
        super(target, source);
        this.target = target;

        // Each required lookup fails with an exception naming the field if the layout lacks that
        // id or the view has the wrong type.
        target.surface = Utils.findRequiredViewAsType(source, R.id.surface, "field 'surface'", MyGLSurfaceView.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
        View view;
        // The play icon is found once and used for both the ivPlay field and the click handler,
        // and the description names both.
        view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
        target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        playClickView = view;
        // The debouncing listener drops a repeated tap that arrives before the previous click has
        // been handled, so a fast double tap does not call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Same pattern as the play icon: the view becomes both the ivSound field and a source of
        // onViewClicked calls.
        view = Utils.findRequiredView(source, R.id.iv_sound, "field 'ivSound' and method 'onViewClicked'");
        target.ivSound = Utils.castView(view, R.id.iv_sound, "field 'ivSound'", ImageView.class);
        soundClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.ivFishBtn = Utils.findRequiredViewAsType(source, R.id.iv_fish_btn, "field 'ivFishBtn'", ImageView.class);
        target.tvChannel = Utils.findRequiredViewAsType(source, R.id.tv_channel, "field 'tvChannel'", MyStrokeTextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", MyStrokeTextView.class);
        target.fecMain = Utils.findRequiredViewAsType(source, R.id.fec_main, "field 'fecMain'", FishEyeController.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field nulled first, so a second call reaches the
        // exception instead of clearing things twice.
        LocalVideoPlayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.surface = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.seekbar = null;
        target.ivPlay = null;
        target.ivSound = null;
        target.ivFishBtn = null;
        target.tvChannel = null;
        target.tvTime = null;
        target.fecMain = null;

        // Listeners are removed so the views no longer hold a reference to the activity after
        // unbinding.
        playClickView.setOnClickListener(null);
        playClickView = null;
        soundClickView.setOnClickListener(null);
        soundClickView = null;

        super.unbind();
    }
}
