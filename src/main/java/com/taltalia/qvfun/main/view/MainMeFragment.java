/*
 * Fills the "me" screen's account area and routes its menu taps. processLogic requests config info
 * once. Every resume, and every time the fragment is shown again, requests account info for
 * AppVariates.getUser(). Results come back through the MainMeContract.View callbacks, which only
 * write to bound views or start an Activity. Six of the nine tapped ids open another Activity
 * directly. Device sharing and the mobile-network switch go to getP() instead, and the
 * not-logged-in prompt calls loginRequest.
 */
package com.taltalia.qvfun.main.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.main.common.MainBaseFragment;
import com.taltalia.qvfun.main.contract.MainMeContract;
import com.taltalia.qvfun.main.model.MainMeModel;
import com.taltalia.qvfun.main.presenter.MainMePresenter;
import com.taltalia.qvfun.me.view.AppNotificationSettingActivity;
import com.taltalia.qvfun.me.view.MeAboutActivity;
import com.taltalia.qvfun.me.view.MeSettingActivity;
import com.taltalia.qvfun.me.view.MeToolsActivity;
import com.taltalia.qvfun.me.view.PhotoAlbumActivity;
import com.taltalia.qvfun.me.view.WebCommonActivity;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.widget.MyTitleBackground;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

public class MainMeFragment extends MainBaseFragment<MainMeContract.Presenter> implements MainMeContract.View {
    /**
     * These fields are package-private so MainMeFragment_ViewBinding, in the same package, can
     * assign them. They are null before binding and after unbind, so callbacks that touch them
     * need a bound view.
     */
    @BindView(R.id.tb_main)
    MyTitleBackground tbMain;
    @BindView(R.id.tv_not_login_in)
    TextView tvNotLoginIn;
    @BindView(R.id.iv_device_count)
    ImageView ivDeviceCount;
    @BindView(R.id.tv_device_count)
    TextView tvDeviceCount;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.cl_account)
    ConstraintLayout clAccount;
    @BindView(R.id.iv_user)
    ImageView ivUser;
    @BindView(R.id.tv_share_device)
    TextView tvShareDevice;
    @BindView(R.id.tv_photo_album)
    TextView tvPhotoAlbum;
    @BindView(R.id.tv_tools)
    TextView tvTools;
    @BindView(R.id.ll_media)
    LinearLayout llMedia;
    @BindView(R.id.cv_media)
    CardView cvMedia;
    @BindView(R.id.ov_mobile_network_hint)
    MyOptionView ovMobileNetworkHint;
    @BindView(R.id.ov_help)
    MyOptionView ovHelp;
    @BindView(R.id.ov_about)
    MyOptionView ovAbout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void processLogic() {
        // Runs the config query, whose result is expected to arrive through
        // showMobileNetworkSwitch or the other view callbacks.
        getP().queryConfigInfo();
    }

    @Override
    public void setListener() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment triggers no request. Only a change back to visible re-queries the
        // account info.
        if (hidden) {
            return;
        }
        getP().queryMeInfo(AppVariates.getUser());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume means that, on returning from an Activity started here, the
        // screen shows account data read afresh rather than the values from before it left.
        getP().queryMeInfo(AppVariates.getUser());
    }

    /**
     * ov_notification has no field in this class. Its binding attaches the click listener without
     * storing the view. Ids not listed in the switch fall through to the empty default.
     */
    @OnClick({R.id.iv_user, R.id.tv_not_login_in, R.id.tv_share_device, R.id.tv_photo_album, R.id.tv_tools, R.id.ov_mobile_network_hint, R.id.ov_help, R.id.ov_about, R.id.ov_notification})
    public void onViewClicked(android.view.View view) {
        switch (view.getId()) {
            case R.id.iv_user:
                startTargetActivity(MeSettingActivity.class);
                break;
            case R.id.tv_share_device:
                getP().shareManager();
                break;
            case R.id.tv_not_login_in:
                loginRequest();
                break;
            case R.id.tv_photo_album:
                startTargetActivity(PhotoAlbumActivity.class);
                break;
            case R.id.tv_tools:
                startTargetActivity(MeToolsActivity.class);
                break;
            case R.id.ov_mobile_network_hint:
                getP().setMobileNetworkSwitchState();
                break;
            case R.id.ov_help:
                startActivity(WebCommonActivity.class, intent -> {
                    // The URL points at a page bundled in the app's assets. The title is passed as
                    // a string resource id, an int, so the receiving Activity must read it as an
                    // int extra and resolve it.
                    intent.putExtra("intent_target_url", "file:///android_asset/web/help.html");
                    intent.putExtra("intent_title", R.string.key_help);
                });
                break;
            case R.id.ov_about:
                startTargetActivity(MeAboutActivity.class);
                break;
            case R.id.ov_notification:
                startTargetActivity(AppNotificationSettingActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public MainMeContract.Presenter createPresenter() {
        // The presenter is built with a fresh model and this fragment as its view, which is how
        // the show callbacks below get called.
        return new MainMePresenter(new MainMeModel(), this);
    }

    @Override
    public void showUsername(String s) {
        tvUsername.setText(s);
    }

    @Override
    public void showDeviceCount(int count) {
        tvDeviceCount.setText(String.valueOf(count));
    }

    @Override
    public void showMode(int mode) {
        // Modes 1 and 2 set identical visibility. Mode 0 shows the login prompt and hides the
        // account block, avatar and share entry, but leaves tvUsername's visibility as it was. Any
        // other value changes nothing.
        switch (mode) {
            case 1:
                tvNotLoginIn.setVisibility(View.GONE);
                clAccount.setVisibility(View.VISIBLE);
                ivUser.setVisibility(View.VISIBLE);
                tvShareDevice.setVisibility(View.VISIBLE);
                tvUsername.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvNotLoginIn.setVisibility(View.GONE);
                clAccount.setVisibility(View.VISIBLE);
                ivUser.setVisibility(View.VISIBLE);
                tvShareDevice.setVisibility(View.VISIBLE);
                tvUsername.setVisibility(View.VISIBLE);
                break;
            case 0:
                tvNotLoginIn.setVisibility(View.VISIBLE);
                clAccount.setVisibility(View.GONE);
                ivUser.setVisibility(View.GONE);
                tvShareDevice.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void showMobileNetworkSwitch(boolean isOpen) {
        ovMobileNetworkHint.setSwitchStatus(isOpen);
    }

    @Override
    public void updateUserInfo() {
        // Returns early when getP() yields null, so a call that arrives when none is available
        // does nothing instead of throwing.
        if (null == getP()) {
            return;
        }
        getP().queryMeInfo(AppVariates.getUser());
    }

    @Override
    public void showShareManager(Class<?> clazz) {
        // The caller chooses which Activity class to open; this method only starts it.
        startTargetActivity(clazz);
    }

}
