/*
 * Wraps a ViewStub whose layout is inflated on demand and wires click listeners to views inside
 * it. Ids registered before inflation are queued and attached once the inflate listener hands over
 * the root view. Ids registered afterwards are attached at once. Every click is forwarded to the
 * one listener set by the owner.
 */
package com.taltalia.qvfun.publico.base;

import android.view.View;
import android.view.ViewStub;

import com.taltalia.qvlib.util.LogUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * viewStub 显示后，自动为 viewId 指向的 view添加点击监听
 */
public abstract class BaseViewStubController implements View.OnClickListener {
    private View.OnClickListener clickListener;
    private Set<Integer> clickSet;
    private ViewStub viewStub;
    protected View rootView;
    private Object tag;
    private boolean needBringToFront;

    /**
     * The stub must not be null, because setViewStub installs its inflate listener straight away.
     */
    public BaseViewStubController(ViewStub viewStub) {
        clickSet = new HashSet<>();

        setViewStub(viewStub);
    }

    public void addClickId(int... viewIds) {
        for (int viewId : viewIds) {
            // Before inflation there is no root view to search, so the id is kept in a set;
            // duplicate ids collapse into one entry.
            if (rootView != null) {
                View view = getClickView(viewId);
                if (view != null) {
                    view.setOnClickListener(this);
                }
            } else {
                clickSet.add(viewId);
            }
        }
    }

    public void bringToFront() {
        // The flag is remembered so that the request also applies when the view is inflated later.
        needBringToFront = true;
        if (rootView != null) {
            rootView.bringToFront();
        }
    }

    public Object getTag() {
        return tag;
    }

    public int getVisibility() {
        if (viewStub == null) {
            LogUtil.e("view stub is null!");
            return View.GONE;
        }

        return viewStub.getVisibility();
    }

    public abstract View getClickView(int viewId);

    public abstract void onInflate(View inflated);

    public abstract void initData();

    @Override
    public void onClick(View view) {
        if (clickListener != null) clickListener.onClick(view);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
        // Queued ids are resolved here and then cleared, so each is wired once; an id whose view
        // is not found is dropped.
        if (clickSet.size() > 0) {
            for (Integer viewId : clickSet) {
                View view = getClickView(viewId);
                if (view != null) {
                    view.setOnClickListener(this);
                }
            }
            clickSet.clear();
        }

        if (needBringToFront) {
            rootView.bringToFront();
        }
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setViewStub(ViewStub viewStub) {
        this.viewStub = viewStub;
        // Order matters: onInflate lets the subclass take its views first, setRootView then wires
        // the queued clicks and applies the front order, and initData runs last with everything in
        // place.
        viewStub.setOnInflateListener((viewStub1, inflated) -> {
            LogUtil.i("onInflate: " + getClass().getSimpleName());
            onInflate(inflated);
            setRootView(inflated);
            initData();
        });
    }

    public void setVisibility(int visibility) {
        if (viewStub != null) {
            viewStub.setVisibility(visibility);
        } else {
            LogUtil.e("view stub is null!");
        }
    }

    public static final int INT_INVALID = -9999;
}
