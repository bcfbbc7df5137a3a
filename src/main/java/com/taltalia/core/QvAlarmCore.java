/*
 * Wraps the alarm push service's HTTP calls as RxJava observables for the rest of the SDK: push
 * settings, the alarm message list, read and delete marks, record state, test messages, and the
 * service's own login and logout. Most requests go through checkLogin, which logs in when the
 * session flag is false or the session has been idle for more than 100 seconds, and then resolves
 * an AlarmApi from the current connect URL. Each response is checked for a zero result code; any
 * other code is passed to EmitterUtils.onError, and the chain is retried once if a retry predicate
 * agrees. The predicates clear cookies and session state, ask the location manager to re-search
 * the service, and sleep before retrying. State is shared through the static isLogin and savedTime
 * fields and the instance field currentConnectUrl, all reset by clear().
 */
package com.taltalia.core;

import android.text.TextUtils;

import com.taltalia.compat.QvCompatManager2;
import com.taltalia.openapi.QvVariates;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.Alarm.AlarmRequestHelper;
import com.taltalia.qvweb.Alarm.api.AlarmApi;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;
import com.taltalia.qvweb.Alarm.bean.response.AlarmCommonHandleResp;
import com.taltalia.qvweb.Alarm.bean.response.AlarmListQueryResp;
import com.taltalia.qvweb.Alarm.bean.response.AlarmLoginResp;
import com.taltalia.qvweb.persistentcookiejar.CookieHelper;
import com.taltalia.qvweb.publico.common.QvSimpleObserver;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.QvLocationManager;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.HttpException;

public class QvAlarmCore {

    /**
     * Passed to retry(times, predicate), so a failed chain is resubscribed at most once, and only
     * when the predicate returns true.
     */
    private static final int ALARM_RETRY_COUNT = 1;
    /**
     * Set true only after a successful login response; cleared at the start of loginAlarm, by
     * clear() and by both retry predicates, and read by checkLogin.
     */
    private static boolean isLogin = false;
    /**
     * Milliseconds of the last login or last session-window check. Its start value of 0 makes the
     * first check count as expired, because the current time minus 0 is far over 100000.
     */
    private static long savedTime = 0;
    /**
     * Base URL that getAlarmApi builds the API from. It is filled lazily from the location manager
     * when empty, stored with the login info, and set to "" by clear().
     */
    private String currentConnectUrl;

    private QvAlarmCore() {}

    /**
     * Holder idiom: the instance is built on the first getInstance call, and the JVM's class
     * initialisation makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final QvAlarmCore instance = new QvAlarmCore();
    }

    public static QvAlarmCore getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Finds the server the cached account logged in to. A stored region id of 0 or more queries
     * the location manager for that region's service type 1. Otherwise a non-empty stored address
     * is used as is. With region -1 and an empty address the observable errors.
     */
    private Observable<String> getLoginAccountUrl() {
        int regionId = SpUtil.getInstance().getCurrentAlarmLoginRegion();
        String url = SpUtil.getInstance().getCurrentAlarmLoginAddress();
        if (regionId >= 0) {
            return QvLocationManager.getInstance().queryTargetService(regionId, 1);
        } else if (!TextUtils.isEmpty(url)) {
            return Observable.just(url);
        }
        return Observable.error(new Throwable("not find account alarm info!"));
    }

    public Observable<QvAlarmStatus> queryAlarmSettings(String accountId, boolean isCloud) {
        return queryAlarmDetailSettings(accountId, isCloud, null, 1);
    }

    public Observable<QvAlarmStatus> queryAlarmSettings(String accountId, boolean isCloud, Integer type) {
        return queryAlarmDetailSettings(accountId, isCloud, type, 1);
    }

