/*
 * EditText that shuts off text selection tools: no long-press, a selection action mode that never
 * opens, and copy, cut and paste menu ids that are refused.
 */
package com.taltalia.qvfun.publico.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit text whose content cannot be copied, cut or pasted (for passwords).
 */
public class ProhibitCopyEditText extends AppCompatEditText {

    public ProhibitCopyEditText(Context context) {
        this(context, null);
    }

    public ProhibitCopyEditText(Context context, AttributeSet attrs) {
        // Passes editTextStyle explicitly, so the view is styled like a normal EditText even when
        // attrs is null.
        super(context, attrs, android.R.attr.editTextStyle);
        // Without long-press, the selection handles and toolbar are not started by touch.
        setLongClickable(false);
        // onCreateActionMode returns false, which cancels the selection toolbar before it appears.
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Also catches these ids when they come from keyboard shortcuts, since those go through
        // this method too.
        if (id == android.R.id.copy || id == android.R.id.cut || id == android.R.id.paste
                || id == android.R.id.pasteAsPlainText) {
            // false reports the action as not handled, so nothing changes. Other ids, such as
            // selectAll, still reach super.
            return false;
        }
        return super.onTextContextMenuItem(id);
    }
}
