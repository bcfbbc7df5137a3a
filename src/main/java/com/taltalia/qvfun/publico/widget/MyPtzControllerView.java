/*
 * A camera pan-tilt-zoom control panel that switches between a direction wheel and a horizontal
 * strip of saved presets, and can also show zoom, focus and iris lens buttons. The layout is
 * inflated in the constructors. Views are bound and listeners attached in onFinishInflate. Every
 * state change (isPtzMode, isShowVsuFunction, isHavePreset, the adapter's edit mode) is drawn by
 * showMode, which runs initFunction and then initPreset. User actions are not carried out here:
 * they are passed to the host's OnItemClickListener, which the handlers call directly, so it must
 * be set before the user can interact. Preset data lives in ptzPresetBeanList, which the adapter
 * built in dataChange shares.
 */
package com.taltalia.qvfun.publico.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.me.bean.Mode;
import com.taltalia.qvfun.publico.adapter.MyLinearLayoutManager;
import com.taltalia.qvfun.publico.adapter.PTZPresetRecyclerViewAdapter;
import com.taltalia.qvfun.publico.entity.PTZPresetBean;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvTextUtil;
import com.taltalia.qvlib.util.ScreenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyPtzControllerView extends ConstraintLayout implements View.OnClickListener {
    private ImageView ivMiddle;
    private TextView tvPtzControl;
    private TextView tvPtzPreset;
    private CircleWheelView circleWheelView;
    private RecyclerView rvList;
    private ImageView ivEdit;
    private ImageView ivAll;
    private ImageView ivDelete;
    private View vPtzControl;
    private View vPtzPreset;
    private FrameLayout flBackground;
    private Context context;

    private ImageView ivZoom;
    private ImageView ivFocus;
    private ImageView ivIris;

    private LinearLayout llFunction;
    private ImageView ivAdd;
    private ImageView ivReduce;
    private TextView tvFunction;
    private ImageView ivPrevious;
    private ImageView ivNext;

    /**
     * Read only by initPreset; setHavePreset does not redraw, so a change shows at the next
     * showMode call.
     */
    private boolean isHavePreset = false;
    /**
     * When true, the lens buttons are shown and initPreset hides both tabs and the preset strip,
     * leaving only the wheel.
     */
    private boolean isShowVsuFunction = false;

    /**
     * Lens function code: 0 for none, 1 for zoom, 2 for focus, 3 for iris, as set by
     * setButtonClick. It is sent as the first argument of every onCallFunction call.
     */
    private int currentFunction;

    private boolean isPtzMode = true;// 判定是云台控制模式还是云台预置位模式

    private OnItemClickListener onItemClickListener;
    private AlertDialog ptzPresetAddDialog;

    /**
     * Only cleared, refilled or trimmed, never reassigned, so the adapter built on this same list
     * sees changes after notifyDataSetChanged.
     */
    private List<PTZPresetBean> ptzPresetBeanList = new ArrayList<>();
    private PTZPresetRecyclerViewAdapter ptzPresetAdapter;
    /**
     * Stays null until dataChange first builds the adapter, so the previous and next buttons do
     * nothing until presets arrive.
     */
    private MyLinearLayoutManager linearLayoutManager;

    public MyPtzControllerView(Context context) {
        super(context);
        init(context);
    }

    public MyPtzControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyPtzControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The context is kept for dialogs and resources later on. The layout is attached to this view,
     * so findViewById can reach its children.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.publico_ptz_controller, this, true);
    }

    /**
     * The order matters: views must be bound before listeners are attached to them, and showMode
     * then draws the starting state.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
        initListener();
        initData();
        showMode();
    }

    private void initData() {
    }

    /**
     * The lens views are not bound here; initFunction binds them the first time they are needed.
     */
    private void initView() {
        flBackground = findViewById(R.id.fl_background);
        circleWheelView = findViewById(R.id.circle_wheel);
        tvPtzControl = findViewById(R.id.tv_ptz_hint);
        tvPtzPreset = findViewById(R.id.tv_preset_hint);
        ivMiddle = findViewById(R.id.iv_ptz_preset);
        rvList = findViewById(R.id.list_ptz_preset_image);
        ivEdit = findViewById(R.id.iv_edit);
        ivAll = findViewById(R.id.iv_all);
        ivDelete = findViewById(R.id.iv_delete);

        vPtzControl = findViewById(R.id.v_cut_line_ptz);
        vPtzPreset = findViewById(R.id.v_cut_line_preset);
        ivPrevious = findViewById(R.id.iv_previous);
        ivNext = findViewById(R.id.iv_next);
    }

    private void initListener() {
        // 不透传点击
        flBackground.setOnClickListener(view -> {
        });

        // Each tab acts only on a real change. It tells the listener first, then redraws.
        tvPtzControl.setOnClickListener(view -> {
            if (!isPtzMode) {
                isPtzMode = true;
                onItemClickListener.onModeChange(isPtzMode);
                showMode();
            }
        });
        tvPtzPreset.setOnClickListener(view -> {
            if (isPtzMode) {
                isPtzMode = false;
                onItemClickListener.onModeChange(isPtzMode);
                showMode();
            }
        });
        // The host supplies the snapshot file for a new preset. Null means nothing is added;
        // otherwise the host is told a dialog is opening, then the naming dialog is shown.
        ivMiddle.setOnClickListener(view -> {
            File file = onItemClickListener.onPresentAddRequired();
            if (file != null) {
                // 显示对话框
                onItemClickListener.onShowDialog();
                showAddPTZPresetDialog(file);
            }//end if
        });
        ivDelete.setOnClickListener(view -> {
            // Deletion is only requested when at least one preset is selected. Removing items from
            // the strip happens later, through showPTZPresetDelete.
            if (ptzPresetAdapter != null && ptzPresetAdapter.getSelectedBean().size() > 0) {
                onItemClickListener.onPresentDelete(ptzPresetAdapter.getSelectedBean());
            }
        });
        ivAll.setOnClickListener(view -> {
            if (ptzPresetAdapter != null) {
                // Works as a toggle: when everything is already selected, the selection is
                // cleared.
                if (ptzPresetAdapter.isSelectAll()) {
                    ptzPresetAdapter.setSelectNull();
                } else {
                    ptzPresetAdapter.setSelectAll();
                }
            }
        });
        ivEdit.setOnClickListener(view -> {
            if (ptzPresetAdapter != null) {
                // Edit mode switches back to Normal and any other mode becomes Edit. showMode then
                // shows or hides the select-all and delete buttons and swaps the edit icon.
                ptzPresetAdapter.setShowMode(ptzPresetAdapter.getShowMode() == Mode.Edit ? Mode.Normal : Mode.Edit);
                showMode();
            }//end if
        });
        ivPrevious.setOnClickListener(this);
        ivNext.setOnClickListener(this);
    }

    /**
     * In the early branch, ivEdit, ivAll and ivDelete are left as they were. Example: with
     * isShowVsuFunction true, the wheel shows and the tabs hide whatever isPtzMode is.
     */
    private void initPreset() {
        if (isShowVsuFunction || !isHavePreset) {
            ivMiddle.setVisibility(GONE);
            circleWheelView.setVisibility(VISIBLE);
            rvList.setVisibility(GONE);
            ivPrevious.setVisibility(GONE);
            ivNext.setVisibility(GONE);
            tvPtzControl.setVisibility(GONE);
            tvPtzPreset.setVisibility(GONE);

            vPtzControl.setVisibility(GONE);
            vPtzPreset.setVisibility(GONE);
            return;
        }// end if

        tvPtzControl.setVisibility(VISIBLE);
        tvPtzPreset.setVisibility(VISIBLE);
        vPtzControl.setVisibility(VISIBLE);
        vPtzPreset.setVisibility(VISIBLE);

        // The active tab gets primary-coloured text on colorSubBackground with a primary
        // underline. The inactive tab gets textcolor on cut_line with a transparent underline.
        tvPtzControl.setTextColor(getResources().getColor(isPtzMode ? R.color.colorPrimary : R.color.textcolor));
        tvPtzControl.setBackgroundColor(getResources().getColor(isPtzMode ? R.color.colorSubBackground : R.color.cut_line));
        vPtzControl.setBackgroundColor(getResources().getColor(isPtzMode ? R.color.colorPrimary : R.color.transparent));
        tvPtzPreset.setTextColor(getResources().getColor(!isPtzMode ? R.color.colorPrimary : R.color.textcolor));
        tvPtzPreset.setBackgroundColor(context.getResources().getColor(isPtzMode ? R.color.cut_line : R.color.colorSubBackground));
        vPtzPreset.setBackgroundColor(getResources().getColor(isPtzMode ? R.color.transparent : R.color.colorPrimary));

        ivMiddle.setVisibility(isPtzMode ? VISIBLE : GONE);
        circleWheelView.setVisibility(isPtzMode ? VISIBLE : GONE);

        // Before the adapter exists this is false, so select-all and delete stay hidden and the
        // edit icon shows as not pressed.
        boolean isEditMode = ptzPresetAdapter != null && ptzPresetAdapter.getShowMode() == Mode.Edit;
        ivAll.setVisibility(!isPtzMode && isEditMode ? VISIBLE : GONE);
        ivDelete.setVisibility(!isPtzMode && isEditMode ? VISIBLE : GONE);
        ivEdit.setVisibility(isPtzMode ? GONE : VISIBLE);
        ivEdit.setImageResource(isEditMode ? R.drawable.preview_preset_edit_press : R.drawable.preview_preset_edit);
        rvList.setVisibility(isPtzMode ? GONE : VISIBLE);
        ivPrevious.setVisibility(isPtzMode ? GONE : VISIBLE);
        ivNext.setVisibility(isPtzMode ? GONE : VISIBLE);
    }

    /**
     * A null ivZoom means the lens views have not been bound yet. They are bound and given
     * listeners only the first time isShowVsuFunction is true. Showing them again leaves
     * llFunction as setButtonClick last set it.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initFunction() {
        if (!isShowVsuFunction) {
            if (ivZoom != null) {
                ivZoom.setVisibility(GONE);
                ivFocus.setVisibility(GONE);
                ivIris.setVisibility(GONE);
                llFunction.setVisibility(GONE);
            }
            return;
        }

        if (ivZoom != null) {
            ivZoom.setVisibility(VISIBLE);
            ivFocus.setVisibility(VISIBLE);
            ivIris.setVisibility(VISIBLE);
            return;
        }// end if
        this.ivZoom = findViewById(R.id.iv_zoom);
        this.ivFocus = findViewById(R.id.iv_focus);
        this.ivIris = findViewById(R.id.iv_iris);
        this.llFunction = findViewById(R.id.ll_function);
        this.ivAdd = findViewById(R.id.iv_add);
        this.ivReduce = findViewById(R.id.iv_reduce);
        this.tvFunction = findViewById(R.id.tv_function);
        this.ivZoom.setOnClickListener(this);
        this.ivFocus.setOnClickListener(this);
        this.ivIris.setOnClickListener(this);

        // Works as press-and-hold: down sends direction 0 and up or cancel sends direction 2, with
        // speed always 0. Returning true consumes the events so the up arrives here. Because the
        // view's own touch handling is bypassed, the pressed state is set by hand.
        ivAdd.setOnTouchListener((view, event) -> {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    view.setPressed(true);
                    ivAdd.setImageResource(R.drawable.icon_device_function_add_press);
                    onItemClickListener.onCallFunction(currentFunction, 0, 0);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    ivAdd.setImageResource(R.drawable.icon_device_function_add);
                    onItemClickListener.onCallFunction(currentFunction, 2, 0);
                    view.setPressed(false);
                    break;
            }
            return true;
        });

        // Same as the add button, but down sends direction 1; releasing sends the same stop value
        // 2.
        ivReduce.setOnTouchListener((view, event) -> {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    view.setPressed(true);
                    ivReduce.setImageResource(R.drawable.icon_device_function_reduce_press);
                    onItemClickListener.onCallFunction(currentFunction, 1, 0);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    ivReduce.setImageResource(R.drawable.icon_device_function_reduce);
                    onItemClickListener.onCallFunction(currentFunction, 2, 0);
                    view.setPressed(false);
                    break;
            }
            return true;
        });
        ivZoom.setVisibility(VISIBLE);
        ivFocus.setVisibility(VISIBLE);
        ivIris.setVisibility(VISIBLE);
    }

    /**
     * Public so the host can redraw after changing state through setters that do not redraw on
     * their own, such as setHavePreset.
     */
    public void showMode() {
        initFunction();
        initPreset();
    }

    /**
     * bringToFront puts the overlay above its siblings, so its empty click listener takes every
     * tap while loading.
     */
    public void setLoading(boolean isLoading) {
        LogUtil.i("setLoading is show: " + isLoading);
        flBackground.setVisibility(isLoading ? VISIBLE : GONE);
        if (isLoading) {
            flBackground.bringToFront();
        }
    }

    public boolean isLoading() {
        return flBackground.getVisibility() == VISIBLE;
    }

    /**
     * Needs onFinishInflate to have run; before that, circleWheelView is not yet bound.
     */
    public void setCircleClickListener(CircleWheelView.CircleClickListener listener) {
        this.circleWheelView.setListener(listener);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setHavePreset(boolean haveOrNot) {
        this.isHavePreset = haveOrNot;
    }

    /**
     * Unlike setHavePreset, this redraws at once and may bind the lens views.
     */
    public void setShowVsuFunction(boolean isShowVsuFunction) {
        this.isShowVsuFunction = isShowVsuFunction;
        showMode();
    }

    @Override
    public void onClick(View view) {
        // Lens buttons map to function codes 1 to 3; the arrow buttons scroll the preset strip.
        switch (view.getId()) {
            case R.id.iv_zoom:
                setButtonClick(1);
                break;
            case R.id.iv_focus:
                setButtonClick(2);
                break;
            case R.id.iv_iris:
                setButtonClick(3);
                break;
            case R.id.iv_previous:
                showPreviousRecord();
                break;
            case R.id.iv_next:
                showNextRecord();
                break;
        }
    }

    /**
     * Does nothing until the lens views are bound. All three icons are reset, then the choice
     * toggles: with currentFunction 1, tapping zoom gives 0 and hides the panel, while tapping
     * focus gives 2, highlights focus and sets the near-focus label.
     */
    public void setButtonClick(int value) {
        if (ivZoom == null) {
            return;
        }// end if
        ivZoom.setImageResource(R.drawable.selector_focal_add_length);
        ivFocus.setImageResource(R.drawable.selector_far_focus);
        ivIris.setImageResource(R.drawable.selector_large_aperture);
        if (value == currentFunction) {
            this.currentFunction = 0;
            llFunction.setVisibility(GONE);
        } else {
            this.currentFunction = value;
            llFunction.setVisibility(VISIBLE);
            switch (value) {
                case 1:
                    ivZoom.setImageResource(R.drawable.live_btn_largefocallength_pre);
                    tvFunction.setText(R.string.key_focal_length);
                    break;
                case 2:
                    ivFocus.setImageResource(R.drawable.live_btn_farfocus_pre);
                    tvFunction.setText(R.string.key_near_focus);
                    break;
                case 3:
                    ivIris.setImageResource(R.drawable.live_btn_largaperture_pre);
                    tvFunction.setText(R.string.key_aperture);
                    break;
            }
        }
    }

    /**
     * The contents are replaced in place, keeping the list instance the adapter holds.
     */
    public void showPTZPresetGrid(List<PTZPresetBean> list) {
        ptzPresetBeanList.clear();
        ptzPresetBeanList.addAll(list);
        dataChange();
    }

    /**
     * removeAll matches by PTZPresetBean equality and drops every equal entry.
     */
    public void showPTZPresetDelete(List<PTZPresetBean> deleteList) {
        ptzPresetBeanList.removeAll(deleteList);
        dataChange();
    }

    private void showPreviousRecord() {
        if (linearLayoutManager == null) {
            return;
        }//end if
        // 得到当前界面第一个item位置
        int position = linearLayoutManager.findFirstVisibleItemPosition();
        // Skips when the first visible item is 0 or there is no position (-1). Example: first
        // visible 3 scrolls to 2.
        if (position > 0) {
            rvList.smoothScrollToPosition(position - 1);
        }//end if
    }

    private void showNextRecord() {
        if (linearLayoutManager == null) {
            return;
        }//end if
        // 得到当前界面最后一个item位置
        int position = linearLayoutManager.findLastVisibleItemPosition();
        // Scrolls one past the last visible item, for example from 4 to 5.
        rvList.smoothScrollToPosition(position + 1);
    }

    private void showAddPTZPresetDialog(final File file) {
        // Passing this as the parent with attach set to false lets layout params resolve without
        // adding the view here.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_ptz_preset, this, false);
        ImageView ivPtzSnapshot = view.findViewById(R.id.iv_ptz_snapshot);
        // decodeFile returns null when the file cannot be decoded, which leaves the preview empty.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        ivPtzSnapshot.setImageBitmap(bitmap);

        final EditText editText = view.findViewById(R.id.et_ptz_preset_name);

        QvTextUtil.setEditTextInputSpace(editText);

        Button btCancel = view.findViewById(R.id.bt_ptz_preset_cancel);
        Button btAdd = view.findViewById(R.id.bt_ptz_preset_add);

        // Kept in a field so both button handlers can dismiss it.
        ptzPresetAddDialog = new AlertDialog.Builder(context).setView(view).create();

        // 取消时删除图片
        btCancel.setOnClickListener(view1 -> {
            // 检查文件是否存在
            if (file.exists()) {
                // Cancelling deletes the snapshot, whereas adding keeps it and passes its path on
                // in the bean.
                file.delete();
            }//end if
            ptzPresetAddDialog.dismiss();
        });

        // 添加预置位
        btAdd.setOnClickListener(view12 -> {
            // A name that is blank after trimming sends nothing and leaves the dialog open.
            String presetName = editText.getText().toString().trim();
            if (!TextUtils.isEmpty(presetName)) {
                PTZPresetBean ptzPresetBean = new PTZPresetBean();
                ptzPresetBean.setPhotoPath(file.getAbsolutePath());
                ptzPresetBean.setPresetName(presetName);
                onItemClickListener.onPresetAdd(ptzPresetBean);
                ptzPresetAddDialog.dismiss();
            }//end if
        });

        // A tap outside the dialog does not dismiss it.
        ptzPresetAddDialog.setCanceledOnTouchOutside(false);
        ptzPresetAddDialog.show();
    }

    /**
     * The adapter is built the first time the list is non-empty, so calls with an empty list
     * before that do nothing. Later calls only refresh the existing adapter.
     */
    public void dataChange() {
        if (this.ptzPresetAdapter == null) {// 创建时
            if (ptzPresetBeanList.size() == 0) {
                return;
            }//end if
            this.ptzPresetAdapter = new PTZPresetRecyclerViewAdapter(ptzPresetBeanList);
            rvList.setAdapter(ptzPresetAdapter);
            linearLayoutManager = new MyLinearLayoutManager(context);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            rvList.setLayoutManager(linearLayoutManager);
            rvList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // 2.5dp on each side gives 5dp between neighbouring presets.
                    outRect.set(ScreenUtil.dip2px(context, 2.5f), 0, ScreenUtil.dip2px(context, 2.5f), 0);
                }
            });
            // A short tap selects the preset. A long tap opens a one-item menu, and choosing that
            // item asks the host to update the preset's thumbnail; the item index is not used.
            ptzPresetAdapter.setClickListener(new PTZPresetRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onClick(PTZPresetBean bean) {
                    onItemClickListener.onPresetSelect(bean);
                }

                @Override
                public void onLongClick(PTZPresetBean bean) {
                    // 显示对话框
                    onItemClickListener.onShowDialog();
                    String[] updateTitle = {context.getString(R.string.key_update_thumbnail)};
                    new AlertDialog.Builder(context).setItems(updateTitle, (dialogInterface, i) -> {
                        onItemClickListener.onThumbnailUpdate(bean);
                    }).show();
                }
            });
        } else {// 数据发生变化
            this.ptzPresetAdapter.notifyDataSetChanged();
        }//end if
    }

    /**
     * Unlike the tab taps, this does not call onModeChange.
     */
    public void setPtzMode(boolean isPtzMode) {
        this.isPtzMode = isPtzMode;
        showMode();
    }

    /**
     * Switches back to the wheel only when the panel is visible and in preset mode, without
     * telling the listener.
     */
    public void resetStatus() {
        if (!this.isPtzMode && getVisibility() == VISIBLE) {
            LogUtil.d("reset status");
            this.isPtzMode = true;
            showMode();
        }
    }

    /**
     * For onCallFunction, this view sends a function code of 1 to 3, a direction of 0 for add, 1
     * for reduce or 2 for stop, and a speed of 0. onPresentAddRequired returns the snapshot file
     * or null.
     */
    public interface OnItemClickListener {
        void onModeChange(boolean isPtzMode);
        void onCallFunction(int zoom, int direction, int speed);

        void onPresentDelete(List<PTZPresetBean> list);

        void onPresetAdd(PTZPresetBean ptzPresetBean);

        void onPresetSelect(PTZPresetBean ptzPresetBean);

        File onPresentAddRequired();

        void onShowDialog();

        void onThumbnailUpdate(PTZPresetBean bean);
    }
}