    /**
     * Shared body of the settings queries. The public overloads pass channel 1, and the deprecated
     * one passes 0.
     */
    private Observable<QvAlarmStatus> queryAlarmDetailSettings(String accountId, boolean isCloud, Integer type, int channel) {
        return checkLogin()
                .flatMap(alarmApi -> alarmApi.queryAlarmSettings(
                        AlarmRequestHelper.getAlarmSettingsQueryReq(accountId, isCloud ? 1 : 0, type, channel)
                ))
                .flatMap(response -> Observable.<QvAlarmStatus>create(emitter -> {
                    // A nonzero server result goes to EmitterUtils.onError, and no status is
                    // emitted; the retry predicate then sees that error.
                    if (response.getHeader().getResult() != 0) {
                        EmitterUtils.onError(emitter, response.getHeader().getResult());
                        return;
                    }
                    AlarmCommonHandleResp.Content content = response.getContent();
                    long detail = 0;
                    // A detail mask from the server is used as sent, even when ifpush is 0.
                    // Long.MAX_VALUE has its 63 low bits set and the sign bit clear.
                    if (content.getDetail() != null) {
                        detail = content.getDetail();
                    } else {
                        // without a detail mask, an enabled push means every bit is set
                        detail = content.getIfpush() != 0 ? Long.MAX_VALUE : 0;
                    }
                    QvAlarmStatus status = new QvAlarmStatus(detail, isCloud, content.getIfpush() != 0);
                    // Logs the mask in binary; for example, detail 5 logs "101".
                    LogUtil.i("detail: " + Long.toBinaryString(status.getDetail()));
                    emitter.onNext(status);
                    emitter.onComplete();
                }))
                .retry(ALARM_RETRY_COUNT, checkAlarmRetry());
    }

    @Deprecated
    public Observable<Integer> queryAlarmSettings(String accountId) {
        // Collapses the mask to a flag: detail 4 gives 1, and detail 0 gives 0.
        return queryAlarmDetailSettings(accountId, false, null, 0).map(settings -> settings.getDetail() > 0 ? 1 : 0);
    }

    public Observable<Integer> setAlarmPush(String accountId, QvAlarmStatus alarmStatus) {
        // Turns the status booleans into 1/0 flags, leaves sensor channel and type null, and sends
        // the status's detail mask.
        return setAlarmPush(
                accountId, null, alarmStatus.isEnable() ? 1 : 0, alarmStatus.getIfShare() ? 1 : 0, null, alarmStatus.getDetail()
        );
    }

    @Deprecated
    public Observable<Integer> setAlarmPush(String accountId, int enable) {
        // Sends share 0 and a null detail mask along with the raw enable value.
        return setAlarmPush(accountId, null, enable, 0, null, null);
    }

    public Observable<Integer> setAlarmPush(String accountId, Integer sensorChannel, Integer sensorType,
                                            QvAlarmStatus alarmStatus) {
        // Same mapping as the status overload, but targets a given sensor channel and type.
        return setAlarmPush(
                accountId, sensorChannel, alarmStatus.isEnable() ? 1 : 0, alarmStatus.getIfShare() ? 1 : 0, sensorType, alarmStatus.getDetail()
        );
    }

    /**
     * Common write path for push settings. A null detail is logged as an empty string and passed
     * to the request helper unchanged.
     */
    private Observable<Integer> setAlarmPush(String accountId, Integer sensorChannel, int enable,
                                             int ifShare, Integer sensorType, Long detail) {
        // Logs detail in binary, so detail 6 shows as "110".
        LogUtil.i("setAlarmPush: " + accountId + " " + enable + " " + ifShare + " " + ((detail != null) ? Long.toBinaryString(detail) : ""));
        return checkLogin()
                .flatMap(alarmApi -> alarmApi.setAlarmPush(
                        AlarmRequestHelper.getAlarmSettingsReq(accountId, sensorChannel, enable, ifShare, sensorType, detail)
                ))
                .flatMap(response -> Observable.<Integer>create(emitter -> {
                    if (response.getHeader().getResult() != 0) {
                        EmitterUtils.onError(emitter, response.getHeader().getResult());
                        return;
                    }
                    // The emitted 0 only signals success; it carries no value from the response.
                    emitter.onNext(0);
                    emitter.onComplete();
                }))
                .retry(ALARM_RETRY_COUNT, checkAlarmRetry());
    }

