/*
 * Inserts Rcd rows through the app's DaoSession and checks the static Rcd reads: fingertip
 * readings of a day, records of one type in a day, and whether a patient has any blood sugar data.
 * Each row comes from insert(), which writes the action time into several time columns and builds
 * a JSON content that carries a device type. Besides morning and noon, each row is set up so that
 * one filter drops it: patient, day range, deleted flag, device type or record type.
 */
package com.alnedex.pd.db.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.record.utility.RecordType;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A patient's records of one day, read the way the analysis and record screens read them.
 */
@RunWith(RobolectricTestRunner.class)
public class RcdDaoTest {

    private static final long PATIENT = 7;
    /**
     * One hour in milliseconds, 3,600,000, used to place readings within the day.
     */
    private static final long HOUR = 60 * 60 * 1000;

    private PDApplication mApp;
    private RcdDao mDao;
    private long mDay;

    @Before
    public void setUp() {
        mApp = (PDApplication) RuntimeEnvironment.getApplication();
        mDao = mApp.getDaoSession().getRcdDao();
        // Local midnight as epoch milliseconds; the day's range starts here.
        mDay = new DateTime(2024, 3, 5, 0, 0).getMillis();
    }

    private void insert(String id, long patientId, RecordType type, long actionTime, String deleted, String deviceType) {
        String time = String.valueOf(actionTime);
        String content = "{\"bldsugar_situation\":\"1\",\"bldsugar_value\":\"7.1\",\"device_type\":\"" + deviceType + "\"}";
        // Positional constructor: the record type's int and the times are stored as strings. In
        // this test the deleted column is "1" for live rows and "0" for the row that must be left
        // out.
        mDao.insert(new Rcd(null, id, String.valueOf(type.intVal()), time, time, null, null, content, time, "1", "uuid-" + id,
                deleted, String.valueOf(patientId), null, null, null));
    }

    private static List<String> ids(List<Rcd> rcds) {
        List<String> ids = new ArrayList<String>();
        for (Rcd rcd : rcds) ids.add(rcd.getId());
        return ids;
    }

    @Test
    public void recordsOfAPatientByDate() {
        insert("noon", PATIENT, RecordType.BLOOD, mDay + 12 * HOUR, "1", "0");
        insert("morning", PATIENT, RecordType.BLOOD, mDay + 8 * HOUR, "1", "0");
        insert("deleted", PATIENT, RecordType.BLOOD, mDay + 9 * HOUR, "0", "0");
        insert("other-patient", PATIENT + 1, RecordType.BLOOD, mDay + 10 * HOUR, "1", "0");
        insert("day-before", PATIENT, RecordType.BLOOD, mDay - HOUR, "1", "0");
        insert("sensor", PATIENT, RecordType.BLOOD, mDay + 11 * HOUR, "1", "4");
        insert("meal", PATIENT, RecordType.MEAL, mDay + 13 * HOUR, "1", "0");
        // The last millisecond of the day, mDay + 86,399,999, so the range covers the whole day
        // and nothing of the next.
        long end = mDay + 24 * HOUR - 1;

        // Fingertip readings leave out sensor (device type 4) readings, oldest first on request.
        assertEquals(Arrays.asList("morning", "noon"), ids(Rcd.getFingertipList(mApp, PATIENT, mDay, end, true)));
        // By type: every live blood record of that day, newest first.
        assertEquals(Arrays.asList("noon", "sensor", "morning"),
                ids(Rcd.getRecordListByType(mApp, PATIENT, RecordType.BLOOD.intVal(), mDay, end)));

        // Any live blood row of the patient is enough for this to be true.
        assertTrue(Rcd.hasBloodSugarData(mApp, PATIENT));
        // PATIENT + 2 has no rows at all.
        assertFalse(Rcd.hasBloodSugarData(mApp, PATIENT + 2));
    }
}
