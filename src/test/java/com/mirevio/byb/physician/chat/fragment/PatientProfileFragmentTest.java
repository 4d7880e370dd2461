/*
 * Drives the chat screen under Robolectric to check the patient profile inside the archives tab.
 * One test has the doctor edit and submit the patient's alias. The other checks that a partly
 * filled profile shows its gender and diabetes-type lines without trailing commas. Each test opens
 * the chat, waits for the archives fragment to attach its first child, and casts that child to the
 * profile fragment before touching its views. The alias test confirms the change twice: on the
 * server, by polling the profile endpoint with the sign-up token, and on screen, by waiting for
 * the field to lock again.
 */
package com.mirevio.byb.physician.chat.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.activity.ChatActivity;
import com.mirevio.byb.physician.chat.activity.ChatActivityTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * In the chat's 糖友档案 tab the doctor gives the patient an alias.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientProfileFragmentTest {

    /**
     * Harness created anew before each test and stopped after it; every UI action, wait and server
     * call goes through it.
     */
    AppDriver driver;
    /**
     * Token from sign-up, passed to the direct server call in alias so the check reads the
     * server's record rather than the screen.
     */
    String accessId;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        accessId = driver.signUp("13800000031", "secret");
    }

    @After
    public void tearDown() throws Exception {
        // JUnit runs @After even when an assertion fails, so the harness is stopped after every
        // test.
        driver.stop();
    }

    @Test
    public void doctorRenamesPatientAlias() throws Exception {
        ChatActivity chat = ChatActivityTest.openChat(driver);
        PatientArchivesFragment archives = ChatActivityTest.tab(chat, PatientArchivesFragment.class);
        // The profile fragment is attached as a child later, so the test polls until the child
        // manager holds one; get(0) below would throw on an empty list.
        assertTrue(driver.waitFor(() -> archives.getChildFragmentManager().getFragments().size() > 0));
        PatientProfileFragment profile = (PatientProfileFragment) archives.getChildFragmentManager().getFragments().get(0);
        // Waiting for the loaded name means the edit below starts from the server's data instead
        // of racing the first load.
        assertTrue(driver.waitFor(() -> "张三".equals(profile.mTextUsername.getText().toString())));

        driver.tap(ChatActivityTest.find(chat.mTabLayout, "糖友档案"));
        assertTrue(!ChatActivityTest.showsOldBackBar(chat.getWindow().getDecorView()));
        assertEquals("修改", ((android.widget.TextView) profile.mEffectBtnModifyName).getText().toString());
        // Tapping 修改 unlocks the name field, which is checked next before any typing.
        driver.tap(profile.mEffectBtnModifyName);
        assertTrue(profile.mTextUsername.isEnabled());
        profile.mTextUsername.setText("张三老师");
        // Calling onEditorAction with IME_ACTION_SEND stands in for the keyboard's send key, and
        // that is what submits the alias; no button is tapped.
        profile.mTextUsername.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Body naming the patient whose profile alias reads; it is built once and reused on every
        // poll.
        JSONObject body = new JSONObject().put("patientUserId", 501);
        // Polls the server, not the field, because the field already shows the typed text before
        // anything is saved.
        assertTrue(driver.waitFor(() -> "张三老师".equals(alias(body))));
        // The field locking again marks the end of the edit round trip on screen.
        assertTrue(driver.waitFor(() -> !profile.mTextUsername.isEnabled()));
        assertEquals("张三老师", profile.mTextUsername.getText().toString());
    }

    /** A patient who filled in only the gender and a 糖前型 diabetes type: no comma dangles after either. */
    @Test
    public void profileLinesEndWithoutComma() throws Exception {
        driver.server.patientFillsProfile(501, new JSONObject().put("gender", 1).put("diabetesType", 5));
        ChatActivity chat = ChatActivityTest.openChat(driver);
        PatientArchivesFragment archives = ChatActivityTest.tab(chat, PatientArchivesFragment.class);
        assertTrue(driver.waitFor(() -> archives.getChildFragmentManager().getFragments().size() > 0));
        PatientProfileFragment profile = (PatientProfileFragment) archives.getChildFragmentManager().getFragments().get(0);
        android.widget.TextView simple = (android.widget.TextView) profile.getView().findViewById(R.id.text_user_simple_profile);
        android.widget.TextView diabetes = (android.widget.TextView) profile.getView().findViewById(R.id.text_diabetes_simple_profile);
        assertTrue(driver.waitFor(() -> "张三".equals(profile.mTextUsername.getText().toString())
                && diabetes.getText().length() > 0));
        assertEquals("男", simple.getText().toString());
        assertEquals("糖前型", diabetes.getText().toString());
    }

    /**
     * Returns the alias from the server's profile, or an empty string on any exception, such as a
     * missing domain object, so waitFor keeps polling instead of the test aborting.
     */
    private String alias(JSONObject body) {
        try {
            return driver.call("/weitang/doctors/fetch_patient_profile", body, accessId).getJSONObject("domain")
                    .optString("aliasForPatient");
        } catch (Exception e) {
            return "";
        }
    }
}
