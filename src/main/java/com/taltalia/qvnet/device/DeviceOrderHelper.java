/*
 * Builds the byte payloads sent to a device for several video-channel commands and decodes the
 * payloads it sends back. Send methods return small fixed-size arrays with values at set offsets.
 * Most Receive methods first check that the reply is non-null and long enough, then map a status
 * byte and value bytes to an int or boolean. A short reply usually gives -1, or 3 for the
 * channel-type decoders. The class holds only constants, so calls can come in any order.
 */
package com.taltalia.qvnet.device;

import com.taltalia.publico.utils.LogUtil;

import java.nio.ByteBuffer;
import java.util.Arrays;

/*
* 设备指令辅助类
* */
public class DeviceOrderHelper {
    /**
     * Channel-type values as they appear in a reply byte; the decoders below turn them into the
     * return codes 2 for digital and 1 for analog.
     */
    private static final int TDK_UMSP_CHANNEL_TYPE_DIGITAL = 0;
    private static final int TDK_UMSP_CHANNEL_TYPE_ANALOG = 1;

    public static final int VIDEO_CHANNEL_ORDER_HANG_UP = 0x01;                 //查询设备挂起时的原因
    public static final int VIDEO_CHANNEL_ORDER_FPS_GET = 0x02;                 //获取帧率
    public static final int VIDEO_CHANNEL_ORDER_FPS_SET = 0x03;                 //设置帧率
    public static final int VIDEO_CHANNEL_ORDER_UNLOCK = 0x04;                  //解锁
    public static final int VIDEO_CHANNEL_ORDER_VERSION_GET = 0x05;             //获取后端编译版本
    public static final int VIDEO_CHANNEL_ORDER_CHANNELS_GET = 0x06;            //设备通道
    public static final int VIDEO_CHANNEL_OSD_INFO = 0x07;                      //OSD信息
    public static final int VIDEO_CHANNEL_OSD_TIMESTAMP = 0x08;                 //OSD时间戳
    public static final int VIDEO_CHANNEL_SWITCH_CHANNEL = 0x09;                //切换通道
    public static final int VIDEO_CHANNEL_ORDER_GET_RECORD_STATE = 0x0A;        //获取录像状态
    public static final int VIDEO_CHANNEL_ORDER_GET_CHANNEL_TYPE = 0x0B;        //获取通道是数字还是模拟
    public static final int VIDEO_CHANNEL_ORDER_GET_SMART_LIGHT = 0x0C;         //获取智能灯的信息
    public static final int VIDEO_CHANNEL_ORDER_SET_SMART_LIGHT = 0x0D;         //设置智能灯的参数
    public static final int VIDEO_CHANNEL_ORDER_GET_CHANNEL_ABILITY = 0x0E;     //获取通道能力
    public static final int VIDEO_CHANNEL_ORDER_INDOOR_ANSWER = 0x0F;           //室内机应答门口机
    public static final int VIDEO_CHANNEL_ORDER_GET_ATTACHMENT_INFO = 0x10;
    public static final int VIDEO_CHANNEL_NO_OSD = 0x11;                        //禁用OSD
    public static final int VIDEO_CHANNEL_ORDER_GET_ATTACHMENT_INFO_JSON = 0X12;//json
    /*设备挂起时的原因参数*/
    public static final int DEVICE_HANG_UP_DISCONNECT = 0x00;                  //设备断线
    public static final int DEVICE_HANG_UP_BUSY = 0x01;                        //设备忙
    public static final int DEVICE_HANG_UP_OFFLINE = 0x02;                     //设备离线
    public static final int DEVICE_HANG_UP_CONNECT_NUM_LIMIT = 0x03;           //设备连接数量已达上限
    public static final int DEVICE_HANG_UP_STREAM = 0x04;                      //设备码流不足
    public static final int DEVICE_HANG_UP_VIDEO_ENCODE = 0x05;                //设备视频编码忙
    public static final int DEVICE_HANG_UP_TIMEOUT = 0x06;                     //设备超时
    public static final int DEVICE_HANG_UP_SHARE_PERMISSION = 0x07;           // 用户被限制了子账号共享
    public static final int DEVICE_HANG_UP_SHARE_PERIOD = 0x08;           //用户被限制访问设备时间段
    public static final int DEVICE_HANG_UP_ZERO_CHANNEL = 0x09;          //通道关闭导致播放失败


    public static final int RET_CMD_NO_SUPPORT = 1;

