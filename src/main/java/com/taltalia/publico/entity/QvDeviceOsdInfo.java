/*
 * Holds one channel's on-screen display settings parsed from a device byte block and applies them
 * to two TextViews, one for the time and one for the channel name, inside their parent layout. The
 * byte constructor fills positions, paddings, text sizes, a color and a time format code. setBase
 * then scales sizes and paddings, and applyTime or applyChannel push them to a view only when the
 * scale changed since their last call. Placement runs on the parent's message queue so the
 * parent's measured size is known, with paddings taken as hundredths of its height and width. The
 * portrait setters re-run placement when orientation flips, sharing one orientation flag.
 */
package com.taltalia.publico.entity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.RtlUtils;
import com.taltalia.qvweb.publico.utils.DataUtil;

import java.util.Arrays;

public class QvDeviceOsdInfo {
	//时间格式
	private static final int FORMAT_TIME_YEAR_MONTH_DAY = 0;
	private static final int FORMAT_TIME_MONTH_DAY_YEAR = 1;
	private static final int FORMAT_TIME_DAY_MONTH_YEAR = 2;
	private static final int FORMAT_TIME_YEAR_MONTH_DAY1 = 3;
	private static final int FORMAT_TIME_MONTH_DAY_YEAR1 = 4;
	private static final int FORMAT_TIME_DAY_MONTH_YEAR1 = 5;
	private static final int FORMAT_TIME_YEAR_MONTH_DAY2 = 6;
	private static final int FORMAT_TIME_MONTH_DAY_YEAR2 = 7;
	private static final int FORMAT_TIME_DAY_MONTH_YEAR2 = 8;

	//设备类型
	public static final int COMMON_DEVICE = 0;//普通设备，传参为0。
	public static final int FISH_EYE_DEVICE = 1;//鱼眼相机，传参为1。

	//坐标位置
	public static final int POSITION_TOP_START = 0;//左上
	public static final int POSITION_TOP_END = 1;//右上
	public static final int POSITION_BOTTOM_END = 2;//右下
	public static final int POSITION_BOTTOM_START = 3;//左下
	public static final int POSITION_TOP_CENTRAL = 4;//顶部中央
	public static final int POSITION_BOTTOM_CENTRAL = 5;//底部中央

	/**
	 * Static, so shared by every instance: when true, placement starts from wrap-content params
	 * and, 500 ms later, pins the view to its measured width and height.
	 */
	public static boolean supportFixSize = false;
	private byte[] data = null;						//通道osd 数据
	private long time = 0;                          //时间(从设备获取的当前时间)
	private String channelName;				        //通道名
	private String color;                           //字体颜色，如 #FDF299
	private int timeFormat;                         //时间格式  0：Year-Month-Day  1：Month-Day-Year	2: Day-Month-Year 3:YYYY/MM/DD 4:MM/DD/YYYY 5:DD/MM/YYYY   6:yyyy.MM.dd HH:mm:ss  7:MM.dd.yyyy HH:mm:ss 8:dd.MM.yyyy HH:mm:ss
	private int timePosition;                       //时间显示位置  0:左上 1:右上 2:右下 3:左下
	private int timeSize;                           //时间大小  和通道大小成比例
	private int timePadding1;                       //时间左右缩进 字符占整个屏幕1/100 高
	private int timePadding2;                       //时间左右缩进 字符占屏幕整个宽度 1/100 宽
	private int channelPosition;                    //通道显示位置  0:左上 1:右上 2:右下 3:左下
	private int channelSize;                        //通道名大小  和时间大小成比例
	private int channelPadding1;                    //通道左右缩进 字符占屏幕整个高度 1/100 高
	private int channelPadding2;                   //通道左右缩进 字符占屏幕整个宽度 1/100 宽
	private double base = 1;                        //用于动态调整OSD的缩放比例

	//上次应用到时间控件的缩放比例
	private double nowTimeSize = -1;
	//上次应用到通道控件的缩放比例
	private double nowChannelSize = -1;
	private int deviceType = COMMON_DEVICE;           //设备类型
	private boolean isPortrait = true;                      //是否为竖屏

