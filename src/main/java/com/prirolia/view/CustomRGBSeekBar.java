/*
 * Holds a single hue that drives both drawing and output. onDraw places the thumb from the hue,
 * touches set the hue from the finger's x, and getColor turns it into a fully saturated,
 * full-brightness colour. The gradient and the thumb's track both start one radius in from each
 * end, so the thumb's x and the colour under it match.
 */
package com.prirolia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal bar of all hues. Touching or dragging moves the thumb; on release the colour under
 * it is reported as red, green and blue (0-255). setRGB places the thumb at a colour's hue.
 */
public class CustomRGBSeekBar extends View {

    public interface OnRGBListener {
        void onRGB(int r, int g, int b);
    }

    /**
     * Listed in rising HSV hue, so hue grows from left to right as onTouchEvent assumes.
     */
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float hue = 0f;
    private OnRGBListener listener;

    public CustomRGBSeekBar(Context context) {
        this(context, null);
    }

    public CustomRGBSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(4f * getResources().getDisplayMetrics().density);
        thumbPaint.setColor(Color.WHITE);
    }

    public void setRGBListener(OnRGBListener listener) {
        this.listener = listener;
    }

    /** Places the thumb at the hue of the colour. */
    public void setRGB(int r, int g, int b) {
        float[] hsv = new float[3];
        Color.RGBToHSV(r, g, b, hsv);
        // Only the hue is kept, so getColor afterwards gives the pure hue; for example, a dark red
        // gives full red.
        hue = hsv[0];
        invalidate();
    }

    /** The colour under the thumb. */
    public int getColor() {
        return Color.HSVToColor(new float[]{hue, 1f, 1f});
    }

    private float radius() {
        return getHeight() / 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height defaults to 32 dp unless the parent fixes it.
        int h = resolveSize((int) (32 * getResources().getDisplayMetrics().density), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        barPaint.setShader(new LinearGradient(r, 0, getWidth() - r, 0, HUES, null, Shader.TileMode.CLAMP));
        // The bar is inset half a radius on every side, so it is half the view's height thick,
        // with rounded ends.
        canvas.drawRoundRect(new RectF(r / 2, r / 2, getWidth() - r / 2, getHeight() - r / 2), r / 2, r / 2, barPaint);
        // Example: width 300 and height 40 give r 20 and a track of 260, so hue 180 puts the thumb
        // at x 150.
        float x = r + (getWidth() - 2 * r) * hue / 360f;
        canvas.drawCircle(x, getHeight() / 2f, r - thumbPaint.getStrokeWidth(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float r = radius();
        float width = getWidth() - 2 * r;
        // A view no wider than its height has no track, so touches are refused.
        if (width <= 0) return false;
        float fraction = Math.max(0f, Math.min(1f, (event.getX() - r) / width));
        // The right end gives 359.9 rather than 360, which would be red again.
        hue = fraction >= 1f ? 359.9f : fraction * 360f;
        invalidate();
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) getParent().requestDisallowInterceptTouchEvent(true);
        if (action == MotionEvent.ACTION_UP && listener != null) {
            int color = getColor();
            listener.onRGB(Color.red(color), Color.green(color), Color.blue(color));
        }
        return true;
    }
}
