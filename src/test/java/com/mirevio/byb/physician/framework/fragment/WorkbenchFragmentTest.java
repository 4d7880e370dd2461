/*
 * Tests the workbench tab against a server that setUp seeds with one message, three flowers, one
 * bought service, one article and four banners, then signs in and selects the tab on a new main
 * screen. The tests read the tab's figures through text and follow banners, a notice and the title
 * bar to the screens they open. Server calls made with the account's access id confirm some of the
 * effects. mArticleId links setup to the assertions, because the seeded article is what the first
 * banner and the notice must open.
 */
package com.mirevio.byb.physician.framework.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alnedex.pd.article.activity.ArticleDetailMainActivity_;
import com.alnedex.pd.doctor.BaseDoctorHomeActivity_;
import com.alnedex.pd.drugstorehouse.activity.DrugStorehouseMainActivity_;
import com.alnedex.pd.view.X5WebView;
import com.mirevio.byb.physician.personal.activity.MyNotificationActivity_;
import com.mirevio.byb.physician.personal.fragment.MyNotificationFragment;
import com.mirevio.byb.physician.knowledge.activity.ArticleListActivity_;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.chat.activity.ChatActivityTest;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.MainActivity_;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The 工作台 tab shows the doctor's patient, flower and income counts and the
 * banners the administrators published, which open what they name (an article, a category, a
 * category's link, a tag); it signs the doctor in for the day's points. An article pushed
 * as a notice opens from 通知.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkbenchFragmentTest {

    AppDriver driver;
    MainActivity_ main;
    String accessId;
    String mArticleId;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        accessId = driver.signUp("13800000061", "secret");
        driver.server.patientSays("13800000061", 601, "张三", "医生您好");
        driver.server.workbench.patientGivesFlowers("13800000061", 601, "张三", 3);
        // The income tile must show 30.5, which is this last argument, 3050, divided by 100.
        driver.server.workbench.patientBuysService("13800000061", 601, "张三", 17, "图文咨询", 3050);
        // Returns the new article's id. Its category, 133, is the one the second banner names and
        // the third banner's link points to.
        mArticleId = driver.server.workbench.publishArticle(1, "133", "患教手册", "胰岛素注射");
        driver.server.workbench.publishBanner(14, 1, "每日一读", "胰岛素怎么打", mArticleId);
        driver.server.workbench.publishBanner(14, 4, "患教手册", "送给患者", "133");
        driver.server.workbench.publishBanner(14, 3, "胰岛素专题", "分类文章", "articlecategories/133");
        // The only banner seeded with 2 as its first argument; the welfare row's single entry,
        // tapped below, opens the drug library.
        driver.server.workbench.publishBanner(2, 3, "药品大全", "", "medicines");
        driver.signIn("13800000061", "secret");
        main = (MainActivity_) driver.start(MainActivity_.intent(driver.app).get());
        driver.click(main, R.id.tab_workbench);
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    private String text(int id) {
        // The cast fails if the id belongs to some other kind of view.
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void dashboardShowsCounts() {
        // Waits on the income first; the patient and flower counts are then read without waiting.
        assertTrue(driver.waitFor(() -> "30.5".equals(text(R.id.text_income_count))));
        assertEquals("1", text(R.id.text_patient_count));
        assertEquals("3", text(R.id.text_flower_count));
        // Each count stands in its tile, after the tile's name.
        assertEquals(java.util.Arrays.asList("收入", "30.5"), AppDriver.texts(main.findViewById(R.id.effectLinear_my_income)));
        assertEquals(java.util.Arrays.asList("我的患者", "1"), AppDriver.texts(main.findViewById(R.id.effectLinear_my_patient)));
        assertEquals(java.util.Arrays.asList("鲜花", "3"), AppDriver.texts(main.findViewById(R.id.effectLinear_my_flower)));
    }

    @Test
    public void bannersOpenWhatTheyName() {
        // The point tiles and the welfare row.
        assertTrue(driver.waitFor(() -> "每日一读".equals(text(R.id.text_a_title))));
        assertEquals("胰岛素怎么打", text(R.id.text_a_desc));
        assertEquals("患教手册", text(R.id.text_b_title));
        ViewGroup welfare = (ViewGroup) main.findViewById(R.id.linear_container);
        assertTrue(driver.waitFor(() -> welfare.getChildCount() == 1));
        // The banners: an article, a category of articles, a URL tag.
        driver.click(main, R.id.effectLinear_a);
        // The article screen must carry the seeded article's id.
        assertEquals(mArticleId, ((ArticleDetailMainActivity_) driver.next(main)).mAid);
        driver.click(main, R.id.effectRelative_b);
        ArticleListActivity_ list = (ArticleListActivity_) driver.next(main);
        // The category list holds one article, the one published in setUp.
        assertTrue(driver.waitFor(() -> list.mDataSource.size() == 1));
        // A link to a category lists that category's articles under its name.
        driver.server.workbench.publishArticle(1, "101", "饮食指导", "主食怎么吃");
        driver.click(main, R.id.effectRelative_c);
        Activity category = driver.waitNext(main);
        // The page must list the seeded article and the category's name, and must not list the
        // other category's article.
        assertTrue(driver.waitFor(() -> AppDriver.texts(category.getWindow().getDecorView()).contains("胰岛素注射")));
        assertTrue(AppDriver.texts(category.getWindow().getDecorView()).contains("患教手册"));
        assertTrue(!AppDriver.texts(category.getWindow().getDecorView()).contains("主食怎么吃"));
        driver.tap(welfare.getChildAt(0));
        assertTrue(driver.next(main) instanceof DrugStorehouseMainActivity_);
    }

    @Test
    public void anArticleNoticeOpensTheArticle() throws Exception {
        // The notice is sent after the main screen started, so the notices list picks it up when
        // it opens.
        driver.server.sendArticleNotice("13800000061", "新文章", "胰岛素注射要点", mArticleId);
        driver.clickInTab(main, WorkbenchFragment.class, R.id.ll_nav_left);
        FragmentActivity notices = (FragmentActivity) driver.next(main);
        // The notices page holds its list in its first fragment.
        MyNotificationFragment fragment = (MyNotificationFragment) notices.getSupportFragmentManager().getFragments().get(0);
        assertTrue(driver.waitFor(() -> fragment.mAdapter.getCount() == 1));
        android.widget.ListView rows = fragment.mPullRefreshListView.getRefreshableView();
        // The header count gives the first data row, the single notice.
        driver.tap(rows.getChildAt(rows.getHeaderViewsCount()));
        Activity article = driver.next(notices);
        WebView page = ((X5WebView) article.findViewById(R.id.mX5WebView)).getView();
        // The article loads as a page on the driver's server with the id in the query. The check
        // reads the WebView shadow's last loaded URL.
        assertTrue(driver.waitFor(() -> (driver.server.baseUrl() + "/knowledge/page?id=" + mArticleId).equals(shadowOf(page).getLastLoadedUrl())));
        // Opening the article counts as one read at the server, so readCount is 1.
        assertEquals("1", driver.call("/weitang/knowledge/detail", new JSONObject().put("knowledgeId", mArticleId), accessId)
                .getJSONObject("domain").getString("readCount"));
    }

    @Test
    public void signInEarnsPointsOnce() throws Exception {
        driver.click(main, R.id.mEffectBtnSignIn);
        assertTrue(driver.waitFor(() -> "已签到".equals(text(R.id.mEffectBtnSignIn))));
        // After sign-in the button reads 已签到 and is disabled, so it can't be tapped again.
        assertTrue(!main.findViewById(R.id.mEffectBtnSignIn).isEnabled());
        JSONObject amount = driver.call("/weitang/credits/doctors/amount", new JSONObject(), accessId);
        // One sign-in leaves a point total of 5.
        assertEquals(5, amount.getInt("domain"));
    }

    /** The title bar holds 通知 with its new mark, readable, and the doctor's name and avatar; each opens its page. */
    @Test
    public void titleBarOpensNoticesAndDoctorHome() throws Exception {
        driver.server.sendArticleNotice("13800000061", "新文章", "胰岛素注射要点", mArticleId);
        // The main screen is started again so that the title bar loads with the notice already
        // sent and shows its new mark.
        main = (MainActivity_) driver.start(MainActivity_.intent(driver.app).get());
        driver.click(main, R.id.tab_workbench);
        View bar = (View) AppDriver.inTab(main, WorkbenchFragment.class, R.id.ll_nav_left).getParent();
        View avatar = AppDriver.inTab(main, WorkbenchFragment.class, R.id.imageLoader_user_avatar);
        // Texts are compared in order: the notice label, the new mark, then the doctor's name.
        assertTrue(driver.waitFor(() -> AppDriver.texts(bar).equals(java.util.Arrays.asList("通知", "新", "王医生 医生"))));
        assertTrue(ChatActivityTest.shows(bar, "通知") && ChatActivityTest.shows(bar, "新") && ChatActivityTest.shows(bar, "王医生 医生"));
        // The bar must begin on screen and contain the avatar's bounds, and the avatar must have a
        // width.
        assertTrue(ChatActivityTest.onScreen(bar).top >= 0 && ChatActivityTest.onScreen(bar).contains(ChatActivityTest.onScreen(avatar)) && avatar.getWidth() > 0);
        // A doctor with no avatar: a placeholder stands in its spot.
        assertTrue(ChatActivityTest.showsPicture(avatar));
        TextView notices = (TextView) ChatActivityTest.find(main.getWindow().getDecorView(), "通知");
        // The label's colour needs a contrast ratio of at least 2 against the first plain colour
        // behind it.
        assertTrue(ColorUtils.calculateContrast(notices.getCurrentTextColor(), behind(notices)) >= 2);
        ChatActivityTest.clickText(driver, bar, "通知");
        assertTrue(driver.next(main) instanceof MyNotificationActivity_);
        driver.tap(avatar);
        assertTrue(driver.next(main) instanceof BaseDoctorHomeActivity_);
    }

    /** The colour the view stands on: the first plain background under it. */
    private static int behind(View view) {
        // Walks up through the parents until one has a ColorDrawable background; views with other
        // drawables are passed over.
        while (!(view.getBackground() instanceof ColorDrawable)) {
            view = (View) view.getParent();
        }
        return ((ColorDrawable) view.getBackground()).getColor();
    }
}
