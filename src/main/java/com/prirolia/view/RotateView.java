/*
 * Draws a circular score gauge: a light grey track, an arc from twelve o'clock sized by the score,
 * and the score, level and title as centred text. setDefultConfig holds the texts and colours and
 * asks for a redraw, and onDraw reads them each frame. Between start and stop a repeating
 * two-second animator sweeps angle through 0 to 360, and onDraw adds a short arc at that angle.
 * Detaching from the window stops the animator.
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
import android.view.animation.LinearInterpolator;

/**
 * A round gauge of a score (0-100): the ring fills to the score in the level's colour, the score
 * and level are written inside and the title below. While started, a short arc circles the ring.
 */
public class RotateView extends View {
    private String score = "0";
    private String level = "";
    private String title = "";
    private int color = Color.GRAY;
    private int textColor = Color.GRAY;
    private float angle = 0f;
    private ValueAnimator animator;

    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RotateView(Context context) {
        this(context, null);
    }

    public RotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        // The 8 dp stroke is converted to pixels with the screen density, so the ring keeps the
        // same thickness on every screen.
        ring.setStrokeWidth(8f * getResources().getDisplayMetrics().density);
        ring.setStrokeCap(Paint.Cap.ROUND);
        text.setTextAlign(Paint.Align.CENTER);
    }

    /** Score text (0-100), level text, title, the ring and score colour, the other texts' colour. */
    public void setDefultConfig(String score, String level, String title, int color, int textColor) {
        this.score = score == null ? "" : score;
        this.level = level == null ? "" : level;
        this.title = title == null ? "" : title;
        this.color = color;
        this.textColor = textColor;
        invalidate();
    }

    public boolean isStop() {
        // True before the first start and after stop, because stop drops the animator.
        return animator == null || !animator.isRunning();
    }

    public void start() {
        // A second start while the animator is running is ignored, so only one animator ever
        // drives angle.
        if (!isStop()) return;
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            angle = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) animator.cancel();
        // Dropping the animator makes isStop true, so the next redraw leaves out the moving arc.
        animator = null;
        invalidate();
    }

    private float fraction() {
        try {
            // The score is clamped to 0..100 and then scaled: "75" gives 0.75, "150" gives 1, "-5"
            // gives 0, and text that is not a number gives 0.
            return Math.max(0f, Math.min(100f, Float.parseFloat(score))) / 100f;
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float inset = ring.getStrokeWidth();
        // The oval is centred in the largest square that fits and is pulled in by the stroke
        // width, so the round-capped stroke is not clipped. For a 200 × 300 view with an 8 px
        // stroke, left is 8 and top is 58.
        float left = (getWidth() - size) / 2f + inset;
        float top = (getHeight() - size) / 2f + inset;
        RectF oval = new RectF(left, top, left + size - 2 * inset, top + size - 2 * inset);
        ring.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, ring);
        ring.setColor(color);
        // -90 starts the arc at twelve o'clock, and it runs clockwise: a score of 75 sweeps 270
        // degrees.
        canvas.drawArc(oval, -90, 360f * fraction(), false, ring);
        // The moving arc is 20 degrees long and is drawn in the score colour. The -90 shift puts
        // angle 0 at the top, like the score arc.
        if (!isStop()) canvas.drawArc(oval, angle - 90, 20, false, ring);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        text.setColor(color);
        // Text sizes scale with the gauge. The score's baseline sits on the centre line, and the
        // level and title sit an eighth and a quarter of the size below it.
        text.setTextSize(size / 5f);
        canvas.drawText(score, cx, cy, text);
        text.setColor(textColor);
        text.setTextSize(size / 12f);
        canvas.drawText(level, cx, cy + size / 8f, text);
        canvas.drawText(title, cx, cy + size / 4f, text);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
