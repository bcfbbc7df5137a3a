/*
 * Declares the model, view and presenter contract for the alarm message list screen. The presenter
 * pages, deletes and marks messages under a MsgFilter, and also looks up the recording for a
 * message and opens playback. Model delete and read calls report back through OnGetMessageListener
 * with the whole QvAlarmMsg rather than a result code, so the screen redraws from the model's
 * cached list after each change.
 */
package com.taltalia.qvfun.main.contract;

import android.content.Intent;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.qvfun.main.MsgFilter;
import com.taltalia.qvfun.me.bean.Mode;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.push.getui.AlarmMessage;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;

import java.util.List;

public interface MainMessageListContract {
	interface View extends IView {
		void showMessageView(QvAlarmMsg data);

		/**
		 * datesCount lets the view size its date sections, and isLoadMore tells appended pages
		 * apart from a fresh load.
		 */
		void refreshAlarmType(boolean isLoadMore, int datesCount);

		void showHint(boolean show);

		void stopRefresh();

		void showQueryRecordSuccess(String devId, int eventType, QvSearchMedia searchMedia);

		void changeMode(Mode mode);

		void startPlayBackActivity(Intent intent);
	}

	interface Presenter extends IPresenter {
		void deleteAllMessage(MsgFilter filter);

		void deleteMessage(String id);

		void deleteMessages(List<QvAlarmMsgItem> items);

		/**
		 * isReset selects a fresh first page rather than the next page after the current maxId.
		 */
		void getMessageList(boolean isReset, MsgFilter filter);

		/**
		 * The presenter works from a list position, while the model needs the Device and a
		 * QvSearchParam built for that message.
		 */
		void queryAlarmRecord(int position);

		void getAllDeviceAlarmType(List<AlarmMessage> list, List<Device> devices);

		void changeMode();
	}

	interface Model extends IModel {
		void deleteAllMessage(MsgFilter filter, OnGetMessageListener onGetMessageListener);

		void deleteMessage(String id, OnGetMessageListener onGetMessageListener);

		void deleteMessages(List<QvAlarmMsgItem> items, OnGetMessageListener onGetMessageListener);

		/**
		 * In the implementation, a maxId of "0" replaces the cached list and any other value
		 * appends to it.
		 */
		void getMessageList(String maxId, int count,  MsgFilter filter, LoadListener<QvAlarmMsg> loadListener);

		void queryAlarmRecord(Device device, QvSearchParam searchParam, LoadListener<QvSearchMedia> loadListener);

		void readMessage(List<QvAlarmMsgItem> items, OnGetMessageListener onGetMessageListener);
	}

	interface OnGetMessageListener {
		void onReceive(QvAlarmMsg qvAlarmMsg);
	}

	interface OnGetRecordListener {
		void onReceive(QvSearchMedia searchMedia);
	}
}
