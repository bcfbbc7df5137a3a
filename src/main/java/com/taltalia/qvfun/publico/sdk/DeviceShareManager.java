/*
 * Detects a device share code on the clipboard and routes the user to the matching add or accept
 * screen. init must run first to obtain the system ClipboardManager; until then checkShareInfo
 * only logs. checkShareInfo reads the first clip item and has checkClipboardInfo parse it through
 * DeviceHelper.getShareInfo, dropping it when not logged in or when the current account owns it.
 * It then clears the clipboard, rejects a mismatched login mode or an already stored device, and
 * hands over to dealWithDeviceShareInfo, which can also be called directly.
 */
package com.taltalia.qvfun.publico.sdk;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.taltalia.publico.common.SDKConfig;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.database.AppDatabase;
import com.taltalia.qvfun.device.add.view.DeviceInfoInputActivity;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.entity.AppInfo;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.share.view.ShareAcceptActivity;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvToastUtil;

public class DeviceShareManager {

    /**
     * Null until init runs, or when the system returns no service; checkShareInfo tests it before
     * any clipboard access.
     */
    private ClipboardManager clipboardManager;

    private static class SingletonHolder {
        private static final DeviceShareManager instance = new DeviceShareManager();
    }

    public static DeviceShareManager getInstance() {
        return SingletonHolder.instance;
    }

    private DeviceShareManager() {
    }

    public void init(Application application) {
        clipboardManager = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) {
            LogUtil.e("clipboardManager is null!");
        }
    }

    public void checkShareInfo(Context context) {
        // Needs an initialized manager and a clip with at least one item. getPrimaryClip is
        // fetched again on each use rather than held in a variable.
        if (null != clipboardManager && clipboardManager.hasPrimaryClip() && clipboardManager.getPrimaryClip() != null
                && clipboardManager.getPrimaryClip().getItemCount() > 0) {
            CharSequence addText = clipboardManager.getPrimaryClip().getItemAt(0).getText();
            LogUtil.i("share code：" + addText);
            if (addText == null) {
                LogUtil.i("add text is null");
                return;
            }
            DeviceShareInfo deviceShareInfo = checkClipboardInfo(String.valueOf(addText));
            if (deviceShareInfo == null) {
                LogUtil.i("device share info is null");
                return;
            }
            // Replaces the clipboard with a single space once a code parses, so the same code is
            // not picked up on the next check. This happens before the uid, login-mode and
            // existing-device checks, so codes rejected by those checks are consumed as well.
            ClipData clipData = ClipData.newPlainText(null, " ");
            clipboardManager.setPrimaryClip(clipData);
            if (TextUtils.isEmpty(deviceShareInfo.getUid())) {
                LogUtil.i("uid is null");
                return;
            }
            // Share info carries the login mode it was created under; a mismatch shows a failure
            // toast and stops.
            if (SDKConfig.getLoginMode() != deviceShareInfo.getType()) {
                QvToastUtil.showL(R.string.key_share_device_failed_hint);
                LogUtil.i("login mode different ,current mode:" + SDKConfig.getLoginMode() + "share from mode:" + deviceShareInfo.getType());
                return;
            }
            // A device already in the local database is not offered again.
            Device checkDevice = AppDatabase.getDevice(deviceShareInfo.getUid());
            if (checkDevice != null) {
                QvToastUtil.showL(R.string.key_device_exist);
                return;
            }
            LogUtil.i("find share device");
            dealWithDeviceShareInfo(context, deviceShareInfo);
        } else {
            LogUtil.i("clipboard is null");
        }
    }

    /**
     * Repeats the login-mode and own-account checks because callers may reach it without going
     * through checkShareInfo. info must be non-null, since toString is called first. An empty
     * share code opens the manual input screen with the uid and add type 0; otherwise the accept
     * screen receives the whole info object.
     */
    public void dealWithDeviceShareInfo(Context context, DeviceShareInfo info) {
        LogUtil.i("dealWithDeviceShareInfo: " + info.toString());
        if (SDKConfig.getLoginMode() != info.getType()) {
            QvToastUtil.showL(R.string.key_share_device_failed_hint);
            LogUtil.i("login mode different ,current mode:" + SDKConfig.getLoginMode() + "share from mode:" + info.getType());
            return;
        }
        String accountId = AppInfo.getInstance().getAccountId();
        if (!TextUtils.isEmpty(accountId) && accountId.equals(info.getOwnerId())) {
            QvToastUtil.showL(R.string.key_share_device_failed_hint1);
            return;
        }
        if (TextUtils.isEmpty(info.getShareCode())) {
            Intent intent = new Intent(context, DeviceInfoInputActivity.class);
            intent.putExtra("intent_device_uid", info.getUid());
            intent.putExtra("intent_device_add_type", 0);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, ShareAcceptActivity.class);
            intent.putExtra("device_share_info", info);
            context.startActivity(intent);
        }
    }

    /**
     * Returns null when not logged in, when the text does not parse as share info, or when the
     * owner id equals the current account id. The ownership filter is skipped when the account id
     * is empty.
     */
    private DeviceShareInfo checkClipboardInfo(String addText) {
        if (!AppVariates.isLoginSuccess) {
            LogUtil.d("not login");
            return null;
        }
        DeviceShareInfo shareInfo = DeviceHelper.getShareInfo(addText);
        if (shareInfo == null) {
            return null;
        }
        // 过滤自己添加的设备
        String accountId = AppInfo.getInstance().getAccountId();
        if (!TextUtils.isEmpty(accountId) && accountId.equals(shareInfo.getOwnerId())) {
            LogUtil.i("filter: " + addText);
            return null;
        }
        LogUtil.i("find share info: " + addText);
        return shareInfo;
    }
}
