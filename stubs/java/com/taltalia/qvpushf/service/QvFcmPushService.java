/*
 * Stand-in for the service base of the app's push module (its real base is Firebase's messaging
 * service, which can't be had here). As FCM would, a data message is handed to onMessageReceived
 * (directly, or as the extras of an intent that starts the service) and a new token to onNewToken.
 */
package com.taltalia.qvpushf.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.taltalia.publico.entity.QvPushInfo;
import com.taltalia.publico.entity.QvSharePushInfo;
import com.taltalia.qvweb.publico.utils.SpUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class QvFcmPushService extends Service {
    /**
     * Only a share push names the account that shares; an alarm push names a device and event.
     */
    private static final String SHARE_KEY = "srcAccountId";

    private final Gson gson = new Gson();

    public abstract void onQvMessageReceived(QvPushInfo qvPushInfo);

    public abstract void onQvShareMessageReceived(QvSharePushInfo shareMessageInfo);

    /**
     * Firebase's messaging service calls onMessageReceived with a RemoteMessage, whose getData()
     * holds this map; this stub takes the data map itself instead.
     */
    public void onMessageReceived(Map<String, String> data) {
        JsonElement json = gson.toJsonTree(data);
        if (data.containsKey(SHARE_KEY)) {
            onQvShareMessageReceived(gson.fromJson(json, QvSharePushInfo.class));
        } else {
            onQvMessageReceived(gson.fromJson(json, QvPushInfo.class));
        }
    }

    /**
     * Keeps the token where the SDK's settings hold the FCM token.
     */
    public void onNewToken(String token) {
        SpUtil.getInstance().setAppFcmPushToken(token);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            Map<String, String> data = new HashMap<>();
            for (String key : extras.keySet()) {
                data.put(key, String.valueOf(extras.get(key)));
            }
            onMessageReceived(data);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
