/*
 * Fragment title bar helpers that work on the ButterKnife-bound mTitlebar, so they must run after
 * the fragment's views are bound. The title text, left back button and right image button are all
 * set directly.
 */
package com.taltalia.qvfun.publico.base;

import android.view.View;

import butterknife.BindView;

import com.qing.mvpart.mvp.IPresenter;
import com.taltalia.qvfun.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * Fragment counterpart of TitlebarBaseActivity: the fragment's layout holds the common title bar.
 */
public abstract class TitlebarBaseFragment<P extends IPresenter> extends BaseFragment<P> {
    @BindView(R.id.publico_titlebar)
    protected CommonTitleBar mTitlebar;

    /**
     * Without back, the left button is hidden (a tab page has nothing to go back to).
     */
    protected void setTitlebar(String title, boolean showBack) {
        mTitlebar.getCenterTextView().setText(title);
        if (showBack) {
            mTitlebar.getLeftImageButton().setImageResource(R.drawable.publico_selector_btn_back);
            // Back is handed to the host activity's onBackPressed instead of finishing it;
            // getActivity() returns null once the fragment is detached.
            mTitlebar.getLeftImageButton().setOnClickListener(v -> getActivity().onBackPressed());
        }
        // Visibility is set on both paths, but hiding leaves the previous image and listener in
        // place.
        mTitlebar.getLeftImageButton().setVisibility(showBack ? View.VISIBLE : View.GONE);
    }

    protected void setRightBtn(int drawable, View.OnClickListener listener) {
        setRightBtnDrawable(drawable);
        mTitlebar.getRightImageButton().setOnClickListener(listener);
        mTitlebar.getRightImageButton().setVisibility(View.VISIBLE);
    }

    protected void setRightBtnDrawable(int drawable) {
        mTitlebar.getRightImageButton().setImageResource(drawable);
    }
}
