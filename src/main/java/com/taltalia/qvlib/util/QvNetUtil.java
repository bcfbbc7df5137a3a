/*
 * Answers network questions for the app: the joined Wi-Fi's name, the active network's type and
 * connectivity, and a reachability check that streams the output of the system ping. The Wi-Fi
 * name relies on QvWifiUtil.GetRealSsid to drop Android's quotes, and the two connectivity methods
 * share getActiveNetworkInfo.
 */
package com.taltalia.qvlib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.taltalia.qvlib.base.QvBaseApp;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class QvNetUtil {
    private static final String UNKNOWN_SSID = "<unknown ssid>";

    public static String getCurrentWifiName() {
        // Uses the application instance, so it can be called without a context at hand.
        return getCurrentWifiName(QvBaseApp.getInstance());
    }

    /**
     * The SSID of the joined Wi-Fi without quotes, "" when none is joined or it may not be read
     * (Android hides it without location permission).
     */
    public static String getCurrentWifiName(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String ssid = info == null ? null : QvWifiUtil.GetRealSsid(info.getSSID());
        // GetRealSsid never returns null, so null here only means there was no WifiInfo; the
        // placeholder is compared after the quotes are gone.
        return ssid == null || UNKNOWN_SSID.equals(ssid) ? "" : ssid;
    }

    /**
     * ConnectivityManager's type of the active network (TYPE_WIFI, TYPE_MOBILE...), -1 without one.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that is active but not connected also gives -1.
        return info == null || !info.isConnected() ? -1 : info.getType();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * Pings the host four times and emits each line the system ping prints; the stream ends with
     * an error when ping cannot run or the host never answers.
     */
    public static Observable<String> PingService(String host) {
        return Observable.<String>create(emitter -> {
            // Error output is merged into the same stream, so ping's own error messages are
            // emitted as lines too; an exception from start ends the stream with that error.
            Process process = new ProcessBuilder("ping", "-c", "4", "-w", "8", host).redirectErrorStream(true).start();
            // Disposing the subscription kills the process, which also ends the blocking readLine
            // below.
            emitter.setCancellable(process::destroy);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null && !emitter.isDisposed()) {
                    emitter.onNext(line);
                }
            }
            // A non-zero exit status, as when no reply came, turns into an error only after all
            // lines were emitted.
            if (process.waitFor() != 0) {
                EmitterUtils.onError(emitter, "ping " + host + " failed");
                return;
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
