/*
 * Adds rubber-band over-scroll to a view by installing an OnTouchListener, which replaces any
 * listener set before. An IOverScrollDecoratorAdapter supplies the view and reports whether it
 * sits at its start or end edge; the two setUpOverScroll methods build adapters for a
 * HorizontalScrollView and a RecyclerView. While a drag pushes past an edge, the view is
 * translated by a damped finger distance and the event is consumed. On release the translation
 * animates back to zero.
 */
package com.alnedex.common.widget.overscroll;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.alnedex.common.widget.overscroll.adapters.IOverScrollDecoratorAdapter;

/**
 * 越界回弹：滚到头后继续拖动时整个 View 跟着手指移动（有阻力），松手弹回
 */
public class OverScrollDecoratorHelper {

    /**
     * setUpOverScroll treats any value other than ORIENTATION_HORIZONTAL as vertical.
     */
    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    /**
     * Resistance: the view moves a third of the finger distance, so a 90px pull gives a 30px
     * translation.
     */
    private static final float DRAG_RATIO = 3f;

    public static void setUpOverScroll(final HorizontalScrollView scrollView) {
        attach(new IOverScrollDecoratorAdapter() {
            @Override
            public View getView() {
                return scrollView;
            }

            @Override
            public boolean isInAbsoluteStart() {
                return !scrollView.canScrollHorizontally(-1);
            }

            @Override
            public boolean isInAbsoluteEnd() {
                return !scrollView.canScrollHorizontally(1);
            }
        }, true);
    }

    /**
     * @param orientation ORIENTATION_VERTICAL 或 ORIENTATION_HORIZONTAL
     */
    public static void setUpOverScroll(final RecyclerView recyclerView, final int orientation) {
        final boolean horizontal = orientation == ORIENTATION_HORIZONTAL;
        attach(new IOverScrollDecoratorAdapter() {
            @Override
            public View getView() {
                return recyclerView;
            }

            @Override
            public boolean isInAbsoluteStart() {
                return horizontal ? !recyclerView.canScrollHorizontally(-1) : !recyclerView.canScrollVertically(-1);
            }

            @Override
            public boolean isInAbsoluteEnd() {
                return horizontal ? !recyclerView.canScrollHorizontally(1) : !recyclerView.canScrollVertically(1);
            }
        }, horizontal);
    }

    /**
     * 在 View 的触摸里加上越界拖动和回弹
     */
    public static void attach(final IOverScrollDecoratorAdapter adapter, final boolean horizontal) {
        adapter.getView().setOnTouchListener(new View.OnTouchListener() {
            // NaN means no anchor yet, for example after an up or cancel or when no down reached
            // this listener.
            private float mStart = Float.NaN;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw screen coordinates are used because view-relative ones would shift as the
                // view itself is translated.
                float pos = horizontal ? event.getRawX() : event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE: {
                        if (Float.isNaN(mStart)) {
                            mStart = pos;
                            return false;
                        }
                        // The distance is measured from the anchor, not from the previous event,
                        // so the translation follows the whole pull.
                        float delta = (pos - mStart) / DRAG_RATIO;
                        // A positive delta pulls toward the start and needs the start edge; a
                        // negative delta needs the end edge.
                        boolean over = (delta > 0 && adapter.isInAbsoluteStart()) || (delta < 0 && adapter.isInAbsoluteEnd());
                        if (!over) {
                            // Moving the anchor here makes the over-scroll count only from the
                            // point where the edge was reached, and the translation drops to 0 if
                            // the finger reverses.
                            mStart = pos;
                            setTranslation(v, 0);
                            return false;
                        }
                        setTranslation(v, delta);
                        return true;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mStart = Float.NaN;
                        if (horizontal ? v.getTranslationX() != 0 : v.getTranslationY() != 0) {
                            // Consuming the release while translated keeps the view from handling
                            // this up itself.
                            v.animate().translationX(0).translationY(0).setDuration(200).start();
                            return true;
                        }
                        return false;
                    default:
                        // Down and any other action set the anchor, so the first move already has
                        // a reference point.
                        mStart = pos;
                        return false;
                }
            }

            private void setTranslation(View v, float value) {
                if (horizontal)
                    v.setTranslationX(value);
                else
                    v.setTranslationY(value);
            }
        });
    }
}
