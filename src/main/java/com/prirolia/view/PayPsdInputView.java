/*
 * Collects a hidden digit code. Soft-keyboard input through the input connection and hardware keys
 * both go through append and deleteLast. append refuses non-digits and any digit past the expected
 * length, and the digit that fills the last box triggers check. check reports the entry as
 * finished and then as equal or different. onDraw draws one box per expected digit and a dot in
 * each box already typed.
 */
package com.prirolia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

/**
 * A hidden-digit code field: a box per digit of the code to compare, a dot per digit typed. Once
 * as many digits as that code are typed, the entry is reported as finished and then as equal or
 * different from the code.
 */
public class PayPsdInputView extends View {

    public interface onPasswordListener {
        void inputFinished(String inputPsd);

        void onDifference(String oldPsd, String newPsd);

        void onEqual(String psd);
    }

    private final StringBuilder input = new StringBuilder();
    /**
     * Sets how many digits are expected as well as what is compared; null or empty means 6.
     */
    private String comparePassword;
    private onPasswordListener listener;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PayPsdInputView(Context context) {
        this(context, null);
    }

    public PayPsdInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(true);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2f);
        boxPaint.setColor(Color.LTGRAY);
        dotPaint.setColor(Color.BLACK);
    }

    /** The code the entry is compared with, and who hears the outcome. */
    public void setComparePassword(String password, onPasswordListener listener) {
        this.comparePassword = password;
        this.listener = listener;
        invalidate();
    }

    public String getText() {
        return input.toString();
    }

    public void setText(String text) {
        input.setLength(0);
        if (text != null) input.append(text);
        invalidate();
    }

    private int length() {
        return comparePassword == null || comparePassword.isEmpty() ? 6 : comparePassword.length();
    }

    /** Adds a digit, as the keyboard does. */
    public void append(char digit) {
        if (digit < '0' || digit > '9' || input.length() >= length()) return;
        input.append(digit);
        invalidate();
        // Only the digit that makes the length exact triggers check, so deleting and retyping the
        // last digit checks again.
        if (input.length() == length()) check(input.toString());
    }

    /** Removes the last digit. */
    public void deleteLast() {
        if (input.length() > 0) input.setLength(input.length() - 1);
        invalidate();
    }

    private void check(String entered) {
        // With no listener or no code to compare, a full entry is kept and nothing is reported.
        if (listener == null || comparePassword == null) return;
        listener.inputFinished(entered);
        if (comparePassword.equals(entered)) {
            listener.onEqual(entered);
        } else {
            listener.onDifference(comparePassword, entered);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Takes focus before asking for the keyboard for this view; returning true for every
            // action keeps the whole gesture here.
            requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.showSoftInput(this, 0);
        }
        return true;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        // The connection keeps no editable buffer. Committed text is fed character by character
        // into append, and any delete request removes one digit, whatever lengths it asks for.
        return new BaseInputConnection(this, false) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                for (int i = 0; i < text.length(); i++) append(text.charAt(i));
                return true;
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                deleteLast();
                return true;
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // The key codes 0-9 are consecutive, so the offset from KEYCODE_0 gives the digit
            // character.
            append((char) ('0' + keyCode - KeyEvent.KEYCODE_0));
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            deleteLast();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = length();
        float slot = getWidth() / (float) n;
        float cy = getHeight() / 2f;
        for (int i = 0; i < n; i++) {
            canvas.drawRect(slot * i + 2, 2, slot * (i + 1) - 2, getHeight() - 2, boxPaint);
            // The dot radius is an eighth of the smaller of box width and height, so the dots fit
            // in narrow or flat boxes.
            if (i < input.length()) canvas.drawCircle(slot * i + slot / 2f, cy, Math.min(slot, getHeight()) / 8f, dotPaint);
        }
    }
}
