/*
 * Draws a rolling strip of level bars. addElement clamps each level to 0-100, appends it, trims
 * the list back to BARS entries and posts a redraw. onDraw lays the bars out left to right in
 * equal slots, each centred on the middle line. Both sides lock the same list, since addElement
 * may run off the UI thread.
 */
package com.prirolia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;

/**
 * A sideways sound level strip: each addElement(level) (0-100, any thread) pushes a bar in at the
 * right and the oldest one out at the left.
 */
public class HorVoiceView extends View {
    private static final int BARS = 20;

    private final LinkedList<Integer> levels = new LinkedList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HorVoiceView(Context context) {
        this(context, null);
    }

    public HorVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x2D, 0x8C, 0xF0));
        for (int i = 0; i < BARS; i++) levels.add(0);
    }

    public void addElement(int level) {
        synchronized (levels) {
            levels.add(Math.max(0, Math.min(100, level)));
            while (levels.size() > BARS) levels.removeFirst();
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float slot = getWidth() / (float) BARS;
        float cy = getHeight() / 2f;
        synchronized (levels) {
            int i = 0;
            for (int level : levels) {
                // A level of 0 still gives a 2 px bar; e.g. a height of 100 and a level of 50 give
                // h = 25, a bar 50 px tall split evenly about the centre.
                float h = Math.max(2f, getHeight() * level / 100f) / 2f;
                float cx = slot * i + slot / 2f;
                canvas.drawRect(cx - slot / 4f, cy - h, cx + slot / 4f, cy + h, paint);
                i++;
            }
        }
    }
}
