/*
 * Lets the user replace the device's picture with one from the gallery, or delete it; there is no
 * presenter, so all the work happens in the activity. showThumbnail shows the custom file if it
 * exists and otherwise the SDK's snapshot for the channel, with the delete button only when the
 * custom file exists. A saved pick, a failed save and a successful delete all end in
 * thumbnailChanged.
 */
package com.taltalia.qvfun.device.manage.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.common.IDevicePresenter;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.entity.eventBus.MessageDeviceChangeEvent;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvlib.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The picture the device list shows for this device: a picture chosen from the phone, kept in
 * the device thumbnail folder as "uid.jpg", or else the last snapshot of its channel.
 */
public class DeviceThumbnailSettingActivity extends BaseDeviceActivity<IDevicePresenter> {
    private static final int REQUEST_CODE_PICK = 1;

    @BindView(R.id.iv_thumbnail)
    ImageView ivThumbnail;
    @BindView(R.id.bt_select)
    Button btSelect;
    @BindView(R.id.bt_delete)
    Button btDelete;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_thumbnail_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_update_thumbnail));
    }

    @Override
    public void processLogic() {
        super.processLogic();
        showThumbnail();
    }

    @Override
    public IDevicePresenter createPresenter() {
        // This class never calls getP(), so it needs no presenter.
        return null;
    }

    private File getThumbnailFile() {
        // Named by uid only, so there is one file per device whatever the channel, and a new pick
        // overwrites the old one.
        return new File(AppVariates.deviceThumbnailDir, uid + ".jpg");
    }

    private void showThumbnail() {
        File file = getThumbnailFile();
        if (!file.exists()) {
            // The SDK directory string and the file name are joined with no separator added.
            file = new File(QvOpenSDK.getInstance().getAddressThumbnailDir() + DeviceHelper.getInstance().getSnapThumbnailName(channel));
        }
        // The file keeps its name when replaced, so no cached copy may be used.
        Glide.with(this).load(file).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivThumbnail);
        // Checks the custom file again, because file may now point at the snapshot.
        btDelete.setVisibility(getThumbnailFile().exists() ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.bt_select, R.id.bt_delete})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.bt_select) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, REQUEST_CODE_PICK);
        } else if (view.getId() == R.id.bt_delete) {
            // delete() returns false when there is no file or it can't be removed; then there is
            // no message and no redraw.
            if (getThumbnailFile().delete()) {
                showMessage(R.string.key_thumbnail_delete_success);
                thumbnailChanged();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled pick and a result without a URI.
        if (requestCode != REQUEST_CODE_PICK || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        // FileOutputStream creates or empties the custom file before anything is decoded; both
        // streams close when the block ends, also after an exception.
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(getThumbnailFile())) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream gives null for data that isn't an image. The file is always stored as
            // JPEG at quality 90, whatever format was picked.
            if (bitmap == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IllegalArgumentException("not a picture");
            }
            showMessage(R.string.key_save_success);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            // Removes the empty or partly written file so showThumbnail falls back to the
            // snapshot.
            getThumbnailFile().delete();
            showMessage(R.string.key_save_fail);
        }
        // Runs after a failure too, because a failed save has already removed the old custom file.
        thumbnailChanged();
    }

    /**
     * The device list redraws the device on this event.
     */
    private void thumbnailChanged() {
        EventBus.getDefault().post(new MessageDeviceChangeEvent(uid));
        showThumbnail();
    }
}
