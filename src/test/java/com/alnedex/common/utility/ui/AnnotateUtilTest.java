/*
 * Checks that AnnotateUtil.initBindView fills the BindView fields of a holder from a row's views
 * by id, including fields declared in its superclass, and leaves a field null when the row has no
 * view with that id. Base doubles as the click listener, so only a field marked click = true
 * routes its taps to the holder.
 */
package com.alnedex.common.utility.ui;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AnnotateUtilTest {

    /**
     * Implements OnClickListener so the binder can register the holder itself for fields marked
     * click = true; clicks counts the taps that reach it.
     */
    static class Base implements View.OnClickListener {
        @BindView(id = R.id.tag_obj, click = true)
        TextView mTextName;
        int clicks;

        @Override
        public void onClick(View v) {
            clicks++;
        }
    }

    static class Holder extends Base {
        @BindView(id = R.id.tag_obj1)
        TextView mTextValue;
        /**
         * No view in the row carries tag_obj2, so binding must leave this field null rather than
         * fail.
         */
        @BindView(id = R.id.tag_obj2)
        TextView mTextMissing;
    }

    /** A list row's holder gets its views, inherited fields included, and click = true wires the holder. */
    @Test
    public void bindsAnnotatedFieldsByIdAndWiresClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout row = new LinearLayout(activity);
        TextView name = new TextView(activity);
        name.setId(R.id.tag_obj);
        TextView value = new TextView(activity);
        value.setId(R.id.tag_obj1);
        row.addView(name);
        row.addView(value);

        Holder holder = new Holder();
        AnnotateUtil.initBindView(holder, row);
        assertSame(name, holder.mTextName);
        assertSame(value, holder.mTextValue);
        assertNull(holder.mTextMissing);
        // Only name is wired for clicks, so the tap on value must not reach the holder, leaving
        // clicks at 1.
        name.performClick();
        value.performClick();
        assertEquals(1, holder.clicks);
    }
}
