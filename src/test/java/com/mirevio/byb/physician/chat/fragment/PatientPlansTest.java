package com.mirevio.byb.physician.chat.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.mirevio.byb.physician.chat.fragment.ChatFragmentTest.decor;

import android.app.Activity;

import com.alnedex.common.widget.DialogExt;
import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.activity.ChatActivityTest;
import com.mirevio.byb.physician.patient.activity.chart.BloodSugarChartMainActivityTest;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The patient's plans and details on the chat's 糖友档案 tab: what the chat syncs from the patient's
 * app, the drug plan, the sport plan, the control goals and the diabetes details.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientPlansTest {

    AppDriver driver;
    String accessId;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        accessId = driver.signUp("13800000031", "secret");
        driver.server.records.patientReminds(501, 0, new JSONObject().put("drugs", new JSONArray().put(new JSONObject()
                .put("drug_id", "999").put("alias", "二甲双胍").put("drug_method", 1)
                .put("drug_doses", new JSONArray().put(new JSONObject().put("moment", "08:00").put("drug_dose", "1"))))));
        driver.server.patientFillsProfile(501, new JSONObject().put("birthday", DateTime.now().minusYears(40).getMillis()));
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    /** Opening the chat syncs the drug plan the patient's app keeps onto the profile. */
    @Test
    public void chatSyncsThePatientsDrugPlan() throws Exception {
        PatientProfileFragment profile = BloodSugarChartMainActivityTest.openProfile(driver);
        assertTrue(driver.waitFor(() -> AppDriver.texts(profile.getView()).contains("二甲双胍")));
    }

    /** The doctor edits the patient's drug plan; the server keeps the note. */
    @Test
    public void doctorEditsTheDrugPlan() throws Exception {
        PatientProfileFragment profile = BloodSugarChartMainActivityTest.openProfile(driver);
        assertTrue(driver.waitFor(() -> AppDriver.texts(profile.getView()).contains("二甲双胍")));
        driver.tap(profile.getView().findViewById(R.id.effectLayout_drug));
        Activity plans = driver.next(profile.getActivity());
        ChatActivityTest.clickText(driver, plans.getWindow().getDecorView(), "二甲双胍");
        Activity edit = driver.next(plans);
        assertEquals(java.util.Arrays.asList("药品", "二甲双胍"), AppDriver.texts(edit.findViewById(R.id.mItemMedicineName)).subList(0, 2));
        ((android.widget.EditText) ((android.view.ViewGroup) edit.findViewById(R.id.mInnerEditText)).getChildAt(0)).setText("饭后服用");
        driver.click(edit, R.id.ll_nav_right);
        driver.tap(((DialogExt) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getOKBtn());
        assertTrue(driver.waitFor(edit::isFinishing));
        JSONObject stored = driver.call("/weitang/patient_reminder/public/patients/fetch/records",
                new JSONObject().put("patientId", 501), accessId).getJSONArray("itemList").getJSONObject(0);
        assertEquals("饭后服用", stored.getString("notes"));
    }

    /** A dose's note of two lines, from the patient's app, shows as written and is saved back unchanged. */
    @Test
    public void doseNoteKeepsItsLines() throws Exception {
        driver.server.records.patientReminds(501, 0, new JSONObject().put("drugs", new JSONArray().put(new JSONObject()
                .put("drug_id", "999").put("alias", "格列美脲").put("drug_method", 1)
                .put("drug_doses", new JSONArray().put(new JSONObject().put("moment", "08:00").put("drug_dose", "1").put("notes", "饭后\n半小时"))))));
        Activity plans = openDrugPlans();
        assertTrue(driver.waitFor(() -> AppDriver.texts(decor(plans)).contains("格列美脲")));
        ChatActivityTest.clickText(driver, plans.getWindow().getDecorView(), "格列美脲");
        Activity edit = driver.next(plans);
        android.view.View row = ((android.view.ViewGroup) edit.findViewById(R.id.mLayoutContainer)).getChildAt(0);
        assertEquals("饭后\n半小时", ((android.widget.TextView) row.findViewById(R.id.mTextNotes)).getText().toString());
        driver.click(edit, R.id.ll_nav_right);
        driver.tap(((DialogExt) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getOKBtn());
        assertTrue(driver.waitFor(edit::isFinishing));
        JSONArray stored = driver.call("/weitang/patient_reminder/public/patients/fetch/records",
                new JSONObject().put("patientId", 501), accessId).getJSONArray("itemList");
        String notes = null;
        for (int i = 0; i < stored.length(); i++) {
            JSONObject drug = new JSONObject(stored.getJSONObject(i).getString("content")).getJSONArray("drugs").getJSONObject(0);
            if ("格列美脲".equals(drug.optString("alias"))) {
                notes = drug.getJSONArray("drug_doses").getJSONObject(0).getString("notes");
            }
        }
        assertEquals("饭后\n半小时", notes);
    }

    /** A new drug plan has a dose row for each dose time of the dictionary; saved, the plans show it and the server keeps it. */
    @Test
    public void doctorAddsADrugPlan() throws Exception {
        Activity plans = openDrugPlans();
        driver.click(plans, R.id.mEffectRelAddManagement);
        Activity edit = driver.next(plans);
        assertTrue(AppDriver.texts(decor(edit)).containsAll(java.util.Arrays.asList("07:00", "11:00", "17:00", "21:00")));
        // The new plan shows what it saves: 口服, with the reminder on.
        assertTrue(((android.widget.RadioButton) edit.findViewById(R.id.mRadioKfy)).isChecked()
                && ((android.widget.CompoundButton) edit.findViewById(R.id.mSwitchIsRemind)).isChecked());
        // The ways of taking it in the code's order (1 口服, 2 胰岛素针, 3 胰岛素泵), the medicine row and the reminder named.
        assertEquals(java.util.Arrays.asList("口服", "胰岛素针", "胰岛素泵"), AppDriver.texts(edit.findViewById(R.id.mRadioGroupMethod)));
        assertEquals(java.util.Arrays.asList("药品", "›"), AppDriver.texts(edit.findViewById(R.id.mItemMedicineName)));
        assertTrue(ChatActivityTest.shows(edit.findViewById(R.id.mSwitchIsRemind), "用药提醒"));
        // The form reads top to bottom as it is filled in: the medicine, how it is taken, the dose times, the reminder, the note.
        assertTrue(AppDriver.texts(decor(edit)).toString(), inOrder(AppDriver.texts(decor(edit)), "药品", "口服", "07:00", "21:00", "用药提醒", "附加信息"));
        // The repeat days by name in the code's order, then 全部; 全部 clears them, 周一 and 周三 are picked, each day readable either way.
        android.view.View days = edit.findViewById(R.id.mChooseRepeatCycleView);
        assertEquals(java.util.Arrays.asList("每周重复", "周一", "周二", "周三", "周四", "周五", "周六", "周日", "全部"), AppDriver.texts(days));
        for (String day : new String[]{"全部", "周一", "周三"}) {
            ChatActivityTest.clickText(driver, days, day);
        }
        assertTrue(((android.widget.TextView) ChatActivityTest.find(days, "周一")).getCurrentTextColor() != ((android.widget.TextView) ChatActivityTest.find(days, "周二")).getCurrentTextColor());
        driver.click(edit, R.id.mItemMedicineName);
        Activity types = driver.next(edit);
        driver.click(types, R.id.mEffectLayoutSearch);
        Activity search = driver.next(types);
        assertTrue(ChatActivityTest.shows(decor(search), "取消"));
        // A name no drug has: the empty view offers to add it as typed.
        driver.type(search, R.id.mEditSearch, "无此药");
        assertTrue(ChatActivityTest.shows(search.findViewById(R.id.mEmptyView), "添加“无此药”"));
        driver.click(search, R.id.mTextCancel);
        ChatActivityTest.clickText(driver, decor(types), "降糖药");
        Activity drugs = driver.next(types);
        ChatActivityTest.clickText(driver, decor(drugs), "格列美脲");
        ChatActivityTest.clickText(driver, decor(driver.next(drugs)), "亚莫利    2mg");
        driver.type(edit, R.id.mTextDrugDose, "2");
        // A dose row reads its time, the dose and the unit on one line; its fields' text stands above their line (clear of the background's inset).
        android.view.View row = ((android.view.ViewGroup) edit.findViewById(R.id.mLayoutContainer)).getChildAt(0);
        assertTrue(AppDriver.texts(row).toString(), AppDriver.beside(row, "07:00", "2", "片")
                && inLine(row.findViewById(R.id.mTextMoment), row.findViewById(R.id.mTextDrugDose), row.findViewById(R.id.mTextUnit)));
        for (int id : new int[]{R.id.mTextDrugDose, R.id.mTextNotes}) {
            android.graphics.Rect inset = new android.graphics.Rect();
            row.findViewById(id).getBackground().getPadding(inset);
            assertTrue(row.findViewById(id).getPaddingBottom() >= inset.bottom);
        }
        assertEquals(java.util.Arrays.asList("药品", "亚莫利 2mg"), AppDriver.texts(edit.findViewById(R.id.mItemMedicineName)).subList(0, 2));
        driver.click(edit, R.id.ll_nav_right);
        assertTrue(driver.waitFor(() -> AppDriver.texts(decor(plans)).containsAll(java.util.Arrays.asList("亚莫利 2mg", "07:00 2.00片"))));
        JSONArray stored = driver.call("/weitang/patient_reminder/public/patients/fetch/records",
                new JSONObject().put("patientId", 501), accessId).getJSONArray("itemList");
        assertTrue(stored.getJSONObject(stored.length() - 1).getString("content").contains("\"alias\":\"亚莫利\""));
        assertEquals("true|false|true|false|false|false|false", stored.getJSONObject(stored.length() - 1).getString("repeatwk"));
    }

    /** Adding a plan, 胰岛素针 while the patient has a pump plan asks to delete it; 取消 goes back to 口服, which the plan is saved as. */
    @Test
    public void cancelledInsulinLeavesTheOralPlan() throws Exception {
        driver.server.records.patientReminds(501, 13, new JSONObject().put("drugs", new JSONArray().put(new JSONObject()
                .put("drug_id", "999").put("alias", "泵用胰岛素").put("drug_method", 3)
                .put("drug_doses", new JSONArray().put(new JSONObject().put("moment", "08:00").put("drug_dose", "1"))))));
        Activity plans = openDrugPlans();
        driver.click(plans, R.id.mEffectRelAddManagement);
        Activity edit = driver.next(plans);
        driver.click(edit, R.id.mRadioYdsz);
        driver.tap(((DialogExt) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getCancelBtn());
        assertTrue(((android.widget.RadioButton) edit.findViewById(R.id.mRadioKfy)).isChecked());
        driver.click(edit, R.id.mItemMedicineName);
        Activity types = driver.next(edit);
        ChatActivityTest.clickText(driver, decor(types), "降糖药");
        Activity drugs = driver.next(types);
        ChatActivityTest.clickText(driver, decor(drugs), "格列美脲");
        ChatActivityTest.clickText(driver, decor(driver.next(drugs)), "亚莫利    2mg");
        driver.type(edit, R.id.mTextDrugDose, "2");
        driver.click(edit, R.id.ll_nav_right);
        assertTrue(driver.waitFor(() -> AppDriver.texts(decor(plans)).contains("亚莫利 2mg")));
        JSONArray stored = driver.call("/weitang/patient_reminder/public/patients/fetch/records",
                new JSONObject().put("patientId", 501), accessId).getJSONArray("itemList");
        assertEquals("0", stored.getJSONObject(stored.length() - 1).getString("type"));
    }

    /** The patient's drug plans, opened from the profile once it shows 二甲双胍. */
    private Activity openDrugPlans() throws Exception {
        PatientProfileFragment profile = BloodSugarChartMainActivityTest.openProfile(driver);
        assertTrue(driver.waitFor(() -> AppDriver.texts(profile.getView()).contains("二甲双胍")));
        driver.tap(profile.getView().findViewById(R.id.effectLayout_drug));
        return driver.next(profile.getActivity());
    }

    /** A patient of 40 without a sport plan gets the advised plan; added, the sport plan screen shows it. */
    @Test
    public void sportPlanTakesTheAdvice() throws Exception {
        driver.server.records.publishSportAdvice("每周运动150分钟", new JSONArray().put(new JSONObject().put("id", 7)
                .put("type", "快走").put("time", "19:00").put("moments", "30").put("repeat", 127)));
        PatientProfileFragment profile = BloodSugarChartMainActivityTest.openProfile(driver);
        driver.tap(profile.getView().findViewById(R.id.effectLayout_sport));
        Activity choice = driver.next(profile.getActivity());
        assertTrue(driver.waitFor(() -> AppDriver.texts(choice.getWindow().getDecorView()).contains("快走")));
        ChatActivityTest.clickText(driver, choice.getWindow().getDecorView(), "添加推荐方案");
        assertTrue(driver.waitFor(() -> AppDriver.texts(profile.getView()).toString().contains("快走")));
        driver.tap(profile.getView().findViewById(R.id.effectLayout_sport));
        Activity plan = driver.next(profile.getActivity());
        assertTrue(driver.waitFor(() -> AppDriver.texts(plan.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("快走", "19:00", "每周运动150分钟"))));
        assertTrue(AppDriver.texts(plan.findViewById(R.id.mOverScrollView)).contains("快走"));
    }

    /** 自定义方案 adds a sport plan: 运动时长 takes the minutes typed, the server keeps them and the plan list shows the plan; the switch and the note are named. */
    @Test
    public void doctorAddsASportPlan() throws Exception {
        driver.server.records.publishSport(new JSONObject().put("id", 3).put("name", "慢跑").put("categoryId", 1).put("categoryName", "有氧运动")
                .put("exerciseType", 1).put("exerciseLevel", 2).put("typeName", "中等").put("kalRate", 7));
        PatientProfileFragment profile = BloodSugarChartMainActivityTest.openProfile(driver);
        driver.tap(profile.getView().findViewById(R.id.effectLayout_sport));
        Activity choice = driver.next(profile.getActivity());
        driver.click(choice, R.id.mLinearAdd);
        Activity edit = driver.next(choice);
        assertTrue(ChatActivityTest.shows(edit.findViewById(R.id.mSwitchIsRemind), "运动提醒"));
        assertTrue(ChatActivityTest.shows(decor(edit), "备注")
                && ChatActivityTest.onScreen(ChatActivityTest.find(decor(edit), "备注")).bottom <= ChatActivityTest.onScreen(edit.findViewById(R.id.mInnerEditText)).top);
        driver.click(edit, R.id.mItemLayoutSportType);
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = org.robolectric.Shadows.shadowOf(edit).getNextStartedActivityForResult();
        Activity library = driver.start(asked.intent);
        assertTrue(driver.waitFor(() -> ChatActivityTest.find(decor(library), "慢跑") != null));
        // 运动库's search says nothing on open; a word no sport has: 没有找到相关内容.
        driver.click(library, R.id.ll_nav_right);
        Activity search = driver.next(library);
        assertTrue(AppDriver.texts(decor(search)).toString(), java.util.Collections.disjoint(AppDriver.texts(decor(search)), java.util.Arrays.asList("没有找到相关内容", "清除")));
        driver.type(search, R.id.mEditSearch, "游泳");
        assertTrue(ChatActivityTest.shows(decor(search), "没有找到相关内容"));
        driver.click(search, R.id.mLayoutCancel);
        ChatActivityTest.clickText(driver, decor(library), "慢跑");
        org.robolectric.Shadows.shadowOf(edit).receiveResult(asked.intent, org.robolectric.Shadows.shadowOf(library).getResultCode(), org.robolectric.Shadows.shadowOf(library).getResultIntent());
        // A finger on 运动时长 puts the cursor in its field; the minutes typed are saved.
        android.view.View duration = edit.findViewById(R.id.mItemLayoutSportDuration);
        driver.touch(duration, 0.6f);
        android.view.View field = AppDriver.first(duration, android.view.View::isFocused);
        assertTrue(String.valueOf(field), field instanceof android.widget.EditText);
        ((android.widget.EditText) field).setText("30");
        driver.click(edit, R.id.ll_nav_right);
        assertTrue(driver.waitFor(edit::isFinishing));
        JSONArray stored = driver.call("/weitang/patient_reminder/public/patients/fetch/records",
                new JSONObject().put("patientId", 501), accessId).getJSONArray("itemList");
        assertTrue(stored.getJSONObject(stored.length() - 1).getString("content").contains("\"exercise_duration\":\"30\""));
        driver.tap(profile.getView().findViewById(R.id.effectLayout_sport));
        Activity plan = driver.next(profile.getActivity());
        assertTrue(driver.waitFor(() -> AppDriver.texts(decor(plan)).containsAll(java.util.Arrays.asList("慢跑", "30分钟"))));
    }

    /** Whether the views stand left to right on one line, each beside the one before. */
    static boolean inLine(android.view.View... views) {
        for (int i = 1; i < views.length; i++) {
            android.graphics.Rect before = ChatActivityTest.onScreen(views[i - 1]), view = ChatActivityTest.onScreen(views[i]);
            if (view.left < before.right || view.centerY() < before.top || view.centerY() > before.bottom) {
                return false;
            }
        }
        return true;
    }

    /** 控制目标 shows its value whole (both lines within its row); the control goals show the blood-sugar targets and the standard blood pressure; a changed goal is shown. */
    @Test
    public void controlGoalsShowAllTargets() throws Exception {
        PatientProfileFragment profile = BloodSugarChartMainActivityTest.openProfile(driver);
        android.widget.TextView value = (android.widget.TextView) profile.getView().findViewById(R.id.text_before_meal_target);
        assertTrue(driver.waitFor(() -> value.getText().toString().contains("餐后") && value.getLineCount() == 2));
        assertEquals("餐前 4.4-7.0 mmol/L\n餐后 4.4-10.0 mmol/L", value.getText().toString());
        assertTrue(value.isShown() && value.getTop() >= 0 && value.getBottom() <= ((android.view.View) value.getParent()).getHeight());
        driver.tap(profile.getView().findViewById(R.id.effectLayout_blood_goal));
        Activity goals = driver.next(profile.getActivity());
        assertTrue(driver.waitFor(() -> AppDriver.texts(goals.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("7mmol/L", "10mmol/L"))));
        driver.click(goals, R.id.btn_to_view_more);
        assertTrue(AppDriver.texts(goals.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("130mmHg", "80.0mmHg")));
        for (String row : new String[]{"空腹血糖", "餐后两小时血糖", "血糖底限", "摄入量", "糖化血红蛋白", "收缩压", "舒张压", "总胆固醇TC"}) {
            assertTrue(row, ChatActivityTest.shows(decor(goals), row));
        }
        ChatActivityTest.clickText(driver, decor(goals), "空腹血糖");
        Activity change = driver.next(goals);
        driver.type(change, R.id.et_change_goal, "6.5");
        driver.click(change, R.id.ll_nav_right);
        assertTrue(driver.waitFor(change::isFinishing));
        driver.tap(profile.getView().findViewById(R.id.effectLayout_blood_goal));
        Activity again = driver.next(profile.getActivity());
        assertTrue(driver.waitFor(() -> AppDriver.texts(decor(again)).containsAll(java.util.Arrays.asList("6.5mmol/L", "10mmol/L"))));
    }

    /** A goal typed as a lone "." is refused with a message and the screen stays, then a number is taken. */
    @Test
    public void controlGoalRefusesALoneDot() throws Exception {
        PatientProfileFragment profile = BloodSugarChartMainActivityTest.openProfile(driver);
        android.widget.TextView value = (android.widget.TextView) profile.getView().findViewById(R.id.text_before_meal_target);
        assertTrue(driver.waitFor(() -> value.getText().toString().contains("餐后")));
        driver.tap(profile.getView().findViewById(R.id.effectLayout_blood_goal));
        Activity goals = driver.next(profile.getActivity());
        assertTrue(driver.waitFor(() -> AppDriver.texts(decor(goals)).contains("7mmol/L")));
        ChatActivityTest.clickText(driver, decor(goals), "空腹血糖");
        Activity change = driver.next(goals);
        driver.type(change, R.id.et_change_goal, ".");
        driver.click(change, R.id.ll_nav_right);
        assertEquals("输入格式不正确！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!change.isFinishing());
        driver.type(change, R.id.et_change_goal, "6.5");
        driver.click(change, R.id.ll_nav_right);
        assertTrue(driver.waitFor(change::isFinishing));
    }

    /** 作息时间 shows each time of the patient's schedule beside its name. */
    @Test
    public void timeTableShowsTheSchedule() throws Exception {
        driver.call("/weitang/patientDietSleepPlan/addOrUpdate", new JSONObject().put("userId", 501).put("getUpTime", "07:00")
                .put("breakfastTime", "07:30").put("lunchTime", "12:00").put("dinnerTime", "18:00").put("goBedTime", "22:30"), accessId);
        PatientProfileFragment profile = BloodSugarChartMainActivityTest.openProfile(driver);
        ChatActivityTest.clickText(driver, profile.getView(), "作息时间");
        Activity table = driver.next(profile.getActivity());
        int[] rows = {R.id.mItemLayoutGetup, R.id.mItemLayoutBreakfast, R.id.mItemLayoutLunch, R.id.mItemLayoutDinner, R.id.mItemLayoutSleep};
        String[][] shown = {{"起床时间", "07:00"}, {"早餐时间", "07:30"}, {"午餐时间", "12:00"}, {"晚餐时间", "18:00"}, {"睡觉时间", "22:30"}};
        assertTrue(driver.waitFor(() -> AppDriver.texts(decor(table)).contains("22:30")));
        for (int i = 0; i < rows.length; i++) {
            assertEquals(java.util.Arrays.asList(shown[i]), AppDriver.texts(table.findViewById(rows[i])).subList(0, 2));
            assertTrue(ChatActivityTest.shows(table.findViewById(rows[i]), shown[i][0]));
        }
    }

    /** 糖尿病信息 opens the patient's details with the birthday the patient filled in, each row named; the chosen type and 确诊日期 are kept. */
    @Test
    public void diabetesDetailsOpen() throws Exception {
        driver.server.patientFillsProfile(501, new JSONObject().put("isSmoke", 1).put("smokeYears", 5).put("smokeFrequency", 10)
                .put("familyDiabetes", "-1").put("phone", "13912345678").put("bengBrand", "美敦力").put("bengVersion", "712"));
        PatientProfileFragment profile = BloodSugarChartMainActivityTest.openProfile(driver);
        ChatActivityTest.clickText(driver, profile.getView(), "糖尿病信息");
        Activity details = driver.next(profile.getActivity());
        assertTrue(AppDriver.texts(decor(details)).contains(DateTime.now().minusYears(40).toString("yyyy-MM-dd")));
        // The rows stand in the code's order; what 更多 reveals stays hidden until it is tapped.
        java.util.List<String> first = AppDriver.texts(decor(details));
        assertTrue(first.toString(), inOrder(first, "名字", "性别", "生日", "地址", "联系电话", "糖尿病类型", "并发症", "合并症", "既往史", "针头类型", "更多"));
        assertTrue(first.toString(), AppDriver.beside(decor(details), "胰岛素泵品牌", "美敦力", "712"));
        assertTrue(first.toString(), !first.contains("起病方式") && !first.contains("吸烟时长"));
        driver.click(details, R.id.item_diabetes_type);
        Activity types = driver.next(details);
        ChatActivityTest.clickText(driver, decor(types), "2型");
        driver.click(types, R.id.ll_nav_right);
        assertTrue(driver.waitFor(() -> AppDriver.texts(decor(details)).contains("2型")));
        BloodSugarChartMainActivityTest.pickDate(driver, details, R.id.item_diabetes_date, new DateTime(2020, 3, 15, 0, 0));
        driver.click(details, R.id.ll_nav_left);
        ChatActivityTest.clickText(driver, profile.getView(), "糖尿病信息");
        Activity again = driver.next(profile.getActivity());
        assertTrue(AppDriver.texts(decor(again)).containsAll(java.util.Arrays.asList("2型", "2020-03-15")));
        driver.click(again, R.id.btn_to_view_more);
        java.util.List<String> more = AppDriver.texts(decor(again));
        assertTrue(more.toString(), !more.contains("更多") && inOrder(more, "针头类型", "起病方式", "起病症状", "糖尿病家族史", "脑血管意外家族史",
                "是否吸烟", "吸烟频率", "吸烟时长", "是否喝酒", "劳动强度"));
        // The drinking rows stand under their switch, shown only once it is on.
        assertTrue(more.toString(), !more.contains("喝酒频率") && !more.contains("饮酒类型"));
        driver.click(again, R.id.switch_if_drinking);
        assertTrue(AppDriver.texts(decor(again)).toString(), inOrder(AppDriver.texts(decor(again)), "是否喝酒", "喝酒频率", "饮酒类型", "劳动强度"));
        // Each row names its value as the row's chooser is titled; the switch says what it answers.
        int[] rows = {R.id.item_diabetes_type, R.id.item_diabetes_date, R.id.item_diabetes, R.id.item_smoking_for_long, R.id.item_smoking_frequency, R.id.mItemTel};
        String[][] shown = {{"糖尿病类型", "2型"}, {"确诊日期", "2020-03-15"}, {"糖尿病家族史", "上一代"}, {"吸烟时长", "5年"}, {"吸烟频率", "10支/天"}, {"联系电话", "13912345678"}};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(java.util.Arrays.asList(shown[i]), AppDriver.texts(again.findViewById(rows[i])).subList(0, 2));
        }
        android.widget.Switch smoking = (android.widget.Switch) again.findViewById(R.id.switch_if_smoking);
        assertTrue(smoking.isChecked() && ChatActivityTest.shows(smoking, "是否吸烟"));
        assertTrue(driver.waitFor(() -> "2020-03-15".equals(new DateTime(profileAtServer().optLong("diagnosedDate")).toString("yyyy-MM-dd"))));
        // 合并症, 既往史 and 胰岛素泵品牌 open their choosers; the server keeps the pick and its note, the row shows them.
        String[][] picks = {{"合并症", "血脂异常", "presentIllness", "2", "presentHistoryTaking"},
                {"既往史", "冠心病", "historyIllness", "2", "historyTaking"}, {"胰岛素泵品牌", "罗氏", "bengBrand", "罗氏", "bengVersion"}};
        for (String[] pick : picks) {
            ChatActivityTest.clickText(driver, decor(again), pick[0]);
            Activity chooser = driver.next(again);
            ChatActivityTest.clickText(driver, decor(chooser), pick[1]);
            ((android.widget.EditText) AppDriver.first(decor(chooser), v -> v instanceof android.widget.EditText)).setText("记于" + pick[0]);
            driver.click(chooser, R.id.ll_nav_right);
            assertTrue(pick[0], driver.waitFor(() -> profileAtServer().optString(pick[2]).equals(pick[3])
                    && profileAtServer().optString(pick[4]).equals("记于" + pick[0])));
            assertTrue(AppDriver.texts(decor(again)).toString(), driver.waitFor(() -> AppDriver.beside(decor(again), pick[0], pick[1])
                    && AppDriver.texts(decor(again)).contains("记于" + pick[0])));
        }
        assertTrue(AppDriver.texts(decor(again)).contains("泵起始使用时间"));
    }

    /** Whether each text is shown, each below the one before. */
    static boolean inOrder(java.util.List<String> shown, String... texts) {
        for (int i = 0; i < texts.length; i++) {
            if (shown.indexOf(texts[i]) < 0 || i > 0 && shown.indexOf(texts[i]) < shown.indexOf(texts[i - 1])) {
                return false;
            }
        }
        return true;
    }

    /** The patient's profile as the server answers the doctor. */
    JSONObject profileAtServer() {
        try {
            return driver.call("/weitang/doctors/fetch_patient_profile", new JSONObject().put("patientUserId", 501), accessId).getJSONObject("domain");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
