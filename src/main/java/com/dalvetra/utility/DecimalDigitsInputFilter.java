package com.dalvetra.utility;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Accepts only a decimal number with at most the given number of digits after the point and at
 * least one digit before it (the screens parse the text as it is typed), e.g. with 2: "12", "12."
 * and "12.5" pass, "12.555" and "." do not.
 */
public class DecimalDigitsInputFilter implements InputFilter {

    private Pattern pattern;

    public DecimalDigitsInputFilter(int digitsAfterZero) {
        pattern = Pattern.compile("([0-9]+(\\.[0-9]{0," + digitsAfterZero + "})?)?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (pattern.matcher(result).matches()) {
            return null;
        }
        // Keep the text as it was.
        return dest.subSequence(dstart, dend);
    }
}
