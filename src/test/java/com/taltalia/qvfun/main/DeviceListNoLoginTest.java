/*
 * Checks the device tab in no-account mode against a CameraStandIn. The test enters no-login mode,
 * binds the camera inside the app and reloads the list with DeviceListTest.pull. It then unbinds
 * the camera through the cloud SDK, so the next pull keeps the camera but marks it unbound.
 * Tapping the cover must raise the code dialog; confirming the dialog binds the camera again and
 * starts the preview. Finally the me tab leads to the share device list.
 */
package com.taltalia.qvfun.main;

import static com.taltalia.qvfun.AppRun.code;
import static com.taltalia.qvfun.AppRun.next;
import static com.taltalia.qvfun.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.qvfun.AppRun;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.common.AppConfig;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.share.view.ShareDeviceListActivity;
import com.taltalia.standin.CameraStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Without an account: a camera the cloud no longer binds stays in the list, and its cover asks the
 * camera's code and binds it again before the preview; the me page shows the account's layout and
 * its share manager is the list of devices to make share codes for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRun.class)
public class DeviceListNoLoginTest {
    @Test
    public void coverRebindsAnUnboundCameraAndShareManagerListsDevices() throws Exception {
        CameraStandIn porch = CameraStandIn.start("QVCAM0000801", "cam123", "PT-1", "Porch");
        MainTabActivity main = AppRun.noLogin();
        AppRun.bindInApp(porch.uid, "Porch", "cam123");
        RecyclerView list = main.findViewById(R.id.rv_list);
        // The list is reloaded by a pull before it is checked for the bound camera.
        DeviceListTest.pull(main.findViewById(R.id.srl_main));
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        // the cloud drops the binding: a pull keeps the camera, unbound
        assertEquals(0, code(l -> QvOpenSDK.getInstance().unbindDevice(porch.uid, l)));
        DeviceListTest.pull(main.findViewById(R.id.srl_main));
        waitFor(() -> !DeviceList.getDevice(porch.uid).isBindDevice());
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.iv_cover).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.my_dialog_edit)).setText("cam123");
        ask.findViewById(R.id.yes).performClick();
        Intent preview = next(main);
        assertEquals(AppConfig.ACTIVITY_PREVIEW.getName(), preview.getComponent().getClassName());
        assertEquals(porch.uid, preview.getStringExtra("intent_device_uid"));
        // Checked after the preview has started, by which time the rebind has been recorded on the
        // device.
        assertTrue(DeviceList.getDevice(porch.uid).isBindDevice());

        main.findViewById(R.id.main_iv_me).performClick();
        waitFor(() -> main.findViewById(R.id.tv_share_device) != null && main.findViewById(R.id.tv_share_device).isShown());
        // In no-login mode the me page still shows the account block.
        assertEquals(View.VISIBLE, main.findViewById(R.id.cl_account).getVisibility());
        AppRun.tap(main.findViewById(R.id.tv_share_device));
        assertEquals(ShareDeviceListActivity.class.getName(), next(main).getComponent().getClassName());
        porch.stop();
    }
}
