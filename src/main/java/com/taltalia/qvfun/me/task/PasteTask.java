/*
 * Copies files into one target directory on a background thread while a cancellable spinner dialog
 * is shown. It then registers the directory's files with the media store and toasts success or
 * failure. The activity is held weakly, and each step that needs it checks that it is still
 * available.
 */
package com.taltalia.qvfun.me.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.taltalia.qvfun.R;
import com.taltalia.qvlib.util.QvFileUtils;
import com.taltalia.qvlib.util.QvMediaStoreUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class PasteTask extends AsyncTask<String, Void, List<String>> {

    /**
     * A weak reference, so a task still running does not keep a closed activity alive.
     */
    private final WeakReference<Activity> activity;

    private final File location;

    private ProgressDialog dialog;

    /**
     * Assigned by each copy in turn, so after the loop it holds the result of the last file
     * copied.
     */
    private boolean success = false;

    public PasteTask(final Activity activity, final File location) {
        super();
        this.activity = new WeakReference<>(activity);
        this.location = location;
    }

    @Override
    protected void onPreExecute() {
        final Activity act = activity.get();
        if (act != null) {
            dialog = new ProgressDialog(act, R.style.CustomDialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setCancelable(true);
            // Cancelling the dialog cancels the task without interrupting it; onCancelled then
            // dismisses and toasts through finish.
            dialog.setOnCancelListener(dialogInterface -> cancel(false));
            // The dialog is only shown for an activity that is not finishing, and the custom
            // layout is set after show.
            if (!act.isFinishing()) {
                dialog.show();
                dialog.setContentView(R.layout.publico_custom_progress_dlg);
            }
        }
    }

    @Override
    protected List<String> doInBackground(String... params) {
        List<String> locations = new ArrayList<>();
        final Activity act = activity.get();
        // 遍历数组中的路径
        for (String srcPath : params) {
            // Keeps the leading slash: "/a/b/c.jpg" gives "/c.jpg", and new File(location,
            // "/c.jpg") resolves to location/c.jpg. Each path needs at least one '/'.
            String fileName = srcPath.substring(srcPath.lastIndexOf("/"), srcPath.length());
            File srcFile = new File(srcPath);
            File desFile = new File(location, fileName);
            success = QvFileUtils.copyFile(srcFile, desFile);
        }
        // Registers every file now in the directory, not only the ones copied in this run.
        if (location.canRead()) {
            File[] files = location.listFiles();
            for (File file : files) {
                QvMediaStoreUtil.addFileToMediaStore(file.getPath(), act);
            }
        }
        return locations;
    }

    @Override
    protected void onCancelled(List<String> result) {
        super.onCancelled(result);
        finish(result);
    }

    @Override
    protected void onPostExecute(List<String> result) {
        super.onPostExecute(result);
        finish(result);
    }

    /**
     * The dialog is always dismissed, but the toast is shown only while the activity still exists.
     */
    private void finish(List<String> result) {
        if (null != dialog) {
            dialog.dismiss();
        }
        final Activity act = activity.get();
        if (act == null) {
            return;
        }
        if (success) {
            Toast.makeText(act, act.getString(R.string.key_save_success), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(act, act.getString(R.string.key_save_fail), Toast.LENGTH_SHORT).show();
        }
    }
}
