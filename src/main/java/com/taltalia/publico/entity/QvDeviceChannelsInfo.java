/*
 * Parses a device's channel description bytes, given directly or as a Base64 string, into channel
 * counts, per-channel enable, lock and talk maps and a four-byte ability block. It then turns them
 * into a QvDeviceAttachmentInfo with one entry per channel. Both public constructors pass through
 * init, which walks the byte sections in order and fills a map only when its section fits in the
 * array; the query methods treat a missing map or key as enabled. toQvDeviceAttachmentInfo reads
 * lock bytes from the raw data again rather than from the map. The object also travels between
 * Android components as a Parcelable, with writeToParcel and the Parcel constructor kept in
 * matching field order.
 */
package com.taltalia.publico.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.taltalia.publico.utils.Base64;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.utils.DataUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QvDeviceChannelsInfo implements Parcelable {
	/**
	 * Raw bytes handed to init, stored as the same array; equals compares only this, and
	 * toQvDeviceAttachmentInfo reads lock bytes from it.
	 */
	private byte[] data;
	private String uid;
	private int sumNum = 1;			    //设备自带视频通道的通道数量
	private int cameraNum = 1;		    //设备自带的CAM视频通道的通道数量
	private int cctvNum = 0;		    //设备自带的CCTV视频通道的通道数量

	private Map<Integer, Boolean> channelsState = null;			//视频通道使能情况 key:通道号  value:true 有效 false 无效
	private Map<Integer, Byte> channelsLockState = null;        //报警通道使能情况 key:视频通道号 value:锁定bit表 每个bit表示对应的报警通道是否有效位
	private Map<Integer, Boolean> channelsTalkState = null;		//对讲通道使能情况 key:通道号 value:true 有效 false 无效
	private byte[] ability = null;              //设备能力  bit0-0  如果为1 代表支持设备端直接切换CAM和CCTV
	/**
	 * Decodes the string with Base64 before parsing; a null or empty string leaves the defaults of
	 * one camera channel and no data. The uid field stays null until setUid is called.
	 */
	public QvDeviceChannelsInfo(String uid) {
		init(!TextUtils.isEmpty(uid) ? Base64.decode(uid) : null);
	}

	public QvDeviceChannelsInfo(byte[] data) {
		init(data);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof QvDeviceChannelsInfo))
			return false;
		// Equality rests only on the raw bytes, so counts changed through the setters do not
		// affect it, and two objects that both have null data are equal.
		return Arrays.equals(data, ((QvDeviceChannelsInfo) obj).data);
	}

	public int getCameraNum() {
		return cameraNum;
	}

	public void setCameraNum(int cameraNum) {
		this.cameraNum = cameraNum;
	}

	public int getCctvNum() {
		return cctvNum;
	}

	public void setCctvNum(int cctvNum) {
		this.cctvNum = cctvNum;
	}

	public byte[] getData() {
		return data;
	}

	public int getSumNum() {
		return sumNum;
	}

	public void setSumNum(int sumNum) {
		this.sumNum = sumNum;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public boolean isChannelEnable(int channel) {
		// A channel counts as enabled unless the parsed map holds an explicit false for it, so a
		// short data array or an unknown channel number yields true.
		if (channelsState == null || channelsState.get(channel) == null)
			return true;
		return channelsState.get(channel);
	}

	public boolean isLockEnable(int channel, int lock) {
		if ((channelsLockState == null) || channelsLockState.get(channel) == null)
			return true;
		// lock is 1-based: lock 1 reads the first entry of the bit array for that channel's lock
		// byte, so lock must be at least 1 and within that array.
		return DataUtil.getBooleanArray(channelsLockState.get(channel))[lock - 1] == 1;
	}

	public boolean isSupportDirectSwitchChannel() {
		if(ability == null) return false;
		// Only the first bit entry of the first ability byte decides this; without an ability
		// block the answer is false.
		return DataUtil.getBooleanArray(ability[0])[0] ==1;
	}

	public boolean isTalkEnable(int channel) {
		if (channelsTalkState == null || channelsTalkState.get(channel) == null)
			return true;
		return channelsTalkState.get(channel);
	}

	/**
	 * Builds one Channel per channel number 1..sumNum: the first cameraNum become "CAM n" with sub
	 * type 0 and the rest "CCTV n" with sub type 1, so cctvNum itself is not consulted. With
	 * sumNum 0 no channel list is set.
	 */
	public QvDeviceAttachmentInfo toQvDeviceAttachmentInfo() {
		QvDeviceAttachmentInfo attachmentInfo = new QvDeviceAttachmentInfo(false);
		attachmentInfo.setSwitchDirect(isSupportDirectSwitchChannel());
		attachmentInfo.setUid(uid);
		// cam and cctv end one past their counts; with sumNum 3 and cameraNum 2 the Profile
		// receives cam 3 and cctv 2.
		int cam = 1, cctv = 1;
		if (sumNum > 0) {
			List<QvDeviceAttachmentInfo.Channel> channelList = new ArrayList<>();
			// Lock codes run across all channels rather than restarting per channel, giving
			// device-wide codes lock1, lock2, lock3 and so on.
			int lockCode=1;
			for (int i = 0; i < sumNum; i++) {
				boolean isCamera = i < cameraNum;
				QvDeviceAttachmentInfo.Channel channel = new QvDeviceAttachmentInfo.Channel();
				String code = "ch" + (i + 1);
				channel.setId(i + 1);
				channel.setCode(code);
				channel.setEnable(isChannelEnable(i + 1));
				channel.setTalkEnable(isTalkEnable(i + 1));
				channel.setVideo(true);
				if (isCamera) {
					channel.setName("CAM " + cam++);
					channel.setSubType(0);
                } else {
					channel.setName("CCTV " + cctv++);
					channel.setSubType(1);
                }

				List<QvDeviceAttachmentInfo.Lock> lockList = new ArrayList<>();
                // The lock byte for channel i sits after the four header bytes and the (sumNum +
                // 7) / 8 channel state bytes; with sumNum 10 that is 2 state bytes, so channel 0's
                // lock byte is at index 6.
                if (data != null && data.length > (sumNum + 7) / 8 + 4 + i) {
                    byte[] lockArray = DataUtil.getBooleanArray(data[(sumNum + 7) / 8 + 4 + i]);
                    // Each set entry of the eight becomes a lock whose id is its 1-based bit
                    // position; entries 0 and 2 set give ids 1 and 3.
                    for (int j=0; j<8; j++) {
                        if (lockArray[j] == 1) {
                            QvDeviceAttachmentInfo.Lock lock = getLock(j+1, lockCode, code);
                            lockList.add(lock);
                            lockCode++;
                        }
                    }
                } else {
					// Without a lock byte each channel gets two locks with ids 1 and 2.
					for (int j=1; j<3; j++) {
						QvDeviceAttachmentInfo.Lock lock = getLock(j, lockCode, code);
						lockList.add(lock);
						lockCode++;
					}
				}
				channel.setLockList(lockList);
				channelList.add(channel);
			}
			attachmentInfo.setChannelList(channelList);
		}
		attachmentInfo.setProfile(new QvDeviceAttachmentInfo.Profile(sumNum, cam, cctv, 0, 0, 0));
		attachmentInfo.sortList();
		return attachmentInfo;
	}

    @Override
    public String toString() {
        // uid and ability are not included in this text.
        return "DeviceChannelsInfo{" +
                "data=" + Arrays.toString(data) +
                ", sumNum=" + sumNum +
                ", cameraNum=" + cameraNum +
                ", cctvNum=" + cctvNum +
                ", channelsState=" + channelsState +
                ", channelsLockState=" + channelsLockState +
                ", channelsTalkState=" + channelsTalkState +
                '}';
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in a fixed order that the Parcel constructor reads back; both must
		// change together.
		dest.writeByteArray(this.data);
		dest.writeInt(this.sumNum);
		dest.writeInt(this.cameraNum);
		dest.writeInt(this.cctvNum);
		// The three state maps stay null when init found too few bytes; a null map is written as
		// an empty one.
		dest.writeInt(this.channelsState == null ? 0 : this.channelsState.size());
		if (this.channelsState != null) for (Map.Entry<Integer, Boolean> entry : this.channelsState.entrySet()) {
			dest.writeValue(entry.getKey());
			dest.writeValue(entry.getValue());
		}
		dest.writeInt(this.channelsLockState == null ? 0 : this.channelsLockState.size());
		if (this.channelsLockState != null) for (Map.Entry<Integer, Byte> entry : this.channelsLockState.entrySet()) {
			dest.writeValue(entry.getKey());
			dest.writeValue(entry.getValue());
		}
		dest.writeInt(this.channelsTalkState == null ? 0 : this.channelsTalkState.size());
		if (this.channelsTalkState != null) for (Map.Entry<Integer, Boolean> entry : this.channelsTalkState.entrySet()) {
			dest.writeValue(entry.getKey());
			dest.writeValue(entry.getValue());
		}
		dest.writeByteArray(this.ability);
		dest.writeString(this.uid);
	}

	/**
	 * Reading always creates the three maps, so a null map written as size 0 comes back empty, and
	 * the enable queries still report true for every channel.
	 */
	protected QvDeviceChannelsInfo(Parcel in) {
		this.data = in.createByteArray();
		this.sumNum = in.readInt();
		this.cameraNum = in.readInt();
		this.cctvNum = in.readInt();
		int channelsStateSize = in.readInt();
		this.channelsState = new HashMap<Integer, Boolean>(channelsStateSize);
		for (int i = 0; i < channelsStateSize; i++) {
			Integer key = (Integer) in.readValue(Integer.class.getClassLoader());
			Boolean value = (Boolean) in.readValue(Boolean.class.getClassLoader());
			this.channelsState.put(key, value);
		}
		int channelsLockStateSize = in.readInt();
		this.channelsLockState = new HashMap<Integer, Byte>(channelsLockStateSize);
		for (int i = 0; i < channelsLockStateSize; i++) {
			Integer key = (Integer) in.readValue(Integer.class.getClassLoader());
			Byte value = (Byte) in.readValue(Byte.class.getClassLoader());
			this.channelsLockState.put(key, value);
		}
		int channelsTalkStateSize = in.readInt();
		this.channelsTalkState = new HashMap<Integer, Boolean>(channelsTalkStateSize);
		for (int i = 0; i < channelsTalkStateSize; i++) {
			Integer key = (Integer) in.readValue(Integer.class.getClassLoader());
			Boolean value = (Boolean) in.readValue(Boolean.class.getClassLoader());
			this.channelsTalkState.put(key, value);
		}
		this.ability = in.createByteArray();
		this.uid = in.readString();
	}

	/**
	 * Byte 0 is skipped; bytes 1 to 3 hold the total, camera and CCTV counts read unsigned,
	 * followed by channel state bits, one lock byte per channel, talk bits and four ability bytes.
	 * Arrays shorter than four bytes leave every field at its default.
	 */
	private void init(byte[] dataBytes) {
		if (dataBytes == null || dataBytes.length < 4)
			return;
		this.data = dataBytes;
		// offset advances only past a section that fits, so when one is too short the next is
		// looked for at the same position.
		int offset = 4;
		sumNum = dataBytes[1] & 0xFF;
		cameraNum = dataBytes[2] & 0xFF;
		cctvNum = dataBytes[3] & 0xFF;
		// One bit per channel rounded up to whole bytes: sumNum 10 needs 2 bytes.
		int channelStateByteSize = (sumNum + 7) / 8;
		//通道状态
		if (dataBytes.length >= 4 + channelStateByteSize) {
			channelsState = new HashMap<>(sumNum);
			for (int i = 0; i < channelStateByteSize; i++) {
				byte dataByte = dataBytes[4 + i];
				byte[] booleans = DataUtil.getBooleanArray(dataByte);
				for (int j = 0; j < booleans.length; j++) {
					if (j < 4) {
						// Entries 0 to 3 of byte i map to channels 1 + i*4 + j, entries 4 to 7 to
						// channels counted on from cameraNum; with cameraNum 2, byte 0 gives
						// channels 1 to 4 then 3 to 6, and a later put replaces an earlier value
						// for the same key.
						channelsState.put(1 + i * 4 + j, booleans[j] == 1);
					} else {
						channelsState.put(cameraNum + i * 4 + j + 1 - 4, booleans[j] == 1);
					}
				}
			}
			offset += channelStateByteSize;
		}
		//锁定状态
		if (dataBytes.length >= offset + sumNum) {
			channelsLockState = new HashMap<>(sumNum);
			for (int i = 0; i < sumNum; i++) {
				// Lock bytes are stored whole, keyed by 1-based channel number, and split into
				// bits only in isLockEnable.
				channelsLockState.put(1 + i, data[offset + i]);
			}
			offset += sumNum;
		}
		int byteSize = (sumNum + 7) / 8;
		//对讲状态
		if (dataBytes.length >= offset + byteSize) {
			channelsTalkState = new HashMap<>();
			for (int i = 0; i < byteSize; i++) {
				byte dataByte = dataBytes[offset + i];
				byte[] booleans = DataUtil.getBooleanArray(dataByte);
				for (int j = 0; j < booleans.length; j++) {
					if (j < 4) {
						// Talk bits use the same channel mapping as the channel state bits above.
						channelsTalkState.put(1 + i * 4 + j, booleans[j] == 1);
					} else {
						channelsTalkState.put(cameraNum + i * 4 + j + 1 - 4, booleans[j] == 1);
					}
				}
			}
			offset += byteSize;
		}
		//设备能力
		if (dataBytes.length >= offset + 4) {
			// The ability block is copied out as exactly four bytes; any bytes after it are
			// ignored.
			ability  = Arrays.copyOfRange(dataBytes, offset, offset + 4);
		}
	}

	/**
	 * Android uses this to rebuild the object through the Parcel constructor; newArray only
	 * allocates the array.
	 */
	public static final Parcelable.Creator<QvDeviceChannelsInfo> CREATOR = new Parcelable.Creator<QvDeviceChannelsInfo>() {
		@Override
		public QvDeviceChannelsInfo createFromParcel(Parcel source) {
			return new QvDeviceChannelsInfo(source);
		}

		@Override
		public QvDeviceChannelsInfo[] newArray(int size) {
			return new QvDeviceChannelsInfo[size];
		}
	};

	/**
	 * Every generated lock starts enabled; its id is the position within the channel, its code the
	 * device-wide running number, and its parent the channel code.
	 */
	private QvDeviceAttachmentInfo.Lock getLock(int index, int lockCode, String channelCode) {
        QvDeviceAttachmentInfo.Lock lock = new QvDeviceAttachmentInfo.Lock();
        lock.setId(index);
        lock.setCode("lock"+lockCode);
        lock.setParentCode(channelCode);
        lock.setEnable(true);
        return lock;
    }

}
