/*
 * An image view that reports touches. In RGB mode each touch samples a colour into rgb, which
 * getRGB returns. The colour is the bitmap's pixel under the finger, or for a drawable that is not
 * a bitmap the fully saturated hue at the touch's angle round the centre. Down, move and up go to
 * the change listener, and on up the x-percent listener also gets the position and its fraction of
 * the width.
 */
package com.prirolia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A colour picture to pick from. In RGB mode (setRGB(true)) getRGB gives the colour under the
 * last touch: the picture's pixel there, or for a picture that is not a bitmap the hue of a
 * colour wheel at that angle. Every touch also reports how far across (0 to 1) it lies, for the
 * cool/warm strips.
 */
public class SwatchesImageView extends AppCompatImageView {

    public interface OnCircleImageViewChangeListener {
        void onTouchDown(SwatchesImageView sender);

        void onTouchMove(SwatchesImageView sender);

        void onTouchUp(SwatchesImageView sender);
    }

    public interface OnXPercentListener {
        void onXPercent(int x, int y, float percentage);
    }

    private boolean rgbMode = false;
    /**
     * Null until the first touch in RGB mode. After that each touch replaces it with a new
     * three-element array.
     */
    private int[] rgb;
    private OnCircleImageViewChangeListener changeListener;
    private OnXPercentListener xPercentListener;

    public SwatchesImageView(Context context) {
        super(context);
    }

    public SwatchesImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRGB(boolean rgbMode) {
        this.rgbMode = rgbMode;
    }

    /** Red, green and blue under the last touch in RGB mode, or null. */
    public int[] getRGB() {
        return rgb;
    }

    public void setOnCircleImageViewChange(OnCircleImageViewChangeListener listener) {
        changeListener = listener;
    }

    public void setOnXPercentListener(OnXPercentListener listener) {
        xPercentListener = listener;
    }

    private int colorAt(float x, float y) {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable && getWidth() > 0 && getHeight() > 0) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // The view coordinate is scaled to bitmap pixels and clamped into range. With a 400 px
            // wide view and a 200 px bitmap, x = 399 gives 199, and x = 400 would give 200 but is
            // clamped to 199.
            int bx = Math.max(0, Math.min(bitmap.getWidth() - 1, (int) (x * bitmap.getWidth() / getWidth())));
            int by = Math.max(0, Math.min(bitmap.getHeight() - 1, (int) (y * bitmap.getHeight() / getHeight())));
            return bitmap.getPixel(bx, by);
        }
        // The y difference is reversed so that angles grow anticlockwise from the right, as on a
        // colour wheel: right of centre gives hue 0, straight above gives 90.
        float angle = (float) Math.toDegrees(Math.atan2(getHeight() / 2f - y, x - getWidth() / 2f));
        // atan2 returns -180 to 180, and HSV hue needs 0 to 360, so negative angles are wrapped
        // round.
        if (angle < 0) angle += 360f;
        return Color.HSVToColor(new float[]{angle, 1f, 1f});
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clamping to the view's bounds means a drag past the edge still reports the edge colour
        // and a 0 or 1 fraction.
        float x = Math.max(0, Math.min(getWidth(), event.getX()));
        float y = Math.max(0, Math.min(getHeight(), event.getY()));
        if (rgbMode) {
            int color = colorAt(x, y);
            rgb = new int[]{Color.red(color), Color.green(color), Color.blue(color)};
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // This stops a scrolling parent from taking over the drag once it has started
                // here.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (changeListener != null) changeListener.onTouchDown(this);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (changeListener != null) changeListener.onTouchMove(this);
                return true;
            case MotionEvent.ACTION_UP:
                if (changeListener != null) changeListener.onTouchUp(this);
                // The fraction is x over the width, e.g. 75 on a 300 px view gives 0.25. The width
                // check avoids dividing by zero before layout.
                if (xPercentListener != null && getWidth() > 0) {
                    xPercentListener.onXPercent((int) x, (int) y, x / getWidth());
                }
                return true;
            default:
                // Other actions, such as cancel, go to the base class, but in RGB mode rgb has
                // already been updated for them above.
                return super.onTouchEvent(event);
        }
    }
}
