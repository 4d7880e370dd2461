package com.mirevio.byb.physician.knowledge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alnedex.common.fragment.BasePullRefreshListViewFragment;
import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.MainActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 73 and 74: from the 工作台 tab, the knowledge library's popular and professional pages, and
 * the articles of one category (the 患教手册 entry), searched.
 */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeLibraryActivityTest {

    AppDriver driver;
    MainActivity_ main;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.signUp("13800000073", "secret");
        driver.server.workbench.publishArticle(1, "101", "饮食指导", "主食怎么吃");
        driver.server.workbench.publishArticle(2, "201", "诊疗指南", "2型糖尿病防治指南");
        driver.server.workbench.publishArticle(1, "133", "患教手册", "胰岛素注射");
        driver.server.workbench.publishArticle(1, "133", "患教手册", "低血糖处理");
        driver.signIn("13800000073", "secret");
        main = (MainActivity_) driver.start(MainActivity_.intent(driver.app).get());
        driver.click(main, R.id.tab_workbench);
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void libraryShowsCategoriesAndProfessionalArticles() {
        driver.click(main, R.id.linear_knowledge_library);
        KnowledgeLibraryActivity_ library = (KnowledgeLibraryActivity_) driver.next(main);
        BasePullRefreshListViewFragment<?> popular = (BasePullRefreshListViewFragment<?>) library.mPopularScienceLibraryFragment;
        assertTrue(driver.waitFor(() -> popular.mDataSource.size() == 2));
        assertEquals("饮食指导", ((com.alnedex.pd.entity.KnowledgeType) popular.mDataSource.get(0)).name);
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
        assertTrue(driver.waitFor(() -> articles.mDataSource.size() == 2));
        articles.onSearchClick("低血糖");
        assertTrue(driver.waitFor(() -> articles.mDataSource.size() == 1));
        assertEquals("低血糖处理", articles.mDataSource.get(0).title);
    }
}
