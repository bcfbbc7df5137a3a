/*
 * Attaches live validation and input filtering to the app's custom edit views and plain EditTexts.
 * Each check method installs a change listener that updates the view's info message and, when a
 * listener is given, reports pass or fail to an OnCheckListener on every edit. Password pairs get
 * one listener per field. A matching confirm field hands control back to the first field's
 * listener, so true is reported only when the first field passes its rules and both fields hold
 * the same non-empty text. Filter methods replace an EditText's filters with a character filter
 * and/or a length cap; BytesFilter caps length in bytes.
 */
package com.taltalia.qvfun.publico.common;

import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.taltalia.qvfun.publico.view.MyPasswordEditView;
import com.taltalia.qvlib.util.QvTextUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputCheckHelper {

    /**
     * Passes any text containing an '@' anywhere, such as "a@". Empty input clears the message but
     * still reports false, so a caller can keep a submit action disabled without showing an error
     * before anything is typed.
     */
    public static void setEmailCheck(MyCheckEditView meView, OnCheckListener listener) {
        meView.setOnInputChangeListener(text -> {
            if (TextUtils.isEmpty(text)) {
                meView.showInfo("");
                listener.onCheck(false);
            } else if (!text.contains("@")) {
                meView.showInfo(meView.getContext().getString(R.string.key_ret_auth_invalid_email));
                listener.onCheck(false);
            } else {
                meView.showInfo("");
                listener.onCheck(true);
            }
        });
    }

    /**
     * Passes any non-empty text that starts with '+', with no digit or length check here; a lone
     * "+" passes.
     */
    public static void setPhoneCheck(MyCheckEditView meView, OnCheckListener listener) {
        meView.setOnInputChangeListener(text -> {
            if (TextUtils.isEmpty(text)) {
                meView.showInfo("");
                listener.onCheck(false);
            } else if (!text.startsWith("+")) {
                meView.showInfo(meView.getContext().getString(R.string.key_add_friend_add_phone_number_friend_hint));
                listener.onCheck(false);
            } else {
                meView.showInfo("");
                listener.onCheck(true);
            }
        });
    }

    /**
     * The overloads resolve the message (a string resource or the generic empty-input string) and
     * delegate to the String-and-listener version, passing null where no listener is given.
     */
    public static void setNotEmptyCheck(MyCheckEditView meView,int emptyId) {
        setNotEmptyCheck(meView,meView.getContext().getString(emptyId),null);
    }

    public static void setNotEmptyCheck(MyCheckEditView meView, OnCheckListener listener) {
        setNotEmptyCheck(meView,meView.getContext().getString(R.string.key_input_empty),listener);
    }

    public static void setNotEmptyCheck(MyCheckEditView meView,String emptyText) {
        setNotEmptyCheck(meView,emptyText,null);
    }

    public static void setNotEmptyCheck(MyCheckEditView meView,int emptyId,OnCheckListener listener) {
        setNotEmptyCheck(meView,meView.getContext().getString(emptyId),listener);
    }

    /**
     * Unlike the email and phone checks, empty input shows emptyText rather than clearing the
     * message. A null listener is allowed; then only the message changes.
     */
    public static void setNotEmptyCheck(MyCheckEditView meView,String emptyText,OnCheckListener listener) {
        meView.setOnInputChangeListener(text -> {
            if (TextUtils.isEmpty(text)) {
                meView.showInfo(emptyText);
                if (listener != null) {
                    listener.onCheck(false);
                }
            } else {
                meView.showInfo("");
                if (listener != null) {
                    listener.onCheck(true);
                }
            }
        });
    }

    /**
     * New and confirm fields validate each other. The listener on the new field applies the length
     * and format rules and the match rule; the listener on the confirm field only checks equality
     * before re-running the new field's listener.
     */
    public static void setDevicePasswordCheck(Device device,MyPasswordEditView newEditView,
                                              MyPasswordEditView againEditView, OnCheckListener listener){
        // A model value of 1 sets a numeric keyboard on both fields. The digits-only rule below
        // also requires that the device lacks the no-login-share ability.
        boolean isDoorbells = device.getDeviceModel() == 1;
        if (isDoorbells) {
            newEditView.setInputType(InputType.TYPE_CLASS_NUMBER);
            againEditView.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        MyCheckEditView.OnInputChangeListener listenNewEd = text -> {
            if (TextUtils.isEmpty(text)) {
                newEditView.showInfo("");
                listener.onCheck(false);
                return;
            }

            // Length is counted in characters: "123" fails and "1234" passes. Any length from 17
            // upward also fails.
            if (text.length() < 4 || text.length() > 16) {
                newEditView.showInfo(newEditView.getContext().getString(R.string.key_device_manager_pwd_len_tip));
                listener.onCheck(false);
                return;
            }
            String errorTip = "";
            // Picks between the digits-only rule and the letter-and-number rule. QvTextUtil
            // decides exactly which strings each rule accepts.
            if (isDoorbells && !device.getDeviceAbility().isSupportNoLoginShare()) {
                if (!QvTextUtil.checkNumber(text)) {
                    errorTip = newEditView.getContext().getString(R.string.key_pwd_format_error_numbers);
                }
            } else {
                if (!QvTextUtil.checkLetterAndNum(text)) {
                    errorTip = newEditView.getContext().getString(R.string.key_pwd_format_error);
                }
            }
            if (!errorTip.isEmpty()) {
                newEditView.showInfo(errorTip);
                listener.onCheck(false);
                return;
            }

            // The mismatch message goes on the confirm field, not this one. The first field's own
            // text is valid at this point, so only the pairing is wrong.
            if (!TextUtils.isEmpty(againEditView.getInputText()) && !text.equals(againEditView.getInputText())) {
                newEditView.showInfo("");
                againEditView.showInfo(newEditView.getContext().getString(R.string.key_password_mismatch));
                listener.onCheck(false);
                return;
            }
            // A valid first field with an empty confirm field still reports false, with no message
            // on either field, so the form stays blocked until the confirm field is filled.
            if (TextUtils.isEmpty(againEditView.getInputText())) {
                newEditView.showInfo("");
                listener.onCheck(false);
                return;
            }
            newEditView.showInfo("");
            againEditView.showInfo("");
            listener.onCheck(true);
        };
        newEditView.setOnInputChangeListener(listenNewEd);
        // On a match, the first field's text goes back through listenNewEd, so its length and
        // format rules decide the final result. For example, if both fields hold "12", the texts
        // match, but listenNewEd then shows the length tip and reports false.
        againEditView.setOnInputChangeListener(text -> {
            if (TextUtils.isEmpty(text)) {
                againEditView.showInfo("");
                listener.onCheck(false);
                return;
            }
            if (!text.equals(newEditView.getInputText())) {
                againEditView.showInfo(againEditView.getContext().getString(R.string.key_password_mismatch));
                listener.onCheck(false);
                return;
            }
            againEditView.showInfo("");
            listenNewEd.onChange(newEditView.getInputText());
        });
    }

    /**
     * Same two-listener flow as setDevicePasswordCheck, except both fields always get a numeric
     * keyboard and the new password must always pass the digits-only rule.
     */
    public static void setDeviceUnlockPasswordCheck(Device device,MyPasswordEditView newEditView,
                                                    MyPasswordEditView againEditView, OnCheckListener listener){
        newEditView.setInputType(InputType.TYPE_CLASS_NUMBER);
        againEditView.setInputType(InputType.TYPE_CLASS_NUMBER);
        MyCheckEditView.OnInputChangeListener listenNewEd = text -> {
            if (TextUtils.isEmpty(text)) {
                newEditView.showInfo("");
                listener.onCheck(false);
                return;
            }
            if (text.length() < 4 || text.length() > 16) {
                newEditView.showInfo(newEditView.getContext().getString(R.string.key_device_manager_pwd_len_tip));
                listener.onCheck(false);
                return;
            }
            String errorTip = "";
            if (!QvTextUtil.checkNumber(text)) {
                errorTip = newEditView.getContext().getString(R.string.key_pwd_format_error_numbers);
            }
            if (!errorTip.isEmpty()) {
                newEditView.showInfo(errorTip);
                listener.onCheck(false);
                return;
            }
            if (!TextUtils.isEmpty(againEditView.getInputText()) && !text.equals(againEditView.getInputText())) {
                newEditView.showInfo("");
                againEditView.showInfo(newEditView.getContext().getString(R.string.key_password_mismatch));
                listener.onCheck(false);
                return;
            }

            if (TextUtils.isEmpty(againEditView.getInputText())) {
                newEditView.showInfo("");
                listener.onCheck(false);
                return;
            }

            newEditView.showInfo("");
            againEditView.showInfo("");
            listener.onCheck(true);
        };
        newEditView.setOnInputChangeListener(listenNewEd);
        againEditView.setOnInputChangeListener(text -> {
            if (TextUtils.isEmpty(text)) {
                againEditView.showInfo("");
                listener.onCheck(false);
                return;
            }
            if (!text.equals(newEditView.getInputText())) {
                againEditView.showInfo(againEditView.getContext().getString(R.string.key_password_mismatch));
                listener.onCheck(false);
                return;
            }
            againEditView.showInfo("");
            listenNewEd.onChange(newEditView.getInputText());
        });
    }

    /**
     * Both fields get the printable-ASCII filter capped at 16 characters before the listeners are
     * attached. The rules then require 6 to 16 characters.
     */
    public static void setAccountPasswordCheck(MyCheckEditView newEditView,MyCheckEditView againEditView, OnCheckListener listener){
        setEditTextDefaultInputFilter(newEditView.getEtInput(),16);
        setEditTextDefaultInputFilter(againEditView.getEtInput(),16);
        MyCheckEditView.OnInputChangeListener listenNewEd = text -> {
            if (TextUtils.isEmpty(text)) {
                newEditView.showInfo("");
                listener.onCheck(false);
                return;
            }
            if (text.length() < 6 || text.length() > 16) {
                newEditView.showInfo(newEditView.getContext().getString(R.string.key_password_6_16_character));
                listener.onCheck(false);
                return;
            }
            // QvTextUtil.checkPassword applies its own format rules with bounds 6 and 16. It runs
            // after the explicit length test, so a short entry gets the specific length message
            // rather than the generic format error.
            if (!QvTextUtil.checkPassword(text,6,16)) {
                newEditView.showInfo(newEditView.getContext().getString(R.string.key_password_format_error));
                listener.onCheck(false);
                return;
            }

            if (!TextUtils.isEmpty(againEditView.getInputText()) && !text.equals(againEditView.getInputText())) {
                newEditView.showInfo("");
                againEditView.showInfo(newEditView.getContext().getString(R.string.key_password_mismatch));
                listener.onCheck(false);
                return;
            }

            if (TextUtils.isEmpty(againEditView.getInputText())) {
                newEditView.showInfo("");
                listener.onCheck(false);
                return;
            }

            newEditView.showInfo("");
            againEditView.showInfo("");
            listener.onCheck(true);
        };
        newEditView.setOnInputChangeListener(listenNewEd);
        againEditView.setOnInputChangeListener(text -> {
            if (TextUtils.isEmpty(text)) {
                againEditView.showInfo("");
                listener.onCheck(false);
                return;
            }
            if (!text.equals(newEditView.getInputText())) {
                againEditView.showInfo(againEditView.getContext().getString(R.string.key_password_mismatch));
                listener.onCheck(false);
                return;
            }
            againEditView.showInfo("");
            listenNewEd.onChange(newEditView.getInputText());
        });
    }

    /**
     * Account-style fields strip '<', '>' and any whitespace (\s) and cap input at 60 bytes
     * through BytesFilter.
     */
    public static void setAccountInputFilter(MyCheckEditView meView) {
        setEditTextInputFilter(meView.getEtInput(), "[<>\\s]", 60);
    }

    public static void setAccountInputFilter(EditText editText) {
        setEditTextInputFilter(editText, "[<>\\s]", 60);
    }

    public static void setAccountInputFilter2(EditText editText) {
        setEditTextInputFilter(editText, "[<>\\s]", 60);
    }

    public static void setDeviceUidFilter(EditText editText) {
        setEditTextInputFilter(editText, "[<>\\s]", 60);
    }

    public static void setDeviceNameInputFilter(EditText editText) {
        setDefaultInputFilter(editText);
    }

    public static void setNewPwdProtectInputFilter(EditText editText) {
        setEditTextDefaultInputFilter(editText, 6);
    }

    public static void setNickNameInputFilter(EditText editText) {
        setDefaultInputFilter(editText);
    }

    public static void setLoginPasswordInputFilter(EditText editText) {
        setDefaultInputFilter(editText);
    }

    /**
     * Device passwords only lose angle brackets. Their cap is 16 bytes, not 16 characters.
     */
    public static void setDevicePasswordInputFilter(EditText editText) {
        setEditTextInputFilter(editText, "[<>]", 16);
    }

    public static void setRegisterPasswordInputFilter(EditText editText) {
        setEditTextDefaultInputFilter(editText, 16);
    }

    /**
     * Installs only the filter from setEditTextInputSpace, which rejects whole insertions
     * containing '<' or '>'.
     */
    public static void setValueInputFilter(EditText editText, int maxLength) {
        setEditTextInputSpace(editText, "[<>]");
    }

    public static void setDefaultInputFilter(EditText editText) {
        setEditTextInputFilter(editText, "[<>]", 60);
    }

    /**
     * Replaces any existing filters. Filters run in array order, so unwanted characters are
     * stripped before LengthFilter counts characters. A maxLength of zero or less adds no length
     * cap.
     */
    public static void setEditTextDefaultInputFilter(EditText editText, int maxLength) {
        // Keeps only printable ASCII except '<' and '>', plus a few currency symbols
        InputFilter filterCn = (source, start, end, dest, dstart, dend) -> {
            if (source == null) {
                return null;
            }
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < source.length(); i++) {
                char ch = source.charAt(i);
                // Any character outside the whitelist is dropped, including non-ASCII letters. For
                // example, typing "a<b€中" is inserted as "ab€".
                if ((ch >= ' ' && ch <= ';') || ch == '=' || (ch >= '?' && ch <= '~') ||
                        ch == '¢' ||ch == '£' || ch == '¥' || ch == '€' || ch == '₱') {
                    builder.append(ch);
                }
            }
            // A builder is returned even when nothing was removed, so the rebuilt text always
            // replaces the inserted text.
            return builder;
        };
        InputFilter filterLength = new InputFilter.LengthFilter(maxLength);
        boolean addMaxLength = maxLength > 0;
        editText.setFilters(addMaxLength ? new InputFilter[]{filterCn, filterLength}
                : new InputFilter[]{filterCn});
    }

    /**
     * A null EditText is ignored. An empty regex drops the character filter, and a maxLength of
     * zero or less drops the byte cap. If both are dropped, the EditText keeps its current
     * filters.
     */
    public static void setEditTextInputFilter(EditText editText, String regex, int maxLength) {
        if (editText == null) {
            return;
        }
        InputFilter filterCn = (source, start, end, dest, dstart, dend) -> {
            if (source == null) {
                return null;
            }
            // The pattern is compiled each time the filter runs, which is once per edit.
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(source.toString());
            // If no forbidden character occurs, returning null accepts the inserted text
            // unchanged, spans included.
            if (!matcher.find()) {
                return null;
            }
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < source.length(); i++) {
                char ch = source.charAt(i);
                // Each character is matched on its own, so only the offending characters are
                // removed. With "[<>\\s]", the insertion "a b<c" becomes "abc".
                Matcher isMatcher = pattern.matcher(ch + "");
                if (!isMatcher.find()) {
                    builder.append(ch);
                }
            }
            return builder;
        };
        // Length is measured in bytes of the default charset, which is UTF-8 on Android. One CJK
        // character therefore uses 3 of the 60 bytes.
        InputFilter filterLength = new BytesFilter(maxLength);
        boolean addFilterCn = !TextUtils.isEmpty(regex);
        boolean addFilterLength = maxLength > 0;
        InputFilter[] filters = null;
        if (addFilterCn && addFilterLength) {
            filters = new InputFilter[]{filterCn, filterLength};
        } else if (addFilterCn) {
            filters = new InputFilter[]{filterCn};
        } else if (addFilterLength) {
            filters = new InputFilter[]{filterLength};
        }
        if (filters != null) {
            editText.setFilters(filters);
        }
    }

    /**
     * All-or-nothing: if the inserted text contains any match, the whole insertion is discarded.
     * Pasting "ab<c" inserts nothing, while "abc" goes in unchanged.
     */
    private static void setEditTextInputSpace(EditText editText, String regex) {
        InputFilter filterCn = (source, start, end, dest, dstart, dend) -> {
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(source.toString());
            if (!matcher.find()) {
                return null;
            }
            return "";
        };
        InputFilter[] filters = new InputFilter[]{filterCn};
        editText.setFilters(filters);
    }

    /**
     * Limits the total input length in bytes (default charset) rather than in characters.
     */
    public static class BytesFilter implements InputFilter {
        private final int mMax;

        public BytesFilter(int max) {
            mMax = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Both counts are byte lengths of the whole dest and source strings, encoded with the
            // default charset.
            int destLength = dest.toString().getBytes().length;
            int sourceLength = source.toString().getBytes().length;
            // keep is the remaining byte budget. With mMax 60, a dest of 58 bytes and a source of
            // "你好" (6 bytes), keep is 2: that is positive but below 6, so the loop below runs.
            int keep = mMax - destLength;

            if (keep <= 0) {
                return "";
            } else if (keep >= sourceLength) {
                return null;
            } else {
                // Counts the leading characters whose cumulative bytes fit in keep. Example: keep
                // 4 and source "ab你" (1+1+3 bytes) gives totals 1, 2, then 5 > 4, so count is 2
                // and "ab" is inserted.
                int index = 0;
                int count = 0;
                for (int i = 0; i < source.length(); i++) {
                    CharSequence charSequence = source.subSequence(i, i + 1);
                    index += charSequence.toString().getBytes().length;
                    if (index > keep){
                        break;
                    }else {
                        count ++;
                    }
                }

                if (count > 0) {
                    return source.subSequence(start, count);
                }
                // The first character alone exceeds the budget, so the insertion is dropped
                // entirely.
                return "";
            }
        }
    }

    /**
     * A one-shot check for submit time rather than a live listener. Empty text shows the
     * cannot-be-empty message; otherwise QvTextUtil.checkEmail decides. The message is left
     * untouched when the check passes.
     */
    public static boolean checkAccountFormat(MyCheckEditView meView, String acountText) {
        if (TextUtils.isEmpty(acountText)) {
            meView.showInfo(R.string.key_username_cannot_empty);
            return false;
        } else if (!QvTextUtil.checkEmail(acountText)) {
            meView.showInfo(R.string.key_ret_auth_invalid_email);
            return false;
        }
        return true;
    }

    /**
     * Only emptiness is checked here; length and format rules live in setAccountPasswordCheck.
     */
    public static boolean checkAccountPasswordFormat(MyCheckEditView meView, String pwsText) {
        if (TextUtils.isEmpty(pwsText)) {
            meView.showInfo(R.string.key_password_cannot_empty);
            return false;
        }
        return true;
    }

    /**
     * Receives the pass or fail result each time an installed check handles an input change.
     */
    public interface OnCheckListener {
        void onCheck(boolean isSuc);
    }
}
