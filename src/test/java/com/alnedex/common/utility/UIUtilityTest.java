/*
 * Exercises the shared view helpers under Robolectric, each test building a fresh, fully set-up
 * Activity through newActivity so no view or dialog state carries from one test to the next. One
 * test round-trips objects through a view's two tag slots and edits EditText contents. Another
 * adds overlays to the activity's content frame and checks how they leave it. The last shows both
 * dialog kinds and compares their cancel buttons.
 */
package com.alnedex.common.utility;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnedex.common.R;
import com.alnedex.common.widget.DialogExt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The view helpers screens rest on: objects kept on views for click handlers, overlays laid over
 * a screen (dialogs, tips, panels) and the confirm and tip dialogs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UIUtilityTest {

    private Activity newActivity() {
        // setup() drives the activity through create, start and resume, so its content frame
        // exists and dialogs can be shown over it.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void objectsKeptOnViewsAreReadBackByHelperAndByTag() {
        Activity activity = newActivity();
        View view = new View(activity);
        Object banner = new Object();
        CommonUtility.UIUtility.setObj2View(view, banner);
        assertSame(banner, CommonUtility.UIUtility.getObjFromView(view));
        // some click handlers read the same slot with getTag(R.id.tag_obj)
        assertSame(banner, view.getTag(R.id.tag_obj));
        // The backup slot is separate: writing it must leave the object in the main slot in place,
        // as the next two asserts check.
        CommonUtility.UIUtility.setObj2ViewBak(view, "comment");
        assertEquals("comment", CommonUtility.UIUtility.getObjFromViewBak(view));
        assertSame(banner, CommonUtility.UIUtility.getObjFromView(view));

        EditText editText = new EditText(activity);
        editText.setText("  abc123  ");
        // getText trims the surrounding spaces, so "  abc123  " comes back as "abc123".
        assertEquals("abc123", CommonUtility.UIUtility.getText(editText));
        CommonUtility.UIUtility.setEditTextSection2End(editText);
        // The selection goes to the end of the stored, untrimmed text: two spaces, six characters
        // and two spaces make 10.
        assertEquals(10, editText.getSelectionStart());
        editText.setText("5.678");
        // numLimit cuts the text to the given number of decimals without rounding up: "5.678" with
        // 1 becomes "5.6", not "5.7".
        CommonUtility.UIUtility.numLimit(editText.getText(), 1);
        assertEquals("5.6", editText.getText().toString());
    }

    @Test
    public void overlaysCoverTheScreenAndGoOnATapUnlessTheyHandleClicks() {
        Activity activity = newActivity();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Counting the children first keeps the asserts independent of whatever the content frame
        // already holds.
        int before = content.getChildCount();

        FrameLayout tip = new FrameLayout(activity);
        // With the fourth argument true, the overlay fills the height and is made clickable, and a
        // tap removes it, so the child count drops back to before.
        CommonUtility.UIUtility.addView(activity, tip, 0, true, true);
        assertEquals(before + 1, content.getChildCount());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, tip.getLayoutParams().height);
        assertTrue(tip.isClickable());
        tip.performClick();
        assertEquals(before, content.getChildCount());

        final int[] clicks = {0};
        TextView banner = new TextView(activity);
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[0]++;
            }
        });
        // With the fourth argument false, the banner wraps its height and keeps its own click
        // listener, so the tap reaches the counter and the banner stays in the content frame until
        // removeView.
        CommonUtility.UIUtility.addView(activity, banner, 0, false, true);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, banner.getLayoutParams().height);
        banner.performClick();
        assertEquals(1, clicks[0]);
        assertSame(content, banner.getParent());
        CommonUtility.UIUtility.removeView(activity, banner);
        assertNull(banner.getParent());
    }

    @Test
    public void confirmHasCancelAndTipOnlyOk() {
        Activity activity = newActivity();
        // confirm shows its dialog at once, and it becomes the latest dialog Robolectric tracks.
        DialogExt confirm = CommonUtility.DialogUtility.confirm(activity, "删除提示", "确定删除该记录？");
        assertTrue(confirm.isShowing());
        assertSame(confirm, ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, confirm.getCancelBtn().getVisibility());
        // tip also returns a DialogExt, but its cancel button is GONE, not merely invisible, so it
        // takes no space.
        DialogExt tip = CommonUtility.DialogUtility.tip(activity, "登录过期,请重新登录");
        assertTrue(tip.isShowing());
        assertEquals(View.GONE, tip.getCancelBtn().getVisibility());
    }
}
