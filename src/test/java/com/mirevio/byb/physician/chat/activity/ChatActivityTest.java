package com.mirevio.byb.physician.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.fragment.ChatFragment;
import com.mirevio.byb.physician.framework.MainActivity_;
import com.mirevio.byb.physician.framework.fragment.AdmissionsFragment;
import com.mirevio.byb.physician.framework.fragment.AdmissionsListFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A doctor opens a patient's conversation from the 消息 list, reads it and answers.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    AppDriver driver;
    String accessId;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        accessId = driver.signUp("13800000031", "secret");
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    /**
     * The patient 张三 (id 501) bought a blood-sugar service and wrote; the doctor signs in and
     * opens the conversation from the 消息 list. Returns the chat screen, once the patient's message shows.
     */
    public static ChatActivity openChat(AppDriver driver) throws Exception {
        return openChat(driver, "血糖管理");
    }

    /** The same, the patient having bought the service of that name. */
    public static ChatActivity openChat(AppDriver driver, String service) throws Exception {
        return openChat(driver, service, "张三");
    }

    /** The same, the patient of that name having bought the service of that name. */
    public static ChatActivity openChat(AppDriver driver, String service, String patient) throws Exception {
        driver.server.workbench.patientBuysService("13800000031", 501, patient, 1, service, 9900);
        driver.server.patientSays("13800000031", 501, patient, "今天空腹血糖7.2");
        driver.signIn("13800000031", "secret");
        return fromMessages(driver, patient);
    }

    /** The patient's chat opened from 消息 (the patient's row on top), its last message 今天空腹血糖7.2 shown. */
    public static ChatActivity fromMessages(AppDriver driver, String patient) {
        MainActivity_ main = (MainActivity_) driver.start(MainActivity_.intent(driver.app).get());
        AdmissionsListFragment list = (AdmissionsListFragment) ((AdmissionsFragment) main.getSupportFragmentManager()
                .getFragments().get(0)).getChildFragmentManager().getFragments().get(0);
        ListView rows = ((com.alnedex.common.widget.pullrefresh.PullToRefreshListView) list.getView()
                .findViewById(R.id.mPullRefreshListView)).getRefreshableView();
        assertTrue(driver.waitFor(() -> AppDriver.texts(rows).contains(patient)));
        driver.tap(rows.getChildAt(0));
        ChatActivity chat = (ChatActivity) driver.next(main);
        assertTrue(driver.waitFor(() -> chat.mChatFragment != null
                && AppDriver.texts(messages(chat)).contains("今天空腹血糖7.2")));
        return chat;
    }

    /** The text view showing the text, in the view or below it. */
    public static View find(View view, String text) {
        return AppDriver.first(view, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** Whether the text is on the screen: shown, with a width and at least its letters' height. */
    public static boolean shows(View root, String text) {
        TextView view = (TextView) find(root, text);
        return view != null && view.isShown() && view.getWidth() > 0 && view.getHeight() >= view.getTextSize();
    }

    /** Whether the image view shows a picture: shown, with a width and a height, and a picture of a size. */
    public static boolean showsPicture(View view) {
        android.graphics.drawable.Drawable picture = ((android.widget.ImageView) view).getDrawable();
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && picture != null && picture.getIntrinsicWidth() > 0 && picture.getIntrinsicHeight() > 0;
    }

    /** Whether the older screens' title bar shows its 返回 (btn_navbar_l) anywhere on the screen. */
    public static boolean showsOldBackBar(View root) {
        return AppDriver.first(root, v -> v.getId() == R.id.btn_navbar_l && v.isShown()) != null;
    }

    /** Taps the row or clickable view that shows the text. */
    public static void clickText(AppDriver driver, View root, String text) {
        View view = find(root, text);
        while (!(view.getParent() instanceof AdapterView) && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        driver.tap(view);
    }

    /** The chat screen's tab of that type. */
    public static <T> T tab(ChatActivity chat, Class<T> type) {
        for (Object fragment : chat.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** Where the view stands on the screen. */
    public static android.graphics.Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new android.graphics.Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    static ListView messages(ChatActivity chat) {
        return ((ChatFragment) chat.mChatFragment).mListViewChat.getRefreshableView();
    }

    /** Under native graphics, so that texts have their real sizes. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void doctorReadsAndAnswersPatient() throws Exception {
        String long_ = "糖尿病强化管理与并发症筛查全年私人医生服务";
        ChatActivity chat = openChat(driver, long_);
        assertTrue(!showsOldBackBar(chat.getWindow().getDecorView()));
        // The title bar names the patient and, under the name and apart from it, the running service, both whole within the bar.
        View bar = chat.findViewById(R.id.action_bar);
        android.graphics.Rect name = onScreen(find(bar, "张三")), service = onScreen(find(bar, long_));
        assertTrue(shows(bar, "张三") && shows(bar, long_) && service.top >= name.bottom && service.bottom <= onScreen(bar).bottom);
        // The long name stands on one line that ends in …, clear of 设置.
        android.text.Layout line = ((TextView) find(bar, long_)).getLayout();
        assertTrue(line.getLineCount() == 1 && line.getEllipsisCount(0) > 0 && service.right <= onScreen(find(bar, "设置")).left);
        driver.type(chat, R.id.mEditKeyboardChat, "请饭后两小时再测一次");
        driver.click(chat, R.id.mBtnKeyboardSend);
        JSONObject body = new JSONObject().put("threadId", chat.mChatThreadEntity.getThreadId()).put("limit", 20);
        assertTrue(driver.waitFor(() -> records(body).length() == 2));
        JSONArray records = records(body);
        assertEquals("请饭后两小时再测一次", records.getJSONObject(1).getString("msg"));
        // Opening the conversation read the patient's message.
        assertEquals(1, records.getJSONObject(0).getInt("isRead"));
        // The patient's words stand in the left half beside the patient's avatar, the doctor's answer in the right
        // half beside the doctor's, each inside its own bubble (rl_content) of its own colour.
        assertTrue(driver.waitFor(() -> shows(messages(chat), "请饭后两小时再测一次")));
        View asked = find(messages(chat), "今天空腹血糖7.2"), answered = find(messages(chat), "请饭后两小时再测一次");
        assertTrue(bubble(asked) != null && bubble(answered) != null);
        android.graphics.Rect left = onScreen(bubble(asked)), right = onScreen(bubble(answered));
        int half = chat.getWindow().getDecorView().getWidth() / 2;
        assertTrue(left.contains(onScreen(asked)) && beside(onScreen(avatar(asked)), left) && left.centerX() < half);
        assertTrue(right.contains(onScreen(answered)) && beside(right, onScreen(avatar(answered))) && right.centerX() > half);
        assertTrue(AppDriver.fill(bubble(asked).getBackground()) != AppDriver.fill(bubble(answered).getBackground()));
    }

    /** The doctor's answer shows the doctor's own avatar (a red picture here), not the patient's (who has none). */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void answerShowsTheDoctorsAvatar() throws Exception {
        android.graphics.Bitmap face = android.graphics.Bitmap.createBitmap(16, 16, android.graphics.Bitmap.Config.ARGB_8888);
        face.eraseColor(android.graphics.Color.rgb(200, 40, 60));
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        face.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        driver.call("/weitang/doctors/update_profile", new JSONObject()
                .put("avatar", driver.server.records.patientUploadsPicture(png.toByteArray())), accessId);
        ChatActivity chat = openChat(driver);
        driver.type(chat, R.id.mEditKeyboardChat, "请饭后两小时再测一次");
        driver.click(chat, R.id.mBtnKeyboardSend);
        assertTrue(driver.waitFor(() -> shows(messages(chat), "请饭后两小时再测一次")
                && centre(avatar(find(messages(chat), "请饭后两小时再测一次"))) == android.graphics.Color.rgb(200, 40, 60)));
    }

    /** The colour at the middle of the bitmap the image view shows, or 0 without one. */
    private static int centre(View view) {
        android.graphics.Bitmap shown = com.mirevio.byb.physician.personal.activity.BaseInfoActivityTest.shown(view);
        return shown != null ? shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) : 0;
    }

    /** The rl_content that holds the view, or null. */
    public static View bubble(View view) {
        while (view != null && view.getId() != R.id.rl_content) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    /** The avatar of the chat row that holds the view. */
    public static View avatar(View view) {
        while (!(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        return view.findViewById(R.id.imageLoader_user_head);
    }

    /** Whether a stands left of b on the same line. */
    public static boolean beside(android.graphics.Rect a, android.graphics.Rect b) {
        return a.right <= b.left && a.top < b.bottom && b.top < a.bottom;
    }

    /** A message that can't reach the server shows the failed mark, which offers to send it again. */
    @Test
    public void failedSendShowsResendMark() throws Exception {
        ChatActivity chat = openChat(driver);
        driver.server.stop();
        driver.type(chat, R.id.mEditKeyboardChat, "请饭后两小时再测一次");
        driver.click(chat, R.id.mBtnKeyboardSend);
        java.util.function.Supplier<View> mark = () -> AppDriver.first(messages(chat), v -> v.getId() == R.id.image_fail && v.isShown());
        assertTrue(driver.waitFor(() -> showsPicture(mark.get())));
        driver.tap(mark.get());
        assertTrue(shows(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是否重新发送？"));
    }

    private JSONArray records(JSONObject body) {
        try {
            return driver.call("/weitang/messages/threads/message_records", body, accessId)
                    .getJSONObject("domain").getJSONArray("messages");
        } catch (Exception e) {
            return new JSONArray();
        }
    }
}
