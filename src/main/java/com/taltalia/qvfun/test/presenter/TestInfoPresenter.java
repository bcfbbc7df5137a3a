/*
 * Backs the debug screen: reads stored settings to report push mode, push token and service
 * address, logs in-memory and stored devices, builds a share intent for a report file, and pings
 * two servers. Results reach the screen only through the view interface, and asynchronous
 * callbacks check that the view is still attached before touching it. The ping subscription is
 * kept in a composite disposable, so each serviceTest call, start or stop, first cancels any test
 * still running.
 */
package com.taltalia.qvfun.test.presenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.google.firebase.iid.FirebaseInstanceId;
import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.database.AppDatabase;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.util.SpUtil;
import com.taltalia.qvfun.test.contract.TestInfoContract;
import com.taltalia.qvlib.helper.QvAppReportHelper;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvNetUtil;
import com.taltalia.qvlib.util.QvPermissionUtils;
import com.taltalia.qvweb.userauth.QvLocationManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

public class TestInfoPresenter extends BasePresenter<TestInfoContract.Model, TestInfoContract.View> implements TestInfoContract.Presenter {

    /**
     * Holds only the ping test subscription; cleared at the start of every serviceTest call.
     */
    private CompositeDisposable compositeDisposableServiceInfo = new CompositeDisposable();

    public TestInfoPresenter(TestInfoContract.Model m, TestInfoContract.View v) {
        super(m, v);
    }

    //发送App log文件
    final void sendTargetLog(String fileName, String path) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("application/octet-stream");
        // The subject is the app name, "-", and the file name without its last four characters, so
        // "log.zip" gives "log"; the name must be at least four characters long or substring
        // throws.
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.app_name) + "-" + fileName.substring(0,fileName.length() - 4));
        if (Build.VERSION.SDK_INT >= 24) {
            File file = new File(path + "/" + fileName);
            if (!file.exists()) {
                getV().showMessage("file not found");
                return;
            }
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // getUriForFile throws unless this authority matches a provider declared in the
            // manifest whose paths cover the file.
            Uri contentUri = FileProvider.getUriForFile(mContext, "com.tantos.vhome2_2.file_provider", file);
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        } else {
            Uri uri = Uri.parse("file://"+ path + "/" + fileName);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        // The view launches the share; nothing is sent from here.
        getV().sendLog(shareIntent);
    }

    @Override
    public boolean getDebugMode() {
        return SpUtil.getInstance().isAppDebugMode();
    }

    @Override
    public void queryInfo() {
        //推送服务类型
        getV().showPushMode(SpUtil.getInstance().getAppPushMode());
        //FCM Token
        String token = "";
        try {
            // A token is fetched only in push mode 1 (shown as FCM); otherwise, or if the call
            // throws, the empty string is passed and the view shows "null".
            if (SpUtil.getInstance().getAppPushMode() == 1) {
                token = FirebaseInstanceId.getInstance().getToken();
            }
        }catch (Exception e){
            LogUtil.printStackTrace(e);
        }
        getV().showToken(token);
        //服务地址
        String host = SpUtil.getInstance().getAppServiceIp();
        // The port is fixed at 443 rather than read from settings.
        String port = String.valueOf(443);
        // A null or single-character host counts as unset, and the view then shows "Default".
        if (host == null || host.length() <= 1){
            getV().showServiceInfo(null,null);
        }
        else {
            getV().showServiceInfo(host,port);
        }
        //用户设备列表
        LogUtil.i("current device list count = " + DeviceList.mList.size());
        // The device dumps go to the log only; nothing from them reaches the view.
        for (Device device : DeviceList.mList) {
            LogUtil.i("device info = " + device.toString());
        }
        List<Device> list = AppDatabase.getAllDeviceList();
        LogUtil.i("local all device count = " + list.size());
        for (Device device :list) {
            LogUtil.i("device info: \n" + device.toString());
            for (Channel channel : device.getChannelList()) {
                LogUtil.i("channel info: \n" + channel.toString());
            }
        }
    }

    @Override
    public void sendLog() {
        QvPermissionUtils.externalStorage(mContext, () -> {
            getV().showLoading();
            // The report file name is delivered on the main thread; onNext hides the loading
            // indicator and builds the share intent, and onError shows the error text instead.
            QvAppReportHelper.getInstance().generateReportFile()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }
                        @Override
                        public void onNext(String fileName) {
                            // The report may finish after the screen is gone, so the view is
                            // checked before use.
                            if (!isViewAttached()) return;
                            getV().hideLoading();
                            sendTargetLog(fileName, QvAppReportHelper.getInstance().getOutPath());
                        }
                        @Override
                        public void onError(Throwable e) {
                            if (!isViewAttached()) return;
                            getV().hideLoading();
                            getV().showMessage("error: " + e.toString());
                        }
                        @Override
                        public void onComplete() {
                        }
                    });
        });
    }

    @Override
    public void serviceTest(boolean start) {
        // Cancels a running ping first, so serviceTest(false) from onDestroy simply stops it and a
        // restart never leaves two tests feeding the view.
        compositeDisposableServiceInfo.clear();
        if (!start) return;
        // Passing true clears the output from any earlier test.
        getV().showServiceTestInfo("start", true);
        //PingP2P服务器
        String p2p = SDKVariates.getP2PManager().getAddress();
        if (TextUtils.isEmpty(p2p)) {
            getV().showServiceTestInfo("p2p address is null",false);
            return;
        }
        // The address is split on "/" and the first segment starting with a digit is taken, with
        // any ":port" cut off; for "name/digits:port" the digits part is kept. If no segment
        // qualifies, p2pUrl stays empty.
        String[] arrP2pAddr = p2p.split("/");
        String p2pUrl = "";
        //IP One
        for (String url : arrP2pAddr) {
            if (url.length() > 0 && url.charAt(0) >= '0' && url.charAt(0) <= '9'){
                if (url.contains(":")) url = url.substring(0,url.indexOf(":"));
                p2pUrl = url;
                break;
            }
        }
        LogUtil.i("p2p: " + p2p + " ,url: " + p2pUrl);
        //PingHttps服务器
        String auth = QvLocationManager.getInstance().getCurrentUrl(0);
        LogUtil.i("auth: " + auth);
        if (TextUtils.isEmpty(auth)) {
            getV().showServiceTestInfo("auth address is null",false);
            return;
        }
        // Only the host part of the auth URL is pinged; the scheme, port and path are dropped.
        String url = Uri.parse(auth).getHost();
        // concat pings the p2p host first and the auth host second, each result line appended in
        // order; an error ends the sequence, so a failing first ping skips the second.
        Observable.concat(QvNetUtil.PingService(p2pUrl),QvNetUtil.PingService(url))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {

            @Override
            public void onSubscribe(Disposable d) {
                // Stored so that clear() in the next serviceTest call disposes this subscription.
                compositeDisposableServiceInfo.add(d);
            }

            @Override
            public void onNext(String s) {
                if (isViewAttached()) getV().showServiceTestInfo(s,false);
            }

            @Override
            public void onError(Throwable e) {
                if (isViewAttached()) getV().showServiceTestInfo(e.getMessage(),false);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void setDebugMode(boolean enable) {
        // Only persists the flag; the screen tells the user a restart is needed for it to apply.
        SpUtil.getInstance().setAppDebugMode(enable);
    }
}
