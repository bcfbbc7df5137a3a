/*
 * Sets up a details screen with a title and a bound avatar view and builds its presenter.
 * processLogic and setListener are empty, so no method here loads data or calls the presenter.
 */
package com.taltalia.qvfun.share.view;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseUserActivity;
import com.taltalia.qvfun.share.contract.FriendsDetailContract;
import com.taltalia.qvfun.share.model.FriendsDetailModel;
import com.taltalia.qvfun.share.presenter.FriendsDetailPresenter;

public class FriendsDetailActivity extends TitlebarBaseUserActivity<FriendsDetailContract.Presenter> implements FriendsDetailContract.View {
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_details));
    }

    @Override
    public void processLogic() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friends_detail;
    }

    @Override
    public FriendsDetailPresenter createPresenter() {
        return new FriendsDetailPresenter(new FriendsDetailModel(), this);
    }


}
