/*
 * A general message dialog with an optional title, a message with optional clickable spans, a text
 * field with an optional password toggle, and positive and negative buttons. The setters only
 * store values in fields. onCreate then finds the views in initView, applies the stored values in
 * initData and wires the buttons in initEvent, so all configuration must happen before the dialog
 * is first shown. A title, message, button label or hint left null hides its view. The nested
 * Builder offers static factories for common confirm/cancel and info-only dialogs, whose wrapped
 * listeners dismiss the dialog themselves.
 */
package com.taltalia.qvfun.publico.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.publico.utils.RtlUtils;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.common.InputCheckHelper;
import com.taltalia.qvfun.publico.view.ProhibitCopyEditText;
import com.taltalia.qvlib.util.QvTextUtil;

public class MyDialog2 extends Dialog {
    private Context context;

    private TextView titleView;
    private TextView messageView;
    private ProhibitCopyEditText editTextView;
    private ImageView editShowImageView;
    private FrameLayout editFreameLayout;

    private Button positiveButton;
    private Button negativeButton;

    private onPositiveClickListener onPositiveClickListener;
    private onNegativeClickListener onNegativeClickListener;

    /**
     * These are two alternative span sets for the message. When both are set, only clickBlockList
     * is applied.
     */
    private QvTextUtil.ClickBlock[] clickBlockList;
    private QvTextUtil.ClickBlock[] clickBlockList2;

    private String titleStr;
    private String message;
    private String positiveStr;
    private String negativeStr;
    private String editText;
    private String etMessage;
    private boolean isShowOrHideEdit = false;
    private boolean isEditNum = false;
    private boolean isPwdShowIconSelect = false;
    /**
     * -1 means no limit, and only values above zero install a filter. A byte limit set through
     * setEtInputLimit takes precedence over this character limit.
     */
    private int etInputMaxLength = -1;
    private boolean isEditTrim = false;
    //edit 输入可接受最大字节数量，还需要一个 过滤条件的正则表达式：filterRegex
    private int etInputMaxBytes = -1;
    private String etInputFilterRegex = "";

