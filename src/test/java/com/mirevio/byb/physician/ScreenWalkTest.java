package com.mirevio.byb.physician;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alnedex.common.widget.pullrefresh.PullToRefreshExpandableListView;
import com.alnedex.common.widget.pullrefresh.PullToRefreshListView;
import com.alnedex.common.widget.DialogExt;
import com.alnedex.pd.view.CoverTipView;
import com.mirevio.byb.physician.access.NoviceGuidActivity_;
import com.mirevio.byb.physician.framework.fragment.AdmissionsFragment;
import com.mirevio.byb.physician.framework.fragment.MyFragment;
import com.mirevio.byb.physician.framework.fragment.PatientFragment;
import com.mirevio.byb.physician.framework.fragment.WorkbenchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The walk from the app's start on a phone of 360 by 740 dp: splash, guide, its forms, sign-in, then
 * each main tab, the controls on it that open screens, lists and dialogs, and controls of the screens these open.
 * Each control is touched at its middle: it must be shown, have a size, lie in the window and be the view that
 * the touch reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    static final String PHONE = "13800000071";

    AppDriver driver;
    final java.util.List<String> faults = new java.util.ArrayList<>();

    @Test
    public void everyControlWithinThreeTouchesIsReached() throws Exception {
        driver = new AppDriver();
        try {
            driver.signUp(PHONE, "secret");
            driver.server.patientSays(PHONE, 701, "张三", "医生您好");
            driver.server.patients.patientRegisters(702, "李四", "13900000702");
            driver.server.patients.patientJoins(PHONE, "13900000702");

            Activity guide = driver.waitNext(driver.launch());
            driver.tap(reached(guide, R.id.effectBtn_register));
            driver.tap(reached(opened(driver.next(guide)), R.id.image_close));
            driver.tap(reached(guide, R.id.btn_forgot_pwd));
            driver.tap(reached(opened(driver.next(guide)), R.id.image_close));
            driver.tap(reached(guide, R.id.effectBtn_login));
            Activity login = opened(driver.next(guide));
            driver.tap(reached(login, R.id.effectBtnForget));
            driver.tap(reached(opened(driver.next(login)), R.id.image_close));
            driver.type(login, R.id.mTelCleanableEditText, PHONE);
            driver.type(login, R.id.mPwdCleanableEditText, "secret");
            driver.tap(reached(login, R.id.effectBtnLogin));
            // The novice guide is a web page; its button calls the page's bridge.
            NoviceGuidActivity_ novice = (NoviceGuidActivity_) driver.waitNext(login);
            novice.clickOnAndroid();
            driver.idle();
            FragmentActivity main = (FragmentActivity) driver.next(novice);
            for (int cover : new int[]{R.id.relative_cover_one, R.id.relative_cover_two, R.id.relative_cover_three}) {
                driver.tap(reached(main, cover));
            }

            // A control given as {id, ids...} opens a screen whose controls of those ids are touched in turn.
            Object[][] tabs = {
                    {R.id.tab_admissions, AdmissionsFragment.class, R.id.effectBtn_all, R.id.effectBtn_search, R.id.ll_auth},
                    {R.id.tab_workbench, WorkbenchFragment.class, R.id.ll_nav_left, new int[]{R.id.imageLoader_user_avatar, R.id.mImgBack},
                            R.id.effectLinear_my_patient, new int[]{R.id.effectLinear_my_flower, R.id.effectBtn_more},
                            new int[]{R.id.effectLinear_my_income, R.id.radio_reward}, R.id.mEffectBtnSignIn, R.id.linear_knowledge_library,
                            R.id.linear_patient_edu, R.id.linear_medical_computing_tools, R.id.linear_food_library, R.id.relative_more_task},
                    {R.id.tab_patient, PatientFragment.class, new int[]{R.id.img_nav_left, R.id.image_del},
                            new int[]{R.id.ll_nav_right, R.id.text_search, R.id.effectBtn_related, R.id.radio_add_by_qrcode, R.id.effectBtn_commit},
                            R.id.effectBtn_search, R.id.itemLayout_group_manager, new int[]{R.id.itemLayout_mass_helper, R.id.textView},
                            new int[]{R.id.itemLayout_service_setting, R.id.effectRelative_setting_serviece_date, R.id.effectRelative_purchase_records}},
                    {R.id.tab_my, MyFragment.class, R.id.relative_doctor_info, new int[]{R.id.relative_my_QrCode, R.id.ll_weixin, R.id.effectBtn_commit},
                            new int[]{R.id.item_my_certification, R.id.effectBtn_commit}, R.id.item_my_introduce, R.id.item_my_notify,
                            R.id.item_my_open_service, R.id.item_my_service, new int[]{R.id.item_my_service_record, R.id.effectBtn_add_patient},
                            new int[]{R.id.item_my_setting, R.id.effectBtn_logout},
                            new int[]{R.id.item_my_share, R.id.item_invite_doctor, R.id.item_invite_patient}},
            };
            for (Object[] tab : tabs) {
                driver.tap(reached(main, (Integer) tab[0]));
                for (int i = 2; i < tab.length; i++) {
                    int[] path = tab[i] instanceof int[] ? (int[]) tab[i] : new int[]{(Integer) tab[i]};
                    View control = AppDriver.inTab(main, (Class<?>) tab[1], path[0]);
                    assertNotNull(name(main, path[0]), control);
                    if (!touched(control)) {
                        continue;
                    }
                    Activity opened = driver.next(main);
                    for (int j = 1; j < path.length; j++) {
                        assertNotNull(name(main, path[0]), opened);
                        View inside = opened.findViewById(path[j]);
                        assertNotNull(name(opened, path[j]), inside);
                        if (touched(inside)) {
                            // What it opened (a screen, a dialog) is closed again.
                            Activity further = driver.next(opened);
                            if (further != null) {
                                further.finish();
                            }
                            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            driver.idle();
                        }
                    }
                    if (opened != null) {
                        opened.finish();
                        driver.idle();
                    }
                    // A tip laid over the screen (签到's 打卡成功) goes with a touch.
                    View cover = AppDriver.first(main.getWindow().getDecorView(), v -> v instanceof CoverTipView);
                    if (cover != null) {
                        ViewGroup under = (ViewGroup) cover.getParent();
                        touched(cover);
                        assertTrue(driver.waitFor(() -> !cover.isShown()));
                        // Its fade ends as a drawn screen ends it (under Robolectric no frame does).
                        under.clearDisappearingChildren();
                    }
                }
            }

            // A conversation opens; held down, it offers its menu.
            driver.tap(reached(main, R.id.tab_admissions));
            Fragment conversations = AppDriver.tab(main, AdmissionsFragment.class).getChildFragmentManager().getFragments().get(0);
            android.widget.ListView list = ((PullToRefreshListView) conversations.getView().findViewById(R.id.mPullRefreshListView)).getRefreshableView();
            assertTrue(driver.waitFor(() -> list.getChildCount() > list.getHeaderViewsCount()));
            View row = list.getChildAt(list.getHeaderViewsCount());
            driver.longPress(reached(row));
            menu(conversations).dismiss();
            driver.idle();
            driver.tap(reached(row));
            opened(driver.next(main)).finish();
            driver.idle();

            // A group of patients opens; a patient held down offers the menu.
            driver.tap(reached(main, R.id.tab_patient));
            Fragment patients = AppDriver.tab(main, PatientFragment.class);
            AdapterView<?> groups = ((PullToRefreshExpandableListView) patients.getView().findViewById(R.id.base_pullExpandableListView)).getRefreshableView();
            assertTrue(driver.waitFor(() -> groups.getChildCount() > 1));
            driver.tap(reached(groups.getChildAt(1)));
            assertTrue(driver.waitFor(() -> groups.getChildCount() > 2));
            driver.longPress(reached(groups.getChildAt(2)));
            // 删除患者 asks first; 取消 keeps the patient.
            touched(((AdapterView<?>) menu(patients).getDialog().findViewById(R.id.listViewMenu)).getChildAt(1));
            DialogExt confirm = (DialogExt) ShadowDialog.getLatestDialog();
            reached(confirm.getOKBtn());
            touched(confirm.getCancelBtn());
            assertTrue(!confirm.isShowing());
        } finally {
            driver.stop();
        }
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /** Taps the control when a finger reaches it; otherwise notes why not and walks on. */
    private boolean touched(View control) {
        try {
            driver.tap(reached(control));
            return true;
        } catch (AssertionError fault) {
            faults.add(fault.getMessage());
            return false;
        }
    }

    /** The menu a row's long press opened, each of its items reached. */
    private DialogFragment menu(Fragment from) {
        DialogFragment menu = (DialogFragment) from.getChildFragmentManager().findFragmentByTag("HomeMenu");
        assertNotNull("no menu", menu);
        AdapterView<?> items = menu.getDialog().findViewById(R.id.listViewMenu);
        assertTrue(items.getChildCount() > 0);
        for (int i = 0; i < items.getChildCount(); i++) {
            try {
                reached(items.getChildAt(i));
            } catch (AssertionError fault) {
                faults.add(fault.getMessage());
            }
        }
        return menu;
    }

    private View reached(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(name(activity, id), view);
        return reached(view);
    }

    /**
     * The view, after failing unless a finger touching its middle reaches it: the touch goes, as Android
     * hands it on, to the topmost view there that takes touches, which must be the view itself (a list's
     * row: its list).
     */
    private View reached(View view) {
        driver.reach(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View taker = taker(view.getRootView(), at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
        if (taker != view && !(view.getParent() instanceof AdapterView && taker == view.getParent())) {
            throw new AssertionError("a touch on " + describe(view) + " reaches " + (taker == null ? "nothing" : describe(taker)) + "\n" + dump(view.getRootView()));
        }
        return view;
    }

    /** The view that takes a touch at that place of the window: the topmost child that takes it, else the view when it is clickable. */
    private static View taker(View view, int x, int y) {
        int[] where = new int[2];
        view.getLocationInWindow(where);
        if (view.getVisibility() != View.VISIBLE || x < where[0] || x >= where[0] + view.getWidth() || y < where[1] || y >= where[1] + view.getHeight()) {
            return null;
        }
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View taker = taker(((ViewGroup) view).getChildAt(i), x, y);
            if (taker != null) {
                return taker;
            }
        }
        return view.isClickable() || view.isLongClickable() || view instanceof AdapterView ? view : null;
    }

    /** The screen a touch opened, once its work has run. */
    private Activity opened(Activity activity) {
        assertNotNull(activity);
        driver.idle();
        return activity;
    }

    private static String name(Activity activity, int id) {
        return activity.getResources().getResourceEntryName(id);
    }

    private static String describe(View view) {
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return view.getClass().getSimpleName() + (id.isEmpty() ? "" : " " + id) + " " + view.getWidth() + "x" + view.getHeight() + " at " + at[0] + "," + at[1];
    }

    /** Each shown view of the screen: class, id, size, place and its text. */
    private static String dump(View root) {
        StringBuilder out = new StringBuilder();
        dump(root, "", out);
        return out.toString();
    }

    private static void dump(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) view).getText() + "\"" : "";
        out.append(indent).append(describe(view)).append(text).append(view.isClickable() ? " clickable" : "").append('\n');
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            dump(((ViewGroup) view).getChildAt(i), indent + "  ", out);
        }
    }
}
