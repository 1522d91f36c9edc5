/*
 * Paints a hue wheel as a sweep gradient, then a radial gradient from white to transparent over
 * it, so the centre is white and the rim fully saturated. A touch must start inside the circle.
 * Each point it reaches is pulled onto the rim if outside and stored as the marker position. On
 * release, colorAt turns the marker into a colour that is reported as red, green and blue.
 */
package com.prirolia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round colour wheel: the angle gives the hue and the distance from the centre the saturation.
 * Lifting the finger reports the chosen colour.
 */
public class ColorWheelCrcularView extends View {

    public interface OnColorWheelListener {
        void onColor(int red, int green, int blue);
    }

    /**
     * The hues are listed in reverse order because the sweep turns clockwise on screen while
     * colorAt counts angles counter-clockwise. Red repeats at the end so the sweep closes without
     * a seam.
     */
    private static final int[] HUES = {Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED};

    private final Paint wheel = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint white = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint marker = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no marker yet; onDraw draws one only after a touch has set it.
     */
    private float markX = -1;
    private float markY = -1;
    private OnColorWheelListener listener;

    public ColorWheelCrcularView(Context context) {
        this(context, null);
    }

    public ColorWheelCrcularView(Context context, AttributeSet attrs) {
        super(context, attrs);
        marker.setStyle(Paint.Style.STROKE);
        marker.setStrokeWidth(3f * getResources().getDisplayMetrics().density);
        marker.setColor(Color.WHITE);
    }

    public void setOnColorWheelListener(OnColorWheelListener listener) {
        this.listener = listener;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    /** The colour at the point (view coordinates), the nearest rim colour outside the wheel. */
    public int colorAt(float x, float y) {
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        float r = radius();
        // Saturation is the distance divided by the radius, held at 1 beyond the rim; example: a
        // point halfway to the rim gives 0.5.
        float saturation = r <= 0 ? 0f : Math.min(1f, (float) Math.hypot(dx, dy) / r);
        // dy is negated because screen y grows downward; example: a point straight above the
        // centre gives 90 degrees.
        float angle = (float) Math.toDegrees(Math.atan2(-dy, dx));
        if (angle < 0) angle += 360f;
        return Color.HSVToColor(new float[]{angle, saturation, 1f});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = radius();
        if (r <= 0) return;
        wheel.setShader(new SweepGradient(cx, cy, HUES, null));
        canvas.drawCircle(cx, cy, r, wheel);
        white.setShader(new RadialGradient(cx, cy, r, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
        canvas.drawCircle(cx, cy, r, white);
        if (markX >= 0) canvas.drawCircle(markX, markY, r / 12f, marker);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = radius();
        float dx = event.getX() - cx;
        float dy = event.getY() - cy;
        float d = (float) Math.hypot(dx, dy);
        // A down touch outside the circle is refused, so the view does not take the gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN && d > r) return false;
        // Points past the rim are pulled back onto it along the same direction; d > 0 guards the
        // division.
        if (d > r && d > 0) {
            dx = dx * r / d;
            dy = dy * r / d;
        }
        markX = cx + dx;
        markY = cy + dy;
        invalidate();
        if (event.getAction() == MotionEvent.ACTION_DOWN) getParent().requestDisallowInterceptTouchEvent(true);
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            int color = colorAt(markX, markY);
            listener.onColor(Color.red(color), Color.green(color), Color.blue(color));
        }
        return true;
    }
}
