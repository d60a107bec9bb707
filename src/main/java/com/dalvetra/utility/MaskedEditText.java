/*
 * A phone-style field that rewrites its text on every edit. The TextWatcher strips everything but
 * the first ten digits, lays them into "(###) ###-####" and puts the cursor back after as many
 * digits as stood before it. Its own replace fires the watcher again, so the formatting flag makes
 * that nested call return at once. getText(true) runs the same digit extraction on the text as
 * shown.
 */
package com.dalvetra.utility;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A US phone number field: whatever is typed or set is shown through the mask "(###) ###-####",
 * keeping at most 10 digits. getText(true) gives the digits alone.
 */
public class MaskedEditText extends AppCompatEditText {

    private static final String MASK = "(###) ###-####";
    private static final int MAX_DIGITS = 10;

    private boolean formatting;

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                formatting = true;
                // The cursor stays after the same number of digits.
                int digitsBeforeCursor = digitsOf(s.subSequence(0, Math.max(getSelectionEnd(), 0))).length();
                String masked = applyMask(digitsOf(s));
                // When the text already matches the mask, replace is skipped, so the watchers are
                // not fired again for nothing.
                if (!masked.contentEquals(s)) {
                    s.replace(0, s.length(), masked);
                }
                // Typing 4 after "(555" gives "(5554", which is masked to "(555) 4"; four digits
                // stood before the cursor, so it lands after the 4, at index 7.
                setSelection(cursorAfterDigits(masked, digitsBeforeCursor));
                formatting = false;
            }
        });
    }

    /**
     * The digits alone when unmasked is true, else the text as shown.
     */
    public Editable getText(boolean unmasked) {
        if (unmasked) {
            return new SpannableStringBuilder(digitsOf(getText()));
        }
        return getText();
    }

    private static String digitsOf(CharSequence text) {
        StringBuilder digits = new StringBuilder();
        if (text != null) {
            // Digits past the tenth are dropped, so pasting "+1 555 123 4567" keeps "1555123456".
            for (int i = 0; i < text.length() && digits.length() < MAX_DIGITS; i++) {
                if (Character.isDigit(text.charAt(i))) {
                    digits.append(text.charAt(i));
                }
            }
        }
        return digits.toString();
    }

    /**
     * Mask characters are written up to the last digit: "555" gives "(555", "5551" "(555) 1".
     */
    private static String applyMask(String digits) {
        StringBuilder masked = new StringBuilder();
        int next = 0;
        // The loop stops when the digits run out, so no trailing ")" or "-" is written; with no
        // digits the result is empty.
        for (int i = 0; i < MASK.length() && next < digits.length(); i++) {
            if (MASK.charAt(i) == '#') {
                masked.append(digits.charAt(next++));
            } else {
                masked.append(MASK.charAt(i));
            }
        }
        return masked.toString();
    }

    private static int cursorAfterDigits(String masked, int digits) {
        // With no digits before the cursor it goes to 0, ahead of a leading "(".
        if (digits == 0) {
            return 0;
        }
        int seen = 0;
        for (int i = 0; i < masked.length(); i++) {
            if (Character.isDigit(masked.charAt(i)) && ++seen == digits) {
                return i + 1;
            }
        }
        // Falls back to the end of the text when masked holds fewer digits than were asked for.
        return masked.length();
    }
}
