/*
 * Holds one process-wide instance that lists Wi-Fi networks, joins one and binds the app's traffic
 * to it. init stores the application context and system managers. Methods that need them call
 * ensureInit, which falls back to the app instance, while connect uses the caller's context only
 * when nothing was set. A join builds or reuses a WifiConfiguration, enables it, then runs two
 * watchers at once: a supplicant receiver that reports a wrong password, and a once-a-second check
 * of the joined SSID that reports success or the timeout. Starting a new join cancels both
 * watchers of the previous one.
 */
package com.taltalia.qvlib.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.taltalia.qvlib.base.QvBaseApp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Scans for and joins Wi-Fi networks through WifiManager, and binds the app's traffic to the
 * joined Wi-Fi (a camera's hotspot has no internet, so the system would not route to it by
 * itself). Join results: onConnect, or onDisConnect with -1 (the network could not be set up),
 * -2 (not joined within 30 seconds, it may still come) or -3 (wrong password).
 */
@SuppressWarnings("deprecation")
public class QvWifiUtil {
    /**
     * Request code of the location settings page, whose result comes back to the activity.
     */
    public static final int REQUEST_CODE_LOCATION_SETTINGS = 10;
    /**
     * Number of one-second checks before a join is reported with -2.
     */
    private static final int CONNECT_TIMEOUT_SECONDS = 30;
    /**
     * Longest wait for scan results before the last stored ones are used.
     */
    private static final int SCAN_TIMEOUT_SECONDS = 10;

    private Context context;
    private WifiManager wifiManager;
    private ConnectivityManager connectivityManager;
    /**
     * SSIDs marked after a join: false when the saved settings did not work.
     */
    private final Map<String, Boolean> connectAble = new HashMap<>();
    /**
     * The running join check; it is non-null while a join is waiting for its SSID.
     */
    private Disposable connecting;
    /**
     * Registered per join and removed when the join check ends or is cancelled.
     */
    private BroadcastReceiver authReceiver;

    public interface CallBack {
        void onConnect();

        void onDisConnect(int errorCode);
    }

    public interface BindCallBack {
        /**
         * @param errorCode 0 bound, -1 no joined Wi-Fi, -4 not allowed
         */
        void onResult(int errorCode);
    }

