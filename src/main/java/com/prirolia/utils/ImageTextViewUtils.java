package com.prirolia.utils;

import android.content.Context;
import android.widget.TextView;

/** Puts a drawable beside a TextView's text (0 top, 1 left, 2 right, 3 bottom). */
public class ImageTextViewUtils {
    public static void setImage(Context context, TextView view, int res, int direction) {
        Tool_Utlis.setImage(context, view, res, direction);
    }
}
