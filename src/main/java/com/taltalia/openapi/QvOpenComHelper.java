/*
 * Turns RxJava results and errors, and two auth callback types, into integer result codes for the
 * SDK's listeners, with 0 for success in the observers that wrap a value. Every error goes through
 * getQvErrorCode(), which maps a Throwable to a code and logs it with showErrorCodeInfo(). The
 * Observer factories report values as success and route onError through dealWithError().
 * doRxJavaFunction() subscribes on the io scheduler and delivers to the listener on the Android
 * main thread.
 */
package com.taltalia.openapi;

import android.text.TextUtils;

import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.publico.entity.QvRespHeader;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeoutException;

public class QvOpenComHelper {

    /**
     * Checks run in order: a TimeoutException gives -10012, and a message containing "timed out"
     * gives -10011. Otherwise the message is parsed as the code, e.g. "-10008" gives -10008. A
     * null or non-numeric message makes parseInt throw, which yields -1.
     */
    public static int getQvErrorCode(Throwable throwable) {
        int errorCode;
        if (throwable instanceof TimeoutException) {
            errorCode = -10012;
        } else {
            try {
                String msg = throwable.getMessage();
                if (!TextUtils.isEmpty(msg) && msg.contains("timed out")) {
                    errorCode = -10011;
                } else {
                    errorCode = Integer.parseInt(throwable.getMessage());
                }
            } catch (Exception e) {
                // Both the parse failure's message and the original throwable's stack trace are
                // logged.
                LogUtil.e(e.getMessage());
                LogUtil.printStackTrace(throwable);
                errorCode = -1;
            }
        }
        // Every path, -1 included, is logged before the code is returned.
        showErrorCodeInfo(errorCode);

        return errorCode;
    }

    public static <T> void dealWithError(Throwable throwable, LoadListener<T> l) {
        int errorCode = getQvErrorCode(throwable);

        // The QvResult is built from the code alone.
        l.onResult(new QvResult<>(errorCode));
    }

    public static void dealWithError(Throwable throwable, SimpleLoadListener l) {
        // The cast makes the call resolve to the generic overload instead of this one; the adapter
        // forwards only the result code.
        dealWithError(throwable, (LoadListener<Object>) result -> l.onResult(result.getCode()));
    }

    /**
     * onNext reports code 0 with the value each time it fires. So a stream with several items
     * calls the listener several times, and one that completes without items never calls it.
     */
    public static <T> Observer<T> dealWithResult(QvObservable qvObservable, LoadListener<T> l) {
        return new Observer<T>() {
            @Override
            public void onSubscribe(final Disposable d) {
                if (qvObservable != null) {
                    // The subscription is handed to the caller's token; without a token it is not
                    // kept.
                    qvObservable.setDisposable(d);
                }
            }

            @Override
            public void onNext(T t) {
                QvResult<T> result = new QvResult<>();
                result.setCode(0);
                result.setResult(t);
                l.onResult(result);
            }

            @Override
            public void onError(Throwable e) {
                dealWithError(e, l);
            }

            @Override
            public void onComplete() {

            }
        };
    }

    public static <T> Observer<T> dealWithResult(LoadListener<T> l) {
        return dealWithResult(null, l);
    }


