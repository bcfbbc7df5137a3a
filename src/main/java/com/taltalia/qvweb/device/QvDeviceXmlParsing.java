/*
 * Turns a device's XML search reply into QvMediaFile records and files them into a QvSearchMedia.
 * readRecordList walks parser events: a data start tag opens a fresh record, the child tags fill
 * it, and the matching end tag builds its playback URL through generateRecordUrl, then appends it
 * to the main- or sub-stream list and to the combined file list. Per-record state (the record, its
 * stream id and its idx) lives in locals shared across events, while error and page are read at
 * any depth and returned in the QvResult.
 */
package com.taltalia.qvweb.device;

import android.text.TextUtils;
import android.util.Xml;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解析设备返回的文件列表xml信息
 */
class QvDeviceXmlParsing {

    // 生成文件播放URL
    private static String generateRecordUrl(QvDevice device, QvMediaFile file, String idx) {
        StringBuilder url = new StringBuilder();
        String devicePsw = device.getSubDevicePassword(file.getChNo());
        // The colon between user and password is written only when the password is non-empty, so
        // an empty password gives user@ip rather than user:@ip.
        url.append("quii").append("://")
                .append(device.getUsername()).append(TextUtils.isEmpty(devicePsw) ? "" : ":")
                .append(devicePsw).append("@")
                .append(device.getUseIp()).append(":").append(device.getPort())
                .append("/mode=file&type=");

        // Only media types 1 and 2 add a type value; any other value leaves type= empty, and idx
        // is sent only for pictures.
        switch (file.getMediaType()) {
            case 1: // 视频
                url.append("rec");
                break;
            case 2:  // 图片
                url.append("pic").append("&idx=").append(idx);
                break;
        }

        url.append("&filename=");
        // Newlines are removed here only when one appears after the first character;
        // readRecordList already strips them when it stores the name.
        if (file.getFileName().indexOf("\n") > 0) {
            url.append(file.getFileName().replace("\n", ""));
        } else {
            url.append(file.getFileName());
        }

        url.append(device.isHsDevice() ? "&ap=1" : "&ap=2");
        return url.toString();
    }

