/*
 * Fills the cover, hint and status-icon views shared by device cards and vertical channel rows.
 * The cover comes from the device's own thumbnail if that file exists, else from the SDK thumbnail
 * for the given channel. An overlay and hint appear unless the device is both bound and online,
 * with hint text chosen by bound, then shared. The status icon prefers P2P online, then LAN
 * online, then offline.
 */
package com.taltalia.qvfun.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvfun.publico.util.SystemUtil;

import java.io.File;

class DeviceAdapterHelper {
    public static void showDeviceOnlineIcon(Device device, Channel channel, ImageView ivP2pOnline, ImageView ivCover,
                                            ImageView ivCoverCover, TextView tvDeviceHint) {
        // True for any unbound device and for a bound device that is not online; it also sets how
        // SetImage draws the cover.
        boolean showCover = !(device.isBindDevice() && device.isShowOnline());

        String ipThumbnailPath;

        // 如果设备缩略图目录中存在该设备的缩略图，则加载该缩略图，否则加载SDK缩略图目录中的通道缩略图
        File file = new File(AppVariates.deviceThumbnailDir, device.getCid() + ".jpg");
        if (file.exists()) {
            ipThumbnailPath = AppVariates.deviceThumbnailDir + device.getCid() + ".jpg";
        } else {
            ipThumbnailPath = QvOpenSDK.getInstance().getAddressThumbnailDir() + DeviceHelper.getInstance().getSnapThumbnailName(channel);
        }

        SystemUtil.SetImage(ivCover.getContext(), ivCover, ipThumbnailPath, showCover);

        tvDeviceHint.setVisibility(showCover ? View.VISIBLE : View.GONE);
        ivCoverCover.setVisibility(showCover ? View.VISIBLE : View.GONE);

        // 设置设备提示信息
        tvDeviceHint.setText(device.isBindDevice() ? R.string.key_offline : device.isShareDevice() ? R.string.key_share_cancel : R.string.key_enter_password);

        // 刷新在线状态
        if (device.isP2pShowOnline()) {
            ivP2pOnline.setImageResource(R.drawable.device_status_p2p_online);
        } else if (device.isLanOnline()) {
            ivP2pOnline.setImageResource(R.drawable.device_status_lan_online);
        } else {
            ivP2pOnline.setImageResource(R.drawable.device_status_offline_all);
        }
    }
}
