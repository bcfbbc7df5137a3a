/*
 * Static checks for e-mail, password, digit-only and letter-and-digit input, each a regex plus
 * length limits. Also helpers that build a SpannableString with coloured, optionally clickable
 * parts, or add a whitespace filter to an EditText. setClickText2 formats the string first and
 * then hands it to setClickText, which finds each block's text and spans it.
 */
package com.taltalia.qvlib.util;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.regex.Pattern;

/**
 * Input checks and texts with coloured, clickable parts.
 */
public class QvTextUtil {
    /**
     * Limits an app may change once at start; checkEmail and the one-argument checkPassword read
     * them on every call.
     */
    public static int USERNAME_MAX_LENGTH = 64;
    public static int PASSWORD_MAX_LENGTH = 16;
    public static int PASSWORD_MIN_LENGTH = 6;

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    // Printable ASCII without the space: letters, digits and symbols.
    private static final Pattern PASSWORD_CHARS = Pattern.compile("^[\\x21-\\x7E]+$");
    /**
     * No sign or decimal point is allowed, and the + makes the empty string fail.
     */
    private static final Pattern NUMBER = Pattern.compile("^[0-9]+$");
    /**
     * Each lookahead demands one kind of character: abc and 123 fail, a1 passes.
     */
    private static final Pattern LETTER_AND_NUM = Pattern.compile("^(?=.*[A-Za-z])(?=.*[0-9])[A-Za-z0-9]+$");

    public static boolean checkEmail(String email) {
        // The length cap comes from USERNAME_MAX_LENGTH.
        return !TextUtils.isEmpty(email) && email.length() <= USERNAME_MAX_LENGTH && EMAIL.matcher(email).matches();
    }

    public static boolean checkPassword(String password) {
        return checkPassword(password, PASSWORD_MIN_LENGTH, PASSWORD_MAX_LENGTH);
    }

    /**
     * Length within [min, max] and only printable ASCII characters other than the space.
     */
    public static boolean checkPassword(String password, int min, int max) {
        // With the defaults of 6 to 16, abc12 is too short and abc 123 fails on the space.
        return password != null && password.length() >= min && password.length() <= max
                && PASSWORD_CHARS.matcher(password).matches();
    }

    /**
     * Digits only, at least one.
     */
    public static boolean checkNumber(String text) {
        return text != null && NUMBER.matcher(text).matches();
    }

    /**
     * Letters and digits only, with at least one of each.
     */
    public static boolean checkLetterAndNum(String text) {
        return text != null && LETTER_AND_NUM.matcher(text).matches();
    }

    /**
     * Shows text with the first occurrence of each block's text coloured, underlined if the block
     * says so, and clickable when it has a listener.
     */
    public static void setClickText(TextView textView, String text, ClickBlock... clickBlocks) {
        SpannableString spannable = new SpannableString(text);
        boolean clickable = false;
        for (ClickBlock block : clickBlocks) {
            // A null or empty block text, or one not found, is skipped without a span.
            int start = TextUtils.isEmpty(block.text) ? -1 : text.indexOf(block.text);
            if (start < 0) {
                continue;
            }
            // colorId is a colour resource, resolved once here and reused on every draw.
            int color = ContextCompat.getColor(textView.getContext(), block.colorId);
            // Blocks without a listener still get a ClickableSpan, used here only for colour and
            // underline; its click does nothing.
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (block.listener != null) {
                        block.listener.onClick(widget);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(block.underline);
                }
            }, start, start + block.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            clickable |= block.listener != null;
        }
        textView.setText(spannable);
        // LinkMovementMethod is what makes the spans receive touches; the transparent highlight
        // hides the background a pressed span would otherwise get.
        if (clickable) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setHighlightColor(android.graphics.Color.TRANSPARENT);
        }
    }

    /**
     * Like setClickText, for a format string: the blocks' texts fill its placeholders in order
     * first.
     */
    public static void setClickText2(TextView textView, String format, ClickBlock... clickBlocks) {
        Object[] args = new Object[clickBlocks.length];
        for (int i = 0; i < clickBlocks.length; i++) {
            args[i] = clickBlocks[i].text;
        }
        // Example: format Read %s and %s with blocks Terms and Privacy gives Read Terms and
        // Privacy, then each word is spanned.
        setClickText(textView, String.format(format, args), clickBlocks);
    }

    /**
     * Keeps spaces and other whitespace out of what is typed or pasted, besides the filters the
     * field already has.
     */
    public static void setEditTextInputSpace(EditText editText) {
        InputFilter noSpace = (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder(end - start);
            for (int i = start; i < end; i++) {
                if (!Character.isWhitespace(source.charAt(i))) kept.append(source.charAt(i));
            }
            // Returning null accepts the source unchanged; otherwise the stripped text replaces
            // it, so pasting a b inserts ab.
            return kept.length() == end - start ? null : kept.toString();
        };
        InputFilter[] old = editText.getFilters();
        // Appended after the existing filters, so a length limit already set stays in place; each
        // call adds one more filter.
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = noSpace;
        editText.setFilters(filters);
    }

    public static class ClickBlock {
        private final String text;
        private final boolean underline;
        private final int colorId;
        private final View.OnClickListener listener;

        public ClickBlock(String text, boolean underline, int colorId, View.OnClickListener listener) {
            this.text = text;
            this.underline = underline;
            this.colorId = colorId;
            this.listener = listener;
        }
    }
}
