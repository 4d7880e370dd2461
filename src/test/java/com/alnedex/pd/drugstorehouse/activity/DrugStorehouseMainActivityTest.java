package com.alnedex.pd.drugstorehouse.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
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
 * Job J20: the drug encyclopedia, from a workbench banner with the URL tag "medicines": the
 * diabetes drugs by class, and one drug's details.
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
    }
}
