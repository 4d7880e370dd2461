package com.alnedex.common.utility;

import android.app.Activity;
import android.os.SystemClock;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Taps on a chat or comment text: a link goes to the link listener, the plain text to the text listeners. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlnedexLinkMovementMethodTest {

    private static final String TEXT = "see http://a.b/c now";

    private final List<String> mCalls = new ArrayList<String>();

    private boolean touch(TextView textView, int offset, long pressMillis) {
        Layout layout = textView.getLayout();
        int line = layout.getLineForOffset(offset);
        float x = layout.getPrimaryHorizontal(offset) + 1 + textView.getTotalPaddingLeft();
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + textView.getTotalPaddingTop();
        long down = SystemClock.uptimeMillis();
        textView.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        return textView.onTouchEvent(MotionEvent.obtain(down, down + pressMillis, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void linkTapsGoToTheLinkListenerAndTextTapsToTheTextListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView textView = new TextView(activity);
        SpannableString text = new SpannableString(TEXT);
        int start = TEXT.indexOf("http");
        int end = start + "http://a.b/c".length();
        text.setSpan(new URLSpan("http://a.b/c"), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(text);
        AlnedexLinkMovementMethod method = (AlnedexLinkMovementMethod) AlnedexLinkMovementMethod.getInstance();
        method.setURLSpanClickedListener(new AlnedexLinkMovementMethod.URLSpanClickedListener() {
            @Override
            public boolean onURLSpanClicked(String url) {
                mCalls.add("url:" + url);
                return true;
            }
        });
        method.setOnTextClickListener(new AlnedexLinkMovementMethod.TextClickedListener() {
            @Override
            public void onTextClicked(View view) {
                mCalls.add("text");
            }
        });
        method.setOnTextLongClickedListener(new AlnedexLinkMovementMethod.TextOnLongClickedListener() {
            @Override
            public void onTextOnLongClicked(View view) {
                mCalls.add("long");
            }
        });
        textView.setMovementMethod(method);
        activity.setContentView(textView);
        textView.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        textView.layout(0, 0, 2000, textView.getMeasuredHeight());

        touch(textView, start + 3, 10);
        touch(textView, 1, 10);
        touch(textView, 1, ViewConfiguration.getLongPressTimeout() + 100);

        assertEquals("[url:http://a.b/c, text, long]", mCalls.toString());
        // the link listener took the link, so no browser was started
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // each getInstance is a text's own method with its own listeners
        assertEquals(false, AlnedexLinkMovementMethod.getInstance() == method);
    }
}