    /**
     * 用pull解析器对xml输入流进行解析
     *
     * @return ret值
     */
    public static QvResult<Integer> readRecordList(QvDevice device, QvSearchMedia searchMedia, InputStream inStream) {
        long date1 = System.currentTimeMillis();
        QvResult<Integer> result = new QvResult<>();
        int page = 0;
        // ret keeps this default unless the reply carries an error tag, so a reply without one
        // comes back with code -10020.
        int ret = -10020;
        int count = 0;
        QvMediaFile mediaFile = null;
        // ids and idx belong to the record being built; ids is reset to 1 at each data start,
        // while idx is cleared only after a record is filed.
        short ids = 1; // stream, 1: main, 2: sub
        String idx = "";
        try {
            XmlPullParser parser = Xml.newPullParser();    //由android.util.Xml创建一个XmlPullParser实例
            parser.setInput(inStream, "UTF-8");            //设置输入流 并指明编码方式
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Each data start tag counts one record and replaces any unfinished one,
                        // so field tags before the first data element have no record to fill.
                        if ("data".equals(parser.getName())) {
                            count++;
                            mediaFile = new QvMediaFile();
                            ids = 1;
                        } else {
                            switch (parser.getName()) {
                                case "data":
                                    mediaFile = new QvMediaFile();
                                    ids = 1;
                                    break;
                                case "error":
                                    // error and page are read wherever they occur, inside or
                                    // outside a data element; nextText leaves the parser on the
                                    // matching end tag, so the following next() continues after
                                    // it.
                                    ret = Integer.parseInt(parser.nextText());
                                    break;
                                case "page":
                                    page = Integer.parseInt(parser.nextText());
                                    break;
                            }
                            // Field tags are applied only while a record is open; between records
                            // mediaFile is null and they are skipped.
                            if (mediaFile != null) {
                                switch (parser.getName()) {
                                    case "channel": // 通道号
                                        mediaFile.setChNo(Integer.parseInt(parser.nextText()));
                                        break;
                                    case "ids": // main or sub
                                        ids = Short.parseShort(parser.nextText());
                                        break;
                                    case "idx":
                                        idx = parser.nextText();
                                        break;
                                    case "idf":
                                        mediaFile.setVideoFrameRate(Integer.parseInt(parser.nextText()));
                                        break;
                                    case "filetype": // 文件类型
                                        mediaFile.setMediaType((short) CgiUtils.getComMediaType(parser.nextText()));
                                        break;
                                    case "occurtype": // 事件类型
                                        mediaFile.setRecordType(CgiUtils.getRecordType(parser.nextText()));
                                        break;
                                    case "starttime": // 开始时间
                                        mediaFile.setStartTime(new QvDateTime(parser.nextText()));
                                        break;
                                    case "endtime": // 结束时间
                                        mediaFile.setEndTime(new QvDateTime(parser.nextText()));
                                        break;
                                    case "filename": // 文件名
                                        String name = parser.nextText();
                                        LogUtil.d("file name",name);
                                        mediaFile.setFileName(name.replace("\n", ""));
                                        break;
                                    case "filesize": // 文件大小
                                        // The size is multiplied by 1024 before storing, so a
                                        // filesize of 512 becomes 524288.
                                        mediaFile.setFileSize(Long.parseLong(parser.nextText()) * 1024L);
                                        break;
                                    case "describe": // 描述
                                        mediaFile.setDescribe(parser.nextText());
                                        break;
                                }
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        // The closing data tag finishes the record: URL, save name and stream type
                        // are set, then it is added to its stream list (created on first use) and
                        // to getFileList, which must already exist.
                        if ("data".equals(parser.getName())) {
                            if(mediaFile == null){
                                LogUtil.e("current file is null");
                                break;
                            }
                            mediaFile.setUrl(generateRecordUrl(device, mediaFile, idx));
                            // Video records get .mp4 and every other type .jpg, so a video named
                            // rec01 is saved as rec01.mp4.
                            mediaFile.setSaveFileName(mediaFile.getFileName() + (mediaFile.isVideo() ? ".mp4" : ".jpg"));
                            // Only an ids of 2 selects the sub stream; 1, a missing tag or any
                            // other value goes to the main list.
                            if (ids != 2) {
                                mediaFile.setStreamType((short) 1);
                                if (searchMedia.getMainStreamFileList() == null) {
                                    searchMedia.setMainStreamFileList(new ArrayList<>());
                                }
                                searchMedia.getMainStreamFileList().add(mediaFile);
                            } else {
                                mediaFile.setStreamType((short) 2);
                                if (searchMedia.getSubStreamFileList() == null) {
                                    searchMedia.setSubStreamFileList(new ArrayList<>());
                                }
                                searchMedia.getSubStreamFileList().add(mediaFile);
                            }
                            searchMedia.getFileList().add(mediaFile);
                            // Clearing mediaFile and idx keeps the next record from inheriting
                            // this one's picture index.
                            mediaFile = null;
                            idx = "";
                        }
                        break;
                }
                eventType = parser.next();
            }
            LogUtil.i("ret: " + ret  + " ,page: " + page + " ,count: " + count);
            result.setCode(ret);
            // The code is ret and the result is the page number, which stays 0 if no page tag
            // came.
            result.setResult(page);
        } catch (Exception e) {
            // Any parse or number-format failure sets code -1; records already added to
            // searchMedia stay there.
            result.setCode(-1); // format error
            LogUtil.printStackTrace(e);
        }
        // The stream is closed on both the success and failure paths, so callers must not reuse it
        // after this returns.
        try {
            inStream.close();
        } catch (IOException e) {
            LogUtil.printStackTrace(e);
        }
        LogUtil.i("use time: " + (System.currentTimeMillis() - date1)+"ms");
        return result;
    }
}
