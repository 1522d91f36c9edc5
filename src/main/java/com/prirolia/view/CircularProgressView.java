/*
 * Draws a grey full ring with a coloured arc over it. The arc's sweep follows the animated value
 * shown, not progress itself. setProgress clamps the target, cancels any running animation and
 * animates shown from the ring's current position to the target, redrawing on each frame.
 */
package com.prirolia.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills clockwise from the top as progress goes from 0 to max. */
public class CircularProgressView extends View {
    private int max = 100;
    private int progress = 0;
    private float shown = 0f;
    private ValueAnimator animator;

    private final Paint back = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint front = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 6f * getResources().getDisplayMetrics().density;
        back.setStyle(Paint.Style.STROKE);
        back.setStrokeWidth(stroke);
        back.setColor(Color.LTGRAY);
        front.setStyle(Paint.Style.STROKE);
        front.setStrokeWidth(stroke);
        front.setStrokeCap(Paint.Cap.ROUND);
        front.setColor(Color.rgb(0x2D, 0x8C, 0xF0));
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // max is at least 1, so onDraw never divides by zero.
        this.max = Math.max(1, max);
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /** Sets the progress (held in 0..max); the ring moves to it over the duration in ms. */
    public void setProgress(int progress, long duration) {
        this.progress = Math.max(0, Math.min(max, progress));
        if (animator != null) animator.cancel();
        // Starting from shown rather than the old progress lets an interrupted animation carry on
        // from the arc that is on screen.
        animator = ValueAnimator.ofFloat(shown, this.progress);
        animator.setDuration(Math.max(0, duration));
        animator.addUpdateListener(a -> {
            shown = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by half a stroke so the stroke stays inside the view. It uses the
        // smaller side, so in a view that is not square the ring sits in the top-left corner.
        float inset = back.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), getHeight());
        RectF oval = new RectF(inset, inset, size - inset, size - inset);
        canvas.drawArc(oval, 0, 360, false, back);
        // The sweep starts at -90 degrees, the top; example: shown 25 of max 100 sweeps 90
        // degrees.
        canvas.drawArc(oval, -90, 360f * shown / max, false, front);
    }
}
