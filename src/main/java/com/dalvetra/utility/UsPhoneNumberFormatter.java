package com.dalvetra.utility;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.lang.ref.WeakReference;

/**
 * Reformats the EditText in place as the user types, e.g. "15551234567" becomes "1 (555) 123-4567"
 * and "5551234567" becomes "(555) 123-4567".
 */
public class UsPhoneNumberFormatter implements TextWatcher {

    private int mLastStartLocation;
    private String mLastBeforeText;
    private WeakReference<EditText> mWeakEditText;
    private boolean mFormatting;
    private boolean clearFlag;

    public UsPhoneNumberFormatter(WeakReference<EditText> weakEditText) {
        mWeakEditText = weakEditText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Deleting from "1 " leaves "1", which would otherwise be reformatted straight back to "1
        // ". The flag lets formatUsNumber clear it instead.
        if (after==0 && s.toString().equals("1 ")){
            clearFlag=true;
        }
        mLastStartLocation = start;
        mLastBeforeText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Do nothing.
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Make sure to ignore calls to afterTextChanged caused by the work done below
        if (!mFormatting) {
            // formatUsNumber rewrites the Editable, which fires afterTextChanged again. This flag
            // stops that nested call from reformatting.
            mFormatting = true;

            int curPos = mLastStartLocation;
            String beforeValue = mLastBeforeText;
            String currentValue = s.toString();
            String formattedValue = formatUsNumber(s);
            if (currentValue.length() > beforeValue.length()) {
                // On insertion the cursor keeps its distance from the end. Example: before "555",
                // start 3, typing "5" gives "(555) 5", so the cursor goes to 7 - (3 - 3) = 7.
                int setCusorPos = formattedValue.length()
                        - (beforeValue.length() - curPos);
                if(setCusorPos<0){
                    setCusorPos = 0;
                }
                mWeakEditText.get().setSelection(setCusorPos);
            }else {
                int setCusorPos = formattedValue.length()
                        - (currentValue.length() - curPos);
                // On deletion, a cursor landing just after a separator is moved back one place so
                // it sits after a digit.
                if (setCusorPos > 0 && !Character.isDigit(formattedValue.charAt(setCusorPos - 1))) {
                    setCusorPos--;
                }
                if (setCusorPos < 0) {
                    setCusorPos = 0;
                }
                mWeakEditText.get().setSelection(setCusorPos);
            }
            mFormatting = false;
        }
    }

    private String formatUsNumber(Editable text) {
        StringBuilder formattedString = new StringBuilder();


        // Remove everything except digits
        int p = 0;
        // p advances only when nothing was deleted, because a delete shifts the next character
        // into p.
        while (p < text.length()) {
            char ch = text.charAt(p);
            if (!Character.isDigit(ch)) {
                text.delete(p, p + 1);
            } else {
                p++;
            }
        }

        // Now only digits are remaining
        String allDigitString = text.toString();

        int totalDigitCount = allDigitString.length();

        // Empty input, more than 11 digits, or more than 10 digits without a leading 1 are left as
        // bare digits.
        if (totalDigitCount == 0
                ||(totalDigitCount >10&&!allDigitString.startsWith("1"))
                || totalDigitCount > 11) {
            // May be the total length of input length is greater than the
            // expected value so we'll remove all formatting
            text.clear();
            text.append(allDigitString);
            return allDigitString;
        }
        if (allDigitString.equals("1")&&clearFlag){
            text.clear();
            clearFlag=false;
            return "";
        }

        int alreadyPlacedDigitCount=0;
        // The first digit is 1, so the rest are the area code and
        // good to go
        if (allDigitString.startsWith("1")){
            alreadyPlacedDigitCount++;
            formattedString.append("1 ");
        }
        // Groups are only split off while more than 3 digits remain, so "5555" becomes "(555) 5"
        // but "555" stays unformatted.
        boolean threeDigitsLeft = (totalDigitCount - alreadyPlacedDigitCount > 3);
        if (threeDigitsLeft) {
            // The next 3 digits belong to the area code
            formattedString.append("(");
            formattedString.append(
                    allDigitString.substring(alreadyPlacedDigitCount, alreadyPlacedDigitCount + 3));
            formattedString.append(") ");
            alreadyPlacedDigitCount+=3;
        }
        threeDigitsLeft = (totalDigitCount - alreadyPlacedDigitCount > 3);
        if (threeDigitsLeft) {
            // More than 3 digits remaining: grab the next 3 as the city code
            formattedString.append(
                    allDigitString.substring(alreadyPlacedDigitCount, alreadyPlacedDigitCount + 3));
            formattedString.append("-");
            alreadyPlacedDigitCount+=3;
        }

        if (totalDigitCount >alreadyPlacedDigitCount) {
            // There are some digits remaining :the remaining digits belong
            // to the specific number
            formattedString.append(allDigitString.substring(alreadyPlacedDigitCount));
        }

        text.clear();
        text.append(formattedString.toString());
        return formattedString.toString();
    }
}