	/**
	 * 设置osd
	 *
	 * @param osdBytes 数据信息
	 */
	public QvDeviceOsdInfo(byte[] osdBytes) {
		// Arrays under 24 bytes leave every field at its default with data null, so isExist
		// reports false. Each setting byte is read signed, so values above 127 come out negative.
		if(osdBytes == null || osdBytes.length<24){
			return;
		}
		this.data = osdBytes;
		timePosition = osdBytes[0];
		channelPosition = osdBytes[1];
		timePadding1 = osdBytes[2];
		timePadding2 = osdBytes[3];
		channelPadding1 = osdBytes[4];
		channelPadding2 = osdBytes[5];
		timeSize = osdBytes[6];
		channelSize = osdBytes[7];
		// Bytes 8 to 10 become a hex color string that applyTime and applyChannel hand to
		// Color.parseColor.
		color = "#" + DataUtil.bytesToHex(Arrays.copyOfRange(osdBytes, 8, 11));
		timeFormat = osdBytes[11];
		// Bytes 12 to 23 are not read; the name is everything from byte 24 on, decoded with the
		// platform default charset.
		channelName = new String(Arrays.copyOfRange(osdBytes, 24, osdBytes.length));
		LogUtil.i("channel name: " + channelName);
	}

	public QvDeviceOsdInfo() {
	}

	@Override
	public boolean equals(Object obj) {
		// Equality rests only on the raw bytes; two objects built with the no-argument constructor
		// and never given data are equal.
		if (this == obj)
			return true;
		if (obj == null || QvDeviceOsdInfo.class != obj.getClass())
			return false;
		QvDeviceOsdInfo bean = (QvDeviceOsdInfo) obj;
		return Arrays.equals(data, bean.data);
	}

	/**
	 * 获取通道名称
	 */
	public String getChannelName() {
		return channelName;
	}

	/**
	 * 获取通道左右缩进 字符占屏幕整个高度 1/100 高
	 */
	public int getChannelPadding1() {
		return channelPadding1;
	}

	/**
	 * 获取通道左右缩进 字符占屏幕整个宽度 1/100 宽
	 */
	public int getChannelPadding2() {
		return channelPadding2;
	}

	/**
	 * 获取通道显示位置
	 */
	public int getChannelPosition() {
		return channelPosition;
	}

	/**
	 * 获取通道名大小和时间大小成比例
	 */
	public int getChannelSize() {
		return channelSize;
	}

	/**
	 * 获取字体颜色，如 #FDF299
	 */
	public String getColor() {
		return color;
	}

	public byte[] getData() {
		return data;
	}

	public int getDeviceType() {
		return deviceType;
	}

	/**
	 * 获取时间(从设备获取的当前时间)
	 *
	 * @return
	 */
	public long getTime() {
		return time;
	}

	public String getTimeFormat() {
		// Maps the stored code to a date pattern; 0 and any code outside 1 to 8 fall back to
		// year-month-day with dashes.
		switch (timeFormat) {
			case FORMAT_TIME_MONTH_DAY_YEAR:
				return "MM-dd-yyyy HH:mm:ss";
			case FORMAT_TIME_DAY_MONTH_YEAR:
				return "dd-MM-yyyy HH:mm:ss";
			case FORMAT_TIME_YEAR_MONTH_DAY1:
				return "yyyy/MM/dd HH:mm:ss";
			case FORMAT_TIME_MONTH_DAY_YEAR1:
				return "MM/dd/yyyy HH:mm:ss";
			case FORMAT_TIME_DAY_MONTH_YEAR1:
				return "dd/MM/yyyy HH:mm:ss";
			case FORMAT_TIME_YEAR_MONTH_DAY2:
				return "yyyy.MM.dd HH:mm:ss";
			case FORMAT_TIME_MONTH_DAY_YEAR2:
				return "MM.dd.yyyy HH:mm:ss";
			case FORMAT_TIME_DAY_MONTH_YEAR2:
				return "dd.MM.yyyy HH:mm:ss";
			default:
				return "yyyy-MM-dd HH:mm:ss";
		}
	}

	/**
	 * 获取时间左右缩进 字符占屏幕整个高度 1/100 高
	 */
	public int getTimePadding1() {
		return timePadding1;
	}

	/**
	 * 获取时间左右缩进 字符占屏幕整个宽度 1/100 宽
	 */
	public int getTimePadding2() {
		return timePadding2;
	}

