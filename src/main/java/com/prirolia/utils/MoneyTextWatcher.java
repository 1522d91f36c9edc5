/*
 * Fixes the amount text after each edit so it starts with a digit and keeps at most two decimals,
 * then moves the cursor to the end.
 */
package com.prirolia.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Keeps an amount typed in the field to at most two decimals and without a bare leading dot. */
public class MoneyTextWatcher implements TextWatcher {
    private final EditText editText;

    public MoneyTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String fixed = text;
        if (fixed.startsWith(".")) fixed = "0" + fixed;
        int dot = fixed.indexOf('.');
        // Example: "3.14159" has its dot at 1 and five decimals, so it becomes substring(0, 4),
        // "3.14".
        if (dot >= 0 && fixed.length() - dot - 1 > 2) fixed = fixed.substring(0, dot + 3);
        // setText fires afterTextChanged again; the fixed text then comes back unchanged, so this
        // check ends the loop.
        if (!fixed.equals(text)) {
            editText.setText(fixed);
            editText.setSelection(fixed.length());
        }
    }
}
