/*
 * Builds a horizontal settings row in code: a weighted title, a value text and a switch, with 16
 * dp padding. The text and checkable attributes set the title and pick which of the value or the
 * switch is shown. After inflation, any views written inside the tag are moved in front of the
 * built views and take the title's place. getSwitch turns the row into a switch row for good.
 */
package com.prirolia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;

/**
 * A settings row: the title on the left (android:text, or the views written inside the tag) and,
 * on the right, the item's value (itemDataText) or, once the switch is asked for (getSwitch, or
 * android:checkable="true"), a switch.
 */
public class SetItemView extends LinearLayout {
    private final TextView title;
    private final TextView data;
    private final SwitchButton switchButton;

    public SetItemView(Context context) {
        this(context, null);
    }

    public SetItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        // getText(0) and getBoolean(1) read the attributes by their index in this array, so the
        // array's order must not change.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.checkable});
        CharSequence text = a.getText(0);
        boolean checkable = a.getBoolean(1, false);
        a.recycle();

        title = new TextView(context);
        title.setText(text);
        title.setTextColor(Color.DKGRAY);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        data = new TextView(context);
        data.setTextColor(Color.GRAY);
        addView(data, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        switchButton = new SwitchButton(context);
        addView(switchButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Exactly one of the value text and the switch is visible, and checkable decides which.
        data.setVisibility(checkable ? View.GONE : View.VISIBLE);
        switchButton.setVisibility(checkable ? View.VISIBLE : View.GONE);
    }

    /** Views written inside the tag in a layout come first, in place of the title. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The constructor has already added three children (title, value, switch), so any child
        // beyond index 2 came from the layout XML.
        int own = 3;
        int extra = getChildCount() - own;
        if (extra <= 0) return;
        title.setVisibility(View.GONE);
        // Each extra child is taken from just after the built views and put at index i, which
        // keeps the XML order. With two extras, title, data, switch, e0, e1 becomes e0, e1, title,
        // data, switch.
        for (int i = 0; i < extra; i++) {
            View child = getChildAt(own + i);
            removeViewAt(own + i);
            addView(child, i);
        }
        // The first moved view gets width 0 and weight 1, like the title, so it fills the row and
        // pushes the value or switch to the right.
        LayoutParams lp = (LayoutParams) getChildAt(0).getLayoutParams();
        lp.width = 0;
        lp.weight = 1f;
    }

    public String getItemDataText() {
        return data.getText().toString();
    }

    public void setItemDataText(String text) {
        data.setText(text);
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    public SwitchButton getSwitch() {
        // This hides the value text and nothing shows it again, so once called the row stays a
        // switch row.
        data.setVisibility(View.GONE);
        switchButton.setVisibility(View.VISIBLE);
        return switchButton;
    }
}