    /**
     * The value is ignored and the subscription is not kept, so only success (0) or the mapped
     * error code reaches the listener.
     */
    public static <T> Observer<T> checkResult(SimpleLoadListener l) {
        return new Observer<T>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(T t) {
                l.onResult(0);
            }

            @Override
            public void onError(Throwable e) {
                dealWithError(e, l);
            }

            @Override
            public void onComplete() {

            }
        };
    }

    public static <T> Observer<T> dealWithResult(SimpleLoadListener l) {
        return dealWithResult(null, l);
    }

    /**
     * Like the valued overload above, but it reports only codes: 0 for each item and the mapped
     * code on error.
     */
    public static <T> Observer<T> dealWithResult(QvObservable qvObservable, SimpleLoadListener l) {
        return new Observer<T>() {
            @Override
            public void onSubscribe(final Disposable d) {
                if (qvObservable != null) {
                    qvObservable.setDisposable(d);
                }
            }

            @Override
            public void onNext(T t) {
                l.onResult(0);
            }

            @Override
            public void onError(Throwable e) {
                dealWithError(e, l);
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Each emitted Integer is passed on as the result code itself, so an emitted nonzero value
     * reaches the listener as a failure without going through onError.
     */
    public static Observer<Integer> dealWithSimpleResult(final SimpleLoadListener loadListener) {
        return new Observer<Integer>() {
            @Override
            public void onSubscribe(final Disposable d) {
            }

            @Override
            public void onNext(Integer o) {
                loadListener.onResult(o);
            }

            @Override
            public void onError(Throwable e) {
                dealWithError(e, loadListener);
            }

            @Override
            public void onComplete() {
            }
        };
    }

    public static <T> void doRxJavaFunction(LoadListener<T> loadListener, Observable<T> observable) {
        // Work runs on the io scheduler and the listener is called on the main thread. The
        // Disposable is not kept, so the call cannot be cancelled from here.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dealWithResult(loadListener));
    }

    public static void doRxJavaFunction(SimpleLoadListener loadListener, Observable<Integer> observable) {
        // The emitted integer becomes the listener's code unchanged, through dealWithSimpleResult.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dealWithSimpleResult(loadListener));
    }

    public static QvUserAuthCore.CallBack dealWithCommonResult(SimpleLoadListener l) {
        return new QvUserAuthCore.CallBack() {
            @Override
            public void onSuccess(QvRespHeader respHeader) {
                // A missing header is reported as -1; otherwise the header's result code is passed
                // on.
                l.onResult(respHeader != null ? respHeader.getResult() : -1);
            }

            @Override
            public void onFail(int code) {
                l.onResult(code);
            }
        };
    }

    public static QvUserAuthCore.ResponseCallBack dealWithCommonResult2(SimpleLoadListener l) {
        return new QvUserAuthCore.ResponseCallBack() {
            @Override
            public void onResult(int result) {
                l.onResult(result);
            }

            @Override
            public void onFail(int error) {
                l.onResult(error);
            }
        };
    }

    /**
     * Logs the code at error level, with a short label when the code is listed. For example,
     * -10008 gives "Fail code: -10008 (device offline)". An unlisted code such as 500 falls to the
     * default, gets an empty label and is logged as "Fail code: 500".
     */
    public static void showErrorCodeInfo(int errorCode) {
        String msg;
        switch (errorCode) {
            case -10037:
                msg = "device zone alarm setting error";
                break;
            case -10036:
                msg = "device recording";
                break;
            case -10035:
                msg = "service fail";
                break;
            case -10034:
                msg = "authentication fail";
                break;
            case -10033:
                msg = "no record";
                break;
            case -10032:
                msg = "call wx pay fail";
                break;
            case -10031:
                msg = "pay cancelled";
                break;
            case -10030:
                msg = "device no storage";
                break;
            case -10029:
                msg = "device busy";
                break;
            case -10028:
                msg = "device unlock password error";
                break;
            case -10027:
                msg = "insufficient storage space";
                break;
            case -10026:
                msg = "lock out";
                break;
            case -10025:
                msg = "function not support";
                break;
            case -10024:
                msg = "sub device offline";
                break;
            case -10023:
                msg = "encode not support";
                break;
            case -10022:
                msg = "region not found";
                break;
            case -10021:
                msg = "database version error";
                break;
            case -10020:
                msg = "invalid request";
                break;
            case -10019:
                msg = "no find alarm server";
                break;
            case -10018:
                msg = "auth version not compatible";
                break;
            case -10017:
                msg = "format error";
                break;
            case -10016:
                msg = "status error";
                break;
            case -10015:
                msg = "connect server timeout";
                break;
            case -10014:
                msg = "not add device";
                break;
            case -10013:
                msg = "mode not support";
                break;
            case -10012:
                msg = "respond timeout";
                break;
            case -10011:
                msg = "connect device timeout";
                break;
            case -10009:
                msg = "account not exist";
                break;
            case -10008:
                msg = "device offline";
                break;
            case -10007:
                msg = "connect device fail";
                break;
            case -10006:
                msg = "no device";
                break;
            case -10005:
                msg = "no login";
                break;
            case -10004:
                msg = "illegal input";
                break;
            case 100100001:
                msg = "Inconsistent session ID";
                break;
            case 100100002:
                msg = "account does not exist";
                break;
            case 100100003:
                msg = "wrong password";
                break;
            case 100101130:
                msg = "Associated registered account conflict";
                break;
            case 100101119:
                msg = "When binding the device, the oem of the client and the device do not match";
                break;
            case 401:
                msg = "device auth fail";
                break;
            default:
                msg = "";
                break;
        }
        if (TextUtils.isEmpty(msg)) {
            LogUtil.e("Fail code: " + errorCode);
        } else {
            LogUtil.e("Fail code: " + errorCode + " (" + msg + ")");
        }
    }


}
