/*
 * Builds third-party login addresses and exchanges a returned address for account credentials,
 * through a singleton created on first use. getLoginUrl assembles its URL synchronously from SDK
 * settings and the current IP region, and hands it to the listener before it returns. getAccount
 * issues an HTTP GET and turns the reply into either a QvUser or an error code for the listener.
 */
package com.taltalia.qvweb.login;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.login.bean.GetAccountResp;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.OkHttpRequestUtil;
import com.taltalia.qvweb.userauth.QvLocationManager;

public class QvThirdPartyLoginManager implements IQvThirdPartyLogin{

    public static IQvThirdPartyLogin getInstance() {
        return QvThirdPartyLoginManager.SingletonHolder.instance;
    }

    @Override
    public QvObservable getLoginUrl(String extra, LoadListener<String> listener) {
        String address = SDKVariates.ADDRESS;
        String oemId = SDKVariates.OEM_ID;
        String chantId = SDKVariates.ALARM_CLIENT_ID;
        int regionId = QvLocationManager.getInstance().getCurrentIpRegionId();
        String newUrl = "https://" + address + extra + "?oem=" + oemId + "&client_id=" + chantId + "&rgn=" + regionId;
        // The listener runs on the caller's thread before this method returns.
        listener.onResult(new QvResult<>(newUrl));
        return new QvObservable();
    }

    @Override
    public QvObservable getAccount(String url, LoadListener<QvUser> listener) {
        return OkHttpRequestUtil.get(url, null, null, GetAccountResp.class, result -> {
            // A failed request forwards the utility's code. Otherwise the body's own result field
            // decides: 0 yields a user holding account and password, and any other value is passed
            // on as the error code.
            if (!result.retSuccess()) {
                listener.onResult(new QvResult<>(result.getCode()));
            } else {
                int retCode = result.getResult().getResult();
                if (retCode == 0) {
                    QvUser user = new QvUser();
                    user.setAccount(result.getResult().getAccount());
                    user.setPwd(result.getResult().getPassword());
                    listener.onResult(new QvResult<>(user));
                } else {
                    listener.onResult(new QvResult<>(retCode));
                }
            }
        });
    }

    /**
     * The JVM initialises this holder, and so the single instance, only on the first getInstance
     * call.
     */
    private static class SingletonHolder {
        private static final QvThirdPartyLoginManager instance = new QvThirdPartyLoginManager();
    }

    private QvThirdPartyLoginManager() {

    }
}