	/**
	 * 获取时间显示位置
	 */
	public int getTimePosition() {
		return timePosition;
	}

	/**
	 * 获取时间大小和通道大小成比例
	 */
	public int getTimeSize() {
		return timeSize;
	}

	/**
	 * 获取OSD是否存在
	 */
	public boolean isExist() {
		// Only data decides this, so setData can make a default-built object report true although
		// no settings were parsed.
		return data != null;
	}

	/**
	 * 用于动态调整OSD的大小
	 * base  新的窗口大小/ 原始窗口大小
	 */
	public void setBase(double base) {
		this.base = base;
	}

	public void applyTime(TextView tvPreviewChannelTime) {
		// Skips work while base equals the scale last applied; nowTimeSize starts at -1, so the
		// first call with any other base applies. Text size is timeSize times base, so 16 at base
		// 1.5 gives 24.
		if (tvPreviewChannelTime == null || nowTimeSize == base) {
			return;
		}
		nowTimeSize = base;
		tvPreviewChannelTime.setTextSize((float) (timeSize * base));
		setMargins(tvPreviewChannelTime, false, timePosition, timePadding1 * base, timePadding2 * base);
		// A color that Color.parseColor rejects is logged and the view keeps its current color.
		try {
			tvPreviewChannelTime.setTextColor(Color.parseColor(color));
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	public void applyChannel(TextView tvPreviewChannelName) {
		// Same scale check and scaling as applyTime, tracked separately in nowChannelSize so the
		// two views update independently.
		if (tvPreviewChannelName == null || nowChannelSize == base) {
			return;
		}
		nowChannelSize = base;
		tvPreviewChannelName.setTextSize((float) (channelSize * base));
		setMargins(tvPreviewChannelName, true, channelPosition, channelPadding1 * base, channelPadding2 * base);
		try {
			tvPreviewChannelName.setTextColor(Color.parseColor(color));
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		// An empty name leaves the view's existing text.
		if (!TextUtils.isEmpty(channelName)) {
			tvPreviewChannelName.setText(channelName);
		}
	}

	public void setTimePortrait(TextView tvPreviewChannelTime, boolean isPortrait) {
		// Re-places the view only when the orientation actually flips and the view is visible. The
		// flag is shared with setChannelPortrait, so once one of them records a flip, the other
		// called with the same orientation sees no change and does not re-place its view.
		if (this.isPortrait != isPortrait && tvPreviewChannelTime != null && tvPreviewChannelTime.getVisibility() == View.VISIBLE) {
			setMargins(tvPreviewChannelTime, false, timePosition, timePadding1 * base, timePadding2 * base);
		}
		this.isPortrait = isPortrait;
	}

	public void setChannelPortrait(TextView tvPreviewChannelName, boolean isPortrait) {
		if (this.isPortrait != isPortrait && tvPreviewChannelName != null && tvPreviewChannelName.getVisibility() == View.VISIBLE) {
			setMargins(tvPreviewChannelName, true, channelPosition, channelPadding1 * base, channelPadding2 * base);
		}
		this.isPortrait = isPortrait;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	/**
	 * 设置设备类型
	 *
	 * @param deviceType 鱼眼相机传1 普通相机传0
	 */
	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	/**
	 * 设置时间(从设备获取的当前时间)
	 *
	 * @param time
	 */
	public void setTime(long time) {
		this.time = time;
	}

	@Override
	public String toString() {
		return "DeviceOsdInfo{" +
				"data=" + Arrays.toString(data) +
				", channelName='" + channelName + '\'' +
				", color='" + color + '\'' +
				", timeFormat=" + timeFormat +
				", timePosition=" + timePosition +
				", timeSize=" + timeSize +
				", timePadding1=" + timePadding1 +
				", timePadding2=" + timePadding2 +
				", channelPosition=" + channelPosition +
				", channelSize=" + channelSize +
				", channelPadding1=" + channelPadding1 +
				", channelPadding2=" + channelPadding2 +
				'}';
	}

	private int getGravity(int position) {
		// Positions outside 0 to 5 fall back to top-end.
		switch (position) {
			case POSITION_TOP_START:
				return Gravity.TOP | Gravity.START;
			case POSITION_TOP_CENTRAL:
				return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			case POSITION_TOP_END:
				return Gravity.TOP | Gravity.END;
			case POSITION_BOTTOM_START:
				return Gravity.BOTTOM | Gravity.START;
			case POSITION_BOTTOM_END:
				return Gravity.BOTTOM | Gravity.END;
			case POSITION_BOTTOM_CENTRAL:
				return Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
			default:
				return Gravity.TOP | Gravity.END;
		}
	}

	/**
	 * The side each value lands on differs from its parameter name: left-to-right puts the value
	 * passed as right into the left margin and left into the right margin, and right-to-left swaps
	 * them back, so a start position's padding lands on the start side either way. Values are
	 * truncated to whole pixels.
	 */
	private void setMargins(FrameLayout.LayoutParams linearLayoutParams, double top, double bottom, double right, double left) {
		LogUtil.i("setMargins: " + top + " " + bottom + " " + right + " " + left);
		if(RtlUtils.isRTL()) {
			linearLayoutParams.setMargins((int) left, (int) top, (int) right, (int) bottom);
		}else{
			linearLayoutParams.setMargins((int) right, (int) top, (int) left, (int) bottom);
		}
	}

	/**
	 * Per-kind request counters; only the latest pending resize for the channel view or the time
	 * view is allowed to run.
	 */
	private long resetChannelIndex, resetTimeIndex;
	private void setMargins(TextView textView, boolean isChannel, int position, double top, double end) {
		// The view must already have a parent; work is posted so the parent has been laid out and
		// reports real sizes.
		ViewGroup parent = (ViewGroup) textView.getParent();
		parent.post(() -> {
			// One percent of the parent: a parent 1080 pixels tall makes high 10.8, so a padding
			// of 5 gives a 54 pixel margin.
			double high = parent.getHeight() / 100.0;
			double width = parent.getWidth() / 100.0;
			LogUtil.i("high = " + high + " width = " + width);
			FrameLayout.LayoutParams linearLayoutParams = supportFixSize  ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) : new FrameLayout.LayoutParams(textView.getLayoutParams());
			linearLayoutParams.gravity = getGravity(position);
			// top is the vertical padding, applied at the top or bottom depending on the position,
			// and end the horizontal one; central positions get no horizontal margin, and
			// positions outside 0 to 5 get gravity but no margins.
			switch (position) {
				case QvDeviceOsdInfo.POSITION_TOP_START:
					setMargins(linearLayoutParams, top * high, 0, end * width, 0);
					break;
				case QvDeviceOsdInfo.POSITION_TOP_CENTRAL:
					setMargins(linearLayoutParams, top * high, 0, 0, 0);
					break;
				case QvDeviceOsdInfo.POSITION_TOP_END:
					setMargins(linearLayoutParams, top * high, 0, 0, end * width);
					break;
				case QvDeviceOsdInfo.POSITION_BOTTOM_START:
					setMargins(linearLayoutParams, 0, top * high, end * width, 0);
					break;
				case QvDeviceOsdInfo.POSITION_BOTTOM_CENTRAL:
					setMargins(linearLayoutParams, 0, top * high, 0, 0);
					break;
				case QvDeviceOsdInfo.POSITION_BOTTOM_END:
					setMargins(linearLayoutParams, 0, top * high, 0, end * width);
					break;
			}
			textView.setLayoutParams(linearLayoutParams);
			if(supportFixSize) {
				// Each call bumps its counter: two calls within 500 ms take indices 1 and 2, and
				// the first delayed task sees 1 < 2 and returns, so only the newest resize runs.
				final long requestIndex = isChannel ? ++resetChannelIndex : ++resetTimeIndex;
				textView.postDelayed(() -> {
					long resetIndex = isChannel ? resetChannelIndex : resetTimeIndex;
					if(requestIndex < resetIndex){
						LogUtil.i("filter index: current: " + requestIndex + " ,resetIndex: " + resetIndex);
						return;
					}
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
					// Fixes the params to the size measured after the wrap-content layout.
					layoutParams.width = textView.getWidth();
					layoutParams.height = textView.getHeight();
					textView.setLayoutParams(layoutParams);
				}, 500);
			}
		});
	}
}
