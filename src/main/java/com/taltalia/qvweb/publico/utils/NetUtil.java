/*
 * Turns the system's default-network callbacks into one yes/no callback. bindNetState registers a
 * listener, and each later gain or loss of the default network calls CallBack.isAvailable with
 * true or false.
 */
package com.taltalia.qvweb.publico.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

/**
 * Watches the default network and reports when it becomes available or is lost.
 */
public class NetUtil {

    public interface CallBack {
        void isAvailable(boolean available);
    }

    public static void bindNetState(Context context, CallBack callBack) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // When a default network already exists, the system reports it through onAvailable soon
        // after registering, so the caller learns the starting state without asking.
        manager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                callBack.isAvailable(true);
            }

            @Override
            public void onLost(Network network) {
                callBack.isAvailable(false);
            }
        });
    }
}
