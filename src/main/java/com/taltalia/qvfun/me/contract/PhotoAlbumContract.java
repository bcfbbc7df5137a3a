/*
 * MVP contract for a local photo and video album. The model does the file work: it returns
 * Observables for listing and saving, and plain results for delete and share. The presenter adds a
 * mode and a filter with a name and a time range. The view receives the item list, save and delete
 * outcomes, and share failure codes.
 */
package com.taltalia.qvfun.me.contract;

import android.app.Activity;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.qvfun.me.bean.GridItem;
import com.taltalia.qvfun.me.bean.Mode;

import io.reactivex.Observable;

import java.util.List;

public interface PhotoAlbumContract {
    interface Model extends IModel{
        void deleteFiles(List<String> paths);
        Observable<List<GridItem>> getFileList();
        Observable<Boolean> saveFiles(List<String> paths);
        /**
         * Runs synchronously and needs an Activity, unlike the Observable-based list and save
         * calls.
         */
        boolean shareFiles(Activity activity,List<String> paths);
    }
    interface View extends IView{
        void showPhotoView(List<GridItem> gridItems, Mode pagePhotoAlbumMode);
        void showSaveFileResult(boolean isSuccess);
        void showDeleteView(boolean isDelete);
        void showShareFail(int result);
    }
    interface Presenter extends IPresenter{
        void deleteFiles(List<String> path);
        void getFileList();
        void saveFiles(List<String> path);
        void shareFiles(List<String> path);
        Mode getMode();
        void setMode(Mode mode);
        void setFilter(String filter, String startTime, String endTime);
    }
}
