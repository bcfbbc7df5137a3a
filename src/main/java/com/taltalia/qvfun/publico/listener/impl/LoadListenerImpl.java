/*
 * Ties a LoadListener's lifecycle to a progress dialog: onStart shows it, and each finishing
 * callback (success, both fails, complete, little data, half load) dismisses it. The dialog exists
 * only when a non-null Context was passed; otherwise every callback does nothing visible.
 * Cancelling the dialog routes to onLoadCancel, which only logs.
 */
package com.taltalia.qvfun.publico.listener.impl;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.listener.LoadListener;
import com.taltalia.qvlib.util.LogUtil;

public class LoadListenerImpl implements LoadListener {

    private Dialog mProgressDialog;
    private Context context;

    /**
     * No dialog is created, so show and dimiss find it null and skip.
     */
    public LoadListenerImpl() {
    }

    public LoadListenerImpl(Context context) {
        this.context = context;
        if (context != null) {
            initProgressDialog(null);
        }
    }

    public LoadListenerImpl(Context context, String content) {
        this.context = context;
        if (context != null) {
            initProgressDialog(content);
        }
    }

    @Override
    public void onStart() {
        show();
    }

    @Override
    public void onSuccess(Object t) {
        dimiss();
    }

    /**
     * Intermediate progress leaves the dialog as it is.
     */
    @Override
    public void onLoading() {

    }

    @Override
    public void onFail(Object t) {
        dimiss();
    }

    @Override
    public void onFail() {
        dimiss();
    }

    @Override
    public void onComplete(Object t) {
        dimiss();
    }

    @Override
    public void onLittleData(Object t) {
        dimiss();
    }

    @Override
    public void onHalfLoad(Object t) {
        dimiss();
    }

    @Override
    public void onLoadCancel() {
        LogUtil.d("load cancel");
    }

    /**
     * Dismisses only a dialog that is showing; any exception from the check or the dismiss is
     * printed and swallowed, so callbacks never throw.
     */
    private void dimiss() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initProgressDialog(String content) {
        // Creates the dialog once; it cannot be closed by touching outside but can still be
        // cancelled, which calls onLoadCancel.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    LoadListenerImpl.this.onLoadCancel();
                }
            });
        }

    }

    private void show() {
        // Skips when already showing, so repeated onStart calls open one dialog. The custom layout
        // is set after show so it replaces the view the dialog builds when first shown.
        if ((mProgressDialog != null) && (!mProgressDialog.isShowing())) {
            mProgressDialog.show();
            mProgressDialog.setContentView(R.layout.publico_custom_progress_dlg);
        }
    }

}
