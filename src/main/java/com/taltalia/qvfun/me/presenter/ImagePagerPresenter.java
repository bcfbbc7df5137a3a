/*
 * Holds the pager's item list and keeps it in step with deletions, and runs saves for the view.
 * showView must be given a non-null list before deleteFile is called, because deleteFile removes
 * the item from that stored list.
 */
package com.taltalia.qvfun.me.presenter;

import android.content.Context;

import com.taltalia.qvfun.me.bean.GridItem;
import com.taltalia.qvfun.me.contract.ImagePagerContract;
import com.taltalia.qvfun.me.model.ImagePagerModel;
import com.taltalia.qvfun.publico.base.QvBasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class ImagePagerPresenter extends QvBasePresenter<ImagePagerContract.Model, ImagePagerContract.View>
        implements ImagePagerContract.Presenter {
    private List<GridItem> gridItems;

    public ImagePagerPresenter(ImagePagerContract.View view, Context context) {
        super(new ImagePagerModel(), view);
        mContext = context;
    }

    @Override
    public void showView(List<GridItem> gridItems) {
        // The pager shows this same list, so removing an item here removes its page.
        this.gridItems = gridItems;
        if (gridItems == null || gridItems.isEmpty()) {
            getV().showNoData();
        }
    }

    @Override
    public void deleteFile(GridItem gridItem) {
        // The file is deleted before its item leaves the list. Removing the last item switches the
        // view to its empty state instead of showing a deletion notice.
        getM().deleteFile(gridItem.getPath());
        gridItems.remove(gridItem);
        if (gridItems.isEmpty()) {
            getV().showNoData();
        } else {
            getV().showFileDelete();
        }
    }

    @Override
    public void saveFiles(List<String> paths) {
        getV().showLoading();
        // The save runs through the model's observable. Success and error both end the loading
        // state, and an error is shown as a failed save.
        mDisposable.add(getM().saveFiles(paths)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (!isViewAttached()) return;
                    getV().hideLoading();
                    getV().showSaveFileResult(result);
                }, throwable -> {
                    if (!isViewAttached()) return;
                    getV().hideLoading();
                    getV().showSaveFileResult(false);
                }));
    }
}
