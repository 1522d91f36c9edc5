/*
 * Keeps pull-to-refresh from taking sideways drags. onInterceptTouchEvent records where each
 * gesture starts. Once a move passes the system touch slop across and travels further across than
 * down, the gesture is marked sideways and left to the children until it ends. Any gesture that is
 * not marked sideways goes through SwipeRefreshLayout's own interception.
 */
package com.prirolia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A pull-to-refresh layout that leaves mostly sideways drags to its children (pagers, sliders):
 * it takes a gesture only when it moves more down than across.
 */
public class HSwipeRefreshLayout extends SwipeRefreshLayout {
    private final int touchSlop;
    private float startX;
    private float startY;
    /**
     * Set on the first clearly sideways move and held until the next down, up or other action, so
     * a drag that later turns vertical is still not intercepted.
     */
    private boolean sideways;

    public HSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public HSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                sideways = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (sideways) return false;
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                if (dx > touchSlop && dx > dy) {
                    sideways = true;
                    return false;
                }
                break;
            default:
                sideways = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
