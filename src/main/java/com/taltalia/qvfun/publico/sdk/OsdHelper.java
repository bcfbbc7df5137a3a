package com.taltalia.qvfun.publico.sdk;

import android.text.TextUtils;

import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.R;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;

import java.util.Arrays;

/**
 * Rebuilds raw OSD bytes with the channel name replaced.
 */
public class OsdHelper {
    /**
     * Replaces the channel name in the OSD data with the localized CAM / CCTV label.
     */
    public static QvDeviceOsdInfo customDeviceOsd(QvDeviceOsdInfo osdInfo) {
        if (osdInfo == null || TextUtils.isEmpty(osdInfo.getChannelName())) {
            return osdInfo;
        }
        String channelName = osdInfo.getChannelName().contains("CAM")
                ? QvBaseApp.getInstance().getString(R.string.key_osd_cam)
                : QvBaseApp.getInstance().getString(R.string.key_osd_cctv);
        channelName += " ";
        // getBytes uses the platform default charset, so multibyte localized labels take more than
        // one byte per character.
        byte[] nameBytes = channelName.getBytes();
        LogUtil.i("cmd  bytes: " + Arrays.toString(nameBytes));

        // first 24 bytes of the original data, then the name, then the original last byte
        byte[] newData = new byte[nameBytes.length + 25];
        System.arraycopy(nameBytes, 0, newData, 24, nameBytes.length);
        System.arraycopy(osdInfo.getData(), 0, newData, 0, 24);
        newData[newData.length - 1] = osdInfo.getData()[osdInfo.getData().length - 1];
        LogUtil.i("cmd  newData: " + Arrays.toString(newData));
        return new QvDeviceOsdInfo(newData);
    }
}
