/*
 * Tests the main screen's tabs and how the screen copes with being recreated. setUp only signs up;
 * each test signs in, launches the app and waits for the main screen. The visible helper takes the
 * first visible fragment in the support fragment manager to tell which tab is current. The first
 * test walks all four tabs and the profile fetched from the server. The second recreates the
 * activity, catches the new instance through lifecycle callbacks, and checks that its fragments
 * are not doubled and not shown together.
 */
package com.mirevio.byb.physician.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.alnedex.pd.user.utility.UserUtility_;
import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.fragment.AdmissionsFragment;
import com.mirevio.byb.physician.framework.fragment.MyFragment;
import com.mirevio.byb.physician.framework.fragment.PatientFragment;
import com.mirevio.byb.physician.framework.fragment.WorkbenchFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The signed-in launcher opens the main screen; its four tabs switch, and its profile comes
 * from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.signUp("13800000011", "secret");
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void signedInLaunchShowsMainAndItsTabs() {
        // Sign-in comes before launch, and waitNext takes whichever activity the launcher starts,
        // which must cast to the main screen.
        driver.signIn("13800000011", "secret");
        MainActivity_ main = (MainActivity_) driver.waitNext(driver.launch());
        // The messages tab is the one shown first.
        assertTrue(visible(main) instanceof AdmissionsFragment);
        driver.click(main, R.id.tab_workbench);
        assertTrue(visible(main) instanceof WorkbenchFragment);
        // Each entry reads what its click opens or does.
        assertTrue(AppDriver.texts(visible(main).getView()).containsAll(Arrays.asList("我的患者", "鲜花", "收入", "食物库", "签到")));
        driver.click(main, R.id.tab_patient);
        assertTrue(visible(main) instanceof PatientFragment);
        driver.click(main, R.id.tab_my);
        assertTrue(visible(main) instanceof MyFragment);
        assertTrue(AppDriver.texts(visible(main).getView()).containsAll(Arrays.asList("我的二维码", "开通服务", "开放服务", "服务购买记录", "推荐给好友", "功能介绍")));
        // The profile arrives asynchronously, so the test waits on the doctor held by the user
        // utility.
        assertTrue(driver.waitFor(() -> "王医生".equals(UserUtility_.getInstance_(driver.app).getDoctor().name)));
        // mIndexID follows the chosen tab: the My tab, fourth counting from zero, gives 3.
        assertEquals(3, main.mIndexID);
    }

    /** The main screen made anew (as a turn of the phone makes it): each tab stands once, and only the chosen one shows. */
    @Test
    public void tabsStandOnceWhenTheScreenIsMadeAnew() {
        driver.signIn("13800000011", "secret");
        MainActivity_ main = (MainActivity_) driver.waitNext(driver.launch());
        // A tab other than the first is chosen before recreation, so fragments restored twice
        // would show up.
        driver.click(main, R.id.tab_workbench);
        // The callbacks below fill this list with every activity created after registration, and
        // its last entry is the recreated main screen.
        java.util.List<android.app.Activity> made = new java.util.ArrayList<>();
        driver.app.registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(android.app.Activity activity, android.os.Bundle state) { made.add(activity); }
            public void onActivityStarted(android.app.Activity activity) { }
            public void onActivityResumed(android.app.Activity activity) { }
            public void onActivityPaused(android.app.Activity activity) { }
            public void onActivityStopped(android.app.Activity activity) { }
            public void onActivitySaveInstanceState(android.app.Activity activity, android.os.Bundle state) { }
            public void onActivityDestroyed(android.app.Activity activity) { }
        });
        // recreate tears down and rebuilds the activity, and idle lets the main looper finish
        // before the new instance is read.
        main.recreate();
        driver.idle();
        MainActivity_ again = (MainActivity_) made.get(made.size() - 1);
        driver.click(again, R.id.tab_patient);
        java.util.List<Fragment> shown = new java.util.ArrayList<>();
        // Collects every visible fragment rather than using visible, which stops at the first one
        // and would hide a second shown tab.
        for (Fragment fragment : again.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                shown.add(fragment);
            }
        }
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof PatientFragment);
        // No tab is held twice.
        java.util.List<Class<?>> tabs = new java.util.ArrayList<>();
        for (Fragment fragment : again.getSupportFragmentManager().getFragments()) {
            tabs.add(fragment.getClass());
        }
        // A set of the classes is smaller only when a class repeats, so equal sizes mean each tab
        // class appears once.
        assertEquals(new java.util.HashSet<>(tabs).size(), tabs.size());
    }

    /**
     * Returns the first visible fragment in the manager's order, or null if none shows. instanceof
     * is false on null, so the checks above fail instead of throwing.
     */
    private static Fragment visible(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }
}
