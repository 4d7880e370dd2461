/*
 * Walks a doctor through sending a mass message to the patients currently in service, then checks
 * both the server record and the assistant's list. setUp seeds two patients who join the doctor,
 * only one of whom buys a service, and then signs in. The test opens the mass helper from the
 * patient tab, picks recipients, and types and sends the message. It then polls the server's
 * new-thread list with the sign-up token. The single recipient name in the result shows that only
 * the patient in service was addressed.
 */
package com.mirevio.byb.physician.chat.mass.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.MainActivity_;
import com.mirevio.byb.physician.framework.fragment.PatientFragment;
import com.mirevio.byb.physician.patient.activity.ChoosePatientActivity_;
import com.mirevio.byb.physician.patient.activity.NewChoosePatientActivity;
import com.mirevio.byb.physician.patient.fragment.ChoosePatientFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 群发助手 in the patient tab's header, a new mass message to every patient in
 * service (the picker's 服务中 tab, 全选), sent from the mass chat and listed by the assistant.
 */
@RunWith(RobolectricTestRunner.class)
public class MassChatActivityTest {

    /**
     * Harness rebuilt per test, used both for driving the UI and for direct server calls.
     */
    AppDriver driver;
    /**
     * Token kept from sign-up for the sent() query; signIn later logs the app in as the same
     * doctor.
     */
    String accessId;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        accessId = driver.signUp("13800000058", "secret");
        driver.server.patients.patientRegisters(581, "张三", "13900000581");
        driver.server.patients.patientRegisters(582, "李四", "13900000582");
        // Both patients join the doctor, so the patient list holds two of them; only the purchase
        // below tells them apart.
        driver.server.patients.patientJoins("13800000058", "13900000581");
        driver.server.patients.patientJoins("13800000058", "13900000582");
        // Only the first patient buys a service, which makes that patient the sole member of the
        // in-service tab.
        driver.server.workbench.patientBuysService("13800000058", 581, "张三", 1, "控糖服务", 100);
        // Signing in after all seeding lets the app start with the server already populated.
        driver.signIn("13800000058", "secret");
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void sendsMassMessageToPatientsInService() throws Exception {
        MainActivity_ main = (MainActivity_) driver.start(MainActivity_.intent(driver.app).get());
        driver.click(main, R.id.tab_patient);
        driver.clickInTab(main, PatientFragment.class, R.id.itemLayout_mass_helper);
        MassHelperActivity helper = (MassHelperActivity) driver.next(main);
        driver.click(helper, R.id.textView);
        NewChoosePatientActivity choose = (NewChoosePatientActivity) driver.next(helper);
        // Index 1 of the picker's fragments is taken as the in-service tab; the count of 1
        // confirms that exactly one patient qualifies.
        ChoosePatientFragment inService = (ChoosePatientFragment) choose.getSupportFragmentManager().getFragments().get(1);
        assertTrue(driver.waitFor(() -> inService.getTotalPatientCount() == 1));
        driver.click(choose, R.id.mSearchBar);
        // The search bar opens a separate picker; the check only confirms that it launched, and
        // the clicks that follow still target choose.
        assertTrue(driver.next(choose) instanceof ChoosePatientActivity_);
        // ll_nav_right and then mEffectBtnSure choose the patients and confirm, which opens the
        // mass chat.
        driver.click(choose, R.id.ll_nav_right);
        driver.click(choose, R.id.mEffectBtnSure);
        Activity mass = driver.next(choose);
        assertEquals("你将发送消息给所有朋友", ((TextView) mass.findViewById(R.id.mTextPrompt)).getText().toString());

        driver.type(mass, R.id.mEditKeyboardChat, "本周记得复查血糖");
        driver.click(mass, R.id.mBtnKeyboardSend);
        // The send reaches the server asynchronously, so the test polls until one thread exists
        // before reading it.
        assertTrue(driver.waitFor(() -> sent().length() == 1));
        JSONObject sent = sent().getJSONObject(0);
        assertEquals("本周记得复查血糖", sent.getString("msg"));
        // A userNames holding a single name shows that only the in-service patient received the
        // message.
        assertEquals("张三", sent.getString("userNames"));
        // The helper activity behind the chat must refresh its own list; this waits until it has
        // picked up the new thread.
        assertTrue(driver.waitFor(() -> helper.mDataSource.size() == 1));
        assertEquals("本周记得复查血糖", helper.mDataSource.get(0).getMsg());
    }

    /**
     * Lists new message threads from offset 0; any failure yields an empty array, so the length
     * check in waitFor just fails and retries.
     */
    private JSONArray sent() {
        try {
            return driver.call("/weitang/message/thread/get_new", new JSONObject().put("start", 0), accessId).getJSONArray("itemList");
        } catch (Exception e) {
            return new JSONArray();
        }
    }
}
