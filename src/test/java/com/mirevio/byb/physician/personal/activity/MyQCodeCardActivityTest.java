/*
 * Walks a signed-in doctor through the QR card screen, with each test getting a fresh AppDriver
 * that is stopped afterwards. One test applies for cards through the dialog and checks both the
 * server's record and the locked button. It then shares through the share panel the card starts,
 * handing the panel's result back to the card by hand. The other test signs in a second,
 * uncertified number on the same driver and expects the certification prompt in place of the form.
 */
package com.mirevio.byb.physician.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.activity.ChatActivityTest;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * 我的 → 二维码名片: a certified doctor applies for two boxes of printed cards (kept at the
 * server, the button then waits), and shares the card to a WeChat friend; a doctor not yet
 * certified is told to certify first and offered the certification screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MyQCodeCardActivityTest {

    AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.signUp("13800000085", "secret");
        // The number is certified at the server between signing up and signing in; the second test
        // gets its uncertified doctor only by using another number that skips this step.
        driver.server.certify("13800000085");
        driver.signIn("13800000085", "secret");
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void applyForCardsAndShare() throws Exception {
        Activity card = driver.fromMy(R.id.relative_my_QrCode);
        TextView apply = (TextView) card.findViewById(R.id.effectBtn_commit);
        // The button text is the readiness signal: nothing is tapped until waitFor sees it read
        // 立即申请.
        assertTrue(driver.waitFor(() -> "立即申请".equals(apply.getText().toString())));
        // The card (what 保存 keeps) holds the code and the doctor's name.
        assertTrue(AppDriver.texts(card.findViewById(R.id.effectRelative_container)).contains("王医生"));
        driver.click(card, R.id.effectBtn_commit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // hints returns the dialog's field hints in order, so this pins both that there are two
        // fields and which comes first.
        assertEquals(Arrays.asList("申请数量", "邮寄地址"), AppDriver.hints(dialog.getWindow().getDecorView()));
        // 申请数量 takes digits only: a typed 两 leaves nothing.
        EditText count = (EditText) dialog.findViewById(R.id.edit_count);
        count.getText().append("两2");
        // Of the two typed characters only the digit survives, so the field reads "2" and that is
        // the amount the server must later hold.
        assertEquals("2", count.getText().toString());
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("北京市海淀区中关村大街1号");
        // idle runs pending UI work so the dialog is laid out before its width is checked.
        driver.idle();
        assertTrue(BaseInfoActivityTest.wideWithWordsWhole(dialog));
        driver.tap(dialog.findViewById(R.id.effectBtn_commit));
        // The latest toast text is the failure message, so a refused application shows why the
        // button never changed.
        assertTrue(ShadowToast.getTextOfLatestToast(), driver.waitFor(() -> "申请正在处理".equals(apply.getText().toString())));
        assertFalse(apply.isEnabled());
        List<JSONObject> applications = driver.server.cardApplications("13800000085");
        // The first application at the server carries the amount as the string "2" and the address
        // exactly as typed.
        assertEquals("2", applications.get(0).getString("amount"));
        assertEquals("北京市海淀区中关村大街1号", applications.get(0).getString("address"));

        driver.click(card, R.id.ll_nav_right);
        // peek reads the panel's intent without taking it off the queue, so driver.next can still
        // open the panel and the same intent can be answered later.
        Intent asked = shadowOf(card).peekNextStartedActivity();
        Activity panel = driver.next(card);
        ViewGroup root = (ViewGroup) ((ViewGroup) panel.findViewById(android.R.id.content)).getChildAt(0);
        // The target is picked by position, first item of the first row, so reordering the panel
        // changes what is tapped.
        driver.tap(((ViewGroup) root.getChildAt(0)).getChildAt(0)); // 微信好友
        // The panel's result is not delivered on its own here; receiveResult passes its code and
        // intent to the card as the answer to the intent peeked above.
        shadowOf(card).receiveResult(asked, shadowOf(panel).getResultCode(), shadowOf(panel).getResultIntent());
        driver.idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.last().getPlatform());
        // The shared link carries the doctor's name UTF-8 URL-encoded in its n parameter.
        assertTrue(ShareAction.last().getWeb().toUrl().contains("n=" + java.net.URLEncoder.encode("王医生", "UTF-8")));
        // The card's own share buttons read their names; 朋友圈 shares to WeChat moments.
        android.view.View page = card.getWindow().getDecorView();
        for (String name : new String[]{"微信", "朋友圈", "QQ", "QQ空间"}) {
            assertTrue(name, ChatActivityTest.shows(page, name));
        }
        ChatActivityTest.clickText(driver, page, "朋友圈");
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.last().getPlatform());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void uncertifiedIsOfferedCertification() throws Exception {
        driver.signUp("13800000086", "secret");
        // Same driver, new number, never certified, so the apply button leads to the prompt.
        driver.signIn("13800000086", "secret");
        Activity card = driver.fromMy(R.id.relative_my_QrCode);
        TextView apply = (TextView) card.findViewById(R.id.effectBtn_commit);
        assertTrue(driver.waitFor(() -> "立即申请".equals(apply.getText().toString())));
        driver.click(card, R.id.effectBtn_commit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // texts lists the dialog's words in order: question, confirm, cancel, and nothing else.
        assertEquals(Arrays.asList("通过认证后才能申请二维码名片，是否去认证？", "去认证", "取消"), AppDriver.texts(dialog.getWindow().getDecorView()));
        assertTrue(BaseInfoActivityTest.wideWithWordsWhole(dialog));
        driver.tap(dialog.findViewById(R.id.effectBtn_auth));
        // Confirming closes the prompt before the certification screen opens.
        assertFalse(dialog.isShowing());
        assertTrue(driver.next(card) instanceof CertificationActivity_);
    }
}
