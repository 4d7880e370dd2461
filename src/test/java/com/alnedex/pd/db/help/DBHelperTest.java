/*
 * Runs DBHelper's import of the shipped dictionaries twice through the generated DBHelper_
 * instance, then reads the provinces, cities, hospitals, foods and medicines through the app's
 * DaoSession. The counts asserted (3 provinces, 2 cities in province 3, 6 foods) follow the
 * shipped asset data. Insulin is checked both through its medicine types and through a single
 * medicine's category.
 */
package com.alnedex.pd.db.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.City;
import com.alnedex.pd.db.entity.CityDao;
import com.alnedex.pd.db.entity.DaoSession;
import com.alnedex.pd.db.entity.Hospital;
import com.alnedex.pd.db.entity.HospitalDao;
import com.alnedex.pd.db.entity.Medicine;
import com.alnedex.pd.db.entity.MedicineDao;
import com.alnedex.pd.db.entity.MedicineType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The dictionaries shipped as zipped SQL in assets, imported into the app's database, and read the
 * way the hospital, food and drug pickers read them.
 */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @Test
    public void importsTheShippedDictionariesOnce() {
        PDApplication app = (PDApplication) RuntimeEnvironment.getApplication();
        DBHelper_.getInstance_(app).executeNormalSQL();
        // A second run replaces the same rows instead of adding copies.
        DBHelper_.getInstance_(app).executeNormalSQL();
        DaoSession session = app.getDaoSession();

        assertEquals(3, session.getProvinceDao().count());
        // Cities link to provinces by ProvinceId and hospitals to cities by CityId; the first city
        // of province 3 is used to reach its hospitals.
        List<City> cities = session.getCityDao().queryBuilder().where(CityDao.Properties.ProvinceId.eq(3)).list();
        assertEquals(2, cities.size());
        List<Hospital> hospitals = session.getHospitalDao().queryBuilder()
                .where(HospitalDao.Properties.CityId.eq(cities.get(0).getId())).list();
        assertEquals("中山大学附属第三医院", hospitals.get(0).getName());
        assertEquals(6, session.getFoodDao().count());

        List<MedicineType> insulinTypes = MedicineType.getInsulinMedicineTypeList(app);
        // The insulin types reduce to the id text used in SQL; here there is one type, 16.
        assertEquals("16", MedicineType.getCategoryIdsForSql(insulinTypes));
        Medicine insulin = session.getMedicineDao().queryBuilder().where(MedicineDao.Properties.Id.eq(3)).unique();
        // Medicine id 3 falls in an insulin category, whose description is read next.
        assertTrue(insulin.isInsulinCategory(app));
        assertEquals("速效胰岛素", insulin.getInsulinCategory().getNameDesc());
    }
}
