package com.mirevio.byb.physician.chat.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirevio.byb.physician.R;

import com.mirevio.byb.physician.chat.view.ChatMenuFuncViewTest;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.chat.activity.ChatActivity;
import com.mirevio.byb.physician.chat.activity.ChatActivityTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * A long press on a patient's message saves it to the treatment log.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {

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

    @Test
    public void longPressSavesMessageToTreatmentLog() throws Exception {
        ChatActivity chat = ChatActivityTest.openChat(driver);
        ChatFragment fragment = ChatActivityTest.tab(chat, ChatFragment.class);
        driver.longPress(ChatActivityTest.find(fragment.mListViewChat, "今天空腹血糖7.2"));
        View menu = shadowOf(driver.app).getLatestPopupWindow().getContentView();
        driver.tap(ChatActivityTest.find(menu, "存到诊疗"));
        JSONObject body = new JSONObject().put("patientUserId", 501);
        assertTrue(driver.waitFor(() -> logs(body).contains("今天空腹血糖7.2")));
        // The 诊疗记录 tab reloads and shows it.
        ManageLogFragment log = ChatActivityTest.tab(chat, ManageLogFragment.class);
        assertTrue(driver.waitFor(() -> AppDriver.texts(log.getView()).contains("今天空腹血糖7.2")));
    }

    /** A picture chosen from the panel's 图片 reaches the server; 撤回 withdraws it there and on the screen. */
    @Test
    public void pictureIsUploadedThenWithdrawn() throws Exception {
        driver.server.serviceOffers(1, new JSONObject().put("id", 1).put("name", "图片"));
        ChatActivity chat = ChatActivityTest.openChat(driver);
        ChatFragment fragment = ChatActivityTest.tab(chat, ChatFragment.class);
        ChatMenuFuncViewTest.clickFunction(driver, chat, "图片");
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        File file = new File(driver.app.getCacheDir(), "sugar.png");
        java.nio.file.Files.write(file.toPath(), AppDriver.png());
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getPath());
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("identity_filepath", paths));
        JSONObject body = new JSONObject().put("threadId", chat.mChatThreadEntity.getThreadId());
        assertTrue(driver.waitFor(() -> last(body).optInt("msgType") == 2));
        String url = last(body).getString("resFile");
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
        ListView list = fragment.mListViewChat.getRefreshableView();
        // The picture's row, below the patient's text.
        assertTrue(driver.waitFor(() -> longClickable(list.getChildAt(1)) != null));
        driver.longPress(longClickable(list.getChildAt(1)));
        driver.tap(ChatActivityTest.find(shadowOf(driver.app).getLatestPopupWindow().getContentView(), "撤回"));
        assertTrue(driver.waitFor(() -> last(body).optInt("disable") == 1));
        // Only the patient's text row stays (and the list's footer).
        assertTrue(driver.waitFor(() -> list.getChildCount() == 2 && AppDriver.texts(list).contains("今天空腹血糖7.2")));
    }

    /** An owner doctor's 快捷回复 opens the service phrases; a phrase's 发送 puts it in the chat's input. */
    @Test
    public void servicePhraseGoesToTheInput() throws Exception {
        driver.call("/weitang/doctors/update_profile", new JSONObject().put("owner", true), accessId);
        driver.server.publishServicePhrase(2, "饮食指导", "少吃多餐，主食定量");
        driver.server.serviceOffers(1, new JSONObject().put("id", 3).put("name", "快捷回复"));
        ChatActivity chat = ChatActivityTest.openChat(driver);
        ChatMenuFuncViewTest.clickFunction(driver, chat, "快捷回复");
        Activity categories = driver.next(chat);
        assertTrue(driver.waitFor(() -> AppDriver.texts(decor(categories)).contains("饮食指导")));
        ChatActivityTest.clickText(driver, decor(categories), "饮食指导");
        Activity phrases = driver.next(categories);
        assertTrue(driver.waitFor(() -> AppDriver.texts(decor(phrases)).contains("少吃多餐，主食定量")));
        driver.click(phrases, R.id.mEffectBtnSend);
        assertEquals("少吃多餐，主食定量", ((EditText) chat.findViewById(R.id.mEditKeyboardChat)).getText().toString());
        assertTrue(categories.isFinishing());
    }

    /** Two library articles chosen under 文章 are sent: the chat shows them, the server has them. */
    @Test
    public void articlesAreSentToThePatient() throws Exception {
        driver.server.workbench.publishArticle(1, "7", "饮食", "糖尿病饮食原则");
        String fruit = driver.server.workbench.publishArticle(1, "7", "饮食", "怎样吃水果");
        driver.server.serviceOffers(1, new JSONObject().put("id", 4).put("name", "文章"));
        ChatActivity chat = ChatActivityTest.openChat(driver);
        ChatMenuFuncViewTest.clickFunction(driver, chat, "文章");
        Activity library = driver.next(chat);
        assertTrue(driver.waitFor(() -> AppDriver.texts(decor(library)).contains("饮食")));
        // A patient's library names its tabs; 发送 (what this patient was sent) stands in the part a group's library hides.
        assertTrue(AppDriver.texts(decor(library)).containsAll(java.util.Arrays.asList("文库", "发送", "收藏"))
                && AppDriver.texts(library.findViewById(R.id.mLayoutSend)).contains("发送"));
        // One tab is checked, the open page's: 文库, then 发送 once tapped.
        assertEquals("[文库]", checkedTabs(library));
        driver.click(library, R.id.radioBtn_send);
        assertEquals("[发送]", checkedTabs(library));
        driver.click(library, R.id.radioBtn_article);
        ChatActivityTest.clickText(driver, decor(library), "饮食");
        Activity articles = driver.next(library);
        assertTrue(driver.waitFor(() -> AppDriver.texts(decor(articles)).contains("怎样吃水果")));
        // 发送 with nothing ticked asks for an article and stays.
        driver.click(articles, R.id.effectBtn_send);
        assertEquals("请先选择发送的文章!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!articles.isFinishing());
        for (String title : new String[]{"糖尿病饮食原则", "怎样吃水果"}) {
            // The row's box shows no word of its own: the row names it.
            assertEquals("", articleBox(articles, title).getText().toString());
            driver.tap(articleBox(articles, title));
        }
        driver.click(articles, R.id.effectBtn_send);
        assertTrue(driver.waitFor(articles::isFinishing));
        ListView list = fragment(chat).mListViewChat.getRefreshableView();
        // The chat scrolls to the newest; both are the patient's article messages at the server.
        assertTrue(driver.waitFor(() -> AppDriver.texts(list).contains("怎样吃水果")));
        // The doctor's cards stand as his words do: at the right, on his bubble.
        assertTrue(stands(chat, "怎样吃水果", true));
        JSONObject body = new JSONObject().put("threadId", chat.mChatThreadEntity.getThreadId());
        String records = driver.call("/weitang/messages/threads/message_records", body, accessId).toString();
        assertTrue(records.contains("糖尿病饮食原则") && records.contains("怎样吃水果") && last(body).getInt("msgType") == 15);
        assertEquals(2, driver.call("/weitang/knowledge/sent_knowledge", new JSONObject().put("patientId", 501), accessId)
                .getJSONArray("itemList").length());
        // The library's 发送 lists them, each marked 未读 until the patient reads it.
        ChatMenuFuncViewTest.clickFunction(driver, chat, "文章");
        Activity again = driver.next(chat);
        driver.click(again, R.id.radioBtn_send);
        assertTrue(driver.waitFor(() -> AppDriver.texts(decor(again)).contains("怎样吃水果")));
        assertTrue(AppDriver.texts(decor(again)).toString(), AppDriver.beside(decor(again), "未读", "怎样吃水果")
                && !AppDriver.texts(decor(again)).contains("确定"));
        // The patient reads 怎样吃水果: pulled down, 发送 marks it 已读.
        driver.server.patientReadsArticle("13800000031", 501, fruit);
        driver.pullDown(AppDriver.first(decor(again), v -> v.getId() == R.id.base_pullListView && v.isShown()));
        assertTrue(driver.waitFor(() -> AppDriver.beside(decor(again), "已读", "怎样吃水果")));
        // Ten more sent, only the top one read: scrolled, each unread row reads 未读 on a mark that still takes a tap.
        org.json.JSONArray more = new org.json.JSONArray();
        for (int i = 1; i <= 10; i++) {
            more.put(driver.server.workbench.publishArticle(1, "7", "饮食", "饮食文章" + i));
        }
        driver.call("/weitang/knowledge/send/article", new JSONObject().put("patientId", 501).put("articleId", more), accessId);
        driver.server.patientReadsArticle("13800000031", 501, more.getString(0));
        View pull = AppDriver.first(decor(again), v -> v.getId() == R.id.base_pullListView && v.isShown());
        driver.pullDown(pull);
        assertTrue(driver.waitFor(() -> AppDriver.beside(decor(again), "已读", "饮食文章1")));
        ListView sent = (ListView) AppDriver.first(pull, v -> v instanceof ListView);
        // A finger scrolls half the list up: the rows gone at the top come back at the bottom for the next articles.
        sent.scrollListBy(sent.getHeight() / 2);
        driver.idle();
        for (int i = 0; i < sent.getChildCount(); i++) {
            View mark = sent.getChildAt(i).findViewById(R.id.effectBtn_is_read);
            if (mark != null) {
                assertTrue(AppDriver.texts(sent.getChildAt(i)).toString(), "未读".equals(((TextView) mark).getText().toString()) && mark.isEnabled());
            }
        }
    }

    /** The texts of the library's checked tabs. */
    private static String checkedTabs(Activity library) {
        java.util.List<String> checked = new ArrayList<>();
        for (int id : new int[]{R.id.radioBtn_article, R.id.radioBtn_send, R.id.radioBtn_collect}) {
            android.widget.RadioButton tab = library.findViewById(id);
            if (tab.isChecked()) {
                checked.add(tab.getText().toString());
            }
        }
        return checked.toString();
    }

    /** The first target of a patient who has none, from the panel's 控糖目标. */
    @Test
    public void firstTargetOfAPatient() throws Exception {
        driver.server.serviceOffers(1, new JSONObject().put("id", 6).put("name", "控糖目标"));
        ChatActivity chat = ChatActivityTest.openChat(driver);
        ChatMenuFuncViewTest.clickFunction(driver, chat, "控糖目标");
        Activity targets = driver.next(chat);
        assertTrue(driver.waitFor(() -> AppDriver.texts(decor(targets)).contains("以下目标由该用户设置\n从 到")));
        driver.click(targets, R.id.itemLayout_fasting_bloodsugar);
        Activity change = driver.next(targets);
        driver.type(change, R.id.edit_change_goal, "6.5");
        driver.click(change, R.id.ll_nav_right);
        driver.click(targets, R.id.effectBtn_save);
        assertTrue(driver.waitFor(targets::isFinishing));
        assertEquals("6.5", driver.call("/weitang/bloodsugar/doctors/patients/record/last", new JSONObject().put("userId", "501"), accessId)
                .getJSONObject("domain").getString("beforeMeal"));
    }

    /** 血糖监测 sets the patient a system plan, which 糖友档案 names; then it opens the patient's own plan. */
    @Test
    public void monitoringPlanIsSet() throws Exception {
        driver.server.publishMonitorPlan("三餐前后监测", "适合血糖波动大的糖友", "每周测两天",
                new org.json.JSONArray().put(new JSONObject().put("x", 1).put("y", 1)));
        driver.server.serviceOffers(1, new JSONObject().put("id", 7).put("name", "血糖监测"));
        ChatActivity chat = ChatActivityTest.openChat(driver);
        ChatMenuFuncViewTest.clickFunction(driver, chat, "血糖监测");
        Activity plans = driver.next(chat);
        assertTrue(driver.waitFor(() -> AppDriver.texts(decor(plans)).contains("三餐前后监测")));
        // 添加, with no plan given, opens a new plan with no cell ticked.
        driver.click(plans, R.id.mEffectLayoutAdd);
        Activity empty = driver.next(plans);
        assertEquals("[]", ticks(empty));
        driver.click(empty, R.id.ll_nav_left);
        driver.click(plans, R.id.mEffectBtnAdd);
        Activity plan = driver.next(plans);
        // The plan reads as a table: its slots' names, a row of their times (empty: --:--), then Monday to Sunday.
        assertEquals("[时段, 凌晨, 早餐前, 早餐后, 午餐前, 午餐后, 晚餐前, 晚餐后, 睡前, 时间, 周一, 周二, 周三, 周四, 周五, 周六, 周日]",
                AppDriver.texts(plan.findViewById(R.id.mMonitorPlanView)).toString());
        ViewGroup times = (ViewGroup) ((ViewGroup) plan.findViewById(R.id.mTimes)).getChildAt(0);
        for (int i = 1; i < 9; i++) {
            TextView time = (TextView) times.getChildAt(i);
            assertTrue(time.isShown() && time.getWidth() > 0 && "--:--".equals(time.getHint().toString()) && time.getText().length() == 0);
        }
        TextView reminder = plan.findViewById(R.id.mSwitchButton);
        assertTrue(reminder.isShown() && "测血糖提醒".equals(reminder.getText().toString()));
        // Monday's published 早餐前 slot, unticked, still shows a cell to tap; a second tap ticks it again.
        View breakfast = plan.findViewById(R.id.mMonday).findViewById(R.id.mLinearBeforeBreakfast);
        driver.tap(breakfast);
        assertTrue(!breakfast.findViewById(R.id.mImageBeforeBreakfast).isShown() && breakfast.isShown()
                && breakfast.getWidth() > 0 && breakfast.getBackground().getIntrinsicWidth() > 0);
        driver.tap(breakfast);
        assertTrue(breakfast.findViewById(R.id.mImageBeforeBreakfast).isShown());
        // A tap on Monday's 凌晨 slot adds it beside the published slot.
        driver.tap(plan.findViewById(R.id.mMonday).findViewById(R.id.mLinearBeforeDawn));
        driver.click(plan, R.id.ll_nav_right);
        assertTrue(driver.waitFor(plan::isFinishing));
        JSONObject body = new JSONObject().put("patientUserId", 501);
        int planId = driver.call("/weitang/doctors/fetch_patient_profile", body, accessId).getJSONObject("domain").getInt("monitorPlanId");
        String saved = driver.call("/weitang/public/patients/501/monitor_plan/" + planId, body, accessId).toString();
        assertTrue(saved, saved.contains("{\"x\":1,\"y\":1}") && saved.contains("{\"x\":1,\"y\":0}"));
        driver.click(plans, R.id.ll_nav_left);
        ChatMenuFuncViewTest.clickFunction(driver, chat, "血糖监测");
        Activity own = driver.next(chat);
        assertTrue(own.getClass().getSimpleName().equals("MyMonitoringPlanActivity_"));
        // The saved plan shows its own ticks: Monday's 凌晨 and 早餐前.
        assertTrue(driver.waitFor(() -> "[周一 凌晨, 周一 早餐前]".equals(ticks(own))));
        driver.click(own, R.id.ll_nav_left);
        driver.tap(ChatActivityTest.find(chat.mTabLayout, "糖友档案"));
        TextView shown = chat.findViewById(R.id.text_monitor);
        // The saved plan keeps the name its screen gave it (自定义监测方案 once a slot is added).
        assertTrue(driver.waitFor(() -> shown.isShown() && "自定义监测方案".equals(shown.getText().toString())));
    }

    /** 电话关怀 calls the patient back under the service; one call fewer is left. */
    @Test
    public void phoneCallBack() throws Exception {
        driver.server.serviceOffers(1, new JSONObject().put("id", 8).put("name", "电话关怀")
                .put("phoneCare", new JSONObject().put("totalTimes", 3).put("duration", 10)));
        ChatActivity chat = ChatActivityTest.openChat(driver);
        ChatMenuFuncViewTest.clickFunction(driver, chat, "电话关怀");
        Activity phone = driver.next(chat);
        assertTrue(AppDriver.texts(decor(phone)).contains("本服务共3次，每次最长10分钟，剩余3次"));
        driver.click(phone, R.id.effectBtn_start_call);
        assertTrue(driver.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        ChatActivityTest.clickText(driver, ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(AppDriver.texts(decor(phone)).contains("本服务共3次，每次最长10分钟，剩余2次"));
        assertTrue(driver.call("/weitang/services/doctors/fetch_message_functions/501/v2", new JSONObject(), accessId)
                .toString().contains("\\\"times\\\":2"));
    }

    /** A food found in the panel's 食物库 is sent: the server has it in the chat, which shows it. */
    @Test
    public void foodIsSentToThePatient() throws Exception {
        int fruit = driver.server.foods.publishFoodType("水果");
        int apple = driver.server.foods.publishFood(new JSONObject().put("name", "苹果").put("type", fruit).put("energyKal", 52)
                .put("recommendType", 12));
        driver.server.serviceOffers(1, new JSONObject().put("id", 14).put("name", "食物库"));
        ChatActivity chat = ChatActivityTest.openChat(driver);
        ChatMenuFuncViewTest.clickFunction(driver, chat, "食物库");
        Activity library = driver.next(chat);
        runServices();
        driver.click(library, R.id.effectLayoutSearch);
        Activity search = driver.next(library);
        ((com.alnedex.pd.view.SearchBar) search.findViewById(R.id.mSearchBar)).getSearchText().setText("苹果");
        android.support.v7.widget.RecyclerView found = (android.support.v7.widget.RecyclerView) search.findViewById(R.id.mRecyclerViewFoodSearch);
        assertTrue(driver.waitFor(() -> found.getChildCount() == 1));
        driver.tap(found.getChildAt(0));
        Activity detail = driver.next(search);
        driver.click(detail, R.id.mEffectBtnSend);
        JSONObject body = new JSONObject().put("threadId", chat.mChatThreadEntity.getThreadId());
        assertTrue(driver.waitFor(() -> last(body).optInt("msgType") == 19 && last(body).optString("msg").contains(String.valueOf(apple))));
        ListView list = fragment(chat).mListViewChat.getRefreshableView();
        assertTrue(driver.waitFor(() -> AppDriver.texts(list).contains("苹果")));
        assertTrue(stands(chat, "苹果", true));
    }

    /** Goods found in the mall's search are recommended in the chat. */
    @Test
    public void mallGoodsAreRecommended() throws Exception {
        driver.server.serviceOffers(1, new JSONObject().put("id", 17).put("name", "推荐商品"));
        driver.server.publishGoods("胰岛素笔针头", "一盒100支", 59, 79);
        driver.server.publishGoods("血糖试纸", "50片装", 99, 120);
        ChatActivity chat = ChatActivityTest.openChat(driver);
        ChatMenuFuncViewTest.clickFunction(driver, chat, "推荐商品");
        Activity search = driver.next(chat);
        assertTrue(ChatActivityTest.shows(decor(search), "取消") && !AppDriver.texts(decor(search)).contains("没有找到相关内容"));
        // A word no goods match says so.
        driver.type(search, R.id.mEditSearch, "胰岛素泵");
        assertTrue(driver.waitFor(() -> ChatActivityTest.shows(decor(search), "没有找到相关内容")));
        driver.type(search, R.id.mEditSearch, "针头");
        assertTrue(driver.waitFor(() -> AppDriver.texts(decor(search)).contains("胰岛素笔针头")));
        assertTrue(!AppDriver.texts(decor(search)).contains("血糖试纸"));
        // The goods' two prices stand under their names.
        assertTrue(AppDriver.beside(decor(search), "原价", "79.00", "售价", "59.00"));
        // The goods' name heads its row, above its subject and prices.
        assertTrue(ChatActivityTest.onScreen(ChatActivityTest.find(decor(search), "胰岛素笔针头")).bottom
                <= ChatActivityTest.onScreen(ChatActivityTest.find(decor(search), "一盒100支")).top);
        ChatActivityTest.clickText(driver, decor(search), "胰岛素笔针头");
        assertTrue(search.isFinishing());
        JSONObject body = new JSONObject().put("threadId", chat.mChatThreadEntity.getThreadId());
        assertTrue(driver.waitFor(() -> last(body).optInt("msgType") == 18 && last(body).optString("msg").contains("胰岛素笔针头")));
    }

    /** A goods card whose two apps carry different prices shows the doctor's app its own. */
    @Test
    public void goodsCardShowsTheDoctorsPrice() throws Exception {
        driver.server.conversationCard("13800000031", 501, false, 18, new JSONObject().put("type", 10)
                .put("doctorApp", new JSONObject().put("isSelf", 1).put("title", "胰岛素笔针头").put("content", "一盒100支").put("price", "¥59.00"))
                .put("patientApp", new JSONObject().put("title", "胰岛素笔针头").put("content", "一盒100支").put("price", "¥79.00")).toString());
        ChatActivity chat = ChatActivityTest.openChat(driver);
        ListView list = fragment(chat).mListViewChat.getRefreshableView();
        assertTrue(driver.waitFor(() -> AppDriver.texts(list).contains("胰岛素笔针头")));
        assertTrue(AppDriver.texts(list).toString(), AppDriver.texts(list).contains("¥59.00") && !AppDriver.texts(list).contains("¥79.00"));
    }

    /** A service's web function opens its page. */
    @Test
    public void webFunctionOpensItsPage() throws Exception {
        String url = driver.server.baseUrl() + "/questionnaire";
        driver.server.serviceOffers(1, new JSONObject().put("id", 21).put("name", "饮食问卷")
                .put("webView", new JSONObject().put("title", "饮食问卷调查").put("url", url)));
        ChatActivity chat = ChatActivityTest.openChat(driver);
        ChatMenuFuncViewTest.clickFunction(driver, chat, "饮食问卷");
        Activity page = driver.next(chat);
        assertEquals(url, page.getIntent().getStringExtra("mUrl"));
        assertTrue(AppDriver.texts(decor(page)).contains("饮食问卷调查"));
    }

    /** The patient's chat, a long press on 今天空腹血糖7.2, then 存到医记录. */
    private ChatActivity fileAsRecord() throws Exception {
        ChatActivity chat = ChatActivityTest.openChat(driver);
        driver.longPress(ChatActivityTest.find(fragment(chat).mListViewChat, "今天空腹血糖7.2"));
        driver.tap(ChatActivityTest.find(shadowOf(driver.app).getLatestPopupWindow().getContentView(), "存到医记录"));
        driver.idle();
        return chat;
    }

    /** A long press files the patient's message as a doctor record of type 血糖. */
    @Test
    public void messageIsFiledAsDoctorRecord() throws Exception {
        ChatActivity chat = fileAsRecord();
        ChatActivityTest.clickText(driver, chat.findViewById(R.id.mChooseDoctorRecordTypeView), "血糖");
        // The record's time, under its name at the row's other end.
        android.view.ViewGroup time = (android.view.ViewGroup) chat.findViewById(R.id.mRelativeTime);
        assertEquals("记录时间", AppDriver.texts(time).get(0));
        assertTrue(time.getChildAt(0).getRight() <= chat.findViewById(R.id.mTextActionTime).getLeft());
        driver.click(chat, R.id.mTextSave);
        JSONObject body = new JSONObject().put("patientUserId", "501");
        assertTrue(driver.waitFor(() -> records(body).contains("今天空腹血糖7.2")));
        assertTrue(driver.waitFor(() -> chat.findViewById(R.id.mTextSave) == null));
    }

    /** A record time picked in the afternoon (yesterday at 15:30) shows on the 24-hour clock, not as a morning hour. */
    @Test
    public void recordTimeShowsAnAfternoonHour() throws Exception {
        ChatActivity chat = fileAsRecord();
        driver.click(chat, R.id.mRelativeTime);
        View wheel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        org.joda.time.DateTime yesterday = org.joda.time.DateTime.now().minusDays(1);
        com.alnedex.common.widget.wheel.utility.ThreeWheelView wheels = (com.alnedex.common.widget.wheel.utility.ThreeWheelView)
                AppDriver.first(wheel, v -> v instanceof com.alnedex.common.widget.wheel.utility.ThreeWheelView);
        wheels.setCurrentItemStr(0, yesterday.toString("yyyy-MM-dd"));
        wheels.setDefaultValue(-1, 15, 30);
        ChatActivityTest.clickText(driver, wheel, "确定");
        assertEquals(yesterday.toString("yyyy.MM.dd") + " 15:30", ((TextView) chat.findViewById(R.id.mTextActionTime)).getText().toString());
    }

    /** An owner doctor's 聊天文件 shows each of the patient's pictures, a new one after a pull-down; 添加到日志 puts one in the treatment log. */
    @Test
    public void chatFilePictureGoesToTheLog() throws Exception {
        driver.call("/weitang/doctors/update_profile", new JSONObject().put("owner", true), accessId);
        driver.server.patientSendsPicture("13800000031", 501, "张三", AppDriver.png());
        ChatActivity chat = ChatActivityTest.openChat(driver);
        PatientArchivesFragment archives = ChatActivityTest.tab(chat, PatientArchivesFragment.class);
        assertTrue(driver.waitFor(() -> archives.getChildFragmentManager().getFragments().size() == 3));
        driver.tap(ChatActivityTest.find(chat.mTabLayout, "糖友档案"));
        for (String title : new String[]{"个人资料", "聊天文件", "服务情况"}) {
            assertTrue(title, ChatActivityTest.shows(archives.getView(), title));
        }
        ChatActivityTest.clickText(driver, archives.getView(), "聊天文件");
        ChatFileFragment files = (ChatFileFragment) archives.getChildFragmentManager().getFragments().get(1);
        assertTrue(driver.waitFor(() -> grid(files.getView()) != null && grid(files.getView()).getChildCount() == 1));
        driver.server.patientSendsPicture("13800000031", 501, "张三", AppDriver.png());
        driver.pullDown(files.getView().findViewById(R.id.mLayoutContainer));
        GridView grid = grid(files.getView());
        // Each picture in its own cell, drawn from its address at the server (nothing is drawn until it loads).
        assertTrue(driver.waitFor(() -> grid.getChildCount() == 2 && drawn(grid.getChildAt(0)) && drawn(grid.getChildAt(1))));
        assertTrue(grid.getChildAt(1).getLeft() > grid.getChildAt(0).getLeft());
        driver.tap(grid.getChildAt(0));
        Activity pager = driver.next(chat);
        driver.click(pager, R.id.mEffectBtnAdd);
        JSONObject body = new JSONObject().put("patientUserId", 501);
        assertTrue(driver.waitFor(() -> logs(body).contains("\\/pictures\\/")));
    }

    /** The chat's cards open their screens with the patient's data: warning (records), target, plans, article. */
    @Test
    public void cardsOpenTheirScreens() throws Exception {
        String phone = "13800000031";
        driver.server.records.patientUploads(501, 1, System.currentTimeMillis(),
                new JSONObject().put("bldsugar_situation", "1").put("bldsugar_value", "8.6"), "", null);
        driver.call("/weitang/manager_goals/doctors/update/501", new JSONObject().put("FBGHigh", "6.5").put("NFBGHigh", "9.5")
                .put("glucopeniaLow", "4.4").put("HbA1cLow", "7").put("NFBGOneHour", "0"), accessId);
        driver.server.records.patientReminds(501, 0, new JSONObject().put("drugs", new org.json.JSONArray().put(new JSONObject()
                .put("drug_id", "999").put("alias", "二甲双胍").put("drug_method", 1)
                .put("drug_doses", new org.json.JSONArray().put(new JSONObject().put("moment", "08:00").put("drug_dose", "1"))))));
        driver.server.records.patientReminds(501, 2, new JSONObject().put("exercise_name", "快走").put("exercise_duration", "30"));
        String article = driver.server.workbench.publishArticle(1, "7", "饮食", "怎样吃水果", "两餐之间吃水果");
        driver.server.conversationCard(phone, 501, true, 14, "{\"bloodSugarWarning\":{\"type\":5}}");
        driver.server.conversationCard(phone, 501, true, 11, "{\"type\":0}");
        for (int type = 7; type <= 8; type++) {
            driver.server.conversationCard(phone, 501, false, 18, new JSONObject().put("type", type).put("title", "计划")
                    .put("doctorApp", new JSONObject().put("isSelf", 1).put("title", "计划"))
                    .put("patientApp", new JSONObject().put("title", "计划")).toString());
        }
        driver.server.conversationCard(phone, 501, false, 15, new JSONObject().put("knowledge", new JSONObject().put("id", Integer.parseInt(article))
                .put("title", "怎样吃水果")).toString());
        // A card the patient's app sends (服务指南).
        driver.server.conversationCard(phone, 501, true, 18, "{\"type\":4}");
        ChatActivity chat = ChatActivityTest.openChat(driver);
        ListView list = fragment(chat).mListViewChat.getRefreshableView();
        String[] shows = {"8.6", "< 6.5", "二甲双胍", "快走", "两餐之间吃水果"};
        for (int i = 0; i < shows.length; i++) {
            // The doctor scrolls the chat to the card and taps it.
            list.setSelection(list.getHeaderViewsCount() + i);
            driver.idle();
            driver.tap(clickable(list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition())));
            Activity screen = driver.next(chat);
            runServices();
            String shown = shows[i];
            assertTrue(shown, driver.waitFor(() -> shows(screen).contains(shown)));
        }
        // The doctor's cards at the right on his bubble, the patient's at the left on the grey.
        list.setSelection(list.getCount() - 1);
        driver.idle();
        assertTrue(stands(chat, "计划", true) && stands(chat, "服务指南", false));
    }

    /** Runs the intent services started so far as Android runs them (Robolectric only records them). */
    private void runServices() throws Exception {
        for (Intent intent; (intent = shadowOf(driver.app).getNextStartedService()) != null; ) {
            Class<?> service = Class.forName(intent.getComponent().getClassName());
            if (android.app.IntentService.class.isAssignableFrom(service)) {
                org.robolectric.Robolectric.buildIntentService(service.asSubclass(android.app.IntentService.class), intent)
                        .create().handleIntent().destroy();
            }
        }
    }

    /** The texts a screen shows; for an article, the page its web view loaded. */
    private static String shows(Activity screen) {
        if (screen instanceof com.alnedex.pd.activity.WebViewBaseActivity) {
            String url = shadowOf(((com.alnedex.pd.activity.WebViewBaseActivity) screen).getWebView().getView()).getLastLoadedUrl();
            try (InputStream in = new URL(url).openStream()) {
                return new String(in.readAllBytes(), "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
        return AppDriver.texts(decor(screen)).toString();
    }

    private static View clickable(View view) {
        return AppDriver.first(view, v -> v.hasOnClickListeners() && !(v instanceof android.widget.ImageView));
    }

    /** A picture cell with a size, its picture drawn. */
    private static boolean drawn(View cell) {
        return cell.getWidth() > 0 && cell.getHeight() > 0 && ((ImageView) cell.findViewById(R.id.mImageView)).getDrawable() instanceof BitmapDrawable;
    }

    private static GridView grid(View view) {
        return (GridView) AppDriver.first(view, v -> v instanceof GridView);
    }

    private String records(JSONObject body) {
        try {
            return driver.call("/weitang/patient_events/doctors/fetch/records", body, accessId).getJSONArray("itemList").toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The ticked cells a monitoring plan shows, as day and slot. */
    private static String ticks(Activity plan) {
        int[] days = {R.id.mMonday, R.id.mTuesday, R.id.mWednesday, R.id.mThursday, R.id.mFriday, R.id.mSaturday, R.id.mSunday};
        int[] slots = {R.id.mImageBeforeDawn, R.id.mImageBeforeBreakfast, R.id.mImageAfterBreakfast, R.id.mImageBeforeLunch,
                R.id.mImageAfterLunch, R.id.mImageBeforeDinner, R.id.mImageAfterDinner, R.id.mImageBeforeSleep};
        String[] dayNames = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        String[] slotNames = {"凌晨", "早餐前", "早餐后", "午餐前", "午餐后", "晚餐前", "晚餐后", "睡前"};
        java.util.List<String> ticked = new ArrayList<>();
        for (int d = 0; d < days.length; d++) {
            for (int s = 0; s < slots.length; s++) {
                if (plan.findViewById(days[d]).findViewById(slots[s]).isShown()) {
                    ticked.add(dayNames[d] + " " + slotNames[s]);
                }
            }
        }
        return ticked.toString();
    }

    static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static ChatFragment fragment(ChatActivity chat) {
        return ChatActivityTest.tab(chat, ChatFragment.class);
    }

    /** The box of the article's row in the list of articles to send. */
    public static CheckBox articleBox(Activity articles, String title) {
        View row = ChatActivityTest.find(decor(articles), title);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        return (CheckBox) AppDriver.first(row, v -> v instanceof CheckBox);
    }

    private JSONObject last(JSONObject body) {
        try {
            org.json.JSONArray messages = driver.call("/weitang/messages/threads/message_records", body, accessId)
                    .getJSONObject("domain").getJSONArray("messages");
            return messages.getJSONObject(messages.length() - 1);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static View longClickable(View view) {
        return AppDriver.first(view, View::isLongClickable);
    }

    private String logs(JSONObject body) {
        try {
            return driver.call("/weitang/doctors/fetch_manager_logs", body, accessId).getJSONArray("itemList").toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Whether the chat's card showing the text stands as the doctor's (at the right, left of his avatar,
     * on his bubble's colour) or as the patient's (at the left, right of the avatar, on the grey): inside its bubble.
     */
    private static boolean stands(ChatActivity chat, String text, boolean doctors) {
        View shown = ChatActivityTest.find(fragment(chat).mListViewChat, text), bubble = ChatActivityTest.bubble(shown);
        android.graphics.Rect card = ChatActivityTest.onScreen(bubble), avatar = ChatActivityTest.onScreen(ChatActivityTest.avatar(shown));
        int half = decor(chat).getWidth() / 2;
        return card.contains(ChatActivityTest.onScreen(shown)) && (doctors
                ? ChatActivityTest.beside(card, avatar) && card.centerX() > half
                : ChatActivityTest.beside(avatar, card) && card.centerX() < half)
                && AppDriver.fill(bubble.getBackground()) == AppDriver.fill(chat.getDrawable(
                doctors ? R.drawable.bg_chat_bubble_right : R.drawable.bg_chat_bubble_left));
    }
}
