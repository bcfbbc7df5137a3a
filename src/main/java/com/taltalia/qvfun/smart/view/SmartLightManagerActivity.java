/*
 * Shows the lights of one room in a grid, with pull-to-refresh, tap-to-switch, and an edit mode
 * for renaming, deleting and adding lights. The activity owns controllerList and shares that same
 * instance with the adapter. The presenter's results replace its contents through showControlList.
 * The mode is kept here and copied to the title-bar button, the adapter and the add button by
 * setMode. The room number and title come from intent extras.
 */
package com.taltalia.qvfun.smart.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.me.bean.Mode;
import com.taltalia.qvfun.publico.base.TitlebarBaseDeviceActivity;
import com.taltalia.qvfun.publico.entity.SmartController;
import com.taltalia.qvfun.publico.widget.MyDialog2;
import com.taltalia.qvfun.publico.widget.MyLoadingDialog;
import com.taltalia.qvfun.smart.adapter.SmartLightAdapter;
import com.taltalia.qvfun.smart.contract.SmartLightManagerContract;
import com.taltalia.qvfun.smart.model.SmartLightManagerModel;
import com.taltalia.qvfun.smart.presenter.SmartLightManagerPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能照明 - 管理界面
 * 用于显示、开关和添加控制组
 */
public class SmartLightManagerActivity extends TitlebarBaseDeviceActivity<SmartLightManagerContract.Presenter> implements SmartLightManagerContract.View {
    @BindView(R.id.gv_main) GridView gvMain;
    @BindView(R.id.srl_main) SwipeRefreshLayout srlMain;
    @BindView(R.id.tv_hint) TextView tvHint;
    @BindView(R.id.fab_add) FloatingActionButton fabAdd;

    /**
     * Created the first time add polling starts and reused after that. Cancelling it stops the
     * polling.
     */
    private MyLoadingDialog myLoadingDialog;
    private Mode mode = Mode.Normal;

    /**
     * The same instance is handed to the adapter. It must be changed in place, never reassigned,
     * or the adapter would keep showing the old list.
     */
    private List<SmartController> controllerList = new ArrayList<>();
    private SmartLightAdapter smartLightAdapter;

