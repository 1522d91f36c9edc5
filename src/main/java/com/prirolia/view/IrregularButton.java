/*
 * Refuses a press that starts outside the checker's shape: the down point and the view size go to
 * BitmapTouchChecker, and a false answer returns before the image view sees the event.
 */
package com.prirolia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.prirolia.ui.activity.device.light.other.BitmapTouchChecker;

/** A picture button that takes a touch only where its checker says the shape is. */
public class IrregularButton extends AppCompatImageView {
    private BitmapTouchChecker touchChecker;

    public IrregularButton(Context context) {
        super(context);
    }

    public IrregularButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchChecker(BitmapTouchChecker touchChecker) {
        this.touchChecker = touchChecker;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down is tested; a view that rejects the down gets no later events of that
        // gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN && touchChecker != null
                && !touchChecker.isInTouchArea((int) event.getX(), (int) event.getY(), getWidth(), getHeight())) {
            return false;
        }
        return super.onTouchEvent(event);
    }
}
