/*
 * Runs a device's upgrade screen. processLogic starts the presenter's device query, and the
 * contract's view methods then update the screen. showDeviceVersion writes the version into the
 * hint, showStatus switches among three arrangements of progress bar and button, and
 * showUpgradeProcess moves the progress. The upgrade starts only after the user confirms the
 * dialog from showUpgradeHint. The button has no listener until showStatus assigns one.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.DeviceUpgradeContract;
import com.taltalia.qvfun.device.manage.model.DeviceUpgradeModel;
import com.taltalia.qvfun.device.manage.presenter.DeviceUpgradePresenter;
import com.taltalia.qvfun.publico.widget.MyDialog2;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvTextUtil;

public class DeviceUpgradeActivity extends BaseDeviceActivity<DeviceUpgradeContract.Presenter> implements DeviceUpgradeContract.View {
    @BindView(R.id.pb_state)
    ProgressBar pbState;

    @BindView(R.id.tv_version_hint)
    TextView tvVersionHint;

    @BindView(R.id.bt_upgrade)
    Button btUpgrade;

    @BindView(R.id.tv_process)
    TextView tvProcess;

    @BindView(R.id.ll_process)
    LinearLayout llProcess;

    @Override
    public void initView(Bundle savedInstanceState) {
        setTransparentTitleBar();
    }

    /**
     * The only listener, the one on the button, is assigned in showStatus according to the current
     * status.
     */
    @Override
    public void setListener() {

    }

    @Override
    public void processLogic() {
        // Only the query starts here; nothing is filled in until the view callbacks run.
        getP().queryDeviceInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_upgrade;
    }

    @Override
    public DeviceUpgradeContract.Presenter createPresenter() {
        return new DeviceUpgradePresenter(new DeviceUpgradeModel(), this);
    }

    @Override
    public void showStatus(int status) {
        // Status 0 shows an upgrade button that asks for confirmation. Status 1 hides the button
        // and shows the bar and the percentage row. Status 2 shows the up-to-date text and a
        // button that closes the screen. Any other value leaves the screen unchanged.
        switch (status) {
            case 0:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                pbState.setVisibility(View.INVISIBLE);
                llProcess.setVisibility(View.INVISIBLE);
                btUpgrade.setVisibility(View.VISIBLE);
                btUpgrade.setText(R.string.key_upgrade);
                // Replaces any earlier listener, so the button carries only the action of the
                // latest status.
                btUpgrade.setOnClickListener(v -> showUpgradeHint());
                break;

            case 1:
                // Keeps the display on while the progress is showing; statuses 0 and 2 clear the
                // flag again.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                pbState.setVisibility(View.VISIBLE);
                llProcess.setVisibility(View.VISIBLE);
                btUpgrade.setVisibility(View.INVISIBLE);
                break;

            case 2:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                tvVersionHint.setText(R.string.key_device_manager_be_latest_version);
                pbState.setVisibility(View.INVISIBLE);
                llProcess.setVisibility(View.INVISIBLE);
                btUpgrade.setVisibility(View.VISIBLE);
                btUpgrade.setText(R.string.key_ok);
                btUpgrade.setOnClickListener(v -> finish());
                break;

            default:
                break;
        }
    }

    @Override
    public void showDeviceVersion(String deviceVersion) {
        LogUtil.i("showDeviceVersion: " + deviceVersion);
        // A null version becomes an empty string so that the format call and the click block below
        // both get a string.
        if (deviceVersion == null) {
            deviceVersion = "";
        }

        // The version fills the hint's placeholder; a version of "V2.1" puts "V2.1" into the
        // formatted sentence.
        String hint = String.format(getString(R.string.key_new_version_hint), deviceVersion);

        // The block names the version substring of the hint and colors it with R.color.link.
        QvTextUtil.ClickBlock unlock = new QvTextUtil.ClickBlock(deviceVersion, false, R.color.link, null);
        QvTextUtil.setClickText(tvVersionHint, hint, unlock);
    }

    @Override
    public void showUpgradeProcess(int process) {
        // For a process of 45, the label reads "45%" and the bar is set to 45; the value is used
        // as given against the bar's own range.
        tvProcess.setText(process + "%");
        pbState.setProgress(process);
    }

    @Override
    public void showUpgradeHint() {
        MyDialog2 myDialog = new MyDialog2(this);
        myDialog.setMessage(getString(R.string.key_upgrade_hint));
        // Yes dismisses the dialog and then starts the upgrade through the presenter; no only
        // dismisses it.
        myDialog.setPositiveClickListener(getString(R.string.key_yes), () -> {
            myDialog.dismiss();
            getP().upgrade();
        });
        myDialog.setNegativeClickListener(getString(R.string.key_no), myDialog::dismiss);
        myDialog.show();
    }

    @Override
    public void showUpgradeSuccess() {
        MyDialog2 myDialog = new MyDialog2(this);
        myDialog.setMessage(getString(R.string.key_upgrade_success_1));
        // Touching outside does not close the dialog, so the result stays until yes is tapped.
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setPositiveClickListener(getString(R.string.key_yes), myDialog::dismiss);
        myDialog.show();
    }

    @Override
    public void showUpgradeFail() {
        MyDialog2 myDialog = new MyDialog2(this);
        myDialog.setMessage(getString(R.string.key_upgrade_fail));
        // Same behavior as the success dialog, with only the message text differing.
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setPositiveClickListener(getString(R.string.key_yes), myDialog::dismiss);
        myDialog.show();
    }
}
