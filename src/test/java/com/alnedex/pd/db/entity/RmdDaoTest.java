/*
 * Checks the static Rmd reads over the app's DaoSession: the latest live meal plan of a user,
 * whether the user has a drug plan, and whether a plan of a given record type exists. Rows come
 * from plan(), which varies only the uuid, user, type, last-modify time and deleted flag.
 */
package com.alnedex.pd.db.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.record.utility.RecordType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A patient's reminders (plans), read the way the plan screens and the patient profile read them.
 */
@RunWith(RobolectricTestRunner.class)
public class RmdDaoTest {

    private static final long USER = 5;

    private static Rmd plan(String uuid, long userId, RecordType type, String lastModifyTime, String deleted) {
        // The same lastModifyTime string fills three time columns; the type goes in as its string
        // value and the user id as text.
        return new Rmd(null, "{}", lastModifyTime, deleted, null, lastModifyTime, "1", "08:00", null, "1,2,3,4,5,6,7",
                lastModifyTime, uuid, String.valueOf(userId), "1", "w", type.stringVal(), null);
    }

    @Test
    public void remindersOfAPatient() {
        PDApplication app = (PDApplication) RuntimeEnvironment.getApplication();
        RmdDao dao = app.getDaoSession().getRmdDao();
        // Before any insert, the meal plan read returns null and no drug plan is found.
        assertNull(Rmd.getRmdMealPlan(app, USER));
        assertFalse(Rmd.hasDrugPlanData(app, USER));

        dao.insert(plan("old-meal", USER, RecordType.MEAL, "1700000000000", "1"));
        dao.insert(plan("new-meal", USER, RecordType.MEAL, "1700000005000", "1"));
        // Newer than new-meal, but its deleted flag is "0", so it must not win.
        dao.insert(plan("deleted-meal", USER, RecordType.MEAL, "1700000009000", "0"));
        // Ties for the newest time but belongs to another user, so it must not be picked either.
        dao.insert(plan("other-user-meal", USER + 1, RecordType.MEAL, "1700000009000", "1"));
        dao.insert(plan("insulin", USER, RecordType.INSULIN, "1700000001000", "1"));

        // The live meal plan changed last wins.
        assertEquals("new-meal", Rmd.getRmdMealPlan(app, USER).getUuid());
        // The only row of a drug type here is the INSULIN plan, so an insulin plan counts as drug
        // plan data.
        assertTrue(Rmd.hasDrugPlanData(app, USER));
        assertFalse(Rmd.hasDrugPlanData(app, USER + 1));
        assertTrue(Rmd.hasPlanData(app, USER, RecordType.MEAL.intVal()));
        assertFalse(Rmd.hasPlanData(app, USER, RecordType.EXERCISE.intVal()));
    }
}
