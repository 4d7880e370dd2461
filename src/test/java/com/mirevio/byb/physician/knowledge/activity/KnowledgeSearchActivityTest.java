package com.mirevio.byb.physician.knowledge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.activity.ChatActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 知识库 → 搜索: articles of both libraries whose titles hold the word, the popular first.
 */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeSearchActivityTest {

    AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.signUp("13800000077", "secret");
        driver.server.workbench.publishArticle(1, "133", "患教手册", "低血糖急救");
        driver.server.workbench.publishArticle(2, "201", "诊疗指南", "低血糖诊疗指南");
        driver.server.workbench.publishArticle(1, "101", "饮食指导", "主食怎么吃");
        driver.server.workbench.publishArticle(1, "133", "患教手册", "低血糖处理");
        driver.signIn("13800000077", "secret");
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void searchGroupsByLibrary() {
        KnowledgeSearchActivity_ search = openSearch();
        ListView list = (ListView) search.findViewById(R.id.listView);
        // Before a search, no word says nothing was found.
        assertTrue(!AppDriver.texts(search.getWindow().getDecorView()).contains("没有找到相关内容"));

        driver.type(search, R.id.edit_keyword, "低血糖");
        driver.click(search, R.id.effectBtn_search);
        assertTrue(driver.waitFor(() -> list.getAdapter().getCount() == 3));
        // Each library's name heads its first result only.
        assertEquals("[科普文库, 低血糖处理, 低血糖急救, 专业文库, 低血糖诊疗指南]", AppDriver.texts(list).toString());
        driver.type(search, R.id.edit_keyword, "胰岛素");
        driver.click(search, R.id.effectBtn_search);
        // A word found nowhere says so, below the search field where the results stand.
        assertTrue(driver.waitFor(() -> search.findViewById(R.id.mTextNoData).getVisibility() == View.VISIBLE));
        assertTrue(ChatActivityTest.shows(search.getWindow().getDecorView(), "没有找到相关内容"));
        assertTrue(ChatActivityTest.onScreen(search.findViewById(R.id.mTextNoData)).top >= ChatActivityTest.onScreen(search.findViewById(R.id.search_bar)).bottom);
    }

    /** A word found nowhere, searched after one that found articles, leaves none of those articles listed. */
    @Test
    public void aSearchFindingNothingClearsTheEarlierResults() {
        KnowledgeSearchActivity_ search = openSearch();
        ListView list = (ListView) search.findViewById(R.id.listView);
        driver.type(search, R.id.edit_keyword, "主食");
        driver.click(search, R.id.effectBtn_search);
        assertTrue(driver.waitFor(() -> AppDriver.texts(list).contains("主食怎么吃")));
        driver.type(search, R.id.edit_keyword, "胰岛素");
        driver.click(search, R.id.effectBtn_search);
        assertTrue(driver.waitFor(() -> search.findViewById(R.id.mTextNoData).getVisibility() == View.VISIBLE));
        assertEquals("[]", AppDriver.texts(list).toString());
    }

    /** 工作台's 知识库, then the search at the bar's right. */
    private KnowledgeSearchActivity_ openSearch() {
        KnowledgeLibraryActivity_ library = (KnowledgeLibraryActivity_) driver.fromWorkbench(R.id.linear_knowledge_library);
        driver.click(library, R.id.ll_nav_right);
        return (KnowledgeSearchActivity_) driver.next(library);
    }
}
