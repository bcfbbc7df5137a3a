/*
 * MVP contract for the album pager. The presenter receives the shown items, deletes one by its
 * path through the model and saves paths asynchronously. The view reports an emptied list, a
 * single deletion or the save result.
 */
package com.taltalia.qvfun.me.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.qvfun.me.bean.GridItem;

import io.reactivex.Observable;

import java.util.List;

/**
 * Contract for the full-size album viewer: save or delete the shown file.
 */
public interface ImagePagerContract {
    interface Model extends IModel {
        void deleteFile(String path);
        Observable<Boolean> saveFiles(List<String> paths);
        void getData();
    }

    interface View extends IView {
        void showFileDelete();
        void showNoData();
        void showSaveFileResult(boolean isSuccess);
    }

    interface Presenter extends IPresenter {
        void showView(List<GridItem> gridItems);
        void deleteFile(GridItem gridItem);
        void saveFiles(List<String> paths);
    }
}
