/*
 * Connects DeviceRoomActivity's annotated fields to views in the layout and routes add-button
 * clicks to onViewClicked; unbind undoes all of it. The constructor looks up each view in source
 * and fails if a required id is missing or has the wrong type. unbind clears the fields and the
 * listener, and it can run only once.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

public class DeviceRoomActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DeviceRoomActivity target;

    private View btnAddView;

    public DeviceRoomActivity_ViewBinding(DeviceRoomActivity target) {
        // With no source given, the views are looked up in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public DeviceRoomActivity_ViewBinding(final DeviceRoomActivity target, View source) {
        super(target, source);

        this.target = target;

        target.rvRooms = Utils.findRequiredViewAsType(source, R.id.rv_room_list, "field 'rvRooms'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onViewClicked'");
        target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
        // Kept so that unbind can remove the click listener later.
        btnAddView = view;
        // DebouncingOnClickListener drops a click that follows another too closely, which keeps a
        // quick double tap from opening two room-name dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvNoRoomHint = Utils.findRequiredViewAsType(source, R.id.tv_no_room_hint, "field 'tvNoRoomHint'", TextView.class);
        target.ivNoRoomHint = Utils.findRequiredViewAsType(source, R.id.iv_no_room, "field 'ivNoRoomHint'", ImageView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        DeviceRoomActivity target = this.target;
        // A second call throws, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvRooms = null;
        target.btnAdd = null;
        target.tvNoRoomHint = null;
        target.ivNoRoomHint = null;
        target.swipeRefreshLayout = null;

        btnAddView.setOnClickListener(null);
        btnAddView = null;

        // The parent clears its own bindings last.
        super.unbind();
    }
}
