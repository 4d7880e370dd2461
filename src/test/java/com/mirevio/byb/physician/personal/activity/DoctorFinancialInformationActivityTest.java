/*
 * Tests the financial-information screen, reached from the doctor header on the 我的 tab. Rows are
 * filled through the input screens they open, using the input helper, and ID-card pictures come
 * through CertificationActivityTest's picker helper. Saving must close the screen, after which the
 * server profile, fetched with the account's access id, is checked. Reopening the screen must show
 * the saved values. The second test cancels the album, leaves the bank name unset and expects a
 * prompt toast, with no bank stored.
 */
package com.mirevio.byb.physician.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alnedex.common.widget.ItemLayout;
import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 我的 → the doctor's header → 财务信息: bank, account and the identity card's front and back
 * are saved at the server and shown when the screen opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorFinancialInformationActivityTest {

    AppDriver driver;
    /**
     * Access id returned by signUp, passed to driver.call for profile requests made as this
     * account.
     */
    String accessId;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        accessId = driver.signUp("13800000083", "secret");
        driver.signIn("13800000083", "secret");
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void saveBankInformation() throws Exception {
        Activity info = driver.fromMy(R.id.relative_doctor_info);
        driver.click(info, R.id.itemLayout_financial);
        Activity bank = driver.next(info);
        input(bank, R.id.item_bank_name, "招商银行");
        input(bank, R.id.item_bank_number, "6225880112345678");
        // Front and back are picked through different row ids: a relative layout for the front and
        // an item row for the back.
        CertificationActivityTest.pickPicture(driver, bank, R.id.relative_id_card_front, "front.png");
        CertificationActivityTest.pickPicture(driver, bank, R.id.item_id_card_back, "back.png");
        driver.click(bank, R.id.ll_nav_right);
        assertTrue(driver.waitFor(bank::isFinishing));

        JSONObject profile = driver.call("/weitang/doctors/profile", new JSONObject(), accessId).getJSONObject("domain");
        assertEquals("招商银行", profile.getString("bank"));
        assertEquals("6225880112345678", profile.getString("bankAccount"));
        // Only the prefix under the test server's pictures path is checked, not the full picture
        // URL. optString on the back picture yields an empty string for a missing key, so the
        // check fails instead of throwing.
        assertTrue(profile.getString("idPicture").startsWith(driver.server.baseUrl() + "/pictures/"));
        assertTrue(profile.optString("subIdPicture").startsWith(driver.server.baseUrl() + "/pictures/"));
        // A new financial screen is opened from the same info screen, so its rows show what it
        // loads on opening, not what the closed screen held.
        driver.click(info, R.id.itemLayout_financial);
        Activity again = driver.next(info);
        assertEquals("招商银行", ((ItemLayout) again.findViewById(R.id.item_bank_name)).getTextRight2().getText().toString());
        assertEquals("6225880112345678", ((ItemLayout) again.findViewById(R.id.item_bank_number)).getTextRight2().getText().toString());
    }

    /** A new doctor closes the album without a picture, then saves with the bank row left at its prompt: nothing is saved. */
    @Test
    public void bankNameLeftAtItsPrompt() throws Exception {
        Activity info = driver.fromMy(R.id.relative_doctor_info);
        driver.click(info, R.id.itemLayout_financial);
        Activity bank = driver.next(info);
        driver.click(bank, R.id.relative_id_card_front);
        // Hands RESULT_CANCELED with no data back to the screen for the album intent it started,
        // covering a cancelled pick before a real one.
        shadowOf(bank).receiveResult(shadowOf(bank).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        input(bank, R.id.item_bank_number, "6225880112345678");
        // Account and picture are both set, so the unset bank name is the only gap when saving.
        CertificationActivityTest.pickPicture(driver, bank, R.id.relative_id_card_front, "id.png");
        driver.click(bank, R.id.ll_nav_right);
        assertTrue(driver.waitFor(() -> "请输入银行名称!".equals(ShadowToast.getTextOfLatestToast())));
        JSONObject profile = driver.call("/weitang/doctors/profile", new JSONObject(), accessId).getJSONObject("domain");
        // optString gives an empty string when the field is absent, so this holds whether the
        // server stores an empty bank or none.
        assertEquals("", profile.optString("bank"));
    }

    /** Taps a row, types the value on the input screen it opens and brings the value back. */
    private void input(Activity screen, int row, String value) {
        driver.click(screen, row);
        // peek, unlike get, leaves the started intent queued for driver.next, and the intent is
        // kept so the result can be routed back later.
        Intent asked = shadowOf(screen).peekNextStartedActivity();
        Activity input = driver.next(screen);
        android.view.View edit = input.getWindow().getDecorView();
        // Walks down from the decor view through each group's last child until it reaches an
        // EditText. If a non-group view ends that path before one is found, the cast throws a
        // ClassCastException.
        while (!(edit instanceof EditText)) {
            edit = ((android.view.ViewGroup) edit).getChildAt(((android.view.ViewGroup) edit).getChildCount() - 1);
        }
        ((EditText) edit).setText(value);
        driver.click(input, R.id.ll_nav_right);
        // The input screen's result code and intent are delivered to the calling screen by hand,
        // matched to the request intent peeked above.
        shadowOf(screen).receiveResult(asked, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
    }
}