    @Override
    public SmartLightManagerContract.Presenter createPresenter() {
        return new SmartLightManagerPresenter(new SmartLightManagerModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_smart_light_manager;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        smartLightAdapter = new SmartLightAdapter(controllerList, mContext);
        gvMain.setAdapter(smartLightAdapter);
    }

    @Override
    public void onBackPressed() {
        // In edit mode, Back leaves edit mode instead of closing the screen.
        if (mode == Mode.Edit) {
            setMode(Mode.Normal);
        } else {
            super.onBackPressed();
        }
    }

    @OnClick({R.id.fab_add})
    public void onViewClick(View view) {
        if (view.getId() == R.id.fab_add) {
            MyDialog2 dialog = new MyDialog2(mContext);
            dialog.setTitle(getString(R.string.key_smart_light_add_hint));
            dialog.setPositiveClickListener(getString(R.string.key_dialog_confirm), () -> {
                dialog.dismiss();
                // Passes the shown list so the presenter can record which light numbers already
                // exist.
                getP().addController(controllerList);
            });
            dialog.setNegativeClickListener(getString(R.string.key_cancel), dialog::dismiss);
            dialog.show();
        }
    }

    @Override
    public void processLogic() {
        super.processLogic();
        // -1 is used when the extra is missing and is passed on unchanged as the room.
        int room = getIntent().getIntExtra("intent_info_area", -1);
        setTitlebar(getIntent().getStringExtra("intent_info_title"));
        // The presenter needs the device and room before the first query below.
        getP().setInfo(device, room);
        queryState();
    }

    @Override
    public void setListener() {
        super.setListener();
        setRightBtn(R.drawable.photo_album_selector_btn_edit, view -> {
            mode = (mode == Mode.Normal) ? Mode.Edit : Mode.Normal;
            setMode(mode);
        });
        srlMain.setOnRefreshListener(this::queryState);
        // The position indexes controllerList directly, because the adapter shows that same list.
        gvMain.setOnItemClickListener((parent, view, position, id) -> {
            SmartController controller = controllerList.get(position);
            switch (mode) {
                case Normal:
                    // In normal mode, taps on offline lights are ignored.
                    if (!controller.isOnline()) {
                        return;
                    }
                    setControllerEnable(controller, !controller.isEnable());
                    break;
                case Edit:
                    MyDialog2 dialog = new MyDialog2(mContext);
                    dialog.setTitle(getString(R.string.key_smart_modify_light_name));
                    dialog.setEtMessage(controller.getName());
                    dialog.setEditHintText(controller.getName());
                    dialog.setEtInputLimit(20, "[<>]");
                    dialog.setPositiveClickListener(R.string.key_dialog_confirm, () -> {
                        String name = dialog.getEditText();
                        // An empty name keeps the dialog open and shows a message.
                        if (TextUtils.isEmpty(name)) {
                            showMessage(R.string.key_input_empty);
                        } else {
                            dialog.dismiss();
                            setControllerName(controller, name);
                        }
                    });
                    dialog.setNegativeClickListener(getString(R.string.key_cancel), dialog::dismiss);
                    dialog.show();
                    break;
            }
        });
        // The position is looked up in the list only when deletion is confirmed.
        smartLightAdapter.setClickListener(post -> {
            MyDialog2 dialog = new MyDialog2(mContext);
            dialog.setMessage(getString(R.string.key_delete_hint));
            dialog.setPositiveClickListener(getString(R.string.key_dialog_confirm), () -> {
                dialog.dismiss();
                getP().deleteController(controllerList.get(post));
            });
            dialog.show();
        });
    }

    private void queryState() {
        getP().queryState();
    }

    /**
     * Changes the enable flag and keeps the current name.
     */
    private void setControllerEnable(SmartController controller, boolean enable) {
        setControllerInfo(controller, enable, controller.getName());
    }

    /**
     * Changes the name and keeps the current enable flag.
     */
    private void setControllerName(SmartController controller, String name) {
        setControllerInfo(controller, controller.isEnable(), name);
    }

    private void setControllerInfo(SmartController controller, boolean enable, String name) {
        getP().setControllerInfo(controller, enable, name);
    }

    private void setMode(Mode mode) {
        this.mode = mode;
        // The right button shows edit in normal mode and cancel in edit mode.
        mTitlebar.getRightImageButton().setImageResource(mode == Mode.Normal ? R.drawable.photo_album_selector_btn_edit : R.drawable.publico_selector_btn_cancel);
        smartLightAdapter.setMode(mode);
        switch (mode) {
            case Normal:
                fabAdd.hide();
                break;
            case Edit:
                fabAdd.show();
                break;
        }
    }

    @Override
    public void showRefresh(boolean isRefreshing) {
        srlMain.setRefreshing(isRefreshing);
    }

    @Override
    public void showControlList(List<SmartController> list) {
        // The list is refilled in place so the adapter keeps the same list.
        controllerList.clear();
        controllerList.addAll(list);
        showControllerDataChange();
    }

    @Override
    public void showAddLoading(int count) {
        if (myLoadingDialog == null) {
            myLoadingDialog = new MyLoadingDialog(mContext);
            // The cancel listener is attached only once, when the dialog is first created.
            myLoadingDialog.setOnCancelListener(dialog -> getP().addControllerCancel());
            myLoadingDialog.setInfoVisible(true);
            myLoadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!myLoadingDialog.isShowing()) {
            myLoadingDialog.show();
        }
        // With count 9, the dialog shows the searching text followed by "...9".
        myLoadingDialog.updateInfo(getString(R.string.key_searching) + "..." + count);
    }

    @Override
    public void hideAddLoading() {
        // The add flow always calls showAddLoading before this, so the dialog already exists when
        // it is dismissed here.
        myLoadingDialog.dismiss();
    }

    @Override
    public void showControllerDataChange() {
        smartLightAdapter.notifyDataSetChanged();
        // An empty list hides the grid and shows the hint text instead.
        boolean isNotEmpty = controllerList.size() > 0;
        gvMain.setVisibility(isNotEmpty ? View.VISIBLE : View.GONE);
        tvHint.setVisibility(isNotEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showNoFoundDevice() {
        showMessage(R.string.key_no_new_devices_found);
    }

    @Override
    public void showAddSuccess() {
        showMessage(R.string.key_add_device_successfully_added);
    }
}
