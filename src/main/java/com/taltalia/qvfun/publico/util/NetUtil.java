/*
 * Holds one process-wide OkHttpClient, a download that writes through a temporary file, and a
 * toast shown while on mobile data. The download returns a cold Observable, so nothing happens
 * until it is subscribed.
 */
package com.taltalia.qvfun.publico.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.taltalia.qvfun.R;
import com.taltalia.qvlib.util.QvToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's HTTP client, file download, and the mobile-data hint.
 */
public class NetUtil {
    /**
     * One client with fixed timeouts (10 s connect, 30 s read), shared by every caller of
     * getOkHttpClient and by downLoadFile.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * The holder class is loaded on the first getInstance, which creates the instance once without
     * locking.
     */
    private static class SingletonHolder {
        private static final NetUtil instance = new NetUtil();
    }

    public static NetUtil getInstance() {
        return SingletonHolder.instance;
    }

    private NetUtil() {
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * For example, Locale.CHINA gives "zh-CN".
     */
    public String localeToBcp47Language(Locale locale) {
        return locale.toLanguageTag();
    }

    /**
     * Downloads on an io thread into a temporary file that replaces the target only when
     * complete; emits the byte count. A reply other than 2xx is an error with the HTTP code as
     * message.
     */
    public Observable<Integer> downLoadFile(String url, String path) {
        // Each subscription runs the whole download again, and the work runs on the io scheduler.
        return Observable.<Integer>create(emitter -> {
            Request request = new Request.Builder().url(url).build();
            // try-with-resources closes the response and its body, including on an early throw.
            try (Response response = okHttpClient.newCall(request).execute()) {
                // The error message is the bare status, for example "404".
                if (!response.isSuccessful() || response.body() == null) {
                    throw new Exception(String.valueOf(response.code()));
                }
                File file = new File(path);
                File temp = new File(path + ".tmp");
                file.getParentFile().mkdirs();
                int total = 0;
                // Bytes go to path + ".tmp" first, so the target path never holds a partial file.
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        total += len;
                    }
                }
                // The file appears at path only after the stream has been fully written.
                if (!temp.renameTo(file)) {
                    throw new Exception("rename failed: " + path);
                }
                // Emits exactly once, with the total byte count, and only after the rename
                // succeeded.
                emitter.onNext(total);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * While the hint is switched on (me page) and the phone is on mobile data, says so.
     */
    public static void isShowMobileNetworkTip(Context context) {
        // Returns before touching the connectivity service when the hint is switched off.
        if (!SpUtil.getInstance().getMobileNetworkSwitchState()) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both end with info null, and then no toast is
        // shown.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Wi-Fi or any other type, and a network that is not yet connected, show nothing.
        if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE) {
            QvToastUtil.showS(R.string.key_mobile_network_tip);
        }
    }
}
