/*
 * Provides the photo album's file operations. getFileList scans the video and album folders on the
 * IO scheduler, sorts by time string in descending order and numbers sections by time value.
 * saveFiles copies files into the media store and emits one combined flag. deleteFiles removes
 * files on the caller's thread. shareFiles builds a send intent for the chosen files, launches it
 * through the given Activity and returns whether the launch succeeded.
 */
package com.taltalia.qvfun.me.model;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvfun.me.bean.GridItem;
import com.taltalia.qvfun.me.contract.PhotoAlbumContract;
import com.taltalia.qvfun.publico.util.SystemUtil;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvMediaStoreUtil;
import com.taltalia.qvlib.util.QvSystemUtil;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class PhotoAlbumModel extends BaseModel implements PhotoAlbumContract.Model {
    @Override
    public void deleteFiles(List<String> paths) {
        // A null or empty list does nothing.
        if (paths != null && !paths.isEmpty()) {
            for (String file : paths) {
                new File(file).delete();
            }
        }
    }

    @Override
    public Observable<List<GridItem>> getFileList() {

        return Observable.<List<GridItem>>create(emitter -> {
            List<GridItem> result = new ArrayList<>();

            // Both folders feed the same list, so videos and album images are mixed together
            // before sorting.
            SystemUtil.SearchImageAndVideo(SDKVariates.VIDEO_PATH, result);
            SystemUtil.SearchImageAndVideo(SDKVariates.ALBUM_PATH, result);

            // Sorts in descending order by comparing o2 to o1; the order follows String.compareTo
            // on the time strings, not parsed dates.
            Collections.sort(result, (o1, o2) -> o2.getTime().compareTo(o1.getTime()));

            //set section properties
            Map<String, Integer> map = new HashMap<>();
            // Each distinct time string gets the next section number, starting at 1, and items
            // with an equal time share it. Example: sorted times B, A, A give sections 1, 2, 2.
            // Since the sort puts equal times next to each other, section numbers only rise along
            // the list.
            int section = 1;
            for (ListIterator<GridItem> it = result.listIterator(); it.hasNext(); ) {
                GridItem tmp = it.next();
                String time = tmp.getTime();
                if (!map.containsKey(time)) {
                    tmp.setSection(section);
                    map.put(time, section);
                    section++;
                } else {
                    tmp.setSection(map.get(time));
                }
            }

            emitter.onNext(result);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Boolean> saveFiles(List<String> paths) {
        // Every path is attempted; one failure turns the single emitted value false, and an empty
        // list emits true.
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
    public boolean shareFiles(Activity activity,List<String> path) {
        // After the loop, type holds the MIME type of the last file, which is the type used for a
        // multi-file share of all images.
        String type = null;
        ArrayList<Uri> files = new ArrayList<>();
        boolean ok = false;
        boolean all_images = true;
        for (int i = 0; i < path.size(); i++) {
            File item = new File(path.get(i));
            type = QvSystemUtil.getMimeType(item.getAbsolutePath());
            if (!type.startsWith("image/")) all_images = false;

            Uri uri;
            // From Android N on, file URIs go through the FileProvider and the intent grants read
            // permission; older versions pass plain file URIs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(QvBaseApp.getInstance(), "com.tantos.vhome2_2.file_provider", item);
            } else uri = Uri.fromFile(item);
            files.add(uri);
        }
        // More than one URI picks ACTION_SEND_MULTIPLE with an ArrayList extra; a single URI uses
        // ACTION_SEND with one stream extra.
        boolean multiple = files.size() > 1;
        Intent intent = new Intent(multiple ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (multiple) {
            if (all_images) intent.setType(type);
            else intent.setType("file/*");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        } else {
            intent.setType(type);
            intent.putExtra(Intent.EXTRA_STREAM, files.get(0));
        }

        // Any exception from startActivity, such as no app handling the intent, is logged and
        // leaves ok false; true means the activity was launched.
        try {
            activity.startActivity(intent);
            ok = true;
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }

        return ok;

    }
}
