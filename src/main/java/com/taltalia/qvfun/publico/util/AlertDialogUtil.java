/*
 * Shows a dialog that cannot be cancelled, with confirm and cancel buttons and a given message.
 * Confirm dismisses the dialog and then calls the optional DialogPositiveButtonListener; cancel
 * only dismisses it.
 */
package com.taltalia.qvfun.publico.util;

import android.content.Context;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.widget.MyDialog2;

public class AlertDialogUtil {
    public Context mContext;
    private DialogPositiveButtonListener listener;

    public AlertDialogUtil(Context mContext) {
        this.mContext = mContext;
    }

    public void setDialogPositiveButtonListener(DialogPositiveButtonListener listener) {
        this.listener = listener;
    }

    public void showDialog(String msg) {
        MyDialog2 myDialog = new MyDialog2(mContext);
        myDialog.setMessage(msg);
        myDialog.setCancelable(false);
        // The listener field is read at tap time, so it may be set or replaced after showDialog.
        // With a null listener, confirm only closes the dialog.
        myDialog.setPositiveClickListener(R.string.key_dialog_confirm, () -> {
            myDialog.dismiss();
            if (listener != null) {
                listener.setDialogPositiveButtonListener();
            }
        });
        myDialog.setNegativeClickListener(R.string.key_cancel, myDialog::dismiss);
        myDialog.show();
    }

    public interface DialogPositiveButtonListener {
        void setDialogPositiveButtonListener();
    }
}
