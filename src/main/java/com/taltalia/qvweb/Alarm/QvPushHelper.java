/*
 * Changes the push channel the SDK reports and, when an account is logged in, logs in to the alarm
 * service again. The login's result code is only logged. Calling with the mode already set does
 * nothing at all.
 */
package com.taltalia.qvweb.Alarm;

import android.text.TextUtils;

import com.taltalia.core.QvAlarmCore;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.publico.common.QvSimpleObserver;

import io.reactivex.annotations.NonNull;

/**
 * Switches the push channel at run time (0 the app's own push service, 1 FCM). A logged-in
 * account logs in to the alarm service again, so pushes go out on the new channel.
 */
public class QvPushHelper {

    public static void PushModeSwitch(int mode) {
        // Returning early on the same mode avoids a needless alarm login.
        if (SDKVariates.PUSH_TOKEN_TYPE == mode) {
            return;
        }
        SDKVariates.PUSH_TOKEN_TYPE = mode;
        // With no account id the new mode is only stored, and no login is made.
        if (TextUtils.isEmpty(SDKVariates.ACCOUNT_ID)) {
            return;
        }
        // Only onNext is overridden here, so failures go to whatever QvSimpleObserver does.
        QvAlarmCore.getInstance().loginAlarm().subscribe(new QvSimpleObserver<Integer>() {
            @Override
            public void onNext(@NonNull Integer result) {
                LogUtil.i("push mode " + mode + ", alarm login ret " + result);
            }
        });
    }
}
