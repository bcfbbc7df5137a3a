/*
 * Displays one unlock QR code as a generated bitmap with its time and times text. The code is
 * found in the shared UnlockQrCodeList by the info-string key passed in the intent. From here the
 * user can share or save the image, share a link built from the key, or edit the code.
 * processLogic resolves the key and fills qrCode, bitmap and qrcodeId, which the click handlers
 * and onResume read afterwards. Image sharing and saving are handed to the presenter, and the save
 * result comes back through showSaveFileResult.
 */
package com.taltalia.qvfun.device.manage.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.adapter.DeviceUnlockQrCodeAdapter;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.DeviceUnlockQrCodeDetailContract;
import com.taltalia.qvfun.device.manage.model.DeviceUnlockQrCodeDetailModel;
import com.taltalia.qvfun.device.manage.presenter.DeviceUnlockQrCodeDetailPresenter;
import com.taltalia.qvfun.publico.entity.UnlockQrCodeList;
import com.taltalia.qvfun.publico.share.ShareUtil;
import com.taltalia.qvfun.publico.util.ImageUtil;
import com.taltalia.qvlib.util.ScreenUtil;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;

public class DeviceUnlockQrCodeDetailActivity extends BaseDeviceActivity<DeviceUnlockQrCodeDetailContract.Presenter> implements DeviceUnlockQrCodeDetailContract.View {
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_times)
    TextView tvTimes;

    /**
     * Resolved once in processLogic; it is null when the key is missing from the shared list.
     */
    private QvDeviceUnlockQrCodeInfo.QrCode qrCode;
    /**
     * The exact image shown in ivQrCode, kept so that share and save act on what is on screen.
     */
    private Bitmap bitmap;
    /**
     * Holds the same value as qrCode.getQrCodeInfo() and is appended to the shared link text.
     */
    private String qrcodeId;

    @Override
    public DeviceUnlockQrCodeDetailContract.Presenter createPresenter() {
        return new DeviceUnlockQrCodeDetailPresenter(new DeviceUnlockQrCodeDetailModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_unlock_qr_code_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the title again from the held qrCode object on each return to this screen; while no
        // code has been found, the title is not touched.
        if (qrCode != null) {
            setTitlebar(qrCode.getQrCodeName());
        }
    }

    @OnClick({R.id.iv_share, R.id.iv_edit, R.id.cl_share_link, R.id.iv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_share:
                // bitmap, qrCode and qrcodeId stay null when the lookup in processLogic failed, so
                // the share, save and link actions then act on null values.
                getP().shareQrCode(bitmap);
                break;

            case R.id.iv_edit:
                // Editing needs the key, so this does nothing while no code was found.
                if (qrCode == null) {
                    break;
                }
                // The edit screen receives the key under the same extra name this screen was
                // opened with.
                startActivity(DeviceAddUnlockQrCodeActivity.class, intent -> intent.putExtra("intent_unlock_qr_code_info", qrCode.getQrCodeInfo()));
                break;

            case R.id.cl_share_link:
                // The link text is the fixed prefix followed by qrcodeId as the value of the code
                // parameter.
                String content = "https://web.qrshare.example/QRcode/qrcode.html?code=" + qrcodeId;

                // A plain-text ACTION_SEND intent carries the link; shareQrCode passes it on to
                // ShareUtil.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, content);

                shareQrCode(intent);
                break;

            case R.id.iv_save:
                getP().saveQrCode(bitmap);
                break;

            default:
                break;
        }
    }

    @Override
    public void processLogic() {
        super.processLogic();
        String key = getIntent().getStringExtra("intent_unlock_qr_code_info");
        // A null key, or a key no longer in the list (for example after the code was deleted),
        // yields null here, and the screen stays unfilled.
        qrCode = UnlockQrCodeList.getQvDeviceUnlockQrCode(key);
        if (qrCode == null) {
            return;
        }
        showQRCodeInfo(qrCode);
        qrcodeId = qrCode.getQrCodeInfo();
        setTitlebar(qrCode.getQrCodeName());
    }

    @Override
    public void shareQrCode(Intent intent) {
        ShareUtil.getInstance().shareFile(intent, this);
    }

    public void showQRCodeInfo(QvDeviceUnlockQrCodeInfo.QrCode qrCode) {
        // Both sides are 140 dp converted to pixels for the current density, so the image is
        // square; the info string itself is the encoded content.
        bitmap = ImageUtil.createQRImage(qrCode.getQrCodeInfo(), ScreenUtil.dip2px(140), ScreenUtil.dip2px(140));
        ivQrCode.setImageBitmap(bitmap);
        // The time and times text come from static helpers on the list adapter.
        tvTime.setText(DeviceUnlockQrCodeAdapter.getUnlockQrCodeTime(this, qrCode));
        tvTimes.setText(DeviceUnlockQrCodeAdapter.getUnlockQrCodeTimes(this, qrCode));
    }

    @Override
    public void showSaveFileResult(boolean isSuccess) {
        showMessage(isSuccess ? R.string.key_save_success : R.string.key_save_fail);
    }
}
