/*
 * Presenter with no logic of its own; it only binds the tools model and view through
 * BasePresenter.
 */
package com.taltalia.qvfun.me.presenter;

import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.qvfun.me.contract.MeToolsContract;

public class MeToolsPresenter extends BasePresenter<MeToolsContract.Model, MeToolsContract.View>
        implements MeToolsContract.Presenter {

    public MeToolsPresenter(MeToolsContract.Model model, MeToolsContract.View view) {
        super(model, view);
    }
}
