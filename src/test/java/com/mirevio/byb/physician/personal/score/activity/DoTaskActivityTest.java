package com.mirevio.byb.physician.personal.score.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.MainActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 72: from the 工作台 tab, the point tasks by group, one task's detail, and its button back to
 * the workbench to sign in.
 */
@RunWith(RobolectricTestRunner.class)
public class DoTaskActivityTest {

    AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.signUp("13800000072", "secret");
        driver.signIn("13800000072", "secret");
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void taskListOpensSignInTask() {
        DoTaskActivity_ tasks = (DoTaskActivity_) driver.fromWorkbench(R.id.relative_more_task);
        ExpandableListView list = tasks.findViewById(R.id.expand_listview);
        assertTrue(driver.waitFor(() -> list.getCount() == 8));
        assertEquals("日常任务", AppDriver.texts(list.getChildAt(2)).get(0));
        View signInTask = list.getChildAt(3);
        assertTrue(AppDriver.texts(signInTask).contains("每日签到"));
        driver.tap(signInTask);
        TaskDetailActivity_ detail = (TaskDetailActivity_) driver.next(tasks);
        assertTrue(driver.waitFor(() -> "去签到".equals(detail.mEffectBtnAuth.getText().toString())));
        // The award stands under its name.
        assertTrue(AppDriver.beside(detail.getWindow().getDecorView(), "奖励", "5积分"));
        driver.click(detail, R.id.mEffectBtnAuth);
        assertEquals(1, ((MainActivity_) driver.next(detail)).mIndexID);
    }
}
