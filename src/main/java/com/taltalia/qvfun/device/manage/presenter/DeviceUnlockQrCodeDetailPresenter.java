/*
 * Saves or shares an unlock QR code bitmap, first writing it as a JPEG into the QR code cache
 * directory under a name made from the current time. Saving asks the user to confirm in a dialog.
 * On Android Q and later it then saves through the model's saveFiles and shows the result; on
 * older versions it hands the path to PasteTaskExecutor. Sharing builds an ACTION_SEND intent
 * whose EXTRA_STREAM is the cached file and passes it to the view. Each save or share call writes
 * the bitmap again through getFileName.
 */
package com.taltalia.qvfun.device.manage.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.DeviceUnlockQrCodeDetailContract;
import com.taltalia.qvfun.me.task.PasteTaskExecutor;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.util.AlertDialogUtil;
import com.taltalia.qvfun.publico.util.ImageUtil;
import com.taltalia.qvfun.publico.util.MyObserver;
import com.taltalia.qvlib.util.QvSystemUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DeviceUnlockQrCodeDetailPresenter extends BaseDevicePresenter<DeviceUnlockQrCodeDetailContract.Model, DeviceUnlockQrCodeDetailContract.View> implements DeviceUnlockQrCodeDetailContract.Presenter {

    public DeviceUnlockQrCodeDetailPresenter(DeviceUnlockQrCodeDetailContract.Model m, DeviceUnlockQrCodeDetailContract.View view) {
        super(m, view);
    }

    /**
     * Builds the name from the current time as "yyyy-MM-dd HH:mm:ss" plus ".jpg", so two calls
     * within the same second produce the same name. Locale.ENGLISH keeps the digits in ASCII
     * whatever the device locale is. Returns the name only when ImageUtil.saveBitmap reports
     * success, and null otherwise.
     */
    private String getFileName(Bitmap bitmap) {
        long currentTime = System.currentTimeMillis();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        String fileName = dateFormat.format(new Date(currentTime)) + ".jpg";
        if (ImageUtil.saveBitmap(bitmap, AppVariates.qrCodeCachePath, fileName)) {
            return fileName;
        }
        return null;
    }

    @Override
    public void saveQrCode(Bitmap bitmap) {
        String fileName = getFileName(bitmap);
        String filePath = AppVariates.qrCodeCachePath + fileName;
        List<String> files = new ArrayList<>();
        files.add(filePath);
        AlertDialogUtil alertDialogUtil = new AlertDialogUtil(mContext);
        if (!files.isEmpty()) {
            // The save itself runs only when the user presses the positive button, not when the
            // dialog is shown.
            alertDialogUtil.setDialogPositiveButtonListener(() -> {
                // mContext must be an Activity here, because the older-version branch casts it for
                // PasteTaskExecutor.
                if (QvSystemUtil.IsAndroidQ()) {
                    getV().showLoading();
                    getM().saveFiles(files)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MyObserver<Boolean>() {
                                @Override
                                public void onMyNext(Boolean result) {
                                    super.onMyNext(result);
                                    // The model result arrives after the dialog closes, so the
                                    // view may have been detached by then; in that case the
                                    // loading indicator and result are left alone.
                                    if (isViewAttached()) {
                                        getV().hideLoading();
                                        getV().showSaveFileResult(result);
                                    }
                                }
                            });
                } else {
                    new PasteTaskExecutor((Activity) mContext, files).start();
                }
            });
            alertDialogUtil.showDialog(mContext.getString(R.string.key_album_save_to_phone));
        }
    }

    @Override
    public void shareQrCode(Bitmap bitmap) {
        String fileName = getFileName(bitmap);
        if (fileName != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            if (Build.VERSION.SDK_INT >= 24) { // Android 7.0以上
                File shareFile = new File(AppVariates.qrCodeCachePath, fileName);
                // The file is checked before getUriForFile, so a missing cached file is reported
                // to the user as a failure instead of being shared.
                if (!shareFile.exists()) {
                    getV().showMessage(R.string.key_fail);
                    return;
                }
                intent.setFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                Uri uri = FileProvider.getUriForFile(mContext, "com.tantos.vhome2_2.file_provider", shareFile);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + AppVariates.qrCodeCachePath + "/" + fileName));
            }
            getV().shareQrCode(intent);
        } else {
            getV().showMessage(R.string.key_fail);
        }
    }
}
