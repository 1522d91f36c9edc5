package com.prirolia.view;

import android.text.InputFilter;
import android.text.Spanned;

/** Lets only letters, digits and the visible ASCII symbols into a password field (no spaces). */
public class PasswordInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (c > ' ' && c < 127) sb.append(c);
        }
        return sb.length() == end - start ? null : sb.toString();
    }
}
