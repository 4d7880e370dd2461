package com.alnedex.pd.drugstorehouse.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.alnedex.pd.R;
import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.framework.MainActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The drug encyclopedia, from a workbench banner with the URL tag "medicines": the
 * diabetes drugs by class, one drug's details, and the search with its history.
 */
@RunWith(RobolectricTestRunner.class)
public class DrugStorehouseMainActivityTest {

    AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.signUp("13800000020", "secret");
        driver.server.workbench.publishBanner(2, 3, "药品大全", "", "medicines");
        driver.signIn("13800000020", "secret");
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void diabetesDrugsAndTheirDetails() {
        MainActivity_ main = (MainActivity_) driver.start(MainActivity_.intent(driver.app).get());
        driver.click(main, R.id.tab_workbench);
        ViewGroup welfare = (ViewGroup) main.findViewById(R.id.linear_container);
        assertTrue(driver.waitFor(() -> welfare.getChildCount() == 1));
        driver.tap(welfare.getChildAt(0));
        Activity drugs = driver.next(main);
        assertTrue(AppDriver.texts(drugs.getWindow().getDecorView()).contains("糖尿病相关"));

        driver.click(drugs, R.id.mLayoutDiabetes);
        MedicineTypeListActivity_ list = (MedicineTypeListActivity_) driver.next(drugs);
        ExpandableListView classes = (ExpandableListView) list.findViewById(R.id.mExpandableList);
        assertTrue(driver.waitFor(() -> classes.getChildCount() > 0));
        driver.tap(classes.getChildAt(0));
        List<String> rows = AppDriver.texts(classes);
        // Each drug's button reads 查看 (it opens the drug), not 确定.
        assertTrue(rows.toString(), rows.contains("双胍类") && rows.contains("磺脲类") && rows.contains("查看") && !rows.contains("确定"));
        driver.tap(classes.getChildAt(1));
        Activity detail = driver.next(list);
        List<String> texts = AppDriver.texts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("通用名：盐酸二甲双胍片"));

        // 搜索 opens on its field, with no word of an empty search yet and nothing to clear.
        driver.click(detail, R.id.ll_nav_left);
        driver.click(list, R.id.ll_nav_left);
        driver.click(drugs, R.id.mLayoutSearch);
        Activity search = driver.next(drugs);
        View screen = search.getWindow().getDecorView();
        assertTrue(AppDriver.texts(screen).toString(), !AppDriver.texts(screen).contains("确定")
                && !AppDriver.texts(screen).contains("没有找到相关内容") && !AppDriver.texts(screen).contains("清除"));
        driver.type(search, R.id.mEditSearch, "二甲双胍");
        RecyclerView found = (RecyclerView) search.findViewById(R.id.mRecyclerView);
        assertTrue(driver.waitFor(() -> found.getChildCount() == 1));
        // The row binds no insulin class, so its badge stays hidden (no 确定 under the name).
        assertTrue(AppDriver.texts(found).toString(), AppDriver.texts(found).contains("格华止(盐酸二甲双胍片)")
                && !AppDriver.texts(found).contains("确定") && !AppDriver.texts(found).contains("胰岛素类别"));
        // The word opened stands in the history, under the control that deletes it, which says so.
        driver.tap(found.getChildAt(0));
        driver.click(driver.next(search), R.id.ll_nav_left);
        driver.click(search, R.id.mLayoutCleanEdit);
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.beside(screen, "删除历史记录", "二甲双胍"));
        // A name that matches nothing says so.
        driver.type(search, R.id.mEditSearch, "阿莫西林");
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.texts(screen).contains("没有找到相关内容"));
    }
}
