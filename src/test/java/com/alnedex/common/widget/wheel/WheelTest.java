/*
 * Tests WheelView selection by text and by index, ThreeWheelView date wheels and the limits they
 * keep, and the WheelViewUtility dialog, all reporting through mListener, which stores the last
 * target and values. The tests check mSelected against null to tell whether the listener was
 * called at all. WheelViewUtility_ is obtained through getInstance_ for the activity, and the
 * wheel it shows is read back through getWheelView.
 */
package com.alnedex.common.widget.wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.widget.wheel.adapter.NumericWheelAdapter;
import com.alnedex.common.widget.wheel.bean.WheelItemEntity;
import com.alnedex.common.widget.wheel.utility.ThreeWheelView;
import com.alnedex.common.widget.wheel.utility.WheelViewUtility;
import com.alnedex.common.widget.wheel.utility.WheelViewUtility_;

import java.util.Arrays;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The wheels select from their adapter's items and hand the selected texts to the listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelTest {

    /**
     * Null until the listener fires; a test sets it back to null to detect the next call.
     */
    private Object[] mSelected;
    private TextView mSelectedTarget;

    private final ThreeWheelView.OnWheelValueSelectedListener mListener = new ThreeWheelView.OnWheelValueSelectedListener() {
        @Override
        public void onValueSelected(TextView targetTextView, Object... value) {
            mSelectedTarget = targetTextView;
            mSelected = value;
        }
    };

    @Test
    public void yearWheelSelectsByText() {
        // As the calendar's year wheel: the current year is chosen by its text.
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        // Covers 2010 to 2020 inclusive: eleven items at indexes 0 to 10.
        NumericWheelAdapter years = new NumericWheelAdapter(RuntimeEnvironment.getApplication(), 2010, 2020);
        wheel.setViewAdapter(years);
        wheel.setCurrentItemStr("2016");
        // "2016" sits at index 2016 - 2010 = 6.
        assertEquals(6, wheel.getCurrentItem());
        assertEquals("2016", years.getItemText(wheel.getCurrentItem()).toString());
        wheel.setCurrentItemStr("1999");
        assertEquals("unknown text keeps the selection", 6, wheel.getCurrentItem());
        // An index past the end is clamped to the last item, index 10 (2020).
        wheel.setCurrentItem(99);
        assertEquals(10, wheel.getCurrentItem());
    }

    @Test
    public void dateWheelsKeepRealAndPastDates() {
        ThreeWheelView wheels = new ThreeWheelView(RuntimeEnvironment.getApplication());
        wheels.setOnValueSelectedListener(mListener);
        wheels.isTypeDate(true, false);
        // This reference date acts as the upper limit: later defaults fall back to it, as the "no
        // future date" check shows.
        wheels.setDateTime(new DateTime(2020, 3, 15, 10, 0));
        WheelItemEntity year = new WheelItemEntity(2018, 2020);
        WheelItemEntity month = new WheelItemEntity(1, 12);
        // setAutoPlus0 pads one-digit values with a leading zero, so month 3 reads "03".
        month.setAutoPlus0(true);
        WheelItemEntity day = new WheelItemEntity(1, 31);
        day.setAutoPlus0(true);
        // The three values come back one per wheel; "-" is passed as the separator.
        wheels.updateItems("-", year, month, day);
        assertEquals("[2020, 03, 15]", Arrays.toString(wheels.getValues()));

        wheels.setDefaultValue(2019, 2, 30);
        // February 2019 has 28 days, so day 30 is lowered to 28, and the month comes back padded
        // as "02".
        assertEquals("[2019, 02, 28]", Arrays.toString(wheels.getValues()));
        wheels.setDefaultValue(2020, 5, 1);
        // 2020-05-01 is after the reference date 2020-03-15, so the wheels keep that date instead.
        assertEquals("no future date", "[2020, 03, 15]", Arrays.toString(wheels.getValues()));

        // Scrolling alone tells nobody until scroll notify is on.
        assertNull(mSelected);
        wheels.isScrollNotify(true);
        // With scroll notify on, setDefaultValue also reports to the listener: [2018, 07, 09],
        // with the month and day padded.
        wheels.setDefaultValue(2018, 7, 9);
        assertEquals("[2018, 07, 09]", Arrays.toString(mSelected));
    }

    @Test
    public void dialogReportsTheChoiceOnOk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelViewUtility utility = WheelViewUtility_.getInstance_(activity);
        TextView target = new TextView(activity);
        target.setText("3次/周");
        // With the unit string stripped, the target's text leaves 3, which the single wheel
        // preselects as "03".
        utility.showWheelView(activity, "运动频率", target, "次/周", mListener, utility.mItemExerciseFrequence);
        ThreeWheelView wheels = utility.getWheelView();
        assertEquals("the target's text is preselected", "03", wheels.getValues()[0]);
        // One value for the one wheel; 5 is reported as "05".
        wheels.setDefaultValue(5);
        // The bottom bar holds cancel, then OK.
        wheels.getBottomBar().getChildAt(1).performClick();
        // OK reports the values together with the target TextView and then closes the dialog.
        assertEquals("[05]", Arrays.toString(mSelected));
        assertEquals(target, mSelectedTarget);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        mSelected = null;
        // showTime reuses the same utility; mSelected was cleared, so any report from cancel would
        // show up.
        utility.showTime(activity, "选择时间", target, ":", mListener);
        utility.getWheelView().getBottomBar().getChildAt(0).performClick();
        assertNull("cancel reports nothing", mSelected);
        // After the cancel, the bottom bar is still visible on the wheel the utility keeps.
        assertEquals(View.VISIBLE, utility.getWheelView().getBottomBar().getVisibility());
    }
}