    /**
     * Marks the listed alarm messages as read once a valid login is ensured.
     */
    public Observable<Integer> updateAlarmListReaded(List<String> ids) {
        return checkLogin()
                .flatMap(alarmApi -> alarmApi.updateReadedAlarmList(
                        AlarmRequestHelper.getUpdateAlarmListReadedReq(ids)
                ))
                .flatMap(response -> Observable.<Integer>create(emitter -> {
                    if (response.getHeader().getResult() != 0) {
                        EmitterUtils.onError(emitter, response.getHeader().getResult());
                        return;
                    }
                    emitter.onNext(0);
                    emitter.onComplete();
                }))
                .retry(ALARM_RETRY_COUNT, checkAlarmRetry());
    }

    /**
     * Deletes alarm messages by id; delAlarmList below deletes by account and time range through
     * the same endpoint.
     */
    public Observable<Integer> deleteAlarmList(List<String> ids) {
        return checkLogin()
                .flatMap(alarmApi -> alarmApi.deleteAlarmList(
                        AlarmRequestHelper.getDelAlarmListReq(ids)
                ))
                .flatMap(response -> Observable.<Integer>create(emitter -> {
                    if (response.getHeader().getResult() != 0) {
                        EmitterUtils.onError(emitter, response.getHeader().getResult());
                        return;
                    }
                    emitter.onNext(0);
                    emitter.onComplete();
                }))
                .retry(ALARM_RETRY_COUNT, checkAlarmRetry());
    }

    /**
     * Read by loginAlarm when it asks the compat manager for client info, so it takes effect at
     * the next login.
     */
    public void setUserFcmPush(boolean useFcm) {
        SDKVariates.PUSH_TOKEN_TYPE = useFcm ? 1 : 0;
    }

    /**
     * Sets the global identity used in alarm requests. The client id has no padding: clientType 2
     * and uuid "abc" give "002-" + APP_ID + "-abc", while clientType 12 gives "0012-…".
     */
    public void initParams(String cid, int clientType, String uuid, String language) {
        SDKVariates.CID = cid;
        SDKVariates.CLIENT_TYPE = clientType;
        SDKVariates.UUID = uuid;
        SDKVariates.NOTIFY_LANGUAGE = language;
        SDKVariates.ALARM_CLIENT_ID = "00" + clientType + "-" + SDKVariates.APP_ID + "-" + uuid;
        LogUtil.i("client id = " + SDKVariates.ALARM_CLIENT_ID);
    }

    public void initCid(String cid) {
        // An empty cid or an unchanged one returns at once, so repeated calls with the same cid
        // never start a login.
        if (TextUtils.isEmpty(cid) || cid.equals(SDKVariates.CID)) {
            return;
        }
        SDKVariates.CID = cid;
        // Logs in again only when an account id is set; the result is only logged.
        if (!TextUtils.isEmpty(SDKVariates.ACCOUNT_ID)) {
            loginAlarm().subscribe(new QvSimpleObserver<Integer>() {
                @Override
                public void onNext(@NonNull Integer result) {
                    LogUtil.i("init alarm ret " + result);
                }
            });
        }
    }

    /**
     * After this, the next getAlarmApi resolves the URL again, the next checkLogin logs in, and
     * the cached test API is dropped.
     */
    public void clear() {
        currentConnectUrl = "";
        isLogin = false;
        RetrofitUtil.alarmTestApi = null;
    }

