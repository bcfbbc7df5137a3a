/*
 * Joins the friend-detail contract's model and view through the base presenter without adding any
 * behaviour beyond the constructor.
 */
package com.taltalia.qvfun.share.presenter;

import com.taltalia.qvfun.publico.base.QvBasePresenter;
import com.taltalia.qvfun.share.contract.FriendsDetailContract;

public class FriendsDetailPresenter extends QvBasePresenter<FriendsDetailContract.Model, FriendsDetailContract.View>
        implements FriendsDetailContract.Presenter{

    public FriendsDetailPresenter(FriendsDetailContract.Model m, FriendsDetailContract.View v) {
        super(m, v);
    }
}
