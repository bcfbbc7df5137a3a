/*
 * Shows the album's saved pictures and videos in a three-column grid with sticky headers. A
 * three-tab drop-down menu filters the grid by device, file type and date. In edit mode the user
 * selects items to delete or save to the phone. The activity only forwards choices to the
 * presenter through getFileList, setFilter, deleteFiles, saveFiles and setMode, and results come
 * back through the contract's view methods such as showPhotoView. processLogic builds the menu and
 * requests the first list once storage permission is granted. The grid adapter exists only after
 * the first showPhotoView call, so handlers that touch it must wait for it or check for null.
 */
package com.taltalia.qvfun.me.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.me.adapter.GridDropDownMenuAdapter;
import com.taltalia.qvfun.me.adapter.StickyGridAdapter;
import com.taltalia.qvfun.me.bean.GridItem;
import com.taltalia.qvfun.me.bean.Mode;
import com.taltalia.qvfun.me.contract.PhotoAlbumContract;
import com.taltalia.qvfun.me.model.PhotoAlbumModel;
import com.taltalia.qvfun.me.presenter.PhotoAlbumPresenter;
import com.taltalia.qvfun.publico.adapter.GirdDropDownDeviceAdapter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.widget.DropDownMenu;
import com.taltalia.qvfun.publico.widget.MyDialog2;
import com.taltalia.qvfun.publico.widget.stickygridheaders.StickyGridHeadersGridView;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvPermissionUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PhotoAlbumActivity extends TitlebarBaseActivity<PhotoAlbumContract.Presenter> implements PhotoAlbumContract.View {

    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.list_files)
    StickyGridHeadersGridView fileGrid;
    @BindView(R.id.iv_select_all)
    ImageView ivSelectAll;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.dropDownMenu)
    DropDownMenu mDropDownMenu;

    /**
     * Created on the first showPhotoView call and reused after that; it is null until then, which
     * is why the edit button checks it before switching modes.
     */
    private StickyGridAdapter adapter;
    /**
     * Toggled by the select-all button and reset to false when leaving edit mode or after a save.
     */
    private boolean isSelectedAll = false;
    /**
     * Tab titles for the menu, index-aligned with mDropViews in the order device, type, date.
     */
    private List<String> mHeaders = new ArrayList<>();
    private List<View> mDropViews = new ArrayList<>();
    /**
     * Current filter values, all sent together to the presenter whenever one changes; each starts
     * as its "all" label, and the time later holds either that label or a picker date string.
     */
    private Device selectedDevice;
    private String selectedFileTye;
    private String seletedTime;
    /**
     * Latest list given to the grid, read at tap time so the pager always gets the list now shown
     * rather than the one present when the listener was set.
     */
    private List<GridItem> mShownList;

    /**
     * Request code for the full-screen pager, checked in onActivityResult.
     */
    private static final int REQUEST_DETAIL = 100;

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_my_photo_album));
        fileGrid.setNumColumns(3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("onActivityResult: " + requestCode + " ," + resultCode);
        // The list reloads only when the pager returns with this request code and RESULT_OK; a
        // plain back press gives RESULT_CANCELED and leaves the grid as is.
        if (requestCode == REQUEST_DETAIL && resultCode == Activity.RESULT_OK) {
            getP().getFileList();
        }
    }

    @OnClick({R.id.iv_select_all, R.id.iv_delete, R.id.iv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_select_all:
                adapter.selectAll(isSelectedAll);
                isSelectedAll = !isSelectedAll;
                break;
            case R.id.iv_delete:
                // The selection is captured at click time, so confirming deletes what was selected
                // when the dialog opened; with nothing selected no dialog appears.
                List<String> delList = adapter.getSelectedImage();
                if (delList.size() > 0) {
                    MyDialog2 dialog = new MyDialog2(mContext);
                    dialog.setMessage(R.string.key_delete_hint);
                    // Dismiss first, then hand the captured paths to the presenter.
                    dialog.setPositiveClickListener(R.string.key_dialog_confirm, () -> {
                        dialog.dismiss();
                        getP().deleteFiles(delList);
                    });
                    dialog.setNegativeClickListener(R.string.key_cancel, dialog::dismiss);
                    dialog.show();
                }
                break;
            case R.id.iv_save:
                // getSelectedImage runs inside the confirm callback, so the selection at confirm
                // time is what gets saved.
                MyDialog2.Builder.ShowCommonDialog(mContext, R.string.key_album_save_to_phone, () -> getP().saveFiles(adapter.getSelectedImage()));
                break;
        }
    }

    @Override
    public void processLogic() {
        // Header order must match the order in which showDropDownMenu adds views to mDropViews.
        mHeaders.add(getString(R.string.key_all_device));
        mHeaders.add(getString(R.string.key_all_types));
        mHeaders.add(getString(R.string.key_all_date));
        // A placeholder device carrying only the "all devices" name is put at position 0 of the
        // device list, so picking the first entry clears the device filter.
        selectedDevice = new Device();
        selectedDevice.setDeviceName(getString(R.string.key_all_device));
        selectedFileTye = getString(R.string.key_all_types);
        seletedTime = getString(R.string.key_all_date);
        List<Device> deviceList = new ArrayList<>();
        deviceList.add(selectedDevice);
        deviceList.addAll(DeviceList.mList);
        showDropDownMenu(deviceList);

        // The first load waits for external-storage permission; the presenter call runs in the
        // grant callback.
        QvPermissionUtils.externalStorage(mContext, () -> getP().getFileList());
    }

    @Override
    public void setListener() {
        setRightBtn(R.drawable.photo_album_selector_btn_edit, v -> {
            // Mode switching is ignored until the first list has created the adapter, because
            // switchMode calls into it.
            if (adapter != null) {
                Mode mode = getP().getMode();
                if (mode == Mode.Normal) {
                    switchMode(Mode.Edit);
                } else {
                    switchMode(Mode.Normal);
                }
            }
        });

        // reload the file list when the grid's bottom edge moves
        fileGrid.addOnLayoutChangeListener((View v, int left, int top, int right, int bottom,
                                            int oldLeft, int oldTop, int oldRight, int oldBottom) -> {
            // A zero or negative bottom means the grid has no real size yet; for example, the
            // first layout reports oldBottom 0, so that pass is skipped.
            if (bottom <= 0 || oldBottom <= 0) return;
            // Only a changed bottom edge reloads; a relayout that reports bottom 1200 both before
            // and after does nothing.
            if (bottom != oldBottom) {
                LogUtil.i("on bottom change: old = " + oldBottom + " new = " + bottom);
                getP().getFileList();
            }
        });
    }

    /**
     * Both the presenter and the adapter get the new mode, so item taps, which read the
     * presenter's mode, agree with what the adapter shows.
     */
    private void switchMode(Mode mode) {
        if (mode == Mode.Edit) {
            setRightBtnDrawable(R.drawable.photo_album_selector_btn_close);
            showDeleteView(true);
        } else {
            // Leaving edit mode resets select-all, hides the bottom bar, restores the edit icon
            // and calls adapter.clear() before the mode is stored.
            isSelectedAll = false;
            showDeleteView(false);
            setRightBtnDrawable(R.drawable.photo_album_selector_btn_edit);
            adapter.clear();
        }
        getP().setMode(mode);
        adapter.setMode(mode);
    }

    @Override
    public void showDeleteView(boolean isShow) {
        if (isShow) {
            llBottom.setVisibility(View.VISIBLE);
        } else {
            llBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the three drop-down panels: a device list, a type list and a date picker. Each choice
     * updates its filter field, relabels the tab, closes the menu and reapplies all filters
     * through showSelectedDevice.
     */
    public void showDropDownMenu(List<Device> deviceList) {
        List<String> typeList = new ArrayList<>();
        typeList.add(getString(R.string.key_all_types));
        typeList.add(getString(R.string.key_picture));
        typeList.add(getString(R.string.key_video));
        final ListView deviceView = new ListView(this);
        final GirdDropDownDeviceAdapter deviceAdapter = new GirdDropDownDeviceAdapter(this, deviceList);
        deviceView.setAdapter(deviceAdapter);
        deviceView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            deviceAdapter.setCheckItem(position);
            // The position indexes deviceList directly, so position 0 is the placeholder device
            // added in processLogic.
            selectedDevice = deviceList.get(position);
            mDropDownMenu.setTabText(selectedDevice.getDeviceName());
            mDropDownMenu.closeMenu();
            showSelectedDevice();
        });

        final ListView typeView = new ListView(this);
        final GridDropDownMenuAdapter typeAdapter = new GridDropDownMenuAdapter(this, typeList);
        typeView.setAdapter(typeAdapter);
        typeView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            typeAdapter.setCheckItem(position);
            // The stored type is the displayed label, so the presenter receives the localized
            // string rather than a code.
            selectedFileTye = typeList.get(position);
            mDropDownMenu.setTabText(selectedFileTye);
            mDropDownMenu.closeMenu();
            showSelectedDevice();
        });

        View dateView = LayoutInflater.from(this).inflate(R.layout.view_date_picker, null);
        DatePicker datePicker = (DatePicker) dateView.findViewById(R.id.datepicker);
        TextView tvAllDay = dateView.findViewById(R.id.tv_all_day);
        tvAllDay.setOnClickListener(v -> {
            // Resets the date filter to its "all" label.
            seletedTime = getString(R.string.key_all_date);
            mDropDownMenu.setTabText(seletedTime);
            mDropDownMenu.closeMenu();
            showSelectedDevice();
        });
        // hide the first inner view of the date picker
        ViewGroup group = (ViewGroup) datePicker.getChildAt(0);
        if (group == null) return;
        View dateTimeView = group.getChildAt(0);
        if (dateTimeView == null) return;
        dateTimeView.setVisibility(View.GONE);
        // The picker starts on today's date; only a change fires its listener, so opening the tab
        // alone leaves the date filter as it was.
        Calendar calendar = Calendar.getInstance();
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                (view, year, monthOfYear, dayOfMonth) -> {
                    // DatePicker months are zero-based, so monthOfYear 0 becomes "01", and day 5
                    // pads to "05". Locale.ENGLISH keeps the digits ASCII whatever the device
                    // language.
                    seletedTime = year + "-" + String.format(Locale.ENGLISH, "%02d", monthOfYear + 1)
                            + "-" + String.format(Locale.ENGLISH, "%02d", dayOfMonth);
                    mDropDownMenu.setTabText(seletedTime);
                    mDropDownMenu.closeMenu();
                    showSelectedDevice();
                });

        // Added in the same order as mHeaders so each tab opens its own panel.
        mDropViews.add(deviceView);
        mDropViews.add(typeView);
        mDropViews.add(dateView);
        mDropDownMenu.setDropDownMenu(mHeaders, mDropViews);
    }

    @Override
    public void showPhotoView(final List<GridItem> list, Mode mode) {
        // Stored first so the existing click listener sees the new list.
        mShownList = list;
        if (adapter == null) {
            adapter = new StickyGridAdapter(mContext, list, fileGrid, mode);
            fileGrid.setAdapter(adapter);
            //单击大图
            fileGrid.setOnItemClickListener((adapter, view, position, id) -> {
                // Taps open the full-screen pager only in normal mode.
                if (getP().getMode() == Mode.Normal) {
                    Intent intent = new Intent(mContext, ImagePagerActivity.class);
                    // The list goes through the shared static AppVariates.albumFileList; only the
                    // start position travels as an intent extra.
                    AppVariates.albumFileList = mShownList;
                    intent.putExtra("position", position);
                    startActivityForResult(intent, REQUEST_DETAIL);
                }
            });
        } else {
            // Later loads reuse the adapter: clear it, swap the list, set isFirstEnter and notify.
            adapter.clear();
            adapter.setList(list);
            adapter.isFirstEnter = true;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showShareFail(int err) {
        showMessage(R.string.key_ret_fail);
    }

    @Override
    public void showSaveFileResult(boolean result) {
        showMessage(result ? R.string.key_save_success : R.string.key_ret_fail);
        // The selection is cleared after every save, whether it succeeded or failed, and
        // select-all is reset.
        adapter.getSelectedImage().clear();
        adapter.isFirstEnter = true;
        adapter.notifyDataSetChanged();
        isSelectedAll = false;
    }

    public void showSelectedDevice() {
        // All three filters are sent together, so changing one keeps the other two.
        getP().setFilter(selectedDevice.getCid(), selectedFileTye, seletedTime);
    }

    @Override
    public PhotoAlbumPresenter createPresenter() {
        return new PhotoAlbumPresenter(new PhotoAlbumModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_album;
    }
}
