/*
 * Base presenter whose helpers wrap load callbacks. A reply that arrives after the view has
 * detached is dropped; otherwise loading is hidden before the result is delivered. Two of the
 * wrappers also split success from failure and send failures to the view's showResult with the
 * error code.
 */
package com.taltalia.qvfun.publico.base;

import com.qing.mvpart.mvp.BasePresenter;
import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IView;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.R;

public abstract class QvBasePresenter<M extends IModel, V extends IView> extends BasePresenter<M, V> {
    public QvBasePresenter(M model, V view) {
        super(model, view);
    }

    protected <T> LoadListener<T> getLoadListener(final LoadListener<T> listener) {
        return new LoadListener<T>() {
            @Override
            public void onResult(QvResult<T> result) {
                // When the view is detached, the wrapped listener is never called at all.
                if (!isViewAttached()) return;
                getV().hideLoading();
                listener.onResult(result);
            }
        };
    }

    protected <T> LoadListener<T> getLoadListenerResult(final LoadCallback<T> listener) {
        return new LoadListener<T>() {
            @Override
            public void onResult(QvResult<T> result) {
                if (!isViewAttached()) return;
                getV().hideLoading();
                // Only successful results reach the callback, carrying the unwrapped value;
                // failures are reported by code and the callback is skipped.
                if (result.retSuccess()) {
                    listener.onSuccess(result.getResult());
                } else {
                    getV().showResult(result.getCode());
                }
            }
        };
    }

    protected SimpleLoadListener getSimpleLoadListener(final SimpleLoadListener listener) {
        return new SimpleLoadListener() {
            @Override
            public void onResult(int result) {
                if (!isViewAttached()) return;
                getV().hideLoading();
                listener.onResult(result);
            }
        };
    }

    protected SimpleLoadListener getSuccessSimpleLoadListener(final SimpleLoadListener listener) {
        return new SimpleLoadListener() {
            @Override
            public void onResult(int result) {
                if (!isViewAttached()) return;
                getV().hideLoading();
                // 0 means success
                if (result != 0) {
                    // For example, result 3 goes to showResult(3) and the listener never runs;
                    // only 0 is passed on to the listener.
                    getV().showResult(result);
                } else {
                    listener.onResult(result);
                }
            }
        };
    }

    protected void showInputEmpty() {
        if (!isViewAttached()) return;
        getV().showMessage(R.string.key_input_empty);
    }

    /**
     * Success-only callback used by getLoadListenerResult.
     */
    protected interface LoadCallback<T> {
        void onSuccess(T result);
    }
}
