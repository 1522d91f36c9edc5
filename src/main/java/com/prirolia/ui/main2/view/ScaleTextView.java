package com.prirolia.ui.main2.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A tab title that grows while it holds focus (the selected room) and shrinks back when it loses it. */
public class ScaleTextView extends AppCompatTextView {
    public static final float FOCUSED_SCALE = 1.2f;

    public ScaleTextView(Context context) {
        super(context);
    }

    public ScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        float scale = focused ? FOCUSED_SCALE : 1f;
        animate().scaleX(scale).scaleY(scale).setDuration(150).start();
    }
}
