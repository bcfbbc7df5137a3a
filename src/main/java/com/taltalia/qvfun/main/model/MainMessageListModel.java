/*
 * Holds one QvAlarmMsg as the cache of alarm messages loaded so far, and every callback hands back
 * that same object. getMessageList runs the accept-task check first, then fetches a page under the
 * filter, replacing or extending the cache and renumbering day sections. Deletes and read marks
 * are sent to the server and applied to the cached items only after success. The listener is
 * called with the cache whether or not the server call succeeded.
 */
package com.taltalia.qvfun.main.model;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.main.MsgFilter;
import com.taltalia.qvfun.main.contract.MainMessageListContract;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.sdk.AlarmHelper;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvDataUtil;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainMessageListModel extends BaseModel implements MainMessageListContract.Model {
	/**
	 * The constructor gives the cache an empty list, so the first page and an early delete can
	 * work on it without a null check.
	 */
	private QvAlarmMsg mQvAlarmMsg;

	public MainMessageListModel() {
		mQvAlarmMsg = new QvAlarmMsg();
		mQvAlarmMsg.setList(new ArrayList<>());
	}

	@Override
	public void getMessageList(String maxId, int count, MsgFilter filter, LoadListener<QvAlarmMsg> loadListener) {
		AlarmHelper.getInstance().checkAcceptTask(errCode -> {
			if (errCode != 0) {
				// A failed accept-task check is reported with its code and no fetch is made.
				loadListener.onResult(new QvResult<>(errCode));
				return;
			}
			QvOpenSDK.getInstance().getAlarmList(maxId, count, 15, filter.getFilteredDevId(),
					filter.getFilteredEvent(), filter.getFilteredDate(), alarmResult -> {
						if (alarmResult.getCode() == 0) {
							QvAlarmMsg list = alarmResult.getResult();
							// Counters and the next maxId always come from the latest page, so the
							// next call continues where this one ended.
							mQvAlarmMsg.setMaxId(list.getMaxId());
							mQvAlarmMsg.setTotalCnt(list.getTotalCnt());
							mQvAlarmMsg.setUnreadCnt(list.getUnreadCnt());
							// maxId must not be null; "0" marks a fresh load, so the cache takes
							// the server's list in place of the old one.
							if (maxId.equals("0")) {
								mQvAlarmMsg.getList().clear();
								mQvAlarmMsg.setList(list.getList());
							} else {
								mQvAlarmMsg.getList().addAll(list.getList());
							}
							// group items by day: each distinct date gets its own section number
							Map<String, Integer> sectionMap = new HashMap<>();
							// Sections are renumbered over the whole cache on every page, in list
							// order; days A, A, B, A give sections 1, 1, 2, 1, so appended items
							// join existing days.
							int section = 1;
							for (QvAlarmMsgItem qvAlarmMsgItem : mQvAlarmMsg.getList()) {
								// The day key is the text before the first space of the time; a
								// time without a space uses the whole string.
								String day = qvAlarmMsgItem.getTime().split(" ")[0];
								if (!sectionMap.containsKey(day)) {
									qvAlarmMsgItem.setSection(section);
									sectionMap.put(day, section);
									section++;
								} else {
									qvAlarmMsgItem.setSection(sectionMap.get(day));
								}
							}
							loadListener.onResult(new QvResult<>(mQvAlarmMsg));
						} else {
							// On failure the server's result is passed on as is and the cache is
							// left unchanged.
							loadListener.onResult(alarmResult);
						}
					});
		});
	}

	@Override
	public void queryAlarmRecord(Device device, QvSearchParam param, LoadListener<QvSearchMedia> resultLoadListener) {
		LogUtil.i("getRecordList: "+ param.toString());
		QvDeviceSDK.getInstance().getAlarmRecord(device.getCid(), param, resultLoadListener);
	}

	@Override
	public void deleteMessage(String messageId, MainMessageListContract.OnGetMessageListener onGetMessageListener) {
		// Removes only the first item with this id from the cache and makes no server call; with a
		// null list the listener is not called.
		List<QvAlarmMsgItem> list = mQvAlarmMsg.getList();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getId().equals(messageId)) {
					list.remove(i);
					break;
				}
			}
			onGetMessageListener.onReceive(mQvAlarmMsg);
		}
	}

	@Override
	public void deleteMessages(List<QvAlarmMsgItem> items, MainMessageListContract.OnGetMessageListener onGetMessageListener) {
		List<String> alramIds = new ArrayList<>();
		// The bound i<=150 takes at most 151 ids, indices 0 through 150; with 200 items, the last
		// 49 are neither sent nor removed.
		for (int i=0; i<items.size() && i<=150; i++) {
			alramIds.add(items.get(i).getId());
		}
		QvOpenSDK.getInstance().deleteAlarmRecord(alramIds, errCode -> {
			if (errCode == 0) {
				List<QvAlarmMsgItem> list = mQvAlarmMsg.getList();
				if (list != null) {
					// Each sent id removes its first matching cached item, and ids missing from
					// the cache are skipped.
					for (int i=0; i<alramIds.size(); i++) {
						String alramId = alramIds.get(i);
						for (int m=0; m<list.size(); m++) {
							if (list.get(m).getId().equals(alramId)) {
								list.remove(m);
								break;
							}
						}
					}
				}
			} else {
				LogUtil.i("delete msg fail");
			}
			// Called on failure too, with the cache unchanged, so the view redraws either way.
			onGetMessageListener.onReceive(mQvAlarmMsg);
		});
	}

	@Override
	public void readMessage(List<QvAlarmMsgItem> items, MainMessageListContract.OnGetMessageListener onGetMessageListener) {
		List<AlarmSetRecordStateReqContent.Record> oldRecords = new ArrayList<>(items.size());
		List<AlarmSetRecordStateReqContent.Record> newRecords = new ArrayList<>(items.size());
		for (QvAlarmMsgItem item : items) {
			// Items split on getNumValue of msgState at 2: a zero result goes to oldRecords, any
			// other result to newRecords.
			if (QvDataUtil.getNumValue(item.getMsgState(), 2) == 0) {
				oldRecords.add(new AlarmSetRecordStateReqContent.Record(item.getDevId(), item.getAlarmId()));
			} else {
				newRecords.add(new AlarmSetRecordStateReqContent.Record(item.getDevId(), item.getAlarmId()));
			}
		}
		// oldRecords are sent with state 1 first, even when the list is empty; a failure here
		// reports the cache and sends nothing more.
		QvOpenSDK.getInstance().setAlarmRecordState(1, oldRecords, errCode -> {
			if (errCode != 0) {
				onGetMessageListener.onReceive(mQvAlarmMsg);
			} else {
				if (newRecords.size() > 0) {
					// newRecords are sent with state 11 only after the first call succeeds.
					QvOpenSDK.getInstance().setAlarmRecordState(11, newRecords, errCode1 -> {
						if (errCode1 == 0) {
							for (QvAlarmMsgItem item : items) {
								// On success every item passed in, from both groups, gets
								// setNumValue(msgState, 1, 1); if this call fails, no state
								// changes.
								item.setMsgState(QvDataUtil.setNumValue(item.getMsgState(), 1, 1));
							}
						}
						onGetMessageListener.onReceive(mQvAlarmMsg);
					});
				} else {
					for (QvAlarmMsgItem item : items) {
						// With no new records, each item's whole state is set to 1.
						item.setMsgState(1);
					}
					onGetMessageListener.onReceive(mQvAlarmMsg);
				}
			}

		});
	}

	@Override
	public void deleteAllMessage(MsgFilter filter, MainMessageListContract.OnGetMessageListener onGetMessageListener) {
		QvOpenSDK.getInstance().deleteAllAlarmRecord(filter.getFilteredDevId(), filter.getFilteredEvent(),
				filter.getFilteredDate(), errCode -> {
					// On success the entire cached list is emptied, whatever the filter covered;
					// the listener runs on success and failure alike.
					if (errCode == 0)
						mQvAlarmMsg.getList().clear();
					else
						LogUtil.i("delete all msg fail");
					onGetMessageListener.onReceive(mQvAlarmMsg);
				});
	}
}
