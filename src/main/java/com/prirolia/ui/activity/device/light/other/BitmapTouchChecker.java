package com.prirolia.ui.activity.device.light.other;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Says whether a touch lands on the opaque part of a button's picture, the picture stretched over
 * the view. Without a picture every point counts.
 */
public class BitmapTouchChecker {
    private final Bitmap bitmap;

    public BitmapTouchChecker(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean isInTouchArea(int x, int y, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) return true;
        int bx = x * bitmap.getWidth() / width;
        int by = y * bitmap.getHeight() / height;
        if (bx < 0 || by < 0 || bx >= bitmap.getWidth() || by >= bitmap.getHeight()) return false;
        return Color.alpha(bitmap.getPixel(bx, by)) != 0;
    }
}
