/*
 * Stand-in for the handle-based JNI functions of the vendor's native player/P2P library (CGI and
 * device control, face database, file download, player control), which can't be had. Plain
 * values: no handle is ever opened (0, or -1 for downloads) and every call fails with -1.
 */
package com.taltalia.qvplayer.jni;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvnet.device.entity.QvAlarmOut;
import com.taltalia.qvnet.device.entity.QvFaceDatabase;
import com.taltalia.qvnet.device.entity.QvFaceDatabaseParam;
import com.taltalia.qvnet.device.entity.QvFaceInfo;
import com.taltalia.qvnet.device.entity.QvFaceSearchPictureInfoEx;
import com.taltalia.qvnet.device.entity.QvFaceSearchPictureParam;
import com.taltalia.qvnet.device.entity.QvSystemInfo;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import java.util.List;

public class QvJniFunc {
    private static final int FAILED = -1;

    // CGI control, handle based
    public static long deviceCgiCtrlCreat(String url) {
        return 0;
    }

    public static void deviceCgiCtrlDelete(long handle) {
    }

    public static int deviceCGICtrlReboot(long handle) {
        return FAILED;
    }

    public static int deviceCGICtrlSetLEDState(long handle, boolean open) {
        return FAILED;
    }

    public static int addPresetByCgi(long handle, int channel, int preset) {
        return FAILED;
    }

    public static int deletePresetByCgi(long handle, int channel, int preset) {
        return FAILED;
    }

    public static int queryAlarmOutConfigByCgi(long handle, List<QvAlarmOut> result) {
        return FAILED;
    }

    public static int setAlarmOutConfigByCgi(long handle, QvAlarmOut alarmOut) {
        return FAILED;
    }

    public static int queryAllChannelTypeByCgi(long handle, List<QvDevice.Channel> result) {
        return FAILED;
    }

    public static int queryChannelNumByCgi(long handle) {
        return FAILED;
    }

    public static String getRecordSearchByCgi(long handle, long searchId, int type, int startIndex, int count) {
        return "";
    }

    public static int getSystemInfoByCGI(long handle, QvSystemInfo result) {
        return FAILED;
    }

    public static int getAlarmEventAbilityByCGI(long handle, int channel, byte[] abilities) {
        return FAILED;
    }

    public static int getAlarmEventEnableByCGI(long handle, int channel, byte[] abilities, byte[] enables) {
        return FAILED;
    }

    // CGI by url
    public static int queryAlarmEventAbilityByCGI(String url, int channel, byte[] abilities) {
        return FAILED;
    }

    public static int queryAlarmEventEnableByCGI(String url, int channel, byte[] abilities, byte[] enables) {
        return FAILED;
    }

    public static int setAlarmEventEnableByCGI(String url, int channel, byte[] enables) {
        return FAILED;
    }

    public static int addFaceDatabase(String url, QvFaceDatabase database) {
        return FAILED;
    }

    public static int modifyFaceDatabase(String url, QvFaceDatabase database) {
        return FAILED;
    }

    public static int deleteFaceDatabase(String url, int databaseId) {
        return FAILED;
    }

    public static int queryFaceDatabaseList(String url, List<QvFaceDatabase> result) {
        return FAILED;
    }

    public static byte[] queryFaceDatabasePicture(String url, int databaseId) {
        return null;
    }

    public static int addFaceInfo(String url, int databaseId, byte[] photo, QvFaceInfo faceInfo) {
        return FAILED;
    }

    public static int modifyFaceInfo(String url, int databaseId, QvFaceInfo faceInfo) {
        return FAILED;
    }

    public static int deleteFaceInfo(String url, int databaseId) {
        return FAILED;
    }

    public static int queryFaceInfoList(String url, int databaseId, QvFaceDatabaseParam param, List<QvFaceInfo> result) {
        return FAILED;
    }

    /** The answer would come later through QvNetDeviceCoreHelper's listener; none comes. */
    public static int searchFaceCaptureBySample(String url, QvFaceSearchPictureParam param) {
        return FAILED;
    }

    public static byte[] queryFaceCapturePicture(String url, QvFaceSearchPictureInfoEx info) {
        return null;
    }

    // Device control, handle based
    public static long deviceCtrlOpen(String url) {
        return 0;
    }

    public static void deviceCtrlClose(long handle) {
    }

    public static int devicePtzControl(long handle, int channel, int cmd, int step) {
        return FAILED;
    }

    public static int addPreset(long handle, int channel, int preset) {
        return FAILED;
    }

    public static int deletePreset(long handle, int channel, int preset) {
        return FAILED;
    }

    public static int queryAlarmOutConfig(long handle, List<QvAlarmOut> result) {
        return FAILED;
    }

    public static int setAlarmOutConfig(long handle, QvAlarmOut alarmOut) {
        return FAILED;
    }

    public static int deviceSetSmartLightCfg(long handle, int smartLightModel, int colorModel) {
        return FAILED;
    }

    public static int deviceQuerySmartLightCfg(long handle, int smartLightModel) {
        return FAILED;
    }

    public static int querySystemAbilityInfo(long handle, byte[] result) {
        return FAILED;
    }

    public static int queryChannelNum(long handle) {
        return FAILED;
    }

    public static int queryChannelType(long handle, int channelNo) {
        return FAILED;
    }

    public static int deviceQueryHttpsEnable(long handle) {
        return FAILED;
    }

    public static int deviceQueryIsUseHttps(long handle, boolean isUseHttps) {
        return FAILED;
    }

    // File download
    public static long fileDownloadCreate(String encodeKey, String path, QvSearchMedia media) {
        return FAILED;
    }

    public static int fileDownloadStart(long handle) {
        return FAILED;
    }

    public static int fileDownloadStop(long handle) {
        return FAILED;
    }

    public static int fileDownloadGetProgress(long handle) {
        return FAILED;
    }

    // Player, handle from QvPlayRender
    public static int getPlayerState(long handle) {
        return FAILED;
    }

    public static int setPreviewStrategy(long handle, int strategy) {
        return FAILED;
    }

    public static QvDateTime getPlaybackTime(long handle) {
        return null;
    }

    public static int pausePlayRecord(long handle) {
        return FAILED;
    }

    public static int resumePlayRecord(long handle) {
        return FAILED;
    }

    public static int seekTimePlay(long handle, QvDateTime time) {
        return FAILED;
    }

    public static int setPlaybackSpeed(long handle, int playMode, int playSpeed) {
        return FAILED;
    }

    public static int switchStream(long handle, int stream) {
        return FAILED;
    }

    public static int startRecordVideo(long handle, String filePath, String fileName) {
        return FAILED;
    }

    public static int stopRecordVideo(long handle) {
        return FAILED;
    }

    public static int transparent(long handle, int cmd, byte[] data, int length) {
        return FAILED;
    }

    public static int transparentEx(long handle, int cmd, byte[] data, int length) {
        return FAILED;
    }

    public static int ptzControl(long handle, int command, byte[] param, int start) {
        return FAILED;
    }

    public static long getPlayerStreamBitRate(long handle) {
        return 0;
    }
}
