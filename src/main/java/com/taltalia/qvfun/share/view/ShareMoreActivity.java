/*
 * Shows a QR code and a shareable link for one device share entry. processLogic reads the device
 * cid, an optional url and an optional DeviceShareInfo from the intent and hands them to
 * ShareMorePresenter. The presenter reports back through showQRCode, showTextUrl and the two hint
 * methods. The share button sends whatever URL showTextUrl last stored as plain text through the
 * system share flow.
 */
package com.taltalia.qvfun.share.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.publico.share.ShareUtil;
import com.taltalia.qvfun.publico.util.ImageUtil;
import com.taltalia.qvfun.share.contract.ShareMoreContract;
import com.taltalia.qvfun.share.presenter.ShareMorePresenter;
import com.taltalia.qvlib.util.QvTextUtil;
import com.taltalia.qvlib.util.ScreenUtil;

public class ShareMoreActivity extends TitlebarBaseActivity<ShareMorePresenter> implements ShareMoreContract.View {

    /**
     * When this boolean extra is true, the title reads as a registration invite instead of a
     * share.
     */
    public static final String INTENT_IS_INVITE_SIGN_UP = "intent_is_invite_sign_up";

    @BindView(R.id.tv_share_hint)
    TextView tvShareHint;

    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;

    @BindView(R.id.tv_code_desc)
    TextView tvCodeDesc;

    private String cid;
    /**
     * Set only by showTextUrl. Until then the share button sends a null text extra.
     */
    private String mUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_more;
    }

    @Override
    public ShareMorePresenter createPresenter() {
        return new ShareMorePresenter(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        boolean isInviteSignUp = getIntent().getBooleanExtra(INTENT_IS_INVITE_SIGN_UP, false);
        setTitlebar(getString(isInviteSignUp ? R.string.key_register_invite : R.string.key_share_more));
        QvTextUtil.ClickBlock cb1 = new QvTextUtil.ClickBlock(getString(R.string.app_name), false, R.color.link, null);
        QvTextUtil.setClickText2(tvShareHint, getString(R.string.key_share_scan_qr_code), cb1);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void processLogic() {
        cid = getIntent().getStringExtra("intent_device_uid");
        // A missing or empty cid ends the screen before the presenter is touched.
        if (TextUtils.isEmpty(cid)) {
            finish();
            return;
        }
        // The share info and url may be absent; they are passed to the presenter unchanged, even
        // when null.
        DeviceShareInfo deviceShareInfo = getIntent().getParcelableExtra("intent_device_share_info");
        String url = getIntent().getStringExtra("intent_url");
        getP().setShareInfo(cid, url, deviceShareInfo);
    }

    @OnClick({R.id.bt_share_link})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_share_link:
                // An ACTION_SEND intent with a text/plain body, so the system offers apps that
                // accept plain text.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, mUrl);
                ShareUtil.getInstance().shareFile(shareIntent, this);
                break;
            default:
                break;
        }
    }

    @Override
    public void showQRCode(String url) {
        // The QR bitmap is a 180dp square, converted to pixels for the current screen density.
        Bitmap image = ImageUtil.createQRImage(url, ScreenUtil.dip2px(180), ScreenUtil.dip2px(180));
        ivQrCode.setImageBitmap(image);
    }

    @Override
    public void showTextUrl(String url) {
        mUrl = url;
    }

    @Override
    public void showTimeHint(boolean show, String time) {
        // Both hint methods write the same TextView, so whichever is called last decides what
        // shows.
        if (show) {
            // The time is inserted into the string resource's format placeholder.
            String format = String.format(getString(R.string.key_available_before), time);
            tvCodeDesc.setText(format);
            tvCodeDesc.setVisibility(View.VISIBLE);
        } else {
            tvCodeDesc.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTimeoutHint(boolean show, String time) {
        if (show) {
            tvCodeDesc.setText(String.format(getString(R.string.key_share_link_validity), time));
            tvCodeDesc.setVisibility(View.VISIBLE);
        } else {
            tvCodeDesc.setVisibility(View.GONE);
        }
    }
}
