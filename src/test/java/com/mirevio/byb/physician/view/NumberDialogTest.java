/*
 * Robolectric tests of NumberDialog on a bare Activity, under the plain Application set in Config.
 * Each builds the dialog with a range, a start value and a title, shows it, then idles the main
 * looper so its wheels are laid out and set before anything is read; the listener, where given,
 * records each value it gets, marked when confirmed.
 */
package com.mirevio.byb.physician.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.mirevio.byb.physician.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kankan.wheel.widget.WheelView;

/**
 * A value is picked on the number dialog's wheels (the target screens enter blood-sugar values so):
 * it opens on the given value, turning the integer wheel reports each new value, and confirm hands
 * over the value shown and closes.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class NumberDialogTest {

    @Test
    public void turningTheWheelAndConfirmingHandsOverTheValue() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> reported = new ArrayList<String>();
        NumberDialog dialog = new NumberDialog(activity, 0, 33, 12.3f, "空腹血糖", true,
                new NumberDialog.NumberDialogListener() {
                    @Override
                    public void getValue(String value, boolean ifSure) {
                        reported.add(value + (ifSure ? " sure" : ""));
                    }
                });
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12.3f, dialog.getValueDisplayed(), 0.001f);

        // Drag the integer wheel up by two rows: two items further on.
        WheelView number = (WheelView) dialog.findViewById(R.id.number);
        // One row is taken as a fifth of the wheel's height.
        float row = number.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        number.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 3 * row, 0));
        // Down at 3 rows and up to just under 1 row: a drag of 2 rows plus one pixel, so the
        // integer goes from 12 to 14 while the decimal .3 stays.
        number.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, row - 1, 0));
        number.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, row - 1, 0));
        // Values reported while turning come without the sure mark.
        assertEquals("14.3", reported.get(reported.size() - 1));

        dialog.findViewById(R.id.confirm).performClick();
        assertEquals("14.3 sure", reported.get(reported.size() - 1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theTitleGivenWithTheListenerIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The constructor without the boolean argument, with no listener.
        NumberDialog dialog = new NumberDialog(activity, 0, 500, 12.3f, "请输入数值", null);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入数值", ((TextView) dialog.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void itOpensOnTheGivenValueWhereTheLocaleWritesADecimalComma() {
        Locale before = Locale.getDefault();
        // Under Locale.GERMANY 12.3 is written 12,3; the dialog must still open on 12.3, and
        // finally restores the default so later tests keep their locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            NumberDialog dialog = new NumberDialog(activity, 0, 33, 12.3f, "空腹血糖", true, null);
            dialog.show();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(12.3f, dialog.getValueDisplayed(), 0.001f);
        } finally {
            Locale.setDefault(before);
        }
    }
}
