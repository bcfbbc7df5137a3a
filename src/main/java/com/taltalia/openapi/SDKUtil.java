/*
 * Static helpers with no state of their own. One answers a listener with a device's cloud-storage
 * version, looked up in the shared device list. The other fills in missing file names of a media
 * search result in place, before later steps read those names.
 */
package com.taltalia.openapi;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKStatus;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceAbility;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;

public class SDKUtil {

    /**
     * The cloud-storage version of a device: the cloud-storage id of its ability set, as text
     * (see QvRecordUtils). -1 when the device is no longer in the list, -10025 when it reports no
     * ability set.
     */
    public static void getCloudStorageVersion(String uid, QvDeviceAllInfo.Basic basic, LoadListener<String> listener) {
        // Looks the device up by uid. Every path below calls the listener exactly once and then
        // returns.
        QvDevice device = QvVariates.getDevice(uid);
        if (device == null) {
            listener.onResult(new QvResult<>(-1));
            return;
        }
        QvDeviceAbility ability = device.getQvDeviceAbility();
        if (ability == null) {
            listener.onResult(new QvResult<>(SDKStatus.FAIL_FUNCTION_NOT_SUPPORT));
            return;
        }
        // Code 0 with the id as text: for example, id 3 becomes "3", which
        // QvRecordUtils.isSupportCloudRecord parses back.
        listener.onResult(new QvResult<>(0, String.valueOf(ability.getCloudStorageId())));
    }

    /**
     * Prepares a search result for the time-zone shift of its record names: a file the device
     * listed without a name (the CGI search gives only start and end times) is named after its
     * start time, in the "yyyy-MM-dd-HH-mm-ss" form the shift reads.
     */
    public static void setTimeZonePtLive(QvSearchMedia media) {
        if (media == null || media.getFileList() == null) {
            return;
        }
        for (QvMediaFile file : media.getFileList()) {
            // A name already present is kept, and a file with neither name nor start time stays
            // unnamed.
            if (file.getName() == null && file.getStartTime() != null) {
                file.setName(file.getStartTime().format());
            }
        }
    }
}
