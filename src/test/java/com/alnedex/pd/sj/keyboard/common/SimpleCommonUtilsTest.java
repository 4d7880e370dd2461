/*
 * Runs the shared emoticon listener from SimpleCommonUtils against a real EditText under
 * Robolectric. One listener serves both insert and delete, and the steps chain, so each assertion
 * depends on the text and cursor the step before it left.
 */
package com.alnedex.pd.sj.keyboard.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;

import com.alnedex.pd.sj.keyboard.data.EmoticonEntity;
import com.alnedex.pd.sj.keyboard.interfaces.EmoticonClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The emoji panel's clicks on an input: an emoji goes in at the cursor, and the delete cell takes
 * out a whole emoji (two chars) or the selection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SimpleCommonUtilsTest {

    @Test
    public void emojiGoesInAtTheCursorAndDeleteTakesItOutWhole() {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.setText("血糖好");
        editText.setSelection(2);
        EmoticonClickListener listener = SimpleCommonUtils.getCommonEmoticonClickListener(editText);

        // The escape is a surrogate pair, two chars, so inserting it at index 2 moves the cursor
        // from 2 to 4.
        listener.onEmoticonClick(new EmoticonEntity("\uD83D\uDE0A"), 1, false);
        assertEquals("血糖\uD83D\uDE0A好", editText.getText().toString());
        assertEquals(4, editText.getSelectionStart());

        // A delete click passes no entity. The first one removes both chars before cursor 4; the
        // second removes only the single char 糖 before cursor 2.
        listener.onEmoticonClick(null, 1, true);
        assertEquals("血糖好", editText.getText().toString());
        listener.onEmoticonClick(null, 1, true);
        assertEquals("血好", editText.getText().toString());

        editText.setText("血糖很好");
        // Selection 1 to 3 covers 糖很, so delClick removes the selection rather than one char
        // before the cursor.
        editText.setSelection(1, 3);
        SimpleCommonUtils.delClick(editText);
        assertEquals("血好", editText.getText().toString());
    }
}