    /**
     * Runs once from onCreate after initView, so every view field is already bound here.
     */
    private void initData() {
        if (titleStr != null) {
            titleView.setText(titleStr);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (message != null) {
            messageView.setText(message);
            // The message is first set as plain text and then rewritten by QvTextUtil with
            // clickable ranges.
            if (clickBlockList != null) {
                QvTextUtil.setClickText(messageView, message, clickBlockList);
            } else if (clickBlockList2 != null) {
                QvTextUtil.setClickText2(messageView, message, clickBlockList2);
            }
        } else {
            messageView.setVisibility(View.GONE);
        }

        if (positiveStr != null) {
            positiveButton.setText(positiveStr);
        } else {
            positiveButton.setVisibility(View.GONE);
        }

        if (negativeStr != null) {
            negativeButton.setText(negativeStr);
        } else {
            negativeButton.setVisibility(View.GONE);
        }

        // The field is shown only when a hint has been supplied. An empty hint still counts as
        // present, while null hides both the field and its frame.
        if (editText != null) {
            editTextView.setHint(editText);
            RtlUtils.dealWithEdit(editTextView);
            Window dialogWindow = getWindow();
            if (null != dialogWindow) {
                // Clearing FLAG_ALT_FOCUSABLE_IM makes the window's interaction with the soft
                // keyboard follow normal focus rules for the edit field.
                dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
            // For example, setEtInputLimit(20, regex) together with setEtInputMaxLength(10)
            // installs only the byte and regex filter through InputCheckHelper, and the
            // 10-character limit is not applied.
            if (etInputMaxBytes > 0){
                InputCheckHelper.setEditTextInputFilter(editTextView,etInputFilterRegex,etInputMaxBytes);
            } else if (etInputMaxLength > 0) {
                editTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(etInputMaxLength)});
                Window dialogWindows = getWindow();
                if (null != dialogWindows) {
                    dialogWindows.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                }
            }
        } else {
            editTextView.setVisibility(View.GONE);
            editFreameLayout.setVisibility(View.GONE);
        }

        // Prefilled text is applied even when the field itself is hidden. The cursor is moved to
        // the end so that typing appends.
        if (!TextUtils.isEmpty(etMessage)){
            editTextView.setText(etMessage);
            editTextView.setSelection(editTextView.getText().toString().length());
        }

        // Only switches to numeric input; false keeps whatever input type the layout defines.
        if (isEditNum) {
            editTextView.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // With the toggle enabled the field starts masked. Otherwise the toggle icon is hidden and
        // the layout's text transformation stays.
        if (isShowOrHideEdit) {
            editShowImageView.setOnClickListener(v -> showOrHidePwd());
            editTextView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            editShowImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Each button only forwards to its listener and neither one dismisses the dialog, so callers,
     * or the Builder wrappers, must call dismiss.
     */
    private void initEvent() {
        positiveButton.setOnClickListener(v -> {
            if (onPositiveClickListener != null) {
                onPositiveClickListener.onClick();
            }
        });

        negativeButton.setOnClickListener(v -> {
            if (onNegativeClickListener != null) {
                onNegativeClickListener.onClick();
            }
        });
    }

    private void initView() {
        positiveButton = (Button) findViewById(R.id.yes);
        negativeButton = findViewById(R.id.no);

        titleView = findViewById(R.id.title);
        messageView = findViewById(R.id.message);
        editTextView = findViewById(R.id.my_dialog_edit);
        editShowImageView = findViewById(R.id.my_dialog_show_edit);
        editFreameLayout = findViewById(R.id.my_dialog_edit_frame);
    }

    /**
     * Flips between masked and plain text, where isPwdShowIconSelect true means the text is
     * visible. The icon follows the state, and the cursor is placed at the end after the switch.
     */
    private void showOrHidePwd() {
        if (isPwdShowIconSelect) {
            isPwdShowIconSelect = false;
            editTextView.setTransformationMethod(PasswordTransformationMethod.getInstance());
            editShowImageView.setImageResource(R.drawable.pubilco_btn_show_password_big);
        } else {
            isPwdShowIconSelect = true;
            editTextView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            editShowImageView.setImageResource(R.drawable.pubilco_btn_show_password_big_selected);
        }

        editTextView.setSelection(editTextView.getText().length());
    }

    /**
     * Reads the live field, so it only works after onCreate has bound editTextView. With
     * isEditTrim set, "  42 " is returned as "42".
     */
    public String getEditText() {
        if (isEditTrim) {
            return editTextView.getText().toString().trim();
        } else {
            return editTextView.getText().toString();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog);
        initView();
        initData();
        initEvent();
    }

    public void setEditHintText(int resId) {
        // The resource is resolved at once with the constructor's context and stored as a plain
        // string.
        this.editText = context.getString(resId);
    }

    public void setEditHintText(String text) {
        this.editText = text;
    }

    public void setEditNum(boolean editNum) {
        isEditNum = editNum;
    }

    public void setEditTrim(boolean editTrim) {
        isEditTrim = editTrim;
    }

    /**
     * Values above zero enable the byte limit. The regex is passed through to InputCheckHelper
     * unchanged.
     */
    public void setEtInputLimit(int inputMaxBytes, String filterRegex){
        etInputMaxBytes = inputMaxBytes;
        etInputFilterRegex = filterRegex;
    }

    public void setEtInputMaxLength(int etInputMaxLength) {
        this.etInputMaxLength = etInputMaxLength;
    }

    public void setEtMessage(String etMessage){
        this.etMessage = etMessage;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessage(int resId) {
        this.message = context.getString(resId);
    }

    public void setMessageClickBlock(QvTextUtil.ClickBlock... clickBlockList) {
        this.clickBlockList = clickBlockList;
    }

    public void setMessageClickBlock2(QvTextUtil.ClickBlock... clickBlockList) {
        this.clickBlockList2 = clickBlockList;
    }

    /**
     * Overrides Dialog's own setTitle and only stores the text, so it appears in the layout's
     * title view after onCreate rather than as the window title.
     */
    @Override
    public void setTitle(int resId) {
        this.titleStr = context.getString(resId);
    }

    /**
     * A null label keeps any label set earlier, while the listener is always replaced, even with
     * null.
     */
    public void setNegativeClickListener(String str, onNegativeClickListener onNegativeClickListener) {
        if (str != null) {
            this.negativeStr = str;
        }
        this.onNegativeClickListener = onNegativeClickListener;
    }

    public void setNegativeClickListener(int resId, onNegativeClickListener onNegativeClickListener) {
        this.negativeStr = context.getString(resId);
        this.onNegativeClickListener = onNegativeClickListener;
    }

    public void setPositiveClickListener(int resId, onPositiveClickListener onPositiveClickListener) {
        this.positiveStr = context.getString(resId);
        this.onPositiveClickListener = onPositiveClickListener;
    }

    /**
     * Same rule as the negative variant: a null str leaves the previous label in place.
     */
    public void setPositiveClickListener(String str, onPositiveClickListener onPositiveClickListener) {
        if (str != null) {
            this.positiveStr = str;
        }
        this.onPositiveClickListener = onPositiveClickListener;
    }

    public void setShowOrHideEdit(boolean isShowOrHideEdit) {
        this.isShowOrHideEdit = isShowOrHideEdit;
    }

    public void setTitle(String title) {
        this.titleStr = title;
    }

    /**
     * The context is kept so the setters can resolve string resources.
     */
    public MyDialog2(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public MyDialog2(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    protected MyDialog2(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public interface onNegativeClickListener {
        void onClick();
    }

    public interface onPositiveClickListener {
        void onClick();
    }

    /**
     * Holds static factory methods only.
     */
    public static class Builder {
        public static void ShowCommonDialog(Context context, int resId,
                                            MyDialog2.onPositiveClickListener onPositiveClickListener) {
            GenerateCommonDialog(context, resId, onPositiveClickListener).show();
        }

        public static MyDialog2 GenerateCommonDialog(Context context, int resId,
                                                     MyDialog2.onPositiveClickListener onPositiveClickListener) {
            return GenerateCommonDialog(context, context.getString(resId), onPositiveClickListener);
        }

        public static MyDialog2 GenerateCommonDialog(Context context, String msg,
                                                     MyDialog2.onPositiveClickListener onPositiveClickListener) {
            MyDialog2 dialog = new MyDialog2(context);
            dialog.setMessage(msg);
            // The wrapper dismisses first and then calls the caller's listener.
            // onPositiveClickListener must be non-null, because it is called without a check.
            dialog.setPositiveClickListener(R.string.key_dialog_confirm, () -> {
                dialog.dismiss();
                onPositiveClickListener.onClick();
            });
            // Cancel only dismisses and gives the caller no callback.
            dialog.setNegativeClickListener(R.string.key_cancel, dialog::dismiss);
            return dialog;
        }

        public static MyDialog2 GenerateCommonDialog(Context context, int resId,
                                                     MyDialog2.onPositiveClickListener onPositiveClickListener,
                                                     MyDialog2.onNegativeClickListener onNegativeClickListener) {
            MyDialog2 dialog = new MyDialog2(context);
            dialog.setMessage(resId);
            dialog.setPositiveClickListener(R.string.key_dialog_confirm, () -> {
                dialog.dismiss();
                onPositiveClickListener.onClick();
            });
            dialog.setNegativeClickListener(R.string.key_cancel, () -> {
                dialog.dismiss();
                onNegativeClickListener.onClick();
            });
            return dialog;
        }

        /**
         * No negative label is set, so initData hides the cancel button; the title also stays
         * hidden.
         */
        public static MyDialog2 GenerateInfoDialog(Context context, int resId) {
            MyDialog2 dialog = new MyDialog2(context);
            dialog.setMessage(resId);
            dialog.setPositiveClickListener(R.string.key_dialog_confirm, dialog::dismiss);
            return dialog;
        }

    }
}
