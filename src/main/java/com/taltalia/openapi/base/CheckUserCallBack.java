/*
 * Receives the current user once the login check has passed.
 */
package com.taltalia.openapi.base;

import com.taltalia.qvweb.publico.entity.QvUser;

public interface CheckUserCallBack {
    void onCheck(QvUser user);
}