    public Observable<Integer> loginAlarm() {
        // Cleared first, so a login that fails leaves the session marked logged out.
        isLogin = false;
        QvUser user = QvVariates.getUser();
        // Falls back to the account id "0" when there is no user.
        String accountId = "0";
        if (user != null) {
            accountId = user.getId();
        }
        LogUtil.i("alarm login account id: " + accountId);
        final String finalAccountId = accountId;
        // Push client info is read when loginAlarm is called, not when the returned observable is
        // subscribed.
        QvCompatManager2.PushClientInfo pushInfo = SDKVariates.getCompatManager2().getClientInfo(finalAccountId);
        // Order is: log out a differing cached account, resolve the API, build client info with
        // the push token type, then send the login request.
        return logoutLastAccount(finalAccountId)
                .subscribeOn(Schedulers.io())
                .flatMap(result -> getAlarmApi())
                .flatMap(alarmApi -> SDKVariates.getCompatManager()
                        .getClientInfo(alarmApi, SDKVariates.PUSH_TOKEN_TYPE, finalAccountId)
                )
                .flatMap(clientInfo -> clientInfo.getAlarmApi()
                        .loginAlarm(
                                AlarmRequestHelper.getLoginReq(clientInfo, pushInfo)
                        )
                )
                .flatMap(response -> Observable.<Integer>create(emitter -> {
                    // A missing header is reported as error code -1.
                    if (response.getHeader() == null) {
                        EmitterUtils.onError(emitter, -1);
                    } else if (response.getHeader().getResult() != 0) {
                        EmitterUtils.onError(emitter, response.getHeader().getResult());
                    } else {
                        // Server connection details are applied only when the response carries
                        // them.
                        if (response.getContent() != null && response.getContent().getHs() != null) {
                            AlarmLoginResp.Hs hs = response.getContent().getHs();
                            SDKVariates.getCompatManager().setAlarmInfo(
                                    hs.getRecord(), hs.getServiceIp(), hs.getCustom(), hs.getType(), hs.getServicePort()
                            );
                        }
                        // Persists URL, account, client id and region so a later alarmServerLogout
                        // can reach the same server as the same client.
                        SpUtil.getInstance().setCurrentAlarmLoginInfo(
                                currentConnectUrl,
                                finalAccountId,
                                SDKVariates.ALARM_CLIENT_ID,
                                QvLocationManager.getInstance().getCurrentRegionId()
                        );
                        isLogin = true;
                        // Starts the 100-second idle window checked by isInLimitedTime.
                        savedTime = System.currentTimeMillis();
                        emitter.onNext(0);
                        emitter.onComplete();
                    }
                }))
                .retry(ALARM_RETRY_COUNT, checkAlarmLoginRetry());
    }

