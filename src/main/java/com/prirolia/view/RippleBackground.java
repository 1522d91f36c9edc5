/*
 * Draws three filled rings that grow from the centre to the nearer edge and fade as they grow,
 * behind the layout's children. A repeating three-second linear animator writes the shared phase
 * and asks for a redraw, and onDraw turns phase into each ring's radius and alpha. Nothing shows
 * until startRippleAnimation runs. Stopping, or detaching from the window, cancels the animator,
 * drops it and redraws with no rings.
 */
package com.prirolia.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * A layout that draws rings spreading out from its centre behind its children while the
 * animation runs (startRippleAnimation / stopRippleAnimation).
 */
public class RippleBackground extends RelativeLayout {
    private static final int RINGS = 3;
    private static final long DURATION = 3000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float phase;

    public RippleBackground(Context context) {
        this(context, null);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips its own onDraw by default, so without this call the rings would never
        // be painted.
        setWillNotDraw(false);
        paint.setColor(Color.rgb(0x2D, 0x8C, 0xF0));
        paint.setStyle(Paint.Style.FILL);
    }

    public void startRippleAnimation() {
        if (isRippleAnimationRunning()) return;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopRippleAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        phase = 0f;
        invalidate();
    }

    public boolean isRippleAnimationRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // After stopRippleAnimation the animator is null, so the rings vanish at once instead of
        // freezing at the last phase.
        if (animator == null) return;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float max = Math.min(cx, cy);
        for (int i = 0; i < RINGS; i++) {
            // The rings are spaced a third of a cycle apart and wrap round, e.g. phase 0.5 gives t
            // = 0.5, 0.833 and 0.167.
            float t = (phase + i / (float) RINGS) % 1f;
            // The ring is half opaque at the centre and fades out as it grows: t 0 gives alpha
            // 127, t 0.5 gives 63, and t near 1 gives almost 0.
            paint.setAlpha((int) (255 * (1f - t) * 0.5f));
            canvas.drawCircle(cx, cy, max * t, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animator repeats forever, so it is cancelled here or it would keep redrawing a view
        // that is off screen.
        stopRippleAnimation();
        super.onDetachedFromWindow();
    }
}
