/*
 * Contract for third-party login. One call builds the login page address, the other turns an
 * address reached after login into account credentials, and both report through listeners.
 */
package com.taltalia.qvweb.login;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.qvweb.publico.entity.QvUser;

public interface IQvThirdPartyLogin {

    /**
     * 获取登录的网址
     */
    QvObservable getLoginUrl(String extra, LoadListener<String> listener);

    /**
     * 根据跳转网址获取登录账号
     */
    QvObservable getAccount(String url, LoadListener<QvUser> listener);
}
