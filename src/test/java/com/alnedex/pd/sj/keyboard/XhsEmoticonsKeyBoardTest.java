/*
 * Hosts an XhsEmoticonsKeyBoard in a bare Robolectric activity, gives it a plain function view and
 * a one-page emoticon set, and records every listener callback as a string in one shared list.
 * Each test taps the keyboard's views through the app driver and compares visibilities, texts and
 * the recorded callback sequence. The last test instead inflates the chat layout to check where
 * the keyboard places its declared children and that it keeps a touch's raw coordinates.
 */
package com.alnedex.pd.sj.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alnedex.pd.R;
import com.alnedex.pd.sj.keyboard.adapter.PageSetAdapter;
import com.alnedex.pd.sj.keyboard.data.PageEntity;
import com.alnedex.pd.sj.keyboard.data.PageSetEntity;
import com.alnedex.pd.sj.keyboard.widget.FuncLayout;
import com.mirevio.byb.physician.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The chat keyboard: its buttons swap the emoticon and function panels, the send button sends
 * the typed text, and the unread badge counts new messages below the list.
 */
@RunWith(RobolectricTestRunner.class)
public class XhsEmoticonsKeyBoardTest {
    private AppDriver            driver;
    private XhsEmoticonsKeyBoard mKeyBoard;
    private View                 mAppsView;
    private View                 mEmojiPage;
    /**
     * Both listeners append here in call order, so tests can assert the exact sequence of pops,
     * closes, sends and scrolls.
     */
    private final List<String>   mEvents = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built in code with a null AttributeSet, unlike the keyboard inflated from a layout in
        // the last test.
        mKeyBoard = new XhsEmoticonsKeyBoard(activity, null);
        activity.setContentView(mKeyBoard);
        mKeyBoard.addOnFuncKeyBoardListener(new FuncLayout.OnFuncKeyBoardListener() {
            @Override
            public void OnFuncPop(int height) {
                mEvents.add("pop");
            }

            @Override
            public void OnFuncClose() {
                mEvents.add("close");
            }
        });
        mKeyBoard.setOnEmoticonsCallbackListener(new XhsEmoticonsKeyBoard.OnEmoticonsCallbackListener() {
            @Override
            public void sendMsg(int msgType, String content, int voiceDuration) {
                mEvents.add("send " + msgType + " " + content);
            }

            @Override
            public void scrollToBottom() {
                mEvents.add("scroll");
            }
        });
        mAppsView = new View(activity);
        // Becomes one child of the function layout; emoticonsShown tells it apart from the
        // emoticon panel by reference.
        mKeyBoard.addFuncView(mAppsView);
        mEmojiPage = new TextView(activity);
        PageSetAdapter pageSetAdapter = new PageSetAdapter();
        pageSetAdapter.add(new PageSetEntity<PageEntity>("表情", Arrays.asList(new PageEntity(mEmojiPage))));
        mKeyBoard.setAdapter(pageSetAdapter);
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    private View funcLayout() {
        return mKeyBoard.findViewById(R.id.mFuncLayout);
    }

    /**
     * The emoticon panel is the function layout's other child.
     */
    private boolean emoticonsShown() {
        FuncLayout funcLayout = (FuncLayout) funcLayout();
        // Whichever child is not mAppsView counts as the emoticon panel, so the check does not
        // depend on the order the two children were added in.
        View emoticons = funcLayout.getChildAt(0) == mAppsView ? funcLayout.getChildAt(1) : funcLayout.getChildAt(0);
        return emoticons.getVisibility() == View.VISIBLE;
    }

    @Test
    public void buttonsSwapThePanelsAndTheSecondTapClosesThem() {
        assertEquals(View.GONE, funcLayout().getVisibility());

        driver.tap(mKeyBoard.findViewById(R.id.mImageKeyboardApps));
        assertEquals(View.VISIBLE, funcLayout().getVisibility());
        assertEquals(View.VISIBLE, mAppsView.getVisibility());
        assertFalse(emoticonsShown());

        driver.tap(mKeyBoard.findViewById(R.id.mImageKeyboardFace));
        assertEquals(View.GONE, mAppsView.getVisibility());
        assertTrue(emoticonsShown());

        driver.tap(mKeyBoard.findViewById(R.id.mImageKeyboardFace));
        assertEquals(View.GONE, funcLayout().getVisibility());
        // The apps tap and the first face tap each pop the layout, and the second face tap closes
        // it: two pops and one close.
        assertEquals(Arrays.asList("pop", "pop", "close"), mEvents);

        driver.tap(mKeyBoard.findViewById(R.id.mImageKeyboardApps));
        // reset closes the open panel and fires close, just as a second tap does.
        mKeyBoard.reset();
        assertEquals(View.GONE, funcLayout().getVisibility());
        assertEquals(Arrays.asList("pop", "pop", "close", "pop", "close"), mEvents);
    }

    @Test
    public void sendButtonSendsTrimmedTextAndClearsTheInput() {
        View send = mKeyBoard.findViewById(R.id.mBtnKeyboardSend);
        assertEquals(View.GONE, send.getVisibility());

        mKeyBoard.getEtChat().setText("   ");
        // Text made only of spaces keeps the send button hidden.
        assertEquals(View.GONE, send.getVisibility());

        mKeyBoard.getEtChat().setText(" 血糖多少 ");
        assertEquals(View.VISIBLE, send.getVisibility());
        // Text that is not blank shows send and hides the apps button.
        assertEquals(View.GONE, mKeyBoard.findViewById(R.id.mImageKeyboardApps).getVisibility());
        driver.tap(send);

        // The listener receives type 0 and the trimmed text; the input is then cleared, which
        // hides send again.
        assertEquals(Arrays.asList("send 0 血糖多少"), mEvents);
        assertEquals("", mKeyBoard.getEtChat().getText().toString());
        assertEquals(View.GONE, send.getVisibility());
    }

    @Test
    public void unreadBadgeCountsUntilTappedThenScrollsToBottom() {
        TextView badge = (TextView) mKeyBoard.findViewById(R.id.mTextKeyboardUnread);
        mKeyBoard.plusUnreadCount();
        mKeyBoard.plusUnreadCount();
        assertEquals(View.VISIBLE, badge.getVisibility());
        // Each plusUnreadCount adds one, so two calls give 2条新消息.
        assertEquals("2条新消息", badge.getText().toString());

        driver.tap(badge);
        // Tapping the badge hides it and asks for a scroll; the count then restarts, so the next
        // increment reads 1.
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(Arrays.asList("scroll"), mEvents);

        mKeyBoard.plusUnreadCount();
        assertEquals("1条新消息", badge.getText().toString());
    }

    @Test
    public void chatListDeclaredInsideStaysAboveTheBarAndItsTouchesPlaceTheMenu() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_base_chat);
        XhsEmoticonsKeyBoard keyBoard = (XhsEmoticonsKeyBoard) activity.findViewById(R.id.mXhsEmoticonsKeyBoard);

        assertEquals(R.id.mListViewChat, keyBoard.getChildAt(0).getId());
        // Children declared inside the keyboard in the layout end up before its bottom bar, which
        // stays the last child.
        assertEquals(keyBoard.getLayoutBottom(), keyBoard.getChildAt(keyBoard.getChildCount() - 1));

        // A down event at (30, 120) with no offset has raw coordinates equal to its own, and the
        // keyboard is expected to store them.
        keyBoard.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, 120, 0));
        assertEquals(30f, keyBoard.getRawX(), 0.01f);
        assertEquals(120f, keyBoard.getRawY(), 0.01f);
    }
}
