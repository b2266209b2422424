/*
 * Formats a phone field as the user types: after each edit a TextWatcher strips the spaces, puts
 * one before the fourth and the eighth character, writes the result back and puts the cursor
 * behind the same character as before. A flag marks the watcher's own rewrite so the change it
 * causes is not formatted again; getPhoneText strips the spaces to give the bare number.
 */
package com.jalmeto.weijuchuangxiang.ui;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A phone-number field that shows the digits grouped 3-4-4 with spaces while typing
 * ("138 1234 5678"); getPhoneText returns the number without the spaces.
 */
public class PhoneEditText extends EditText {
    /**
     * True only while the watcher replaces the text, because that replace calls afterTextChanged
     * again.
     */
    private boolean formatting = false;

    public PhoneEditText(Context context) {
        super(context);
        init();
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_PHONE);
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
                String text = s.toString();
                String digits = text.replace(" ", "");
                StringBuilder formatted = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    // Positions 3 and 7 of the space-free text: "13812345678" becomes "138 1234
                    // 5678"; longer input gets no further spaces.
                    if (i == 3 || i == 7) {
                        formatted.append(' ');
                    }
                    formatted.append(digits.charAt(i));
                }
                // Text that is already formatted is left alone, which also leaves the cursor where
                // the user put it.
                if (formatted.toString().equals(text)) {
                    return;
                }
                // The cursor stays behind the same digit it was behind before the spaces moved.
                int cursor = getSelectionEnd();
                // Counts the characters before the cursor without spaces; with no selection (a
                // negative end) the cursor goes after the last character.
                int digitsBefore = cursor < 0 ? digits.length()
                        : text.substring(0, Math.min(cursor, text.length())).replace(" ", "").length();
                // Adds one space past the third character and two past the seventh: with 4
                // characters before the cursor, as in "138 1", it lands at 5.
                int newCursor = digitsBefore + (digitsBefore > 7 ? 2 : digitsBefore > 3 ? 1 : 0);
                formatting = true;
                s.replace(0, s.length(), formatted);
                formatting = false;
                // Clamped so the cursor never passes the end of the new text.
                setSelection(Math.min(newCursor, s.length()));
            }
        });
    }

    /**
     * @return the number as typed, without the grouping spaces
     */
    public String getPhoneText() {
        return getText().toString().replace(" ", "");
    }
}
