package com.mirevio.byb.physician.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.app.FragmentActivity;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.activity.WebViewHelpActivity_;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.Splash;
import com.alnedex.pd.db.entity.SplashDao;
import com.alnedex.pd.service.SplashService_;
import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.activity.ChatActivityTest;
import com.mirevio.byb.physician.framework.MainActivity_;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The jobs before the main screen: splash, guide, register, profile, certificate, login,
 * forgotten password, novice guide.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessTest {

    AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    /** The launcher shows the splash; a signed-out user, who has no skip, is taken on to the guide. */
    @Test
    public void splashGoesOnToGuide() {
        Activity splash = driver.launch();
        assertTrue(splash instanceof SplashActivity_);
        Activity next = driver.waitNext(splash);
        assertTrue(next instanceof GuideViewActivity_);
        assertTrue(splash.isFinishing());
    }

    /** Back on the splash leaves the app: its two seconds then run out without opening a screen. */
    @Test
    public void backOnSplashLeavesTheApp() {
        Activity splash = driver.launch();
        splash.onBackPressed();
        long end = System.currentTimeMillis() + 3000;
        driver.waitFor(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNull(shadowOf(driver.app).getNextStartedActivity());
    }

    /**
     * The guide leads to login, register and forgotten password; each form's fields say what
     * they take in the order the form checks them, its code button reads 获取验证码, its close mark shows.
     */
    @Test
    public void guideOpensLoginRegisterAndForgotPassword() {
        Activity guide = driver.start(GuideViewActivity_.intent(driver.app).get());
        driver.click(guide, R.id.effectBtn_login);
        Activity login = driver.next(guide);
        assertTrue(login instanceof LoginActivity_);
        assertEquals(Arrays.asList("手机号", "密码"), AppDriver.hints(login.getWindow().getDecorView()));
        assertTrue(ChatActivityTest.showsPicture(login.findViewById(R.id.ivClose)));
        driver.click(guide, R.id.effectBtn_register);
        Activity register = driver.next(guide);
        assertTrue(register instanceof RegisterActivity_);
        assertEquals(Arrays.asList("手机号码", "验证码", "密码", "推荐人医生号码"), AppDriver.hints(register.getWindow().getDecorView()));
        assertTrue(AppDriver.texts(register.getWindow().getDecorView()).containsAll(Arrays.asList("注册", "服务条款", "获取验证码")));
        assertTrue(register.findViewById(R.id.text_verifyCode).getWidth() > 8 && ChatActivityTest.showsPicture(register.findViewById(R.id.image_close)));
        assertTrue(AppDriver.texts(guide.getWindow().getDecorView()).contains("忘记密码"));
        driver.click(guide, R.id.btn_forgot_pwd);
        Activity forget = driver.next(guide);
        assertTrue(forget instanceof ForgetPwdActivity_);
        assertEquals(Arrays.asList("手机号码", "验证码", "新密码"), AppDriver.hints(forget.getWindow().getDecorView()));
        assertEquals("获取验证码", ((TextView) forget.findViewById(R.id.effectBtn_vcode)).getText().toString());
        assertEquals("重置密码", ((TextView) forget.findViewById(R.id.effectBtn_recall)).getText().toString());
        assertTrue(forget.findViewById(R.id.effectBtn_vcode).getWidth() > 8 && ChatActivityTest.showsPicture(forget.findViewById(R.id.image_close)));
    }

    /** A code is asked for and given, and the new account goes on to its profile. */
    @Test
    public void registerWithVerificationCode() {
        assertTrue(registerThroughApp("13800000001") instanceof RegisterEditInfoActivity_);
        assertFalse(CommonUtility.SharedPreferencesUtility.getString(driver.app, "access_id", "").isEmpty());
    }

    /** A referrer's number of the wrong length (a phone number) is refused with the form's message. */
    @Test
    public void referrerNumberOfWrongLengthIsRefused() {
        Activity guide = driver.waitNext(driver.launch());
        driver.click(guide, R.id.effectBtn_register);
        Activity register = driver.next(guide);
        driver.type(register, R.id.edit_phone, "13800000009");
        driver.click(register, R.id.text_verifyCode);
        driver.waitFor(() -> driver.server.lastCode() != null);
        driver.type(register, R.id.edit_verifyCode, driver.server.lastCode());
        driver.type(register, R.id.edit_pwd, "secret1");
        driver.type(register, R.id.edit_recommended, "13800000002");
        driver.click(register, R.id.btn_register);
        assertEquals("医生号码应该为4~5位的数字！", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertNull(driver.next(register));
    }

    /**
     * The profile (its rows read 姓名, 职称, 医院, 科室): name, role and title (from the server's dictionary, fetched at start), hospital (province, city, hospital from
     * the imported dictionary) and department (from the server) are picked on the app's own
     * chooser screens and sent as the profile; the certificate step follows.
     */
    @Test
    public void completeProfile() throws Exception {
        Activity edit = registerThroughApp("13800000005");
        assertEquals(Arrays.asList("姓名"), AppDriver.hints(edit.getWindow().getDecorView()));
        List<String> rows = AppDriver.texts(edit.getWindow().getDecorView());
        rows.retainAll(Arrays.asList("职称", "医院", "科室"));
        assertEquals(Arrays.asList("职称", "医院", "科室"), rows); // in the order 下一步 checks them
        driver.type(edit, R.id.eidt_name, "李医生");
        driver.click(edit, R.id.item_select_role);
        FragmentActivity titles = (FragmentActivity) driver.next(edit);
        driver.tap(list(titles, R.id.fragment_role).getChildAt(0).findViewById(R.id.relative_province));
        pick(list(titles, R.id.fragment_title), 0);
        assertTrue(titles.isFinishing());

        driver.click(edit, R.id.item_select_hospital);
        FragmentActivity hospitals = (FragmentActivity) driver.next(edit);
        driver.tap(list(hospitals, R.id.fragment_province).getChildAt(0).findViewById(R.id.relative_province));
        pick(list(hospitals, R.id.fragment_city), 0);
        Activity hospitalList = driver.next(hospitals);
        String hospital = pick((ListView) hospitalList.findViewById(R.id.lv_choose), 1);
        driver.click(hospitalList, R.id.ll_nav_right);
        assertTrue(hospitals.isFinishing());

        driver.click(edit, R.id.item_select_department);
        Activity departments = driver.waitNext(edit);
        String department = pick((ListView) departments.findViewById(R.id.lv_choose), 0);
        driver.click(departments, R.id.ll_nav_right);
        driver.click(edit, R.id.effectBtn_next);
        Activity certification = driver.waitNext(edit);
        assertTrue(certification instanceof RegisterCertificationActivity_);
        // Submit reads 提交认证 (its toast: 提交认证成功), the way on without a certificate 跳过.
        assertEquals("提交认证", ((TextView) certification.findViewById(R.id.effectBtn_certification)).getText().toString());
        assertTrue(ChatActivityTest.shows(certification.getWindow().getDecorView(), "跳过"));
        assertEquals("1", CommonUtility.SharedPreferencesUtility.getString(driver.app, "doctor_role", ""));
        String accessId = CommonUtility.SharedPreferencesUtility.getString(driver.app, "access_id", "");
        JSONObject profile = driver.call("/weitang/doctors/profile", new JSONObject(), accessId).getJSONObject("domain");
        assertEquals("李医生", profile.getString("name"));
        assertEquals("主任医师", profile.getString("title"));
        assertEquals(hospital, profile.getString("hospitalName")); // not taken over by the 科室 pick (hospital 1, 北京协和医院)
        assertEquals(department, profile.getString("departmentName"));
    }

    /** The hospitals a word found stay pickable after a longer word finds none. */
    @Test
    public void hospitalsFoundStayPickableAfterAWordFindsNone() {
        Activity edit = registerThroughApp("13800000007");
        driver.click(edit, R.id.item_select_hospital);
        Activity hospitals = driver.next(edit);
        ListView results = (ListView) hospitals.findViewById(R.id.resultListView);
        driver.type(hospitals, R.id.edit_keyword, "北京");
        assertEquals(Arrays.asList("北京协和医院", "北京大学第一医院"), AppDriver.texts(results));
        driver.type(hospitals, R.id.edit_keyword, "北京协和医院东院");
        assertEquals("未检索到关键字为<北京协和医院东院>的医院信息", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals("北京协和医院", pick(results, 0));
        assertTrue(hospitals.isFinishing());
        assertTrue(AppDriver.texts(edit.getWindow().getDecorView()).contains("北京协和医院"));
    }

    private static ListView list(FragmentActivity activity, int fragment) {
        return (ListView) activity.getSupportFragmentManager().findFragmentById(fragment).getView().findViewById(R.id.listView);
    }

    /** Taps a list row; returns the label it shows. */
    private String pick(ListView list, int position) {
        View row = list.getChildAt(position);
        driver.tap(row);
        return AppDriver.texts(row).get(0);
    }

    /** A picked certificate picture is uploaded and the doctor waits for certification. */
    @Test
    public void uploadCertificate() throws Exception {
        driver.signUp("13800000006", "secret6");
        driver.signIn("13800000006", "secret6");
        Activity certification = driver.start(RegisterCertificationActivity_.intent(driver.app).get());
        driver.click(certification, R.id.effectLayout_upload_img);
        Intent picker = shadowOf(certification).getNextStartedActivity();
        File picture = new File(driver.app.getCacheDir(), "certificate.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        Intent result = new Intent().putStringArrayListExtra("identity_filepath", new ArrayList<>(Arrays.asList(picture.getPath())));
        shadowOf(certification).receiveResult(picker, Activity.RESULT_OK, result);
        driver.type(certification, R.id.edit_tel, "010-12345678");
        driver.click(certification, R.id.effectBtn_certification);
        assertTrue(driver.waitNext(certification) instanceof NoviceGuidActivity_);
        String accessId = CommonUtility.SharedPreferencesUtility.getString(driver.app, "access_id", "");
        JSONObject profile = driver.call("/weitang/doctors/profile", new JSONObject(), accessId).getJSONObject("domain");
        assertEquals("2", profile.getString("certificated"));
    }

    /** From the app's start: the launcher's splash, the guide's 注册, the register screen. */
    private Activity registerThroughApp(String phone) {
        Activity guide = driver.waitNext(driver.launch());
        driver.click(guide, R.id.effectBtn_register);
        Activity register = driver.next(guide);
        driver.type(register, R.id.edit_phone, phone);
        driver.click(register, R.id.text_verifyCode);
        driver.waitFor(() -> driver.server.lastCode() != null);
        driver.type(register, R.id.edit_verifyCode, driver.server.lastCode());
        driver.type(register, R.id.edit_pwd, "secret1");
        assertFalse(shown(register, R.id.edit_pwd).contains("secret1"));
        driver.click(register, R.id.btn_register);
        return driver.waitNext(register);
    }

    /** The text a field draws. */
    private static String shown(Activity activity, int field) {
        return ((TextView) activity.findViewById(field)).getLayout().getText().toString();
    }

    /** A wrong password is refused; the right one signs in (first login: novice guide). */
    @Test
    public void loginRefusesWrongPasswordThenSignsIn() throws Exception {
        driver.signUp("13800000002", "secret2");
        Activity login = driver.start(LoginActivity_.intent(driver.app).get());
        driver.type(login, R.id.mTelCleanableEditText, "13800000002");
        driver.type(login, R.id.mPwdCleanableEditText, "wrong");
        assertFalse(shown(login, R.id.mPwdCleanableEditText).contains("wrong")); // a typed password is hidden
        driver.click(login, R.id.effectBtnLogin);
        assertTrue(driver.waitFor(() -> "手机号或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertNull(driver.next(login));
        assertEquals("", CommonUtility.SharedPreferencesUtility.getString(driver.app, "access_id", ""));

        Activity next = driver.signIn("13800000002", "secret2");
        assertTrue(next instanceof NoviceGuidActivity_);
        assertEquals("1", CommonUtility.SharedPreferencesUtility.getString(driver.app, "doctor_role", ""));
    }

    /** A login keeps the phone number for the next login, and no password. */
    @Test
    public void loginKeepsThePhoneButNotThePassword() throws Exception {
        driver.signUp("13800000008", "secret8");
        assertTrue(driver.signIn("13800000008", "secret8") instanceof NoviceGuidActivity_);
        assertEquals("13800000008", CommonUtility.SharedPreferencesUtility.getString(driver.app, "setting_preference", "phone_num", ""));
        assertEquals("", CommonUtility.SharedPreferencesUtility.getString(driver.app, "setting_preference", "password", ""));
    }

    /** A code and a new password; the old password no longer signs in, the new one does. */
    @Test
    public void forgottenPasswordIsReset() throws Exception {
        driver.signUp("13800000003", "oldpass");
        Activity forget = driver.start(ForgetPwdActivity_.intent(driver.app).get());
        driver.type(forget, R.id.edit_phone, "13800000003");
        String before = driver.server.lastCode();
        driver.click(forget, R.id.effectBtn_vcode);
        assertTrue(driver.waitFor(() -> driver.server.lastCode() != null && !driver.server.lastCode().equals(before)));
        driver.type(forget, R.id.edit_vcode, driver.server.lastCode());
        driver.type(forget, R.id.edit_pwd, "newpass");
        assertFalse(shown(forget, R.id.edit_pwd).contains("newpass"));
        driver.click(forget, R.id.effectBtn_recall);
        assertTrue(driver.waitFor(forget::isFinishing));
        JSONObject old = driver.call("/weitang/account/login", new JSONObject().put("phoneNum", "13800000003").put("password", "oldpass"), null);
        JSONObject now = driver.call("/weitang/account/login", new JSONObject().put("phoneNum", "13800000003").put("password", "newpass"), null);
        assertFalse(old.optInt("status") == 0);
        assertEquals(0, now.optInt("status"));
    }

    /** The certificate is skipped, the novice guide's button opens the workbench tab. */
    @Test
    public void skipCertificateThenNoviceGuideOpensWorkbench() throws Exception {
        driver.signUp("13800000004", "secret4");
        driver.signIn("13800000004", "secret4");
        Activity certification = driver.start(RegisterCertificationActivity_.intent(driver.app).get());
        ChatActivityTest.clickText(driver, certification.getWindow().getDecorView(), "跳过");
        NoviceGuidActivity_ guide = (NoviceGuidActivity_) driver.next(certification);
        assertNotNull(guide);
        guide.clickOnAndroid();
        driver.idle();
        Activity main = driver.next(guide);
        assertTrue(main instanceof MainActivity_);
        assertEquals(1, ((MainActivity_) main).mIndexID);
        long userId = Long.parseLong(CommonUtility.SharedPreferencesUtility.getString(driver.app, "id", "-1"));
        assertFalse(CommonUtility.SharedPreferencesUtility.getBoolean(driver.app, "setting_preference", "is_first_login_" + userId, true));
    }

    /**
     * A launch fetches the published campaign into the splash table and goes on to
     * the main screen; the next launch shows the campaign, a tap opens its web page, skip goes on.
     */
    @Test
    public void campaignSplashIsFetchedShownAndSkipped() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        driver.server.publishSplash("义诊周", AppDriver.png(), "https://campaign.test/week", now - 60, now + 3600);
        driver.signUp("13800000007", "secret7");
        driver.signIn("13800000007", "secret7");
        Activity first = driver.launch();
        Robolectric.buildService(SplashService_.class, shadowOf(driver.app).getNextStartedService()).create().startCommand(0, 1);
        SplashDao splashes = ((PDApplication) driver.app).getDaoSession().getSplashDao();
        assertTrue(driver.waitFor(() -> splashes.count() == 1 && first.isFinishing()));
        assertTrue(driver.next(first) instanceof MainActivity_);

        Activity splash = driver.launch();
        assertEquals("https://campaign.test/week", ((Splash) CommonUtility.UIUtility.getObjFromView(splash.findViewById(R.id.iv_start))).getUrl());
        driver.click(splash, R.id.iv_start);
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebViewHelpActivity_.class.getName(), web.getComponent().getClassName());
        assertEquals("https://campaign.test/week", web.getStringExtra("mUrl"));
        assertTrue(driver.waitFor(() -> splash.findViewById(R.id.effectBtn_skip).getVisibility() == View.VISIBLE));
        driver.click(splash, R.id.effectBtn_skip);
        assertTrue(driver.next(splash) instanceof MainActivity_);
    }
}
