package com.mirevio.byb.physician.patient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.chat.activity.ChatActivityTest;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.MainActivity_;
import com.mirevio.byb.physician.framework.fragment.PatientFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * 添加患者 in the patient tab finds a registered patient by phone; adding gives one of
 * the doctor's private services (a dialog across the phone with only their list and 确定/取消),
 * and a patient in service opens the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class AddPatientActivityTest {

    AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.signUp("13800000053", "secret");
        driver.server.patients.patientRegisters(631, "王五", "13900000631");
        driver.signIn("13800000053", "secret");
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void findsRegisteredPatientByPhone() throws Exception {
        driver.server.publishPrivateService("13800000053", 1, "私人医生", 30);
        MainActivity_ main = (MainActivity_) driver.start(MainActivity_.intent(driver.app).get());
        driver.click(main, R.id.tab_patient);
        // The tab's header shows its add button's word.
        assertTrue(ChatActivityTest.shows(AppDriver.inTab(main, PatientFragment.class, R.id.ll_nav_right), "添加"));
        driver.clickInTab(main, PatientFragment.class, R.id.ll_nav_right);
        Activity add = driver.next(main);
        assertTrue(ChatActivityTest.showsPicture(add.findViewById(R.id.image_del)));
        View result = add.findViewById(R.id.relative_search_content);
        TextView button = (TextView) result.findViewById(R.id.effectBtn_related);
        // A doctor without patients is first shown the server's example patient.
        assertTrue(driver.waitFor(() -> result.getVisibility() == View.VISIBLE));
        assertEquals("14122224444", ((TextView) result.findViewById(R.id.text_phone)).getText().toString());
        driver.type(add, R.id.edit_inputText, "+86 139-0000-0631");
        driver.click(add, R.id.text_search);
        assertTrue(driver.waitFor(() -> "13900000631".equals(((TextView) result.findViewById(R.id.text_phone)).getText().toString())));
        assertEquals("王五", ((TextView) result.findViewById(R.id.text_name)).getText().toString());
        assertEquals("添加", button.getText().toString());
        // Adding gives one of the doctor's private services, chosen by its days.
        driver.click(add, R.id.effectBtn_related);
        assertTrue(driver.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.listView) != null));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView days = (android.widget.ListView) dialog.findViewById(R.id.listView);
        assertEquals("[30天, 确定, 取消]", AppDriver.texts(dialog.getWindow().getDecorView()).toString());
        assertTrue(com.mirevio.byb.physician.personal.activity.BaseInfoActivityTest.wideWithWordsWhole(dialog));
        driver.tap(days.getChildAt(0));
        driver.tap(dialog.findViewById(R.id.effectBtn_confirm));
        assertTrue(driver.waitFor(() -> org.robolectric.shadows.ShadowToast.showedToast("申请成功！患者同意您的请求后，将会出现在您的患者列表！")));
        // Now in the doctor's service, the patient's search offers the chat.
        driver.click(add, R.id.text_search);
        assertTrue(driver.waitFor(() -> "查看".equals(button.getText().toString())));
        driver.click(add, R.id.effectBtn_related);
        assertTrue(driver.next(add) instanceof com.mirevio.byb.physician.chat.activity.ChatActivity);
    }

    /** Back from setting up a number nobody signed up with, confirming a gift for the result still shown sends none and the screen stays. */
    @Test
    public void giftAfterSearchingUnknownNumberSendsNothing() throws Exception {
        driver.server.publishPrivateService("13800000053", 1, "私人医生", 30);
        Activity add = driver.start(AddPatientActivity_.intent(driver.app).get());
        View result = add.findViewById(R.id.relative_search_content);
        assertTrue(driver.waitFor(() -> result.getVisibility() == View.VISIBLE));
        driver.type(add, R.id.edit_inputText, "13900000632");
        driver.click(add, R.id.text_search);
        Activity setting = driver.waitNext(add);
        assertTrue(setting instanceof SettingPatientInfoActivity);
        setting.onBackPressed();
        driver.click(add, R.id.effectBtn_related);
        assertTrue(driver.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.listView) != null));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        driver.tap(((android.widget.ListView) dialog.findViewById(R.id.listView)).getChildAt(0));
        driver.tap(dialog.findViewById(R.id.effectBtn_confirm));
        driver.idle();
        assertFalse(add.isFinishing());
        assertFalse(org.robolectric.shadows.ShadowToast.showedToast("申请成功！患者同意您的请求后，将会出现在您的患者列表！"));
    }
}
