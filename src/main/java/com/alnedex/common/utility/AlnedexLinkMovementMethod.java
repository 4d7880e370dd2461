/*
 * Handles only touch DOWN and UP itself and passes every other action to LinkMovementMethod. On
 * DOWN it records the time and selects the span under the finger. On UP it either runs that span
 * or, when the touch is off every span, compares the press length with the system long-press
 * timeout to choose the click or long-click listener. The three listeners are optional
 * per-instance fields, and findSpans maps the touch point to a text offset through the widget's
 * Layout.
 */
package com.alnedex.common.utility;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.widget.TextView;

/**
 * Link movement for texts with clickable spans (@names, topics, links) that also hears taps and
 * long presses on the plain text around them. A link tap goes first to the URLSpanClickedListener,
 * which may take it over by returning true.
 * Each getInstance gives a new object, so each text keeps its own listeners.
 */
public class AlnedexLinkMovementMethod extends LinkMovementMethod {

    private TextClickedListener mTextClickedListener;
    private TextOnLongClickedListener mTextOnLongClickedListener;
    private URLSpanClickedListener mURLSpanClickedListener;
    /**
     * Event time of the last ACTION_DOWN; the ACTION_UP branch subtracts it to tell a tap from a
     * long press, so it only has meaning between a DOWN and its UP.
     */
    private long mDownTime;

    public interface TextClickedListener {
        void onTextClicked(View view);
    }

    public interface TextOnLongClickedListener {
        void onTextOnLongClicked(View view);
    }

    public interface URLSpanClickedListener {
        /** true when the listener handled the link itself. */
        boolean onURLSpanClicked(String url);
    }

    public static MovementMethod getInstance() {
        return new AlnedexLinkMovementMethod();
    }

    public void setOnTextClickListener(TextClickedListener listener) {
        mTextClickedListener = listener;
    }

    public void setOnTextLongClickedListener(TextOnLongClickedListener listener) {
        mTextOnLongClickedListener = listener;
    }

    public void setURLSpanClickedListener(URLSpanClickedListener listener) {
        mURLSpanClickedListener = listener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownTime = event.getEventTime();
        }
        // Moves, cancels and every other action go to LinkMovementMethod unchanged, so only DOWN
        // and UP are matched against spans here.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(widget, buffer, event);
        }
        ClickableSpan[] spans = findSpans(widget, buffer, event);
        if (spans.length > 0) {
            if (action == MotionEvent.ACTION_UP) {
                ClickableSpan span = spans[0];
                // Only the first span at the touched offset is used when several overlap, and only
                // a URLSpan is offered to the URL listener; any other ClickableSpan, or a URL the
                // listener declines, runs its own onClick.
                boolean isHandled = span instanceof URLSpan && mURLSpanClickedListener != null
                        && mURLSpanClickedListener.onURLSpanClicked(((URLSpan) span).getURL());
                if (!isHandled) {
                    span.onClick(widget);
                }
            } else {
                // On DOWN the span's text is selected, so the link shows as pressed until the UP.
                Selection.setSelection(buffer, buffer.getSpanStart(spans[0]), buffer.getSpanEnd(spans[0]));
            }
            return true;
        }
        // Off every span, any selection left by an earlier DOWN on a link is cleared.
        Selection.removeSelection(buffer);
        if (action == MotionEvent.ACTION_UP) {
            // Example: with a 500 ms timeout, an UP 600 ms after its DOWN is a long press and one
            // 200 ms after is a tap; exactly the timeout also counts as long.
            boolean isLongClick = event.getEventTime() - mDownTime >= ViewConfiguration.getLongPressTimeout();
            if (isLongClick && mTextOnLongClickedListener != null) {
                mTextOnLongClickedListener.onTextOnLongClicked(widget);
                return true;
            }
            if (!isLongClick && mTextClickedListener != null) {
                mTextClickedListener.onTextClicked(widget);
                return true;
            }
        }
        // A DOWN off every span reports handled only when a text listener is set; an UP that fired
        // no listener returns false, leaving the result to the TextView's own handling.
        return action == MotionEvent.ACTION_DOWN && (mTextClickedListener != null || mTextOnLongClickedListener != null);
    }

    private static ClickableSpan[] findSpans(TextView widget, Spannable buffer, MotionEvent event) {
        // Padding is removed and scroll added, because the Layout measures from the text's own
        // origin, not from the view's corner.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        // A widget not yet laid out has no Layout; the empty array makes the touch count as off
        // every span.
        if (layout == null) {
            return new ClickableSpan[0];
        }
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        // getOffsetForHorizontal gives the nearest offset on the line, so a touch past the end of
        // a short line can still hit a span ending there; the zero-width query also returns spans
        // that merely start or end at that offset.
        return buffer.getSpans(offset, offset, ClickableSpan.class);
    }
}