    public static QvWifiUtil getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        /**
         * Created on the first getInstance call, by class initialization of the holder.
         */
        private static final QvWifiUtil instance = new QvWifiUtil();
    }

    private QvWifiUtil() {
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private void ensureInit() {
        if (context == null) {
            init(QvBaseApp.getInstance());
        }
    }

    /**
     * The SSID without the quotes Android puts around it; null gives "".
     */
    public static String GetRealSsid(String ssid) {
        if (ssid == null) {
            return "";
        }
        // The length check keeps a single quote character as it is; a quoted name such as "cam"
        // loses both quotes.
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * Whether location is on; Android lists Wi-Fi networks only then.
     */
    public static boolean CheckLocationService() {
        LocationManager manager = (LocationManager) QvBaseApp.getInstance().getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        // Android 9 added isLocationEnabled; older versions count location as on when either the
        // GPS or the network provider is enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return manager.isLocationEnabled();
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static boolean isGooglePlayServiceAvailable(Context context) {
        try {
            // True only when the package is installed and not disabled.
            return context.getPackageManager().getApplicationInfo("com.google.android.gms", 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the location settings; the activity gets REQUEST_CODE_LOCATION_SETTINGS back.
     */
    public static void DisplayLocationSettingsRequest(Activity activity) {
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE_LOCATION_SETTINGS);
    }

    /**
     * The networks in reach, one per SSID (the strongest), hidden ones left out. With startScan a
     * new scan runs first and the list comes when it is done (or after 10 seconds); without, the
     * last scan's list comes at once.
     */
    public Observable<List<ScanResult>> getWifiList(boolean startScan) {
        ensureInit();
        // Without startScan the chain gets its single trigger at once and reads the stored
        // results.
        Observable<Integer> scanned = !startScan ? Observable.just(0) : Observable.<Integer>create(emitter -> {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    emitter.onNext(0);
                }
            };
            // Registered on subscribe; the cancellable removes it when take(1) below disposes
            // after the first signal, or when the timeout switches to its fallback.
            context.registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            emitter.setCancellable(() -> context.unregisterReceiver(receiver));
            if (!wifiManager.startScan()) {
                emitter.onNext(0); // scans are throttled: the last results stand
            }
        }).timeout(SCAN_TIMEOUT_SECONDS, TimeUnit.SECONDS, Observable.just(0));
        return scanned.take(1).map(ignore -> {
            Map<String, ScanResult> bySsid = new LinkedHashMap<>();
            for (ScanResult result : wifiManager.getScanResults()) {
                ScanResult known = bySsid.get(result.SSID);
                // Hidden networks have an empty SSID and are left out. The map keeps first-seen
                // order, and a stronger entry replaces the value in place, so cam at -70 then at
                // -50 keeps the -50 entry at the first one's position.
                if (!TextUtils.isEmpty(result.SSID) && (known == null || known.level < result.level)) {
                    bySsid.put(result.SSID, result);
                }
            }
            return new ArrayList<>(bySsid.values());
        });
    }

    /**
     * Whether the phone has the network saved.
     */
    public boolean isWifiExist(ScanResult scanResult) {
        ensureInit();
        return findConfiguredId(GetRealSsid(scanResult.SSID)) != -1;
    }

    public boolean isConnectAble(ScanResult scanResult) {
        // Only an explicit false blocks; true or no entry both give true.
        return !Boolean.FALSE.equals(connectAble.get(GetRealSsid(scanResult.SSID)));
    }

    public void setConnectAble(ScanResult scanResult, boolean able) {
        connectAble.put(GetRealSsid(scanResult.SSID), able);
    }

    public void connectTargetWifi(Context context, ScanResult scanResult, String password, boolean useSaved, CallBack callBack) {
        connectTargetWifi(context, scanResult, password, useSaved, false, callBack);
    }

    /**
     * @param useSaved join with the phone's saved settings of the network when there are some,
     *                 else set it up with the password
     * @param hidden   the network does not announce its SSID
     */
    public void connectTargetWifi(Context context, ScanResult scanResult, String password, boolean useSaved, boolean hidden, CallBack callBack) {
        String caps = scanResult.capabilities == null ? "" : scanResult.capabilities;
        // WEP is checked first; any capability string containing PSK or SAE is treated as PSK, and
        // anything else, such as [ESS] alone, as open.
        String security = caps.contains("WEP") ? "WEP" : caps.contains("PSK") || caps.contains("SAE") ? "PSK" : "NONE";
        connect(context, GetRealSsid(scanResult.SSID), password, security, useSaved, hidden, callBack);
    }

    /**
     * For a network not in the scan list: an empty password means an open network.
     */
    public void connectTargetWifi(Context context, String ssid, String password, boolean useSaved, CallBack callBack) {
        connect(context, ssid, password, TextUtils.isEmpty(password) ? "NONE" : "PSK", useSaved, false, callBack);
    }

    private void connect(Context context, String ssid, String password, String security, boolean useSaved, boolean hidden, CallBack callBack) {
        if (this.context == null) {
            init(context);
        }
        cancelConnecting();
        // -1 means a new configuration is built, either because useSaved is off or because no
        // saved entry for the SSID exists.
        int netId = useSaved ? findConfiguredId(ssid) : -1;
        if (netId == -1) {
            WifiConfiguration config = new WifiConfiguration();
            // WifiConfiguration takes the SSID and keys in double quotes, the reverse of what
            // GetRealSsid strips.
            config.SSID = "\"" + ssid + "\"";
            config.hiddenSSID = hidden;
            if ("PSK".equals(security)) {
                config.preSharedKey = "\"" + password + "\"";
            } else {
                // Open and WEP networks both use key management NONE; WEP only adds key 0.
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                if ("WEP".equals(security)) {
                    config.wepKeys[0] = "\"" + password + "\"";
                    config.wepTxKeyIndex = 0;
                }
            }
            // Any saved entry for the same SSID is removed before the new one is added, since
            // findConfiguredId returns the first match it meets.
            int oldId = findConfiguredId(ssid);
            if (oldId != -1) {
                wifiManager.removeNetwork(oldId);
            }
            netId = wifiManager.addNetwork(config);
        }
        // Either failure is reported at once as -1, before any receiver or timer starts, so
        // nothing needs cleaning up.
        if (netId == -1 || !wifiManager.enableNetwork(netId, true)) {
            callBack.onDisConnect(-1);
            return;
        }
        wifiManager.reconnect();
        authReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only an authentication error counts; other supplicant state changes pass through
                // unnoticed.
                if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0) == WifiManager.ERROR_AUTHENTICATING) {
                    // Cancels the SSID check first, so the timeout cannot also report -2 after
                    // this -3.
                    cancelConnecting();
                    callBack.onDisConnect(-3);
                }
            }
        };
        this.context.registerReceiver(authReceiver, new IntentFilter(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION));
        // Ticks come at 1 to 30 seconds, and the first tick whose joined SSID matches gives
        // onConnect. If all 30 pass, firstElement completes empty and onDisConnect(-2) is called.
        // Either way, and on cancel, doFinally removes the auth receiver.
        connecting = Observable.interval(1, TimeUnit.SECONDS)
                .take(CONNECT_TIMEOUT_SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(tick -> ssid.equals(QvNetUtil.getCurrentWifiName(this.context)))
                .firstElement()
                .doFinally(this::unregisterAuthReceiver)
                .subscribe(tick -> callBack.onConnect(), LogUtil::printStackTrace, () -> callBack.onDisConnect(-2));
    }

    private void cancelConnecting() {
        // Disposing runs doFinally, which already unregisters the receiver; the call below also
        // covers a receiver left without a running check.
        if (connecting != null) {
            connecting.dispose();
            connecting = null;
        }
        unregisterAuthReceiver();
    }

    private void unregisterAuthReceiver() {
        if (authReceiver != null) {
            // unregisterReceiver must use the context the receiver was registered on; both calls
            // use this.context.
            context.unregisterReceiver(authReceiver);
            authReceiver = null;
        }
    }

    private int findConfiguredId(String ssid) {
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                // Saved SSIDs are stored quoted, so they are unquoted before comparing with the
                // plain name.
                if (ssid.equals(GetRealSsid(config.SSID))) {
                    return config.networkId;
                }
            }
        }
        return -1;
    }

    /**
     * Sends the app's traffic over the joined Wi-Fi, even though it has no internet.
     */
    public void bindWifiConnect(Activity activity, BindCallBack bindCallBack) {
        ensureInit();
        // The first connected Wi-Fi network found is used, and the loop ends after it whatever the
        // result.
        for (Network network : connectivityManager.getAllNetworks()) {
            NetworkInfo info = connectivityManager.getNetworkInfo(network);
            if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected()) {
                try {
                    // A false from the bind is reported as -1, the same code as having no Wi-Fi.
                    bindCallBack.onResult(connectivityManager.bindProcessToNetwork(network) ? 0 : -1);
                } catch (SecurityException e) {
                    LogUtil.e("bind not allowed: " + e.getMessage());
                    bindCallBack.onResult(-4);
                }
                return;
            }
        }
        bindCallBack.onResult(-1);
    }

    /**
     * Lets the system route the app's traffic again.
     */
    public void unbindWifiConnect(Activity activity) {
        ensureInit();
        // Passing null clears the binding, so the default network carries traffic again.
        connectivityManager.bindProcessToNetwork(null);
    }
}
