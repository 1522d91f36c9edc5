/*
 * Draws and drives a vertical number wheel. The range setters keep minValue <= maxValue and then
 * pass the current value back through setValueInternal. That method clamps the value, redraws and,
 * for scrolls only, tells the listener. onTouchEvent turns finger travel into whole-row steps
 * through scrollBy and keeps the remainder as a pixel offset, which onDraw adds to every row so
 * the rows follow the finger between steps.
 */
package com.prirolia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical wheel of whole numbers from minValue to maxValue. The value in the middle row is
 * the chosen one; dragging moves it a row per row height, wrapping past the ends when
 * wrapSelectorWheel is set and stopping at them otherwise. displayedValues[value - minValue]
 * is shown in place of a number when given; hintText is drawn beside the middle row.
 */
public class NumberPickerView extends View {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    private static final int SHOWN_ROWS = 3;

    private int minValue = 0;
    private int maxValue = 0;
    private int value = 0;
    private boolean wrapSelectorWheel = true;
    private String[] displayedValues;
    private String hintText;
    private OnValueChangeListener listener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastY;
    /**
     * Pixel offset not yet turned into steps; it is positive when the finger has moved down, and
     * the step logic keeps it under one row while dragging.
     */
    private float dragged;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        // Raising the minimum past the maximum pulls the maximum up with it, so the range is never
        // empty and the count used for wrapping is at least 1.
        if (maxValue < minValue) maxValue = minValue;
        setValueInternal(value, false);
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        if (minValue > maxValue) minValue = maxValue;
        setValueInternal(value, false);
    }

    public int getValue() {
        return value;
    }

    /** Sets the value, held inside minValue..maxValue. */
    public void setValue(int value) {
        setValueInternal(value, false);
    }

    public boolean getWrapSelectorWheel() {
        return wrapSelectorWheel;
    }

    public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
        this.wrapSelectorWheel = wrapSelectorWheel;
    }

    public String[] getDisplayedValues() {
        return displayedValues;
    }

    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        invalidate();
    }

    public String getHintText() {
        return hintText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
        invalidate();
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    /** Moves the value by steps rows, wrapping or stopping at the ends; tells the listener of a change. */
    public void scrollBy(int steps) {
        int count = maxValue - minValue + 1;
        int next = value + steps;
        if (wrapSelectorWheel) {
            // The modulo stays non-negative for backward steps; e.g. with range 1..12, value 1 and
            // steps -2: next = 1 + ((-2 % 12) + 12) % 12 = 11. Without wrapping, the clamp in
            // setValueInternal stops the wheel at the ends.
            next = minValue + (((next - minValue) % count) + count) % count;
        }
        setValueInternal(next, true);
    }

    private void setValueInternal(int newValue, boolean notify) {
        int clamped = Math.max(minValue, Math.min(maxValue, newValue));
        int old = value;
        value = clamped;
        invalidate();
        // The setters pass notify false, so only scrolls reach the listener, and only when the
        // clamped value really changed.
        if (notify && old != clamped && listener != null) {
            listener.onValueChange(this, old, clamped);
        }
    }

    private String textOf(int v) {
        int index = v - minValue;
        // Labels are looked up by offset from minValue; with no array, or with an offset outside
        // it, the number itself is shown.
        if (displayedValues != null && index >= 0 && index < displayedValues.length) {
            return displayedValues[index];
        }
        return String.valueOf(v);
    }

    private float rowHeight() {
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Splits the content height into SHOWN_ROWS rows; before layout gives a height, it falls
        // back to twice the text size.
        return h > 0 ? h / (float) SHOWN_ROWS : paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = resolveSize((int) (paint.getTextSize() * 4) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize((int) (paint.getTextSize() * 2 * SHOWN_ROWS) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        int count = maxValue - minValue + 1;
        // With SHOWN_ROWS 3 this draws offsets -2..2, one hidden row beyond each edge, so a row
        // sliding in during a drag is already drawn.
        for (int i = -SHOWN_ROWS / 2 - 1; i <= SHOWN_ROWS / 2 + 1; i++) {
            int v = value + i;
            if (v < minValue || v > maxValue) {
                // Rows past an end stay blank unless wrapping is on and there is more than one
                // value to repeat.
                if (!wrapSelectorWheel || count <= 1) continue;
                v = minValue + (((v - minValue) % count) + count) % count;
            }
            float y = cy + i * row + dragged;
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(textOf(v), cx, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
        if (hintText != null) {
            paint.setColor(Color.BLACK);
            // Centres the hint so that its left edge sits half a text size past the right edge of
            // the middle row's text.
            float x = cx + paint.measureText(textOf(value)) / 2 + paint.measureText(hintText) / 2 + paint.getTextSize() / 2;
            canvas.drawText(hintText, x, cy - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragged += event.getY() - lastY;
                lastY = event.getY();
                // Dragging up makes dragged negative and steps positive, so the value rises; e.g.
                // with a row of 60, dragged -130 gives 2 steps and leaves -10.
                int steps = (int) (-dragged / rowHeight());
                if (steps != 0) {
                    dragged += steps * rowHeight();
                    scrollBy(steps);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The remainder is rounded on release, so more than half a row still counts; e.g.
                // with a row of 60, dragged -35 moves one more step.
                int rest = Math.round(-dragged / rowHeight());
                dragged = 0;
                if (rest != 0) scrollBy(rest);
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
