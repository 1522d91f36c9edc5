/*
 * Shows a code in separate boxes while one transparent EditText underneath does the real editing.
 * That input carries a length filter matching the box count. Every text change refreshes the boxes
 * through showDigits and passes the whole current text to the listener. initStyle rebuilds the
 * boxes and the filter, so calling it again changes the length or style. Tapping the box row hands
 * focus to the hidden input.
 */
package com.prirolia.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * A row of digit boxes over one invisible input (child 0, which takes focus and the keyboard).
 * Each change reports the digits typed so far; setShowPwd(true) shows dots instead of digits.
 */
public class PayPwdEditText extends FrameLayout {

    public interface OnTextFinishListener {
        void onFinish(String str);
    }

    private final EditText input;
    private final LinearLayout boxes;
    /**
     * Box count used by the constructor's first initStyle call, and replaced by each later one.
     */
    private int pwdLength = 6;
    private boolean hide = false;
    private OnTextFinishListener listener;

    public PayPwdEditText(Context context) {
        this(context, null);
    }

    public PayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Transparent text, no background and no cursor leave the input invisible while it still
        // takes focus and keys; the box row is added afterwards, so it draws on top.
        input.setTextColor(Color.TRANSPARENT);
        input.setBackground(null);
        input.setCursorVisible(false);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        boxes = new LinearLayout(context);
        boxes.setOrientation(LinearLayout.HORIZONTAL);
        addView(boxes, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        boxes.setOnClickListener(v -> input.requestFocus());
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                showDigits();
                // Fires on every change, not only when the boxes are full, so a partial or empty
                // code is passed on as well.
                if (listener != null) listener.onFinish(s.toString());
            }
        });
        initStyle(0, pwdLength, 0.33f, 0, 0, 20);
    }

    /**
     * Builds the boxes: background drawable, number of digits, gap between boxes as a share of a
     * box's width, divider colour (unused between separate boxes), text colour, text size in sp.
     */
    public void initStyle(int bgRes, int length, float spacing, int splitLineColorRes, int textColorRes, int textSize) {
        pwdLength = length;
        // Setting a new filter array replaces earlier filters on the input, leaving just this
        // length limit.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        boxes.removeAllViews();
        for (int i = 0; i < length; i++) {
            TextView box = new TextView(getContext());
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            if (bgRes != 0) box.setBackgroundResource(bgRes);
            if (textColorRes != 0) box.setTextColor(ContextCompat.getColor(getContext(), textColorRes));
            // Zero width with weight 1 shares the row equally among the boxes once margins are
            // taken out.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            // The gap is spacing times 40 dp; e.g. 0.33 at density 2 gives (int)(0.33 × 80) = 26
            // px left of each box except the first.
            if (i > 0) lp.leftMargin = (int) (spacing * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()));
            boxes.addView(box, lp);
        }
        showDigits();
    }

    /** As the other initStyle, then fills the boxes with the text. */
    public void initStyle(String text, int bgRes, int length, float spacing, int splitLineColorRes, int textColorRes, int textSize) {
        initStyle(bgRes, length, spacing, splitLineColorRes, textColorRes, textSize);
        // Setting the text runs the watcher, so the boxes fill and the listener gets the text.
        input.setText(text == null ? "" : text);
    }

    public void setShowPwd(boolean hide) {
        this.hide = hide;
        showDigits();
    }

    public int getPwdlength() {
        return pwdLength;
    }

    public String getPwdText() {
        return input.getText().toString();
    }

    public void setOnTextFinishListener(OnTextFinishListener listener) {
        this.listener = listener;
    }

    private void showDigits() {
        String text = input.getText().toString();
        for (int i = 0; i < boxes.getChildCount(); i++) {
            TextView box = (TextView) boxes.getChildAt(i);
            box.setText(i < text.length() ? (hide ? "\u2022" : String.valueOf(text.charAt(i))) : "");
        }
    }
}
