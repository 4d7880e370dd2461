package com.mirevio.byb.physician.chat.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.activity.ChatActivity;
import com.mirevio.byb.physician.chat.activity.ChatActivityTest;
import com.mirevio.byb.physician.personal.activity.MyPatientActivity_;
import com.mirevio.byb.physician.personal.service.activity.ServicePurchaseRecordsActivity_;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * In the archive's 服务情况 tab the doctor reads the current service's guide, finishes the
 * service with a suggestion, then gives the patient one of the doctor's private services.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceSituationFragmentTest {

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

    /** The guide the administrators published for the service's kind, the service finished, then, with no service running, 赠送服务 gives the patient one of the doctor's private services; it runs as an order. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void doctorFinishesServiceThenGivesOne() throws Exception {
        driver.server.publishPrivateService("13800000031", 1, "糖尿病私人医生", 30);
        driver.server.publishServiceGuide(1, "<html><body>血糖管理服务指南：每周上传血糖</body></html>");
        // The patient wrote more than two pages (20 a page): the doctor reads them, scrolled to the top and pulling the
        // older page in, leaves the chat and opens it again from 消息.
        for (int i = 1; i <= 40; i++) {
            driver.server.patientSays("13800000031", 501, "欧阳峰", "血糖记录" + i);
            Thread.sleep(2);
        }
        ChatActivity read = ChatActivityTest.openChat(driver, "血糖管理", "欧阳峰");
        View older = read.findViewById(R.id.mListViewChat);
        // Two drags scroll the list to its top, the third pulls the older page in.
        for (int i = 0; i < 3; i++) {
            driver.pullDown(older);
        }
        assertTrue(driver.waitFor(() -> ChatActivityTest.shows(older, "血糖记录2")));
        driver.click(read, R.id.ll_nav_left);
        ChatActivity chat = ChatActivityTest.fromMessages(driver, "欧阳峰");
        // The title reads a three-character name whole over the four-character service.
        android.widget.TextView name = chat.findViewById(R.id.text_nav);
        assertTrue(ChatActivityTest.shows(chat.findViewById(R.id.action_bar), "血糖管理") && ChatActivityTest.shows(name, "欧阳峰")
                && name.getLayout().getEllipsisCount(0) == 0);
        ServiceSituationFragment situation = openSituation(chat);

        ChatActivityTest.clickText(driver, situation.getView(), "服务指南");
        com.alnedex.pd.activity.WebViewBaseActivity guide = (com.alnedex.pd.activity.WebViewBaseActivity) driver.next(chat);
        assertTrue(guide != null && AppDriver.texts(guide.getWindow().getDecorView()).contains("服务指南"));
        String url = shadowOf(guide.getWebView().getView()).getLastLoadedUrl();
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertTrue(url, new String(in.readAllBytes(), "UTF-8").contains("血糖管理服务指南：每周上传血糖"));
        }
        driver.click(guide, R.id.ll_nav_left);

        driver.tap(situation.getView().findViewById(R.id.effectBtn_finish));
        View dialog = chat.getWindow().getDecorView();
        // 问诊建议 opens as a dialog: a panel inside the screen below the chat's bar, its title above its field, over a dimmed screen.
        View suggest = AppDriver.first(dialog, v -> v instanceof com.alnedex.common.view.DialogView);
        View title = suggest.findViewById(R.id.tv_title), panel = (View) title.getParent(), layer = (View) panel.getParent();
        android.graphics.Rect at = ChatActivityTest.onScreen(panel);
        assertTrue(ChatActivityTest.shows(title, "问诊建议") && ChatActivityTest.onScreen(title).bottom <= ChatActivityTest.onScreen(suggest.findViewById(R.id.et_Text)).top);
        assertTrue(at.top >= ChatActivityTest.onScreen(chat.findViewById(R.id.action_bar)).bottom && at.bottom <= dialog.getHeight()
                && at.left > 0 && at.left == layer.getWidth() - at.right);
        int dim = ((android.graphics.drawable.ColorDrawable) layer.getBackground()).getAlpha();
        assertTrue(dim > 0 && dim < 255 && layer.getHeight() == chat.findViewById(android.R.id.content).getHeight());
        ((EditText) dialog.findViewById(R.id.et_Text)).setText("继续规律监测");
        driver.tap(dialog.findViewById(R.id.btn_yes));
        JSONObject body = new JSONObject().put("patientUserId", 501);
        // The app closes the order and leaves its suggestion in two requests: both arrive.
        assertTrue(driver.waitFor(() -> order(body).optInt("isClosed") == 1 && !order(body).optString("doctorSuggest").isEmpty()));
        assertEquals("继续规律监测", order(body).optString("doctorSuggest"));
        assertTrue(driver.waitFor(() -> situation.mEffectRelativeCurrentService.getVisibility() == View.GONE));
        // The finished service's 服务详情, opened from the history, tells when the suggestion was left.
        android.widget.ListView history = situation.mPullRefreshListView.getRefreshableView();
        assertTrue(driver.waitFor(() -> AppDriver.texts(history.getChildAt(history.getHeaderViewsCount())).contains("血糖管理")));
        driver.tap(history.getChildAt(history.getHeaderViewsCount()));
        android.app.Activity details = driver.next(chat);
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertTrue(AppDriver.texts(details.getWindow().getDecorView()).toString(), AppDriver.beside(details.getWindow().getDecorView(), "建议时间", today));
        driver.click(details, R.id.ll_nav_left);

        assertTrue(driver.waitFor(() -> situation.getView().findViewById(R.id.effectLayout_give_service).isShown()));
        // The head no longer shows the ended service: its name, days left, dates or 完成.
        String head = AppDriver.texts((View) situation.mEffectRelativeCurrentService.getParent()).toString();
        assertTrue(head, !head.contains("血糖管理") && !head.contains("完成") && !head.contains("剩余") && !head.contains("~"));
        driver.tap(situation.getView().findViewById(R.id.effectLayout_give_service));
        android.app.Activity give = driver.next(chat);
        android.widget.ListView list = (android.widget.ListView) give.findViewById(R.id.list);
        assertTrue(driver.waitFor(() -> AppDriver.texts(list).toString().contains("30")));
        driver.tap(list.getChildAt(0));
        driver.click(give, R.id.ll_nav_right);
        assertTrue(driver.waitFor(give::isFinishing));
        assertEquals("糖尿病私人医生", order(new JSONObject()).optString("serviceName"));
        assertEquals(0, order(new JSONObject()).optInt("dueAmount"));
        // The chat, loaded again for the new service, lists the patient's last message once.
        driver.tap(ChatActivityTest.find(chat.mTabLayout, "医生对话"));
        assertEquals(1, java.util.Collections.frequency(AppDriver.texts(chat.findViewById(R.id.mListViewChat)), "今天空腹血糖7.2"));
        // The title's service line reads the new, longer name whole.
        android.widget.TextView line = ((com.alnedex.common.widget.ActionBar) chat.findViewById(R.id.action_bar)).getNavBackupTextCenter();
        boolean whole = driver.waitFor(() -> "糖尿病私人医生".equals(line.getText().toString()) && line.isShown()
                && line.getLayout() != null && line.getLayout().getEllipsisCount(0) == 0);
        assertTrue("the title's service line reads " + line.getText(), whole);
    }

    /** The patient buys a 30-day service; pulled down, 服务情况 shows it with the days left of it beside it. */
    @Test
    public void serviceShowsItsDaysLeft() throws Exception {
        ChatActivity chat = ChatActivityTest.openChat(driver);
        driver.server.workbench.patientBuysService("13800000031", 501, "张三", 1, "私人医生", 30000, 30);
        ServiceSituationFragment situation = openSituation(chat);
        driver.pullDown(situation.getView().findViewById(R.id.base_pullListView));
        assertTrue(driver.waitFor(() -> AppDriver.texts(situation.getView()).contains("私人医生")));
        assertTrue(ChatActivityTest.shows(situation.getView(), "剩余30天"));
        assertTrue(ChatActivityTest.find(situation.getView(), "剩余30天") == situation.getView().findViewById(R.id.mEffectBtnDays));
        // 当前服务 heads the running service; 历史服务 stands below it, over the earlier service's row.
        assertTrue(ChatActivityTest.shows(situation.getView(), "当前服务") && ChatActivityTest.shows(situation.getView(), "历史服务"));
        android.graphics.Rect current = ChatActivityTest.onScreen(ChatActivityTest.find(situation.getView(), "当前服务")),
                history = ChatActivityTest.onScreen(ChatActivityTest.find(situation.getView(), "历史服务"));
        assertTrue(current.bottom <= ChatActivityTest.onScreen(ChatActivityTest.find(situation.getView(), "私人医生")).top
                && history.top >= ChatActivityTest.onScreen(situation.getView().findViewById(R.id.mEffectBtnDays)).bottom
                && history.bottom <= ChatActivityTest.onScreen(ChatActivityTest.find(situation.getView(), "血糖管理")).top);
        // The earlier service's row below shows no button of the layout's own.
        assertTrue(AppDriver.texts(situation.getView()).contains("血糖管理") && !AppDriver.texts(situation.getView()).contains("确定"));
    }

    /** Finished with 完成 and no suggestion, the order's 服务详情 (我的 → 服务记录) shows its end and 补充建议 leaves one; 我的患者 no longer counts the patient as served now. */
    @Test
    public void finishedServiceShowsItsEnd() throws Exception {
        ChatActivity chat = ChatActivityTest.openChat(driver);
        ServiceSituationFragment situation = openSituation(chat);
        driver.tap(situation.getView().findViewById(R.id.effectBtn_finish));
        driver.tap(chat.getWindow().getDecorView().findViewById(R.id.btn_yes));
        assertTrue(driver.waitFor(() -> situation.getView().findViewById(R.id.effectLayout_give_service).isShown()));
        ServicePurchaseRecordsActivity_ records = (ServicePurchaseRecordsActivity_) driver.fromMy(R.id.item_my_service_record);
        assertTrue(driver.waitFor(() -> records.mDataSource.size() == 1));
        android.widget.ListView list = records.mPullRefreshListView.getRefreshableView();
        driver.tap(list.getChildAt(list.getHeaderViewsCount()));
        View screen = driver.next(records).getWindow().getDecorView();
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.beside(screen, "结束时间", today));
        driver.tap(screen.findViewById(R.id.mEffectBtnSupplementDoctorComments));
        ((EditText) screen.findViewById(R.id.et_Text)).setText("按时复查血糖");
        driver.tap(screen.findViewById(R.id.btn_yes));
        assertTrue(driver.waitFor(() -> AppDriver.beside(screen, "问诊建议", "按时复查血糖")));

        MyPatientActivity_ patients = (MyPatientActivity_) driver.fromWorkbench(R.id.effectLinear_my_patient);
        assertTrue(driver.waitFor(() -> "1".equals(patients.mTextServiceCount.getText().toString())));
        assertTrue(AppDriver.texts(patients.mTextCurrentCount).contains("当前服务患者 0人"));
    }

    /** The chat's 糖友档案 tab, then its 服务情况 tab, once it shows the running service (血糖管理). */
    private ServiceSituationFragment openSituation(ChatActivity chat) {
        PatientArchivesFragment archives = ChatActivityTest.tab(chat, PatientArchivesFragment.class);
        driver.tap(ChatActivityTest.find(chat.mTabLayout, "糖友档案"));
        driver.tap(archives.mTabArrays.get(archives.mTabArrays.size() - 1));
        ServiceSituationFragment situation = (ServiceSituationFragment) archives.mServiceSituationFragment;
        assertTrue(driver.waitFor(() -> situation.getView() != null && AppDriver.texts(situation.getView()).contains("血糖管理")));
        return situation;
    }

    private JSONObject order(JSONObject body) {
        try {
            return driver.call("/weitang/services/order/list", body, accessId).getJSONArray("itemList").getJSONObject(0);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
