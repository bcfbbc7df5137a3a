/*
 * Holds one media entry for the grid and pager. It carries the path used to load and select the
 * entry, the time shown as header text, and the section that groups headers. It also has a type,
 * where 1 marks entries given a play overlay, plus a device name and uid.
 */
package com.taltalia.qvfun.me.bean;

public class GridItem extends BaseItem {

	private String time;
	private int section;
	private String path;
	/**
	 * Type defaults to 0 and steam to 2 when their setters are never called.
	 */
	private int type = 0;
	private int steam = 2;
	private String deviceName;
	private String DeviceUid;

	public String getDeviceName() {
		return deviceName;
	}

	public String getDeviceUid() {
		return DeviceUid;
	}

	public String getPath() {
		return path;
	}

	public int getSection() {
		return section;
	}

	public int getSteam() {
		return steam;
	}

	@Override
	public String getTime() {
		return time;
	}

	public int getType() {
		return type;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setDeviceUid(String deviceUid) {
		DeviceUid = deviceUid;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setSection(int section) {
		this.section = section;
	}

	public void setSteam(int steam) {
		this.steam = steam;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setType(int type) {
		this.type = type;
	}

}
