/*
 * Lets the user pull a fully open app bar further down to enlarge the header view, up to 1.5 times
 * its size. While pulling, the total pull is kept in pulled and applied as a scale. When the
 * scroll ends, the scale springs back to 1 over 200 ms.
 */
package com.prirolia.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * The app bar's behaviour that lets the user pull the fully open bar further down: the header
 * picture grows with the pull and springs back when released.
 */
public class ZoomBehavior extends AppBarLayout.Behavior {
    private static final float MAX_SCALE = 1.5f;

    private final View zoomView;
    private float pulled = 0f;

    public ZoomBehavior(View zoomView) {
        this.zoomView = zoomView;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull View target,
                                  int dx, int dy, @NonNull int[] consumed, int type) {
        // The pull is taken over only when the user drags down (dy < 0) while the bar is fully
        // open (offset ≥ 0), or drags up while some pull remains. Everything else scrolls
        // normally.
        if (zoomView != null && ((dy < 0 && getTopAndBottomOffset() >= 0) || (dy > 0 && pulled > 0))) {
            // The pull never goes below zero. With a 300 px header, a drag of -60 gives scale 1.2,
            // and a later +100 brings pulled back to 0 and the scale to 1.
            pulled = Math.max(0f, pulled - dy);
            float scale = Math.min(MAX_SCALE, 1f + pulled / Math.max(1, zoomView.getHeight()));
            zoomView.setScaleX(scale);
            zoomView.setScaleY(scale);
            // All of dy is marked as used, so neither the bar nor the scrolling child moves while
            // the header is being zoomed.
            consumed[1] = dy;
            return;
        }
        super.onNestedPreScroll(parent, child, target, dx, dy, consumed, type);
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull View target, int type) {
        super.onStopNestedScroll(parent, child, target, type);
        // pulled is reset at once while the scale animates back, so a new pull starts from scale
        // 1.
        if (pulled > 0 && zoomView != null) {
            pulled = 0f;
            zoomView.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        }
    }
}