    /*切换通道返回参数*/
    public static final int DEVICE_CHANNEL_SWITCH_FAIL_NOT_EXIST = 0x00;        //失败，要切换的通道不存在
    public static final int DEVICE_CHANNEL_SWITCH_FAIL_BUSY = 0x01;             //失败，设备忙
    public static final int DEVICE_CHANNEL_SWITCH_FAIL_OFFLINE = 0x02;          //失败，设备离线


    /**
     * The first byte is the hang-up reason, which the DEVICE_HANG_UP_* constants list values for;
     * a null or empty reply gives -1.
     */
    public static int ReceiveHangUpData(byte[] retData) {
        if (!checkInput(retData, 1)) {
            return -1;
        }
        LogUtil.i("ReceiveHangUpData type = " + retData[0]);
        return retData[0];
    }

    public static byte[] SendFpsGetData() {
        byte[] data = new byte[1];
        data[0] = 0x00;
        return data;
    }

    /**
     * Byte 0 is a status where 0 passes and byte 1 is the frame-rate level. Only levels 0 to 2 are
     * returned, so both {0, 5} and {1, 1} give -1.
     */
    public static int ReceiveFpsGetData(byte[] retData) {
        if (!checkInput(retData, 2)) {
            return -1;
        }
        if (retData[0] == 0) {
            switch (retData[1]) {
                case 0x00:
                    return 0;
                case 0x01:
                    return 1;
                case 0x02:
                    return 2;
                default:
                    break;
            }
        }
        return -1;
    }

    /**
     * Levels 0 to 2 are written as the same byte value; any other fps matches no case and leaves
     * the byte at its default 0.
     */
    public static byte[] SendFpsSetData(int fps) {
        byte[] data = new byte[1];
        switch (fps) {
            case 0:
                data[0] = 0x00;
                break;
            case 1:
                data[0] = 0x01;
                break;
            case 2:
                data[0] = 0x02;
                break;
        }
        return data;
    }

    /**
     * True only when the status byte is 0; a null or empty reply gives false.
     */
    public static boolean ReceiveFpsSetData(byte[] retData) {
        if (!checkInput(retData, 1)) {
            return false;
        }
        return retData[0] == 0;
    }

    /**
     * Layout is lock type, a zero byte, provateType, the lock flag (1 or 0), twelve zero bytes,
     * then the password bytes. A 6-byte password gives a 22-byte array. The password is encoded
     * with the platform default charset and has no length field or terminator.
     */
    public static byte[] SendUnlockData(int password_lock_type, int provateType,
                                        boolean lock, String password) {

        byte[] unLockPasswordByte = password.getBytes();
        byte[] bodyData = new byte[12];
        Arrays.fill(bodyData, (byte) 0);

        // 16 is the four header bytes plus the 12 zero bytes, so the buffer is filled exactly and
        // array() returns the whole message.
        ByteBuffer byteBuffer = ByteBuffer.allocate(16 + unLockPasswordByte.length);
        byteBuffer.put((byte) password_lock_type)
            .put((byte) 0x00)
            .put((byte) provateType)
            .put((byte) (lock ? 1 : 0))
            .put(bodyData)
            .put(unLockPasswordByte);

        return byteBuffer.array();
    }

    public static int ReceiveUnlockData(byte[] retData) {
        if (!checkInput(retData, 2)) {
            return -1;
        }

        // Status 0 returns 0. A failed status with byte 1 equal to 2 returns -10029, and any other
        // failure returns -1.
        if (retData[0] == 0) {
            /*解锁成功*/
            return 0;
        } else if (retData[1] == 2) {
            return -10029;
        } else {
            /*解锁失败*/
            return -1;
        }
    }

    public static byte[] SendVersionGetData() {
        byte[] data = new byte[1];
        data[0] = 0x00;
        return data;
    }

    public static int ReceiveVersionGetData(byte[] retData) {
        if (!checkInput(retData, 2)) {
            return -1;
        }
        // Byte 1 is returned as the version only when the status is 0; it is a signed byte, so
        // values above 127 come back negative.
        if (retData[0] == 0) {
            return retData[1];
        }
        return -1;
    }

    public static byte[] SendChannelsGetData() {
        byte[] data = new byte[1];
        data[0] = 0x00;
        return data;
    }

    /**
     * 获取智能灯的JSON数据
     * @param retData
     * @return
     */
    public static int ReceiveSmartLightGetData(int channel, byte[] retData) {
        if (retData == null) {
            //异常
            return -2;
        }

        // A reply needs at least 21 bytes, and byte 6 must repeat the requested channel; null
        // gives -2 and either failed check gives -1.
        if (retData.length < 21) {
            //异常
            return -1;
        }

        if (channel != retData[6]) {
            //异常
            return -1;
        }

        // Status 0 returns the light-on time from byte 1 and status 1 returns -10; any other
        // status byte is returned unchanged.
        switch (retData[0]) {
            case 0:
                //亮灯时间
                return retData[1];
            case 0x01:
                //无法连接
                return -10;
            default:
                break;
        }

        return retData[0];
    }

