/*
 * Strips every character except the ASCII digits from inserted text.
 */
package com.prirolia.view;

import android.text.InputFilter;
import android.text.Spanned;

/** Lets only the digits 0-9 into a field. */
public class NumberInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (c >= '0' && c <= '9') sb.append(c);
        }
        // null keeps the inserted text unchanged when every character was a digit; otherwise the
        // digits alone replace it, which may be an empty string.
        return sb.length() == end - start ? null : sb.toString();
    }
}
