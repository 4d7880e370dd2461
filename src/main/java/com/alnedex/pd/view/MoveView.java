/*
 * Keeps the raw screen position of the last touch and, on each move, sends the difference to the
 * listener before storing the new position, so the offsets add up to the whole drag. The view does
 * not move itself; only the listener does.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import org.androidannotations.annotations.EViewGroup;

/**
 * 说明: 可拖动的视图. Reports each drag step (the finger's move since the last event) to its
 * listener, which moves whatever it likes.
 */
@EViewGroup
public class MoveView extends LinearLayout {
    private OnTouchMove mOnTouchMove;
    private float mLastX;
    private float mLastY;

    public MoveView(Context context) {
        super(context);
    }

    public MoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchMove(OnTouchMove onTouchMove) {
        mOnTouchMove = onTouchMove;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used so that moving the view under the finger does
                // not change the deltas.
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                // Returning true on down claims the gesture, so the move events reach this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mOnTouchMove != null) {
                    // e.g. last at (100, 200) and now at (106, 195) gives (6, -5).
                    mOnTouchMove.getViewOffXY(event.getRawX() - mLastX, event.getRawY() - mLastY);
                }
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnTouchMove {
        void getViewOffXY(float offsetX, float offsetY);
    }
}
