/*
 * Builds SearchBar in code, with a hand-made AttributeSet inside a started Activity, and records
 * every callback in a list. The steps run in order: attributes are read at construction, the
 * listener is set before the click, and the text is set before the click reads it.
 */
package com.alnedex.pd.view;

import android.app.Activity;
import android.app.Application;
import android.util.AttributeSet;
import android.view.View;

import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.pd.R;
import com.alnedex.pd.i.OnSearchClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The build's resources as the views read them: SearchBar inflates its layout from the generated R,
 * reads its declare-styleable (own and android attrs) and reports the trimmed keyword through the
 * callback its isCancel attribute chooses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchBarTest {

    @Test
    public void attributesFromTheStyleableDriveTheBar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Attribute values are given as strings; "true" for isCancel makes the button call
        // onCancelClick instead of onSearchClick.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.hint, "搜索患者")
                .addAttribute(R.attr.SearchBar_button, "取消")
                .addAttribute(R.attr.SearchBar_isCancel, "true")
                .build();
        SearchBar bar = new SearchBar(activity, attrs);
        final List<String> calls = new ArrayList<>();
        bar.setOnSearchClickListener(new OnSearchClickListener() {
            @Override
            public void onSearchClick(String content) {
                calls.add("search:" + content);
            }

            @Override
            public void onCancelClick(String content) {
                calls.add("cancel:" + content);
            }
        });

        // The android hint attribute reaches the bar's text field.
        assertEquals("搜索患者", bar.getSearchText().getHint().toString());
        EffectColorButton button = (EffectColorButton) bar.findViewById(R.id.effectBtn_search);
        assertEquals("取消", button.getText().toString());

        // The keyword has spaces on both sides, and the callback must receive just 王. The button
        // stays visible with text present.
        bar.setSearchText("  王  ");
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // Exactly one call, the cancel one: a search call or a second call would change the list's
        // text.
        assertEquals("[cancel:王]", calls.toString());
    }
}
