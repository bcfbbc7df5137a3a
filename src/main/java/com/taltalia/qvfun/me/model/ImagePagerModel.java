/*
 * Model behind an image pager. It deletes a single file directly on the caller's thread. It copies
 * a list of files into the media store on the IO scheduler and reports one combined success flag.
 * getData does nothing.
 */
package com.taltalia.qvfun.me.model;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.qvfun.me.contract.ImagePagerContract;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvMediaStoreUtil;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class ImagePagerModel extends BaseModel implements ImagePagerContract.Model {
    @Override
    public void deleteFile(String path) {
        File file = new File(path);
        // A missing path is skipped without logging; only an existing file's delete result is
        // logged.
        if (file.exists()) {
            boolean result = file.delete();
            LogUtil.i("delete ret: " + result);
        }
    }

    @Override
    public Observable<Boolean> saveFiles(List<String> paths) {
        // Every file is attempted even after a failure, because result only ever flips to false;
        // an empty list therefore emits true.
        return Observable.<Boolean>create(emitter -> {
            boolean result = true;

            for (int i = 0; i < paths.size(); i++) {
                File file = new File(paths.get(i));
                if (!QvMediaStoreUtil.SaveFile(QvBaseApp.getInstance(), file)) {
                    result = false;
                }
            }
            emitter.onNext(result);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public void getData() {

    }
}
