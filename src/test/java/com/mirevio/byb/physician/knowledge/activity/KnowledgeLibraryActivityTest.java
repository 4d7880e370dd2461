/*
 * Robolectric tests that walk a signed-in doctor from the workbench tab into the knowledge library
 * and its pages. They cover the popular and professional pages, the category article list and its
 * search, an article's detail page with its menu, and the collection's add-link screen. They check
 * the screens' data sources and the server's own answers. setUp gives every test the same start:
 * four published articles and the main activity on the workbench tab. AppDriver starts and follows
 * activities, clicks and types by view id, waits for asynchronous loads and calls server endpoints
 * with the doctor's access id.
 */
package com.mirevio.byb.physician.knowledge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.alnedex.common.fragment.BasePullRefreshListViewFragment;
import com.alnedex.pd.article.activity.ArticleDetailMainActivity_;
import com.alnedex.pd.entity.KnowledgeInfo;
import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.MainActivity_;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * From the 工作台 tab, the knowledge library's popular and professional pages, and
 * the articles of one category (the 患教手册 entry), searched. An article read on its
 * page and collected. A link added in the 收藏 tab lands in it.
 */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeLibraryActivityTest {

    AppDriver driver;
    MainActivity_ main;
    /**
     * Returned by signUp and passed to driver.call, so the server answers as this doctor.
     */
    String accessId;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        accessId = driver.signUp("13800000073", "secret");
        // The tests below expect the first argument to pick the library: 1 feeds the popular
        // page's categories and 2 the professional page's articles. Two of these articles share
        // category 133, so its list starts with two rows.
        driver.server.workbench.publishArticle(1, "101", "饮食指导", "主食怎么吃");
        driver.server.workbench.publishArticle(2, "201", "诊疗指南", "2型糖尿病防治指南");
        driver.server.workbench.publishArticle(1, "133", "患教手册", "胰岛素注射");
        // The tests expect this later-published article first in the category list, ahead of
        // 胰岛素注射; it is also the only title holding 低血糖.
        driver.server.workbench.publishArticle(1, "133", "患教手册", "低血糖处理", "先吃15克糖，15分钟后再测");
        driver.signIn("13800000073", "secret");
        main = (MainActivity_) driver.start(MainActivity_.intent(driver.app).get());
        // Each test's first click targets an entry of the workbench, so the tab must already be
        // shown.
        driver.click(main, R.id.tab_workbench);
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, including failed ones.
        driver.stop();
    }

    @Test
    public void libraryShowsCategoriesAndProfessionalArticles() {
        driver.click(main, R.id.linear_knowledge_library);
        KnowledgeLibraryActivity_ library = (KnowledgeLibraryActivity_) driver.next(main);
        BasePullRefreshListViewFragment<?> popular = (BasePullRefreshListViewFragment<?>) library.mPopularScienceLibraryFragment;
        // Three type-1 articles fall into two categories (101 and 133), hence two rows; waitFor is
        // asserted because the list loads asynchronously.
        assertTrue(driver.waitFor(() -> popular.mDataSource.size() == 2));
        assertEquals("饮食指导", ((com.alnedex.pd.entity.KnowledgeType) popular.mDataSource.get(0)).name);
        // Tapping the professional radio moves the pager to page 1, where the professional
        // fragment lives.
        driver.click(library, R.id.radio_knowledge_professional);
        assertEquals(1, library.mViewPager.getCurrentItem());
        BasePullRefreshListViewFragment<?> professional = (BasePullRefreshListViewFragment<?>) library.mProfessionalLibraryFragment;
        assertTrue(driver.waitFor(() -> professional.mDataSource.size() == 1));
        assertEquals("2型糖尿病防治指南", ((com.alnedex.pd.entity.KnowledgeInfo) professional.mDataSource.get(0)).title);
    }

    @Test
    public void patientEducationArticlesAndSearch() {
        driver.click(main, R.id.linear_patient_edu);
        ArticleListActivity_ articles = (ArticleListActivity_) driver.next(main);
        // Only the two setUp articles of category 133 are listed at first.
        assertTrue(driver.waitFor(() -> articles.mDataSource.size() == 2));
        driver.type(articles, R.id.edit_keyword, "低血糖");
        driver.click(articles, R.id.effectBtn_search);
        // Of 胰岛素注射 and 低血糖处理, only one title holds the keyword, leaving one row.
        assertTrue(driver.waitFor(() -> articles.mDataSource.size() == 1));
        assertEquals("低血糖处理", articles.mDataSource.get(0).title);
    }

    /** A title with signs HTML reads as markup shows as typed among the category's articles. */
    @Test
    public void aTitleShowsAsTyped() {
        // The title holds < and &, which an HTML reading would treat as markup.
        String title = "空腹血糖<7.0 & 餐后<10.0就达标了吗";
        driver.server.workbench.publishArticle(1, "133", "患教手册", title);
        driver.click(main, R.id.linear_patient_edu);
        ArticleListActivity_ articles = (ArticleListActivity_) driver.next(main);
        // The two setUp articles plus this one make three.
        assertTrue(driver.waitFor(() -> articles.mDataSource.size() == 3));
        // On failure the message lists every text on screen.
        assertTrue(AppDriver.texts(articles.getWindow().getDecorView()).toString(),
                com.mirevio.byb.physician.chat.activity.ChatActivityTest.shows(articles.getWindow().getDecorView(), title));
    }

    @Test
    public void readAnArticleAndCollectIt() throws Exception {
        driver.click(main, R.id.linear_patient_edu);
        ArticleListActivity_ articles = (ArticleListActivity_) driver.next(main);
        assertTrue(driver.waitFor(() -> articles.mDataSource.size() == 2));
        KnowledgeInfo article = articles.mDataSource.get(0);
        // Finds the TextView showing the first row's title, then climbs its parents until the view
        // held directly by the RecyclerView, so the tap lands on the row itself.
        android.view.View row = AppDriver.first(articles.getWindow().getDecorView(),
                v -> v instanceof android.widget.TextView && article.title.equals(((android.widget.TextView) v).getText().toString()));
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (android.view.View) row.getParent();
        }
        driver.tap(row);
        ArticleDetailMainActivity_ detail = (ArticleDetailMainActivity_) driver.next(articles);
        String page = driver.server.baseUrl() + "/knowledge/page?id=" + article.id;
        // The detail page loads the server's page for this article id; the shadow reports the last
        // URL loaded.
        assertTrue(driver.waitFor(() -> page.equals(shadowOf(detail.mWebView.getView()).getLastLoadedUrl())));
        // Opening the page once counts one read, as the server's detail reports.
        assertEquals("1", driver.call("/weitang/knowledge/detail", new JSONObject().put("knowledgeId", article.id), accessId)
                .getJSONObject("domain").getString("readCount"));

        // The ⋯ menu starts hidden; the first tap shows it.
        assertTrue(!detail.findViewById(R.id.mArticleMoreView).isShown());
        // The right-hand nav button toggles the menu.
        driver.click(detail, R.id.ll_nav_right);
        ViewGroup menu = (ViewGroup) detail.findViewById(R.id.mLinearMore);
        assertTrue(menu.isShown());
        assertEquals(Arrays.asList("分享", "收藏", "发给患者", "放大字体", "缩小字体"), AppDriver.texts(menu));
        // Child 1 of the menu is 收藏, by the order checked above.
        driver.tap(menu.getChildAt(1).findViewById(R.id.linear_article_item));
        assertTrue(driver.waitFor(() -> "文章收藏成功!".equals(ShadowToast.getTextOfLatestToast())));
        // The server's collection then holds the article just read, whose title is checked.
        JSONArray collected = driver.call("/weitang/knowledge/my/collect", new JSONObject(), accessId).getJSONArray("itemList");
        assertEquals("低血糖处理", collected.getJSONObject(0).getString("title"));
    }

    @Test
    public void addALinkToTheCollection() {
        driver.click(main, R.id.linear_knowledge_library);
        KnowledgeLibraryActivity_ library = (KnowledgeLibraryActivity_) driver.next(main);
        driver.click(library, R.id.radio_knowledge_collect);
        BasePullRefreshListViewFragment<?> collect = (BasePullRefreshListViewFragment<?>) library.mCollectFragment;
        // Collect must be selected first so that its fragment receives the added link.
        driver.click(library, R.id.effectBtn_add_article);
        AddArticleActivity_ add = (AddArticleActivity_) driver.next(library);
        String link = driver.server.baseUrl() + "/knowledge/page?id=1";
        driver.type(add, R.id.edit_keyword, link);
        driver.click(add, R.id.effectBtn_search);
        // The right-hand nav button saves the link.
        driver.click(add, R.id.ll_nav_right);
        // The page's title is what the web view reads (under Robolectric, its address).
        assertTrue(driver.waitFor(() -> collect.mDataSource.size() == 1));
        assertEquals(link, ((com.mirevio.byb.physician.knowledge.entity.Collect) collect.mDataSource.get(0)).articleUrl);
        // The row is dated the day it was added.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertTrue(driver.waitFor(() -> AppDriver.texts(collect.mPullRefreshListView).contains(today)));
    }
}