    /**
     * 设置智能灯时返回的报文
     * 为什么要传channel. 因为报文里面有返回channel
     * @param retData
     * @return
     */
    public static int ReceiveSmartLightSetData(int channel, byte[] retData) {
        // Uses the same checks as the get reply: null gives -2, and fewer than 21 bytes or another
        // channel in byte 6 gives -1. Status 1 becomes -10, and every other status, 0 included, is
        // returned as it is.
        if (retData == null) {
            return -2;
        }

        if (retData.length < 21) {
            //异常
            return -1;
        }

        if (channel != retData[6]) {
            //异常
            return -1;
        }

        if (retData[0] == 0x01) {
            //无法连接
            return -10;
        }

        return retData[0];
    }

    public static byte[] SendSmartLightGetData(int channel) {
        // A 20-byte request, all zero except the channel at byte 5, while the replies read the
        // channel from byte 6.
        byte[] data = new byte[20];
        data[5] = (byte) channel;
        return data;
    }

    public static byte[] SendSmartLightSetData(byte[] json, int channel, int time) {
        // Uses the same 20-byte layout, with the on time at byte 0 and the channel at byte 5.
        // Bytes 1 to 4 are copied from json bytes 2 to 5, so json needs at least 6 bytes or an
        // ArrayIndexOutOfBoundsException is thrown.
        byte[] data = new byte[20];
        data[0] = (byte) time;
        data[1] = json[2];
        data[2] = json[3];
        data[3] = json[4];
        data[4] = json[5];
        data[5] = (byte) channel;
        return data;
    }

    public static int ReceiveChannelTypeData(byte[] retData) {
        if (retData == null) {
            return 3;
        }
        // Needs at least 3 bytes and status 0 in byte 0; byte 2 then gives 2 for digital or 1 for
        // analog, and every other case, null included, gives 3.
        if (retData.length >= 3) {
            if (retData[0] == 0) {
                //数字(或者零通道)
                if (retData[2] == TDK_UMSP_CHANNEL_TYPE_DIGITAL) {
                    return 2;
                }
                //模拟
                else if (retData[2] == TDK_UMSP_CHANNEL_TYPE_ANALOG) {
                    return 1;
                }
            }
        }
        //异常
        return 3;
    }

    public static int ReceiveChannelTypeData(int channel, byte[] retData) {
        // Accepts two reply shapes: a 2-byte {channel, type}, or 3 or more bytes {status 0,
        // channel, type}. For example, {0, 1} asked for channel 0 takes the first shape and
        // returns 1. A wrong channel or an unreadable reply gives 3.
        if (retData != null) {
            if (retData.length == 2 && retData[0] == channel) {
                return parseChannelType(retData[1]);
            } else if (retData.length >= 3 && retData[0] == 0 && retData[1] == channel) {
                return parseChannelType(retData[2]);
            }
        }
        //异常
        return 3;
    }

    public static byte[] SendChannelTypeData(int channel){
        // Byte 0 holds the channel and byte 1 stays 0.
        byte[] data = new byte[2];
        data[0] = (byte) channel;
        return data;
    }

    public static byte[] SendChannelAbilityGetData(int channel) {
        byte[] data = new byte[1];
        data[0] = (byte) channel;
        return data;
    }

    public static boolean ReceiveChannelSwitchData(byte[] retData) {
        // Only checks that the reply has at least 2 bytes; its content is not read.
        return checkInput(retData, 2);
    }

    public static byte[] SendChannelsSwitchChannel(int channelNum, boolean close){
        // Byte 0 is the channel number; byte 1 is 1 when close is true, otherwise 0.
        byte[] data = new byte[2];
        data[0] = (byte) channelNum;
        data[1] = (byte) (close ? 1 : 0);
        return data;
    }

    private static boolean checkInput(byte[] retData, int length) {
        return retData != null && retData.length >= length;
    }

    /**
     * Receives a reply byte widened with its sign, so the constants 0 and 1 match the raw byte
     * values directly; anything else gives 3.
     */
    private static int parseChannelType(int type) {
        switch (type) {
            //数字(或者零通道)
            case TDK_UMSP_CHANNEL_TYPE_DIGITAL:
                return 2;
            //模拟
            case TDK_UMSP_CHANNEL_TYPE_ANALOG:
                return 1;
            default:
        }
        return 3;
    }
}
