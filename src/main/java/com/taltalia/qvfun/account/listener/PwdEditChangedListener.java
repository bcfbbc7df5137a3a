/*
 * Watches a password field that holds masked placeholder text for a saved password. On the first
 * edit that leaves the text still starting with the placeholder, it empties the field, clears the
 * stored password and detaches itself.
 */
package com.taltalia.qvfun.account.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.taltalia.qvfun.publico.entity.AppInfo;

public class PwdEditChangedListener implements TextWatcher {
    private EditText mEtPwd;
    public PwdEditChangedListener(EditText etPwd){
        this.mEtPwd = etPwd;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only a nine-character prefix is checked, so typing after the longer masked text or
        // deleting from its end still matches and triggers the clear.
        if (s!=null&&s.toString().startsWith("\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf")){
            mEtPwd.setText("");
            AppInfo.getInstance().clearPassword();
            // Detaching makes this a one-shot watcher, so the password the user types afterwards
            // is left alone.
            mEtPwd.removeTextChangedListener(this);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
