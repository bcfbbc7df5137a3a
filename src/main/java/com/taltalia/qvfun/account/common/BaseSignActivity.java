/*
 * Base screen for the account flows that passes one AccountInfo from screen to screen: it is read
 * from the launching intent in onCreate and attached to every intent that createIntent builds.
 */
package com.taltalia.qvfun.account.common;

import android.content.Intent;
import android.os.Bundle;

import com.qing.mvpart.mvp.IPresenter;
import com.taltalia.qvfun.account.model.bean.AccountInfo;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;

public abstract class BaseSignActivity<P extends IPresenter> extends TitlebarBaseActivity <P>{

    protected AccountInfo accountInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the field is already set while the base class's onCreate
        // runs; it is null when the launching intent has no such extra.
        accountInfo = getIntent().getParcelableExtra(AccountInfo.NAME);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Intent createIntent(Class targetClass) {
        Intent intent = new Intent(this, targetClass);
        intent.putExtra(AccountInfo.NAME,accountInfo);
        return intent;
    }
}
