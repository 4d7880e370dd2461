/*
 * Builds the recipient event from one chosen group and two chosen patients, then checks each form
 * the event offers: comma-joined patient ids, their list, group ids, patient count, joined display
 * names and service type. A second event built from two flags is checked for empty selections.
 */
package com.alnedex.pd.event;

import static org.junit.Assert.assertEquals;

import com.alnedex.pd.entity.PatientGroup;
import com.alnedex.pd.user.entity.Patient;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The mass message and the article/food sending read the recipients chosen in the picker from
 * this event: ids for the server, and the names shown on the mass-message screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventTypeChoosePatientTest {

    @Test
    public void chosenGroupsAndPatientsGiveIdsCountAndNames() {
        // LinkedHashMap keeps insertion order, which is why ids and names are expected in the
        // order they are put here.
        Map<Object, PatientGroup> groups = new LinkedHashMap<>();
        groups.put("5", new PatientGroup(5, "新患者", 12));
        Map<Object, Patient> patients = new LinkedHashMap<>();
        patients.put("1001", new Patient("1001", "张三"));
        Patient remarked = new Patient("1002", "李四");
        remarked.setRemark("李阿姨");
        patients.put("1002", remarked);

        EventTypeChoosePatient event = new EventTypeChoosePatient(groups, patients, "3");
        assertEquals("1001,1002", event.getSelectPatientIds());
        assertEquals(Arrays.asList("1001", "1002"), event.getSelectPatientIdList());
        assertEquals("5", event.getSelectGroupIds());
        // The count covers only the two patients in the map, not the 12 the group carries.
        assertEquals(2, event.getSelectPatientCount());
        // The group's name comes first, then the patients, joined by 、; the patient with a remark
        // is expected under 李阿姨, not 李四.
        assertEquals("新患者、张三、李阿姨", event.getUserNames());
        assertEquals("3", event.mServiceType);

        EventTypeChoosePatient all = new EventTypeChoosePatient(true, true);
        assertEquals(0, all.getSelectPatientIdList().size());
        assertEquals("", all.getSelectGroupIds());
    }
}
