/*
 * Forwards call-state changes to a callback as a single in-call flag. start and end register and
 * unregister the same PhoneStateListener object with TelephonyManager, so end stops exactly what
 * start began; release only drops the callback.
 */
package com.taltalia.qvlib.util;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Tells whether a phone call is going on (ringing or off hook) while started.
 */
public class QvTelephoneManager {
    private CallBack callBack;
    /**
     * One instance for the object's whole life, because unregistering with LISTEN_NONE must pass
     * the same listener that was registered.
     */
    private final PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            if (callBack != null) {
                callBack.onStatus(state != TelephonyManager.CALL_STATE_IDLE);
            }
        }
    };

    public interface CallBack {
        /**
         * @param isStart true while a call rings or is taken, false once the phone is idle again
         */
        void onStatus(boolean isStart);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Without the phone-state permission nothing is reported; that is logged.
     */
    public void start(Context context) {
        listen(context, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public void end(Context context) {
        listen(context, PhoneStateListener.LISTEN_NONE);
    }

    public void release() {
        // Events may still arrive after this until end is called; they are ignored because the
        // callback is gone.
        callBack = null;
    }

    private void listen(Context context, int events) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            // Without the service nothing is registered and no error is reported.
            return;
        }
        try {
            telephonyManager.listen(listener, events);
        } catch (SecurityException e) {
            LogUtil.e("phone state not allowed: " + e.getMessage());
        }
    }
}
