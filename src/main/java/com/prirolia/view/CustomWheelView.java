/*
 * Keeps a copied item list, a selected index and a pixel offset dragged during the current touch.
 * onDraw lays out rows of view height / itemsVisible around the middle, shifted by dragged. Touch
 * moves turn each whole row of drag into a scrollBy step and keep the remainder. The release
 * rounds what is left to the nearest row and then tells the listener. Looping wraps indexes with a
 * modulo; without it, rows past the ends stay empty and scrolling stops at them.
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

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items. The middle row is the selected item; dragging scrolls a row at
 * a time (round the ends when looping) and lifting the finger reports the selection.
 */
public class CustomWheelView extends View {

    public interface OnItemSelectListener {
        void onItemSelect(int index, String item);
    }

    private List<String> items = new ArrayList<>();
    private int selected = 0;
    private int itemsVisible = 5;
    private boolean loop = false;
    private boolean centerScale = false;
    private boolean surface = false;
    private int textLeftMargin = 0;
    private int textRightMargin = 0;
    private OnItemSelectListener listener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint surfacePaint = new Paint();
    private float lastY;
    private float dragged;

    public CustomWheelView(Context context) {
        this(context, null);
    }

    public CustomWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        surfacePaint.setColor(0x11000000);
    }

    public void setItems(List<String> items) {
        // The list is copied, so later changes to the caller's list do not show; getItems returns
        // this copy.
        this.items = items == null ? new ArrayList<String>() : new ArrayList<>(items);
        // A selection beyond a shorter new list falls back to the first item.
        if (selected >= this.items.size()) selected = 0;
        invalidate();
    }

    public List<String> getItems() {
        return items;
    }

    /** Selects the item at the position (an index outside the items selects the first). */
    public void setInitPosition(int position) {
        selected = position >= 0 && position < items.size() ? position : 0;
        invalidate();
    }

    public int getCurrentSelectedItem() {
        return selected;
    }

    public String getCurrentSelected() {
        return selected < items.size() ? items.get(selected) : null;
    }

    public void setItemsVisible(int count) {
        // At least one row, so rowHeight never divides by zero; the layout is requested again
        // because the measured height depends on this count.
        itemsVisible = Math.max(1, count);
        requestLayout();
    }

    public void setLoop() {
        loop = true;
    }

    public void setNotLoop() {
        loop = false;
    }

    public void setCenterScale(boolean centerScale) {
        this.centerScale = centerScale;
    }

    /** Shades the row of the selected item. */
    public void setIsSurface(boolean surface) {
        this.surface = surface;
    }

    public void setTextLeftMargin(int margin) {
        textLeftMargin = margin;
    }

    public void setTextRightMargin(int margin) {
        textRightMargin = margin;
    }

    public void refresh() {
        invalidate();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /** Moves the selection by steps rows, round the ends when looping, else held at them. */
    public void scrollBy(int steps) {
        int n = items.size();
        if (n == 0) return;
        int next = selected + steps;
        // Example with 5 items at index 3: steps +4 gives 7, which wraps to 2 when looping and is
        // held at 4 otherwise; the double modulo keeps negative sums in range.
        selected = loop ? ((next % n) + n) % n : Math.max(0, Math.min(n - 1, next));
        invalidate();
    }

    private float rowHeight() {
        // Before layout, a row is estimated at twice the text size, as in onMeasure.
        return getHeight() > 0 ? getHeight() / (float) itemsVisible : paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = resolveSize((int) (paint.getTextSize() * 2 * itemsVisible), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = items.size();
        if (n == 0) return;
        float row = rowHeight();
        float cy = getHeight() / 2f;
        float cx = (getWidth() + textLeftMargin - textRightMargin) / 2f;
        if (surface) canvas.drawRect(0, cy - row / 2, getWidth(), cy + row / 2, surfacePaint);
        float size = paint.getTextSize();
        // One extra row is drawn past each edge, so a row sliding in during a drag is already
        // there.
        for (int i = -itemsVisible / 2 - 1; i <= itemsVisible / 2 + 1; i++) {
            int index = selected + i;
            if (index < 0 || index >= n) {
                if (!loop) continue;
                index = ((index % n) + n) % n;
            }
            float y = cy + i * row + dragged;
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            paint.setTextSize(centerScale && i == 0 ? size * 1.2f : size);
            // Subtracting half of descent plus ascent centres the text vertically on y.
            canvas.drawText(items.get(index), cx, y - (paint.descent() + paint.ascent()) / 2, paint);
            // The base size is restored so that rowHeight and onMeasure, which read it, are not
            // thrown off by the enlarged middle row.
            paint.setTextSize(size);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // dragged sums the finger's movement since the last whole-row step; positive means
                // downward.
                dragged += event.getY() - lastY;
                lastY = event.getY();
                // Dragging up a full row gives a positive step, to the next item; the cast
                // truncates toward zero, so part of a row stays in dragged.
                int steps = (int) (-dragged / rowHeight());
                if (steps != 0) {
                    // Adding back the rows used keeps only the leftover offset, so the text does
                    // not jump; example: with rows of 40, a drag of -90 gives 2 steps and leaves
                    // -10.
                    dragged += steps * rowHeight();
                    scrollBy(steps);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing past half a row snaps one more row; example: dragged -25 with rows of
                // 40 gives round(0.625) = 1.
                scrollBy(Math.round(-dragged / rowHeight()));
                dragged = 0;
                // The listener is told on every release, even when the selection did not change.
                if (listener != null && !items.isEmpty()) listener.onItemSelect(selected, items.get(selected));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
