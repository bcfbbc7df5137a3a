/*
 * Converts server response headers into RxJava emitter results and turns the resulting ExtError
 * into a message for the user. respSuccess feeds a header into an emitter. getShowMsg chooses
 * between a general lookup by result code and a lookup by extCode for one particular result value.
 */
package com.taltalia.qvfun.publico.util;

import android.content.Context;

import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.EmitterUtils.ExtError;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.widget.XRefreshView.utils.LogUtils;
import com.taltalia.qvweb.publico.entity.QvRespHeader;

import io.reactivex.ObservableEmitter;

public class BasePresenterUtil {
    /**
     * Result 0 emits 0 and then completes; any other result becomes an ExtError carrying the
     * command, extcode, extmsg and result.
     */
    public static void respSuccess(QvRespHeader header, ObservableEmitter<Integer> emitter) {
        int result = header.getResult();
        if (result == 0) {
            emitter.onNext(result);
            emitter.onComplete();
        } else {
            String extcode = header.getExtcode();
            String extmsg = header.getExtmsg();
            String command = header.getCommand();
            ExtError error = new ExtError(command, extcode, extmsg, result);
            EmitterUtils.onError(emitter, error);
        }
    }

    public static String getShowMsg(Context context,ExtError e) {
        int result = e.getResult();
        String showMsg;
        if (result == 100108000) {
            showMsg = showTransparentRespMsg(context,e);
        } else {
            showMsg = showCommonRespMsg(context,e,result);
        }
        return showMsg;
    }

    /**
     * A return of 0 from ErrorCode.getStrId means no string is mapped, so a generic
     * connection-failure text is shown with the raw code. Details are appended only when extCode
     * and extMsg are both non-null. For example, an unmapped result 5 with extMsg "x" and extCode
     * "7" gives "<failure text>(5,x,7)".
     */
    private static String showCommonRespMsg(Context context,ExtError e, int result) {
        String showMsg;
        String extCode = e.getExtCode();
        LogUtils.i("extCode:" + extCode);
        int strId = ErrorCode.getStrId(result);
        String extMsg = e.getExtMsg();
        if (strId != 0) {
            if (extCode!=null&&extMsg!=null) {
                showMsg = context.getString(strId) + "(" + extMsg + "," + extCode + ")";
            } else {
                showMsg = context.getString(strId);
            }
        } else {
            if (extCode!=null&&extMsg!=null) {
                showMsg = context.getString(R.string.key_sdk_server_conn_fail) + "(" + result + "," + extMsg + "," + extCode + ")";
            } else {
                showMsg = context.getString(R.string.key_sdk_server_conn_fail) + "(" + result + ")";
            }
        }
        return showMsg;
    }

    /**
     * extCode must be numeric, or parseInt throws. Code 115 is resolved together with the command.
     * Other positive codes map to a string by code alone, and zero or negative codes are shown as
     * the raw extCode text.
     */
    private static String showTransparentRespMsg(Context context,ExtError e) {
        String extCode = e.getExtCode();
        LogUtils.i("extCode:" + extCode);
        int intExtCode = Integer.parseInt(extCode);
        String showMsg;
        if (intExtCode == 115) {
            String cmd = e.getCmd();
            if (intExtCode > 0) {
                int strId = ErrorCode.getStrDeLiId(cmd,intExtCode);
                showMsg = context.getString(strId);
            } else {
                showMsg = extCode;
            }
        } else {
            if (intExtCode > 0) {
                showMsg = context.getString(ErrorCode.getStrDeLiId(intExtCode));
            } else {
                showMsg = extCode;
            }
        }
        return showMsg;
    }
}
