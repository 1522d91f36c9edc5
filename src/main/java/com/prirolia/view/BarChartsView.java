/*
 * Draws one bar per value, scaled so that the largest value fills the space between a top and a
 * bottom margin, each one and a half text heights. The setters replace the arrays and invalidate,
 * and onDraw reads them through getYMax.
 */
package com.prirolia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A bar chart: one bar per value with its label below. The scale runs from 0 to the largest
 * value; its top number is hidden with setIsHideYMax(true).
 */
public class BarChartsView extends View {
    private String[] xValues = new String[0];
    private float[] yValues = new float[0];
    private boolean hideYMax = false;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChartsView(Context context) {
        this(context, null);
    }

    public BarChartsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(Color.rgb(0x2D, 0x8C, 0xF0));
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    /** Labels and values of the bars. */
    public void setxAndyVaule(String[] xValues, float[] yValues) {
        this.xValues = xValues == null ? new String[0] : xValues;
        this.yValues = yValues == null ? new float[0] : yValues;
        invalidate();
    }

    /** New values for the bars, keeping the labels. */
    public void setDatas(float[] datas) {
        yValues = datas == null ? new float[0] : datas;
        invalidate();
    }

    public void setIsHideYMax(boolean hide) {
        hideYMax = hide;
        invalidate();
    }

    public float getYMax() {
        float max = 0f;
        for (float v : yValues) max = Math.max(max, v);
        return max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = yValues.length;
        // With no values nothing is drawn, labels included.
        if (n == 0) return;
        float text = textPaint.getTextSize();
        float top = text * 1.5f;
        float bottom = getHeight() - text * 1.5f;
        // Each bar gets an equal slot of the width and is drawn half a slot wide, centred in it.
        float slot = getWidth() / (float) n;
        float max = getYMax();
        for (int i = 0; i < n; i++) {
            // Example: with values 2 and 4, the 4 bar fills bottom - top and the 2 bar half of
            // that; when the largest value is 0 or less every bar is flat.
            float h = max > 0 ? (bottom - top) * yValues[i] / max : 0f;
            float cx = slot * i + slot / 2f;
            canvas.drawRect(cx - slot / 4f, bottom - h, cx + slot / 4f, bottom, barPaint);
            // Labels past the count of values are never drawn, and a null label leaves its bar
            // unlabelled.
            if (i < xValues.length && xValues[i] != null) canvas.drawText(xValues[i], cx, getHeight() - text / 3f, textPaint);
        }
        if (!hideYMax && max > 0) {
            // Alignment switches to LEFT only for the scale number at the top left, then goes back
            // to CENTER because the labels share this paint.
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(String.valueOf(Math.round(max)), 0, text, textPaint);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
    }
}
