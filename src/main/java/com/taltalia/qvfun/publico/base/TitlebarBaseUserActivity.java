package com.taltalia.qvfun.publico.base;

import com.qing.mvpart.mvp.IPresenter;

/**
 * Title bar screen of the account and friends pages.
 */
public abstract class TitlebarBaseUserActivity<P extends IPresenter> extends TitlebarBaseActivity<P> {
}
