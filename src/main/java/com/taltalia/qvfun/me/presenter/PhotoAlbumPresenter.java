/*
 * Keeps the album's full item list from the model and a filtered copy that it hands to the view,
 * together with the current display mode. getFileList replaces the full list and then re-runs the
 * filter. setFilter turns the device, file-type and date labels the view picked into filter fields
 * and also re-runs it. The filter pass copies everything when no criterion is set; otherwise it
 * walks the full list on an io thread and delivers the matches on the main thread. Share and save
 * check the selection before calling the model and report outcomes back to the view.
 */
package com.taltalia.qvfun.me.presenter;

import android.text.TextUtils;

import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.me.bean.GridItem;
import com.taltalia.qvfun.me.bean.Mode;
import com.taltalia.qvfun.me.contract.PhotoAlbumContract;
import com.taltalia.qvfun.me.task.PasteTaskExecutor;
import com.taltalia.qvfun.publico.util.MyObserver;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvEncrypt;
import com.taltalia.qvlib.util.QvSystemUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PhotoAlbumPresenter extends BasePresenter<PhotoAlbumContract.Model, PhotoAlbumContract.View> implements PhotoAlbumContract.Presenter {
    /**
     * Items last passed to showPhotoView; each filter pass clears and refills it from
     * mAllGirdList.
     */
    private List<GridItem> mGirdList = new ArrayList<>();
    /**
     * Everything the model last returned; the only source each filter pass reads.
     */
    private List<GridItem> mAllGirdList = new ArrayList<>();
    public Mode mode = Mode.Normal;
    private String filterUid; //如果为""，说明筛选全部设备，否则为设备uid
    /**
     * Compressed MD5 of the chosen device; an item matches the device filter if its uid equals
     * either the raw value or this hash. It is only written when a specific device is chosen, but
     * showFileList reads it only while filterUid is non-empty.
     */
    private String filterUidMd5;
    private int filterFileType; //视频为1，图片为0，全部为-1
    private String filterTime; //如果为""，说明筛选全部日期

    public PhotoAlbumPresenter(PhotoAlbumContract.Model m, PhotoAlbumContract.View v) {
        super(m, v);
        // -1 disables the type filter. filterUid and filterTime start null, which
        // TextUtils.isEmpty treats like "", so the first pass is unfiltered.
        filterFileType = -1;
    }

    @Override
    public Mode getMode() {
        return this.mode;
    }

    @Override
    public void setMode(Mode type) {
        mode = type;
    }

    @Override
    public void setFilter(String filterDeviceName, String filterFileTypeName, String time) {
        // An empty label or the localized "all devices" label clears the device filter; any other
        // label is used directly as the uid.
        if (TextUtils.isEmpty(filterDeviceName) || filterDeviceName.equals(getString(R.string.key_all_device))) {
            filterUid = "";
        } else {
            filterUid = filterDeviceName;
            filterUidMd5 = QvEncrypt.getCompressMD5(filterDeviceName);
        }
        // Labels are compared with localized strings, so an unrecognised label falls back to -1
        // (all types), the same as an empty one.
        if (TextUtils.isEmpty(filterFileTypeName)) {
            filterFileType = -1;
        } else if (filterFileTypeName.equals(getString(R.string.key_picture))) {
            filterFileType = 0;
        } else if (filterFileTypeName.equals(getString(R.string.key_video))) {
            filterFileType = 1;
        } else {
            filterFileType = -1;
        }
        // time must not be null because equals is called on it directly; the localized "all dates"
        // label maps to "", which turns the date filter off.
        if (time.equals(getString(R.string.key_all_date))) {
            this.filterTime = "";
        } else {
            this.filterTime = time;
        }
        showFileList();
    }

    @Override
    public void getFileList() {
        LogUtil.i("getFileList");
        getM().getFileList()
                .map(fileBeen -> {
                    LogUtil.i("fileBeen", "fileBeen.size()=====" + fileBeen.size());
                    mAllGirdList.clear();
                    mAllGirdList.addAll(fileBeen);
                    return 0;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<Integer>(mDisposable, this) {
                    @Override
                    public void onMyNext(Integer integer) {
                        showFileList();
                    }
                });
    }

    @Override
    public void deleteFiles(List<String> fileNames) {
        // Re-queries the list after the delete request, so the view is refiltered from a fresh
        // model listing.
        getM().deleteFiles(fileNames);
        getFileList();
    }

    @Override
    public void shareFiles(List<String> fileNames) {
        // A null or empty selection does nothing.
        if (fileNames == null || fileNames.size() < 1) {
            return;
        }
        // More than 500 files reports code -1 without calling the model, while a false result from
        // the model reports code 0. Both reports happen only while the view is attached.
        if (fileNames.size() > 500 && isViewAttached()) {
            getV().showShareFail(-1);
            return;
        }
        if (!getM().shareFiles(getV().getActivity(), fileNames) && isViewAttached()) {
            getV().showShareFail(0);
        }
    }

    @Override
    public void saveFiles(List<String> fileNames) {
        // Unlike shareFiles, a null list is not checked here, so callers must pass a non-null
        // list.
        if (fileNames.size() < 1) {
            return;
        }
        // On Android Q the model saves asynchronously and the loading indicator stays up until the
        // result arrives. Other versions hand the names to PasteTaskExecutor with the current
        // activity.
        if (QvSystemUtil.IsAndroidQ()) {
            getV().showLoading();
            getM().saveFiles(fileNames)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<Boolean>() {

                        @Override
                        public void onMyNext(Boolean isSuccess) {
                            super.onMyNext(isSuccess);
                            if (isViewAttached()) {
                                getV().hideLoading();
                                getV().showSaveFileResult(isSuccess);
                            }
                        }
                    });
        } else {
            new PasteTaskExecutor(getV().getActivity(), fileNames).start();
        }
    }

    private void showFileList() {
        // Fast path: with no criterion set the full list is copied synchronously on the calling
        // thread.
        if (TextUtils.isEmpty(filterUid) && filterFileType == -1 && TextUtils.isEmpty(filterTime)) {
            mGirdList.clear();
            mGirdList.addAll(mAllGirdList);
            getV().showPhotoView(mGirdList, mode);
        } else {
            // Each criterion is applied only when set, and an item must pass every set one.
            // Example: with device "abc" and type 1, an item from device "abc" of type 0 passes
            // the device check and is skipped at the type check.
            Observable.create((ObservableOnSubscribe<List<GridItem>>) emitter -> {
                List<GridItem> gridItemList = new ArrayList<>();
                for (int i = 0; i < mAllGirdList.size(); i++) {
                    GridItem grid = mAllGirdList.get(i);
                    if (!TextUtils.isEmpty(filterUid)) {
                        if (!(filterUid.equals(grid.getDeviceUid()) || filterUidMd5.equals(grid.getDeviceUid()))) {
                            continue;
                        }
                    }
                    if (filterFileType != -1) {
                        if (filterFileType != grid.getType()) {
                            continue;
                        }
                    }
                    if (!TextUtils.isEmpty(filterTime)) {
                        // Dates match only by exact string equality with the item's getTime value.
                        if (!filterTime.equals(grid.getTime())) {
                            continue;
                        }
                    }
                    gridItemList.add(grid);
                }
                emitter.onNext(gridItemList);
                emitter.onComplete();
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<List<GridItem>>(mDisposable, this, false, true) {
                        @Override
                        public void onMyNext(List<GridItem> gridItems) {
                            // The observer's last two constructor flags differ from getFileList's
                            // observer; what they control is defined in MyObserver.
                            super.onMyNext(gridItems);
                            mGirdList.clear();
                            mGirdList.addAll(gridItems);
                            getV().showPhotoView(mGirdList, mode);
                        }
                    });
        }
    }
}
