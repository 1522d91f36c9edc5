/*
 * Fills the largest centred circle that fits with the paint's colour, which starts as white;
 * setRGB changes it and redraws, and getColor reads it back from the paint.
 */
package com.prirolia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A round swatch showing the colour last set with setRGB. */
public class CustomRGBShow extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomRGBShow(Context context) {
        this(context, null);
    }

    public CustomRGBShow(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setRGB(int r, int g, int b) {
        // Color.rgb sets full alpha, so the swatch is opaque after any setRGB.
        paint.setColor(Color.rgb(r, g, b));
        invalidate();
    }

    public int getColor() {
        return paint.getColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
