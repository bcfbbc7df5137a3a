/*
 * Turns the ButterKnife-bound CommonTitleBar into helpers for the centre text, the left and right
 * image buttons and the bar background. Every helper dereferences mTitlebar directly, so none may
 * run before the activity's views are bound. The back-button overloads of setTitlebar funnel into
 * the three-argument form, and setRightBtn sets drawable, listener and visibility in one call.
 */
package com.taltalia.qvfun.publico.base;

import android.graphics.Color;
import android.view.View;

import butterknife.BindView;

import com.qing.mvpart.mvp.IPresenter;
import com.taltalia.qvfun.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * Base screen with the common title bar (R.id.publico_titlebar): title, a back button on the left
 * (or on the right), and one image button on the right.
 */
public abstract class TitlebarBaseActivity<P extends IPresenter> extends BaseActivity<P> {
    @BindView(R.id.publico_titlebar)
    protected CommonTitleBar mTitlebar;

    protected void setTitleName(String title) {
        mTitlebar.getCenterTextView().setText(title);
    }

    /**
     * The left button goes back by finishing this screen.
     */
    protected void setTitlebar(String title) {
        setTitlebar(title, true);
    }

    protected void setTitlebar(String title, boolean showBack) {
        if (showBack) {
            // The back action calls finish() directly, so it closes the screen without going
            // through onBackPressed.
            setTitlebar(title, R.drawable.publico_selector_btn_back, v -> finish());
        } else {
            setTitleName(title);
            // Only the left button is hidden; the right button keeps its current state.
            mTitlebar.getLeftImageButton().setVisibility(View.GONE);
        }
    }

    protected void setTitlebar(String title, int leftDrawable, View.OnClickListener listener) {
        setTitleName(title);
        mTitlebar.getLeftImageButton().setImageResource(leftDrawable);
        mTitlebar.getLeftImageButton().setOnClickListener(listener);
        // Made visible again because an earlier call with showBack false may have hidden it.
        mTitlebar.getLeftImageButton().setVisibility(View.VISIBLE);
    }

    protected void setTransparentTitleBar() {
        setTransparentTitleBar(true);
    }

    protected void setTransparentTitleBar(boolean transparent) {
        // False applies colorPrimary instead of transparency.
        mTitlebar.setBackgroundColor(transparent ? Color.TRANSPARENT : getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Moves the back button to the right end: the left one is hidden and the right one closes
     * the screen.
     */
    protected void setRightBackBtn() {
        // Hiding the left button first leaves the right close button as the bar's one back
        // control.
        mTitlebar.getLeftImageButton().setVisibility(View.GONE);
        setRightBtn(R.drawable.publico_selector_btn_close, v -> finish());
    }

    protected void setRightBtn(int drawable, View.OnClickListener listener) {
        setRightBtnDrawable(drawable);
        mTitlebar.getRightImageButton().setOnClickListener(listener);
        setRightBtnVisibility(true);
    }

    protected void setRightBtnDrawable(int drawable) {
        mTitlebar.getRightImageButton().setImageResource(drawable);
    }

    protected void setRightBtnVisibility(boolean visible) {
        mTitlebar.getRightImageButton().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void showSnackBar(int messageId) {
        // Snackbars are anchored on the title bar view through the base class's view-taking
        // overloads.
        showSnackBar(mTitlebar, messageId);
    }

    protected void showSnackBar(String message) {
        showSnackBar(mTitlebar, message);
    }
}