    // logs out a previously cached account first; the login proceeds even if that logout fails
    private Observable<Integer> logoutLastAccount(String accountId) {
        // Nothing to log out when no account is cached or when the cached account is the one
        // logging in.
        String cacheId = SpUtil.getInstance().getCurrentAlarmLoginAccountId();
        if (TextUtils.isEmpty(cacheId) || cacheId.equals(accountId)) {
            return Observable.just(0);
        }
        // Both outcomes of the logout are turned into 0, so the login chain continues either way.
        return Observable.create(emitter -> alarmServerLogout().subscribe(new QvSimpleObserver<Integer>() {
            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                emitter.onNext(0);
                emitter.onComplete();
            }

            @Override
            public void onNext(@NonNull Integer result) {
                emitter.onNext(0);
                emitter.onComplete();
            }
        }));
    }

    public Observable<Integer> alarmServerLogout() {
        // The logout targets the persisted account, not the current user.
        String accountId = SpUtil.getInstance().getCurrentAlarmLoginAccountId();
        if (TextUtils.isEmpty(accountId)) {
            // Nothing is cached, so it succeeds at once with 0 on the io scheduler.
            return Observable.just(0)
                    .subscribeOn(Schedulers.io());
        }
        // Read before the request so the failure branch can mark that region's cached service as
        // failed.
        int regionId = SpUtil.getInstance().getCurrentAlarmLoginRegion();
        LogUtil.i("start logout account: " + accountId);
        return getLoginAccountUrl()
                .subscribeOn(Schedulers.io())
                .flatMap(url -> {
                    // Uses a direct API for the resolved URL, not currentConnectUrl, because the
                    // cached account may belong to another server.
                    AlarmApi alarmApi = RetrofitUtil.getDirectAlarmApi(url);
                    if (alarmApi == null) {
                        return Observable.error(new Throwable("alarm api is null!"));
                    }
                    return alarmApi.alarmServerLogout(
                            AlarmRequestHelper.alarmServerLogoutReq(
                                    SpUtil.getInstance().getCurrentAlarmLoginClient(), accountId
                            ));
                })
                .flatMap(response -> Observable.<Integer>create(emitter -> {
                    if (response.getHeader().getResult() != 0) {
                        // Marks the cached service-type-1 address for the region as failed when
                        // the server rejects the logout.
                        if (regionId >= 0) {
                            QvLocationManager.getInstance().setCacheFail(regionId, 1);
                        }
                        EmitterUtils.onError(emitter, response.getHeader().getResult());
                    } else {
                        // On success, clears both the persisted login info and the in-memory
                        // session.
                        SpUtil.getInstance().clearCurrentAlarmLoginInfo();
                        clear();
                        emitter.onNext(0);
                        emitter.onComplete();
                    }
                }))
                .retry(ALARM_RETRY_COUNT, checkAlarmRetry());
    }

    public Observable<QvAlarmMsg> queryAlarmInfo(String accountId, int login, int count, String alarmId,
                                                 String devId, String date) {
        String beginTime;
        String endTime;
        // With no date, empty begin and end times are sent. A date D becomes the range "D
        // 00:00:00" to "D 23:59:59".
        if (TextUtils.isEmpty(date)) {
            beginTime = "";
            endTime = "";
        } else {
            // query the whole given day
            beginTime = date.concat(" 00:00:00");
            endTime = date.concat(" 23:59:59");
        }
        return queryAlarmInfo(accountId, login, count, alarmId, devId, beginTime, endTime);
    }

    public Observable<QvAlarmMsg> queryAlarmInfo(String accountId, int login, int count, String alarmId,
                                                 String devId, String beginTime, String endTime) {
        // Each single id is wrapped in a one-element list; a null id gives a list holding null.
        List<String> alarmIds = new ArrayList<>(1);
        alarmIds.add(alarmId);
        List<String> devIds = new ArrayList<>(1);
        devIds.add(devId);
        return queryAlarmInfo(accountId, login, count, alarmIds, devIds, beginTime, endTime);
    }


    public Observable<QvAlarmMsg> queryAlarmInfo(String accountId, int login, int count, List<String> alarmIds,
                                                 List<String> devIds, String beginTime, String endTime) {
        return checkLogin()
                .flatMap(alarmApi -> alarmApi.queryAlarmList(
                        AlarmRequestHelper.getQueryAlarmListReq(
                                accountId, login, count, alarmIds, devIds, beginTime, endTime
                        )
                ))
                .flatMap(response -> Observable.<QvAlarmMsg>create(emitter -> {
                    // This response type exposes its header as getRespHeader, unlike the other
                    // responses here.
                    if (response.getRespHeader().getResult() != 0) {
                        EmitterUtils.onError(emitter, response.getRespHeader().getResult());
                    } else {
                        QvAlarmMsg msg = new QvAlarmMsg();
                        // Copies each server item field by field into the SDK's own message item
                        // type.
                        List<AlarmListQueryResp.AlarmItem> items = response.getContent().getRecord().getAlarmList();
                        List<QvAlarmMsgItem> tmpList = new ArrayList<>();
                        for (AlarmListQueryResp.AlarmItem item : items) {
                            QvAlarmMsgItem tmpItem = new QvAlarmMsgItem();
                            tmpItem.setId(item.getId());
                            tmpItem.setAlarmId(item.getAlarmid());
                            tmpItem.setDevId(item.getDevid());
                            tmpItem.setChNum(item.getChno());
                            tmpItem.setChName(item.getChname());
                            tmpItem.setEvent(item.getEvent());
                            tmpItem.setTime(item.getTime());
                            tmpItem.setAlarmState(item.getAlarmstate());
                            tmpItem.setAlarmInfo(item.getAlarminfo());
                            tmpItem.setMsgState(item.getMsgstate());
                            tmpItem.setMsgSaveType(item.getMsgsavetype());
                            // The sensor channel, id and name stay unset on items that have no
                            // sensor object.
                            if (item.getSensor() != null) {
                                tmpItem.setSensorChannel(item.getSensor().getChannel());
                                tmpItem.setSensorId(item.getSensor().getId());
                                tmpItem.setSensorName(item.getSensor().getName());
                            }
                            tmpItem.setSource(item.getSource());
                            tmpItem.setSourceName(item.getSourceName());
                            tmpItem.setResUrl(item.getResUrl());
                            tmpItem.setSubResUrl(item.getSubResUrl());
                            tmpList.add(tmpItem);
                        }
                        msg.setList(tmpList);
                        // Paging and counter fields are copied from the response content next to
                        // the list.
                        msg.setMaxId(response.getContent().getMaxid());
                        msg.setUnreadCnt(response.getContent().getUnreadcnt());
                        // getTotoalcnt is the accessor name as the response class declares it.
                        msg.setTotalCnt(response.getContent().getTotoalcnt());
                        emitter.onNext(msg);
                        emitter.onComplete();
                    }
                }))
                .retry(ALARM_RETRY_COUNT, checkAlarmRetry());
    }

    /**
     * Deletes messages for the account between the two time strings, after a login check.
     */
    public Observable<Integer> delAlarmList(String accountId, String startTime, String endTime) {
        return checkLogin()
                .flatMap(alarmApi -> alarmApi.deleteAlarmList(
                        AlarmRequestHelper.getDelAlarmListReq(accountId, startTime, endTime)
                ))
                .flatMap(response -> Observable.<Integer>create(emitter -> {
                    if (response.getHeader().getResult() != 0) {
                        EmitterUtils.onError(emitter, response.getHeader().getResult());
                    } else {
                        emitter.onNext(0);
                        emitter.onComplete();
                    }
                }))
                .retry(ALARM_RETRY_COUNT, checkAlarmRetry());
    }

    public Observable<Integer> alarmSendTestMessage(String devId, String name, int type, int channel) {
        // Does not go through checkLogin; it passes currentConnectUrl as it stands, which is ""
        // after clear().
        return RetrofitUtil.getAlarmTestApi(currentConnectUrl)
                .flatMap(alarmApi -> alarmApi.sendTestMessage(
                        AlarmRequestHelper.sendTestMessage(devId, name, type, channel)
                ))
                .flatMap(response -> Observable.<Integer>create(emitter -> {
                    if (response.getHeader().getResult() != 0) {
                        EmitterUtils.onError(emitter, response.getHeader().getResult());
                    } else {
                        emitter.onNext(0);
                        emitter.onComplete();
                    }
                }))
                .retry(ALARM_RETRY_COUNT, checkAlarmRetry());
    }

    public Observable<Integer> alarmSetRecordState(int state, List<AlarmSetRecordStateReqContent.Record> records) {
        return checkLogin()
                .flatMap(alarmApi -> alarmApi.setRecordState(
                        AlarmRequestHelper.setRecordState(state, records)
                ))
                .flatMap(response -> Observable.<Integer>create(emitter -> {
                    if (response.getHeader().getResult() != 0) {
                        EmitterUtils.onError(emitter, response.getHeader().getResult());
                    } else {
                        emitter.onNext(0);
                        emitter.onComplete();
                    }
                }))
                .retry(ALARM_RETRY_COUNT, checkAlarmRetry());
    }


    /**
     * Retry rule for loginAlarm. It always marks the session logged out and sleeps 2 seconds
     * before allowing the retry.
     */
    private Predicate<Throwable> checkAlarmLoginRetry() {
        return throwable -> {
            // Stays 0 when neither source gives a number, so such errors take the non-404 branch.
            int ecode = 0;
            try {
                if (throwable instanceof HttpException) {
                    // For HTTP errors, the status code of the response is used.
                    ecode = ((HttpException) throwable).response().code();
                } else {
                    // For other errors, the message is parsed as a number, so a message of "404"
                    // gives 404 and "timeout" leaves 0.
                    ecode = Integer.parseInt(throwable.getMessage());
                }
            } catch (Exception ignore) {

            }
            LogUtil.i("alarm retry check: " + throwable.toString() + "; code = " + ecode);
            // For a 404, only the alarm cookie and the login flag are reset.
            if (ecode == 404) {
                CookieHelper.getInstance().clearAlarmCookie();
                isLogin = false;
                try {
                    Thread.sleep(2000);
                    return true;
                } catch (Exception e) {
                    // An interrupted sleep returns false, so there is no retry.
                    return false;
                }
            } else {
                // Any other code re-searches the service of type 1, but keeps cookies and
                // currentConnectUrl.
                isLogin = false;
                QvLocationManager.getInstance().researchCurrentService(1);
                try {
                    Thread.sleep(2000);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        };
    }

    /**
     * Retry rule for ordinary requests; the next attempt goes through checkLogin, which logs in
     * again because isLogin is false.
     */
    private Predicate<Throwable> checkAlarmRetry() {
        return throwable -> {
            int code = 0;
            try {
                if (throwable instanceof HttpException) {
                    code = ((HttpException) throwable).response().code();
                } else {
                    code = Integer.parseInt(throwable.getMessage());
                }
            } catch (Exception ignore) {

            }
            LogUtil.i("alarm retry check: " + throwable.toString() + "; code = " + code);
            // For a 404, it resets the cookie and the login flag and waits 2 seconds.
            if (code == 404) {
                CookieHelper.getInstance().clearAlarmCookie();
                isLogin = false;
                try {
                    Thread.sleep(2000);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            } else {
                // Any other code also calls clear(), so the retry resolves a fresh URL after the
                // service re-search, with a 1-second wait.
                CookieHelper.getInstance().clearAlarmCookie();
                clear();
                QvLocationManager.getInstance().researchCurrentService(1);
                try {
                    Thread.sleep(1000);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        };
    }

    // a session idle for more than 100 seconds is treated as expired
    private static boolean isInLimitedTime() {
        // For example, a previous call 150000 ms ago returns false and clears the alarm cookie,
        // while one 60000 ms ago returns true. Either way savedTime is reset to now, so each check
        // also extends the window.
        long curTime = System.currentTimeMillis();
        boolean ret = true;
        if (curTime - savedTime > 100000) {
            ret = false;
            LogUtil.i("alarm time out: " + (curTime - savedTime));
            CookieHelper.getInstance().clearAlarmCookie();
        }
        savedTime = curTime;
        return ret;
    }

    /**
     * Runs on the io scheduler. Because of the short-circuit, isInLimitedTime, and so the refresh
     * of savedTime, runs only while isLogin is true. An expired or missing session logs in before
     * the API is resolved.
     */
    private Observable<AlarmApi> checkLogin() {
        return Observable.just(0)
                .subscribeOn(Schedulers.io())
                .flatMap(i -> {
                    if (!isLogin || !isInLimitedTime()) {
                        return loginAlarm().flatMap(result -> getAlarmApi());
                    } else {
                        return getAlarmApi();
                    }
                });
    }

    public Observable<AlarmApi> getAlarmApi() {
        // The URL is resolved only when empty and then kept until clear(), so a server change
        // takes effect only after clear().
        if (TextUtils.isEmpty(currentConnectUrl)) {
            currentConnectUrl = QvLocationManager.getInstance().getCurrentUrl(1);
        }
        return RetrofitUtil.getAlarmApi(currentConnectUrl);
    }

}
