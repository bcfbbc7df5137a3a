/*
 * Shows the shared album list as a swipeable pager with an "n/total" title, and lets the user save
 * or delete the item on screen. processLogic builds the adapter over AppVariates.albumFileList and
 * jumps to the "position" extra, and the page listener keeps currentPosition and the title in step
 * after that. Save and delete requests go to the presenter, which answers through showFileDelete,
 * showNoData and showSaveFileResult. Tapping an item opens LocalVideoPlayActivity for a result,
 * and a RESULT_OK from it makes this screen delete the current item.
 */
package com.taltalia.qvfun.me.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.me.adapter.ViewPagerAdapter;
import com.taltalia.qvfun.me.bean.GridItem;
import com.taltalia.qvfun.me.contract.ImagePagerContract;
import com.taltalia.qvfun.me.presenter.ImagePagerPresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.widget.MultiTouchViewPager;
import com.taltalia.qvfun.publico.widget.MyDialog2;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerActivity extends TitlebarBaseActivity<ImagePagerPresenter> implements ImagePagerContract.View {
    /**
     * The adapter is built on this same list object, so deleting an entry from it changes the
     * pager's data.
     */
    private List<GridItem> gridItem;
    /**
     * Index of the item on screen. It is the only state the save, delete and player actions read,
     * so it must follow every page change.
     */
    private int currentPosition;
    @BindView(R.id.viewPager)
    MultiTouchViewPager viewPager;
    private ViewPagerAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_pager;
    }

    private GridItem getCurrentItem() {
        return gridItem.get(currentPosition);
    }

    private void setCurrentItem(int position) {
        // The title counts from 1: position 2 of 5 items shows "3/5".
        setTitlebar((position + 1) + "/" + gridItem.size());
        currentPosition = position;
    }

    private void showDeleteHint() {
        MyDialog2 dialog = new MyDialog2(mContext);
        dialog.setMessage(R.string.key_delete_hint);
        dialog.setPositiveClickListener(R.string.key_delete, () -> {
            dialog.dismiss();
            getP().deleteFile(getCurrentItem());
        });
        dialog.setNegativeClickListener(R.string.key_cancel, dialog::dismiss);
        dialog.show();
    }

    /**
     * Jumps without animation. A pager that already sits on page 0 reports no page change for 0,
     * so the title would stay unset; that case sets it directly.
     */
    private void switchItem(int position) {
        viewPager.setCurrentItem(position, false);
        if (position == 0) setCurrentItem(0);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        View titleRView = LayoutInflater.from(this).inflate(R.layout.file_title_right_view, null);
        // Saves only the item on screen, wrapped as a one-entry list for the presenter's
        // multi-file save.
        titleRView.findViewById(R.id.iv_save).setOnClickListener(v -> {
            List<String> files = new ArrayList<>();
            files.add(gridItem.get(currentPosition).getPath());
            getP().saveFiles(files);
        });
        titleRView.findViewById(R.id.iv_delete).setOnClickListener(v -> showDeleteHint());
        mTitlebar.setRightView(titleRView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The player sets RESULT_OK only after the user confirms delete there, so the actual
        // deletion of the current item happens here. The request code is not checked.
        if (resultCode == RESULT_OK) {
            getP().deleteFile(getCurrentItem());
        }
    }

    @Override
    public void processLogic() {
        Intent intent = getIntent();
        gridItem = AppVariates.albumFileList;
        adapter = new ViewPagerAdapter(mContext, gridItem);
        // The player's title reuses this screen's counter, so it shows the same "n/total" text.
        adapter.setListener(item -> startActivityForResult(LocalVideoPlayActivity.class, 0, inr -> {
            inr.putExtra(LocalVideoPlayActivity.INTENT_PATH, item.getPath());
            inr.putExtra(LocalVideoPlayActivity.INTENT_TITLE, (currentPosition + 1) + "/" + gridItem.size());
        }));
        viewPager.setAdapter(adapter);
        getP().showView(gridItem);
        // Falls back to the first item when the caller passes no position.
        int start = intent.getIntExtra("position", 0);
        switchItem(start);
    }

    @Override
    public void setListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void showFileDelete() {
        // RESULT_OK tells the screen that opened this one that the album list changed.
        setResult(RESULT_OK);
        adapter.notifyDataSetChanged();
        // Refreshes both the page and the title because the total has shrunk. For example,
        // deleting at position 2 of 5 changes the title from "3/5" to "3/4".
        switchItem(currentPosition);
        setCurrentItem(currentPosition);
    }

    @Override
    public void showNoData() {
        // Called when no items remain. The screen closes and still reports a change to its caller.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showSaveFileResult(boolean isSuccess) {
        showMessage(isSuccess ? R.string.key_save_success : R.string.key_save_fail);
    }

    @Override
    public ImagePagerPresenter createPresenter() {
        return new ImagePagerPresenter(this, this);
    }

}
