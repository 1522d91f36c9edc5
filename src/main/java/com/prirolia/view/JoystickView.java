/*
 * Turns touches on a round pad into direction events. onTouchEvent moves the knob toward the
 * finger, clamped to two thirds of the radius, and maps the raw touch point through directionOf to
 * a DIRECTION constant, or to 0 near the centre. The joystick listener hears each change of that
 * direction, with 0 sent as onStop. The click listener hears a short, undragged tap outside the
 * centre. onDraw reads the knob position that onTouchEvent leaves, where NaN means centred.
 */
package com.prirolia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A round pad with a knob. Dragging the knob off centre tells the joystick listener the
 * direction while held and the stop on release; a short touch tells the click listener the
 * direction of the point touched.
 */
public class JoystickView extends View {
    public static final int DIRECTION_UP = 1;
    public static final int DIRECTION_DOWN = 2;
    public static final int DIRECTION_LEFT = 3;
    public static final int DIRECTION_RIGHT = 4;

    public interface OnJoystickListener {
        void onDirection(int direction);

        void onStop();
    }

    public interface OnClickListener {
        void onClick(int direction);
    }

    private OnJoystickListener joystickListener;
    private OnClickListener clickListener;
    private final Paint pad = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knob = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float knobX = Float.NaN;
    private float knobY = Float.NaN;
    /**
     * Last direction reported to the joystick listener; 0 stands for both the centre and no touch.
     */
    private int direction = 0;
    private float downX;
    private float downY;
    /**
     * True once a move strays past the touch slop from the down point; it blocks the click on
     * release.
     */
    private boolean dragged;

    public JoystickView(Context context) {
        this(context, null);
    }

    public JoystickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pad.setColor(Color.LTGRAY);
        knob.setColor(Color.rgb(0x2D, 0x8C, 0xF0));
    }

    public void setListener(OnJoystickListener listener) {
        joystickListener = listener;
    }

    public void setListener(OnClickListener listener) {
        clickListener = listener;
    }

    /** Direction of the point from the centre, 0 inside the middle third. */
    public int directionOf(float x, float y) {
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        float r = Math.min(getWidth(), getHeight()) / 2f;
        // A point within a third of the radius, the knob's own size, has no direction; e.g. on a
        // 300 px square pad r is 150, so any point under 50 px from the centre gives 0.
        if (Math.hypot(dx, dy) < r / 3f) return 0;
        // Ties go to the vertical axis: dx = dy = 60 gives DOWN.
        if (Math.abs(dx) > Math.abs(dy)) return dx > 0 ? DIRECTION_RIGHT : DIRECTION_LEFT;
        return dy > 0 ? DIRECTION_DOWN : DIRECTION_UP;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(cx, cy, r, pad);
        canvas.drawCircle(Float.isNaN(knobX) ? cx : knobX, Float.isNaN(knobY) ? cy : knobY, r / 3f, knob);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(getWidth(), getHeight()) / 2f;
        float dx = event.getX() - cx;
        float dy = event.getY() - cy;
        float d = (float) Math.hypot(dx, dy);
        float limit = r * 2f / 3f;
        // Pulls the offset back onto the limit circle and keeps its angle; e.g. with limit 100, a
        // touch 200 px right gives dx = 100. The d > 0 test keeps a zero divisor out.
        if (d > limit && d > 0) {
            dx = dx * limit / d;
            dy = dy * limit / d;
        }
        // The direction comes from the raw touch point, not the clamped knob, so it follows the
        // finger even beyond the pad.
        int now = directionOf(event.getX(), event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                    dragged = false;
                } else if (Math.hypot(event.getX() - downX, event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragged = true;
                }
                knobX = cx + dx;
                knobY = cy + dy;
                if (now != direction) {
                    direction = now;
                    if (joystickListener != null) {
                        if (now == 0) joystickListener.onStop();
                        else joystickListener.onDirection(now);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                knobX = Float.NaN;
                knobY = Float.NaN;
                // A gesture that never left the centre, or that already got onStop on returning
                // there, gets no second stop.
                if (joystickListener != null && direction != 0) joystickListener.onStop();
                // A click needs a real up rather than a cancel, a direction at the release point,
                // no drag, and a press shorter than the long-press timeout.
                if (clickListener != null && event.getAction() == MotionEvent.ACTION_UP && now != 0 && !dragged
                        && event.getEventTime() - event.getDownTime() < ViewConfiguration.getLongPressTimeout()) clickListener.onClick(now);
                direction = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
