/*
 * Seeds the test server with a patient buying a service from the new user, opens 我的收入 from the
 * workbench, and taps the only bill. It then checks the service-order screen that opens: the
 * patient, type and price it fetched, and the order of labels and values on the screen.
 */
package com.alnedex.pd.service.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.personal.score.activity.MyIncomeActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A bill of 我的收入 opens its service order, which the screen fetches by the service's id.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseServiceDetailsActivityTest {

    AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.signUp("13800000071", "secret");
        driver.server.workbench.patientBuysService("13800000071", 711, "张三", 17, "图文咨询", 3050);
        driver.signIn("13800000071", "secret");
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void billOpensItsOrder() {
        MyIncomeActivity_ income = (MyIncomeActivity_) driver.fromWorkbench(R.id.effectLinear_my_income);
        ListView bills = (ListView) income.findViewById(R.id.noScrollListView_income);
        // The list carries header views, so the first bill sits right after them, and the wait
        // expects exactly one bill below the headers.
        int first = bills.getHeaderViewsCount();
        assertTrue(driver.waitFor(() -> bills.getAdapter().getCount() == first + 1));
        driver.tap(bills.getChildAt(first));
        BaseServiceDetailsActivity_ detail = (BaseServiceDetailsActivity_) driver.next(income);
        TextView patient = (TextView) detail.findViewById(R.id.mTextDoctorPatient);
        assertTrue(driver.waitFor(() -> "张三".equals(patient.getText().toString())));
        assertEquals("图文咨询", ((TextView) detail.findViewById(R.id.mTextOrderType)).getText().toString());
        // The seeded 3050 is expected as 30.5, which is 3050 / 100 shown without a trailing zero.
        assertEquals("30.5", ((TextView) detail.findViewById(R.id.mTextAppleCount)).getText().toString());
        // Each value after its name, the unit after the price, in the order the screen fills them.
        java.util.List<String> shown = AppDriver.texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), AppDriver.beside(detail.getWindow().getDecorView(), "服务价格", "30.5", "元",
                "服务类型", "图文咨询", "糖友昵称", "张三", "开始时间"));
        // The last five texts on screen must be exactly this run, so the order shows 服务尚未结束 as its
        // end time and 未填写 as the patient's evaluation, with the advice label last.
        assertTrue(shown.toString(), java.util.Collections.indexOfSubList(shown, java.util.Arrays.asList("结束时间", "服务尚未结束",
                "患者评价", "未填写", "问诊建议")) == shown.size() - 5);
    }
}
